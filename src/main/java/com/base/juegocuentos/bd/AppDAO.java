/*
 * Reads the rows of the App table into App objects for the other-apps list. Each call opens the
 * database through AppBD, which may first create or rebuild it from the script, and closes it
 * before returning.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.App;

import java.util.ArrayList;
import java.util.List;

public class AppDAO {

	private AppBD appBD;

	public AppDAO(Context context) {
		this.appBD = new AppBD(context);
	}

	/**
	 * Every app in id order but the one whose link is enlaceEstaApp, which is the app asking.
	 */
	public List<App> getListApp(String enlaceEstaApp) {
		List<App> apps = new ArrayList<App>();
		SQLiteDatabase db = appBD.getConexionBD();
		// A row whose rutaVersionPago is NULL is also left out, since NULL <> ? is never true in
		// SQL.
		Cursor cur = db.query(AppBD.TABLENAME, null, AppBD.RUTAVERSIONPAGO + " <> ?", new String[] {enlaceEstaApp}, null, null, AppBD.IDAPP);
		while (cur.moveToNext()) {
			apps.add(new App(
					cur.getString(cur.getColumnIndex(AppBD.NOMBRE)),
					cur.getString(cur.getColumnIndex(AppBD.RUTAICONOLOCAL)),
					cur.getString(cur.getColumnIndex(AppBD.RUTAICONOWEB)),
					cur.getString(cur.getColumnIndex(AppBD.RUTAVERSIONPAGO)),
					cur.getString(cur.getColumnIndex(AppBD.BOTTONCOLOR))));
		}
		cur.close();
		db.close();
		return apps;
	}
}
