/*
 * Builds the floating section cards of a map screen and places them on it, using Android views and
 * drawables looked up by name. The caller passes in LinearLayouts for the top frame, label, end
 * strip and bottom frame. The set methods give each one a background, choosing a "_bloqueado" or
 * "_completado" variant of the drawable when it applies and falling back when a variant is
 * missing. posicionarViewFichaSeccion places the card in a RelativeLayout on a five-cell zigzag
 * and stores its edges for the getters. Card heights include alturaRotulo, which only the two
 * label methods set, so a label method should run before any height or position method or the
 * label counts as zero.
 */
package com.base.juegocuentos.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosMapaFichasFlotantes;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.List;

/**
 * One instance holds one card's layout inputs, the label height measured last and, after
 * positioning, that card's edges.
 */
public class FichaSeccion {
	/**
	 * Public and not final, so changing it at runtime turns off the zigzag in calculaPosicionX;
	 * getAlturaTemas still counts three icons per row whatever this holds.
	 */
	public static int NUMERO_ICONOS_TESTS_POR_FILA = 3;
	private Context context;
	private ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes;
	private int anchoPantalla;
	private int tamanoFichaFlotante;
	private int tamanoIconos;
	private int alturaFichaSeccionBase;
	private int alturaRotulo;
	private int idPaqueteMapa;
	
	/**
	 * Caches the larger of two section heights; -1 means getAlturaFichaSeccion has not computed it
	 * yet.
	 */
	int alturaFichaSeccion;
	/**
	 * This field and the six below hold -1 until posicionarViewFichaSeccion stores real pixel
	 * coordinates, and their getters return that -1 until then.
	 */
	int posicionLeft;
	int posicionRight;
	int posicionMitadAnchura;
	
	int posicionTop;
	int posicionBotton;
	int posicionMitadAltura;
	int posicionUnTercioAltura;

	/**
	 * Sizes are in pixels; tamanoFichaFlotante is the card width used by every layout here, and
	 * alturaFichaSeccionBase sets the vertical spacing of the grid.
	 */
	public FichaSeccion(Context context, ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes, int tamanoFichaFlotante,
			int anchoPantalla, int tamanoIconos, int alturaFichaSeccionBase) {
		this.context = context;
		this.parametrosMapaFichasFlotantes = parametrosMapaFichasFlotantes;
		this.anchoPantalla = anchoPantalla;
		this.tamanoFichaFlotante = tamanoFichaFlotante;
		this.tamanoIconos = tamanoIconos;
		this.alturaFichaSeccionBase = alturaFichaSeccionBase;
		
		alturaRotulo = 0;
		alturaFichaSeccion = -1;
		posicionLeft = -1;
		posicionRight = -1;
		posicionMitadAnchura = -1;
		
		posicionTop = -1;
		posicionBotton = -1;
		posicionMitadAltura = -1;
		posicionUnTercioAltura = -1;
	}
	
	public void setIdPaqueteMapa(int idPaqueteMapa) {
		this.idPaqueteMapa = idPaqueteMapa;
	}
	
	public int getIdPaqueteMapa() {
		return idPaqueteMapa;
	}

	public void setMarcoSuperior(Seccion seccion, LinearLayout layoutSeccion, boolean forzarBasico) {
		
		// The variant number from Utilidades.getNumeroAzar is appended straight to the base image
		// name, giving a resource name such as the base followed by "2".
		int nuermoElemento = Utilidades.getNumeroAzar(parametrosMapaFichasFlotantes.getNumeroVariantesBaseMarcoSuperior(), 1);
		
		String recursoMarcoSeccionBase = parametrosMapaFichasFlotantes.getNombreImagenBaseMarcoSuperior() + nuermoElemento;
		// A number is still drawn above, but forzarBasico replaces it with variant 1.
		if (forzarBasico) {
			recursoMarcoSeccionBase = parametrosMapaFichasFlotantes.getNombreImagenBaseMarcoSuperior() + "1";
		}
		
		String recursoMarcoSeccion = recursoMarcoSeccionBase; 
		// The completed image is used only if a drawable with that name exists (id above 0);
		// otherwise the plain variant stays.
		if(seccion.isSeccionCompletada() && Utilidades.getIdDrawable(context, recursoMarcoSeccionBase + "_completado") > 0) {
			recursoMarcoSeccion = recursoMarcoSeccionBase + "_completado";
		}
		
		int tamanoLayoutMarcoSuperior = parametrosMapaFichasFlotantes.getAlturaLayoutMarcoSuperior();
		int drawableLayoutMarcoSuperior = Utilidades.getIdDrawable(context, recursoMarcoSeccion);
		layoutSeccion.setBackgroundResource(drawableLayoutMarcoSuperior);
		// Replaces any layout params the caller set: full card width, height taken from the map
		// parameters.
		layoutSeccion.setLayoutParams(new LinearLayout.LayoutParams(tamanoFichaFlotante, tamanoLayoutMarcoSuperior));

		// Mover marco superior
		if(!parametrosMapaFichasFlotantes.getNombreImagenBaseMarcoSuperiorEfectoMovimiento().equals("")) {
			int drawableLayoutMarcoSuperiorEfectoMovimiento = Utilidades.getIdDrawable(context, parametrosMapaFichasFlotantes.getNombreImagenBaseMarcoSuperiorEfectoMovimiento());
			efectoMovimientoMonstruo(layoutSeccion, drawableLayoutMarcoSuperior, drawableLayoutMarcoSuperiorEfectoMovimiento);
		}
	}
	
