/*
 * Builds the end-of-game panel. Its title, picture and fireworks follow the outcome, and the side
 * characters are set to their mood. PanelesLayout draws the panel with the game's
 * InterfazHabilitarVistas, the screen size comes from that same interface, and the hit and miss
 * counts are read from the Examen.
 */
package com.base.juegocuentos.activity.juegos;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.Utilidades;

import java.util.List;

/**
 * Result panel at the end of a game: won or lost, with the hits out of the total. Closing it hands
 * the game back through hacerAlFinalizarJuego.
 */
public class PantallaNivelCompletado {

	public static void mostrarResultadoFinDeJuego(Activity activity, final InterfazHabilitarVistas interfazHabilitarVistas, RelativeLayout capaContenido, boolean esSolucionado, List<PersonajeJuego> personajesJuegos, Examen examen) {
		int anchoPantalla = interfazHabilitarVistas.getScreenWidth();
		int altoPantalla = interfazHabilitarVistas.getScreenHeight();
		String rotulo;
		int idImagen;
		if (esSolucionado) {
			rotulo = activity.getString(R.string.NivelCompletado);
			idImagen = Utilidades.getIdDrawable(activity, "juego_acertado");
			// Fireworks are shown only when the game is won.
			EfectosImagen.crearEfectoFuegosArtificiales(activity, anchoPantalla, altoPantalla);
		} else {
			rotulo = activity.getString(R.string.NivelNoCompletado);
			idImagen = Utilidades.getIdDrawable(activity, "juego_fallado");
		}
		// Both a null list and null entries in it are skipped, so a game without side characters
		// needs no list.
		if (personajesJuegos != null) {
			for (PersonajeJuego personajeJuego : personajesJuegos) {
				if (personajeJuego != null) {
					if (esSolucionado) {
						// Winning and losing pass the same value, 10000.
						personajeJuego.publicarPersonajeMuyFeliz(10000);
					} else {
						personajeJuego.publicarPersonajeMuyTriste(10000);
					}
				}
			}
		}
		// Example: 7 hits out of 10 with 2 misses gives the hits label with "7/10", a "<br>" tag,
		// then the misses label with "2".
		String mensaje = activity.getString(R.string.Aciertos) + ": " + examen.getPreguntasAcertadas() + "/" + examen.getNumeroPreguntas()
				+ "<br>" + activity.getString(R.string.Fallos) + ": " + examen.getPreguntasFalladas();
		PanelesLayout.mostrarPanelLayout(activity, interfazHabilitarVistas, rotulo, mensaje, activity.getString(R.string.VolverAlMapa),
				true, anchoPantalla, altoPantalla, idImagen, new View.OnClickListener() {
					public void onClick(View v) {
						// The panel's button does nothing itself and leaves what comes next to the
						// game.
						interfazHabilitarVistas.hacerAlFinalizarJuego();
					}
				});
	}
}
