package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Packages of the map by packages: each has a name and the ids of its sections separated by
 * commas ("1,2,3"). Apps without that map have no such table: one that has it creates it with
 * iniciarTabla.
 */
public class PaqueteMapaBD extends AccesoBD {

	public static final String TABLENAME = "PaquetesMapa";
	public static final String IDPAQUETEMAPA = "idPaqueteMapa";
	public static final String NOMBREPAQUETE = "nombrePaquete";
	public static final String SECCIONES = "secciones";

	public PaqueteMapaBD(Context context) {
		super(context, TABLENAME);
	}

	/**
	 * Creates the table when the database does not have it yet.
	 */
	public void iniciarTabla() {
		crearTablaSiNoExiste("CREATE TABLE " + TABLENAME + " ("
				+ IDPAQUETEMAPA + " INTEGER PRIMARY KEY,"
				+ NOMBREPAQUETE + " TEXT,"
				+ SECCIONES + " TEXT)");
	}
}
