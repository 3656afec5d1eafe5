package com.base.juegocuentos.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Draws texts as rows of same-sized character cells. One cell size serves every string the helper
 * is built with, so labels shown together match: it is the largest that fits the longest line into
 * the given width, capped by the kind of container. Lines break only at "<br>"; other HTML tags
 * are not drawn.
 */
public class UtilidadesImagenesCaracter {

	public static final int TIPOCONTENTEDOR_PEQUENO = 1;
	public static final int TIPOCONTENTEDOR_MEDIANO = 2;
	public static final int TIPOCONTENTEDOR_GRANDE = 3;
	public static final int TIPOCONTENTEDOR_MUY_GRANDE = 4;
	/**
	 * Longest string that fits one line of a very large container at a readable size.
	 */
	public static final int TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MUY_GRANDE = 30;

	private Activity activity;
	private int tamanoCasilla;
	private View.OnTouchListener onTouchListener;
	private String tag;

	/**
	 * @param opciones flags that some games pass after the container's kind; the cells are drawn
	 *                 the same with or without them
	 */
	public UtilidadesImagenesCaracter(Activity activity, List<String> cadenas, int anchoMaximo, boolean haySalto, int tipoContenedor, boolean... opciones) {
		this.activity = activity;
		int caracteresLineaMasLarga = 1;
		for (String cadena : cadenas) {
			for (String linea : getLineas(cadena)) {
				caracteresLineaMasLarga = Math.max(caracteresLineaMasLarga, linea.length());
			}
		}
		int tamanoMaximo = activity.getResources().getDisplayMetrics().widthPixels * tipoContenedor / 40;
		tamanoCasilla = Math.max(1, Math.min(anchoMaximo / caracteresLineaMasLarga, tamanoMaximo));
	}

	/**
	 * Adds the text to the container, one row of cells per line. accion is a View.OnClickListener
	 * the whole container answers to, or anything else (null included) for a text that does
	 * nothing.
	 */
	public void mostrarCadenasConImagenesCaracter(LinearLayout contenedor, String cadena, Object accion) {
		LinearLayout texto = new LinearLayout(activity);
		texto.setOrientation(LinearLayout.VERTICAL);
		for (String linea : getLineas(cadena)) {
			LinearLayout fila = new LinearLayout(activity);
			fila.setGravity(Gravity.CENTER_HORIZONTAL);
			for (char caracter : linea.toCharArray()) {
				TextView casilla = new TextView(activity);
				casilla.setText(String.valueOf(caracter));
				casilla.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanoCasilla * 0.8f);
				casilla.setTypeface(null, Typeface.BOLD);
				casilla.setTextColor(Color.BLACK);
				casilla.setGravity(Gravity.CENTER);
				casilla.setIncludeFontPadding(false);
				if (onTouchListener != null) {
					casilla.setTag(tag);
					casilla.setOnTouchListener(onTouchListener);
				}
				fila.addView(casilla, new LinearLayout.LayoutParams(tamanoCasilla, tamanoCasilla));
			}
			texto.addView(fila);
		}
		if (accion instanceof View.OnClickListener) {
			contenedor.setOnClickListener((View.OnClickListener) accion);
		}
		contenedor.addView(texto);
	}

	/**
	 * From now on the cells drawn carry that tag and answer to touch as the view holding them
	 * does, so a drag can start on the text.
	 */
	public void setOnTouchListener(View.OnTouchListener onTouchListener, String tag) {
		this.onTouchListener = onTouchListener;
		this.tag = tag;
	}

	/**
	 * Height of the text drawn: one cell per line.
	 */
	public int getAlturaCasilla(String cadena) {
		return tamanoCasilla * getLineas(cadena).length;
	}

	/**
	 * Width of the text drawn: one cell per character of its longest line.
	 */
	public int getAnchoCasilla(String cadena) {
		int caracteres = 0;
		for (String linea : getLineas(cadena)) {
			caracteres = Math.max(caracteres, linea.length());
		}
		return tamanoCasilla * caracteres;
	}

	private static String[] getLineas(String cadena) {
		String[] lineas = cadena.split("<br>");
		for (int i = 0; i < lineas.length; i++) {
			lineas[i] = Html.fromHtml(lineas[i]).toString();
		}
		return lineas;
	}
}
