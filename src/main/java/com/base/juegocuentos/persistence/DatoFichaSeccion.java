/*
 * Carries one joined row as a plain bean: a section, one of its temas and one test of that tema,
 * each with its own state. Every field is set through its own setter and read back unchanged, and
 * nothing checks its range.
 */
package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * One row of the DatosFichaSeccion view: a test of a tema of a section, with the states of both.
 */
public class DatoFichaSeccion implements Serializable {

	private int idSeccion;
	private String seccion;
	private int idTema;
	/**
	 * The number of tests of the tema; 0 marks the final exam's tema.
	 */
	private int numeroTest;
	private boolean activo;
	/**
	 * 0 not started, 1 in progress, 2 done, as kept in Temas.
	 */
	private int estado_tema;
	private int tipoJuego;
	/**
	 * The test's key across all temas, while idTest numbers it only within its tema.
	 */
	private int idTemaTest;
	private int idTest;
	/**
	 * 0 not done, 21 passed, 22 failed, as kept in TemaTest.
	 */
	private int estado_test;

	public int getIdSeccion() {
		return idSeccion;
	}

	public void setIdSeccion(int idSeccion) {
		this.idSeccion = idSeccion;
	}

	public String getSeccion() {
		return seccion;
	}

	public void setSeccion(String seccion) {
		this.seccion = seccion;
	}

	public int getIdTema() {
		return idTema;
	}

	public void setIdTema(int idTema) {
		this.idTema = idTema;
	}

	public int getNumeroTest() {
		return numeroTest;
	}

	public void setNumeroTest(int numeroTest) {
		this.numeroTest = numeroTest;
	}

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public int getEstado_tema() {
		return estado_tema;
	}

	public void setEstado_tema(int estado_tema) {
		this.estado_tema = estado_tema;
	}

	public int getTipoJuego() {
		return tipoJuego;
	}

	public void setTipoJuego(int tipoJuego) {
		this.tipoJuego = tipoJuego;
	}

	public int getIdTemaTest() {
		return idTemaTest;
	}

	public void setIdTemaTest(int idTemaTest) {
		this.idTemaTest = idTemaTest;
	}

	public int getIdTest() {
		return idTest;
	}

	public void setIdTest(int idTest) {
		this.idTest = idTest;
	}

	public int getEstado_test() {
		return estado_test;
	}

	public void setEstado_test(int estado_test) {
		this.estado_test = estado_test;
	}
}
