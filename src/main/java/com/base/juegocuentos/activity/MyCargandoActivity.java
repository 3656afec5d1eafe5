package com.base.juegocuentos.activity;

import android.content.Intent;
import android.os.Bundle;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.AccesoBD;
import com.base.juegocuentos.util.ParametrosApp;

/**
 * Loading screen. While it shows, the app's database is made ready and the app's data hooks run;
 * then the given screen opens and this one finishes, so Back from there leaves the app.
 */
public class MyCargandoActivity extends MyActivity {

	public void onCreate(Bundle savedInstanceState, final ProcesarDatosBDInterface procesarDatosBD, ParametrosApp parametrosApp, final Class<?> claseSiguiente) {
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_cargando);

		new Thread() {
			public void run() {
				// Opening the database creates it from the shipped script, or upgrades it to versionBD.
				new AccesoBD(MyCargandoActivity.this, null).getConexionBD().close();
				procesarDatosBD.obtenerDatos();
				procesarDatosBD.procesarDatos();
				runOnUiThread(new Runnable() {
					public void run() {
						startActivity(new Intent(MyCargandoActivity.this, claseSiguiente));
						finish();
					}
				});
			}
		}.start();
	}
}
