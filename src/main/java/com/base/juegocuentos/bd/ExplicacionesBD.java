/*
 * Defines and creates the SQLite table Explicaciones: one explanation text per section, with image
 * and video link columns. Its constructors do not create the table, so iniciarTabla must run
 * before the first query.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ExplicacionesBD extends AccesoBD{
	public static final String TABLENAME = "Explicaciones";
	public static final String IDEXPLICACION = "idExplicacion";
	public static final String IDSECCION = "idSeccion";
	public static final String TEXTO = "texto";
	public static final String ENLACE_IMAGEN = "enlaceImagen";
	public static final String ENLACE_VIDEO = "enlaceVideo";
	/**
	 * Static, so it is shared by all instances: the existence check and creation run once per
	 * process.
	 */
	public static boolean iniciadaConexion = false;
	
	public ExplicacionesBD(Context context){
		super(context, TABLENAME);
	}
	
	public ExplicacionesBD(Context context,String path){
		super(context, TABLENAME,path);
	}

	private void crearTabla(SQLiteDatabase db) {
		// Plain CREATE TABLE without IF NOT EXISTS fails when the table exists; iniciarTabla
		// checks existeTabla first for that reason.
		String SQLCreate=" CREATE TABLE "+TABLENAME +" ("
		+ IDEXPLICACION + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ IDSECCION + " INTEGER,"
		+ TEXTO + " TEXT,"
		+ ENLACE_IMAGEN + " TEXT,"
		+ ENLACE_VIDEO + " TEXT"
		+ "); ";
	 
		db.execSQL(SQLCreate);
		
	}	
	
    public void iniciarTabla(){
    	if (!iniciadaConexion){
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	if (!existeTabla(db,TABLENAME)){
	    		crearTabla(db);
	    	}
	    	db.close();
	    	iniciadaConexion=true;
    	}
    }
    
    /**
     * Rebuilds the table from scratch; it relies on borrarTabla removing it, since crearTabla
     * cannot run over an existing table.
     */
    public void reiniciarTabla(){    	
    	SQLiteDatabase db = this.getWritableDatabase();
    	borrarTabla(db);
    	crearTabla(db);    	
    	db.close();    	
    }

}
