package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tema of the floating-card maps: a group of tests of one game type (tipoJuego, the key of the
 * map's game classes) in a section. estado is 0 not started, 1 in progress and 2 done; the games
 * update it when its tests are played.
 */
public class Tema implements Serializable {

	private int idTema;
	private int idSeccion;
	private int numeroTest;
	private boolean activo;
	private int estado;
	private int tipoJuego;
	private List<Test> tests = new ArrayList<Test>();

	public int getIdTema() {
		return idTema;
	}

	public void setIdTema(int idTema) {
		this.idTema = idTema;
	}

	public int getIdSeccion() {
		return idSeccion;
	}

	public void setIdSeccion(int idSeccion) {
		this.idSeccion = idSeccion;
	}

	public int getNumeroTest() {
		return numeroTest;
	}

	public void setNumeroTest(int numeroTest) {
		this.numeroTest = numeroTest;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	public int getTipoJuego() {
		return tipoJuego;
	}

	public void setTipoJuego(int tipoJuego) {
		this.tipoJuego = tipoJuego;
	}

	public List<Test> getTests() {
		return tests;
	}

	public void addTest(Test test) {
		tests.add(test);
	}
}
