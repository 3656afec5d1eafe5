/*
 * Plays the map's first card, a find-the-differences game, through Arranque's helpers and checks
 * what each path stores and shows. The paths are a win, a loss by misses, leaving with the back
 * key, the speaker and replay buttons, and the interstitial screen. abrirPrimeraFicha builds a new
 * map for each test and keeps its controller in mapa, so the win test can bring the map back. Card
 * states are read from FichasMapaDAO. Drawables are checked through the resource id each
 * background was created from.
 */
package com.app.city.diferencias.piratas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.city.diferencias.piratas.activity.CargarInterstitialActivity;
import com.app.city.diferencias.piratas.activity.MapaVerticalJuegosActivity;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.persistence.Diferencia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

public class EncuentraDiferenciasTest extends PruebaApp {

	/**
	 * Reads card states from storage, so the outcomes are checked apart from what the screens
	 * draw.
	 */
	private final FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(RuntimeEnvironment.getApplication());
	/**
	 * Holds the map stopped by Arranque.jugar, so it can be resumed once the game finishes.
	 */
	private ActivityController<Activity> mapa;

	@Test
	public void encontrarTodasLasDiferenciasGanaYElMapaLoMuestra() throws Exception {
		Activity juego = abrirPrimeraFicha();
		List<Diferencia> diferencias = Arranque.getJuego(juego).getDiferencias();
		for (Diferencia diferencia : diferencias) {
			// Taps each difference's centre in design units: a difference at 100,50 sized 20 by 10
			// is tapped at 110,55, which tocar scales to the picture's width.
			Arranque.tocar(juego, diferencia.getPosicionX() + diferencia.getAncho() / 2, diferencia.getPosicionY() + diferencia.getAlto() / 2);
		}
		// The result is shown only when layoutBotonAccion exists, so the checks wait for it.
		esperarResultado(juego);
		assertEquals(2, fichasMapaDAO.getFicha(1).getEstado());
		assertEquals(0, fichasMapaDAO.getFicha(4).getEstado());
		// The stars begin with one per difference, so index size minus 1 is the last hit's star,
		// which must be filled.
		assertEquals(com.base.juegocuentos.R.drawable.estrella_correcta_rellenada, getIdFondo(getEstrellas(juego).get(diferencias.size() - 1)));

		Arranque.pulsar(juego.findViewById(com.base.juegocuentos.R.id.layoutBotonAccion));
		// The action button finishes the game and starts no other screen.
		assertTrue(juego.isFinishing());
		// This app shows no interstitial.
		assertNull(shadowOf(juego).getNextStartedActivity());
		// Resuming the map must redraw the cards: the first as done, the fourth as available.
		Arranque.volver(mapa);
		List<View> fichas = Arranque.getFichas(mapa.get());
		assertEquals(com.base.juegocuentos.R.drawable.ficha_mapa_juego_realizado, getIdFondo(fichas.get(0)));
		assertEquals(com.base.juegocuentos.R.drawable.ficha_mapa_juego_disponible, getIdFondo(fichas.get(3)));
	}

	@Test
	public void cadaFalloLlenaUnaEstrellaYPerderNoCambiaElMapa() throws Exception {
		Activity juego = abrirPrimeraFicha();
		Diferencia primera = Arranque.getJuego(juego).getDiferencias().get(0);
		Arranque.tocar(juego, primera.getPosicionX() + 1, primera.getPosicionY() + 1);
		// A difference already found counts neither as a hit nor as a miss.
		Arranque.tocar(juego, primera.getPosicionX() + 1, primera.getPosicionY() + 1);
		List<View> estrellas = getEstrellas(juego);
		// The stars beyond the hits are the misses allowed: 10 stars for 7 differences leave 3.
		int fallos = estrellas.size() - Arranque.getJuego(juego).getDiferencias().size();
		for (int i = 1; i <= fallos; i++) {
			// Each tap at 299,199 must count as a miss; the stars after the hits fill in order, so
			// with 3 allowed, i = 1 checks the star at index size minus 3.
			Arranque.tocar(juego, 299, 199);
			assertEquals(com.base.juegocuentos.R.drawable.estrella_incorrecta_rellenada, getIdFondo(estrellas.get(estrellas.size() - fallos + i - 1)));
		}
		// One hit in all: the first hit star is filled and the second is still to fill, so the
		// repeated tap counted for nothing.
		assertEquals(com.base.juegocuentos.R.drawable.estrella_correcta_rellenada, getIdFondo(estrellas.get(0)));
		assertEquals(com.base.juegocuentos.R.drawable.estrella_correcta_a_rellenar, getIdFondo(estrellas.get(1)));
		esperarResultado(juego);
		// Losing leaves card 1 at state 0 and sets card 4 to 1.
		assertEquals(0, fichasMapaDAO.getFicha(1).getEstado());
		assertEquals(1, fichasMapaDAO.getFicha(4).getEstado());
	}

