package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.util.ParametrosApp;

public class SeccionDAO {

	private SeccionBD seccionBD;

	public SeccionDAO(Context context, ParametrosApp parametrosApp) {
		this.seccionBD = new SeccionBD(context);
	}

	/**
	 * The section with its name and no temas yet, which the caller adds; named "" when there is
	 * no such section.
	 */
	public Seccion getSeccion(int idSeccion) {
		Seccion seccion = new Seccion();
		seccion.setIdSeccion(idSeccion);
		seccion.setSeccion("");
		SQLiteDatabase db = seccionBD.getConexionBD();
		Cursor cur = db.query(SeccionBD.TABLENAME, new String[] {SeccionBD.SECCION}, SeccionBD.IDSECCION + " = ?", new String[] {"" + idSeccion}, null, null, null);
		if (cur.moveToFirst()) {
			seccion.setSeccion(cur.getString(0));
		}
		cur.close();
		db.close();
		return seccion;
	}
}
