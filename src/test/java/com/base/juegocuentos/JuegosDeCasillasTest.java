/*
 * Runs the word-marking, cell-set and trace-the-path screens through subclasses that call the
 * library's onCreate overloads with the app's parameters and an empty character list, and starts
 * one game through the overload without characters. Each screen test prepares its question rows
 * with DatosJuego.prepararTest, opens the activity, taps the action button to start play, then
 * taps the right words or cells and waits for the stored result. The expected state is 21, the
 * state the map screens draw as passed. Two further tests drive MarcacionDePalabras and
 * TrazaElCamino directly on a Pregunta, with no screen.
 */
package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;
import com.base.juegocuentos.activity.juegos.MyMarcacionDePalabrasActivity;
import com.base.juegocuentos.activity.juegos.MySeleccionaUnConjuntoDeCasillasActivity;
import com.base.juegocuentos.activity.juegos.MyTrazaElCaminoActivity;
import com.base.juegocuentos.bd.PreguntaBD;
import com.base.juegocuentos.persistence.MarcacionDePalabras;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.TrazaElCamino;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The word-marking, cell-set and trace-the-path games, each as an app subclasses it.
 */
public class JuegosDeCasillasTest extends PruebaApp {

	public static class Marcacion extends MyMarcacionDePalabrasActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// The empty list means the screen starts with no side characters, as in the other two
			// subclasses.
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	public static class Casillas extends MySeleccionaUnConjuntoDeCasillasActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	public static class Camino extends MyTrazaElCaminoActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	/**
	 * A game of an app's own that starts through the overload without side characters.
	 */
	public static class SinPersonajes extends MyJuegoActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), this, this);
			// The cell-set game's layout is loaded before setParametrosJuego, so the parameters
			// are applied to a screen that already has its views.
			setContentView(R.layout.activity_selecciona_un_conjunto_de_casillas);
			setParametrosJuego();
		}
	}

	@Test
	public void unJuegoSinPersonajesSeMuestra() throws Exception {
		// No question rows are prepared here; the check is only that the screen did not finish
		// itself while starting.
		Activity juego = Arranque.abrir(new Intent(RuntimeEnvironment.getApplication(), SinPersonajes.class)).get();
		assertFalse(juego.isFinishing());
	}

	@Test
	public void marcarLasPalabrasApruebaElTest() throws Exception {
		// The sentence is split into word views; both solution words, perro and gato, must be
		// tapped.
		Activity juego = empezar(Marcacion.class, pregunta("Marca los animales", "El perro y el gato, juegan.", "perro gato"));
		pulsarPalabra(juego, "perro");
		// A right word that is not the last leaves the top bar working.
		assertTrue(juego.findViewById(R.id.buttonCerrar).isEnabled());
		// The view's text keeps the sentence's comma, and the game still takes it as the solution
		// gato, as lasPalabrasSeReconocenSinSusSignos shows.
		pulsarPalabra(juego, "gato,");
		// The result is stored after the last right word, so the state is read only once the wait
		// ends.
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
	}

	@Test
	public void marcarLasCasillasApruebaElTest() throws Exception {
		Activity juego = empezar(Casillas.class, pregunta("Marca los pares", "1 2 3 4 5", "2 4"));
		pulsarCasilla(juego, "2");
		// After 2 is tapped only 4 is left of the two solutions, so the countdown bar reads 1
		// casilla.
		assertTrue(DatosJuego.leerTexto(juego.findViewById(R.id.linearLayoutCuentaAtras)).contains("1 casilla."));
		pulsarCasilla(juego, "4");
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
	}

	/**
	 * After a rotation the question's header is drawn as wide as before.
	 */
	@Test
	public void unaPantallaRecreadaDibujaLaPreguntaAsuAncho() throws Exception {
		// The controller is kept so that the same activity can be recreated; the tap on the action
		// button starts play as in empezar.
		ActivityController<Activity> controller = Arranque.abrir(DatosJuego.prepararTest(Casillas.class, 11, pregunta("Marca los pares", "1 2 3 4 5", "2 4")));
		Arranque.pulsar(controller.get().findViewById(R.id.layoutBotonAccion));
		// The width is measured on the first screen so that it can be compared after recreation.
		int ancho = ((ViewGroup) controller.get().findViewById(R.id.stackEncabezadoPregunta)).getChildAt(0).getWidth();

		Activity recreada = DatosJuego.recrear(controller);
		assertEquals(ancho, ((ViewGroup) recreada.findViewById(R.id.stackEncabezadoPregunta)).getChildAt(0).getWidth());
	}

	/**
	 * Each question plays its own route from its own start.
	 */
	@Test
	public void llegarAlFinalDeCadaCaminoApruebaElTest() throws Exception {
		// Routes trace as x-y with abajo raising y: from 0-1, 2 derecha gives 2-1 and 2 abajo
		// gives 2-3; from 4-4, 3 izquierda gives 1-4 and 1 arriba gives 1-3.
		final Activity juego = empezar(Camino.class,
				camino("Sigue el camino", "2 derecha,2 abajo", "0-1"),
				camino("Vuelve al barco", "3 izquierda,1 arriba", "4-4"));
		pulsarCasilla(juego, "2-3");
		// The header shows the second question in capitals once it is on screen, so the next tap
		// lands on the second board.
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return DatosJuego.leerTexto(juego.findViewById(R.id.stackEncabezadoPregunta)).equals("VUELVE AL BARCO");
			}
		});
		pulsarCasilla(juego, "1-3");
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
	}

	@Test
	public void lasPalabrasSeReconocenSinSusSignos() {
		Pregunta pregunta = new Pregunta();
		pregunta.setPregunta2("¿El perro, el gato y el pez?");
		pregunta.setRespuestaPosible(0, "perro gato pez");
		MarcacionDePalabras marcacion = new MarcacionDePalabras(pregunta, 1000);

		assertFalse(marcacion.haMarcadoAlgunaPalabra());
		// The comma is dropped before matching, so perro, counts, and the word is then reported as
		// already marked.
		assertTrue(marcacion.isSolucion("perro,"));
		assertTrue(marcacion.haMarcadoAlgunaPalabra());
		assertTrue(marcacion.isPalabraYaAcertada("perro,"));
		// With its signs dropped this word is El, which is not among the solutions.
		assertFalse(marcacion.isSolucion("¿El"));
		assertTrue(marcacion.isSolucion("pez?"));
		// Perro and pez are marked and gato remains, so one cell is left.
		assertEquals(1, marcacion.getNumeroCasillasQueQuedaPorAcertar());
		assertFalse(marcacion.estanTodasLasSolucionesContestadas());
		assertTrue(marcacion.isSolucion("gato"));
		assertTrue(marcacion.estanTodasLasSolucionesContestadas());
	}

	@Test
	public void elCaminoAcabaDondeLlevanSusPasos() {
		Pregunta pregunta = new Pregunta();
		// Steps are separated by commas and trimmed, each a count followed by a direction; answer
		// 1 holds the start as x-y.
		pregunta.setRespuestaPosible(0, "1 izquierda, 3 abajo, 2 izquierda, 1 arriba");
		pregunta.setRespuestaPosible(1, "5-2");
		TrazaElCamino camino = new TrazaElCamino(pregunta, 1000);

		assertEquals(5, camino.getPuntoInicioX());
		assertEquals(2, camino.getPuntoInicioY());
		// From 5-2: 1 izquierda gives 4-2, 3 abajo gives 4-5, 2 izquierda gives 2-5 and 1 arriba
		// gives 2-4.
		assertEquals("2-4", camino.getPuntoFinal());
		assertEquals(Arrays.asList("1 izquierda", "3 abajo", "2 izquierda", "1 arriba"), camino.getIndicaciones());
	}

	private static Activity empezar(Class<?> pantalla, ContentValues... preguntas) throws Exception {
		// Prepares the rows with the integer 11 and the given questions, opens the screen and taps
		// the action button so that play starts.
		Activity juego = Arranque.abrir(DatosJuego.prepararTest(pantalla, 11, preguntas)).get();
		Arranque.pulsar(juego.findViewById(R.id.layoutBotonAccion));
		return juego;
	}

	private static ContentValues pregunta(String pregunta, String texto, String soluciones) {
		// The question has an empty second field and the solutions; the sentence or item list goes
		// into PREGUNTA2, whose words become the tappable views.
		ContentValues valores = DatosJuego.pregunta(pregunta, "", soluciones);
		valores.put(PreguntaBD.PREGUNTA2, texto);
		return valores;
	}

	private static ContentValues camino(String pregunta, String ruta, String inicio) {
		// The route and the start cell are passed in the same order as answers 0 and 1 in
		// elCaminoAcabaDondeLlevanSusPasos.
		return DatosJuego.pregunta(pregunta, "", ruta, inicio);
	}

	private static void pulsarPalabra(Activity juego, String palabra) {
		ViewGroup frase = juego.findViewById(R.id.stackPanelFrase01);
		// Each word view's whole text is compared, punctuation included; when nothing matches the
		// test fails at once with the missing word.
		for (int i = 0; i < frase.getChildCount(); i++) {
			if (DatosJuego.leerTexto(frase.getChildAt(i)).equals(palabra)) {
				pulsar(frase.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("No hay palabra " + palabra);
	}

	/**
	 * Taps the board's cell that carries the tag.
	 */
	private static void pulsarCasilla(Activity juego, String tag) {
		// The tag is the item's text on the cell-set board, such as 2, or the x-y cell on the path
		// board.
		Arranque.pulsar(juego.findViewById(R.id.linearLayoutCasillas).findViewWithTag(tag));
	}

	/**
	 * Taps the view, or the first view inside it that answers to taps, as a finger does.
	 */
	private static void pulsar(View view) {
		// Descends through first children until one has a click listener; the view passed in, or
		// one of its first descendants, must have one.
		while (!view.hasOnClickListeners()) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		Arranque.pulsar(view);
	}
}
