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
import com.base.juegocuentos.activity.juegos.MyOrdenacionActivity;
import com.base.juegocuentos.persistence.PersonajeJuego;

import org.junit.Test;

import java.util.ArrayList;

public class OrdenacionTest extends PruebaApp {

	/**
	 * The ordering game as an app subclasses it.
	 */
	public static class Ordenacion extends MyOrdenacionActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	@Test
	public void ordenarTodosLosTerminosApruebaElTest() throws Exception {
		Activity juego = empezar(
				DatosJuego.pregunta("Ordena los números", "", "UNO,DOS,TRES"),
				DatosJuego.pregunta("Ordena los días", "", "LUNES, MARTES"));
		colocar(juego, "UNO", 0);
		colocar(juego, "DOS", 1);
		colocar(juego, "TRES", 2);
		colocar(juego, "LUNES", 0);
		colocar(juego, "MARTES", 1);
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
	}

	/**
	 * DOS is given in its place; filling the other two places the wrong way round is one miss,
	 * which fails the only question.
	 */
	@Test
	public void losTerminosDadosEmpiezanColocadosYUnOrdenMalCuentaUnFallo() throws Exception {
		Activity juego = empezar(DatosJuego.pregunta("Ordena los números", "", "UNO,DOS,TRES", "DOS"));
		assertEquals("DOS", DatosJuego.leerTexto(getFila(juego, R.id.stackPanelCasillasSolucion01).getChildAt(1)));
		assertEquals(-1, buscar(juego, "DOS"));

		colocar(juego, "TRES", 0);
		colocar(juego, "UNO", 2);
		DatosJuego.esperarResultado();

		assertEquals(22, DatosJuego.getEstadoTest());
		assertTrue(DatosJuego.leerTexto(juego.getWindow().getDecorView()).contains(juego.getString(R.string.Fallos) + ": 1"));
	}

	private static Activity empezar(ContentValues... preguntas) throws Exception {
		Activity juego = Arranque.abrir(DatosJuego.prepararTest(Ordenacion.class, 1, preguntas)).get();
		Arranque.pulsar(juego.findViewById(R.id.layoutBotonAccion));
		return juego;
	}

	/**
	 * Drags the term from the row of terms to move to the place of the answer row, once its
	 * question shows.
	 */
	private static void colocar(final Activity juego, final String termino, int lugar) throws Exception {
		Arranque.esperar(() -> buscar(juego, termino) >= 0);
		View origen = getFila(juego, R.id.stackPanelCasillasAMover01).getChildAt(buscar(juego, termino));
		DatosJuego.soltarEnContenedor(origen, (ViewGroup) getFila(juego, R.id.stackPanelCasillasSolucion01).getChildAt(lugar));
	}

	/**
	 * The cell of the row of terms to move that shows the term, -1 when none does.
	 */
	private static int buscar(Activity juego, String termino) {
		LinearLayout fila = getFila(juego, R.id.stackPanelCasillasAMover01);
		for (int i = 0; i < fila.getChildCount(); i++) {
			if (fila.getChildAt(i).getVisibility() == View.VISIBLE && DatosJuego.leerTexto(fila.getChildAt(i)).equals(termino)) {
				return i;
			}
		}
		return -1;
	}

	private static LinearLayout getFila(Activity juego, int id) {
		return juego.findViewById(id);
	}
}
