package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question of the game that joins words with words. respuestaA and respuestaB hold two comma
 * lists paired by index: the words of A are dragged, each onto the box joined by a line to its
 * partner of B. The explanation, when there is one, is a comma list paired the same way; a solved
 * box shows its explanation instead of its word. A pair with a blank side is left out. The
 * columns, in pixels from the left of the game's body, are A, a gap, the boxes, the line and B,
 * each a fifth of the width less the margins; a box widened for its explanation covers the line
 * but not B.
 */
public class RelacionarElementoPalabras {

	public static final int MARGEN_BOTON = 10;

	private List<String> palabrasA = new ArrayList<String>();
	private List<String> palabrasB = new ArrayList<String>();
	private List<String> explicaciones = new ArrayList<String>();
	private List<BotonTyping> botonesTotales;
	private List<BotonTyping> botonesA;

	private int tamanoAnchoBoton;
	private int margen;

	public RelacionarElementoPalabras(Pregunta pregunta, int anchoPantalla) {
		String[] listaA = pregunta.getRespuestaA().split(",");
		String[] listaB = pregunta.getRespuestaB().split(",");
		String[] listaExplicaciones = pregunta.getExplicacion().split(",");
		for (int i = 0; i < Math.min(listaA.length, listaB.length); i++) {
			if (!listaA[i].trim().equals("") && !listaB[i].trim().equals("")) {
				palabrasA.add(listaA[i].trim());
				palabrasB.add(listaB[i].trim());
				if (!pregunta.getExplicacion().trim().equals("")) {
					explicaciones.add(i < listaExplicaciones.length ? listaExplicaciones[i].trim() : "");
				}
			}
		}
		tamanoAnchoBoton = anchoPantalla / 5;
		margen = tamanoAnchoBoton / 4;
	}

	/**
	 * The buttons to drag, one per word of A, in the order of B.
	 */
	public void crearBotones() {
		botonesTotales = new ArrayList<BotonTyping>();
		for (int i = 0; i < palabrasA.size(); i++) {
			botonesTotales.add(new BotonTyping("" + i, palabrasA.get(i)));
		}
		botonesA = new ArrayList<BotonTyping>(botonesTotales);
	}

	public void desordenarBotonesA() {
		Collections.shuffle(botonesA);
	}

	/**
	 * The word that each box expects: entry i belongs to B i.
	 */
	public List<BotonTyping> getBotonesTotales() {
		return botonesTotales;
	}

	public List<BotonTyping> getBotonesA() {
		return botonesA;
	}

	public String[] getOpcionesB() {
		return palabrasB.toArray(new String[0]);
	}

	public List<String> getNombreBotonesA() {
		return palabrasA;
	}

	public List<String> getNombreBotonesB() {
		return palabrasB;
	}

	/**
	 * Empty when the question has no explanations.
	 */
	public List<String> getExplicaciones() {
		return explicaciones;
	}

	public String getExplicacion(int posicion) {
		return explicaciones.get(posicion);
	}

	/**
	 * A row is twice as tall as its text.
	 */
	public int aplicarProporcionAumentoBotones(int alturaTexto) {
		return alturaTexto * 2;
	}

	public int getTamanoAnchoBoton() {
		return tamanoAnchoBoton;
	}

	public int getPosicionYBoton() {
		return margen;
	}

	public int getPosicionXBotonA() {
		return margen;
	}

	public int getPosicionXCasillaEnBlanco() {
		return 2 * margen + tamanoAnchoBoton;
	}

	public int getPosicionXBotonB() {
		return 3 * margen + 3 * tamanoAnchoBoton;
	}
}