	public void setMarcoInferior(Seccion seccion, LinearLayout layoutSeccion) {
		int nuermoElemento = Utilidades.getNumeroAzar(parametrosMapaFichasFlotantes.getNumeroVariantesBaseMarcoInferior(), 1);
		
		String recursoMarcoSeccionBase = parametrosMapaFichasFlotantes.getNombreImagenBaseMarcoInferior() + nuermoElemento;
		
		String recursoMarcoSeccion = recursoMarcoSeccionBase; 
		// Same rule as the top frame: the "_completado" drawable is used only when it exists.
		if(seccion.isSeccionCompletada() && Utilidades.getIdDrawable(context, recursoMarcoSeccionBase + "_completado") > 0) {
			recursoMarcoSeccion = recursoMarcoSeccionBase + "_completado";
		}
		
		int tamanoLayoutMarcoInferior = parametrosMapaFichasFlotantes.getAlturaLayoutMarcoInferior();
		int drawableLayoutMarcoInferior = Utilidades.getIdDrawable(context, recursoMarcoSeccion);
		layoutSeccion.setBackgroundResource(drawableLayoutMarcoInferior);
		layoutSeccion.setLayoutParams(new LinearLayout.LayoutParams(tamanoFichaFlotante, tamanoLayoutMarcoInferior));

		// Efecto movimiento monstruo
		if(!parametrosMapaFichasFlotantes.getNombreImagenBaseMarcoInferiorEfectoMovimiento().equals("")) {
			int drawableLayoutMarcoInferiorEfectoMovimiento = Utilidades.getIdDrawable(context, parametrosMapaFichasFlotantes.getNombreImagenBaseMarcoInferiorEfectoMovimiento());
			efectoMovimientoMonstruo(layoutSeccion, drawableLayoutMarcoInferior, drawableLayoutMarcoInferiorEfectoMovimiento);
		}
		
	}
	
	public void setRotuloSeccionConImagenesCaracter(final LinearLayout layoutSeccion, UtilidadesImagenesCaracter utilidadesImagenesCaracter, Seccion seccion, String idSeccion, boolean seccionBloquedada) {
		String sufijo = "";
		// A locked section gets "_bloqueado" even if it is also completed.
		if(seccionBloquedada) {
			sufijo = "_bloqueado";
		}else{
			
			if(seccion.isSeccionCompletada()) {
				sufijo = "_completado";
			}
		}
		int drawableFondoFichaSeccion = Utilidades.getIdDrawable(context, "iconos_elige_tema_alto" + sufijo);
		// With no drawable for the suffixed name, the background is left unchanged; there is no
		// fallback to the plain name here.
		if(drawableFondoFichaSeccion > 0) {
			layoutSeccion.setBackgroundResource(drawableFondoFichaSeccion);
		}
		
		utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(layoutSeccion, idSeccion, null );
		// The label height comes from the character-image helper, so later height sums depend on
		// how that helper laid out idSeccion.
		alturaRotulo = utilidadesImagenesCaracter.getAlturaCasilla(idSeccion);
	}

