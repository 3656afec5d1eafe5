/*
 * Updates and counts the state of the tests in the TemaTest table, where 0 is not done, 21 passed
 * and 22 failed. Each method opens a connection from TemaTestBD and closes it before returning.
 * existeTabla lets callers find out whether this app's database has the table at all.
 */
package com.base.juegocuentos.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosApp;

public class TemaTestDAO {

	private TemaTestBD temaTestBD;

	public TemaTestDAO(Context context, ParametrosApp parametrosApp) {
		this.temaTestBD = new TemaTestBD(context);
	}

	public boolean existeTabla() {
		return temaTestBD.existeTabla();
	}

	public void actualizarEstado(int idTemaTest, int estado) {
		ContentValues valores = new ContentValues();
		valores.put(TemaTestBD.ESTADO, estado);
		SQLiteDatabase db = temaTestBD.getConexionBD();
		// idTemaTest is the primary key, so at most one row changes; an unknown id changes none.
		db.update(TemaTestBD.TABLENAME, valores, TemaTestBD.IDTEMATEST + " = ?", new String[] {"" + idTemaTest});
		db.close();
	}

	/**
	 * Every test back to not done.
	 */
	public void reiniciarEstados() {
		ContentValues valores = new ContentValues();
		valores.put(TemaTestBD.ESTADO, 0);
		SQLiteDatabase db = temaTestBD.getConexionBD();
		// A null where clause updates every row of the table.
		db.update(TemaTestBD.TABLENAME, valores, null, null);
		db.close();
	}

	/**
	 * True when every test of the tema is passed (state 21): a failed test is played again.
	 */
	public boolean isTodosLosTestCompletados(Tema tema) {
		SQLiteDatabase db = temaTestBD.getConexionBD();
		// Counts the tema's tests not in state 21, so a test that is not done or failed makes the
		// result false. A tema with no tests counts 0 and so gives true.
		Cursor cur = db.query(TemaTestBD.TABLENAME, new String[] {"count(*)"}, TemaTestBD.IDTEMA + " = ? and " + TemaTestBD.ESTADO + " <> 21", new String[] {"" + tema.getIdTema()}, null, null, null);
		// count(*) always returns one row, so this move succeeds.
		cur.moveToFirst();
		boolean completados = cur.getInt(0) == 0;
		cur.close();
		db.close();
		return completados;
	}
}
