package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * A tema of the floating-card maps, whose state the games update when its tests are played.
 */
public class Tema implements Serializable {

	private int idTema;

	public int getIdTema() {
		return idTema;
	}
}
