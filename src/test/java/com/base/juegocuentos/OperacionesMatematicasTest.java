/*
 * Checks the sums and multiplication games on screen and in their models. The two screen tests
 * prepare a question whose text is the operation, start play, drop digit tiles from the pool onto
 * the answer cells and expect the passed state 21. The model tests build
 * OperacionMatematicaSumaResta and OperacionMatematicaMultiplicacion from a Pregunta and compare
 * their result rows and terms, once under an English and once under a German default language.
 * Pool tiles are recognised by the drawable behind their background, whose name BotonCaracter
 * turns into the character shown.
 */
package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.juegos.MyOperacionMatematicaMultiplicacionActivity;
import com.base.juegocuentos.activity.juegos.MyOperacionMatematicaSumaRestaActivity;
import com.base.juegocuentos.persistence.BotonCaracter;
import com.base.juegocuentos.persistence.OperacionMatematicaMultiplicacion;
import com.base.juegocuentos.persistence.OperacionMatematicaSumaResta;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.Pregunta;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Locale;

public class OperacionesMatematicasTest extends PruebaApp {

	/**
	 * The sums game as an app subclasses it.
	 */
	public static class SumaResta extends MyOperacionMatematicaSumaRestaActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	/**
	 * The multiplication game as an app subclasses it.
	 */
	public static class Multiplicacion extends MyOperacionMatematicaMultiplicacionActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	@Test
	public void completarLaSumaApruebaElTest() throws Exception {
		// 12 + 3.5 gives 15,5, so the four tiles 1, 5, the comma and 5 are dropped on the answer
		// row in turn.
		Activity juego = empezar(SumaResta.class, "12 + 3.5");
		completar(juego, "15,5", R.id.stackPanelRespuesta01);
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
	}

	@Test
	public void completarLaMultiplicacionApruebaElTest() throws Exception {
		Activity juego = empezar(Multiplicacion.class, "25 x 12");
		// The rows are concatenated: 25 times 2 gives 50, 25 times 1 gives 25 in the shifted row,
		// and the product is 300, so 50, 25 and 300 give 5025300.
		completar(juego, "5025300", R.id.stackPanelRespuesta01, R.id.stackPanelRespuesta02, R.id.stackPanelRespuesta03);
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
	}

	/**
	 * Results are written with a decimal comma and no grouping whatever the device's language, and
	 * every term is padded so that its units stand in the result's column.
	 */
	@Test
	public void lasSumasYRestasSeAlineanEnCualquierIdioma() {
		enCadaIdioma(() -> {
			// 3.5 is written 3,5, and 12 is padded with two x so that its units stand above the
			// units of 15,5.
			assertSumaResta("12 + 3.5", "15,5", "12xx", "3,5");
			// Both terms have two decimals, so the result keeps them as 3,00.
			assertSumaResta("1.25 + 1.75", "3,00", "1,25", "1,75");
			assertSumaResta("12345 + 1", "12346", "12345", "1");
			assertSumaResta("3 - 5", "-2", "3", "5");
		});
	}

	/**
	 * A two-digit multiplier gives a partial product per digit, the second shifted by one gap;
	 * any other multiplier gives only the product.
	 */
	@Test
	public void lasMultiplicacionesDanSusFilasEnCualquierIdioma() {
		enCadaIdioma(() -> {
			// 125 times 2 gives 250, 125 times 1 is shifted one gap as 125x, and the product is
			// 1500.
			assertMultiplicacion("125 x 12", "250", "125x", "1500");
			// The partial rows use the digits without the point: 25 times 5 gives 125 and 25 times
			// 1 gives 25x, while the product keeps its decimals as 3,75.
			assertMultiplicacion("2.5 x 1.5", "125", "25x", "3,75");
			// 12 times 0 is written 00, one zero per digit of 12; 12 times 3 gives 36x and the
			// product is 360.
			assertMultiplicacion("12 x 30", "00", "36x", "360");
			// With a one-digit multiplier row 1 holds the product, 3,0, and the other rows are
			// empty.
			assertMultiplicacion("1.5 x 2", "3,0", "", "");
			assertMultiplicacion("123 x 456", "56088", "", "");
			// A sum given to the multiplication model yields the same padded first term as the
			// sums model, 12xx.
			assertEquals("12xx", new OperacionMatematicaMultiplicacion(crearPregunta("12 + 3.5")).getPrimerTermino());
		});
	}

