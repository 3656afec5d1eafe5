package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The character tiles of the operation games: the pool the player drags from, and the key and
 * picture of each character. A tile's picture is "letra_" plus its key, and the picture of a
 * filled cell adds "_verde".
 */
public class BotonCaracter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key of a blank, so "letra_" + ESPACIO_EN_BLANCO is the picture of an empty answer cell.
	 */
	public static final String ESPACIO_EN_BLANCO = "blanco";

	/**
	 * The characters that a picture's name cannot hold, beside their keys. Any other character is
	 * its own key.
	 */
	private static final String[] CARACTERES = {",", "-", " "};
	private static final String[] CLAVES = {"coma", "guion", ESPACIO_EN_BLANCO};

	/**
	 * The "x" that pads a term's missing decimals and shifts a partial product: a gap, not a tile.
	 */
	private static final String CARACTER_VACIO = "x";

	private String respuesta;
	private String relleno;
	private List<String> botonesTotales = new ArrayList<String>();

	public BotonCaracter(String respuesta, String relleno) {
		this.respuesta = respuesta;
		this.relleno = relleno;
	}

	/**
	 * One tile per character of the answer and of the filler, shuffled so that the pool does not
	 * spell the answer.
	 */
	public void crearBotonesTyping() {
		botonesTotales = new ArrayList<String>();
		for (char caracter : (respuesta + relleno).toCharArray()) {
			botonesTotales.add("" + caracter);
		}
		Collections.shuffle(botonesTotales);
	}

	public List<String> getBotonesTotales() {
		return botonesTotales;
	}

	public int numeroBotonesTotales() {
		return botonesTotales.size();
	}

	public String getNombreImagenBoton(String caracter) {
		if (caracter.equals(CARACTER_VACIO)) {
			return "generar_hueco";
		}
		return "letra_" + convierteGrupoLetrasEnClave(caracter);
	}

	public static String convierteGrupoLetrasEnClave(String grupoLetras) {
		for (int i = 0; i < CARACTERES.length; i++) {
			if (CARACTERES[i].equals(grupoLetras)) {
				return CLAVES[i];
			}
		}
		return grupoLetras;
	}

	public static String convierteClaveACaracter(String clave) {
		for (int i = 0; i < CLAVES.length; i++) {
			if (CLAVES[i].equals(clave)) {
				return CARACTERES[i];
			}
		}
		return clave;
	}
}
