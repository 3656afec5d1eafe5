package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * One slide of the slide show before a game: a picture's name and the text shown under it.
 */
public class SlideShow implements Serializable {

	private String imagen;
	private String texto;

	public SlideShow(String imagen, String texto) {
		this.imagen = imagen;
		this.texto = texto;
	}

	public String getImagen() {
		return imagen;
	}

	public String getTexto() {
		return texto;
	}
}
