package com.base.juegocuentos.persistence;

import android.view.View;

import java.io.Serializable;

/**
 * A piece of a puzzle: its drawable's name, which is also the tag that matches it with its place
 * on the board, and the view the player drags, which lives only on the screen.
 */
public class PiezaPuzzle implements Serializable {

	private String nombreImagen;
	private String tag;
	private transient View view;

	public PiezaPuzzle(String nombreImagen) {
		this.nombreImagen = nombreImagen;
	}

	public String getNombreImagen() {
		return nombreImagen;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
