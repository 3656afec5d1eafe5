package com.base.juegocuentos.activity;

/**
 * Data hooks the loading screen runs, in this order, once the database is ready.
 */
public interface ProcesarDatosBDInterface {

	void obtenerDatos();

	void procesarDatos();
}
