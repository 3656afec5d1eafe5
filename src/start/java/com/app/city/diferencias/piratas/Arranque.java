package com.app.city.diferencias.piratas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.juegocuentos.bd.EncuentraDiferenciasDAO;
import com.base.juegocuentos.persistence.Diferencia;
import com.base.juegocuentos.persistence.EncuentraDiferencias;
import com.base.juegocuentos.persistence.FichaMapa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app under Robolectric as a device would: the Application, then the manifest's
 * launcher activity. It lets the loading screen hand on, follows the main screen's buttons, plays
 * the first card of the map, and writes a picture of every screen it reaches under
 * target/pantallas/. Run it with: mvn test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Arranque {

	@Before
	public void pausarFotogramas() {
		// The map's characters and cards animate without end; frames then run only as the clock
		// moves on, so the main thread can become idle.
		ShadowChoreographer.setPaused(true);
	}

	@Test
	public void arrancar() throws Exception {
		ActivityController<Activity> cargando = lanzar();
		foto(cargando.get(), "01_cargando");

		ActivityController<Activity> principal = siguiente(cargando.get());
		foto(principal.get(), "02_principal");

		principal.get().findViewById(R.id.buttonJugar).performClick();
		ActivityController<Activity> mapa = siguiente(principal.get());
		foto(mapa.get(), "03_mapa");

		ActivityController<Activity> juego = jugar(mapa, 0);
		foto(juego.get(), "04_juego");
		for (Diferencia diferencia : getJuego(juego.get()).getDiferencias()) {
			tocar(juego.get(), diferencia.getPosicionX() + 1, diferencia.getPosicionY() + 1);
		}
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return juego.get().findViewById(R.id.layoutBotonAccion) != null;
			}
		});
		foto(juego.get(), "05_juego_resuelto");
		juego.get().findViewById(R.id.layoutBotonAccion).performClick();
		volver(mapa);
		foto(mapa.get(), "06_mapa_tras_el_juego");

		mapa.get().finish();
		volver(principal);
		principal.get().findViewById(R.id.buttonOtrasApps).performClick();
		ActivityController<Activity> otrasApps = siguiente(principal.get());
		foto(otrasApps.get(), "07_otras_apps");
	}

	/**
	 * Opens the manifest's launcher activity.
	 */
	public static ActivityController<Activity> lanzar() throws ClassNotFoundException {
		return abrir(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	/**
	 * Builds the activity an intent names and takes it through its start until it shows.
	 */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> abrir(Intent intent) throws ClassNotFoundException {
		Class<Activity> clase = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<Activity> controller = Robolectric.buildActivity(clase, intent).setup();
		pasarTiempo(100);
		controller.windowFocusChanged(true);
		pasarTiempo(100);
		return controller;
	}

	/**
	 * Waits for the activity to open another one, then opens that one; the first stops.
	 */
	public static ActivityController<Activity> siguiente(final Activity activity) throws Exception {
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return abrir(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Taps the map's numero-th card (0 is the first) and opens the game it starts.
	 */
	public static ActivityController<Activity> jugar(ActivityController<Activity> mapa, int numero) throws Exception {
		getFichas(mapa.get()).get(numero).performClick();
		mapa.pause().stop();
		return siguiente(mapa.get());
	}

	/**
	 * The map's card buttons, in the database's order.
	 */
	public static List<View> getFichas(Activity mapa) {
		RelativeLayout cuerpoCentral = mapa.findViewById(com.base.juegocuentos.R.id.cuerpoCentral);
		List<View> fichas = new java.util.ArrayList<View>();
		for (int i = 0; i < cuerpoCentral.getChildCount(); i++) {
			View view = cuerpoCentral.getChildAt(i);
			if (view instanceof android.widget.Button && ((android.widget.Button) view).getText().length() > 0) {
				fichas.add(view);
			}
		}
		return fichas;
	}

	/**
	 * The game data of the card the game screen plays.
	 */
	public static EncuentraDiferencias getJuego(Activity juego) {
		FichaMapa ficha = (FichaMapa) juego.getIntent().getSerializableExtra("fichaMapaSeleccionado");
		return new EncuentraDiferenciasDAO(juego).getEncuentraDiferencias(ficha.getIdJuego());
	}

	/**
	 * Taps the first picture of the game at a point in the pictures' design units.
	 */
	public static void tocar(Activity juego, int x, int y) {
		RelativeLayout cuerpo = juego.findViewById(com.base.juegocuentos.R.id.cuerpoCentralRelativeLayout);
		ImageView imagen = (ImageView) cuerpo.getChildAt(0);
		float escala = (float) imagen.getLayoutParams().width / getJuego(juego).getAnchoImagen();
		imagen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * escala, y * escala, 0));
		pasarTiempo(50);
	}

	/**
	 * Brings a stopped screen back to the front, as when the one above it finishes.
	 */
	public static void volver(ActivityController<Activity> controller) {
		controller.restart().resume();
		pasarTiempo(100);
	}

	/**
	 * Taps the view and lets the main thread run what the tap set going. A tap may ask for a new
	 * frame first, and messages wait behind it, so the clock moves on by a few frames.
	 */
	public static void pulsar(View view) {
		view.performClick();
		pasarTiempo(50);
	}

	public static void pasarTiempo(long milisegundos) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisegundos));
	}

	/**
	 * Runs the main thread until the condition holds, for at most ten seconds.
	 */
	public static void esperar(Callable<Boolean> condicion) throws Exception {
		long limite = System.currentTimeMillis() + 10000;
		while (!condicion.call()) {
			if (System.currentTimeMillis() > limite) {
				throw new AssertionError("La pantalla no llegó a su estado");
			}
			Thread.sleep(10);
			pasarTiempo(10);
		}
	}

	private static void foto(Activity activity, String nombre) throws IOException {
		View pantalla = activity.getWindow().getDecorView();
		int ancho = activity.getResources().getDisplayMetrics().widthPixels;
		int alto = activity.getResources().getDisplayMetrics().heightPixels;
		pantalla.measure(View.MeasureSpec.makeMeasureSpec(ancho, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(alto, View.MeasureSpec.EXACTLY));
		pantalla.layout(0, 0, ancho, alto);
		Bitmap bitmap = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(bitmap));
		File carpeta = new File("target/pantallas");
		carpeta.mkdirs();
		try (FileOutputStream salida = new FileOutputStream(new File(carpeta, nombre + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Pantalla " + nombre + ": " + activity.getClass().getSimpleName());
	}
}