	public void setRotuloSeccionConImagen(LinearLayout layoutSeccion, Seccion seccion, String idSeccion, boolean seccionBloquedada) {
		// The reserved label height is a quarter of the card width, e.g. 300 gives 75, although
		// the label view added below is only width / 6, i.e. 50, tall.
		alturaRotulo = tamanoFichaFlotante / 4;
		String sufijo = "";
		if(seccionBloquedada) {
			sufijo = "_bloqueado";
		}else{
			
			if(seccion.isSeccionCompletada()) {
				sufijo = "_completado";
			}
		}
		int drawableFondoFichaSeccion = Utilidades.getIdDrawable(context, "iconos_elige_tema_alto" + sufijo);
		
		// Falls back to the plain background when the locked or completed variant is missing.
		if(drawableFondoFichaSeccion == 0) {
			drawableFondoFichaSeccion = Utilidades.getIdDrawable(context, "iconos_elige_tema_alto");
		}
		layoutSeccion.setBackgroundResource(drawableFondoFichaSeccion);
		
		String recursoRotuloManual = Utilidades.getNombreRotuloFichaMapaImagen(idSeccion);
		int drawableImagenCaracter = Utilidades.getIdDrawable(context, recursoRotuloManual);
		// When the map-specific label image is missing, the name is logged to standard output and
		// the general label image name is tried.
		if(drawableImagenCaracter == 0) {
			System.out.println("Falta "+ idSeccion + "    en el fichero - " + recursoRotuloManual + " -");
			recursoRotuloManual = Utilidades.getNombreRotuloImagen(idSeccion);
			drawableImagenCaracter = Utilidades.getIdDrawable(context, recursoRotuloManual);
		}

		// If neither label drawable exists, no label view is added, but alturaRotulo keeps its
		// quarter-width value.
		if(drawableImagenCaracter > 0) {
			LinearLayout layoutEtiqueta;

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;

			layoutEtiqueta = new LinearLayout(context);

			layoutParams.width = tamanoFichaFlotante;
			layoutParams.height = tamanoFichaFlotante / 6;
			layoutEtiqueta.setGravity(Gravity.CENTER_HORIZONTAL);
			layoutEtiqueta.setBackgroundResource(drawableImagenCaracter);
			layoutSeccion.addView(layoutEtiqueta, layoutParams); 		
		}
	}


	
	/**
	 * Builds the strip that closes the card body, sized from the map parameters and chosen by the
	 * same locked/completed suffix rule.
	 */
	public void setFinSeccion(Seccion seccion, LinearLayout layoutSeccion, boolean seccionBloquedada) {
		
		String sufijo = "";
		if(seccionBloquedada) {
			sufijo = "_bloqueado";
		}else{
			
			if(seccion.isSeccionCompletada()) {
				sufijo = "_completado";
			}
		}
		
		int tamanoLayoutFinSeccion = parametrosMapaFichasFlotantes.getAlturaLayoutFinSeccion();
		layoutSeccion.setLayoutParams(new LinearLayout.LayoutParams(tamanoFichaFlotante, tamanoLayoutFinSeccion));
		
		int drawableFinSeccion = Utilidades.getIdDrawable(context, "iconos_elige_tema_bajo" + sufijo);
		// A missing suffixed variant falls back to the plain "iconos_elige_tema_bajo".
		if(drawableFinSeccion == 0) {
			drawableFinSeccion = Utilidades.getIdDrawable(context, "iconos_elige_tema_bajo");
		}
		layoutSeccion.setBackgroundResource(drawableFinSeccion);
	}
	
	/**
	 * listaTemas must be this card's themes, because the stored bottom and middle positions use
	 * their height; indiceArea is the card's index on the map.
	 */
	public void posicionarViewFichaSeccion(View viewSeccion, List<Tema> listaTemas, int indiceArea, int posicionXMinima, int posicionYMinima) { 
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchoring to the parent's top-left makes the margins below act as absolute x/y
		// coordinates.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		int posicionX = calculaPosicionX(indiceArea, posicionXMinima);
		int posicionY = calculaPosicionY(indiceArea, posicionYMinima);
		
		layoutParams.width = tamanoFichaFlotante;
		layoutParams.leftMargin = posicionX;
		layoutParams.topMargin = posicionY;

		viewSeccion.setLayoutParams(layoutParams);
		viewSeccion.requestLayout();
		
		
		posicionLeft = layoutParams.leftMargin;
		posicionRight = layoutParams.leftMargin + layoutParams.width;
		posicionMitadAnchura = layoutParams.leftMargin + (layoutParams.width / 2);
		
		posicionTop = layoutParams.topMargin;
		// The height is measured with the alturaRotulo left by the last label method, so
		// positioning before labelling places the bottom too high.
		posicionBotton = layoutParams.topMargin + calculaAlturaFichaSeccion(listaTemas);
		posicionMitadAltura = layoutParams.topMargin + (calculaAlturaFichaSeccion(listaTemas) / 2);
		posicionUnTercioAltura = layoutParams.topMargin + (calculaAlturaFichaSeccion(listaTemas) / 3);
		
	}

