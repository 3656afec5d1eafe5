package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A puzzle: a picture cut into numeroPiezasAncho x numeroPiezasAlto pieces, with its name ("" when
 * it has none), the drawable of the character that presents it and the texts it tells.
 */
public class Puzzle implements Serializable {

	private String nombre;
	private String personaje;
	private String imagen;
	private int numeroPiezasAncho;
	private int numeroPiezasAlto;
	private List<String> textos;
	private List<PiezaPuzzle> piezasPuzzle = new ArrayList<PiezaPuzzle>();

	public Puzzle(String nombre, String personaje, String imagen, int numeroPiezasAncho, int numeroPiezasAlto, List<String> textos) {
		this.nombre = nombre;
		this.personaje = personaje;
		this.imagen = imagen;
		this.numeroPiezasAncho = numeroPiezasAncho;
		this.numeroPiezasAlto = numeroPiezasAlto;
		this.textos = textos;
	}

	/**
	 * Cuts the picture into its pieces, row by row: the piece of row i and column j (from 1) is
	 * the drawable imagen_i_j, so each piece's name is its own and tells where it goes.
	 */
	public void crearPiezasPuzzles() {
		piezasPuzzle = new ArrayList<PiezaPuzzle>();
		for (int i = 1; i <= numeroPiezasAlto; i++) {
			for (int j = 1; j <= numeroPiezasAncho; j++) {
				piezasPuzzle.add(new PiezaPuzzle(imagen + "_" + i + "_" + j));
			}
		}
	}

	public String getNombre() {
		return nombre;
	}

	public String getPersonaje() {
		return personaje;
	}

	public List<String> getTextos() {
		return textos;
	}

	public int getNumeroPiezasAncho() {
		return numeroPiezasAncho;
	}

	public int getNumeroPiezasAlto() {
		return numeroPiezasAlto;
	}

	public int getNumeroPiezasPuzzle() {
		return numeroPiezasAncho * numeroPiezasAlto;
	}

	public List<PiezaPuzzle> getPiezasPuzzle() {
		return piezasPuzzle;
	}

	public void setPiezasPuzzle(List<PiezaPuzzle> piezasPuzzle) {
		this.piezasPuzzle = piezasPuzzle;
	}
}
