package com.base.juegocuentos.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosApp;

public class TemaDAO {

	private TemaBD temaBD;

	public TemaDAO(Context context, ParametrosApp parametrosApp) {
		this.temaBD = new TemaBD(context);
	}

	public void actualizarEstado(Tema tema, int estado) {
		ContentValues valores = new ContentValues();
		valores.put(TemaBD.ESTADO, estado);
		SQLiteDatabase db = temaBD.getConexionBD();
		db.update(TemaBD.TABLENAME, valores, TemaBD.IDTEMA + " = ?", new String[] {"" + tema.getIdTema()});
		db.close();
	}
}
