package com.base.juegocuentos.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;

import java.text.Normalizer;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared by the library's screens.
 */
public class Utilidades {

	private static final Random azar = new Random();

	/**
	 * The id of the drawable with that name, or 0 when there is none.
	 */
	public static int getIdDrawable(Context context, String nombre) {
		return context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());
	}

	public static Drawable getDrawable(Context context, String nombre) {
		return context.getResources().getDrawable(getIdDrawable(context, nombre));
	}

	/**
	 * The drawable id of a name as formateaNombreParaFichero writes it, or 0 when there is none.
	 */
	public static int getImagen(Context context, String nombre) {
		return getIdDrawable(context, formateaNombreParaFichero(nombre));
	}

	public static DisplayMetrics getScreenTam(Activity activity) {
		return activity.getResources().getDisplayMetrics();
	}

	/**
	 * A free text as a resource name: lower case, without accents, with every other character
	 * than a letter, a digit or "_" turned into "_". A name already written so stays the same.
	 */
	public static String formateaNombreParaFichero(String nombre) {
		String sinAcentos = Normalizer.normalize(nombre.trim().toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return sinAcentos.replaceAll("[^a-z0-9_]", "_");
	}

	/**
	 * The name of the picture that may stand for a title text.
	 */
	public static String getNombreRotuloImagen(String texto) {
		return "rotulo_" + formateaNombreParaFichero(texto);
	}

	/**
	 * The name of the picture that may stand for a section's title on the floating maps.
	 */
	public static String getNombreRotuloFichaMapaImagen(String texto) {
		return "rotulo_ficha_mapa_" + formateaNombreParaFichero(texto);
	}

	/**
	 * The name of the picture that may stand for a package's title on the map by packages.
	 */
	public static String getNombreImagenFondoPaqueteTitulo(String nombrePaquete) {
		return "imagen_fondo_paquete_titulo_" + formateaNombreParaFichero(nombrePaquete);
	}

	/**
	 * How many times buscada stands in cadena, without overlapping.
	 */
	public static int contarNumeroOcurrenciasDeUnaCadenaEnOtra(String cadena, String buscada) {
		int numero = 0;
		for (int i = cadena.indexOf(buscada); i >= 0; i = cadena.indexOf(buscada, i + buscada.length())) {
			numero++;
		}
		return numero;
	}

	/**
	 * Gives the view that size in pixels; it must already have layout params.
	 */
	public static void escalarView(View view, int ancho, int alto) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = ancho;
		layoutParams.height = alto;
		view.setLayoutParams(layoutParams);
		view.requestLayout();
	}

	/**
	 * Shows the image as a square of that side on the button's left, beside its text.
	 */
	public static void setBotonConImagenAlaIzquierda(Button button, Drawable imagen, int tamano) {
		imagen.setBounds(0, 0, tamano, tamano);
		button.setCompoundDrawables(imagen, null, null, null);
	}

	/**
	 * A random whole number from minimo to maximo, both included.
	 */
	public static int getNumeroAzar(int maximo, int minimo) {
		return minimo + azar.nextInt(maximo - minimo + 1);
	}

	/**
	 * The drawable name of an image answer: the name with the app's image prefix, which is not
	 * added twice.
	 */
	public static String getNombreImagenBoton(String prefijo, String nombre) {
		return nombre.startsWith(prefijo) ? nombre : prefijo + nombre;
	}

	/**
	 * Shows the context's texts in the language stored in the settings; with none stored, in the
	 * device's language.
	 */
	public static void setEstablecerIdioma(Context context, ParametrosApp parametrosApp) {
		String idioma = new ConfiguracionActivityAcciones(context, parametrosApp).getIdioma();
		if (!idioma.equals("")) {
			Locale locale = new Locale(idioma);
			Locale.setDefault(locale);
			Resources resources = context.getResources();
			Configuration configuracion = new Configuration(resources.getConfiguration());
			configuracion.setLocale(locale);
			resources.updateConfiguration(configuracion, resources.getDisplayMetrics());
		}
	}
}
