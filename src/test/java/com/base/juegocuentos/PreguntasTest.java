/*
 * Plays the quiz game under Robolectric through small subclasses that hand it the app's
 * parameters. Each test prepares its questions, opens the screen and presses the action button
 * with empezar. It then taps answers by their text with responder and waits with esperarPregunta
 * until the next question's answers show. Finally it reads the stored test and topic states. A
 * second subclass sets one second per answer, so moving the clock past it makes a miss without any
 * tap.
 */
package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.juegos.MyPreguntasActivity;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.ParametrosApp;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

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
		// Going by these tests, the second argument is the right answer and the rest are the
		// answers shown, so "Perro" is right here.
		ContentValues conExplicacion = DatosJuego.pregunta("¿Qué animal ladra?", "Perro", "Perro", "Gato", "Vaca");
		conExplicacion.put("explicacion", "El perro ladra");
		Activity quiz = empezar(Preguntas.class, conExplicacion,
				DatosJuego.pregunta("¿Cuántas patas tiene una araña?", "8", "6", "8"));
		responder(quiz, "Perro");
		// The explanation is checked straight after the tap, while the first question is still on
		// screen.
		assertTrue(DatosJuego.leerTexto(quiz.findViewById(R.id.capaContenido)).contains("El perro ladra"));
		// Waits for "6", an answer of the second question only. Without this wait, responder would
		// search the first question's answers and throw.
		esperarPregunta(quiz, "6");
		responder(quiz, "8");
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
		assertEquals(2, DatosJuego.getEstadoTema());
	}

	@Test
	public void variosFallosEnUnaPreguntaCuentanUnoSolo() throws Exception {
		// Five questions at 80%: four hits pass, the second miss fails.
		ContentValues[] preguntas = new ContentValues[5];
		for (int i = 0; i < preguntas.length; i++) {
			// For i = 0 the answers are "1" (right) and "5" (wrong); for i = 1 they are "2" and
			// "6", and so on.
			preguntas[i] = DatosJuego.pregunta("¿Cuánto es " + i + " + 1?", "" + (i + 1), "" + (i + 1), "" + (i + 5));
		}
		Activity quiz = empezar(Preguntas.class, preguntas);
		// Two taps on the wrong "5" of the first question, then the right "1".
		responder(quiz, "5");
		responder(quiz, "5");
		responder(quiz, "1");
		esperarPregunta(quiz, "2");
		// After the double miss the test is still undecided at 0 and not failed at 22, because the
		// two taps counted as one miss.
		assertEquals(0, DatosJuego.getEstadoTest());
	}

	@Test
	public void unaPantallaRecreadaDibujaLaPreguntaAsuAncho() throws Exception {
		ActivityController<Activity> controller = Arranque.abrir(DatosJuego.prepararTest(Preguntas.class, 11, DatosJuego.pregunta("¿Qué animal ladra?", "Perro", "Perro", "Gato")));
		Arranque.pulsar(controller.get().findViewById(R.id.layoutBotonAccion));
		// The width is read before recreation, from the first child of the question bar, so the
		// recreated screen can be compared with it.
		int ancho = ((ViewGroup) controller.get().findViewById(R.id.barraPregunta01)).getChildAt(0).getWidth();

		Activity recreada = DatosJuego.recrear(controller);
		assertEquals(ancho, ((ViewGroup) recreada.findViewById(R.id.barraPregunta01)).getChildAt(0).getWidth());
	}

	/**
	 * The quiz of an app that gives a second to answer each question.
	 */
	public static class PreguntasConTiempo extends MyPreguntasActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Only the seconds per question are overridden, to 1.
			super.onCreate(savedInstanceState, new ParametrosApp() {
				@Override
				public int getSegundosParaContestarCadaPregunta() {
					return 1;
				}
			}, new ArrayList<PersonajeJuego>());
		}
	}

	@Test
	public void agotarElTiempoEsUnFalloQueConLimiteMenosUnoSuspende() throws Exception {
		// Two questions at 80% need both right, so the first miss fails the test (limit -1).
		Activity quiz = empezar(PreguntasConTiempo.class,
				DatosJuego.pregunta("¿Qué animal ladra?", "Perro", "Perro", "Gato"),
				DatosJuego.pregunta("¿Qué animal maúlla?", "Gato", "Perro", "Gato"));
		// Robolectric leaves the window's visibility at GONE, which keeps a chronometer still; on a
		// device the window turns visible as the screen shows.
		quiz.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// 1100 ms passes the one-second limit by 100 ms, which turns the first question into a
		// miss.
		Arranque.pasarTiempo(1100);
		DatosJuego.esperarResultado();

		// Compare 22 with the 21 of a passed test, and the topic state 1 with the 2 that the
		// all-correct test stores.
		assertEquals(22, DatosJuego.getEstadoTest());
		assertEquals(1, DatosJuego.getEstadoTema());
	}

	private static Activity empezar(Class<?> pantalla, ContentValues... preguntas) throws Exception {
		// The screen class is a parameter so the timed subclass can share this start.
		Activity quiz = Arranque.abrir(DatosJuego.prepararTest(pantalla, 11, preguntas)).get();
		Arranque.pulsar(quiz.findViewById(R.id.layoutBotonAccion));
		return quiz;
	}

	/**
	 * Taps the answer that reads texto.
	 */
	static void responder(Activity quiz, String texto) {
		LinearLayout respuestas = quiz.findViewById(R.id.linearLayoutRespuestas);
		// Each answer is a group whose whole text is compared with texto, so a partial match does
		// not count.
		for (int i = 0; i < respuestas.getChildCount(); i++) {
			ViewGroup respuesta = (ViewGroup) respuestas.getChildAt(i);
			if (DatosJuego.leerTexto(respuesta).equals(texto)) {
				Arranque.pulsar(respuesta);
				return;
			}
		}
		// Failing here stops a test at the tap, instead of later at a confusing state check.
		throw new AssertionError("No hay respuesta " + texto);
	}

	private static void esperarPregunta(final Activity quiz, final String respuesta) throws Exception {
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				// This is a substring test over the whole answer row, so a wait for "6" would also
				// end on "16".
				return DatosJuego.leerTexto(quiz.findViewById(R.id.linearLayoutRespuestas)).contains(respuesta);
			}
		});
	}
}
