/*
 * Creates and manages the SQLite table ComprensionLectora, holding a text and an image value per
 * tema. Both constructors run iniciarTabla, which creates the table only when it is missing.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ComprensionLectoraBD extends AccesoBD {
	public static final String TABLENAME = "ComprensionLectora";
	public static final String IDCOMPRENSIONLECTORA = "idComprensionLectora";
	public static final String IDTEMA = "idTema";
	public static final String TEXTO = "texto";
	public static final String IMAGEN = "imagen";
	/**
	 * Static, so it is shared by all instances: the existence check runs once per process and
	 * later instances skip opening the database.
	 */
	public static boolean iniciadaConexion = false;

	public ComprensionLectoraBD(Context context){
        super(context, TABLENAME);
        iniciarTabla();
    }
	
	public ComprensionLectoraBD(Context context,String path){
        super(context, TABLENAME,path);
        iniciarTabla();
    }

	private void crearTabla(SQLiteDatabase db) {
		// Plain CREATE TABLE without IF NOT EXISTS fails when the table exists, so every caller
		// checks existeTabla or calls borrarTabla first.
		String SQLCreate=" CREATE TABLE "+TABLENAME +" ("
			+ IDCOMPRENSIONLECTORA + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ IDTEMA + " INTEGER,"
			+ TEXTO + " TEXT,"
			+ IMAGEN + " TEXT); ";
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
