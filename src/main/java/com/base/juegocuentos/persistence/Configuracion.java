package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * One stored setting: a key and its value as text.
 */
public class Configuracion implements Serializable {

	private String clave;
	private String valor;

	public Configuracion(String clave, String valor) {
		this.clave = clave;
		this.valor = valor;
	}

	public String getClave() {
		return clave;
	}

	public String getValor() {
		return valor;
	}
}
