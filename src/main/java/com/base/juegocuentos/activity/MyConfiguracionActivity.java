package com.base.juegocuentos.activity;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

/**
 * Settings screen: language, upper or lower case texts and, where the app shows it, the share of
 * questions to get right. ConfiguracionActivityAcciones fills each entry from the settings store
 * and stores each change there.
 */
public class MyConfiguracionActivity extends PreferenceActivity {

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		super.onCreate(savedInstanceState);
		Utilidades.setEstablecerIdioma(this, parametrosApp);
		addPreferencesFromResource(R.xml.configuracion);
		final ConfiguracionActivityAcciones configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);

		configuracionActivityAcciones.configurarIdioma((ListPreference) findPreference("idioma"));

		Preference mayusculasMinusculas = findPreference("mayusculasMinusculas");
		configuracionActivityAcciones.configurarMayusculasMinusculas(mayusculasMinusculas);
		mayusculasMinusculas.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				configuracionActivityAcciones.onClickMayusculasMinusculas(preference);
				return true;
			}
		});

		ListPreference tantoPorCiento = (ListPreference) findPreference("tanto_por_ciento_de_preguntas_acertar_aprobar");
		if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()) {
			configuracionActivityAcciones.configurarTantoPorCientoDePreguntasAacertarParaAprobar(tantoPorCiento);
		} else {
			getPreferenceScreen().removePreference(tantoPorCiento);
		}
	}
}
