package com.base.juegocuentos;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.city.diferencias.piratas.Arranque;
import com.base.juegocuentos.bd.PreguntaBD;
import com.base.juegocuentos.bd.TemaBD;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestBD;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Test;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;

import java.util.concurrent.Callable;

/**
 * The rows an app with floating maps owns for one test of one tema, the intent its map sends to
 * open the test's game, and what the games' tests do on their screens.
 */
public class DatosJuego {

	public static final int ID_TEMA = 1;
	public static final int ID_TEMA_TEST = 7;

	/**
	 * A question row: its text, the right answer and the possible answers A to D.
	 */
	public static ContentValues pregunta(String pregunta, String respuesta, String... respuestasPosibles) {
		ContentValues valores = new ContentValues();
		valores.put(PreguntaBD.IDJUEGO, ID_TEMA_TEST);
		valores.put(PreguntaBD.PREGUNTA, pregunta);
		valores.put(PreguntaBD.RESPUESTA, respuesta);
		for (int i = 0; i < respuestasPosibles.length; i++) {
			valores.put(PreguntaBD.RESPUESTAS_POSIBLES[i], respuestasPosibles[i]);
		}
		return valores;
	}

	/**
	 * Creates the tables as the app does at its start, stores tema 1 of the game type with its
	 * test 1 and the questions, and returns the intent that opens pantalla on that test.
	 */
	public static Intent prepararTest(Class<?> pantalla, int tipoJuego, ContentValues... preguntas) {
		new TemaBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		new TemaTestBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		new PreguntaBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		SQLiteDatabase db = new TemaBD(RuntimeEnvironment.getApplication()).getConexionBD();
		db.execSQL("INSERT INTO Temas (idTema, idSeccion, tipoJuego) VALUES (?, 1, ?)", new Object[] {ID_TEMA, tipoJuego});
		db.execSQL("INSERT INTO TemaTest (idTemaTest, idTema, idTest) VALUES (?, ?, 1)", new Object[] {ID_TEMA_TEST, ID_TEMA});
		for (ContentValues pregunta : preguntas) {
			db.insert(PreguntaBD.TABLENAME, null, pregunta);
		}
		db.close();

		Seccion seccion = new Seccion();
		seccion.setIdSeccion(1);
		seccion.setSeccion("Animales");
		Test test = new Test();
		test.setIdRelacion(ID_TEMA_TEST);
		test.setIdTest(1);
		FichaMapa ficha = new FichaMapa(ID_TEMA_TEST, seccion.getSeccion() + ". " + test.getNombreTest(), tipoJuego, ID_TEMA_TEST, 0, 0, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), pantalla);
		intent.putExtra("fichaMapaSeleccionado", ficha);
		intent.putExtra("temaSeleccionado", new TemaDAO(RuntimeEnvironment.getApplication(), null).getTema(ID_TEMA));
		intent.putExtra("testSeleccionado", test);
		intent.putExtra("seccionSeleccionada", seccion);
		return intent;
	}

	/**
	 * Waits until the game has ended and stored the test's state.
	 */
	public static void esperarResultado() throws Exception {
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return getEstadoTest() != 0;
			}
		});
	}

	public static int getEstadoTest() {
		SQLiteDatabase db = new TemaTestBD(RuntimeEnvironment.getApplication()).getConexionBD();
		Cursor cur = db.rawQuery("SELECT estado FROM TemaTest WHERE idTemaTest = ?", new String[] {"" + ID_TEMA_TEST});
		cur.moveToFirst();
		int estado = cur.getInt(0);
		cur.close();
		db.close();
		return estado;
	}

	public static int getEstadoTema() {
		return new TemaDAO(RuntimeEnvironment.getApplication(), null).getTema(ID_TEMA).getEstado();
	}

	/**
	 * The text drawn in a view, cell by cell.
	 */
	public static String leerTexto(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texto = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texto.append(leerTexto(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texto.toString();
	}

	/**
	 * Builds the screen anew from the state it saved, as Android does after a rotation.
	 */
	public static Activity recrear(ActivityController<Activity> controller) {
		Bundle estado = new Bundle();
		controller.saveInstanceState(estado).pause().stop().destroy();
		ActivityController<? extends Activity> recreada = Robolectric.buildActivity(controller.get().getClass(), controller.get().getIntent()).setup(estado);
		Arranque.pasarTiempo(100);
		recreada.windowFocusChanged(true);
		Arranque.pasarTiempo(100);
		return recreada.get();
	}

	/**
	 * Drops the dragged view on the destination, as a finished drag does.
	 */
	public static void soltar(View arrastrada, View destino) {
		destino.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(arrastrada).build());
		Arranque.pasarTiempo(50);
	}

	/**
	 * Drops the dragged view on a destination that holds other views. A ViewGroup passes a drop
	 * to its own listener only when it took the drag's start, which every view gets as a drag
	 * begins.
	 */
	public static void soltarEnContenedor(View arrastrada, ViewGroup destino) {
		destino.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(arrastrada).build());
		soltar(arrastrada, destino);
	}

	/**
	 * The first view, among the children of the layouts, that is tagged for dragging or dropping
	 * and reads texto.
	 */
	public static View conTexto(String texto, ViewGroup... padres) {
		for (ViewGroup padre : padres) {
			for (int i = 0; i < padre.getChildCount(); i++) {
				View view = padre.getChildAt(i);
				if (view.getTag() != null && leerTexto(view).equals(texto)) {
					return view;
				}
			}
		}
		throw new AssertionError("No hay " + texto);
	}

	/**
	 * The empty box of the layout that the games tag with the number of the answer it expects.
	 */
	public static ViewGroup casillaVacia(ViewGroup padre, int numero) {
		for (int i = 0; i < padre.getChildCount(); i++) {
			View view = padre.getChildAt(i);
			if (("" + numero).equals(view.getTag()) && leerTexto(view).isEmpty()) {
				return (ViewGroup) view;
			}
		}
		throw new AssertionError("No hay casilla " + numero);
	}
}
