/*
 * Plays word-to-word matching with one question: things, then what each has, then a
 * comma-separated explanation with one entry per pair in the same order. The test drops each word
 * on the i-th empty box and expects the box to read the pair's explanation in place of the word.
 * After all three drops it waits for the result and expects the pass state 21.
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
import com.base.juegocuentos.activity.juegos.MyRelacionarElementosPalabrasActivity;
import com.base.juegocuentos.bd.PreguntaBD;
import com.base.juegocuentos.persistence.PersonajeJuego;

import org.junit.Test;

import java.util.ArrayList;

public class RelacionarElementosPalabrasTest extends PruebaApp {

	/**
	 * The matching of words with words as an app subclasses it.
	 */
	public static class Palabras extends MyRelacionarElementosPalabrasActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	/**
	 * Each box then shows the explanation of its pair.
	 */
	@Test
	public void soltarCadaPalabraJuntoASuParejaApruebaElTest() throws Exception {
		ContentValues pregunta = DatosJuego.pregunta("Une cada cosa con lo que tiene", "", "Barco,Loro,Cofre", "Velas,Plumas,Oro");
		// The order follows the pairs: "Navega" for Barco-Velas, "Habla" for Loro-Plumas, "Se
		// abre" for Cofre-Oro.
		pregunta.put(PreguntaBD.EXPLICACION, "Navega,Habla,Se abre");
		Activity juego = Arranque.abrir(DatosJuego.prepararTest(Palabras.class, 18, pregunta)).get();
		Arranque.pulsar(juego.findViewById(R.id.layoutBotonAccion));
		ViewGroup cuerpo = juego.findViewById(R.id.cuerpoCentralRelativeLayout);
		String[] palabras = {"Barco", "Loro", "Cofre"};
		String[] explicaciones = {"Navega", "Habla", "Se abre"};
		for (int i = 0; i < palabras.length; i++) {
			ViewGroup casilla = DatosJuego.casillaVacia(cuerpo, i);
			DatosJuego.soltarEnContenedor(DatosJuego.conTexto(palabras[i], cuerpo), casilla);
			// For example, after "Barco" is dropped, the box reads "Navega" and not "Barco".
			assertEquals(explicaciones[i], DatosJuego.leerTexto(casilla));
		}
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
	}
}
