package com.base.juegocuentos.util;

import com.base.juegocuentos.persistence.PersonajeMapa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of the vertical map. Positions and sizes are in design units of the map picture
 * (anchuraMapa x alturaMapa), which the map scales to the screen.
 */
public class ParametrosMapa {

	private int anchuraMapa;
	private int alturaMapa;
	private boolean publicarBotonLimpiarFichasALaIzquierda;
	private List<PersonajeMapa> personajesMapa = new ArrayList<PersonajeMapa>();
	private int relacionPersonajesFichas;
	private int anchoFicha;
	private int altoFicha;

	public int getAnchuraMapa() {
		return anchuraMapa;
	}

	public void setAnchuraMapa(int anchuraMapa) {
		this.anchuraMapa = anchuraMapa;
	}

	public int getAlturaMapa() {
		return alturaMapa;
	}

	public void setAlturaMapa(int alturaMapa) {
		this.alturaMapa = alturaMapa;
	}

	public boolean isPublicarBotonLimpiarFichasALaIzquierda() {
		return publicarBotonLimpiarFichasALaIzquierda;
	}

	public void setPublicarBotonLimpiarFichasALaIzquierda(boolean publicarBotonLimpiarFichasALaIzquierda) {
		this.publicarBotonLimpiarFichasALaIzquierda = publicarBotonLimpiarFichasALaIzquierda;
	}

	/**
	 * Characters in the order they were added, which is the order they appear in.
	 */
	public List<PersonajeMapa> getPersonajesMapa() {
		return personajesMapa;
	}

	public void addPersonajeMapa(PersonajeMapa personajeMapa) {
		personajesMapa.add(personajeMapa);
	}

	/**
	 * Completed cards needed for each further character: with 2, the first character shows from
	 * the start, the second once 2 cards are done, the third once 4 are done, and so on.
	 */
	public int getRelacionPersonajesFichas() {
		return relacionPersonajesFichas;
	}

	public void setRelacionPersonajesFichas(int relacionPersonajesFichas) {
		this.relacionPersonajesFichas = relacionPersonajesFichas;
	}

	public int getAnchoFicha() {
		return anchoFicha;
	}

	public void setAnchoFicha(int anchoFicha) {
		this.anchoFicha = anchoFicha;
	}

	public int getAltoFicha() {
		return altoFicha;
	}

	public void setAltoFicha(int altoFicha) {
		this.altoFicha = altoFicha;
	}

	private Map<Integer, String> rotulosMapa = new HashMap<Integer, String>();

	/**
	 * The cards' labels by card id, which the games show as their title when they have none of
	 * their own. An app fills it through this map; none is empty.
	 */
	public Map<Integer, String> getRotulosMapa() {
		return rotulosMapa;
	}
}
