/*
 * Tests the other-apps list. It shows an icon for each listed app and opens an app's store link on
 * a press. An icon that is not bundled is downloaded. The list is filled after the screen is set
 * up, so each read waits in esperarLista until the adapter exists. The download test serves a
 * bundled PNG from a local HTTP server and stores App rows that point to it.
 */
package com.app.city.diferencias.piratas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;

import com.app.city.diferencias.piratas.activity.OtrasAppsActivity;
import com.base.juegocuentos.activity.MyOtrasAppsActivity;
import com.base.juegocuentos.bd.AccesoBD;
import com.base.juegocuentos.bd.AppBD;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

public class OtrasAppsTest extends PruebaApp {

	@Test
	public void laListaMuestraLasOtrasAppsConSusIconosYAbreSuEnlace() throws Exception {
		Activity principal = Arranque.siguiente(Arranque.lanzar().get()).get();
		Arranque.pulsar(principal.findViewById(R.id.buttonOtrasApps));
		MyOtrasAppsActivity otrasApps = (MyOtrasAppsActivity) Arranque.siguiente(principal).get();
		ListAdapter lista = esperarLista(otrasApps);

		// Four apps in the database; this one is left out, so two rows hold the other three.
		assertEquals(2, lista.getCount());
		for (int i = 0; i < 3; i++) {
			// Icons are fetched by app position, 0 to 2 for the three listed apps.
			assertNotNull(otrasApps.getIcono(i));
		}
		View fila = lista.getView(0, null, otrasApps.getListView());
		// The second app button of the first row opens its market link with a view intent.
		Arranque.pulsar(fila.findViewById(R.id.buttonApp02));
		Intent enlace = shadowOf(otrasApps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, enlace.getAction());
		assertEquals(Uri.parse("market://details?id=com.app.city.sumas.piratas"), enlace.getData());
	}

	@Test
	public void unIconoQueNoEstaEnLaAppSeDescarga() throws Exception {
		final byte[] icono = Files.readAllBytes(Paths.get("src/main/res/drawable/icono_app_cuentos_mar.png"));
		// Port 0 lets the system pick a free port, which is read back to build the icon URL;
		// backlog 0 takes the system default.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/icono.png", intercambio -> {
			intercambio.sendResponseHeaders(200, icono.length);
			try (OutputStream salida = intercambio.getResponseBody()) {
				salida.write(icono);
			}
		});
		servidor.start();
		try {
			ContentValues app = new ContentValues();
			app.put(AppBD.NOMBRE, "Mapas del Tesoro");
			// This local icon name is not a drawable of the app, so the icon has to come from the
			// web path.
			app.put(AppBD.RUTAICONOLOCAL, "icono_app_mapas_tesoro.png");
			app.put(AppBD.RUTAICONOWEB, "http://127.0.0.1:" + servidor.getAddress().getPort() + "/icono.png");
			app.put(AppBD.RUTAVERSIONPAGO, "market://details?id=com.app.city.mapas.tesoro");
			app.put(AppBD.BOTTONCOLOR, "#FAD7A0");
			new AccesoBD(RuntimeEnvironment.getApplication(), null).getConexionBD().insert(AppBD.TABLENAME, null, app);
			// One with no local icon at all is downloaded too.
			app.put(AppBD.RUTAICONOLOCAL, "");
			new AccesoBD(RuntimeEnvironment.getApplication(), null).getConexionBD().insert(AppBD.TABLENAME, null, app);

			MyOtrasAppsActivity otrasApps = Robolectric.buildActivity(OtrasAppsActivity.class).setup().get();
			// Five other apps now fill three rows, where three filled two.
			assertEquals(3, esperarLista(otrasApps).getCount());
			// Positions 3 and 4 are the two added apps; a decoded bitmap shows each icon was
			// downloaded.
			assertNotNull(((BitmapDrawable) otrasApps.getIcono(3)).getBitmap());
			assertNotNull(((BitmapDrawable) otrasApps.getIcono(4)).getBitmap());
		} finally {
			// Stopping in finally frees the port even when an assert fails; 0 means no wait for
			// open exchanges.
			servidor.stop(0);
		}
	}

	private static ListAdapter esperarLista(final MyOtrasAppsActivity otrasApps) throws Exception {
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return otrasApps.getListAdapter() != null;
			}
		});
		return otrasApps.getListAdapter();
	}
}
