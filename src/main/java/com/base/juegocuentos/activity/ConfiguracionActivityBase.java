package com.base.juegocuentos.activity;

import android.content.Context;

import com.base.juegocuentos.bd.ConfiguracionDAO;
import com.base.juegocuentos.persistence.Configuracion;

/**
 * Reads typed values from the app's settings store. A key with no stored value, or with an empty
 * or unreadable one, gives the default the caller names.
 */
public class ConfiguracionActivityBase {

	protected ConfiguracionDAO configuracionDAO;

	public ConfiguracionActivityBase(Context context) {
		configuracionDAO = new ConfiguracionDAO(context);
	}

	public String getValorString(String porDefecto, String clave) {
		Configuracion configuracion = configuracionDAO.getConfiguracion(clave);
		if (configuracion == null || configuracion.getValor() == null || configuracion.getValor().equals("")) {
			return porDefecto;
		}
		return configuracion.getValor();
	}

	public int getValorInt(int porDefecto, String clave) {
		try {
			return Integer.parseInt(getValorString("" + porDefecto, clave).trim());
		} catch (NumberFormatException e) {
			return porDefecto;
		}
	}

	/**
	 * Booleans are stored as "1" (true) or "0"; porDefecto is 1 or 0 in the same way.
	 */
	public boolean getValorBoolean(int porDefecto, String clave) {
		return getValorInt(porDefecto, clave) == 1;
	}
}
