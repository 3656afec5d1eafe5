package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * Another app of the list: its name, its icon (a local drawable file name, or a web address to
 * download it from), its link and its button colour ("#RRGGBB").
 */
public class App implements Serializable {

	private String nombre;
	private String rutaIconoLocal;
	private String rutaIconoWeb;
	private String rutaVersionPago;
	private String bottonColor;

	public App(String nombre, String rutaIconoLocal, String rutaIconoWeb, String rutaVersionPago, String bottonColor) {
		this.nombre = nombre;
		this.rutaIconoLocal = rutaIconoLocal;
		this.rutaIconoWeb = rutaIconoWeb;
		this.rutaVersionPago = rutaVersionPago;
		this.bottonColor = bottonColor;
	}

	public String getNombre() {
		return nombre;
	}

	public String getRutaIconoLocal() {
		return rutaIconoLocal;
	}

	public String getRutaIconoWeb() {
		return rutaIconoWeb;
	}

	public String getRutaVersionPago() {
		return rutaVersionPago;
	}

	public String getBottonColor() {
		return bottonColor;
	}
}
