package com.base.juegocuentos.activity.juegos;

/**
 * What a game does once its interstitial has closed, or at once when none was shown.
 */
public interface InterfazPublicidadInterstitial {

	void hacerAlFinalizarPublicidad();
}
