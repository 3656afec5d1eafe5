package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * The apps the other-apps screen offers, this app among them. The database script creates it
 * with the app's rows.
 */
public class AppBD extends AccesoBD {

	public static final String TABLENAME = "App";
	public static final String IDAPP = "idApp";
	public static final String NOMBRE = "nombre";
	public static final String RUTAICONOLOCAL = "rutaIconoLocal";
	public static final String RUTAICONOWEB = "rutaIconoWeb";
	public static final String RUTAVERSIONPAGO = "rutaVersionPago";
	public static final String BOTTONCOLOR = "bottonColor";

	public AppBD(Context context) {
		super(context, TABLENAME);
	}
}
