package com.base.juegocuentos.persistence;

/**
 * A straight line between two points of a layout, in pixels from its top left corner.
 */
public class Linea {

	private int puntoXorigen;
	private int puntoYorigen;
	private int puntoXdestino;
	private int puntoYdestino;

	public Linea(int puntoXorigen, int puntoYorigen, int puntoXdestino, int puntoYdestino) {
		this.puntoXorigen = puntoXorigen;
		this.puntoYorigen = puntoYorigen;
		this.puntoXdestino = puntoXdestino;
		this.puntoYdestino = puntoYdestino;
	}

	public int getPuntoXorigen() {
		return puntoXorigen;
	}

	public int getPuntoYorigen() {
		return puntoYorigen;
	}

	public int getPuntoXdestino() {
		return puntoXdestino;
	}

	public int getPuntoYdestino() {
		return puntoYdestino;
	}

	/**
	 * Horizontal extent, whichever way the line goes.
	 */
	public int getAncho() {
		return Math.abs(puntoXdestino - puntoXorigen);
	}

	public int getAlto() {
		return Math.abs(puntoYdestino - puntoYorigen);
	}
}
