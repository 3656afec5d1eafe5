package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Tests of each tema and their state (0 not done, 21 passed, 22 failed). Apps without floating
 * maps have no such table.
 */
public class TemaTestBD extends AccesoBD {

	public static final String TABLENAME = "TemaTest";
	public static final String IDTEMATEST = "idTemaTest";
	public static final String IDTEMA = "idTema";
	public static final String ESTADO = "estado";

	public TemaTestBD(Context context) {
		super(context, TABLENAME);
	}
}
