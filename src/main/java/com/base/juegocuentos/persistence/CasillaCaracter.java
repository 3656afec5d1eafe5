package com.base.juegocuentos.persistence;

import android.view.View;

/**
 * A cell of the drag-and-drop games: the view that shows it, the name of its picture and the
 * character or term it holds ("" when empty), and whether it has been filled right.
 */
public class CasillaCaracter {

	private View image;
	private String rutaImagen;
	private String caracter;
	private boolean acertado;

	public CasillaCaracter(View image, String rutaImagen, String caracter) {
		this.image = image;
		this.rutaImagen = rutaImagen;
		this.caracter = caracter;
	}

	public View getImage() {
		return image;
	}

	public String getRutaImagen() {
		return rutaImagen;
	}

	public String getCaracter() {
		return caracter;
	}

	public void setCaracter(String caracter) {
		this.caracter = caracter;
	}

	public boolean isAcertado() {
		return acertado;
	}

	public void setAcertado() {
		this.acertado = true;
	}
}
