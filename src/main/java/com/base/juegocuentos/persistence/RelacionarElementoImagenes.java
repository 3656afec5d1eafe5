package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question of the game that matches words with pictures. respuestaA and respuestaB hold two
 * comma lists paired by index, as the slide show reads them: the list that contains "imagen_" names
 * the pictures (drawables) and the other one their words. Each pair gets a picture, with its empty
 * box under it, and a word to drag; a pair with a blank side is left out. The words stand in a
 * column on the left and the pictures in up to three columns beside them; positions are in pixels
 * from the top left corner of the game's body, which leaves a quarter of the screen's height to
 * the bars above it.
 */
public class RelacionarElementoImagenes {

	private static final int MAXIMO_COLUMNAS = 3;

	private List<String> palabras = new ArrayList<String>();
	private List<String> imagenes = new ArrayList<String>();
	private List<BotonTyping> botonesTotales;
	private List<BotonTyping> botonesA;

	private int columnas;
	private int margen;
	private int tamanoAnchoBoton;
	private int tamanoAlturaBoton;

	public RelacionarElementoImagenes(Pregunta pregunta, int anchoPantalla, int altoPantalla) {
		String[] listaA = pregunta.getRespuestaA().split(",");
		String[] listaB = pregunta.getRespuestaB().split(",");
		boolean imagenesEnA = pregunta.getRespuestaA().contains("imagen_");
		for (int i = 0; i < Math.min(listaA.length, listaB.length); i++) {
			if (!listaA[i].trim().equals("") && !listaB[i].trim().equals("")) {
				imagenes.add((imagenesEnA ? listaA[i] : listaB[i]).trim());
				palabras.add((imagenesEnA ? listaB[i] : listaA[i]).trim());
			}
		}

		int numero = Math.max(1, imagenes.size());
		columnas = Math.min(numero, MAXIMO_COLUMNAS);
		int filas = (numero + columnas - 1) / columnas;
		int altoDisponible = altoPantalla * 3 / 4;
		margen = anchoPantalla / 40;
		// The words' column and the pictures' columns share the width.
		tamanoAnchoBoton = (anchoPantalla - margen * (columnas + 2)) / (columnas + 1);
		// A picture is two button heights tall with its box under it, and every word fits in the
		// column: the height is the largest that lets both fit.
		tamanoAlturaBoton = Math.min(tamanoAnchoBoton / 2,
				Math.min((altoDisponible / filas - 2 * margen) / 3, altoDisponible / numero - margen));
	}

	/**
	 * The buttons to drag, one per word, in the order of the pictures.
	 */
	public void crearBotones() {
		botonesTotales = new ArrayList<BotonTyping>();
		for (int i = 0; i < palabras.size(); i++) {
			botonesTotales.add(new BotonTyping("" + i, palabras.get(i)));
		}
		botonesA = new ArrayList<BotonTyping>(botonesTotales);
	}

	public void desordenarBotonesA() {
		Collections.shuffle(botonesA);
	}

	/**
	 * The words as the screen draws them.
	 */
	public List<String> getTodosLosNombres() {
		List<String> nombres = new ArrayList<String>();
		for (String palabra : palabras) {
			nombres.add(desformatearNombreImagen(palabra));
		}
		return nombres;
	}

	/**
	 * The text that a name stored as a file name reads: without the pictures' prefix, with spaces
	 * for the "_". A plain word stays as it is.
	 */
	public String desformatearNombreImagen(String nombre) {
		return nombre.replace("imagen_", "").replace("_", " ");
	}

	/**
	 * The word that each box expects: entry i belongs to picture i.
	 */
	public List<BotonTyping> getBotonesTotales() {
		return botonesTotales;
	}

	public List<BotonTyping> getBotonesA() {
		return botonesA;
	}

	public String[] getOpcionesB() {
		return imagenes.toArray(new String[0]);
	}

	public int getTamanoAnchoBoton() {
		return tamanoAnchoBoton;
	}

	public int getTamanoAlturaBoton() {
		return tamanoAlturaBoton;
	}

	public int getPosicionXBotonA() {
		return margen;
	}

	public int getPosicionYBotonA(int posicion) {
		return margen + posicion * (tamanoAlturaBoton + margen);
	}

	public int getPosicionXBotonB(int posicion) {
		return margen + (1 + posicion % columnas) * (tamanoAnchoBoton + margen);
	}

	public int getPosicionYBotonB(int posicion) {
		return margen + (posicion / columnas) * (3 * tamanoAlturaBoton + 2 * margen);
	}

	/**
	 * The empty box of picture i sits under it.
	 */
	public int getPosicionXCasillaEnBlanco(int posicion) {
		return getPosicionXBotonB(posicion);
	}

	public int getPosicionYCasillaEnBlanco(int posicion) {
		return getPosicionYBotonB(posicion) + 2 * tamanoAlturaBoton + margen;
	}
}
