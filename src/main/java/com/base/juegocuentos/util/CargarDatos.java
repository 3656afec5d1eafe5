package com.base.juegocuentos.util;

import android.app.Activity;
import android.content.Intent;

import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.bd.PreguntaDAO;
import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;

import java.util.ArrayList;

/**
 * Loads what a game plays from the extras its map put in the screen's intent: the card
 * ("fichaMapaSeleccionado"), and from the floating maps the tema, test and section too. The
 * questions are those of the card's game; the final exam, which comes with a tema but no test,
 * asks the questions of every test. The exam is passed with the share of right answers chosen in
 * the settings; when that is all of them, the first miss fails it (-1).
 */
public class CargarDatos {

	private Activity activity;
	private ParametrosApp parametrosApp;
	private ArrayList<Pregunta> listaPreguntas;
	private Examen examen;
	private String titulo;
	private FichaMapa fichaMapa;
	private Tema tema;
	private Test test;
	private Seccion seccion;

	public CargarDatos(Activity activity, ParametrosApp parametrosApp) {
		this.activity = activity;
		this.parametrosApp = parametrosApp;
	}

	public void cargarDatos() {
		Intent intent = activity.getIntent();
		fichaMapa = (FichaMapa) intent.getSerializableExtra("fichaMapaSeleccionado");
		tema = (Tema) intent.getSerializableExtra("temaSeleccionado");
		test = (Test) intent.getSerializableExtra("testSeleccionado");
		seccion = (Seccion) intent.getSerializableExtra("seccionSeleccionada");
		titulo = fichaMapa.getTexto();
		PreguntaDAO preguntaDAO = new PreguntaDAO(activity);
		if (tema != null && test == null) {
			listaPreguntas = preguntaDAO.getPreguntasDeLosTest();
		} else {
			listaPreguntas = preguntaDAO.getPreguntas(fichaMapa.getIdJuego());
		}
		int numeroPreguntas = listaPreguntas.size();
		int tantoPorCiento = new ConfiguracionActivityAcciones(activity, parametrosApp).getTantoPorCientoDePreguntasAacertarParaAprobarPorDefecto();
		// Rounded up: 80% of 4 questions is 4 hits.
		int aAcertar = (numeroPreguntas * tantoPorCiento + 99) / 100;
		examen = new Examen(numeroPreguntas, aAcertar, aAcertar == numeroPreguntas ? -1 : numeroPreguntas - aAcertar + 1);
		examen.setNotaMinimaParaAprobar(tantoPorCiento / 10);
		examen.setMostrarNota(parametrosApp.isMostrarNota());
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

	public Test getTest() {
		return test;
	}

	public Seccion getSeccion() {
		return seccion;
	}
}
