package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * The puzzles, one per idJuego (the map card's). Each piece is a drawable named after the
 * puzzle's imagen with its row and column (see Puzzle.crearPiezasPuzzles); textos holds the texts
 * the puzzle tells in its panel, one a line. Apps without puzzles have no such table: one that has
 * them creates it with iniciarTabla.
 */
public class PuzzleBD extends AccesoBD {

	public static final String TABLENAME = "Puzzles";
	public static final String IDJUEGO = "idJuego";
	public static final String NOMBRE = "nombre";
	public static final String PERSONAJE = "personaje";
	public static final String IMAGEN = "imagen";
	public static final String NUMEROPIEZASANCHO = "numeroPiezasAncho";
	public static final String NUMEROPIEZASALTO = "numeroPiezasAlto";
	public static final String TEXTOS = "textos";

	public PuzzleBD(Context context) {
		super(context, TABLENAME);
	}

	/**
	 * Creates the table when the database does not have it yet.
	 */
	public void iniciarTabla() {
		crearTablaSiNoExiste("CREATE TABLE " + TABLENAME + " ("
				+ IDJUEGO + " INTEGER PRIMARY KEY,"
				+ NOMBRE + " TEXT NOT NULL DEFAULT '',"
				+ PERSONAJE + " TEXT NOT NULL DEFAULT '',"
				+ IMAGEN + " TEXT,"
				+ NUMEROPIEZASANCHO + " INTEGER,"
				+ NUMEROPIEZASALTO + " INTEGER,"
				+ TEXTOS + " TEXT NOT NULL DEFAULT '')");
	}
}
