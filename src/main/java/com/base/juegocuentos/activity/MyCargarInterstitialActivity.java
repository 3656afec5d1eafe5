package com.base.juegocuentos.activity;

import android.os.Bundle;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loading screen that asks the ad service for an interstitial, shows it if one loads, and
 * finishes when it is closed or when none comes.
 */
public class MyCargarInterstitialActivity extends MyActivity {

	private InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_cargando);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(new ConfiguracionActivityAcciones(this, parametrosApp).getPublicidadGooglePlayInterstitial(getClass().getSimpleName()));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad() {
				finish();
			}

			@Override
			public void onAdClosed() {
				finish();
			}
		});
		interstitialAd.loadAd();
	}
}
