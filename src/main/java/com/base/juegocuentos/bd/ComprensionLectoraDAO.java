/*
 * Reads the reading-comprehension entry for a tema from the ComprensionLectora table. The stored
 * text and image values pass through Grafics.get before they are returned.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.ComprensionLectora;
import com.base.juegocuentos.util.Grafics;

public class ComprensionLectoraDAO {
	private ComprensionLectoraBD comprensionLectoraBD;
	private Grafics grafics;
	
	public ComprensionLectoraDAO(Context context){
		this.comprensionLectoraBD = new ComprensionLectoraBD(context);
		this.grafics = new Grafics(context);
	}
	
	/**
	 * idTema is an int, so concatenating it into the SQL cannot add extra syntax. When several
	 * rows share the tema, each overwrites the previous one and the last row wins. With no rows,
	 * the caller gets an object on which no setter was called.
	 */
	public ComprensionLectora getComprensionLectora(int idTema){
		ComprensionLectora comprensionLectora = new ComprensionLectora();
		
		SQLiteDatabase db = this.comprensionLectoraBD.getConexionBD();
		Cursor cur = db.rawQuery("select * from " +ComprensionLectoraBD.TABLENAME+" WHERE "+ComprensionLectoraBD.IDTEMA+"="+idTema,null);
		
		
		if (cur.moveToFirst()){
            do{
            	comprensionLectora.setIdComprensionLectora(cur.getInt(cur.getColumnIndex(ComprensionLectoraBD.IDCOMPRENSIONLECTORA)));
            	comprensionLectora.setIdTema(cur.getInt(cur.getColumnIndex(ComprensionLectoraBD.IDTEMA)));
            	comprensionLectora.setTexto(this.grafics.get(cur.getString(cur.getColumnIndex(ComprensionLectoraBD.TEXTO))));
            	comprensionLectora.setImagen(this.grafics.get(cur.getString(cur.getColumnIndex(ComprensionLectoraBD.IMAGEN))));
            } while(cur.moveToNext());
        }
		
		cur.close(); 
		db.close();
		
		return comprensionLectora;
	}
	
	public boolean existeTabla(){
		return this.comprensionLectoraBD.existeTabla();
	}

}
