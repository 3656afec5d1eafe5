package com.base.juegocuentos.activity.juegos;

import android.os.Bundle;

import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.activity.MyActivity;
import com.base.juegocuentos.util.ParametrosApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the games for their interstitial ad. Every game counts towards the app's
 * numeroDePantallasHastaMostrarPublicidad (0: never); on the game that reaches it the ad is either
 * loaded now, to be shown when the game ends, or, with cargarPubliInterAlfinal, left to the
 * app's interstitial screen at the end.
 */
public class MyJuegoInterstitialActivity extends MyActivity {

	protected InterstitialAd mInterstitialAd;
	protected boolean mostrarPantallaInterstitial;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, final InterfazPublicidadInterstitial interfazPublicidadInterstitial) {
		super.onCreate(savedInstanceState, parametrosApp);
		ConfiguracionActivityAcciones configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(configuracionActivityAcciones.getPublicidadGooglePlayInterstitial(getClass().getSimpleName()));
		if (interfazPublicidadInterstitial != null) {
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					interfazPublicidadInterstitial.hacerAlFinalizarPublicidad();
				}
			});
		}
		if (isPublicidadPendiente(configuracionActivityAcciones, parametrosApp.getNumeroDePantallasHastaMostrarPublicidad())) {
			if (parametrosApp.isCargarPubliInterAlfinal()) {
				mostrarPantallaInterstitial = true;
			} else {
				mInterstitialAd.loadAd();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		onCreate(savedInstanceState, parametrosApp, null);
	}

	/**
	 * Counts this game and tells whether it is the one an ad is due after.
	 */
	private boolean isPublicidadPendiente(ConfiguracionActivityAcciones configuracionActivityAcciones, int numeroDePantallasHastaMostrarPublicidad) {
		if (numeroDePantallasHastaMostrarPublicidad <= 0) {
			return false;
		}
		int numeroIntentos = configuracionActivityAcciones.getNumeroIntentosPubliInter() + 1;
		configuracionActivityAcciones.setNumeroIntentosPubliInter(numeroIntentos % numeroDePantallasHastaMostrarPublicidad);
		return numeroIntentos >= numeroDePantallasHastaMostrarPublicidad;
	}
}
