package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial, which is not rebuilt here: no ad service is
 * reachable, so a request always fails and no ad is ever loaded or shown.
 */
public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		if (adListener != null) {
			adListener.onAdFailedToLoad();
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
