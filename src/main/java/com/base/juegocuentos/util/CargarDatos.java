package com.base.juegocuentos.util;

import android.app.Activity;

import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Tema;

import java.util.ArrayList;

/**
 * Loads what a question game plays from the card and tema the map handed to its screen. This app's
 * database holds no questions, so the list comes back empty and the exam has nothing to answer.
 */
public class CargarDatos {

	private Activity activity;
	private ArrayList<Pregunta> listaPreguntas;
	private Examen examen;
	private String titulo;
	private FichaMapa fichaMapa;
	private Tema tema;

	public CargarDatos(Activity activity, ParametrosApp parametrosApp) {
		this.activity = activity;
	}

	public void cargarDatos() {
		fichaMapa = (FichaMapa) activity.getIntent().getSerializableExtra("fichaMapaSeleccionado");
		tema = (Tema) activity.getIntent().getSerializableExtra("temaSeleccionado");
		titulo = fichaMapa.getTexto();
		listaPreguntas = new ArrayList<Pregunta>();
		examen = new Examen(listaPreguntas.size(), listaPreguntas.size(), -1);
	}

	public ArrayList<Pregunta> getListaPreguntas() {
		return listaPreguntas;
	}

	public Examen getExamen() {
		return examen;
	}

	public String getTitulo() {
		return titulo;
	}

	public FichaMapa getFichaMapa() {
		return fichaMapa;
	}

	public Tema getTema() {
		return tema;
	}
}
