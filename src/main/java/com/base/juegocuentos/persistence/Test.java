package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * A test of a tema. idRelacion is its row in TemaTest, which the games save the state under;
 * idTest is its number in the tema. estado is 0 not done, 21 passed and 22 failed.
 */
public class Test implements Serializable {

	private int idRelacion;
	private int idTest;
	private int estado;

	public int getIdRelacion() {
		return idRelacion;
	}

	public void setIdRelacion(int idRelacion) {
		this.idRelacion = idRelacion;
	}

	public int getIdTest() {
		return idTest;
	}

	public void setIdTest(int idTest) {
		this.idTest = idTest;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	/**
	 * No table holds a name: a test is called after its number, as "Test 2".
	 */
	public String getNombreTest() {
		return "Test " + idTest;
	}
}
