package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Words of the picture sheets: the object's rectangle in the sheet's original pixels, its
 * picture and sound names, the arrow's side (1 right, 2 left, 3 up, 4 down) and whether the
 * picture is drawn over the sheet (1) or only framed (0). An app with sheets creates the table
 * with iniciarTabla.
 */
public class PalabraDeMilBD extends AccesoBD {

	public static final String TABLENAME = "PalabraDeMil";
	public static final String IDPALABRA = "idPalabra";
	public static final String IDLAMINA = "idLamina";
	public static final String TEXTO = "texto";
	public static final String NOMBREIMAGEN = "nombreImagen";
	public static final String NOMBREAUDIO = "nombreAudio";
	public static final String POSICIONX = "posicionX";
	public static final String POSICIONY = "posicionY";
	public static final String ANCHO = "ancho";
	public static final String ALTURA = "altura";
	public static final String ORIENTACIONFLECHA = "orientacionFlecha";
	public static final String PUBLICARIMAGENENLAMINA = "publicarImagenEnLamina";

	public PalabraDeMilBD(Context context) {
		super(context, TABLENAME);
	}

	/**
	 * Creates the table when the database does not have it yet.
	 */
	public void iniciarTabla() {
		crearTablaSiNoExiste("CREATE TABLE " + TABLENAME + " ("
				+ IDPALABRA + " INTEGER PRIMARY KEY,"
				+ IDLAMINA + " INTEGER,"
				+ TEXTO + " TEXT,"
				+ NOMBREIMAGEN + " TEXT,"
				+ NOMBREAUDIO + " TEXT,"
				+ POSICIONX + " INTEGER,"
				+ POSICIONY + " INTEGER,"
				+ ANCHO + " INTEGER,"
				+ ALTURA + " INTEGER,"
				+ ORIENTACIONFLECHA + " INTEGER,"
				+ PUBLICARIMAGENENLAMINA + " INTEGER NOT NULL DEFAULT 0)");
	}
}
