/*
 * A path-tracing quiz screen: for each question it builds a TrazaElCamino from the question and
 * screen width, draws a square grid of tappable cells with the start cell highlighted, and lists
 * the written directions beside the grid. Tapping the cell whose "x-y" tag equals the path's end
 * point marks success, counts a hit unless the question was already failed, and loads the next
 * question after a one-second delay; any other cell marks a miss. A welcome panel's button starts
 * the first question, and after a restore the counter is stepped back so the same question is
 * rebuilt. Quiz progress is shared through inherited fields such as examen, pregunta and
 * listaPreguntas.
 */
package com.base.juegocuentos.activity.juegos;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.TrazaElCamino;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.Arrays;
import java.util.List;

public class MyTrazaElCaminoActivity extends MyJuegoActivity {

	/**
	 * Side length of the grid: imprimirCasillas builds this many rows of this many cells, so 7
	 * gives 49 cells with indexes 0 to 6 on each axis.
	 */
	public static int NUMERO_CASILLAS = 7;
	private LinearLayout linearLayoutCasillas, linearLayoutIndicaciones;
	/**
	 * Set once the right cell is tapped and cleared when the next question loads; while set,
	 * comprobarRespuesta ignores taps, so taps during the one-second delay cannot add scores
	 * twice.
	 */
	private boolean esRespuestaAcertada;
	private LinearLayout stackEncabezadoPregunta;
	private TrazaElCamino trazaElCamino;

