package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.Map;

/**
 * A card of the map. estado is 0 available, 1 locked and 2 done. fichasAdyacentes lists the ids
 * of the cards a win unlocks, comma separated, and is "" when there are none.
 */
public class FichaMapa implements Serializable {

	private int id;
	private String texto;
	private int idTipoJuego;
	private int idJuego;
	private int posicionX;
	private int posicionY;
	private int estado;
	private String fichasAdyacentes = "";
	private boolean fichaEspecial;

	public FichaMapa() {
	}

	public FichaMapa(int id, String texto, int idTipoJuego, int idJuego, int posicionX, int posicionY, int estado) {
		this.id = id;
		this.texto = texto;
		this.idTipoJuego = idTipoJuego;
		this.idJuego = idJuego;
		this.posicionX = posicionX;
		this.posicionY = posicionY;
		this.estado = estado;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public int getIdTipoJuego() {
		return idTipoJuego;
	}

	public void setIdTipoJuego(int idTipoJuego) {
		this.idTipoJuego = idTipoJuego;
	}

	public int getIdJuego() {
		return idJuego;
	}

	public void setIdJuego(int idJuego) {
		this.idJuego = idJuego;
	}

	public int getPosicionX() {
		return posicionX;
	}

	public int getPosicionY() {
		return posicionY;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	public String getFichasAdyacentes() {
		return fichasAdyacentes;
	}

	/**
	 * A null list is kept as "", so callers can compare with "" safely.
	 */
	public void setFichasAdyacentes(String fichasAdyacentes) {
		this.fichasAdyacentes = fichasAdyacentes == null ? "" : fichasAdyacentes;
	}

	public boolean isFichaEspecial() {
		return fichaEspecial;
	}

	public void setFichaEspecial(boolean fichaEspecial) {
		this.fichaEspecial = fichaEspecial;
	}

	/**
	 * The card's label among the map's labels, keyed by card id, or "" when it has none.
	 */
	public String getNombreRotulo(Map<Integer, String> rotulosMapa) {
		return rotulosMapa.containsKey(id) ? rotulosMapa.get(id) : "";
	}
}
