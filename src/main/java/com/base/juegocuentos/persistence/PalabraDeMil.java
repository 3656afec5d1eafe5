package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * A word of a picture sheet: the object it names, as a rectangle in the sheet's pixels, its
 * picture and sound, and the side its text box stands on, told by the arrow that points from the
 * box to the object: 1 right, 2 left, 3 up, 4 down. nombreAudio is "" when the word has no sound.
 */
public class PalabraDeMil implements Serializable {

	private String texto = "";
	private String nombreImagen = "";
	private String nombreAudio = "";
	private boolean publicarImagenEnLamina;
	private int orientacionFlecha;
	private int posicionX;
	private int posicionY;
	private int ancho;
	private int altura;
	private int anchoRecuadro;
	private int altoRecuadro;

	/**
	 * Scales the object's rectangle from the sheet's original size to the area the sheet is shown
	 * in.
	 */
	public void adaptarValoresAlDispositivoActual(int anchoDispositivo, int altoDispositivo, int anchoOriginal, int altoOriginal) {
		posicionX = posicionX * anchoDispositivo / anchoOriginal;
		ancho = ancho * anchoDispositivo / anchoOriginal;
		posicionY = posicionY * altoDispositivo / altoOriginal;
		altura = altura * altoDispositivo / altoOriginal;
	}

	/**
	 * Left edge of a text box anchoCasilla wide beside the object: against its left side for an
	 * arrow pointing right, against its right side for one pointing left, centred above or below
	 * it otherwise. The screen then moves the box an arrow's width away, to put the arrow between.
	 */
	public int getPosicionXtexto(int anchoCasilla) {
		if (orientacionFlecha == 1) {
			return posicionX - anchoCasilla;
		}
		if (orientacionFlecha == 2) {
			return posicionX + ancho;
		}
		return posicionX + (ancho - anchoCasilla) / 2;
	}

	/**
	 * Top edge of the text box, as getPosicionXtexto does across. The box is as high as set with
	 * setAltoRecuadro, which the screen makes higher than the text's altoCasilla.
	 */
	public int getPosicionYtexto(int altoCasilla) {
		if (orientacionFlecha == 4) {
			return posicionY - altoRecuadro;
		}
		if (orientacionFlecha == 3) {
			return posicionY + altura;
		}
		return posicionY + (altura - altoRecuadro) / 2;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getNombreImagen() {
		return nombreImagen;
	}

	public void setNombreImagen(String nombreImagen) {
		this.nombreImagen = nombreImagen;
	}

	public String getNombreAudio() {
		return nombreAudio;
	}

	public void setNombreAudio(String nombreAudio) {
		this.nombreAudio = nombreAudio == null ? "" : nombreAudio;
	}

	public boolean isPublicarImagenEnLamina() {
		return publicarImagenEnLamina;
	}

	public void setPublicarImagenEnLamina(boolean publicarImagenEnLamina) {
		this.publicarImagenEnLamina = publicarImagenEnLamina;
	}

	public int getOrientacionFlecha() {
		return orientacionFlecha;
	}

	public void setOrientacionFlecha(int orientacionFlecha) {
		this.orientacionFlecha = orientacionFlecha;
	}

	public int getPosicionX() {
		return posicionX;
	}

	public void setPosicionX(int posicionX) {
		this.posicionX = posicionX;
	}

	public int getPosicionY() {
		return posicionY;
	}

	public void setPosicionY(int posicionY) {
		this.posicionY = posicionY;
	}

	public int getAncho() {
		return ancho;
	}

	public void setAncho(int ancho) {
		this.ancho = ancho;
	}

	public int getAltura() {
		return altura;
	}

	public void setAltura(int altura) {
		this.altura = altura;
	}

	public int getAnchoRecuadro() {
		return anchoRecuadro;
	}

	public void setAnchoRecuadro(int anchoRecuadro) {
		this.anchoRecuadro = anchoRecuadro;
	}

	public int getAltoRecuadro() {
		return altoRecuadro;
	}

	public void setAltoRecuadro(int altoRecuadro) {
		this.altoRecuadro = altoRecuadro;
	}
}