	@Test
	public void atrasPideConfirmacionYSalirNoGuardaNada() throws Exception {
		Activity juego = abrirPrimeraFicha();
		// The back key only opens a dialog; the game finishes when its positive button is pressed,
		// and card 1 keeps state 0.
		juego.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(juego.isFinishing());
		Arranque.pulsar(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(juego.isFinishing());
		assertEquals(0, fichasMapaDAO.getFicha(1).getEstado());
	}

	@Test
	public void elAltavozGuardaElSonidoYVolverAhacerRepiteLaMismaFicha() throws Exception {
		Activity juego = abrirPrimeraFicha();
		Arranque.pulsar(juego.findViewById(com.base.juegocuentos.R.id.buttonAltavoz));
		// A new ConfiguracionActivityAcciones reads the stored sound setting, which the speaker
		// button turned off.
		assertFalse(new ConfiguracionActivityAcciones(juego, null).getReproducirSonido());
		assertEquals(com.base.juegocuentos.R.drawable.icono_altavoz_off, getIdFondo(juego.findViewById(com.base.juegocuentos.R.id.buttonAltavoz)));

		// Replay finishes this screen and starts the same activity with the same card extra.
		Arranque.pulsar(juego.findViewById(com.base.juegocuentos.R.id.buttonVolverAhacer));
		assertTrue(juego.isFinishing());
		Intent otraVez = shadowOf(juego).getNextStartedActivity();
		assertEquals(juego.getIntent().getComponent(), otraVez.getComponent());
		assertEquals(juego.getIntent().getSerializableExtra("fichaMapaSeleccionado"), otraVez.getSerializableExtra("fichaMapaSeleccionado"));
	}

	@Test
	public void sinAnuncioLaPantallaInterstitialTerminaEnseguida() {
		// The interstitial screen must already be finishing when setup returns.
		assertTrue(Robolectric.buildActivity(CargarInterstitialActivity.class).setup().get().isFinishing());
	}

	private Activity abrirPrimeraFicha() throws Exception {
		// The cast through Class<?> lets the class literal go into an
		// ActivityController<Activity>, as Arranque's helpers take.
		mapa = Robolectric.buildActivity((Class<Activity>) (Class<?>) MapaVerticalJuegosActivity.class).setup();
		// jugar taps card 0, pauses and stops the map, then opens the game it starts.
		return Arranque.jugar(mapa, 0).get();
	}

	private static void esperarResultado(final Activity juego) throws Exception {
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return juego.findViewById(com.base.juegocuentos.R.id.layoutBotonAccion) != null;
			}
		});
	}

	/**
	 * The star bar's stars: the hits to find, then the misses allowed.
	 */
	private static List<View> getEstrellas(Activity juego) {
		RelativeLayout capaContenido = juego.findViewById(com.base.juegocuentos.R.id.capaContenido);
		List<View> estrellas = new java.util.ArrayList<View>();
		for (int i = 0; i < capaContenido.getChildCount(); i++) {
			estrellas.add(capaContenido.getChildAt(i));
		}
		return estrellas;
	}

	private static int getIdFondo(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
