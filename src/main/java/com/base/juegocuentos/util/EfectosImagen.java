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
