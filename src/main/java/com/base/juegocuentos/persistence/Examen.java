package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The score of one game: how many answers it has, how many hits pass it, how many misses fail it
 * (-1: the first miss), and the hits and misses so far.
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
	private int preguntasFalladas;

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

	public int getNumeroPreguntasAacertarParaAprobar() {
		return numeroPreguntasAacertarParaAprobar;
	}

	public int getNumeroPreguntasAfallarParaSuspender() {
		return numeroPreguntasAfallarParaSuspender;
	}

	public int getNotaMinimaParaAprobar() {
		return notaMinimaParaAprobar;
	}

	public boolean isMostrarNota() {
		return mostrarNota;
	}

	public boolean isTerminado() {
		return terminado;
	}

	public void setTerminado(boolean terminado) {
		this.terminado = terminado;
	}

	/**
	 * Records answer numero as a hit; a hit already recorded does not count twice.
	 */
	public void addPreguntaAcertada(int numero) {
		numeroPreguntaActual = numero;
		preguntasAcertadas.add(numero);
	}

	public void addPreguntaFallada() {
		preguntasFalladas++;
	}

	public boolean isPreguntaAcertada(int numero) {
		return preguntasAcertadas.contains(numero);
	}

	public int getPreguntasAcertadas() {
		return preguntasAcertadas.size();
	}

	public int getPreguntasFalladas() {
		return preguntasFalladas;
	}

	public boolean isAprobado() {
		return getPreguntasAcertadas() >= numeroPreguntasAacertarParaAprobar;
	}
}
