/*
 * Checks the app's start under Robolectric. The launcher screen finishes and leads to the main
 * screen, with ten map cards stored. A database file left with another version is rebuilt from the
 * creation script. The second test writes its stale file before anything opens a connection, so
 * the rebuild happens on its own open call.
 */
package com.app.city.diferencias.piratas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.app.city.diferencias.piratas.activity.PrincipalActivity;
import com.base.juegocuentos.bd.AccesoBD;
import com.base.juegocuentos.bd.AppDAO;
import com.base.juegocuentos.bd.FichasMapaDAO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class InicioTest extends PruebaApp {

	@Test
	public void elLanzadorCreaLaBaseDeDatosYAcabaEnLaPantallaPrincipal() throws Exception {
		ActivityController<Activity> cargando = Arranque.lanzar();
		// The activity that follows the loading screen; the asserts below confirm it is the main
		// screen.
		Activity principal = Arranque.siguiente(cargando.get()).get();

		assertTrue(cargando.get().isFinishing());
		assertTrue(principal instanceof PrincipalActivity);
		assertEquals(10, new FichasMapaDAO(principal).getFichas().size());
		assertEquals(View.VISIBLE, principal.findViewById(R.id.buttonJugar).getVisibility());
		assertEquals(View.VISIBLE, principal.findViewById(R.id.buttonOtrasApps).getVisibility());
		// This app does not show its settings screen.
		assertEquals(View.GONE, principal.findViewById(R.id.buttonConfiguracion).getVisibility());
	}

	@Test
	public void unaBaseDeDatosDeOtraVersionSeCreaDeNuevoDesdeElScript() {
		String ruta = RuntimeEnvironment.getApplication().getDatabasePath("EncDifPiratas.db").getPath();
		// SQLite cannot create a file in a missing directory, so the databases folder is made
		// first.
		RuntimeEnvironment.getApplication().getDatabasePath("EncDifPiratas.db").getParentFile().mkdirs();
		SQLiteDatabase antigua = SQLiteDatabase.openOrCreateDatabase(ruta, null);
		antigua.execSQL("CREATE TABLE App (idApp INTEGER PRIMARY KEY, nombre TEXT)");
		antigua.setVersion(2);
		antigua.close();

		// Opening a connection is the step that compares the file's version and rebuilds it. The
		// stale App table had no rows, so a non-empty list below can only come from the script.
		new AccesoBD(RuntimeEnvironment.getApplication(), null).getConexionBD().close();

		assertTrue(new FichasMapaDAO(RuntimeEnvironment.getApplication()).existeTabla());
		assertFalse(new AppDAO(RuntimeEnvironment.getApplication()).getListApp("").isEmpty());
	}
}
