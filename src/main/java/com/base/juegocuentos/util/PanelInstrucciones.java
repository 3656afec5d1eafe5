package com.base.juegocuentos.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.juegos.InterfazHabilitarVistas;

import java.util.Arrays;

/**
 * Instructions panel of a game: a text with an arrow that points at what it tells about. It is
 * built before the game sets its layout, so it looks up no views until it is published. A tap
 * closes it.
 */
public class PanelInstrucciones {

	/**
	 * The arrows by direction: 1 right, 2 left, 3 up, 4 down.
	 */
	private static final String[] FLECHAS = {"flecha_instrucciones_derecha", "flecha_instrucciones_izquierda", "flecha_instrucciones_arriba", "flecha_instrucciones_abajo"};

	private Activity activity;
	private ParametrosApp parametrosApp;
	private InterfazHabilitarVistas interfazHabilitarVistas;
	private LinearLayout panel;

	public PanelInstrucciones(Activity activity, ParametrosApp parametrosApp, InterfazHabilitarVistas interfazHabilitarVistas) {
		this.activity = activity;
		this.parametrosApp = parametrosApp;
		this.interfazHabilitarVistas = interfazHabilitarVistas;
	}

	/**
	 * Shows the text at (x, y) of padre, half a screen wide, with the arrow on the side it points
	 * to. While the panel is shown, publishing it again does nothing.
	 */
	public void publicarInstrucciones(int x, int y, final RelativeLayout padre, String texto, int direccionFlecha) {
		if (panel != null && panel.getParent() != null) {
			return;
		}
		int ancho = interfazHabilitarVistas.getScreenWidth() / 2;
		panel = new LinearLayout(activity);
		panel.setOrientation(direccionFlecha <= 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		LinearLayout caja = new LinearLayout(activity);
		caja.setBackgroundResource(R.drawable.botton_blanco);
		caja.setPadding(10, 10, 10, 10);
		new UtilidadesImagenesCaracter(activity, Arrays.asList(texto), ancho, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO)
				.mostrarCadenasConImagenesCaracter(caja, texto, null);
		ImageView flecha = new ImageView(activity);
		flecha.setImageResource(Utilidades.getIdDrawable(activity, FLECHAS[direccionFlecha - 1]));
		LinearLayout.LayoutParams parametrosFlecha = new LinearLayout.LayoutParams(ancho / 5, ancho / 5);
		if (direccionFlecha == 2 || direccionFlecha == 3) {
			panel.addView(flecha, parametrosFlecha);
			panel.addView(caja);
		} else {
			panel.addView(caja);
			panel.addView(flecha, parametrosFlecha);
		}
		panel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				padre.removeView(panel);
			}
		});
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parametros.leftMargin = x;
		parametros.topMargin = y;
		padre.addView(panel, parametros);
	}
}
