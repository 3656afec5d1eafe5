/*
 * Reads every package of the map by packages, in id order. The section ids stay as the row's
 * comma-separated text, handed as-is to setIdsSecciones; this class resolves no sections.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.PaqueteMapa;

import java.util.ArrayList;
import java.util.List;

public class PaqueteMapaDAO {

	private PaqueteMapaBD paqueteMapaBD;

	public PaqueteMapaDAO(Context context) {
		this.paqueteMapaBD = new PaqueteMapaBD(context);
	}

	/**
	 * The packages in the order of their ids, still without their sections.
	 */
	public List<PaqueteMapa> getPaqueteMapas() {
		List<PaqueteMapa> paquetes = new ArrayList<PaqueteMapa>();
		SQLiteDatabase db = paqueteMapaBD.getConexionBD();
		// No table check is made here, so the query throws an SQLiteException when the database
		// has no PaquetesMapa table. iniciarTabla must have run first.
		Cursor cur = db.query(PaqueteMapaBD.TABLENAME, null, null, null, null, null, PaqueteMapaBD.IDPAQUETEMAPA);
		while (cur.moveToNext()) {
			PaqueteMapa paquete = new PaqueteMapa();
			paquete.setIdPaqueteMapa(cur.getInt(cur.getColumnIndex(PaqueteMapaBD.IDPAQUETEMAPA)));
			paquete.setNombrePaquete(cur.getString(cur.getColumnIndex(PaqueteMapaBD.NOMBREPAQUETE)));
			paquete.setIdsSecciones(cur.getString(cur.getColumnIndex(PaqueteMapaBD.SECCIONES)));
			paquetes.add(paquete);
		}
		cur.close();
		db.close();
		return paquetes;
	}
}
