package com.base.juegocuentos.persistence;

import android.widget.Button;

/**
 * A star of a game's star bar and whether it has been filled yet.
 */
public class EstrellaAcertadaFallada {

	private Button button;
	private boolean estrellaRellenada;

	public EstrellaAcertadaFallada(Button button) {
		this.button = button;
	}

	public Button getButton() {
		return button;
	}

	public boolean isEstrellaRellenada() {
		return estrellaRellenada;
	}

	public void setEstrellaRellenada(boolean estrellaRellenada) {
		this.estrellaRellenada = estrellaRellenada;
	}
}
