package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (see InterstitialAd): what an ad request reports.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad() {
	}

	public void onAdClosed() {
	}
}
