package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Picture sheets of the "1000 words" screen, each under the id its screen looks it up by: the
 * section's, or on maps without sections the card's idJuego. An app with sheets creates the
 * table with iniciarTabla.
 */
public class LaminaConObjetosBD extends AccesoBD {

	public static final String TABLENAME = "LaminaConObjetos";
	public static final String IDLAMINA = "idLamina";
	public static final String NOMBRELAMINA = "nombreLamina";
	public static final String NOMBREIMAGEN = "nombreImagen";
	public static final String ANCHOIMAGENORIGINAL = "anchoImagenOriginal";
	public static final String ALTOIMAGENORIGINAL = "altoImagenOriginal";

	public LaminaConObjetosBD(Context context) {
		super(context, TABLENAME);
	}

	/**
	 * Creates the table when the database does not have it yet.
	 */
	public void iniciarTabla() {
		crearTablaSiNoExiste("CREATE TABLE " + TABLENAME + " ("
				+ IDLAMINA + " INTEGER PRIMARY KEY,"
				+ NOMBRELAMINA + " TEXT,"
				+ NOMBREIMAGEN + " TEXT,"
				+ ANCHOIMAGENORIGINAL + " INTEGER,"
				+ ALTOIMAGENORIGINAL + " INTEGER)");
	}
}
