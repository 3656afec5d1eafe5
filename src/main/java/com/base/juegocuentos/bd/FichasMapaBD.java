package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Table of the vertical map's cards. It is created with the app's rows by the database script.
 */
public class FichasMapaBD extends AccesoBD {

	public static final String TABLENAME = "FichasMapa";
	public static final String IDFICHAMAPA = "idFichaMapa";
	public static final String TEXTO = "texto";
	public static final String IDTIPOJUEGO = "idTipoJuego";
	public static final String IDJUEGO = "idJuego";
	public static final String POSICIONX = "posicionX";
	public static final String POSICIONY = "posicionY";
	public static final String ESTADO = "estado";
	public static final String FICHASADYACENTES = "fichasAdyacentes";
	public static final String FICHAESPECIAL = "fichaEspecial";

	public FichasMapaBD(Context context) {
		super(context, TABLENAME);
	}
}
