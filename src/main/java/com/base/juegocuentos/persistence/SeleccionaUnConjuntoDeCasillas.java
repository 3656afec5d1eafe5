package com.base.juegocuentos.persistence;

import com.base.juegocuentos.activity.juegos.MySeleccionaUnConjuntoDeCasillasActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cells of a question of the cell-set game and the ones the player has marked. As in
 * MarcacionDePalabras, pregunta2 holds the texts, one cell each, separated by single spaces and
 * filling the grid row by row; respuestaA holds the texts of the cells to mark, separated the same
 * way. A cell is known by its text, so the texts of one question must differ.
 */
public class SeleccionaUnConjuntoDeCasillas implements Serializable {

	private static final long serialVersionUID = 1L;

	private int anchoPantalla;
	private List<String> opciones;
	private Set<String> soluciones;
	private Set<String> casillasYaAcertadas;

	public SeleccionaUnConjuntoDeCasillas(Pregunta pregunta, int anchoPantalla) {
		this.anchoPantalla = anchoPantalla;
		opciones = Arrays.asList(pregunta.getPregunta2().split(" "));
		soluciones = new HashSet<String>(Arrays.asList(pregunta.getRespuestaA().split(" ")));
		casillasYaAcertadas = new HashSet<String>();
	}

	public List<String> getOpciones() {
		return opciones;
	}

	/**
	 * The text of the cell, "" for the cells past the last text.
	 */
	public String getTexto(int fila, int columna) {
		int posicion = fila * MySeleccionaUnConjuntoDeCasillasActivity.NUMERO_CASILLAS_HORIZONTALES + columna;
		return posicion < opciones.size() ? opciones.get(posicion) : "";
	}

	/**
	 * Checking a solution also marks it; the set keeps repeated taps from counting twice.
	 */
	public boolean isSolucion(String texto) {
		boolean esSolucion = soluciones.contains(texto);
		if (esSolucion) {
			casillasYaAcertadas.add(texto);
		}
		return esSolucion;
	}

	public boolean esJuegoSolucionado() {
		return casillasYaAcertadas.size() == soluciones.size();
	}

	public int getNumeroCasillasQueQuedaPorAcertar() {
		return soluciones.size() - casillasYaAcertadas.size();
	}

	/**
	 * True once a cell is marked, as MarcacionDePalabras.haMarcadoAlgunaPalabra: before that the
	 * countdown asks for the cells to mark instead of saying how many are left.
	 */
	public boolean haMarcadoAlgunaCasilla() {
		return casillasYaAcertadas.size() > 0;
	}

	/**
	 * Seven cells with their margins take a tenth of the width each, so the grid fills what the
	 * side margin leaves.
	 */
	public int getTamanoCasilla() {
		return anchoPantalla / 12;
	}

	public int getMargenesEntreCasillas() {
		return anchoPantalla / 120;
	}

	/**
	 * The grid's left margin and the countdown's width, as in MarcacionDePalabras.
	 */
	public int getMargenLateralConjuntoCasillas() {
		return anchoPantalla * 3 / 10;
	}
}
