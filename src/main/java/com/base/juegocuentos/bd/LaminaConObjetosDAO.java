/*
 * Looks up one picture sheet by id and copies its row into a LaminaConObjetos. The table check
 * comes first because the table exists only in apps that created it with iniciarTabla. Without
 * that check the query would fail, so the caller gets an empty sheet instead.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.LaminaConObjetos;

public class LaminaConObjetosDAO {

	private LaminaConObjetosBD laminaConObjetosBD;

	public LaminaConObjetosDAO(Context context) {
		this.laminaConObjetosBD = new LaminaConObjetosBD(context);
	}

	/**
	 * The sheet with that id, or an empty sheet when there is none or the app has no sheets.
	 */
	public LaminaConObjetos getLamina(int idLamina) {
		LaminaConObjetos lamina = new LaminaConObjetos();
		// existeTabla opens and closes its own connection, so a second connection is opened below
		// for the query.
		if (laminaConObjetosBD.existeTabla()) {
			SQLiteDatabase db = laminaConObjetosBD.getConexionBD();
			Cursor cur = db.query(LaminaConObjetosBD.TABLENAME, null, LaminaConObjetosBD.IDLAMINA + " = ?", new String[] {"" + idLamina}, null, null, null);
			if (cur.moveToFirst()) {
				lamina.setId(cur.getInt(cur.getColumnIndex(LaminaConObjetosBD.IDLAMINA)));
				lamina.setNombreLamina(cur.getString(cur.getColumnIndex(LaminaConObjetosBD.NOMBRELAMINA)));
				lamina.setNombreImagen(cur.getString(cur.getColumnIndex(LaminaConObjetosBD.NOMBREIMAGEN)));
				lamina.setAnchoImagenOriginal(cur.getInt(cur.getColumnIndex(LaminaConObjetosBD.ANCHOIMAGENORIGINAL)));
				lamina.setAltoImagenOriginal(cur.getInt(cur.getColumnIndex(LaminaConObjetosBD.ALTOIMAGENORIGINAL)));
			}
			cur.close();
			db.close();
		}
		return lamina;
	}
}
