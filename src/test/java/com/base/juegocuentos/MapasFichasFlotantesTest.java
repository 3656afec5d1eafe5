/*
 * Before each test the tables of sections, temas, tests, packages and card data are initialised
 * and filled, and the tests then drive the maps by sections and by packages and the token-moving
 * tool. CLASES maps a tema's game type to the screen class that both maps receive, so a tapped
 * test starts the screen for its tema's type and the tests read that screen's class and extras
 * from the started intent. Test buttons are found by the name of the drawable behind their
 * background, and the states they should show follow the rows inserted in prepararMapa. The
 * start-again and map-completed dialogs are confirmed, and contar then checks that every state
 * went back to 0. ejecutar and contar each open a connection through TemaBD and close it after the
 * statement.
 */
package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.MyMapaFichasFlotantesPorPaquetesDeSeccionesActivity;
import com.base.juegocuentos.activity.MyMapaFichasFlotantesPorSeccionesActivity;
import com.base.juegocuentos.activity.MyMapaMueveFichasActivity;
import com.base.juegocuentos.activity.juegos.MyEncuentraDiferenciasActivity;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;
import com.base.juegocuentos.activity.juegos.MyPreguntasActivity;
import com.base.juegocuentos.bd.DatosFichaSeccionBD;
import com.base.juegocuentos.bd.DatosFichaSeccionDAO;
import com.base.juegocuentos.bd.PaqueteMapaBD;
import com.base.juegocuentos.bd.PaqueteMapaDAO;
import com.base.juegocuentos.bd.PreguntaBD;
import com.base.juegocuentos.bd.SeccionBD;
import com.base.juegocuentos.bd.TemaBD;
import com.base.juegocuentos.bd.TemaTestBD;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PaqueteMapa;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosMapaFichasFlotantes;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The floating-card maps over two sections: "Animales" with tema 1 (game type 9, tests 10 passed,
 * 11 failed, 12 to do) and tema 2 (type 12, test 20), "Plantas" with tema 3 (type 9, tests 30 and
 * 31), and the final exam's tema 4, which has no tests, in section 3.
 */
public class MapasFichasFlotantesTest extends PruebaApp {

	/**
	 * Tema types 9, 12 and 11 in the rows below find their screens here; type 10001 maps to the
	 * by-packages screen.
	 */
	private static final Map<Integer, Class> CLASES = new HashMap<Integer, Class>();

	static {
		CLASES.put(9, MyPreguntasActivity.class);
		CLASES.put(12, MyEncuentraDiferenciasActivity.class);
		CLASES.put(11, MyJuegoActivity.class);
		CLASES.put(10001, PorPaquetes.class);
	}

