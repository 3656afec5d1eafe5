package com.base.juegocuentos.persistence;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A button that the matching and sorting games move: its key, the text or picture name it shows,
 * and the screen areas where it belongs.
 */
public class BotonTyping {

	private String clave;
	private String nombreImagen;
	private List<Rect> posicionesSolucion = new ArrayList<Rect>();

	public BotonTyping(String clave, String nombreImagen) {
		this.clave = clave;
		this.nombreImagen = nombreImagen;
	}

	public String getClave() {
		return clave;
	}

	public String getNombreImagen() {
		return nombreImagen;
	}

	public void addPosicionSolucion(Rect posicion) {
		posicionesSolucion.add(posicion);
	}
}
