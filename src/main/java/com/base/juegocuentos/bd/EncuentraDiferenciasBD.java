package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * The find-the-differences games, one per idJuego, and the differences of each in the table
 * Diferencias. The database script creates both with the app's rows.
 */
public class EncuentraDiferenciasBD extends AccesoBD {

	public static final String TABLENAME = "EncuentraDiferencias";
	public static final String IDJUEGO = "idJuego";
	public static final String IMAGENORIGINAL = "imagenOriginal";
	public static final String IMAGENMODIFICADA = "imagenModificada";
	public static final String ANCHOIMAGEN = "anchoImagen";
	public static final String ALTOIMAGEN = "altoImagen";
	public static final String FALLOSPARASUSPENDER = "fallosParaSuspender";

	public static final String TABLENAME_DIFERENCIAS = "Diferencias";
	public static final String IDDIFERENCIA = "idDiferencia";
	public static final String POSICIONX = "posicionX";
	public static final String POSICIONY = "posicionY";
	public static final String ANCHO = "ancho";
	public static final String ALTO = "alto";

	public EncuentraDiferenciasBD(Context context) {
		super(context, TABLENAME);
	}
}