	/**
	 * Runs the checks with an English and then a German device's default language, and restores
	 * the test's own.
	 */
	private static void enCadaIdioma(Runnable comprobaciones) {
		// The test's own default language is kept so that finally can restore it even if a check
		// fails.
		Locale idioma = Locale.getDefault();
		try {
			for (Locale otro : new Locale[] {Locale.ENGLISH, Locale.GERMAN}) {
				Locale.setDefault(otro);
				comprobaciones.run();
			}
		} finally {
			Locale.setDefault(idioma);
		}
	}

	private static void assertSumaResta(String operacion, String resultado, String... terminos) {
		OperacionMatematicaSumaResta sumaResta = new OperacionMatematicaSumaResta(crearPregunta(operacion));
		assertEquals(operacion, resultado, sumaResta.getCaracteresNumerosRespuesta01());
		// The number of terms must equal the count of expected terms before each one is compared.
		assertEquals(operacion, terminos.length, sumaResta.getNumeroTerminos());
		for (int i = 0; i < terminos.length; i++) {
			assertEquals(operacion, terminos[i], sumaResta.getTermino(i));
		}
	}

	private static void assertMultiplicacion(String operacion, String... filas) {
		OperacionMatematicaMultiplicacion multiplicacion = new OperacionMatematicaMultiplicacion(crearPregunta(operacion));
		assertEquals(operacion, filas[0], multiplicacion.getCaracteresNumerosRespuesta01());
		assertEquals(operacion, filas[1], multiplicacion.getCaracteresNumerosRespuesta02());
		assertEquals(operacion, filas[2], multiplicacion.getCaracteresNumerosRespuesta03());
	}

	private static Pregunta crearPregunta(String operacion) {
		Pregunta pregunta = new Pregunta();
		pregunta.setPregunta(operacion);
		return pregunta;
	}

	private static Activity empezar(Class<?> pantalla, String operacion) throws Exception {
		// Prepares the rows with the integer 20 and one question whose text is the operation, then
		// taps the action button so that play starts.
		Activity juego = Arranque.abrir(DatosJuego.prepararTest(pantalla, 20, DatosJuego.pregunta(operacion, ""))).get();
		Arranque.pulsar(juego.findViewById(R.id.layoutBotonAccion));
		return juego;
	}

	/**
	 * Drops on each answer cell, in order, a tile of the pool that shows the cell's digit. The
	 * screen may have placed some tiles itself: their cells ignore the drop.
	 */
	private static void completar(Activity juego, String digitos, int... filas) {
		// casilla counts the tagged cells across all rows, and each tagged cell takes the next
		// character of digitos.
		int casilla = 0;
		for (int fila : filas) {
			ViewGroup casillas = juego.findViewById(fila);
			for (int i = 0; i < casillas.getChildCount(); i++) {
				View destino = casillas.getChildAt(i);
				// Untagged children take no digit and are skipped.
				if (destino.getTag() == null) {
					continue;
				}
				View ficha = buscarFicha(juego, "" + digitos.charAt(casilla++));
				// When no pool tile shows the character, the cell is left as it is yet still
				// counted.
				if (ficha != null) {
					DatosJuego.soltar(ficha, destino);
				}
			}
		}
		// Every character must have met a tagged cell: 15,5 needs four cells, and 5025300 needs
		// seven over three rows.
		assertEquals(digitos.length(), casilla);
	}

	private static View buscarFicha(Activity juego, String caracter) {
		ViewGroup fichas = juego.findViewById(R.id.stackPanelNumerosAMover);
		for (int i = 0; i < fichas.getChildCount(); i++) {
			int imagen = shadowOf(fichas.getChildAt(i).getBackground()).getCreatedFromResId();
			String nombre = juego.getResources().getResourceEntryName(imagen);
			// The drawable's name is letra_ followed by a key, which BotonCaracter turns into the
			// character the tile shows.
			if (BotonCaracter.convierteClaveACaracter(nombre.substring("letra_".length())).equals(caracter)) {
				return fichas.getChildAt(i);
			}
		}
		// Null when no tile in the pool shows the character.
		return null;
	}
}
