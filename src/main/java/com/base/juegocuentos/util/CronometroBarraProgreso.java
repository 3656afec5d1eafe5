package com.base.juegocuentos.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;

import com.base.juegocuentos.activity.juegos.InterfazCronometroBarraProgreso;

/**
 * Shrinks a bar from its full width to nothing over the seconds given, counting from its creation
 * on the chronometer's ticks, and then tells the game once that the time is up.
 */
public class CronometroBarraProgreso implements Chronometer.OnChronometerTickListener {

	private InterfazCronometroBarraProgreso interfaz;
	private Button barra;
	private int anchoMaximo;
	private int segundos;
	private long inicio;
	private boolean cumplido;

	public CronometroBarraProgreso(Activity activity, InterfazCronometroBarraProgreso interfaz, Button barra, Chronometer cronometro, int anchoMaximo, int segundos) {
		this.interfaz = interfaz;
		this.barra = barra;
		this.anchoMaximo = anchoMaximo;
		this.segundos = segundos;
		this.inicio = SystemClock.elapsedRealtime();
		cronometro.setBase(inicio);
		setAncho(anchoMaximo);
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		long restante = segundos * 1000L - (SystemClock.elapsedRealtime() - inicio);
		setAncho((int) Math.max(0, anchoMaximo * restante / (segundos * 1000L)));
		if (restante <= 0 && !cumplido) {
			cumplido = true;
			interfaz.tiempoCumplido();
		}
	}

	private void setAncho(int ancho) {
		ViewGroup.LayoutParams parametros = barra.getLayoutParams();
		parametros.width = ancho;
		barra.setLayoutParams(parametros);
	}
}
