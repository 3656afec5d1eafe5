package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * A picture sheet of the "1000 words" screen: its name, its picture's drawable name and the size
 * in pixels the words' places were measured on. An empty sheet has id 0 and "" names.
 */
public class LaminaConObjetos implements Serializable {

	private int id;
	private String nombreLamina = "";
	private String nombreImagen = "";
	private int anchoImagenOriginal;
	private int altoImagenOriginal;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNombreLamina() {
		return nombreLamina;
	}

	public void setNombreLamina(String nombreLamina) {
		this.nombreLamina = nombreLamina;
	}

	public String getNombreImagen() {
		return nombreImagen;
	}

	public void setNombreImagen(String nombreImagen) {
		this.nombreImagen = nombreImagen;
	}

	public int getAnchoImagenOriginal() {
		return anchoImagenOriginal;
	}

	public void setAnchoImagenOriginal(int anchoImagenOriginal) {
		this.anchoImagenOriginal = anchoImagenOriginal;
	}

	public int getAltoImagenOriginal() {
		return altoImagenOriginal;
	}

	public void setAltoImagenOriginal(int altoImagenOriginal) {
		this.altoImagenOriginal = altoImagenOriginal;
	}
}
