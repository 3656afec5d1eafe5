package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Questions of the games, each under the idJuego of the game that asks it: a map card's idJuego,
 * or for the floating maps the tema's test (idTemaTest). Apps whose games have no questions have
 * no such table: one that has them creates it with iniciarTabla.
 */
public class PreguntaBD extends AccesoBD {

	public static final String TABLENAME = "Preguntas";
	public static final String IDPREGUNTA = "idPregunta";
	public static final String IDJUEGO = "idJuego";
	public static final String PREGUNTA = "pregunta";
	public static final String PREGUNTA2 = "pregunta2";
	public static final String RESPUESTA = "respuesta";
	public static final String[] RESPUESTAS_POSIBLES = {"respuestaA", "respuestaB", "respuestaC", "respuestaD"};
	public static final String IMAGEN = "imagen";
	public static final String AUDIO = "audio";
	public static final String EXPLICACION = "explicacion";

	public PreguntaBD(Context context) {
		super(context, TABLENAME);
	}

	/**
	 * Creates the table when the database does not have it yet.
	 */
	public void iniciarTabla() {
		StringBuilder respuestas = new StringBuilder();
		for (String respuesta : RESPUESTAS_POSIBLES) {
			respuestas.append(respuesta).append(" TEXT,");
		}
		crearTablaSiNoExiste("CREATE TABLE " + TABLENAME + " ("
				+ IDPREGUNTA + " INTEGER PRIMARY KEY,"
				+ IDJUEGO + " INTEGER,"
				+ PREGUNTA + " TEXT,"
				+ PREGUNTA2 + " TEXT,"
				+ RESPUESTA + " TEXT,"
				+ respuestas
				+ IMAGEN + " TEXT,"
				+ AUDIO + " TEXT,"
				+ EXPLICACION + " TEXT)");
	}
}