	/**
	 * Lays tiles out in a zigzag of five cells per row: cells 0 and 4 at the left margin, 1 and 3
	 * centred, 2 at the right. Example: anchoPantalla 1080, tamanoFichaFlotante 300,
	 * posicionXMinima 40 gives 40, 390 and 740. Any other value of NUMERO_ICONOS_TESTS_POR_FILA
	 * leaves every tile at x = 0.
	 */
	private int calculaPosicionX(int indiceArea, int posicionXMinima) {
		int posicionX = 0;
		if(FichaSeccion.NUMERO_ICONOS_TESTS_POR_FILA == 3) {
			int celdaFicha = indiceArea % 5;
			if(celdaFicha == 0 || celdaFicha == 4) {
				posicionX = posicionXMinima;
			}else if(celdaFicha == 1 || celdaFicha == 3){
				posicionX =  ((anchoPantalla - tamanoFichaFlotante) / 2);
			}else if(celdaFicha == 2){
				posicionX =  anchoPantalla - tamanoFichaFlotante - posicionXMinima;
			}
		}
		return posicionX;
	}
	
	/**
	 * Each group of five cells forms one zigzag row, and each row moves down three base heights.
	 * Example: alturaFichaSeccionBase 200, posicionYMinima 40, indiceArea 7: row 1 adds 600, cell
	 * 2 adds 100, giving 740.
	 */
	private int calculaPosicionY(int indiceArea, int posicionYMinima) {
		int posicionY = posicionYMinima;
		int filaFicha = (indiceArea / 5);
		// Built as a float and truncated after multiplying by the row number.
		float desplazamientoFila = alturaFichaSeccionBase * 3f; 
		
		int desplazamiento = (int) (filaFicha * desplazamientoFila);
		
		int celdaFicha = indiceArea % 5;
		if(celdaFicha == 0) {
			posicionY += desplazamiento;
		}else if(celdaFicha == 1){
			posicionY += desplazamiento;
		}else if(celdaFicha == 2){
			posicionY += alturaFichaSeccionBase / 2;
			posicionY += desplazamiento;
		}else if(celdaFicha == 3){
			// Multiplication happens before division, so a base of 201 gives 301, not 300; cells 3
			// and 4 share this offset.
			posicionY += alturaFichaSeccionBase * 3 / 2;
			posicionY += desplazamiento;
		}else if(celdaFicha == 4){
			posicionY += alturaFichaSeccionBase * 3 / 2;
			posicionY += desplazamiento;
		}
		return posicionY;
	}

	
	public int getPosicionLeft() {
		
		return posicionLeft;
		
	}

	public int getPosicionRight() {
		return posicionRight;
	}
	
	public int getPosicionMitadAnchura() {
		return posicionMitadAnchura;
	}
	
	public int getPosicionTop() {
		return posicionTop;
	}

	public int getPosicionBotton() {
		return posicionBotton;
	}
	
	public int getPosicionMitadAltura() {
		return posicionMitadAltura;
	}

	public int getPosicionUnTercioAltura() {
		return posicionUnTercioAltura;
	}

	/**
	 * Only the first call compares the two sections; later calls return the cached value whatever
	 * sections are passed. On a tie, section B's height is taken, which has the same value.
	 */
	public int getAlturaFichaSeccion(Seccion seccionA, Seccion seccionB) {
		if(alturaFichaSeccion == -1) {
			
			int alturaFichaSeccionA = calculaAlturaFichaSeccion(seccionA.getTemas());
			int alturaFichaSeccionB = calculaAlturaFichaSeccion(seccionB.getTemas());
			
			if(alturaFichaSeccionA > alturaFichaSeccionB ) {
				alturaFichaSeccion = alturaFichaSeccionA; 
			}else{
				alturaFichaSeccion = alturaFichaSeccionB;
			}
		}
			
		return alturaFichaSeccion;
	}
	
