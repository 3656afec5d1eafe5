package com.base.juegocuentos.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * View animations shared by the maps and the games.
 */
public class EfectosImagen {

	/**
	 * Shakes the view from side to side without end, intensidad degrees each way.
	 */
	public static void efectoVibracion(View view, int intensidad) {
		RotateAnimation vibrar = new RotateAnimation(-intensidad, intensidad, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		vibrar.setDuration(100);
		vibrar.setRepeatMode(Animation.REVERSE);
		vibrar.setRepeatCount(Animation.INFINITE);
		view.startAnimation(vibrar);
	}

	/**
	 * Grows the view from a point to its own size.
	 */
	public static void efectoVistaMiniAumentada(LinearLayout view) {
		ScaleAnimation crecer = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		crecer.setDuration(500);
		view.startAnimation(crecer);
	}

	/**
	 * Grows the view a little past its size and back, as a tapped cell does.
	 */
	public static void efectoVistaMiniAumentadaHastaTamanoReal(View view) {
		ScaleAnimation latido = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		latido.setDuration(300);
		view.startAnimation(latido);
	}

	/**
	 * A pulse that marks a cell filled right; the caller starts it, alone or in a set.
	 */
	public static Animation resaltarCasillaAcertada(View view) {
		ScaleAnimation resaltar = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		resaltar.setDuration(300);
		resaltar.setRepeatMode(Animation.REVERSE);
		resaltar.setRepeatCount(1);
		return resaltar;
	}

	public static void aparecederDesdeLaIzquierda(View view, int anchoPantalla) {
		desplazar(view, new TranslateAnimation(-anchoPantalla, 0, 0, 0));
	}

	public static void aparecederDesdeLaDerecha(View view, int anchoPantalla) {
		desplazar(view, new TranslateAnimation(anchoPantalla, 0, 0, 0));
	}

	public static void aparecederPorAbajo(View view, int altoPantalla) {
		desplazar(view, new TranslateAnimation(0, 0, altoPantalla, 0));
	}

	/**
	 * Slides the view out to the right, where it stays out of sight until it is brought in again.
	 */
	public static void desaparecederDesdeLaDerecha(View view, int anchoPantalla) {
		TranslateAnimation salir = new TranslateAnimation(0, anchoPantalla, 0, 0);
		salir.setFillAfter(true);
		desplazar(view, salir);
	}

	/**
	 * The view turns visible when the move starts, so a view hidden until then comes in and stays.
	 */
	private static void desplazar(final View view, TranslateAnimation movimiento) {
		movimiento.setDuration(500);
		movimiento.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {}
		});
		view.startAnimation(movimiento);
	}

	/**
	 * Slides the view out of the screen, even indices to the left and odd ones to the right, and
	 * then takes it out of its parent, when it has one.
	 */
	public static void desaparecerPorLosLaterales(final View view, final RelativeLayout padre, int indice, int anchoPantalla) {
		int destino = (indice % 2 == 0) ? -anchoPantalla : anchoPantalla;
		TranslateAnimation salir = new TranslateAnimation(0, destino, 0, 0);
		salir.setDuration(500);
		salir.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				if (padre != null) {
					// Removed after the drawing pass that ended the animation.
					padre.post(new Runnable() {
						public void run() {
							padre.removeView(view);
						}
					});
				}
			}
		});
		view.startAnimation(salir);
	}

	/**
	 * Bursts yellow stars from the middle of the screen towards random points, fading out.
	 */
	public static void crearEfectoFuegosArtificiales(Activity activity, int anchoPantalla, int altoPantalla) {
		int tamano = anchoPantalla / 12;
		for (int i = 0; i < 12; i++) {
			final ImageView estrella = new ImageView(activity);
			estrella.setImageResource(Utilidades.getIdDrawable(activity, "estrella_amarilla"));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tamano, tamano, Gravity.TOP | Gravity.LEFT);
			params.leftMargin = (anchoPantalla - tamano) / 2;
			params.topMargin = (altoPantalla - tamano) / 2;
			activity.addContentView(estrella, params);

			AnimationSet explosion = new AnimationSet(false);
			explosion.addAnimation(new TranslateAnimation(0, Utilidades.getNumeroAzar(anchoPantalla / 2, -anchoPantalla / 2), 0, Utilidades.getNumeroAzar(altoPantalla / 2, -altoPantalla / 2)));
			explosion.addAnimation(new AlphaAnimation(1f, 0f));
			explosion.setDuration(Utilidades.getNumeroAzar(2000, 1000));
			explosion.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					estrella.setVisibility(View.GONE);
				}
			});
			estrella.startAnimation(explosion);
		}
	}
}
