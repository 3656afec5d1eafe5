/*
 * Wires the main layout's buttons to the screen classes the app passes in. Each press starts the
 * given screen on top of this one. The settings button drops out of the layout when ParametrosApp
 * says so.
 */
package com.base.juegocuentos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;

/**
 * Main screen: one button for each screen the app hands in. The settings button shows only where
 * the app asks for it.
 */
public class MyPrincipalActivity extends MyActivity {

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, Class<?> claseMapa, Class<?> claseConfiguracion, Class<?> claseOtrasApps) {
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_principal);

		abrirAlPulsar((Button) findViewById(R.id.buttonJugar), claseMapa);
		Button buttonConfiguracion = (Button) findViewById(R.id.buttonConfiguracion);
		if (parametrosApp.isMostrarPantallaConfiguracion()) {
			abrirAlPulsar(buttonConfiguracion, claseConfiguracion);
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes up no space in the layout.
			buttonConfiguracion.setVisibility(View.GONE);
		}
		abrirAlPulsar((Button) findViewById(R.id.buttonOtrasApps), claseOtrasApps);
	}

	private void abrirAlPulsar(Button button, final Class<?> clase) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No extras are sent, and this screen is not finished, so Back returns here.
				startActivity(new Intent(MyPrincipalActivity.this, clase));
			}
		});
	}
}