	/**
	 * Stacks every part of a card: top frame, label, icon rows, one separator between each pair of
	 * themes, end strip and bottom frame. Example: frames 50 each, label 75, icons 240, separator
	 * 10 with three themes (20), end 40 gives 475.
	 */
	public int calculaAlturaFichaSeccion(List<Tema> listaTemas) {
		int alturaFichaSeccion = 0;
		int alturaMarcoSuperior = parametrosMapaFichasFlotantes.getAlturaLayoutMarcoSuperior();
		int alturaIconosTemas = getAlturaTemas(listaTemas);
		int alturaSeparadores = parametrosMapaFichasFlotantes.getAlturaLayoutLineaSeparacion() * (listaTemas.size() - 1);
		int alturaFinSeccion = parametrosMapaFichasFlotantes.getAlturaLayoutFinSeccion();
		int alturaMarcoInferior = parametrosMapaFichasFlotantes.getAlturaLayoutMarcoInferior();
		
		alturaFichaSeccion = alturaMarcoSuperior + alturaRotulo + alturaIconosTemas + alturaSeparadores + alturaFinSeccion + alturaMarcoInferior;  
		
		return alturaFichaSeccion;
	}
	
	public int getAlturaTemas(List<Tema> listaTemas) {
		
		int alturaIconosTemas = 0;
		int numeroTestTema;
		for(int indiceTema = 0; indiceTema < listaTemas.size(); indiceTema++) {
			 numeroTestTema = listaTemas.get(indiceTema).getNumeroTest();
			 // Rounds up to whole rows of three icons: 7 tests give (7 + 2) / 3 = 3 rows, 3 tests
			 // give 1 row, 0 tests give 0 rows.
			 int numeroFilaIconosTests = (numeroTestTema + 2) / 3;
			 alturaIconosTemas += numeroFilaIconosTests * tamanoIconos; 
		}
		
		// A card with a single theme reserves twice its icon height.
		if(listaTemas.size() == 1) {
			alturaIconosTemas *= 2;
		}
		
		return alturaIconosTemas;
	}
	
	
	
	
	
	/**
	 * The RotateAnimation turns from 0 to 0 degrees, so nothing rotates; it only serves as a
	 * repeating timer whose repeats swap the view's background between the two drawables.
	 */
	public void efectoMovimientoMonstruo(final LinearLayout layoutSeccion, final int idImagenEstado01, final int idImagenEstado02) {
		
		int tipoPivoteX = 0;
		int tipoPivoteY = 0;
		tipoPivoteX = Animation.RELATIVE_TO_SELF;
		tipoPivoteY = Animation.RELATIVE_TO_SELF;
		
		final RotateAnimation rotate = new RotateAnimation(0, 0, tipoPivoteX, 0, tipoPivoteY, 0 );
		// The calm state's duration is fixed once per call from Utilidades.getNumeroAzar(5000,
		// 3000) and reused on every swap back.
		final int duracionRotateAnimation = Utilidades.getNumeroAzar(5000, 3000);
		
		rotate.setDuration(duracionRotateAnimation);
		rotate.setFillAfter(true);
		rotate.setRepeatCount(Animation.INFINITE);
		
		// En cada repeticion alterna entre las dos imagenes
		rotate.setAnimationListener(new Animation.AnimationListener() {
			// The flag lives in this listener, so each layout tracks its own phase.
			boolean sentidoAnimationOriginal = true;
			
			public void	onAnimationStart(Animation animation) {
				layoutSeccion.setBackgroundResource(idImagenEstado01);
			}
			public void onAnimationRepeat(Animation animation) {
				sentidoAnimationOriginal = !sentidoAnimationOriginal;
				
				if(sentidoAnimationOriginal) {
					layoutSeccion.setBackgroundResource(idImagenEstado01);
					rotate.setDuration(duracionRotateAnimation);
				}else{
					layoutSeccion.setBackgroundResource(idImagenEstado02);
					// The second image stays up for only half a second before the next repeat
					// restores the first image and the longer duration.
					rotate.setDuration(500);
				}
			}
			public void onAnimationEnd(Animation animation) { }
		});
		layoutSeccion.setAnimation(rotate);
	}
}
