/*
 * Plays word-picture matching with one question, where the first list names pictures and the
 * second lists their words. The test drops each word, found by its shown text, on the i-th empty
 * box in turn and checks what the box reads. It then waits for the result and expects the pass
 * state.
 */
package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.juegos.MyRelacionarElementosImagenesActivity;
import com.base.juegocuentos.persistence.PersonajeJuego;

import org.junit.Test;

import java.util.ArrayList;

public class RelacionarElementosImagenesTest extends PruebaApp {

	/**
	 * The matching of words with pictures as an app subclasses it.
	 */
	public static class Imagenes extends MyRelacionarElementosImagenesActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	/**
	 * A word stored as a file name is dragged as its text, and its box then reads the same.
	 */
	@Test
	public void soltarCadaPalabraEnLaCasillaDeSuImagenApruebaElTest() throws Exception {
		Activity juego = Arranque.abrir(DatosJuego.prepararTest(Imagenes.class, 18, DatosJuego.pregunta("Une cada palabra con su dibujo", "",
				"imagen_ancla,imagen_barco,imagen_loro", "Ancla,Barco_pirata,Loro"))).get();
		Arranque.pulsar(juego.findViewById(R.id.layoutBotonAccion));
		ViewGroup cuerpo = juego.findViewById(R.id.cuerpoCentralRelativeLayout);
		// Index i pairs each word with the i-th picture of the first list. The middle entry is the
		// underscored "Barco_pirata" as shown.
		String[] palabras = {"Ancla", "Barco pirata", "Loro"};
		for (int i = 0; i < palabras.length; i++) {
			// The box is found before the drop and kept, so the check after the drop reads that
			// same box.
			ViewGroup casilla = DatosJuego.casillaVacia(cuerpo, i);
			DatosJuego.soltarEnContenedor(DatosJuego.conTexto(palabras[i], cuerpo), casilla);
			assertEquals(palabras[i], DatosJuego.leerTexto(casilla));
		}
		DatosJuego.esperarResultado();

		// 21 is the state these tests expect once every question is passed.
		assertEquals(21, DatosJuego.getEstadoTest());
	}
}
