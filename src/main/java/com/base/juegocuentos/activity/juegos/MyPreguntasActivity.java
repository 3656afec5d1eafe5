/*
 * Runs a quiz screen in which each question shows up to four answers labelled A to D, with an
 * optional time limit per question. onCreate loads every question's audio into a new SoundPool and
 * shows a welcome panel whose button calls cargarPregunta. cargarPregunta advances examen, builds
 * both question bars and the answer layouts, starts the timer and plays the question's audio. A
 * tap on an answer goes through onClickButtonRespuesta to comprobarRespuesta, which compares the
 * tapped letter with botonCorrecto. A correct answer loads the next question after a delay, using
 * two background threads that post back to the UI thread, and tiempoCumplido counts a timeout as a
 * miss and moves on.
 */
package com.base.juegocuentos.activity.juegos;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.CronometroBarraProgreso;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelExplicacion;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPreguntasActivity extends MyJuegoActivity implements
		InterfazHabilitarVistas, InterfazPublicidadInterstitial,
		InterfazCronometroBarraProgreso {

	/**
	 * Selectors for setBarraTextpregunta02 that choose the second bar's background: the plain
	 * statement, the hit style or the miss style. This class itself only passes
	 * PREGUNTA2_ENUNCIADO.
	 */
	public static int PREGUNTA2_ENUNCIADO = 0;
	public static int PREGUNTA2_RESPUESTA_CORRECTA = 1;
	public static int PREGUNTA2_RESPUESTA_INCORRECTA = 2;

	/**
	 * Lo usamos para quedarnos con el boton que contiene la respuesta correcta
	 */
	private String botonCorrecto;

	/**
	 * Para controlar el tiempo disponible para responder
	 */
	private Button barraProgresoTiempo;
	/**
	 * Created anew for every question in configurarBarraProgresoTiempo; it acts as the
	 * chronometer's tick listener and reports back through tiempoCumplido.
	 */
	private CronometroBarraProgreso cronometroBarraProgreso;
	/**
	 * Stays null when the per-question time limit is disabled, so publicarMensajeCorrecto checks
	 * it before stopping it.
	 */
	private Chronometer cronometro;

	private ScrollView scrollview;

	/**
	 * Rebuilt for each question from its list of possible answers; setLayoutRespuesta draws the
	 * text answers with it and reads their cell heights from it.
	 */
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterRespuestas;
	// Contiene el listado de las respuestas posibles
	private LinearLayout linearLayoutRespuestas;
	/**
	 * Tamaño de los botones de respuestas
	 */
	private int tamanoBoton;

	/**
	 * First bar holds the question text and its optional image or speaker icon, and the second bar
	 * holds the optional secondary line. Both are emptied and refilled for every question.
	 */
	private LinearLayout barraPregunta01;
	private LinearLayout barraPregunta02;
	// Con este soudPool es preferible cargar todos los audios que pueda tener
	// cada pregunta al principio.
	private Map<String, Integer> audios;

	/**
	 * Sets up the views shared by every question before anything is shown, because cargarPregunta
	 * and the bar builders read these fields directly.
	 */
	public void onCreate(Bundle savedInstanceState,
			ParametrosApp parametrosApp, List<PersonajeJuego> personajesJuego) {
		super.onCreate(savedInstanceState, parametrosApp, personajesJuego, this,
				this);

		setContentView(R.layout.activity_pregunta_arcade);
		setParametrosJuego();
		cargarDatosIntent();

		// One fifth of the screen width, used as the side of each answer square and of the
		// question image. For example, a 1080 px wide screen gives 216 px.
		tamanoBoton = Utilidades.getScreenTam(this).widthPixels / 5;
		barraPregunta01 = findViewById(R.id.barraPregunta01);
		barraPregunta02 = findViewById(R.id.barraPregunta02);
		linearLayoutRespuestas = findViewById(R.id.linearLayoutRespuestas);
		capaContenido = findViewById(R.id.capaContenido);
		scrollview = findViewById(R.id.ScrlView);

		// On a fresh start the audio is loaded here and the first question waits for the welcome
		// panel's button. On recreation onRestoreInstanceState reloads the question instead, and
		// audios stays null until cargarPregunta loads it.
		if (savedInstanceState == null) {
			cargarAudios();

			OnClickListener listenerComenzar = new OnClickListener() {
				@Override
				public void onClick(View v) {
					cargarPregunta();
				}
			};

			int idDrawable = Utilidades.getIdDrawable(this,
					parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
			// Panel con la información del juego
			PanelesLayout.mostrarPanelLayout(this, this,
					titulo.toUpperCase(), getMensajeBienvenida(examen),
					getString(R.string.Comenzar),
					isOrientationPortrait, anchoPantalla, altoPantalla,
					idDrawable, listenerComenzar);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can change many times during the activity's life. The flag publishes the pass and
		// fail star counts once per instance.
		if (!estanPublicadasLasEstrellasAencontrar) {
			publicarEstrellasAencontrar(buttonEstrellitas, examen
					.getNumeroPreguntasAacertarParaAprobar(), examen
					.getNumeroPreguntasAfallarParaSuspender());
			estanPublicadasLasEstrellasAencontrar = true;
		}

		if (parametrosApp
				.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()) {
			// Unlike the stars, these instructions are published again on every focus change while
			// the parameter is on.
			panelInstrucciones.publicarInstrucciones(anchoPantalla / 10,
					anchoPantalla / 15, capaContenido,
					getString(R.string.InstruccionesEscogeNivelDeDificultad), 3);
		}
	}

	/**
	 * Acción a realizar cuando se pulsa un botón que contiene la respuesta a
	 * una pregunta
	 *
	 * @param layout
	 * @param button
	 * @param opcion
	 * @param textoRespuesta
	 */
	public void onClickButtonRespuesta(LinearLayout layout, Button button,
			String opcion, String textoRespuesta) {
		// Taps are ignored on a hidden layout and once the current question has been answered
		// correctly. That flag is set inside comprobarRespuesta, so a second tap during the delay
		// before the next question does nothing.
		if (layout.getVisibility() == View.VISIBLE
				&& !examen.isPreguntaYaContestadaBien(examen
						.getNumeroPreguntaActual())) {
			EfectosImagen.efectoVistaMiniAumentada(layout);
			comprobarRespuesta(opcion, textoRespuesta, layout, button);
			// The answer is recorded in examen after it has been checked, and this happens for
			// wrong taps as well as right ones.
			examen.setRespuesta(pregunta.getIdPregunta(), textoRespuesta, false);
		}
	}

	private void cargarAudios() {// Cargamos los posibles audios de las preguntas
		// One stream is allowed per question, on top of the four effect samples loaded below. This
		// pool replaces the game's own, which is released first.
		soundPool.release();
		// On API 21 and later the builder is used, and on older releases the constructor. Both
		// size the pool to the number of questions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			soundPool = new SoundPool.Builder()
					.setMaxStreams(listaPreguntas.size()).build();
		} else {
			soundPool = new SoundPool(listaPreguntas.size(),// Número máximo de
					// sonidos simultáneos
					AudioManager.STREAM_MUSIC, // streamType
					0);// qualitat
		}

		// The effect sample ids are stored in fields that comprobarRespuesta reads. They are
		// reloaded here because the previous pool was released.
		sonido_respuesta_correcta01 = soundPool.load(this,
				R.raw.sonido_respuesta_correcta01, 0);

		sonido_respuesta_incorrecta01 = soundPool.load(this,
				R.raw.sonido_respuesta_incorrecta01, 0);
		sonido_fanfarrias01 = soundPool.load(this, R.raw.sonido_fanfarrias01, 0);
		sonido_fanfarrias02 = soundPool.load(this, R.raw.sonido_fanfarrias02, 0);

		audios = new HashMap<String, Integer>();
		int id;
		for (int i = 0; i < listaPreguntas.size(); i++) {

			// Only audio names containing "audio_" are looked up as raw resources. getIdentifier
			// returns 0 when no resource has that name, and that case reaches the "missing"
			// message.
			if (listaPreguntas.get(i).getAudio().contains("audio_")) {
				id = getResources().getIdentifier(listaPreguntas.get(i).getAudio(),
						"raw", getPackageName());
				if (id > 0) {
					// The resource id is overwritten by the sample id returned by load. The map is
					// keyed by the audio name, which is how cargarPregunta and the speaker icon
					// find a question's sample.
					id = soundPool.load(this, id,
							1);// prioridad
					if (id > 0) {
						audios.put(listaPreguntas.get(i).getAudio(), id);
					} else {
						System.out.println("El archivo mp3 está corrupto: "
								+ listaPreguntas.get(i).getAudio());
					}
				} else {
					System.out.println("Falta el archivo mp3 de: "
							+ listaPreguntas.get(i).getAudio());
				}
			}
		}
	}

	/**
	 * Carga la siguiente pregunta del test por orden correlativo.
	 */
	private void cargarPregunta() {
		// Posted so the scroll to the top runs after the pending layout pass rather than before
		// the new content exists.
		scrollview.post(new Runnable() {
			@Override
			public void run() {
				scrollview.fullScroll(View.FOCUS_UP);
			}
		});

		// Two end rules. With the score shown, the exam ends once hits plus misses equal the
		// number of questions. Otherwise it ends as soon as hits reach the pass threshold or
		// misses reach the fail threshold. For example, with 7 to pass and 3 to fail, the third
		// miss ends it.
		if (parametrosApp.isMostrarNota()) {
			if (examen.getNumeroPreguntas() == (examen.getPreguntasAcertadas() + examen
					.getPreguntasFalladas())) {
				terminar();
			}
		} else {
			if (examen.getNumeroPreguntasAacertarParaAprobar() == examen
					.getPreguntasAcertadas()
					|| examen.getNumeroPreguntasAfallarParaSuspender() == examen
					.getPreguntasFalladas()) {
				terminar();
			}
		}

		if (!examen.isTerminado()) {
			// The question number is 1-based after the increment, hence the index minus one. For
			// example, with 10 questions, number 0 becomes 1 and loads listaPreguntas[0], and
			// number 10 falls to the else branch and ends the exam.
			if (examen.getNumeroPreguntas()
					- examen.getNumeroPreguntaActual() > 0) {
				examen.aumentarNumeroPregunta();
				pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);

				String barraEstado = "";
				for (int i = 0; i < examen.getNumeroPreguntaActual(); i++) {
					barraEstado = barraEstado + "8";
				}

				pregunta.desordenarRespuestasPosibles(parametrosApp
						.isDesordenarRespuestasPosibles());

				setBarraTitulo(fichaMapa, examen, tema);

				String preg = pregunta.getPregunta();
				// Game type 21 keeps the question's original case, and every other type shows it
				// in upper case.
				if (fichaMapa.getIdTipoJuego() != 21) {
					preg = preg.toUpperCase();
				}

				// Type 9 shows correct/incorrect images as answers. A question without a second
				// line gets a default prompt here, so the second bar is shown for it.
				if (fichaMapa.getIdTipoJuego() == 9) {
					reordenarRespuestasCorrectaIncorrecta();
					if (pregunta.getPregunta2().equals("")) {
						pregunta.setPregunta2(getString(R.string.PreguntaCorrectaOfalso));
					}
				}
				// Runs for every type. It normalises yes/no answers before the layouts are built,
				// so the correct letter is found against the rewritten texts.
				comprobarRespuestasTipoSiNo();

				setBarraTextpregunta01(preg);
				setBarraTextpregunta02(PREGUNTA2_ENUNCIADO, pregunta.getPregunta2());

				// botonCorrecto is cleared so that only a layout built for this question can set
				// it. If none of the four answers equals pregunta.getRespuesta(), it stays null
				// and every tap counts as a miss.
				linearLayoutRespuestas.removeAllViews();
				botonCorrecto = null;
				utilidadesImagenesCaracterRespuestas = new UtilidadesImagenesCaracter(
						this, pregunta.getListaRespuestasPosibles(), tamanoBoton,
						false,
						UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);

				// Indexes 0 to 3 are read, so the answer array needs at least four entries. Null
				// entries produce no layout, which is how questions with fewer options are shown.
				setLayoutRespuesta(pregunta.getRespuestasPosibles()[0], "A");
				setLayoutRespuesta(pregunta.getRespuestasPosibles()[1], "B");
				setLayoutRespuesta(pregunta.getRespuestasPosibles()[2], "C");
				setLayoutRespuesta(pregunta.getRespuestasPosibles()[3], "D");

				EfectosImagen.aparecederDesdeLaIzquierda(barraPregunta01,
						getScreenWidth());
				if (!pregunta.getPregunta2().equals("")) {
					EfectosImagen.aparecederDesdeLaIzquierda(
							barraPregunta02, getScreenWidth());
				}
				EfectosImagen.aparecederPorAbajo(linearLayoutRespuestas,
						getScreenHeight());

				// Starts a fresh countdown for each loaded question. The previous chronometer was
				// stopped by a correct answer or by tiempoCumplido.
				configurarBarraProgresoTiempo();

				// Reproducimos el audio de la pregunta si existe
				if (audios == null) {
					// audios is null here only after a recreation, because onCreate skipped
					// cargarAudios when a saved state existed.
					cargarAudios();
					// Loaded just now, the samples are not ready yet: the question's audio plays
					// once its own has loaded.
					soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
						public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
							// A status of 0 means the sample loaded. The id is compared with this
							// question's sample so that the other questions' samples, which finish
							// loading at the same time, are not played.
							if (status == 0 && Integer.valueOf(sampleId).equals(audios.get(pregunta.getAudio()))) {
								soundPool.play(sampleId, 1, 1, 1, 0, 1);
							}
						}
					});
				}
				// The audio name is the map key. Questions with no audio, a missing resource or a
				// failed load get null and play nothing.
				Integer idAudio = audios.get(pregunta.getAudio());
				if (idAudio != null) {
					soundPool.play(idAudio, 1, 1, 1, 0, 1);
				}
			} else if (!examen.isTerminado()) {
				// Every question has been consumed without either end rule firing, so the exam is
				// finished here.
				scrollview.post(new Runnable() {
					@Override
					public void run() {
						scrollview.fullScroll(View.FOCUS_UP);
					}
				});
				terminar();
			}
		}
	}

	/**
	 * Fills the first bar with the question as a title image or as character images, plus an
	 * optional image or speaker icon. It arranges them according to
	 * getOrientacionImagenRespectoAlaPregunta, reading barraPregunta01's width, so the bar must
	 * already be laid out.
	 */
	private void setBarraTextpregunta01(String preg) {
		LinearLayout.LayoutParams paramsTexto;
		LinearLayout layoutText;
		barraPregunta01.removeAllViews();
		barraPregunta01.setBackgroundResource(R.drawable.botton_blanco);

		ImageView imageView = null;
		boolean hayImagenParaDibujar = false;
		// Comprobamos si existe imagen representativa de la pregunta
		if (!pregunta.getImagen().equals("")) {
			// Finds the question's game type from the topics table when that table and its column
			// exist. Otherwise it falls back to the map tiles. The -1 result triggers the
			// fallback.
			TemaDAO temasDAO = new TemaDAO(MyPreguntasActivity.this,
					parametrosApp);
			int idTipoJuegoPregunta = -1;
			// Comprobamos si en la BD hay una columna que contiene el id del
			// tipo de juego
			if (temasDAO.existeTabla() && temasDAO.existeColumnaTipoJuego()) {
				idTipoJuegoPregunta = temasDAO
						.getIdTipoJuegoPorIdPregunta(pregunta);
			}

			if (idTipoJuegoPregunta == -1) {
				FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(
						MyPreguntasActivity.this);
				idTipoJuegoPregunta = fichasMapaDAO
						.getIdTipoJuegoPorIdPregunta(pregunta, parametrosApp);
			}

			// Para este tipo de juego la imagen debe permanecer oculta
			if (idTipoJuegoPregunta != 14) {
				hayImagenParaDibujar = true;
				imageView = new ImageView(this);
				// Questions with audio show a speaker icon in place of their image, and tapping
				// the icon replays the sample loaded by cargarAudios.
				if (pregunta.getAudio().contains("audio_")) {
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Integer idAudio = audios.get(pregunta.getAudio());
							if (idAudio != null) {
								soundPool.play(idAudio, 1, 1, 1, 0, 1);
							}
						}
					});
					imageView.setImageResource(R.drawable.icono_altavoz_on);
				} else {
					int idDrawable = Utilidades.getIdDrawable(this,
							Utilidades.formateaNombreParaFichero(pregunta
									.getImagen()));
					// A missing drawable clears hayImagenParaDibujar, so the bar is laid out as
					// text only rather than with an empty image view.
					if (idDrawable > 0) {
						imageView.setImageResource(idDrawable);
					} else {
						hayImagenParaDibujar = false;
						System.out
								.println("Hay una imagen que falta: "
										+ Utilidades
										.formateaNombreParaFichero(pregunta
												.getImagen()));
					}
				}
			}
		}

		// Text width from the bar width. For example, a 900 px bar gives 840, and a question of 10
		// characters or fewer gets half that, 420. With an image beside the text (orientation 1 or
		// 2) and 216 px answers, it becomes 900 - 216 - 25 = 659.
		int tamanoCampo = barraPregunta01.getWidth() - 60;
		if (preg.length() <= 10) {
			tamanoCampo = tamanoCampo / 2;
		}

		// Reservamos espacio para la imagen (si procede)
		if (hayImagenParaDibujar
				&& (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1 || parametrosApp
				.getOrientacionImagenRespectoAlaPregunta() == 2)) {
			tamanoCampo = barraPregunta01.getWidth() - tamanoBoton - 25;
		}

		layoutText = new LinearLayout(this);
		layoutText.setOrientation(LinearLayout.HORIZONTAL);
		paramsTexto = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsTexto.gravity = Gravity.CENTER;

		// Asignamos un texto o una imagen al contenedor layoutText
		int idDrawableBackgroundResource = Utilidades.getIdDrawable(this,
				Utilidades.getNombreRotuloImagen(preg));
		// When a drawable is named after the question text, a blank button showing that image
		// replaces the drawn text, with a height of one eighth of the width (840 gives 105). The
		// bar's white background is removed.
		if (idDrawableBackgroundResource > 0) {

			LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsButton.gravity = Gravity.CENTER_HORIZONTAL;
			paramsButton.width = tamanoCampo;
			paramsButton.height = tamanoCampo / 8;
			Button boton = new Button(this);
			boton.setGravity(Gravity.CENTER_HORIZONTAL);
			boton.setText("");
			boton.setBackgroundResource(idDrawableBackgroundResource);
			layoutText.addView(boton, paramsButton);
			barraPregunta01.setBackgroundResource(0);
		} else {
			// Text questions are drawn as character images. Type 21 uses the largest container,
			// aligned left.
			int tipoContenedor = UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE;
			// En este tipo de juego el contenedor es muy grande y se alinea a
			// la izquierda
			if (fichaMapa.getIdTipoJuego() == 21) {
				tipoContenedor = UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE;
				layoutText.setHorizontalGravity(Gravity.LEFT);
				paramsTexto.gravity = Gravity.LEFT;
			}
			// Dibujamos los caracteres en el layout
			UtilidadesImagenesCaracter utilidadesImagenesCaracterPreguntas = new UtilidadesImagenesCaracter(
					this, Arrays.asList(new String[]{preg}), tamanoCampo, false,
					tipoContenedor, false);

			utilidadesImagenesCaracterPreguntas
					.mostrarCadenasConImagenesCaracter(layoutText, preg, null);
		}

		// Definimos los parametros de la imagen
		LinearLayout.LayoutParams paramsImageView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsImageView.gravity = Gravity.CENTER;
		paramsImageView.width = tamanoBoton;
		paramsImageView.height = tamanoBoton;

		// Comprobamos como de disponen el texto y la imagen
		if (hayImagenParaDibujar) {
			// Orientations 1 and 2 place text and image side by side with the text width fixed.
			// Orientations 3 and 4 stack them vertically at their natural size.
			if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1) {
				// En horizontal: texto y después imagen
				barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);
				paramsTexto.width = tamanoCampo;
				barraPregunta01.addView(layoutText, paramsTexto);
				barraPregunta01.addView(imageView, paramsImageView);
			} else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2) {
				// En horizontal: imagen y después texto
				barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);
				paramsTexto.width = tamanoCampo;
				barraPregunta01.addView(imageView, paramsImageView);
				barraPregunta01.addView(layoutText, paramsTexto);
			} else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 4) {
				// En vertical: texto y después imagen
				barraPregunta01.setOrientation(LinearLayout.VERTICAL);
				paramsImageView.gravity = Gravity.CENTER;
				barraPregunta01.addView(layoutText, paramsTexto);
				barraPregunta01.addView(imageView, paramsImageView);
			} else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 3) {
				// En vertical: imagen y después texto
				barraPregunta01.setOrientation(LinearLayout.VERTICAL);
				paramsImageView.gravity = Gravity.CENTER;
				barraPregunta01.addView(imageView, paramsImageView);
				barraPregunta01.addView(layoutText, paramsTexto);
			}
			imageView.setLayoutParams(paramsImageView);
			imageView.requestLayout();
		} else {
			// Without an image the text sits alone, with 20 px above and below.
			paramsTexto.setMargins(0, 20, 0, 20);
			barraPregunta01.addView(layoutText, paramsTexto);
		}
	}

	/**
	 * Shows the second bar only when pregunta2 is not empty, hiding it first so a previous
	 * question's line never stays visible. Its width follows barraPregunta01, minus 100 px.
	 */
	private void setBarraTextpregunta02(int tipoPregunta, String pregunta2) {
		LinearLayout.LayoutParams paramsTexto;
		LinearLayout layoutText;
		int idDrawableBackgroundResource;

		barraPregunta02.removeAllViews();
		barraPregunta02.setVisibility(View.GONE);

		if (!pregunta2.equals("")) {
			barraPregunta02.setVisibility(View.VISIBLE);
			if (tipoPregunta == PREGUNTA2_ENUNCIADO) {
				idDrawableBackgroundResource = R.drawable.botton_gris;
			} else if (tipoPregunta == PREGUNTA2_RESPUESTA_CORRECTA) {
				idDrawableBackgroundResource = R.drawable.botton_acierto_sin_margen;
			} else if (tipoPregunta == PREGUNTA2_RESPUESTA_INCORRECTA) {
				idDrawableBackgroundResource = R.drawable.botton_fallo_sin_margen;
			} else {
				idDrawableBackgroundResource = -1;
			}
			barraPregunta02.setBackgroundResource(idDrawableBackgroundResource);

			int tamanoCampo = barraPregunta01.getWidth() - 100;
			layoutText = new LinearLayout(this);
			layoutText.setOrientation(LinearLayout.HORIZONTAL);

			int idDrawableRotulo = Utilidades.getIdDrawable(this,
					Utilidades.getNombreRotuloImagen(pregunta2));
			// As in the first bar, a drawable named after the text replaces the drawn characters,
			// and the bar's own background is removed.
			if (idDrawableRotulo > 0) {

				LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsButton.gravity = Gravity.CENTER_HORIZONTAL;
				paramsButton.width = tamanoCampo;
				paramsButton.height = tamanoCampo / 8;
				Button boton = new Button(this);
				boton.setGravity(Gravity.CENTER_HORIZONTAL);
				boton.setText("");
				boton.setBackgroundResource(idDrawableRotulo);
				layoutText.addView(boton, paramsButton);
				barraPregunta02.setBackgroundResource(0);
			} else {
				// Dibujamos los caracteres en el layout
				UtilidadesImagenesCaracter utilidadesImagenesCaracterPreguntas = new UtilidadesImagenesCaracter(
						this, Arrays.asList(new String[]{pregunta2}), tamanoCampo,
						false,
						UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE);

				utilidadesImagenesCaracterPreguntas
						.mostrarCadenasConImagenesCaracter(layoutText, pregunta2, null);
			}

			paramsTexto = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsTexto.gravity = Gravity.CENTER;
			paramsTexto.setMargins(0, 5, 0, 5);//izquierda arriba derecha abajo
			layoutText.setPadding(50,10,50,10//izquierda arriba derecha abajo
			);
			barraPregunta02.addView(layoutText, paramsTexto);

			// En este tipo de juego el texto de la segunda barra parpadea
			if (fichaMapa.getIdTipoJuego() == 21) {
				Animation animation = new ScaleAnimation(0.90f, 1.0f, 0.90f, 1.0f,
						// Pivote en el centro de la vista
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(200);
				animation.setRepeatMode(Animation.RESTART);
				animation.setRepeatCount(3);
				final int finalIdDrawableBackgroundResource = idDrawableBackgroundResource;
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {//Justo cuando se empieza a ejecutar la animación
						barraPregunta02.setBackgroundResource(R.drawable.botton_blanco);
					}

					@Override
					public void onAnimationEnd(Animation animation) {//Justo cuando se acaba la animación
						barraPregunta02.setBackgroundResource(finalIdDrawableBackgroundResource);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

				});
				layoutText.startAnimation(animation);
			}
		}
	}

	/**
	 * Muestra la respuesta a una pregunta en un contenedor
	 *
	 * @param respuesta
	 * @param letraAsignada
	 */
	private void setLayoutRespuesta(final String respuesta,
	                                final String letraAsignada) {
		// Builds one answer cell and records botonCorrecto when the text equals the question's
		// answer. The listeners pass the letter and the text, so comprobarRespuesta checks the
		// letter.
		if (respuesta != null) {
			final LinearLayout layoutRespuesta = new LinearLayout(this);
			layoutRespuesta
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			layoutRespuesta.setOrientation(LinearLayout.HORIZONTAL);

			int idDrawable = -1;
			// Answers containing the image prefix are looked up as drawables. Those without a
			// matching drawable fall back to the character-image path below.
			if (respuesta.contains(parametrosApp.getPrefijoImagen())) {
				idDrawable = Utilidades
						.getIdDrawable(
								this,
								Utilidades
										.getNombreImagenBoton(
												parametrosApp
														.getPrefijoImagen(),
												respuesta));
			}
			final Button buttonRespuesta;
			if (idDrawable > 0) {
				buttonRespuesta = new Button(this);
				buttonRespuesta.setVisibility(View.VISIBLE);
				buttonRespuesta.setText("");
				buttonRespuesta.setBackgroundResource(idDrawable);
				// Type 9 answer images get no border, whichever border option is set.
				if (parametrosApp
						.isIncluirBordeNegroALasImagenesDeLasRespuestasDePreguntas()
						&& fichaMapa.getIdTipoJuego() != 9) {
					// Ponemos un borde negro
					layoutRespuesta.setBackgroundResource(R.drawable.fondo_negro);
					layoutRespuesta.setPadding(5, 5, 5, 5);
				} else if (parametrosApp
						.isIncluirBordeNegroConFondoBlancoALasImagenesDeLasRespuestasDePreguntas()
						&& fichaMapa.getIdTipoJuego() != 9) {
					// Ponemos un borde negro con fondo blanco
					layoutRespuesta.setBackgroundResource(R.drawable.botton_blanco);
					layoutRespuesta.setPadding(5, 5, 5, 5);
				}
				buttonRespuesta.setMinHeight(tamanoBoton);
				buttonRespuesta.setMinimumWidth(tamanoBoton);
				buttonRespuesta.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickButtonRespuesta(layoutRespuesta, buttonRespuesta,
								letraAsignada, respuesta);
					}
				});
				layoutRespuesta.addView(buttonRespuesta);

			} else {
				// Text answers have no button: the listener is attached to the drawn characters
				// and onClickButtonRespuesta receives a null button.
				buttonRespuesta = null;
				layoutRespuesta.setBackgroundResource(R.drawable.botton_blanco);
				OnClickListener clickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickButtonRespuesta(layoutRespuesta, buttonRespuesta,
								letraAsignada, respuesta);
					}
				};
				utilidadesImagenesCaracterRespuestas
						.mostrarCadenasConImagenesCaracter(layoutRespuesta,
								respuesta, clickListener);
			}

			// Image cells are square. A text cell grows taller when its drawn height exceeds the
			// square. For example, with 216 px squares and a 300 px cell, the layout is 208 px
			// wide and 300 px high.
			int altoBoton = tamanoBoton;
			if (buttonRespuesta == null) {
				altoBoton = utilidadesImagenesCaracterRespuestas
						.getAlturaCasilla(respuesta);
			}

			if (pregunta.getRespuesta().equals(respuesta)) {
				botonCorrecto = letraAsignada;
			}

			linearLayoutRespuestas.addView(layoutRespuesta);
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutRespuesta.getLayoutParams();
			params1.width = tamanoBoton - 8;
			if (altoBoton > tamanoBoton) {
				params1.height = altoBoton;
			} else {
				params1.height = tamanoBoton;
			}
			params1.gravity = Gravity.CENTER;
			params1.setMargins(2, 2, 2, 2);
			layoutRespuesta.setLayoutParams(params1);
			layoutRespuesta.requestLayout();
		}
	}

	/**
	 * Forces slot 0 to the correct image and slot 1 to the incorrect one. When the incorrect image
	 * was first, any answer other than the incorrect image is rewritten as the correct image, so
	 * it keeps pointing at a slot that exists.
	 */
	private void reordenarRespuestasCorrectaIncorrecta() {
		if (pregunta.getRespuestasPosibles()[0]
				.equals("imagen_respuesta_incorrecta")) {
			if (pregunta.getRespuesta().equals("imagen_respuesta_incorrecta")) {
				pregunta.setRespuesta("imagen_respuesta_incorrecta");
			} else {
				pregunta.setRespuesta("imagen_respuesta_correcta");
			}
		}
		pregunta.getRespuestasPosibles()[0] = "imagen_respuesta_correcta";
		pregunta.getRespuestasPosibles()[1] = "imagen_respuesta_incorrecta";
	}

	private void comprobarRespuestasTipoSiNo() {
		String respA = pregunta.getRespuestasPosibles()[0].toUpperCase().replace(
				"I", "Í");
		String respB = pregunta.getRespuestasPosibles()[1].toUpperCase().replace(
				"I", "Í");
		String respCorrecta = pregunta.getRespuesta().toUpperCase().replace("I",
				"Í");
		if ((respA.equals("SÍ") && respB.equals("NO"))
				|| (respA.equals("NO") && respB.equals("SÍ"))) {
			if (respCorrecta.equals("NO")) {
				pregunta.setRespuesta("NO");
			} else {
				pregunta.setRespuesta("SÍ");
			}
			pregunta.getRespuestasPosibles()[0] = "SÍ";
			pregunta.getRespuestasPosibles()[1] = "NO";
		}
	}

	/**
	 * Comprobamos con la respuesta es acertada o fallo.
	 *
	 * @param respuestaFinal
	 * @param layoutRespuesta
	 * @param buttonRespuesta
	 */
	private void comprobarRespuesta(String respuestaFinal,
	                                String textoRespuesta,
	                                LinearLayout layoutRespuesta, Button buttonRespuesta) {
		// Everything is disabled while the answer is handled. After a hit it stays disabled until
		// the next question has loaded, and after a miss it is re-enabled below so the player can
		// try again.
		setEnabledElements(false);
		if (respuestaFinal.equals(botonCorrecto)) {
			if (reproducirSonido) {
				soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1);
			}

			mostrarImagenComprobarRespuesta(textoRespuesta, layoutRespuesta,
					buttonRespuesta, 3);
			// Marks the question as answered correctly, which makes onClickButtonRespuesta ignore
			// further taps on it.
			examen.addPreguntaYaContestadaBien(examen.getNumeroPreguntaActual());

			// A hit counts only if this question has no earlier miss, so a correct retry after a
			// wrong tap stays a miss. The explanation panel receives the same first-try flag.
			if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
				examen.addPreguntaAcertada(examen.getNumeroPreguntaActual());
				publicarPersonajeFeliz(2);
			}

			if (!pregunta.getExplicacion().equals("")) {
				PanelExplicacion panelExplicacion = new PanelExplicacion(this,
						parametrosApp, capaContenido);
				if (examen.isFallo(examen.getNumeroPreguntaActual())) {
					panelExplicacion.publicarExplicacion(pregunta.getExplicacion(),
							false);
				} else {
					panelExplicacion.publicarExplicacion(pregunta.getExplicacion(),
							true);
				}
			}

			publicarMensajeCorrecto();
		} else {
			if (reproducirSonido) {
				soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1);
			}

			mostrarImagenComprobarRespuesta(textoRespuesta, layoutRespuesta,
					buttonRespuesta, 4);

			// Only the first miss on a question is recorded, so repeated wrong taps or a later
			// timeout do not add more.
			if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
				examen.addPreguntaFallada(examen.getNumeroPreguntaActual());
			}
			setEnabledElements(true);
			publicarPersonajesTriste();
		}
		actualizarPreguntasAcertadasFalladas();
	}

	/**
	 * Tras acertar, retira la pregunta actual y carga la siguiente
	 */
	private void publicarMensajeCorrecto() {
		// Stopped so that tiempoCumplido cannot fire during the wait before the next question.
		if (cronometro != null) {
			cronometro.stop();
		}

		new Thread() { // Espera X segundos y carga el siguiente ejercicio
			@Override
			public void run() {
				try {
					// wait needs the monitor of the object it is called on, hence the synchronized
					// block on the thread itself. The thread sleeps for the configured delay and
					// then hands the slide-out to the UI thread.
					synchronized (this) {
						wait(TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA);
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							EfectosImagen.desaparecederDesdeLaDerecha(
									linearLayoutRespuestas, getScreenWidth());
							EfectosImagen.desaparecederDesdeLaDerecha(
									barraPregunta01, getScreenWidth());
							if (!pregunta.getPregunta2().equals("")) {
								EfectosImagen.desaparecederDesdeLaDerecha(
										barraPregunta02, getScreenWidth());
							}

							new Thread() { // Espera X segundos y carga el
								// siguiente ejercicio
								@Override
								public void run() {
									try {
										synchronized (this) {
											// A further 500 ms lets the slide-out run before
											// cargarPregunta rebuilds the same views. Controls are
											// re-enabled only if loading did not end the exam.
											wait(500);
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													cargarPregunta();
													if (!examen.isTerminado()) {
														setEnabledElements(true);
													}
												}
											});
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cargarDatosIntent();
		if (savedInstanceState != null) {
			// Nos colocamos una pregunta anterior a la que estaba abierta en el
			// momento del cambio de orientación de pantalla
			if (examen.getNumeroPreguntaActual() > 0) {
				examen.disminuirNumeroPregunta();
			}
			// The text is sized from the bar's width, so the question waits for the first layout.
			barraPregunta01.post(new Runnable() {
				public void run() {
					cargarPregunta();
				}
			});
		}
	}

	/**
	 * Configura una barra de progreso del tiempo disponible para responder
	 */
	private void configurarBarraProgresoTiempo() {
		barraProgresoTiempo = findViewById(R.id.barraProgresoTiempo);

		// A value of -1 turns the time limit off and hides the bar.
		if (parametrosApp.getSegundosParaContestarCadaPregunta() != -1) {
			barraProgresoTiempo.setVisibility(View.VISIBLE);

			cronometro = findViewById(R.id.cronometro);

			// Cronometro para controlar el tiempo para pasar a la siguiente
			// pregunta
			cronometroBarraProgreso = new CronometroBarraProgreso(this, this,
					barraProgresoTiempo, cronometro, (getScreenWidth() / 10 * 8),
					parametrosApp.getSegundosParaContestarCadaPregunta());
			cronometro.setOnChronometerTickListener(cronometroBarraProgreso);
			cronometro.start();
		} else if (barraProgresoTiempo != null) {
			barraProgresoTiempo.setVisibility(View.GONE);
		}
	}

	@Override
	public void tiempoCumplido() {
		// Comprobar fallo por tiempo
		if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
			examen.addPreguntaFallada(examen.getNumeroPreguntaActual());
			actualizarPreguntasAcertadasFalladas();
		}
		cronometro.stop();
		cargarPregunta();
	}
}
