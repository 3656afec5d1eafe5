/*
 * Exercises the map screen and the card table behind it: which cards open a game, clearing the
 * map, characters drawn per completed card, the dialog once all are done, and special cards. Every
 * test reads and writes the app database through one FichasMapaDAO, so states set here are what
 * each newly built map screen draws. The asserts fix the states: 0 opens a game, 1 is locked, and
 * 2 is a done card that opening the specials leaves as it is.
 */
package com.app.city.diferencias.piratas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.city.diferencias.piratas.activity.MapaVerticalJuegosActivity;
import com.app.city.diferencias.piratas.activity.juegos.EncuentraDiferenciasActivity;
import com.base.juegocuentos.bd.AccesoBD;
import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.persistence.FichaMapa;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class MapaTest extends PruebaApp {

	private final FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(RuntimeEnvironment.getApplication());

	@Test
	public void elMapaAbreElJuegoDeUnaFichaDisponibleYLimpiaElMapa() throws Exception {
		Activity principal = Arranque.siguiente(Arranque.lanzar().get()).get();
		principal.findViewById(R.id.buttonJugar).performClick();
		Activity mapa = Arranque.siguiente(principal).get();
		List<View> fichas = Arranque.getFichas(mapa);
		assertEquals(10, fichas.size());

		// Index 3 starts no activity while index 1 below does, which separates a locked card from
		// an open one.
		fichas.get(3).performClick();
		assertNull(shadowOf(mapa).getNextStartedActivity());

		fichas.get(1).performClick();
		Intent juego = shadowOf(mapa).getNextStartedActivity();
		assertEquals(EncuentraDiferenciasActivity.class.getName(), juego.getComponent().getClassName());
		// List index 1 carries card id 2.
		assertEquals(2, ((FichaMapa) juego.getSerializableExtra("fichaMapaSeleccionado")).getId());

		// A done card and an extra opened card are set before clearing. Afterwards only ids 1 to 3
		// are at 0 and every other card is at 1, so both changes are undone.
		fichasMapaDAO.setFichaRealizado(1);
		fichasMapaDAO.setFichaDisponible(7);
		pulsarOk(botonLimpiar(mapa));
		for (FichaMapa ficha : fichasMapaDAO.getFichas()) {
			assertEquals(ficha.getId() <= 3 ? 0 : 1, ficha.getEstado());
		}
	}

	@Test
	public void cadaDosFichasRealizadasApareceOtroPersonaje() {
		// With no card done one character shows, then one more per two done cards: 2 done gives 2,
		// and 8 done gives 1 + 8 / 2 = 5.
		assertEquals(1, numeroPersonajes());
		fichasMapaDAO.setFichaRealizado(1);
		fichasMapaDAO.setFichaRealizado(2);
		assertEquals(2, numeroPersonajes());
		for (int id = 3; id <= 8; id++) {
			fichasMapaDAO.setFichaRealizado(id);
		}
		assertEquals(5, numeroPersonajes());
	}

	@Test
	public void conTodasLasFichasRealizadasElMapaOfreceEmpezarDeNuevo() {
		for (FichaMapa ficha : fichasMapaDAO.getFichas()) {
			fichasMapaDAO.setFichaRealizado(ficha.getId());
		}
		// Building the screen with every card done is enough to raise the dialog; no press is
		// needed.
		Robolectric.buildActivity(MapaVerticalJuegosActivity.class).setup();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.MapaCompletado), shadowOf(dialogo).getTitle());
		Arranque.pulsar(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
		// Accepting leaves the map as clearing does: card 3 open, card 4 locked.
		assertEquals(0, fichasMapaDAO.getFicha(3).getEstado());
		assertEquals(1, fichasMapaDAO.getFicha(4).getEstado());
	}

	@Test
	public void lasFichasEspecialesSeAbrenSoloAlCompletarLasDemasYSinDeshacerLasRealizadas() {
		// There is no card 11 yet, so the lookup returns a card with id 0 rather than null.
		assertEquals(0, fichasMapaDAO.getFicha(11).getId());
		fichasMapaDAO.reiniciarEstados(10);
		// After reiniciarEstados(10) the search for a locked card also comes back with id 0.
		assertEquals(0, fichasMapaDAO.getPrimeraFichaNoDisponible().getId());
		// Two special cards: 11 locked and 12 done.
		new AccesoBD(RuntimeEnvironment.getApplication(), null).getConexionBD()
				.execSQL("INSERT INTO FichasMapa (idFichaMapa, texto, estado, fichaEspecial) VALUES (?, 'X', 1, 1), (?, 'Y', 2, 1)", new Object[] {11, 12});
		for (int id = 1; id <= 10; id++) {
			fichasMapaDAO.setFichaRealizado(id);
		}
		assertTrue(fichasMapaDAO.todasLasFichasNoEspecialesEstanCompletadas());
		fichasMapaDAO.marcarTodasFichasEspecialesComoDisponibles();
		assertEquals(0, fichasMapaDAO.getFicha(11).getEstado());
		assertEquals(2, fichasMapaDAO.getFicha(12).getEstado());
	}

	/**
	 * A new screen is built for each count, because the characters are placed when it is set up.
	 * It is destroyed before the next count builds another.
	 */
	private int numeroPersonajes() {
		ActivityController<MapaVerticalJuegosActivity> mapa = Robolectric.buildActivity(MapaVerticalJuegosActivity.class).setup();
		RelativeLayout cuerpoCentral = mapa.get().findViewById(com.base.juegocuentos.R.id.cuerpoCentral);
		int personajes = 0;
		// The first ImageView is the map picture; the characters follow it.
		for (int i = 1; i < cuerpoCentral.getChildCount(); i++) {
			if (cuerpoCentral.getChildAt(i) instanceof ImageView) {
				personajes++;
			}
		}
		mapa.destroy();
		return personajes;
	}

	private static Button botonLimpiar(Activity mapa) {
		RelativeLayout cuerpoCentral = mapa.findViewById(com.base.juegocuentos.R.id.cuerpoCentral);
		// The clear button is taken as the last child of the map's central layout.
		return (Button) cuerpoCentral.getChildAt(cuerpoCentral.getChildCount() - 1);
	}

	private static void pulsarOk(Button boton) {
		Arranque.pulsar(boton);
		// The clear button asks first; its dialog's positive button confirms.
		Arranque.pulsar(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
	}
}
