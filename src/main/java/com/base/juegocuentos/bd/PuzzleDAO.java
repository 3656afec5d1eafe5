/*
 * Reads one puzzle row by its game id and builds a Puzzle from its columns. Each call opens its
 * own connection through PuzzleBD and closes the cursor and the connection before returning, so
 * calls share no state.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Puzzle;
import com.base.juegocuentos.util.ParametrosApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PuzzleDAO {

	private PuzzleBD puzzleBD;

	public PuzzleDAO(Context context, ParametrosApp parametrosApp) {
		this.puzzleBD = new PuzzleBD(context);
	}

	/**
	 * The puzzle with that idJuego, without its pieces yet, or null when there is none.
	 */
	public Puzzle getPuzzle(int idJuego) {
		Puzzle puzzle = null;
		SQLiteDatabase db = puzzleBD.getConexionBD();
		// The id is passed as a bound argument. If several rows match, only the first is read.
		Cursor cur = db.query(PuzzleBD.TABLENAME, null, PuzzleBD.IDJUEGO + " = ?", new String[] {"" + idJuego}, null, null, null);
		if (cur.moveToFirst()) {
			String textos = cur.getString(cur.getColumnIndex(PuzzleBD.TEXTOS));
			// split on an empty string would give a list with one empty line, so an empty column
			// gives an empty list instead; "a\nb" gives [a, b]. The list from Arrays.asList cannot
			// grow or shrink.
			List<String> lineas = textos.equals("") ? new ArrayList<String>() : Arrays.asList(textos.split("\n"));
			puzzle = new Puzzle(
					cur.getString(cur.getColumnIndex(PuzzleBD.NOMBRE)),
					cur.getString(cur.getColumnIndex(PuzzleBD.PERSONAJE)),
					cur.getString(cur.getColumnIndex(PuzzleBD.IMAGEN)),
					cur.getInt(cur.getColumnIndex(PuzzleBD.NUMEROPIEZASANCHO)),
					cur.getInt(cur.getColumnIndex(PuzzleBD.NUMEROPIEZASALTO)),
					lineas);
		}
		// Closed whether or not a row was found.
		cur.close();
		db.close();
		return puzzle;
	}
}
