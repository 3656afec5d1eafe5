package com.base.juegocuentos.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Configuracion;

public class ConfiguracionDAO {

	private ConfiguracionBD configuracionBD;

	public ConfiguracionDAO(Context context) {
		this.configuracionBD = new ConfiguracionBD(context);
	}

	/**
	 * The stored setting, or null when the key has none.
	 */
	public Configuracion getConfiguracion(String clave) {
		Configuracion configuracion = null;
		SQLiteDatabase db = configuracionBD.getConexionBD();
		Cursor cur = db.query(ConfiguracionBD.TABLENAME, new String[] {ConfiguracionBD.VALOR}, ConfiguracionBD.CLAVE + " = ?", new String[] {clave}, null, null, null);
		if (cur.moveToFirst()) {
			configuracion = new Configuracion(clave, cur.getString(0));
		}
		cur.close();
		db.close();
		return configuracion;
	}

	/**
	 * Stores the value, replacing the key's old one if it had any.
	 */
	public void setConfiguracion(String clave, String valor) {
		ContentValues valores = new ContentValues();
		valores.put(ConfiguracionBD.CLAVE, clave);
		valores.put(ConfiguracionBD.VALOR, valor);
		SQLiteDatabase db = configuracionBD.getConexionBD();
		db.insertWithOnConflict(ConfiguracionBD.TABLENAME, null, valores, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/**
	 * Also replaces a row that is there with a null value.
	 */
	public void addConfiguracion(String clave, String valor) {
		setConfiguracion(clave, valor);
	}
}
