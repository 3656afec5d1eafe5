/*
 * Loads one find-the-differences game and its differences from two tables that share idJuego. The
 * game row is read first, and the Diferencias table is queried on the same open connection only
 * when that row exists, so a missing game yields null with no differences read. The connection is
 * opened for each call and closed after both cursors.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Diferencia;
import com.base.juegocuentos.persistence.EncuentraDiferencias;

public class EncuentraDiferenciasDAO {

	private EncuentraDiferenciasBD encuentraDiferenciasBD;

	public EncuentraDiferenciasDAO(Context context) {
		this.encuentraDiferenciasBD = new EncuentraDiferenciasBD(context);
	}

	/**
	 * The game with its differences in id order, or null when there is no game with that id.
	 */
	public EncuentraDiferencias getEncuentraDiferencias(int idJuego) {
		EncuentraDiferencias juego = null;
		// This one-element argument array serves both queries, since both filter on idJuego.
		String[] id = new String[] {"" + idJuego};
		SQLiteDatabase db = encuentraDiferenciasBD.getConexionBD();
		Cursor cur = db.query(EncuentraDiferenciasBD.TABLENAME, null, EncuentraDiferenciasBD.IDJUEGO + " = ?", id, null, null, null);
		if (cur.moveToFirst()) {
			// Only the first row is used if several rows share the id.
			juego = new EncuentraDiferencias(
					cur.getString(cur.getColumnIndex(EncuentraDiferenciasBD.IMAGENORIGINAL)),
					cur.getString(cur.getColumnIndex(EncuentraDiferenciasBD.IMAGENMODIFICADA)),
					cur.getInt(cur.getColumnIndex(EncuentraDiferenciasBD.ANCHOIMAGEN)),
					cur.getInt(cur.getColumnIndex(EncuentraDiferenciasBD.ALTOIMAGEN)),
					cur.getInt(cur.getColumnIndex(EncuentraDiferenciasBD.FALLOSPARASUSPENDER)));
			Cursor curDiferencias = db.query(EncuentraDiferenciasBD.TABLENAME_DIFERENCIAS, null, EncuentraDiferenciasBD.IDJUEGO + " = ?", id, null, null, EncuentraDiferenciasBD.IDDIFERENCIA);
			while (curDiferencias.moveToNext()) {
				juego.getDiferencias().add(new Diferencia(
						curDiferencias.getInt(curDiferencias.getColumnIndex(EncuentraDiferenciasBD.POSICIONX)),
						curDiferencias.getInt(curDiferencias.getColumnIndex(EncuentraDiferenciasBD.POSICIONY)),
						curDiferencias.getInt(curDiferencias.getColumnIndex(EncuentraDiferenciasBD.ANCHO)),
						curDiferencias.getInt(curDiferencias.getColumnIndex(EncuentraDiferenciasBD.ALTO))));
			}
			// The inner cursor is closed here, before the outer cursor and before the database.
			curDiferencias.close();
		}
		cur.close();
		db.close();
		return juego;
	}
}