	public static class PorSecciones extends MyMapaFichasFlotantesPorSeccionesActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ParametrosMapaFichasFlotantes(), CLASES, Activity.class);
		}
	}

	public static class PorPaquetes extends MyMapaFichasFlotantesPorPaquetesDeSeccionesActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ParametrosMapaFichasFlotantes(), CLASES, Activity.class);
		}
	}

	public static class MueveFichas extends MyMapaMueveFichasActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), null, null, null, null, null, null, null);
		}
	}

	/**
	 * Creates the tables and the view as an app with these maps does at its start, and its rows.
	 */
	@Before
	public void prepararMapa() {
		new SeccionBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		new TemaBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		new TemaTestBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		new PaqueteMapaBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		new DatosFichaSeccionBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		ejecutar("INSERT INTO Secciones (idSeccion, seccion) VALUES (1, 'Animales'), (2, 'Plantas'), (3, 'Examen')");
		// Tema 1 starts at state 1, in progress, and the others at 0; tipoJuego chooses the screen
		// class from CLASES.
		ejecutar("INSERT INTO Temas (idTema, idSeccion, tipoJuego, estado) VALUES (1, 1, 9, 1), (2, 1, 12, 0), (3, 2, 9, 0), (4, 3, 11, 0)");
		// Together with tema 1's state, tests 10 and 11 give the three non-zero states that
		// empezarDeNuevo counts before it confirms.
		ejecutar("INSERT INTO TemaTest (idTemaTest, idTema, idTest, estado) VALUES (10, 1, 1, 21), (11, 1, 2, 22), (12, 1, 3, 0), (20, 2, 1, 0), (30, 3, 1, 0), (31, 3, 2, 0)");
		// Sections are listed as a comma-separated string: package 1 holds sections 1 and 2,
		// package 2 only section 2, and section 3 is in no package.
		ejecutar("INSERT INTO PaquetesMapa (idPaqueteMapa, nombrePaquete, secciones) VALUES (1, 'Seres vivos', '1,2'), (2, 'Verde', '2')");
	}

	@Test
	public void porSeccionesMuestraLasFichasAbreElJuegoDelTestYEmpiezaDeNuevo() {
		Activity mapa = Robolectric.buildActivity(PorSecciones.class).setup().get();
		View cuerpo = mapa.findViewById(R.id.cuerpoCentral);
		String texto = DatosJuego.leerTexto(cuerpo);
		// The two sections appear with their numbers; the exam is checked only by name.
		assertTrue(texto, texto.contains("1. Animales") && texto.contains("2. Plantas") && texto.contains("Examen"));
		assertEstadosDibujados(cuerpo);

		// Buttons are counted in child order: tema 1's tests 10, 11 and 12, then tema 2's test 20,
		// so index 4 is test 30, the first in Plantas, whose type 9 opens the questions screen.
		abrirTest(mapa, cuerpo, 4, MyPreguntasActivity.class, 30, "Plantas. Test 1", 3, 2);
		empezarDeNuevo(mapa, cuerpo, PorSecciones.class);
	}

	@Test
	public void porPaquetesMuestraLosPaquetesAbreElJuegoDelTestYCambiaDeVista() {
		Activity mapa = Robolectric.buildActivity(PorPaquetes.class).setup().get();
		ViewGroup paquetes = mapa.findViewById(R.id.linearLayoutListaPaquetes);
		// Header, title, body and foot of each package, then the exam.
		assertEquals(9, paquetes.getChildCount());
		// Child 2 is the first package's body with both sections, and child 6 is the second
		// package's body with Plantas alone.
		assertEquals("1. Animales2. Plantas", DatosJuego.leerTexto(paquetes.getChildAt(2)));
		assertEquals("2. Plantas", DatosJuego.leerTexto(paquetes.getChildAt(6)));
		assertEstadosDibujados(paquetes.getChildAt(2));

		// In the first package the buttons are 10, 11, 12 and 20, so index 3 is tema 2's only
		// test, whose type 12 opens the differences screen.
		abrirTest(mapa, paquetes, 3, MyEncuentraDiferenciasActivity.class, 20, "Animales. Test 1", 2, 1);
		View raiz = mapa.findViewById(R.id.baseFondo);
		// The stored view setting is read before the tap, so the check after it can prove that the
		// tap flipped it and restarted the by-packages screen.
		boolean temaAtema = new ConfiguracionActivityAcciones(mapa, MyApplication.getParametrosApp()).isVistaFichasFlotantesTemaAtema();
		Arranque.pulsar(boton(raiz, "icono_cambiar_la_vista_tema_a_tema"));
		assertEquals(!temaAtema, new ConfiguracionActivityAcciones(mapa, MyApplication.getParametrosApp()).isVistaFichasFlotantesTemaAtema());
		assertEquals(PorPaquetes.class.getName(), shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());
		empezarDeNuevo(mapa, raiz, PorPaquetes.class);
	}

	@Test
	public void elExamenSeAbreSoloConLosTemasConTestsCompletados() {
		// Temas 1 and 2 are complete but tema 3 is not, so tapping the exam starts no screen and
		// shows the not-available dialog.
		ejecutar("UPDATE Temas SET estado = 2 WHERE idTema IN (1, 2)");
		Activity mapa = Robolectric.buildActivity(PorSecciones.class).setup().get();
		Arranque.pulsar(examen(mapa));
		assertNull(shadowOf(mapa).getNextStartedActivity());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ExamenFinalNoDisponible), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// With tema 3 complete too, every tema that has tests is complete; tema 4, which has none,
		// is the exam, and its type 11 opens MyJuegoActivity with a special card.
		ejecutar("UPDATE Temas SET estado = 2 WHERE idTema = 3");
		mapa = Robolectric.buildActivity(PorSecciones.class).setup().get();
		Arranque.pulsar(examen(mapa));
		Intent intent = shadowOf(mapa).getNextStartedActivity();
		assertEquals(MyJuegoActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(((FichaMapa) intent.getSerializableExtra("fichaMapaSeleccionado")).isFichaEspecial());
		assertEquals(4, ((Tema) intent.getSerializableExtra("temaSeleccionado")).getIdTema());
	}

	@Test
	public void unExamenSuspendidoDejaSuTemaEnCurso() throws Exception {
		ejecutar("UPDATE Temas SET estado = 2 WHERE idTema IN (1, 2, 3)");
		new PreguntaBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		// The exam asks the questions of every test; two at 80% need both right.
		ejecutar("INSERT INTO Preguntas (idJuego, pregunta, respuesta, respuestaA, respuestaB) VALUES (10, '¿Qué animal ladra?', 'Perro', 'Perro', 'Gato'), (30, '¿Qué animal ladra?', 'Perro', 'Perro', 'Gato')");
		Activity mapa = Robolectric.buildActivity(PorSecciones.class).setup().get();
		Arranque.pulsar(examen(mapa));
		// The exam's intent, extras included, is sent to the questions screen that PreguntasTest
		// defines, so the exam can be played here.
		Activity quiz = Arranque.abrir(shadowOf(mapa).getNextStartedActivity().setClass(mapa, PreguntasTest.Preguntas.class)).get();
		Arranque.pulsar(quiz.findViewById(R.id.layoutBotonAccion));
		// Gato is the wrong answer, so the exam cannot reach the score the two questions need.
		PreguntasTest.responder(quiz, "Gato");
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once tema 4's state leaves 0; the state it must then hold is 1, in
				// progress.
				return contar("SELECT estado FROM Temas WHERE idTema = 4") != 0;
			}
		});
		assertEquals(1, contar("SELECT estado FROM Temas WHERE idTema = 4"));
	}

	@Test
	public void conTodosLosTemasCompletadosElMapaLoDiceYEmpiezaDeNuevoUnaVez() {
		// Every tema complete makes the map show the completed dialog as soon as it opens.
		ejecutar("UPDATE Temas SET estado = 2");
		Activity mapa = Robolectric.buildActivity(PorSecciones.class).setup().get();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.MapaCompletado), shadowOf(dialogo).getTitle());
		Arranque.pulsar(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
		// Confirming sets every tema back to 0 and starts the map once; a second poll finds no
		// further screen started.
		assertEquals(0, contar("SELECT count(*) FROM Temas WHERE estado <> 0"));
		assertEquals(PorSecciones.class.getName(), shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(mapa).getNextStartedActivity());
	}

	/**
	 * Rows sorted by section, game type and test make sections of temas of tests; each section goes
	 * to every package that lists it.
	 */
	@Test
	public void lasFilasSeAgrupanEnSeccionesTemasYTestsYEnSusPaquetes() {
		DatosFichaSeccionDAO dao = new DatosFichaSeccionDAO(RuntimeEnvironment.getApplication());
		List<Seccion> secciones = dao.getSecciones();
		// Each section is written as name: idTema(type)=states of its tests; section 3 with its
		// testless tema 4 is not among the rows.
		assertEquals("[Animales: 1(9)=21,22,0 2(12)=0, Plantas: 3(9)=0,0]", describir(secciones));

		// The overload fills each package with the sections its list names, so package 2 gets
		// Plantas alone.
		List<PaqueteMapa> paquetes = dao.getSecciones(new PaqueteMapaDAO(RuntimeEnvironment.getApplication()).getPaqueteMapas());
		assertEquals("[Animales: 1(9)=21,22,0 2(12)=0, Plantas: 3(9)=0,0]", describir(paquetes.get(0).getSecciones()));
		assertEquals("[Plantas: 3(9)=0,0]", describir(paquetes.get(1).getSecciones()));
	}

	@Test
	public void mueveFichasArrastraFichasYMapasEImprimeLasCoordenadas() throws Exception {
		ActivityController<Activity> controller = Arranque.abrir(new Intent(RuntimeEnvironment.getApplication(), MueveFichas.class));
		Activity mueve = controller.get();
		ViewGroup contenido = mueve.findViewById(android.R.id.content);
		// Coming back to the tool builds no second set of maps and tokens.
		int vistas = contenido.getChildCount();
		// Pause, focus loss, resume and focus regain are run in that order, and 100 ms pass before
		// the children are counted again.
		controller.pause().windowFocusChanged(false).resume().windowFocusChanged(true);
		Arranque.pasarTiempo(100);
		assertEquals(vistas, contenido.getChildCount());
		ImageView mapa = null;
		Button ficha = null;
		// The last ImageView found is used as the map and the first Button as token 1.
		for (int i = 0; i < contenido.getChildCount(); i++) {
			View view = contenido.getChildAt(i);
			if (view instanceof ImageView) {
				mapa = (ImageView) view;
			} else if (view instanceof Button && ficha == null) {
				ficha = (Button) view;
			}
		}
		assertEquals("1", ficha.getText().toString());
		FrameLayout.LayoutParams posicion = (FrameLayout.LayoutParams) ficha.getLayoutParams();
		int x = posicion.leftMargin;
		int y = posicion.topMargin;

		// The drag from 10,10 to 50,40 moves token 1 by 40 px across and 30 px down.
		tocar(ficha, MotionEvent.ACTION_DOWN, 10, 10);
		tocar(ficha, MotionEvent.ACTION_MOVE, 50, 40);
		// The maps follow the finger: two moves of 30 px shift them 60 px.
		tocar(mapa, MotionEvent.ACTION_DOWN, 300, 100);
		tocar(mapa, MotionEvent.ACTION_MOVE, 270, 100);
		tocar(mapa, MotionEvent.ACTION_MOVE, 240, 100);

		// System.out is captured only around the clear-pages tap, which prints the coordinate
		// lines, and is restored in finally even if the tap throws.
		PrintStream salida = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impreso, true));
		try {
			Arranque.pulsar(mueve.findViewById(R.id.buttonLimpiarPaginas));
		} finally {
			System.setOut(salida);
		}
		// Expected x is the start margin plus the 40 px drag minus the 60 px the maps moved; y
		// adds only the 30 px drag, since the maps moved only sideways. With a start of 100, 200
		// the line would read Coordenada(80, 230).
		assertTrue(impreso.toString(), impreso.toString().startsWith("coordenadas.add(new Coordenada(" + (x + 40 - 60) + ", " + (y + 30) + "));"));
	}

	/**
	 * The tests of section 1 show passed, failed and to do, the others to do.
	 */
	private static void assertEstadosDibujados(View raiz) {
		List<View> tests = botonesTest(raiz);
		// The order follows tests 10, 11, 12 and 20, whose states are 21, 22, 0 and 0.
		String[] fondos = {"boton_elige_tema_aprobado", "boton_elige_tema_suspendido", "boton_elige_tema", "boton_elige_tema"};
		for (int i = 0; i < fondos.length; i++) {
			assertEquals(fondos[i], nombreFondo(tests.get(i)));
		}
	}

	/**
	 * Taps the numero-th test drawn and checks the game class and the four extras it opens.
	 */
	private static void abrirTest(Activity mapa, View raiz, int numero, Class<?> juego, int idTemaTest, String texto, int idTema, int idSeccion) {
		// numero is an index into the buttons in the child order that botonesTest collects.
		Arranque.pulsar(botonesTest(raiz).get(numero));
		Intent intent = shadowOf(mapa).getNextStartedActivity();
		assertEquals(juego.getName(), intent.getComponent().getClassName());
		FichaMapa ficha = (FichaMapa) intent.getSerializableExtra("fichaMapaSeleccionado");
		assertEquals(idTemaTest, ficha.getId());
		assertEquals(texto, ficha.getTexto());
		// The class is written with its package because org.junit.Test is imported under the same
		// simple name.
		assertEquals(idTemaTest, ((com.base.juegocuentos.persistence.Test) intent.getSerializableExtra("testSeleccionado")).getIdRelacion());
		assertEquals(idTema, ((Tema) intent.getSerializableExtra("temaSeleccionado")).getIdTema());
		assertEquals(idSeccion, ((Seccion) intent.getSerializableExtra("seccionSeleccionada")).getIdSeccion());
	}

	/**
	 * Start-again asks first, then sets every tema and test to be done again and shows the map anew.
	 */
	private static void empezarDeNuevo(Activity mapa, View raiz, Class<?> pantalla) {
		Arranque.pulsar(boton(raiz, "icono_volver_a_empezar"));
		// Nothing is reset while the dialog waits: tema 1's state 1 and tests 10 and 11 still add
		// up to 3.
		assertEquals(3, contar("SELECT count(*) FROM Temas WHERE estado <> 0") + contar("SELECT count(*) FROM TemaTest WHERE estado <> 0"));
		Arranque.pulsar(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, contar("SELECT count(*) FROM Temas WHERE estado <> 0") + contar("SELECT count(*) FROM TemaTest WHERE estado <> 0"));
		assertTrue(mapa.isFinishing());
		assertEquals(pantalla.getName(), shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());
	}

	private static View examen(Activity mapa) {
		return mapa.findViewById(R.id.buttonRealizarExamen);
	}

	private static List<View> botonesTest(View raiz) {
		List<View> tests = new ArrayList<View>();
		// A test button is a LinearLayout whose background is one of three drawables; its children
		// are not searched, and all other groups are walked depth-first, so the list keeps child
		// order.
		if (raiz instanceof LinearLayout && raiz.getBackground() != null && nombreFondo(raiz).matches("boton_elige_tema(_aprobado|_suspendido)?")) {
			tests.add(raiz);
		} else if (raiz instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
				tests.addAll(botonesTest(((ViewGroup) raiz).getChildAt(i)));
			}
		}
		return tests;
	}

	private static View boton(View raiz, String fondo) {
		// Only the direct children of raiz are searched, not deeper views.
		for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
			View view = ((ViewGroup) raiz).getChildAt(i);
			if (view instanceof Button && view.getBackground() != null && nombreFondo(view).equals(fondo)) {
				return view;
			}
		}
		throw new AssertionError("No hay botón " + fondo);
	}

	private static String nombreFondo(View view) {
		// Robolectric's shadow gives the resource id the drawable was created from; with no id the
		// name is empty, so no button name matches it.
		int id = shadowOf(view.getBackground()).getCreatedFromResId();
		return id <= 0 ? "" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
	}

	private static String describir(List<Seccion> secciones) {
		List<String> textos = new ArrayList<String>();
		for (Seccion seccion : secciones) {
			StringBuilder texto = new StringBuilder(seccion.getSeccion() + ":");
			for (Tema tema : seccion.getTemas()) {
				texto.append(" ").append(tema.getIdTema()).append("(").append(tema.getTipoJuego()).append(")=");
				// Only the first getNumeroTest tests of each tema are written, comma-separated.
				for (int i = 0; i < tema.getNumeroTest(); i++) {
					texto.append(i == 0 ? "" : ",").append(tema.getTests().get(i).getEstado());
				}
			}
			textos.add(texto.toString());
		}
		return textos.toString();
	}

	private static void tocar(View view, int accion, float x, float y) {
		long ahora = SystemClock.uptimeMillis();
		// The coordinates are relative to the view that receives the event, and the event is
		// recycled once dispatched.
		MotionEvent evento = MotionEvent.obtain(ahora, ahora, accion, x, y, 0);
		view.dispatchTouchEvent(evento);
		evento.recycle();
	}

	private static void ejecutar(String sql) {
		// A new connection is opened for each statement and closed after it.
		SQLiteDatabase db = new TemaBD(RuntimeEnvironment.getApplication()).getConexionBD();
		db.execSQL(sql);
		db.close();
	}

	private static int contar(String sql) {
		SQLiteDatabase db = new TemaBD(RuntimeEnvironment.getApplication()).getConexionBD();
		Cursor cur = db.rawQuery(sql, null);
		// Only the first column of the first row is read; every query used here returns one row, a
		// count or the state of tema 4.
		cur.moveToFirst();
		int numero = cur.getInt(0);
		cur.close();
		db.close();
		return numero;
	}
}
