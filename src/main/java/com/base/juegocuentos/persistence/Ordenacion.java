package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The terms of an ordering question. respuestaA holds the terms in their right order, as a comma
 * separated list; respuestaB the terms of that list that the question gives already placed, also
 * comma separated ("" for none). Terms are trimmed and blank ones dropped, because the screen tags
 * its cells by their index in these lists. The terms to move are the same terms, shuffled once.
 */
public class Ordenacion {

	private List<String> listaSolucion;
	private List<String> listaDesordenada;
	private List<String> casillasRellenadasPreviamente;

	public Ordenacion(Pregunta pregunta) {
		listaSolucion = getTerminos(pregunta.getRespuestaA());
		casillasRellenadasPreviamente = getTerminos(pregunta.getRespuestaB());
		listaDesordenada = new ArrayList<String>(listaSolucion);
		Collections.shuffle(listaDesordenada);
	}

	public List<String> getListaSolucion() {
		return listaSolucion;
	}

	public List<String> getListaDesordenada() {
		return listaDesordenada;
	}

	public List<String> getCasillasRellenadasPreviamente() {
		return casillasRellenadasPreviamente;
	}

	/**
	 * The cell of the term in the row of terms to move.
	 */
	public int getPosicionCasillaOrigen(String termino) {
		return listaDesordenada.indexOf(termino);
	}

	/**
	 * The place of the term in the answer row.
	 */
	public int getPosicionCasillaDestino(String termino) {
		return listaSolucion.indexOf(termino);
	}

	/**
	 * The length of the longest term, which decides the width of the cells.
	 */
	public int getTamanoMaxCaracteresLinea() {
		int tamano = 0;
		for (String termino : listaSolucion) {
			tamano = Math.max(tamano, termino.length());
		}
		return tamano;
	}

	private static List<String> getTerminos(String lista) {
		List<String> terminos = new ArrayList<String>();
		for (String termino : lista.split(",")) {
			if (!termino.trim().equals("")) {
				terminos.add(termino.trim());
			}
		}
		return terminos;
	}
}
