package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question of the series of operations. respuestaA is the comma list of the chain's values in
 * order, respuestaB the comma list of the operations between them, one fewer (operation i leads
 * from value i to value i+1), and respuestaC an optional comma list of wrong values to mislead.
 * The tiles, one per value and per wrong value, are shuffled and fill the four trays in turn, six
 * to a tray as the word-marking game puts six pictures to a line, the last tray taking the rest.
 * The chain runs in one row from left to right, centred, with a square box per value and the room
 * of a box for each operation; positions are in pixels from the top left corner of the game's
 * body.
 */
public class SerieDeOperaciones {

	/**
	 * A tile's side is this many times its margin on each side.
	 */
	public static final int TAMANO_MAX_CADENA_ACONSEJABLE = 30;

	private static final int MAXIMO_FICHAS_POR_BANDEJA = 6;

	private List<String> valores;
	private List<String> operaciones;
	private List<String> opciones;
	private List<List<String>> bandejas = new ArrayList<List<String>>();

	private int tamanoBoton;
	private int posicionXprimeraCasilla;

	public SerieDeOperaciones(Pregunta pregunta, int anchoPantalla) {
		valores = getLista(pregunta.getRespuestaA());
		operaciones = getLista(pregunta.getRespuestaB());
		opciones = new ArrayList<String>(valores);
		opciones.addAll(getLista(pregunta.getRespuestasPosibles()[2]));
		Collections.shuffle(opciones);
		for (int i = 0; i < 4; i++) {
			bandejas.add(new ArrayList<String>());
		}
		for (int i = 0; i < opciones.size(); i++) {
			bandejas.get(Math.min(i / MAXIMO_FICHAS_POR_BANDEJA, 3)).add(opciones.get(i));
		}

		int casillas = Math.max(1, valores.size());
		tamanoBoton = Math.min(anchoPantalla / (2 * casillas + 1), anchoPantalla / 8);
		posicionXprimeraCasilla = (anchoPantalla - (2 * casillas - 1) * tamanoBoton) / 2;
	}

	/**
	 * The trimmed texts of a comma list, without the blank ones.
	 */
	private static List<String> getLista(String texto) {
		List<String> lista = new ArrayList<String>();
		if (texto != null) {
			for (String elemento : texto.split(",")) {
				if (!elemento.trim().equals("")) {
					lista.add(elemento.trim());
				}
			}
		}
		return lista;
	}

	/**
	 * Every tile's text.
	 */
	public List<String> getOpciones() {
		return opciones;
	}

	public List<String> getNombreOperaciones() {
		return operaciones;
	}

	public List<String> getOpcionesA1() {
		return bandejas.get(0);
	}

	public List<String> getOpcionesA2() {
		return bandejas.get(1);
	}

	public List<String> getOpcionesA3() {
		return bandejas.get(2);
	}

	public List<String> getOpcionesA4() {
		return bandejas.get(3);
	}

	/**
	 * The chain's values in order: the value that each box expects.
	 */
	public List<String> getOpcionesTotalesOrdenadas() {
		return valores;
	}

	/**
	 * The operation between box i and box i+1.
	 */
	public String getOperacion(int posicion) {
		return operaciones.get(posicion);
	}

	public int getTamanoBoton() {
		return tamanoBoton;
	}

	public int getPosicionXCasillaEnBlanco(int posicion) {
		return posicionXprimeraCasilla + 2 * posicion * tamanoBoton;
	}

	/**
	 * One box below the top, which leaves room for the operations above the line.
	 */
	public int getPosicionYcasillaEnBlanco(int posicion) {
		return tamanoBoton;
	}
}
