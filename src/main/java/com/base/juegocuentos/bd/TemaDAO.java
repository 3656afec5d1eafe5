package com.base.juegocuentos.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosApp;

public class TemaDAO {

	/**
	 * A tema's columns and its number of tests.
	 */
	private static final String SELECT_TEMA = "SELECT *, (SELECT count(*) FROM " + TemaTestBD.TABLENAME + " WHERE " + TemaTestBD.TABLENAME + "." + TemaTestBD.IDTEMA + " = " + TemaBD.TABLENAME + "." + TemaBD.IDTEMA + ") AS numeroTest FROM " + TemaBD.TABLENAME;

	private TemaBD temaBD;

	public TemaDAO(Context context, ParametrosApp parametrosApp) {
		this.temaBD = new TemaBD(context);
	}

	public boolean existeTabla() {
		return temaBD.existeTabla();
	}

	/**
	 * Databases of older apps keep the game type elsewhere.
	 */
	public boolean existeColumnaTipoJuego() {
		SQLiteDatabase db = temaBD.getConexionBD();
		Cursor cur = db.rawQuery("PRAGMA table_info(" + TemaBD.TABLENAME + ")", null);
		boolean existe = false;
		while (cur.moveToNext()) {
			if (cur.getString(cur.getColumnIndex("name")).equals(TemaBD.TIPOJUEGO)) {
				existe = true;
			}
		}
		cur.close();
		db.close();
		return existe;
	}

	/**
	 * The game type of the tema whose test asks the question, or -1 when no test asks it.
	 */
	public int getIdTipoJuegoPorIdPregunta(Pregunta pregunta) {
		return getEntero("SELECT " + TemaBD.TABLENAME + "." + TemaBD.TIPOJUEGO + " FROM " + TemaBD.TABLENAME + " JOIN " + TemaTestBD.TABLENAME
				+ " USING (" + TemaBD.IDTEMA + ") WHERE " + TemaTestBD.IDTEMATEST + " = ?", new String[] {"" + pregunta.getIdJuego()}, -1);
	}

	/**
	 * The tema with that id, or an empty tema with id 0.
	 */
	public Tema getTema(int idTema) {
		return getTema(SELECT_TEMA + " WHERE " + TemaBD.IDTEMA + " = ?", new String[] {"" + idTema});
	}

	/**
	 * The final exam's tema, which has no tests; an empty tema with id 0 when the map has none.
	 */
	public Tema getTemaExamen() {
		return getTema("SELECT * FROM (" + SELECT_TEMA + ") WHERE numeroTest = 0", null);
	}

	/**
	 * The exam can be taken once every tema with tests is done.
	 */
	public boolean isSimularExamenDisponible() {
		return getEntero("SELECT count(*) FROM (" + SELECT_TEMA + ") WHERE numeroTest > 0 AND " + TemaBD.ESTADO + " <> 2", null, 0) == 0;
	}

	/**
	 * Every tema, the exam's too, is done.
	 */
	public boolean estanTodosLosTemasCompletados() {
		return getEntero("SELECT count(*) FROM " + TemaBD.TABLENAME + " WHERE " + TemaBD.ESTADO + " <> 2", null, 0) == 0;
	}

	public int getNumeroTemasConEstado(int estado) {
		return getEntero("SELECT count(*) FROM " + TemaBD.TABLENAME + " WHERE " + TemaBD.ESTADO + " = ?", new String[] {"" + estado}, 0);
	}

	public void actualizarEstado(Tema tema, int estado) {
		ContentValues valores = new ContentValues();
		valores.put(TemaBD.ESTADO, estado);
		SQLiteDatabase db = temaBD.getConexionBD();
		db.update(TemaBD.TABLENAME, valores, TemaBD.IDTEMA + " = ?", new String[] {"" + tema.getIdTema()});
		db.close();
	}

	/**
	 * Every tema back to not started.
	 */
	public void reiniciarEstados() {
		ContentValues valores = new ContentValues();
		valores.put(TemaBD.ESTADO, 0);
		SQLiteDatabase db = temaBD.getConexionBD();
		db.update(TemaBD.TABLENAME, valores, null, null);
		db.close();
	}

	private Tema getTema(String sql, String[] argumentos) {
		Tema tema = new Tema();
		SQLiteDatabase db = temaBD.getConexionBD();
		Cursor cur = db.rawQuery(sql, argumentos);
		if (cur.moveToFirst()) {
			tema.setIdTema(cur.getInt(cur.getColumnIndex(TemaBD.IDTEMA)));
			tema.setIdSeccion(cur.getInt(cur.getColumnIndex(TemaBD.IDSECCION)));
			tema.setTipoJuego(cur.getInt(cur.getColumnIndex(TemaBD.TIPOJUEGO)));
			tema.setEstado(cur.getInt(cur.getColumnIndex(TemaBD.ESTADO)));
			tema.setActivo(cur.getInt(cur.getColumnIndex(TemaBD.ACTIVO)) == 1);
			tema.setNumeroTest(cur.getInt(cur.getColumnIndex("numeroTest")));
		}
		cur.close();
		db.close();
		return tema;
	}

	private int getEntero(String sql, String[] argumentos, int porDefecto) {
		SQLiteDatabase db = temaBD.getConexionBD();
		Cursor cur = db.rawQuery(sql, argumentos);
		int valor = cur.moveToFirst() ? cur.getInt(0) : porDefecto;
		cur.close();
		db.close();
		return valor;
	}
}
