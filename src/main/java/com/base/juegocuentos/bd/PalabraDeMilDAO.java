package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.PalabraDeMil;

import java.util.ArrayList;
import java.util.List;

public class PalabraDeMilDAO {

	private PalabraDeMilBD palabraDeMilBD;

	/**
	 * The words come in their sheet's pixels, which the screen scales itself
	 * (PalabraDeMil.adaptarValoresAlDispositivoActual), so the screen's size is not used here.
	 */
	public PalabraDeMilDAO(Context context, int altoPantalla, int anchoPantalla) {
		this.palabraDeMilBD = new PalabraDeMilBD(context);
	}

	/**
	 * The sheet's words, in id order, whose picture is one of imagenes; with no pictures given,
	 * every word of the sheet. None when the app has no words.
	 */
	public List<PalabraDeMil> getListaPalabrasPorListaImagenes(int idLamina, List<String> imagenes) {
		List<PalabraDeMil> palabras = new ArrayList<PalabraDeMil>();
		if (!palabraDeMilBD.existeTabla()) {
			return palabras;
		}
		StringBuilder seleccion = new StringBuilder(PalabraDeMilBD.IDLAMINA + " = ?");
		List<String> argumentos = new ArrayList<String>();
		argumentos.add("" + idLamina);
		if (!imagenes.isEmpty()) {
			seleccion.append(" AND ").append(PalabraDeMilBD.NOMBREIMAGEN).append(" IN (?");
			for (int i = 1; i < imagenes.size(); i++) {
				seleccion.append(", ?");
			}
			seleccion.append(")");
			argumentos.addAll(imagenes);
		}
		SQLiteDatabase db = palabraDeMilBD.getConexionBD();
		Cursor cur = db.query(PalabraDeMilBD.TABLENAME, null, seleccion.toString(), argumentos.toArray(new String[0]), null, null, PalabraDeMilBD.IDPALABRA);
		while (cur.moveToNext()) {
			PalabraDeMil palabra = new PalabraDeMil();
			palabra.setTexto(cur.getString(cur.getColumnIndex(PalabraDeMilBD.TEXTO)));
			palabra.setNombreImagen(cur.getString(cur.getColumnIndex(PalabraDeMilBD.NOMBREIMAGEN)));
			palabra.setNombreAudio(cur.getString(cur.getColumnIndex(PalabraDeMilBD.NOMBREAUDIO)));
			palabra.setPosicionX(cur.getInt(cur.getColumnIndex(PalabraDeMilBD.POSICIONX)));
			palabra.setPosicionY(cur.getInt(cur.getColumnIndex(PalabraDeMilBD.POSICIONY)));
			palabra.setAncho(cur.getInt(cur.getColumnIndex(PalabraDeMilBD.ANCHO)));
			palabra.setAltura(cur.getInt(cur.getColumnIndex(PalabraDeMilBD.ALTURA)));
			palabra.setOrientacionFlecha(cur.getInt(cur.getColumnIndex(PalabraDeMilBD.ORIENTACIONFLECHA)));
			palabra.setPublicarImagenEnLamina(cur.getInt(cur.getColumnIndex(PalabraDeMilBD.PUBLICARIMAGENENLAMINA)) == 1);
			palabras.add(palabra);
		}
		cur.close();
		db.close();
		return palabras;
	}
}
