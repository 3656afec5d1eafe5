package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * The app's settings store: one value, as text, for each key. The database script creates it.
 */
public class ConfiguracionBD extends AccesoBD {

	public static final String TABLENAME = "Configuracion";
	public static final String CLAVE = "clave";
	public static final String VALOR = "valor";

	public ConfiguracionBD(Context context) {
		super(context, TABLENAME);
	}
}
