package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * A character drawn on the map picture, in the map's design units, playing its effect back and
 * forth without end. With the translation effect it sails efectoHorizontal units across and
 * efectoVertical units down; otherwise it sways efectoHorizontal degrees and bobs efectoVertical
 * units up and down. Each swing lasts duracionEfecto milliseconds.
 */
public class PersonajeMapa implements Serializable {

	private int id;
	private String nombreImagen;
	private int posicionX;
	private int posicionY;
	private int ancho;
	private int alto;
	private int efectoHorizontal;
	private int efectoVertical;
	private int duracionEfecto;
	private boolean realizarEfectoTranslacion;

	public PersonajeMapa(int id, String nombreImagen, int posicionX, int posicionY, int ancho, int alto, int efectoHorizontal, int efectoVertical, int duracionEfecto) {
		this.id = id;
		this.nombreImagen = nombreImagen;
		this.posicionX = posicionX;
		this.posicionY = posicionY;
		this.ancho = ancho;
		this.alto = alto;
		this.efectoHorizontal = efectoHorizontal;
		this.efectoVertical = efectoVertical;
		this.duracionEfecto = duracionEfecto;
	}

	public int getId() {
		return id;
	}

	public String getNombreImagen() {
		return nombreImagen;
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

	public int getAlto() {
		return alto;
	}

	public int getEfectoHorizontal() {
		return efectoHorizontal;
	}

	public int getEfectoVertical() {
		return efectoVertical;
	}

	public int getDuracionEfecto() {
		return duracionEfecto;
	}

	public boolean isRealizarEfectoTranslacion() {
		return realizarEfectoTranslacion;
	}

	public void setRealizarEfectoTranslacion(boolean realizarEfectoTranslacion) {
		this.realizarEfectoTranslacion = realizarEfectoTranslacion;
	}
}
