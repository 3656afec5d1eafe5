package com.base.juegocuentos.activity.juegos;

/**
 * Lets panels drawn over a game block the game's views, learn the screen size, and hand control
 * back when they close at the end of the game.
 */
public interface InterfazHabilitarVistas {

	void setEnabledElements(boolean habilitado);

	void hacerAlFinalizarJuego();

	int getScreenWidth();

	int getScreenHeight();
}
