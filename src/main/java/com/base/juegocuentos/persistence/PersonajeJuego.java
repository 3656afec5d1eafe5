package com.base.juegocuentos.persistence;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.juegocuentos.util.Utilidades;

/**
 * A character standing at one side of a game's screen. Its poses are the drawables named
 * nombreImagen + "_parado", "_feliz" and "_triste".
 */
public class PersonajeJuego {

	private String nombreImagen;
	private boolean aLaIzquierda;
	private Activity activity;
	private ImageView imageView;
	private int anchoPantalla;
	private int posicionX;
	private int posicionY;
	private int tamano;

	public PersonajeJuego(String nombreImagen, boolean aLaIzquierda) {
		this.nombreImagen = nombreImagen;
		this.aLaIzquierda = aLaIzquierda;
	}

	/**
	 * Creates the character's image for a screen of that size. Its side is the screen's shorter
	 * side divided by twice proporcion, and it stands in the bottom corner of its side.
	 */
	public void generarPersonajeJuego(Activity activity, int anchoPantalla, int altoPantalla, int proporcion) {
		this.activity = activity;
		this.anchoPantalla = anchoPantalla;
		this.imageView = new ImageView(activity);
		this.tamano = Math.min(anchoPantalla, altoPantalla) / (2 * proporcion);
		this.posicionX = aLaIzquierda ? 0 : anchoPantalla - tamano;
		this.posicionY = altoPantalla - tamano;
	}

	/**
	 * As the games place it, a quarter of the shorter side of the screen.
	 */
	public void generarPersonajeJuego(Activity activity, int anchoPantalla, int altoPantalla) {
		generarPersonajeJuego(activity, anchoPantalla, altoPantalla, 2);
	}

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Applies the character's place and size to its image, which must be in a RelativeLayout.
	 */
	public void publicarCoordenadas() {
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(tamano, tamano);
		parametros.leftMargin = posicionX;
		parametros.topMargin = posicionY;
		imageView.setLayoutParams(parametros);
	}

	/**
	 * Makes the character porcentajeAlto percent as tall as the view and stands it on the view's
	 * bottom edge.
	 */
	public void ajustarPosicionAlView(View view, int porcentajeAlto) {
		tamano = view.getHeight() * porcentajeAlto / 100;
		posicionX = aLaIzquierda ? 0 : anchoPantalla - tamano;
		posicionY = view.getTop() + view.getHeight() - tamano;
		publicarCoordenadas();
	}

	/**
	 * The drawable of the standing pose.
	 */
	public int getIdImagenPersonajeParado01() {
		return Utilidades.getIdDrawable(activity, nombreImagen + "_parado");
	}

	public void ocultarPersonaje() {
		imageView.setVisibility(View.GONE);
	}

	public void publicarPersonajeParado() {
		publicarPose("_parado");
	}

	public void publicarPersonajeFeliz() {
		publicarPose("_feliz");
	}

	public void publicarPersonajeTriste() {
		publicarPose("_triste");
	}

	/**
	 * Happy and jumping for that many milliseconds, then standing again.
	 */
	public void publicarPersonajeMuyFeliz(int duracion) {
		publicarPoseDurante("_feliz", new TranslateAnimation(0, 0, 0, -tamano / 4f), duracion);
	}

	/**
	 * Sad and shaking for that many milliseconds, then standing again.
	 */
	public void publicarPersonajeMuyTriste(int duracion) {
		publicarPoseDurante("_triste", new TranslateAnimation(-tamano / 10f, tamano / 10f, 0, 0), duracion);
	}

	private void publicarPose(String pose) {
		imageView.setImageResource(Utilidades.getIdDrawable(activity, nombreImagen + pose));
	}

	private void publicarPoseDurante(String pose, Animation movimiento, int duracion) {
		publicarPose(pose);
		movimiento.setDuration(200);
		movimiento.setRepeatMode(Animation.REVERSE);
		movimiento.setRepeatCount(duracion / 200);
		imageView.startAnimation(movimiento);
		imageView.postDelayed(new Runnable() {
			public void run() {
				publicarPersonajeParado();
			}
		}, duracion);
	}
}
