package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Temas of the floating-card maps and their state (0 not started, 1 in progress, 2 done).
 */
public class TemaBD extends AccesoBD {

	public static final String TABLENAME = "Temas";
	public static final String IDTEMA = "idTema";
	public static final String ESTADO = "estado";

	public TemaBD(Context context) {
		super(context, TABLENAME);
	}
}
