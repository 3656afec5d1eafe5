/*
 * Plays the expert puzzle. empezar writes a 3 x 2 puzzle for game 1 into the puzzle table, opens
 * the puzzle from map card 1 and presses past its panel. Each loose piece shares a tag with its
 * board cell in the content layer. getVistas collects views by tag in child order, and
 * getPiezaVisible picks a tag that still has two views, whose second view is visible. Tests drop
 * pieces with DatosJuego.soltar, then read the card state through the map-card DAO or check where
 * the piece ended up.
 */
package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.SeekBar;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.app.city.diferencias.piratas.util.UtilParametrosMapa;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.juegos.MyPuzzleExpertActivity;
import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.bd.PuzzleBD;
import com.base.juegocuentos.persistence.PersonajeJuego;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PuzzleTest extends PruebaApp {

	/**
	 * The puzzle as an app subclasses it.
	 */
	public static class Puzzle extends MyPuzzleExpertActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), UtilParametrosMapa.getMiInstancia(), new ArrayList<PersonajeJuego>(), null, null);
		}
	}

	/**
	 * Reads card states after play, from the same application database the game writes to.
	 */
	private final FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(RuntimeEnvironment.getApplication());

	@Test
	public void colocarTodasLasPiezasGanaYCompletaLaFicha() throws Exception {
		Activity puzzle = empezar();
		// Six drops, one for each of the 3 x 2 pieces. Each piece goes on the first view with its
		// tag, which is its board cell.
		for (int i = 0; i < 6; i++) {
			View pieza = getPiezaVisible(puzzle);
			DatosJuego.soltar(pieza, getVistas(puzzle, pieza.getTag()).get(0));
		}
		// The card's state is stored after the last drop, so it is polled instead of read once.
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return fichasMapaDAO.getFicha(1).getEstado() == 2;
			}
		});
		// Only card 1 changes; card 4 stays at 0.
		assertEquals(0, fichasMapaDAO.getFicha(4).getEstado());
	}

	@Test
	public void unaPiezaSoltadaFueraDeSuSitioVuelve() throws Exception {
		Activity puzzle = empezar();
		View pieza = getPiezaVisible(puzzle);
		View otroSitio = null;
		// Takes the first view in the layer whose tag differs from the piece's, which is some
		// other piece's cell or piece.
		for (View vista : getVistas(puzzle, null)) {
			if (!vista.getTag().equals(pieza.getTag()) && otroSitio == null) {
				otroSitio = vista;
			}
		}
		DatosJuego.soltar(pieza, otroSitio);
		// A wrong drop keeps the piece in the content layer and visible, so it can be dragged
		// again.
		assertSame(puzzle.findViewById(R.id.capaContenido), pieza.getParent());
		assertEquals(View.VISIBLE, pieza.getVisibility());
		DatosJuego.soltar(pieza, getVistas(puzzle, pieza.getTag()).get(0));
		// A right drop takes the piece out of the layer, which leaves its tag with one view.
		assertNull(pieza.getParent());

		// Fading the picture with the slider leaves the placed piece opaque.
		View sitio = getVistas(puzzle, pieza.getTag()).get(0);
		Animation opaca = sitio.getAnimation();
		SeekBar barra = puzzle.findViewById(R.id.seekBar);
		// Calls the slider's listener directly with progress 30 and fromUser true, as a drag of
		// the slider would.
		shadowOf(barra).getOnSeekBarChangeListener().onProgressChanged(barra, 30, true);
		// The same Animation object shows that the fade did not replace the placed cell's
		// animation.
		assertSame(opaca, sitio.getAnimation());
	}

	/**
	 * Stores a 3 x 2 puzzle for the app's first card and opens it from that card, past its panel.
	 */
	private static Activity empezar() throws Exception {
		// The table is created first so that the insert below finds it.
		new PuzzleBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		SQLiteDatabase db = new PuzzleBD(RuntimeEnvironment.getApplication()).getConexionBD();
		db.execSQL("INSERT INTO Puzzles (idJuego, nombre, personaje, imagen, numeroPiezasAncho, numeroPiezasAlto) VALUES (1, 'El barco', 'barco_pirata', 'puzzle_barco', 3, 2)");
		db.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Puzzle.class);
		// The card is read back from the DAO and passed in the "fichaMapaSeleccionado" extra.
		intent.putExtra("fichaMapaSeleccionado", new FichasMapaDAO(RuntimeEnvironment.getApplication()).getFicha(1));
		Activity puzzle = Arranque.abrir(intent).get();
		Arranque.pulsar(puzzle.findViewById(R.id.layoutBotonAccion));
		return puzzle;
	}

	/**
	 * The views of the pieces' layer with that tag (any tag when null): each board cell before the
	 * loose piece that goes in it.
	 */
	private static List<View> getVistas(Activity puzzle, Object tag) {
		ViewGroup capa = puzzle.findViewById(R.id.capaContenido);
		List<View> vistas = new ArrayList<View>();
		for (int i = 0; i < capa.getChildCount(); i++) {
			Object suyo = capa.getChildAt(i).getTag();
			// Views with a null tag are skipped even when tag is null.
			if (suyo != null && (tag == null || suyo.equals(tag))) {
				vistas.add(capa.getChildAt(i));
			}
		}
		return vistas;
	}

	/**
	 * A loose piece the player can see and drag.
	 */
	private static View getPiezaVisible(Activity puzzle) {
		for (View vista : getVistas(puzzle, null)) {
			// A placed piece leaves its tag with one view, so the size check of 2 skips it. The
			// identity check keeps the loose piece and not its cell.
			if (getVistas(puzzle, vista.getTag()).size() == 2 && getVistas(puzzle, vista.getTag()).get(1) == vista && vista.getVisibility() == View.VISIBLE) {
				return vista;
			}
		}
		// Fails the test when no loose piece shows.
		throw new AssertionError("No hay ninguna pieza a la vista");
	}
}
