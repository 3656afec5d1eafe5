/*
 * Holds one find-the-differences game. The pictures, their size and the miss limit are fixed when
 * it is built. The list of differences starts empty and is filled through getDiferencias.
 */
package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One find-the-differences game: its two pictures, their design size, the differences between
 * them, and how many misses lose it.
 */
public class EncuentraDiferencias implements Serializable {

	private String imagenOriginal;
	private String imagenModificada;
	/**
	 * Each Diferencia's rectangle is given in these design units.
	 */
	private int anchoImagen;
	private int altoImagen;
	private int fallosParaSuspender;
	private List<Diferencia> diferencias = new ArrayList<Diferencia>();

	public EncuentraDiferencias(String imagenOriginal, String imagenModificada, int anchoImagen, int altoImagen, int fallosParaSuspender) {
		this.imagenOriginal = imagenOriginal;
		this.imagenModificada = imagenModificada;
		this.anchoImagen = anchoImagen;
		this.altoImagen = altoImagen;
		this.fallosParaSuspender = fallosParaSuspender;
	}

	public String getImagenOriginal() {
		return imagenOriginal;
	}

	public String getImagenModificada() {
		return imagenModificada;
	}

	public int getAnchoImagen() {
		return anchoImagen;
	}

	public int getAltoImagen() {
		return altoImagen;
	}

	public int getFallosParaSuspender() {
		return fallosParaSuspender;
	}

	/**
	 * Returns the list itself, so differences a caller adds become part of this game.
	 */
	public List<Diferencia> getDiferencias() {
		return diferencias;
	}
}
