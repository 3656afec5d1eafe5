package com.base.juegocuentos.util;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;

import java.util.Arrays;

/**
 * Shows the explanation of a question answered right over the game, until the next question
 * comes: green when it was right at the first try, white otherwise.
 */
public class PanelExplicacion {

	private Activity activity;
	private ParametrosApp parametrosApp;
	private RelativeLayout capa;

	public PanelExplicacion(Activity activity, ParametrosApp parametrosApp, RelativeLayout capa) {
		this.activity = activity;
		this.parametrosApp = parametrosApp;
		this.capa = capa;
	}

	/**
	 * @param texto the explanation, whose lines are split by "<br>"
	 */
	public void publicarExplicacion(String texto, boolean aciertoALaPrimera) {
		final LinearLayout panel = new LinearLayout(activity);
		panel.setBackgroundResource(aciertoALaPrimera ? R.drawable.botton_acierto_sin_margen : R.drawable.botton_blanco);
		panel.setPadding(20, 20, 20, 20);
		int ancho = capa.getWidth() * 8 / 10;
		new UtilidadesImagenesCaracter(activity, Arrays.asList(texto), ancho - 40, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MEDIANO)
				.mostrarCadenasConImagenesCaracter(panel, texto, null);
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(ancho, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parametros.addRule(RelativeLayout.CENTER_IN_PARENT);
		capa.addView(panel, parametros);
		capa.postDelayed(new Runnable() {
			public void run() {
				capa.removeView(panel);
			}
		}, MyJuegoActivity.TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA);
	}
}
