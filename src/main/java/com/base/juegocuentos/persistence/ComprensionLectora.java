package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * The reading text of a tema and its picture's name; both "" when the tema has none.
 */
public class ComprensionLectora implements Serializable {

	private int idComprensionLectora;
	private int idTema;
	private String texto = "";
	private String imagen = "";

	public int getIdComprensionLectora() {
		return idComprensionLectora;
	}

	public void setIdComprensionLectora(int idComprensionLectora) {
		this.idComprensionLectora = idComprensionLectora;
	}

	public int getIdTema() {
		return idTema;
	}

	public void setIdTema(int idTema) {
		this.idTema = idTema;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
}
