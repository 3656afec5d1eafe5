package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question of sorting items into two groups. respuestaA is group A as a comma separated list
 * whose first entry is the group's title and the others its items, for example
 * "Animales,perro,gato"; respuestaB is group B the same way. Entries are trimmed and blank ones
 * dropped, because the screen tags each item by its index.
 * The body of the screen is laid out in four equal columns: group A's frame, two columns of
 * items to sort, and group B's frame, with both titles on the top line.
 */
public class OrganizarPorGrupos {

	/**
	 * Gap in pixels between two rows of items.
	 */
	public static final int MARGEN_BOTON = 10;

	private String tituloGrupoA = "";
	private String tituloGrupoB = "";
	private List<String> grupoA;
	private List<String> grupoB;
	private List<String> todosLosNombres = new ArrayList<String>();
	private List<BotonTyping> botonesTotales = new ArrayList<BotonTyping>();
	private int margen;
	private int anchoColumna;
	private int alturaMarcos;
	private int posicionYOpcionesPrimerBoton;

	public OrganizarPorGrupos(Pregunta pregunta, int anchoPantalla, int altoPantalla) {
		grupoA = getElementos(pregunta.getRespuestaA());
		grupoB = getElementos(pregunta.getRespuestaB());
		if (!grupoA.isEmpty()) {
			tituloGrupoA = grupoA.remove(0);
		}
		if (!grupoB.isEmpty()) {
			tituloGrupoB = grupoB.remove(0);
		}
		todosLosNombres.addAll(grupoA);
		todosLosNombres.addAll(grupoB);
		margen = anchoPantalla / 40;
		anchoColumna = (anchoPantalla - 5 * margen) / 4;
		alturaMarcos = altoPantalla / 4;
	}

	/**
	 * The items of both groups in a random order; each button's key is its group, "A" or "B".
	 */
	public void crearBotones() {
		botonesTotales.clear();
		for (String nombre : grupoA) {
			botonesTotales.add(new BotonTyping("A", nombre));
		}
		for (String nombre : grupoB) {
			botonesTotales.add(new BotonTyping("B", nombre));
		}
		Collections.shuffle(botonesTotales);
	}

	public String getTituloGrupoA() {
		return tituloGrupoA;
	}

	public String getTituloGrupoB() {
		return tituloGrupoB;
	}

	public List<String> getTodosLosNombres() {
		return todosLosNombres;
	}

	public List<BotonTyping> getBotonesTotales() {
		return botonesTotales;
	}

	public boolean esDelGrupoA(String nombre) {
		return grupoA.contains(nombre);
	}

	public boolean esDelGrupoB(String nombre) {
		return grupoB.contains(nombre);
	}

	public int getAnchoMarco() {
		return anchoColumna;
	}

	public int getTamanoAnchoBoton() {
		return anchoColumna;
	}

	/**
	 * Twice the height a frame starts with.
	 */
	public int getAlturaMarcos() {
		return alturaMarcos;
	}

	public int getPosicionXGrupoA() {
		return margen;
	}

	public int getPosicionXGrupoB() {
		return margen + 3 * (anchoColumna + margen);
	}

	/**
	 * Items alternate between the two middle columns, so each pair makes one row.
	 */
	public int getPosicionXOpciones(int posicion) {
		return margen + (1 + posicion % 2) * (anchoColumna + margen);
	}

	public int getPosicionYtituloGrupoA() {
		return margen;
	}

	public int getPosicionYtituloGrupoB() {
		return margen;
	}

	/**
	 * The top of group A's frame, just below its title of that height.
	 */
	public int getPosicionYGrupoA(int altoTitulo) {
		return getPosicionYtituloGrupoA() + altoTitulo + margen;
	}

	public int getPosicionYGrupoB(int altoTitulo) {
		return getPosicionYtituloGrupoB() + altoTitulo + margen;
	}

	public int getPosicionYOpcionesPrimerBoton() {
		return posicionYOpcionesPrimerBoton;
	}

	public void setPosicionYOpcionesPrimerBoton(int posicionYOpcionesPrimerBoton) {
		this.posicionYOpcionesPrimerBoton = posicionYOpcionesPrimerBoton;
	}

	private static List<String> getElementos(String lista) {
		List<String> elementos = new ArrayList<String>();
		for (String elemento : lista.split(",")) {
			if (!elemento.trim().equals("")) {
				elementos.add(elemento.trim());
			}
		}
		return elementos;
	}
}
