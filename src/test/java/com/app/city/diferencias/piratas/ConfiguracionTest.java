/*
 * Checks the settings screen and the settings layer behind it. Choosing a language and toggling
 * capital letters on ConfiguracionActivity is stored, and both a newly built screen and
 * ConfiguracionActivityAcciones read it back. Stored values that are missing, empty or not a
 * number give the defaults.
 */
package com.app.city.diferencias.piratas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.app.city.diferencias.piratas.activity.ConfiguracionActivity;
import com.app.city.diferencias.piratas.util.UtilParametrosApp;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.bd.ConfiguracionDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


public class ConfiguracionTest extends PruebaApp {

	/**
	 * One acciones object, built on the Application context, serves both tests; it reads the same
	 * stored settings the screen writes, so the final checks of the first test see the screen's
	 * changes.
	 */
	private final ConfiguracionActivityAcciones acciones = new ConfiguracionActivityAcciones(RuntimeEnvironment.getApplication(), UtilParametrosApp.getMiInstancia());

	@Test
	public void elIdiomaYLasMayusculasSeGuardanYSeVenAlVolverAabrir() {
		PreferenceActivity pantalla = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
		ListPreference idioma = (ListPreference) pantalla.findPreference("idioma");
		Preference mayusculas = pantalla.findPreference("mayusculasMinusculas");
		// This app does not offer the share of questions to get right.
		assertNull(pantalla.findPreference("tanto_por_ciento_de_preguntas_acertar_aprobar"));

		// The change listener is called directly, as a pick in the list would call it; it must
		// rewrite the summary to end with the language's name and a closing bracket, and switch
		// the resources' locale at once.
		idioma.getOnPreferenceChangeListener().onPreferenceChange(idioma, "en");
		assertTrue(idioma.getSummary().toString().endsWith(pantalla.getString(R.string.Ingles) + ")"));
		assertEquals("en", pantalla.getResources().getConfiguration().getLocales().get(0).getLanguage());
		// A single click toggles capital letters; the checks below expect them on afterwards.
		mayusculas.getOnPreferenceClickListener().onPreferenceClick(mayusculas);

		// A screen built from scratch must show the stored values, not state left in the first
		// screen.
		PreferenceActivity otraVez = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
		assertEquals("en", ((ListPreference) otraVez.findPreference("idioma")).getValue());
		assertEquals(otraVez.getString(R.string.TextosEnMayusculas), otraVez.findPreference("mayusculasMinusculas").getTitle());
		assertEquals("en", acciones.getIdioma());
		assertTrue(acciones.isMayusculas());
	}

	@Test
	public void unValorQueFaltaOVacioOIlegibleDaElValorPorDefecto() {
		ConfiguracionDAO configuracionDAO = new ConfiguracionDAO(RuntimeEnvironment.getApplication());
		assertEquals(80, acciones.getTantoPorCientoDePreguntasAacertarParaAprobarPorDefecto());
		// Both "" and "noventa" must still give the default 80; only a number such as "90"
		// replaces it.
		configuracionDAO.setConfiguracion("tanto_por_ciento_de_preguntas_acertar_aprobar", "");
		assertEquals(80, acciones.getTantoPorCientoDePreguntasAacertarParaAprobarPorDefecto());
		configuracionDAO.setConfiguracion("tanto_por_ciento_de_preguntas_acertar_aprobar", "noventa");
		assertEquals(80, acciones.getTantoPorCientoDePreguntasAacertarParaAprobarPorDefecto());
		configuracionDAO.setConfiguracion("tanto_por_ciento_de_preguntas_acertar_aprobar", "90");
		assertEquals(90, acciones.getTantoPorCientoDePreguntasAacertarParaAprobarPorDefecto());

		// This holds with nothing stored for it; the next two lines check that a value that is set
		// is read back.
		assertTrue(acciones.isPublicidadFiltrarPorLocation());
		acciones.setMostrarAppEnlacesPantallaPrincipal(true);
		assertTrue(acciones.isMostrarAppEnlacesPantallaPrincipal());

		assertTrue(acciones.getReproducirSonido());
		assertEquals("yes", configuracionDAO.getConfiguracion("Configuracion_reproducirSonido").getValor());
		// Sound starts on and is stored as "yes"; once the stored value is null,
		// cambiarReproducirSonido must return false.
		configuracionDAO.setConfiguracion("Configuracion_reproducirSonido", null);
		assertFalse(acciones.cambiarReproducirSonido());
	}
}
