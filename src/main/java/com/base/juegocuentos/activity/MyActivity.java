package com.base.juegocuentos.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the library's screens. Subclasses call onCreate(Bundle, ParametrosApp) first and set
 * their own layout afterwards, in the language chosen in the settings and with the screen size
 * already known.
 */
public class MyActivity extends Activity {

	protected int anchoPantalla;
	protected int altoPantalla;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		super.onCreate(savedInstanceState);
		Utilidades.setEstablecerIdioma(this, parametrosApp);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		anchoPantalla = metrics.widthPixels;
		altoPantalla = metrics.heightPixels;
	}

	public int getAnchoPantalla() {
		return anchoPantalla;
	}

	/**
	 * Opens the screen with each entry as a Serializable extra, telling the user it is loading.
	 */
	public void cargarActivity(Activity activity, Class clase, Map<String, Serializable> extras, String mensajeCargando) {
		Toast.makeText(activity, mensajeCargando, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(activity, clase);
		for (Map.Entry<String, Serializable> extra : extras.entrySet()) {
			intent.putExtra(extra.getKey(), extra.getValue());
		}
		activity.startActivity(intent);
	}

	/**
	 * A dialog with Ok and Cancelar. idIcono -1 shows no icon; a null onClickOk only closes it.
	 */
	public void generarAlertOKCancel(String titulo, String mensaje, int idIcono, DialogInterface.OnClickListener onClickOk) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titulo);
		builder.setMessage(mensaje);
		if (idIcono != -1) {
			builder.setIcon(idIcono);
		}
		builder.setPositiveButton("Ok", onClickOk);
		builder.setNegativeButton(getString(R.string.Cancelar), null);
		builder.create().show();
	}
}
