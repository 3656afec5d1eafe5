package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A package of the map by packages: a named group of sections. idsSecciones lists the ids of its
 * sections separated by commas ("1,2,3"); the sections themselves are added once they are read.
 */
public class PaqueteMapa implements Serializable {

	private int idPaqueteMapa;
	private String nombrePaquete;
	private String idsSecciones = "";
	private List<Seccion> secciones = new ArrayList<Seccion>();

	public int getIdPaqueteMapa() {
		return idPaqueteMapa;
	}

	public void setIdPaqueteMapa(int idPaqueteMapa) {
		this.idPaqueteMapa = idPaqueteMapa;
	}

	public String getNombrePaquete() {
		return nombrePaquete;
	}

	public void setNombrePaquete(String nombrePaquete) {
		this.nombrePaquete = nombrePaquete;
	}

	public void setIdsSecciones(String idsSecciones) {
		this.idsSecciones = idsSecciones;
	}

	public boolean contieneSeccion(int idSeccion) {
		return Arrays.asList(idsSecciones.replace(" ", "").split(",")).contains("" + idSeccion);
	}

	public List<Seccion> getSecciones() {
		return secciones;
	}

	public void addSeccion(Seccion seccion) {
		secciones.add(seccion);
	}

	/**
	 * Every section of the package is done.
	 */
	public boolean isPaqueteCompletada() {
		for (Seccion seccion : secciones) {
			if (!seccion.isSeccionCompletada()) {
				return false;
			}
		}
		return true;
	}
}
