package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Explicacion;

public class ExplicacionesDAO {

	private ExplicacionesBD explicacionesBD;

	public ExplicacionesDAO(Context context) {
		this.explicacionesBD = new ExplicacionesBD(context);
	}

	public boolean existeTabla() {
		return explicacionesBD.existeTabla();
	}

	/**
	 * The explanation of the section; one with text "" when the section has none or the app has
	 * no explanations table.
	 */
	public Explicacion getExplicacion(int idSeccion) {
		Explicacion explicacion = new Explicacion();
		if (existeTabla()) {
			SQLiteDatabase db = explicacionesBD.getConexionBD();
			Cursor cur = db.query(ExplicacionesBD.TABLENAME, new String[] {ExplicacionesBD.TEXTO}, ExplicacionesBD.IDSECCION + " = ?", new String[] {"" + idSeccion}, null, null, null);
			if (cur.moveToFirst()) {
				explicacion.setTexto(cur.getString(0));
			}
			cur.close();
			db.close();
		}
		return explicacion;
	}
}
