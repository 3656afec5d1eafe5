package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Temas of the floating-card maps: the section each belongs to, its game type and its state (0 not
 * started, 1 in progress, 2 done). The tema with no tests is the map's final exam. Apps without
 * floating maps have no such table: one that has them creates it with iniciarTabla.
 */
public class TemaBD extends AccesoBD {

	public static final String TABLENAME = "Temas";
	public static final String IDTEMA = "idTema";
	public static final String IDSECCION = "idSeccion";
	public static final String TIPOJUEGO = "tipoJuego";
	public static final String ESTADO = "estado";
	public static final String ACTIVO = "activo";

	public TemaBD(Context context) {
		super(context, TABLENAME);
	}

	/**
	 * Creates the table when the database does not have it yet.
	 */
	public void iniciarTabla() {
		crearTablaSiNoExiste("CREATE TABLE " + TABLENAME + " ("
				+ IDTEMA + " INTEGER PRIMARY KEY,"
				+ IDSECCION + " INTEGER,"
				+ TIPOJUEGO + " INTEGER,"
				+ ESTADO + " INTEGER NOT NULL DEFAULT 0,"
				+ ACTIVO + " INTEGER NOT NULL DEFAULT 1)");
	}
}
