package com.base.juegocuentos.activity.juegos;

/**
 * Told when the time to answer a question has run out.
 */
public interface InterfazCronometroBarraProgreso {

	void tiempoCumplido();
}
