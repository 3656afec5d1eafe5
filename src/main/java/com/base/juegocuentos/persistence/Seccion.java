package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A section of the floating-card maps, with its name and its temas.
 */
public class Seccion implements Serializable {

	private int idSeccion;
	private String seccion;
	private List<Tema> temas = new ArrayList<Tema>();

	public int getIdSeccion() {
		return idSeccion;
	}

	public void setIdSeccion(int idSeccion) {
		this.idSeccion = idSeccion;
	}

	public String getSeccion() {
		return seccion;
	}

	public void setSeccion(String seccion) {
		this.seccion = seccion;
	}

	public List<Tema> getTemas() {
		return temas;
	}

	public void addTema(Tema tema) {
		temas.add(tema);
	}

	/**
	 * Every tema of the section is done (state 2).
	 */
	public boolean isSeccionCompletada() {
		for (Tema tema : temas) {
			if (tema.getEstado() != 2) {
				return false;
			}
		}
		return true;
	}
}
