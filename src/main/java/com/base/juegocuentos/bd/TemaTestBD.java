package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Tests of each tema, numbered by idTest within it, and their state (0 not done, 21 passed, 22
 * failed). Apps without floating maps have no such table: one that has them creates it with
 * iniciarTabla.
 */
public class TemaTestBD extends AccesoBD {

	public static final String TABLENAME = "TemaTest";
	public static final String IDTEMATEST = "idTemaTest";
	public static final String IDTEMA = "idTema";
	public static final String IDTEST = "idTest";
	public static final String ESTADO = "estado";

	public TemaTestBD(Context context) {
		super(context, TABLENAME);
	}

	/**
	 * Creates the table when the database does not have it yet.
	 */
	public void iniciarTabla() {
		crearTablaSiNoExiste("CREATE TABLE " + TABLENAME + " ("
				+ IDTEMATEST + " INTEGER PRIMARY KEY,"
				+ IDTEMA + " INTEGER,"
				+ IDTEST + " INTEGER,"
				+ ESTADO + " INTEGER NOT NULL DEFAULT 0)");
	}
}
