package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The score of one game: how many questions it has, how many hits pass it, how many misses fail it
 * (-1: the first miss), and the hits and misses so far. Questions are numbered from 1, and the
 * current one is 0 before the first. With the grade shown, the game is passed with a grade out of
 * 10 of at least notaMinimaParaAprobar.
 */
public class Examen implements Serializable {

	private int numeroPreguntas;
	private int numeroPreguntaActual;
	private int numeroPreguntasAacertarParaAprobar;
	private int numeroPreguntasAfallarParaSuspender;
	private int notaMinimaParaAprobar;
	private boolean mostrarNota;
	private boolean terminado;
	private Set<Integer> preguntasAcertadas = new HashSet<Integer>();
	private Set<Integer> fallos = new HashSet<Integer>();
	private int preguntasFalladas;
	private Set<Integer> preguntasYaContestadasBien = new HashSet<Integer>();
	/**
	 * The answers given, by question id.
	 */
	private Map<Integer, String> respuestas = new HashMap<Integer, String>();
	private Set<Integer> respuestasDefinitivas = new HashSet<Integer>();

	public Examen(int numeroPreguntas, int numeroPreguntasAacertarParaAprobar, int numeroPreguntasAfallarParaSuspender) {
		this.numeroPreguntas = numeroPreguntas;
		this.numeroPreguntasAacertarParaAprobar = numeroPreguntasAacertarParaAprobar;
		this.numeroPreguntasAfallarParaSuspender = numeroPreguntasAfallarParaSuspender;
	}

	public int getNumeroPreguntas() {
		return numeroPreguntas;
	}

	public int getNumeroPreguntaActual() {
		return numeroPreguntaActual;
	}

	public void setNumeroPreguntaActual(int numeroPreguntaActual) {
		this.numeroPreguntaActual = numeroPreguntaActual;
	}

	public void aumentarNumeroPregunta() {
		numeroPreguntaActual++;
	}

	public void disminuirNumeroPregunta() {
		numeroPreguntaActual--;
	}

	public int getNumeroPreguntasAacertarParaAprobar() {
		return numeroPreguntasAacertarParaAprobar;
	}

	public int getNumeroPreguntasAfallarParaSuspender() {
		return numeroPreguntasAfallarParaSuspender;
	}

	public int getNotaMinimaParaAprobar() {
		return notaMinimaParaAprobar;
	}

	public void setNotaMinimaParaAprobar(int notaMinimaParaAprobar) {
		this.notaMinimaParaAprobar = notaMinimaParaAprobar;
	}

	public boolean isMostrarNota() {
		return mostrarNota;
	}

	public void setMostrarNota(boolean mostrarNota) {
		this.mostrarNota = mostrarNota;
	}

	public boolean isTerminado() {
		return terminado;
	}

	public void setTerminado(boolean terminado) {
		this.terminado = terminado;
	}

	/**
	 * Records question numero as a hit; a hit already recorded does not count twice.
	 */
	public void addPreguntaAcertada(int numero) {
		preguntasAcertadas.add(numero);
	}

	/**
	 * Records question numero as missed and counts one more miss.
	 */
	public void addPreguntaFallada(int numero) {
		fallos.add(numero);
		preguntasFalladas++;
	}

	public boolean isPreguntaAcertada(int numero) {
		return preguntasAcertadas.contains(numero);
	}

	public boolean isFallo(int numero) {
		return fallos.contains(numero);
	}

	/**
	 * Question numero has been answered right, even if after a miss, and takes no more answers.
	 */
	public void addPreguntaYaContestadaBien(int numero) {
		preguntasYaContestadasBien.add(numero);
	}

	public boolean isPreguntaYaContestadaBien(int numero) {
		return preguntasYaContestadasBien.contains(numero);
	}

	/**
	 * Starts the count of hits and misses again.
	 */
	public void reiniciarPreguntasAcertadasFalladas() {
		preguntasAcertadas.clear();
		fallos.clear();
		preguntasFalladas = 0;
		preguntasYaContestadasBien.clear();
	}

	/**
	 * Keeps the answer given to a question. A later answer replaces it unless an answer was kept as
	 * definitiva.
	 */
	public void setRespuesta(int idPregunta, String respuesta, boolean definitiva) {
		if (!respuestasDefinitivas.contains(idPregunta)) {
			respuestas.put(idPregunta, respuesta);
			if (definitiva) {
				respuestasDefinitivas.add(idPregunta);
			}
		}
	}

	public int getPreguntasAcertadas() {
		return preguntasAcertadas.size();
	}

	public int getPreguntasFalladas() {
		return preguntasFalladas;
	}

	/**
	 * With the grade shown, the grade out of 10 reaches the minimum; otherwise the hits reach the
	 * number needed.
	 */
	public boolean isAprobado() {
		if (mostrarNota) {
			return numeroPreguntas > 0 && getPreguntasAcertadas() * 10 >= notaMinimaParaAprobar * numeroPreguntas;
		}
		return getPreguntasAcertadas() >= numeroPreguntasAacertarParaAprobar;
	}
}
