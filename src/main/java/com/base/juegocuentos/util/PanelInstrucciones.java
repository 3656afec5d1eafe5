package com.base.juegocuentos.util;

import android.app.Activity;

import com.base.juegocuentos.activity.juegos.InterfazHabilitarVistas;

/**
 * Instructions panel of a game. It is built before the game sets its layout, so it looks up no
 * views here; the find-the-differences game shows no instructions.
 */
public class PanelInstrucciones {

	private Activity activity;
	private ParametrosApp parametrosApp;
	private InterfazHabilitarVistas interfazHabilitarVistas;

	public PanelInstrucciones(Activity activity, ParametrosApp parametrosApp, InterfazHabilitarVistas interfazHabilitarVistas) {
		this.activity = activity;
		this.parametrosApp = parametrosApp;
		this.interfazHabilitarVistas = interfazHabilitarVistas;
	}
}
