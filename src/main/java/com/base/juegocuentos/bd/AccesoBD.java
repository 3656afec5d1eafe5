package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.juegocuentos.activity.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Helper over the app's one SQLite database. The database is created at the app's versionBD from
 * the script shipped in the assets, which holds the schema and the app's own rows; a database of
 * an older version is dropped and created again from that script.
 */
public class AccesoBD extends SQLiteOpenHelper {

	public static final String SCRIPT_BD = "basedatos.sql";

	private Context context;
	private String tabla;

	public AccesoBD(Context context, String tabla) {
		this(context, tabla, MyApplication.getParametrosApp().getNombreBD());
	}

	/**
	 * @param path the database file to open instead of the app's own one
	 */
	public AccesoBD(Context context, String tabla, String path) {
		super(context, path, null, MyApplication.getParametrosApp().getVersionBD());
		this.context = context;
		this.tabla = tabla;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Statements are separated by a ";" at the end of a line.
		try (InputStream script = context.getAssets().open(SCRIPT_BD)) {
			String[] sentencias = new Scanner(script, "UTF-8").useDelimiter("\\A").next().split(";\\s*\\n");
			for (String sentencia : sentencias) {
				if (!sentencia.trim().equals("")) {
					db.execSQL(sentencia);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("No se puede leer " + SCRIPT_BD, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Cursor cur = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite_%' and name <> 'android_metadata'", null);
		while (cur.moveToNext()) {
			db.execSQL("DROP TABLE IF EXISTS \"" + cur.getString(0) + "\"");
		}
		cur.close();
		onCreate(db);
	}

	public SQLiteDatabase getConexionBD() {
		return getWritableDatabase();
	}

	public boolean existeTabla() {
		SQLiteDatabase db = getConexionBD();
		boolean existe = existeTabla(db, tabla);
		db.close();
		return existe;
	}

	public boolean existeTabla(SQLiteDatabase db, String nombreTabla) {
		Cursor cur = db.rawQuery("select 1 from sqlite_master where type = 'table' and name = ?", new String[] {nombreTabla});
		boolean existe = cur.moveToFirst();
		cur.close();
		return existe;
	}

	/**
	 * Creates this helper's table with that statement when the database does not have it yet.
	 */
	protected void crearTablaSiNoExiste(String sentencia) {
		SQLiteDatabase db = getWritableDatabase();
		if (!existeTabla(db, tabla)) {
			db.execSQL(sentencia);
		}
		db.close();
	}

	public void borrarTabla(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + tabla);
	}
}
