package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * The explanation of a section: an HTML text, "" when the section has none.
 */
public class Explicacion implements Serializable {

	private String texto = "";

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto == null ? "" : texto;
	}
}
