package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.juegos.MyOrganizarPorGruposActivity;
import com.base.juegocuentos.persistence.PersonajeJuego;

import org.junit.Test;

import java.util.ArrayList;

public class OrganizarPorGruposTest extends PruebaApp {

	/**
	 * The group-sorting game as an app subclasses it.
	 */
	public static class OrganizarPorGrupos extends MyOrganizarPorGruposActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	@Test
	public void clasificarTodosLosElementosApruebaElTest() throws Exception {
		Activity juego = empezar(
				DatosJuego.pregunta("Separa animales y frutas", "", "Animales,perro,gato", "Frutas,pera"),
				DatosJuego.pregunta("", "", "Colores, rojo", "Números, dos, tres"));
		llevar(juego, "perro", "A");
		llevar(juego, "pera", "B");
		llevar(juego, "gato", "A");
		llevar(juego, "dos", "B");
		llevar(juego, "rojo", "A");
		llevar(juego, "tres", "B");
		DatosJuego.esperarResultado();

		assertEquals(21, DatosJuego.getEstadoTest());
	}

	/**
	 * An item dropped on the other group stays to sort; two such drops on one question are one
	 * miss, which fails the only question once it is sorted.
	 */
	@Test
	public void soltarEnElOtroGrupoCuentaUnFallo() throws Exception {
		Activity juego = empezar(DatosJuego.pregunta("Separa animales y frutas", "", "Animales,perro,gato", "Frutas,pera"));
		llevar(juego, "perro", "B");
		llevar(juego, "perro", "B");
		assertFalse(DatosJuego.leerTexto(getCuerpo(juego).findViewWithTag("B")).contains("perro"));

		llevar(juego, "perro", "A");
		llevar(juego, "pera", "B");
		llevar(juego, "gato", "A");
		DatosJuego.esperarResultado();

		assertEquals(22, DatosJuego.getEstadoTest());
		assertTrue(DatosJuego.leerTexto(juego.getWindow().getDecorView()).contains(juego.getString(R.string.Fallos) + ": 1"));
	}

	private static Activity empezar(ContentValues... preguntas) throws Exception {
		Activity juego = Arranque.abrir(DatosJuego.prepararTest(OrganizarPorGrupos.class, 1, preguntas)).get();
		Arranque.pulsar(juego.findViewById(R.id.layoutBotonAccion));
		return juego;
	}

	/**
	 * Drags the item still to sort onto the frame of group "A" or "B", once its question shows.
	 */
	private static void llevar(final Activity juego, final String elemento, String grupo) throws Exception {
		Arranque.esperar(() -> buscar(juego, elemento) != null);
		DatosJuego.soltarEnContenedor(buscar(juego, elemento), (ViewGroup) getCuerpo(juego).findViewWithTag(grupo));
	}

	/**
	 * The button of the item still to sort, null when there is none.
	 */
	private static View buscar(Activity juego, String elemento) {
		ViewGroup cuerpo = getCuerpo(juego);
		for (int i = 0; i < cuerpo.getChildCount(); i++) {
			View view = cuerpo.getChildAt(i);
			if (view.getTag() != null && ((String) view.getTag()).matches("\\d+") && DatosJuego.leerTexto(view).equals(elemento)) {
				return view;
			}
		}
		return null;
	}

	private static ViewGroup getCuerpo(Activity juego) {
		return juego.findViewById(R.id.cuerpoCentralRelativeLayout);
	}
}
