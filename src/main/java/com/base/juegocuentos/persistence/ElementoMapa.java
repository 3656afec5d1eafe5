package com.base.juegocuentos.persistence;

import android.app.Activity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.base.juegocuentos.util.Utilidades;

/**
 * A picture placed on a screen at a position and size in pixels.
 */
public class ElementoMapa {

	private int id;
	private String nombreImagen;
	private int posicionX;
	private int posicionY;
	private int ancho;
	private int altura;

	public ElementoMapa(int id, String nombreImagen, int posicionX, int posicionY, int ancho, int altura) {
		this.id = id;
		this.nombreImagen = nombreImagen;
		this.posicionX = posicionX;
		this.posicionY = posicionY;
		this.ancho = ancho;
		this.altura = altura;
	}

	/**
	 * Adds a button showing the picture to the layout at the element's place and returns it.
	 */
	public Button publicarElementoMapa(Activity activity, RelativeLayout layout) {
		Button button = new Button(activity);
		button.setBackgroundResource(Utilidades.getIdDrawable(activity, nombreImagen));
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(ancho, altura);
		parametros.leftMargin = posicionX;
		parametros.topMargin = posicionY;
		layout.addView(button, parametros);
		return button;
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

	public int getAltura() {
		return altura;
	}
}
