package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.juegos.MyPreguntasActivity;
import com.base.juegocuentos.persistence.PersonajeJuego;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PreguntasTest extends PruebaApp {

	/**
	 * The quiz as an app subclasses it.
	 */
	public static class Preguntas extends MyPreguntasActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	@Test
	public void acertarTodasLasPreguntasApruebaElTestYCompletaElTema() throws Exception {
		Activity quiz = empezar(
				DatosJuego.pregunta("¿Qué animal ladra?", "Perro", "Perro", "Gato", "Vaca"),
				DatosJuego.pregunta("¿Cuántas patas tiene una araña?", "8", "6", "8"));
		responder(quiz, "Perro");
		esperarPregunta(quiz, "6");
		responder(quiz, "8");
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
		assertEquals(2, DatosJuego.getEstadoTema());
	}

	private static Activity empezar(ContentValues... preguntas) throws Exception {
		Activity quiz = Arranque.abrir(DatosJuego.prepararTest(Preguntas.class, 11, preguntas)).get();
		Arranque.pulsar(quiz.findViewById(R.id.layoutBotonAccion));
		return quiz;
	}

	/**
	 * Taps the answer that reads texto.
	 */
	private static void responder(Activity quiz, String texto) {
		LinearLayout respuestas = quiz.findViewById(R.id.linearLayoutRespuestas);
		for (int i = 0; i < respuestas.getChildCount(); i++) {
			ViewGroup respuesta = (ViewGroup) respuestas.getChildAt(i);
			if (DatosJuego.leerTexto(respuesta).equals(texto)) {
				Arranque.pulsar(respuesta.getChildAt(0));
				return;
			}
		}
		throw new AssertionError("No hay respuesta " + texto);
	}

	private static void esperarPregunta(final Activity quiz, final String respuesta) throws Exception {
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return DatosJuego.leerTexto(quiz.findViewById(R.id.linearLayoutRespuestas)).contains(respuesta);
			}
		});
	}
}
