package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Flat rows of section, tema and test data. Unlike the other table classes, nothing here creates
 * the table, so it must already exist.
 */
public class DatosFichaSeccionBD extends AccesoBD {
	
	public static final String TABLENAME = "DatosFichaSeccion";
	
	
	public static final String ID_SECCION = "idSeccion";
	public static final String SECCION = "seccion";
	public static final String ID_TEMA = "idTema";
	public static final String NUMERO_TEST = "numeroTest";
	public static final String ACTIVO = "activo";
	public static final String ESTADO_TEMA = "estado_tema";
	public static final String TIPO_JUEGO = "tipoJuego";
	public static final String ID_TEMATEST = "idTemaTest";
	public static final String ID_TEST = "idTest";
	public static final String ESTADO_TEST = "estado_test";

	public static boolean iniciadaConexion = false;

	public DatosFichaSeccionBD(Context context){
        super(context, TABLENAME);
        
    }
	
	public DatosFichaSeccionBD(Context context,String path){
        super(context, TABLENAME,path);
        
    }

}