	/**
	 * The game parameters and intent data are loaded before the views are looked up, since the
	 * welcome panel and the counters below read them.
	 */
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> personajes) {
		super.onCreate(savedInstanceState, parametrosApp, personajes, this, this);
		setContentView(R.layout.activity_traza_el_camino);
		this.setParametrosJuego();
		this.cargarDatosIntent();
		stackEncabezadoPregunta = (LinearLayout) findViewById(R.id.stackEncabezadoPregunta);
		linearLayoutCasillas = (LinearLayout) findViewById(R.id.linearLayoutCasillas);
		linearLayoutIndicaciones = (LinearLayout) findViewById(R.id.linearLayoutIndicaciones);

		// The welcome panel is shown only on a fresh start; on a restore, onRestoreInstanceState
		// reloads the current question instead.
		if (savedInstanceState == null) {
			View.OnClickListener onClickListenerBotonPrincipal = new View.OnClickListener() {
				public void onClick(View v) {
					cargarPregunta();
				}
			};

			int idDrawableIconoTitulo = Utilidades.getIdDrawable(this, this.parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());

			PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), false, anchoPantalla, altoPantalla, idDrawableIconoTitulo, onClickListenerBotonPrincipal);

		}
		this.actualizarPreguntasAcertadasFalladas();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flags keep the side characters and the star counter from being published again on
		// later focus changes of the same instance.
		if (hasFocus) {
			// Se publican los personajes una vez por instancia de la activity
			if (!isPersonajesCreados) {
				generarPersonajesLaterales();
			}
			if (!estanPublicadasLasEstrellasAencontrar) {
				this.publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntas(), 0);
				estanPublicadasLasEstrellasAencontrar = true;
			}

		}
	}

	private void cargarPregunta() {
		// Ends the quiz once no questions remain, e.g. 5 questions with the counter at 5 leaves 0;
		// terminar is skipped if the quiz is already finished, so a late call does nothing.
		if (examen.isTerminado() || ((examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual()) <= 0)) {
			if (!examen.isTerminado()) {
				this.terminar();
			}
		} else {
			this.reiniciarPantalla();
			examen.aumentarNumeroPregunta();
			// The counter is 1-based after the increment, so question 1 is read from list index 0.
			pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
			this.esRespuestaAcertada = false;

			this.setDimensionesPantalla();
			setBarraTitulo(fichaMapa, examen, tema);

			setEncabezadoPregunta(this.pregunta.getPregunta().toUpperCase());

			// A new path is built for every question and must exist before the grid and directions
			// are drawn, since both read its start, end, cell size and directions.
			trazaElCamino = new TrazaElCamino(this.pregunta, this.anchoPantalla);
			this.imprimirCasillas();
			this.imprimirIndicaciones();

		}
	}

	private void setEncabezadoPregunta(String pregunta) {
		stackEncabezadoPregunta.removeAllViews();
		stackEncabezadoPregunta.setVisibility(View.GONE);

		if (!pregunta.equals("")) {
			stackEncabezadoPregunta.setVisibility(View.VISIBLE);
			stackEncabezadoPregunta.setBackgroundResource(R.drawable.botton_gris);
			// The width comes from the laid-out header and is 0 before the first layout; 10 px is
			// taken off to leave room for the padding.
			int anchoCotenedor = stackEncabezadoPregunta.getWidth() - 10;
			LinearLayout contenedorCaracteres = new LinearLayout(this);
			contenedorCaracteres.setOrientation(LinearLayout.HORIZONTAL);
			UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, Arrays.asList(pregunta), anchoCotenedor, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE);
			utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(contenedorCaracteres, pregunta, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.setMargins(0, 5, 0, 5);
			contenedorCaracteres.setPadding(5, 5, 5, 5);
			stackEncabezadoPregunta.addView(contenedorCaracteres, layoutParams);
		}
	}

	private void imprimirCasillas() {

		this.linearLayoutCasillas.removeAllViews();

		for (int i = 0; i < MyTrazaElCaminoActivity.NUMERO_CASILLAS; i++) {
			LinearLayout linearLayoutFila = new LinearLayout(this);
			linearLayoutFila.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < MyTrazaElCaminoActivity.NUMERO_CASILLAS; j++) {

				final LinearLayout linearLayoutCasilla = new LinearLayout(this);
				linearLayoutCasilla.setOrientation(LinearLayout.HORIZONTAL);

				// Row i is the Y coordinate and column j the X coordinate; the start cell gets the
				// success background and no click listener, so it cannot be chosen.
				if ((trazaElCamino.getPuntoInicioY() == i) && (trazaElCamino.getPuntoInicioX() == j)) {
					linearLayoutCasilla.setBackgroundResource(R.drawable.botton_acierto_sin_margen);

				} else {
					linearLayoutCasilla.setBackgroundResource(R.drawable.botton_blanco);
					linearLayoutCasilla.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							comprobarRespuesta(linearLayoutCasilla);

						}
					});
				}
				linearLayoutCasilla.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
				linearLayoutCasilla.setGravity(Gravity.CENTER_HORIZONTAL);

				// The tag is "column-row", e.g. column 3 of row 5 gives "3-5"; comprobarRespuesta
				// compares it as a string with getPuntoFinal, so both must use this format.
				linearLayoutCasilla.setTag(j + "-" + i);

				LinearLayout.LayoutParams layoutParamsCasilla = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsCasilla.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParamsCasilla.width = this.trazaElCamino.getTamanoCasilla();
				layoutParamsCasilla.height = this.trazaElCamino.getTamanoCasilla();

				linearLayoutCasilla.setLayoutParams(layoutParamsCasilla);

				linearLayoutFila.addView(linearLayoutCasilla);

			}
			linearLayoutCasillas.addView(linearLayoutFila);
		}

		LinearLayout.LayoutParams layoutParamsCasillas = (LinearLayout.LayoutParams) this.linearLayoutCasillas
				.getLayoutParams();
		// The grid is indented by a fifth of the screen width, e.g. 200 px on a 1000 px wide
		// screen.
		layoutParamsCasillas.leftMargin = this.anchoPantalla / 5;
		linearLayoutCasillas.setLayoutParams(layoutParamsCasillas);

		linearLayoutCasillas.requestLayout();

	}

	private void imprimirIndicaciones() {
		this.linearLayoutIndicaciones.removeAllViews();

		UtilidadesImagenesCaracter utilidadImagenesCaracterIndicaciones = new UtilidadesImagenesCaracter(this, this.trazaElCamino.getIndicaciones(),
				this.trazaElCamino.getTamanoIndicaciones(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);

		// The box height starts at 20 px and grows by each direction's row height, e.g. three rows
		// of 40 px give 140 px.
		int alturaIndicaciones = 20;
		for (String indicacion : this.trazaElCamino.getIndicaciones()) {
			utilidadImagenesCaracterIndicaciones.mostrarCadenasConImagenesCaracter(this.linearLayoutIndicaciones, indicacion, null);
			alturaIndicaciones += utilidadImagenesCaracterIndicaciones.getAlturaCasilla(indicacion);
		}

		LinearLayout.LayoutParams layoutParamsIndicaciones = (LinearLayout.LayoutParams) this.linearLayoutIndicaciones.getLayoutParams();
		layoutParamsIndicaciones.leftMargin = 50;
		layoutParamsIndicaciones.height = alturaIndicaciones;
		layoutParamsIndicaciones.width = this.trazaElCamino.getTamanoIndicaciones();
		linearLayoutIndicaciones.setLayoutParams(layoutParamsIndicaciones);
	}

	public void comprobarRespuesta(final LinearLayout linearLayout) {
		String tag = ((String) linearLayout.getTag());

		if (!esRespuestaAcertada) {

			if (tag.equals(this.trazaElCamino.getPuntoFinal())) {
				linearLayout.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
				esRespuestaAcertada = true;

				if (this.reproducirSonido) {
					this.soundPool.play(this.sonido_respuesta_correcta01, 1, 1, 1, 0, 1.0f);
				}
				// A hit is recorded only if this question has no earlier wrong tap, so a question
				// once missed stays counted as failed even when later solved.
				if (!this.examen.isFallo(this.examen.getNumeroPreguntaActual())) {
					this.examen.addPreguntaAcertada(this.examen.getNumeroPreguntaActual());
				}

				this.publicarPersonajeFeliz(5);
				this.actualizarPreguntasAcertadasFalladas();

				// A translation of zero distance serves only as a one-second timer whose end loads
				// the next question.
				final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);
				animation.setDuration(1000);

				animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						cargarPregunta();

					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});

				linearLayout.startAnimation(animation);
			} else {
				linearLayout.setBackgroundResource(R.drawable.botton_fallo_sin_margen);

				if (this.reproducirSonido) {
					this.soundPool.play(this.sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1.0f);
				}
				// The same check keeps repeated wrong taps from recording the question as failed
				// more than once.
				if (!this.examen.isFallo(this.examen.getNumeroPreguntaActual())) {
					this.examen.addPreguntaFallada(this.examen.getNumeroPreguntaActual());
				}

				this.actualizarPreguntasAcertadasFalladas();
				this.publicarPersonajesTriste();
			}
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.cargarDatosIntent();
		if (savedInstanceState != null) {
			// Steps the counter back because cargarPregunta increments it again, so the
			// interrupted question is shown once more; the guard keeps it from going below 0.
			if (examen.getNumeroPreguntaActual() > 0) {
				this.examen.disminuirNumeroPregunta();
			}
			// The header is sized from its width, so the question waits for the first layout.
			stackEncabezadoPregunta.post(new Runnable() {
				public void run() {
					cargarPregunta();
				}
			});
		}
	}
}
