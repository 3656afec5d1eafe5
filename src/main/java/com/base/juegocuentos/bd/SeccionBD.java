package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Sections of the floating-card maps, with their names; the temas say which section they belong
 * to. Apps without floating maps have no such table: one that has them creates it with
 * iniciarTabla.
 */
public class SeccionBD extends AccesoBD {

	public static final String TABLENAME = "Secciones";
	public static final String IDSECCION = "idSeccion";
	public static final String SECCION = "seccion";

	public SeccionBD(Context context) {
		super(context, TABLENAME);
	}

	/**
	 * Creates the table when the database does not have it yet.
	 */
	public void iniciarTabla() {
		crearTablaSiNoExiste("CREATE TABLE " + TABLENAME + " ("
				+ IDSECCION + " INTEGER PRIMARY KEY,"
				+ SECCION + " TEXT)");
	}
}
