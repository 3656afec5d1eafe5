/*
 * Loads game questions into Pregunta objects, either for one idJuego or for every test of the
 * floating maps. Both public methods build a selection and pass it to one private reader. That
 * reader checks the table first, returns an empty list when the app has none, and opens and closes
 * a connection for each call. Results are always in idPregunta order.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Pregunta;

import java.util.ArrayList;

public class PreguntaDAO {

	private PreguntaBD preguntaBD;

	public PreguntaDAO(Context context) {
		this.preguntaBD = new PreguntaBD(context);
	}

	/**
	 * The questions of a game in id order; none when the app has no questions table.
	 */
	public ArrayList<Pregunta> getPreguntas(int idJuego) {
		return getPreguntas(PreguntaBD.IDJUEGO + " = ?", new String[] {"" + idJuego});
	}

	/**
	 * The questions of every test of the floating maps, for their final exam.
	 */
	public ArrayList<Pregunta> getPreguntasDeLosTest() {
		// A subquery over the TemaTest table picks the questions whose idJuego is a test id, so no
		// arguments are bound. It needs that table to exist.
		return getPreguntas(PreguntaBD.IDJUEGO + " IN (SELECT " + TemaTestBD.IDTEMATEST + " FROM " + TemaTestBD.TABLENAME + ")", null);
	}

	private ArrayList<Pregunta> getPreguntas(String seleccion, String[] argumentos) {
		ArrayList<Pregunta> preguntas = new ArrayList<Pregunta>();
		if (preguntaBD.existeTabla()) {
			SQLiteDatabase db = preguntaBD.getConexionBD();
			Cursor cur = db.query(PreguntaBD.TABLENAME, null, seleccion, argumentos, null, null, PreguntaBD.IDPREGUNTA);
			while (cur.moveToNext()) {
				Pregunta pregunta = new Pregunta();
				pregunta.setIdPregunta(cur.getInt(cur.getColumnIndex(PreguntaBD.IDPREGUNTA)));
				pregunta.setIdJuego(cur.getInt(cur.getColumnIndex(PreguntaBD.IDJUEGO)));
				pregunta.setPregunta(cur.getString(cur.getColumnIndex(PreguntaBD.PREGUNTA)));
				pregunta.setPregunta2(cur.getString(cur.getColumnIndex(PreguntaBD.PREGUNTA2)));
				pregunta.setRespuesta(cur.getString(cur.getColumnIndex(PreguntaBD.RESPUESTA)));
				// The four answer columns go to indexes 0 to 3 of the question in the order of
				// RESPUESTAS_POSIBLES; for example, respuestaC goes to index 2.
				for (int i = 0; i < PreguntaBD.RESPUESTAS_POSIBLES.length; i++) {
					pregunta.setRespuestaPosible(i, cur.getString(cur.getColumnIndex(PreguntaBD.RESPUESTAS_POSIBLES[i])));
				}
				pregunta.setImagen(cur.getString(cur.getColumnIndex(PreguntaBD.IMAGEN)));
				pregunta.setAudio(cur.getString(cur.getColumnIndex(PreguntaBD.AUDIO)));
				pregunta.setExplicacion(cur.getString(cur.getColumnIndex(PreguntaBD.EXPLICACION)));
				preguntas.add(pregunta);
			}
			cur.close();
			db.close();
		}
		return preguntas;
	}
}
