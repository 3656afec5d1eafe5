package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * Where one difference lies, as a rectangle in the design units of the game's pictures.
 */
public class Diferencia implements Serializable {

	private int posicionX;
	private int posicionY;
	private int ancho;
	private int alto;

	public Diferencia(int posicionX, int posicionY, int ancho, int alto) {
		this.posicionX = posicionX;
		this.posicionY = posicionY;
		this.ancho = ancho;
		this.alto = alto;
	}

	public boolean contiene(float x, float y) {
		return x >= posicionX && x <= posicionX + ancho && y >= posicionY && y <= posicionY + alto;
	}

	public int getPosicionX() {
		return posicionX;
	}

	public int getPosicionY() {
		return posicionY;
	}

	public int getAncho() {
		return ancho;
	}

	public int getAlto() {
		return alto;
	}
}
