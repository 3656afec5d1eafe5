package com.base.juegocuentos.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.util.ParametrosApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and changes the cards of the vertical map. States: 0 available, 1 locked, 2 done.
 */
public class FichasMapaDAO {

	private FichasMapaBD fichasMapaBD;

	public FichasMapaDAO(Context context) {
		this.fichasMapaBD = new FichasMapaBD(context);
	}

	public boolean existeTabla() {
		return fichasMapaBD.existeTabla();
	}

	/**
	 * Databases of older apps have no fichaEspecial column.
	 */
	public boolean existeColumnaFichaEspecial() {
		SQLiteDatabase db = fichasMapaBD.getConexionBD();
		Cursor cur = db.rawQuery("PRAGMA table_info(" + FichasMapaBD.TABLENAME + ")", null);
		boolean existe = false;
		while (cur.moveToNext()) {
			if (cur.getString(cur.getColumnIndex("name")).equals(FichasMapaBD.FICHAESPECIAL)) {
				existe = true;
			}
		}
		cur.close();
		db.close();
		return existe;
	}

	/**
	 * Every card in id order.
	 */
	public List<FichaMapa> getFichas() {
		return getFichas(null, null);
	}

	/**
	 * The card with that id, or an empty card with id 0 when there is none.
	 */
	public FichaMapa getFicha(int id) {
		List<FichaMapa> fichas = getFichas(FichasMapaBD.IDFICHAMAPA + " = ?", new String[] {"" + id});
		return fichas.isEmpty() ? new FichaMapa() : fichas.get(0);
	}

	/**
	 * The locked card with the lowest id, or an empty card with id 0 when none is locked.
	 */
	public FichaMapa getPrimeraFichaNoDisponible() {
		List<FichaMapa> fichas = getFichas(FichasMapaBD.ESTADO + " = 1", null);
		return fichas.isEmpty() ? new FichaMapa() : fichas.get(0);
	}

	public void setFichaRealizado(int id) {
		actualizarEstado(2, FichasMapaBD.IDFICHAMAPA + " = ?", new String[] {"" + id});
	}

	public void setFichaDisponible(int id) {
		actualizarEstado(0, FichasMapaBD.IDFICHAMAPA + " = ?", new String[] {"" + id});
	}

	public boolean estanTodasLasFichasCompletadas() {
		return contarFichas(FichasMapaBD.ESTADO + " <> 2") == 0;
	}

	public boolean todasLasFichasNoEspecialesEstanCompletadas() {
		return contarFichas(FichasMapaBD.ESTADO + " <> 2 and " + FichasMapaBD.FICHAESPECIAL + " = 0") == 0;
	}

	/**
	 * Only locked special cards become available; done ones stay done.
	 */
	public void marcarTodasFichasEspecialesComoDisponibles() {
		actualizarEstado(0, FichasMapaBD.FICHAESPECIAL + " = 1 and " + FichasMapaBD.ESTADO + " = 1", null);
	}

	/**
	 * Starts the map again: every card locked but the first numeroFichasDesbloqueadas normal
	 * cards, in id order, which become available.
	 */
	public void reiniciarEstados(int numeroFichasDesbloqueadas) {
		actualizarEstado(1, null, null);
		String primeras = FichasMapaBD.IDFICHAMAPA + " in (select " + FichasMapaBD.IDFICHAMAPA + " from " + FichasMapaBD.TABLENAME
				+ " where " + FichasMapaBD.FICHAESPECIAL + " = 0 order by " + FichasMapaBD.IDFICHAMAPA + " limit ?)";
		actualizarEstado(0, primeras, new String[] {"" + numeroFichasDesbloqueadas});
	}

	/**
	 * The game type of the card whose game asks the question, or -1 when no card plays it.
	 */
	public int getIdTipoJuegoPorIdPregunta(Pregunta pregunta, ParametrosApp parametrosApp) {
		List<FichaMapa> fichas = getFichas(FichasMapaBD.IDJUEGO + " = ?", new String[] {"" + pregunta.getIdJuego()});
		return fichas.isEmpty() ? -1 : fichas.get(0).getIdTipoJuego();
	}

	public int getNumeroFichasRealizadas() {
		return contarFichas(FichasMapaBD.ESTADO + " = 2");
	}

	private List<FichaMapa> getFichas(String where, String[] valores) {
		List<FichaMapa> fichas = new ArrayList<FichaMapa>();
		SQLiteDatabase db = fichasMapaBD.getConexionBD();
		Cursor cur = db.query(FichasMapaBD.TABLENAME, null, where, valores, null, null, FichasMapaBD.IDFICHAMAPA);
		while (cur.moveToNext()) {
			FichaMapa ficha = new FichaMapa(
					cur.getInt(cur.getColumnIndex(FichasMapaBD.IDFICHAMAPA)),
					cur.getString(cur.getColumnIndex(FichasMapaBD.TEXTO)),
					cur.getInt(cur.getColumnIndex(FichasMapaBD.IDTIPOJUEGO)),
					cur.getInt(cur.getColumnIndex(FichasMapaBD.IDJUEGO)),
					cur.getInt(cur.getColumnIndex(FichasMapaBD.POSICIONX)),
					cur.getInt(cur.getColumnIndex(FichasMapaBD.POSICIONY)),
					cur.getInt(cur.getColumnIndex(FichasMapaBD.ESTADO)));
			ficha.setFichasAdyacentes(cur.getString(cur.getColumnIndex(FichasMapaBD.FICHASADYACENTES)));
			ficha.setFichaEspecial(cur.getInt(cur.getColumnIndex(FichasMapaBD.FICHAESPECIAL)) == 1);
			fichas.add(ficha);
		}
		cur.close();
		db.close();
		return fichas;
	}

	private int contarFichas(String where) {
		SQLiteDatabase db = fichasMapaBD.getConexionBD();
		Cursor cur = db.query(FichasMapaBD.TABLENAME, new String[] {"count(*)"}, where, null, null, null, null);
		cur.moveToFirst();
		int numero = cur.getInt(0);
		cur.close();
		db.close();
		return numero;
	}

	private void actualizarEstado(int estado, String where, String[] valores) {
		ContentValues valoresEstado = new ContentValues();
		valoresEstado.put(FichasMapaBD.ESTADO, estado);
		SQLiteDatabase db = fichasMapaBD.getConexionBD();
		db.update(FichasMapaBD.TABLENAME, valoresEstado, where, valores);
		db.close();
	}
}
