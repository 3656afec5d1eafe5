package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Flat rows of section, tema and test data: a view over Secciones, Temas and TemaTest, so that it
 * shows the states the games store. A tema without tests, such as the final exam, has no rows.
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

	/**
	 * Creates the view when the database does not have it yet; the tables it reads must exist.
	 */
	public void iniciarTabla() {
		SQLiteDatabase db = getConexionBD();
		db.execSQL("CREATE VIEW IF NOT EXISTS " + TABLENAME + " AS SELECT "
				+ "s." + SeccionBD.IDSECCION + " AS " + ID_SECCION + ", "
				+ "s." + SeccionBD.SECCION + " AS " + SECCION + ", "
				+ "t." + TemaBD.IDTEMA + " AS " + ID_TEMA + ", "
				+ "(SELECT count(*) FROM " + TemaTestBD.TABLENAME + " n WHERE n." + TemaTestBD.IDTEMA + " = t." + TemaBD.IDTEMA + ") AS " + NUMERO_TEST + ", "
				+ "t." + TemaBD.ACTIVO + " AS " + ACTIVO + ", "
				+ "t." + TemaBD.ESTADO + " AS " + ESTADO_TEMA + ", "
				+ "t." + TemaBD.TIPOJUEGO + " AS " + TIPO_JUEGO + ", "
				+ "tt." + TemaTestBD.IDTEMATEST + " AS " + ID_TEMATEST + ", "
				+ "tt." + TemaTestBD.IDTEST + " AS " + ID_TEST + ", "
				+ "tt." + TemaTestBD.ESTADO + " AS " + ESTADO_TEST
				+ " FROM " + SeccionBD.TABLENAME + " s"
				+ " JOIN " + TemaBD.TABLENAME + " t ON t." + TemaBD.IDSECCION + " = s." + SeccionBD.IDSECCION
				+ " JOIN " + TemaTestBD.TABLENAME + " tt ON tt." + TemaTestBD.IDTEMA + " = t." + TemaBD.IDTEMA);
		db.close();
	}
}
