package com.base.juegocuentos.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

/**
 * Base of the library's list screens. Subclasses set their own layout after
 * onCreate(Bundle, ParametrosApp), with the screen's width known, and may show a busy dialog while
 * the list loads.
 */
public class MyListActivity extends ListActivity {

	protected int screenWidth;
	private ProgressDialog cargando;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		super.onCreate(savedInstanceState);
		Utilidades.setEstablecerIdioma(this, parametrosApp);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	protected void lanzarCargando() {
		cargando = ProgressDialog.show(this, "", getString(R.string.cargando), true);
	}

	protected void pararCargando() {
		cargando.dismiss();
	}
}
