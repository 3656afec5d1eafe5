/*
 * Builds the map screen from ParametrosApp and ParametrosMapa. onCreate stores them and derives
 * escala. onStart rebuilds every view through publicarMapa, and onResume checks whether every card
 * is done. publicarMapa lays down the map pictures, then the characters, the cards and the two top
 * buttons, so each later view lies over the earlier ones in the RelativeLayout. Views placed in
 * design units go through colocar and escala, while the two buttons are placed in pixels through
 * colocarBoton. limpiarMapa resets the card states through FichasMapaDAO and redraws the whole
 * map.
 */
package com.base.juegocuentos.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PersonajeMapa;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosMapa;
import com.base.juegocuentos.util.Utilidades;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vertical map of games: the map pictures one under another, scrolled up and down, with the
 * characters and the cards placed on them in the map's design units. An available or done card
 * opens the game with that card; a locked one opens nothing.
 */
public class MyMapaVerticalJuegosActivity extends MyActivity {

	private ParametrosApp parametrosApp;
	private ParametrosMapa parametrosMapa;
	/**
	 * The game screen that a card which is not locked opens, with the card handed in as an extra.
	 */
	private Class<?> claseJuego;
	private FichasMapaDAO fichasMapaDAO;
	private RelativeLayout cuerpoCentral;
	/**
	 * Pixels per design unit: the map's width fills the screen's width.
	 */
	private float escala;
	/**
	 * Side in pixels of the back button, and the height of both top buttons: a fifteenth of the
	 * screen's width.
	 */
	private int tamanoIconoVolverReiniciar;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, ParametrosMapa parametrosMapa, Class<?> claseJuego) {
		// The full-screen flag is set before super.onCreate and setContentView, so the layout is
		// built for the whole screen from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_mapa_vertical_juegos);

		this.parametrosApp = parametrosApp;
		this.parametrosMapa = parametrosMapa;
		this.claseJuego = claseJuego;
		fichasMapaDAO = new FichasMapaDAO(this);
		cuerpoCentral = (RelativeLayout) findViewById(R.id.cuerpoCentral);
		// Example: a map 720 units wide on a 1080-pixel screen gives escala 1.5, so a card at x
		// 100 sits at 150 pixels.
		escala = (float) anchoPantalla / parametrosMapa.getAnchuraMapa();
		tamanoIconoVolverReiniciar = anchoPantalla / 15;
	}

	/**
	 * Runs again each time a game finishes back to the map, so the cards show the states the game
	 * wrote.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// publicarMapa empties cuerpoCentral first, so redrawing on every onStart never stacks a
		// second copy of the map.
		publicarMapa();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the fireworks and the dialog come back each time the screen
		// returns while all cards stay done; only Ok resets the map, and Cancelar leaves the
		// states as they are.
		if (fichasMapaDAO.estanTodasLasFichasCompletadas()) {
			EfectosImagen.crearEfectoFuegosArtificiales(this, anchoPantalla, altoPantalla);
			generarAlertOKCancel(getString(R.string.MapaCompletado), getString(R.string.HasCompletadoConExitoTodosLosJuegosDelMapa), -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					limpiarMapa();
				}
			});
		}
	}

	private void publicarMapa() {
		// Views removed while they animate would otherwise go on being drawn.
		cuerpoCentral.removeAllViews();
		cuerpoCentral.clearDisappearingChildren();
		for (int i = 1; i <= parametrosApp.getNumeroImagenesMapa(); i++) {
			// Pictures are numbered from 1, with a leading zero below 10: i 3 gives
			// "mapa_juego_03", and i 12 gives "mapa_juego_12".
			String nombreImagen = (i < 10) ? "mapa_juego_0" + i : "mapa_juego_" + i;
			ImageView imagenMapa = new ImageView(this);
			imagenMapa.setImageResource(Utilidades.getIdDrawable(this, nombreImagen));
			imagenMapa.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each picture starts one map height below the previous one: with alturaMapa 1280,
			// picture 2 starts at y 1280 units.
			colocar(imagenMapa, 0, (i - 1) * parametrosMapa.getAlturaMapa(), parametrosMapa.getAnchuraMapa(), parametrosMapa.getAlturaMapa());
		}
		// Characters are added before the cards, so the cards are drawn over them.
		publicarPersonajes(fichasMapaDAO.getNumeroFichasRealizadas());
		for (FichaMapa ficha : fichasMapaDAO.getFichas()) {
			publicarFicha(ficha);
		}
		// The buttons are added last so that they lie over the map and the cards.
		generarBotonVolver();
		generarBotonLimpiarMapa();
	}

	/**
	 * Each further character shows once relacionPersonajesFichas more cards are done.
	 */
	private void publicarPersonajes(int numeroFichasRealizadas) {
		List<PersonajeMapa> personajes = parametrosMapa.getPersonajesMapa();
		// The loop stops at the first character whose threshold is not reached. With
		// relacionPersonajesFichas 3 and 7 cards done, characters 0, 1 and 2 show (thresholds 0,
		// 3, 6) and character 3 (threshold 9) does not. The first character always shows, and a
		// ratio of 0 shows every character.
		for (int i = 0; i < personajes.size() && numeroFichasRealizadas >= i * parametrosMapa.getRelacionPersonajesFichas(); i++) {
			PersonajeMapa personaje = personajes.get(i);
			ImageView imagen = new ImageView(this);
			imagen.setImageResource(Utilidades.getIdDrawable(this, personaje.getNombreImagen()));
			imagen.setScaleType(ImageView.ScaleType.FIT_XY);
			colocar(imagen, personaje.getPosicionX(), personaje.getPosicionY(), personaje.getAncho(), personaje.getAlto());
			imagen.startAnimation(getEfectoPersonaje(personaje));
		}
	}

	private Animation getEfectoPersonaje(PersonajeMapa personaje) {
		// With false, each child animation keeps its own interpolator.
		AnimationSet efecto = new AnimationSet(false);
		if (personaje.isRealizarEfectoTranslacion()) {
			// Moves away from its place by the horizontal and vertical effect, converted from
			// design units to pixels, and back.
			efecto.addAnimation(new TranslateAnimation(0, personaje.getEfectoHorizontal() * escala, 0, personaje.getEfectoVertical() * escala));
		} else {
			// In this branch the horizontal effect is an angle: the character swings from minus to
			// plus that many degrees about its centre, while it also bobs up and down by the
			// vertical effect.
			efecto.addAnimation(new RotateAnimation(-personaje.getEfectoHorizontal(), personaje.getEfectoHorizontal(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			efecto.addAnimation(new TranslateAnimation(0, 0, -personaje.getEfectoVertical() * escala, personaje.getEfectoVertical() * escala));
		}
		for (Animation animation : efecto.getAnimations()) {
			animation.setDuration(personaje.getDuracionEfecto());
			// REVERSE with INFINITE makes each animation play forwards and backwards for as long
			// as the view shows.
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(Animation.INFINITE);
		}
		return efecto;
	}

	private void publicarFicha(final FichaMapa ficha) {
		Button boton = new Button(this);
		// States: 0 available, 1 locked, 2 done; any other value keeps the button's default
		// background.
		if (ficha.getEstado() == 1) {
			boton.setBackgroundResource(R.drawable.ficha_mapa_juego_no_disponible);
		} else if (ficha.getEstado() == 0) {
			boton.setBackgroundResource(R.drawable.ficha_mapa_juego_disponible);
		} else if (ficha.getEstado() == 2) {
			boton.setBackgroundResource(R.drawable.ficha_mapa_juego_realizado);
		}
		boton.setText(ficha.getTexto());
		boton.setTextColor(Color.BLACK);
		// Text is half the card's height in pixels: a card 80 units high at escala 1.5 gets
		// 60-pixel text.
		boton.setTextSize(TypedValue.COMPLEX_UNIT_PX, parametrosMapa.getAltoFicha() * escala / 2);
		boton.setPadding(0, 0, 0, 0);
		colocar(boton, ficha.getPosicionX(), ficha.getPosicionY(), parametrosMapa.getAnchoFicha(), parametrosMapa.getAltoFicha());
		// Only available cards shake, and only when the app turns it on.
		if (ficha.getEstado() == 0 && parametrosApp.isVibrarFichasMapa()) {
			EfectosImagen.efectoVibracion(boton, 4);
		}
		boton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ficha.getEstado() != 1) {
					Map<String, Serializable> extras = new HashMap<String, Serializable>();
					// The game reads the card back under this key to learn which game to load.
					extras.put("fichaMapaSeleccionado", ficha);
					cargarActivity(MyMapaVerticalJuegosActivity.this, claseJuego, extras, getString(R.string.cargando));
				}
			}
		});
	}

	/**
	 * Adds the view at a place and size given in design units.
	 */
	private void colocar(View view, int x, int y, int ancho, int alto) {
		// Each value is rounded on its own: 45 units at escala 1.5 gives 67.5, which becomes 68
		// pixels.
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(Math.round(ancho * escala), Math.round(alto * escala));
		parametros.leftMargin = Math.round(x * escala);
		parametros.topMargin = Math.round(y * escala);
		cuerpoCentral.addView(view, parametros);
	}

	private void generarBotonVolver() {
		Button buttonVolver = new Button(this);
		buttonVolver.setBackgroundResource(R.drawable.icono_volver);
		buttonVolver.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The back button takes the side opposite the reset button, 5 pixels from the edge.
		int x = parametrosMapa.isPublicarBotonLimpiarFichasALaIzquierda() ? anchoPantalla - tamanoIconoVolverReiniciar - 5 : 5;
		colocarBoton(buttonVolver, x, tamanoIconoVolverReiniciar);
	}

	private void generarBotonLimpiarMapa() {
		Button buttonLimpiar = new Button(this);
		buttonLimpiar.setBackgroundResource(Utilidades.getIdDrawable(this, "icono_volver_a_empezar"));
		buttonLimpiar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				generarAlertOKCancel(getString(R.string.ComenzarJuego), getString(R.string.SeVaAreiniciarTodosLosTemas), -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						limpiarMapa();
					}
				});
			}
		});
		// The reset button is three icon sizes wide and one icon size high.
		int ancho = tamanoIconoVolverReiniciar * 3;
		int x = parametrosMapa.isPublicarBotonLimpiarFichasALaIzquierda() ? 5 : anchoPantalla - ancho - 5;
		colocarBoton(buttonLimpiar, x, ancho);
	}

	private void colocarBoton(Button boton, int x, int ancho) {
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(ancho, tamanoIconoVolverReiniciar);
		parametros.leftMargin = x;
		parametros.topMargin = 5;
		cuerpoCentral.addView(boton, parametros);
	}

	private void limpiarMapa() {
		// Passes on the app's count from getNumeroDeFichasDesbloqueadasAlLimpiarMapa, then redraws
		// so that the cards show their new states at once.
		fichasMapaDAO.reiniciarEstados(parametrosApp.getNumeroDeFichasDesbloqueadasAlLimpiarMapa());
		publicarMapa();
	}
}
