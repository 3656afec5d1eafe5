/*
 * Plays the series of operations. Each question gives a list of values, the operations between
 * them and a last value. The game places the first value in the box tagged "0", and tiles for the
 * rest lie in four trays. completar checks that first value and drags each later value's tile,
 * from whichever tray holds it, onto the next empty box. esperarSerie waits for the next
 * question's series before it is filled. getFichas counts the tiles across all four trays.
 */
package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.juegos.MySerieDeOperacionesActivity;
import com.base.juegocuentos.persistence.PersonajeJuego;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class SerieDeOperacionesTest extends PruebaApp {

	/**
	 * The series of operations as an app subclasses it.
	 */
	public static class Serie extends MySerieDeOperacionesActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	/**
	 * The first tray holds six of the nine tiles, so some of those dragged come from the second;
	 * the second question's trays hold its own tiles alone.
	 */
	@Test
	public void completarCadaSerieApruebaElTest() throws Exception {
		// The first series has eight values joined by seven "+2"; the second is 10 - 5 = 5, then 5
		// + 1 = 6.
		Activity juego = empezar(
				DatosJuego.pregunta("", "", "2,4,6,8,10,12,14,16", "+2,+2,+2,+2,+2,+2,+2", "5"),
				DatosJuego.pregunta("", "", "10,5,6", "-5,+1", "4"));
		completar(juego, "2", "4", "6", "8", "10", "12", "14", "16");
		// Without this wait, completar's first check could read the previous series' "2" in box
		// "0".
		esperarSerie(juego, "10");
		// Read before any drag of the second question, so it counts only the tiles dealt for it.
		assertEquals(3, getFichas(juego));
		completar(juego, "10", "5", "6");
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
	}

	/**
	 * A wrong tile leaves its box empty, and the miss fails a test of one question.
	 */
	@Test
	public void unaFichaEquivocadaCuentaComoFallo() throws Exception {
		// With 3 and "+2" the right second value is 5, so the "7" dropped in box 1 is wrong.
		Activity juego = empezar(DatosJuego.pregunta("", "", "3,5", "+2", "7"));
		ViewGroup cuerpo = juego.findViewById(R.id.cuerpoCentralRelativeLayout);
		ViewGroup casilla = DatosJuego.casillaVacia(cuerpo, 1);
		DatosJuego.soltarEnContenedor(DatosJuego.conTexto("7", getBandejas(juego)), casilla);
		DatosJuego.esperarResultado();

		// The wrong tile is not kept, so box 1 still reads empty after the result.
		assertEquals("", DatosJuego.leerTexto(casilla));
		assertEquals(22, DatosJuego.getEstadoTest());
	}

	private static Activity empezar(ContentValues... preguntas) throws Exception {
		Activity juego = Arranque.abrir(DatosJuego.prepararTest(Serie.class, 0, preguntas)).get();
		Arranque.pulsar(juego.findViewById(R.id.layoutBotonAccion));
		return juego;
	}

	/**
	 * Drags the tile of each value after the first, which the game has placed, onto its box.
	 */
	private static void completar(Activity juego, String... valores) {
		ViewGroup cuerpo = juego.findViewById(R.id.cuerpoCentralRelativeLayout);
		assertEquals(valores[0], DatosJuego.leerTexto(cuerpo.findViewWithTag("0")));
		// Starts at 1 because value 0 is already in its box.
		for (int i = 1; i < valores.length; i++) {
			ViewGroup casilla = DatosJuego.casillaVacia(cuerpo, i);
			// All four trays are searched, since a value's tile may lie in any of them.
			DatosJuego.soltarEnContenedor(DatosJuego.conTexto(valores[i], getBandejas(juego)), casilla);
			assertEquals(valores[i], DatosJuego.leerTexto(casilla));
		}
	}

	private static void esperarSerie(final Activity juego, final String primerValor) throws Exception {
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup cuerpo = juego.findViewById(R.id.cuerpoCentralRelativeLayout);
				// Box "0" may be missing while the next question is set up, hence the null check
				// before reading it.
				return cuerpo.findViewWithTag("0") != null && DatosJuego.leerTexto(cuerpo.findViewWithTag("0")).equals(primerValor);
			}
		});
	}

	private static ViewGroup[] getBandejas(Activity juego) {
		return new ViewGroup[] {juego.findViewById(R.id.stackPanelCasillasAMover01), juego.findViewById(R.id.stackPanelCasillasAMover02),
				juego.findViewById(R.id.stackPanelCasillasAMover03), juego.findViewById(R.id.stackPanelCasillasAMover04)};
	}

	private static int getFichas(Activity juego) {
		int fichas = 0;
		for (ViewGroup bandeja : getBandejas(juego)) {
			// Every child of each tray counts, whatever its visibility.
			fichas += bandeja.getChildCount();
		}
		return fichas;
	}
}
