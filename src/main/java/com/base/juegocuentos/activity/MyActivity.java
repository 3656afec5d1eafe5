package com.base.juegocuentos.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

import java.io.Serializable;
import java.util.HashMap;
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

	/**
	 * Opens the screen with no extras, telling the user it is loading.
	 */
	public void cargarActivity(Activity activity, Class clase, String mensajeCargando) {
		cargarActivity(activity, clase, new HashMap<String, Serializable>(), mensajeCargando);
	}

	/**
	 * A dialog with one button. idIcono -1 shows no icon; a null onClick only closes it.
	 */
	public void generarAlert(String titulo, String mensaje, int idIcono, String textoBoton, boolean cancelable, DialogInterface.OnClickListener onClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titulo);
		builder.setMessage(mensaje);
		if (idIcono != -1) {
			builder.setIcon(idIcono);
		}
		builder.setCancelable(cancelable);
		builder.setPositiveButton(textoBoton, onClick);
		builder.create().show();
	}

	/**
	 * The top bar of the layout: its back button, a fifteenth of the screen wide, closes the
	 * screen.
	 */
	public void setNavegacionSuperior() {
		Button buttonVolver = (Button) findViewById(R.id.buttonVolver);
		Utilidades.escalarView(buttonVolver, anchoPantalla / 15, anchoPantalla / 15);
		buttonVolver.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
