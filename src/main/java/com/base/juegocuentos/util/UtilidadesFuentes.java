package com.base.juegocuentos.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.Button;

/**
 * Text sizes and fonts of labels.
 */
public class UtilidadesFuentes {

	/**
	 * Size in sp for a label: 8 sp per step of tamano, made smaller for texts over 40 characters
	 * and never below 10 sp.
	 */
	public static float getTamanoTexto(String texto, int tamano, float density) {
		float tamanoTexto = 8f * tamano;
		if (texto.length() > 40) {
			tamanoTexto = tamanoTexto * 40 / texto.length();
		}
		return Math.max(10f, tamanoTexto);
	}

	/**
	 * Uses the font file of the assets with that name; "" leaves the button's font.
	 */
	public static void setFuente(Activity activity, Button button, String fuente) {
		if (!fuente.equals("")) {
			button.setTypeface(Typeface.createFromAsset(activity.getAssets(), fuente));
		}
	}
}
