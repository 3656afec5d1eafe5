package com.base.juegocuentos.util;

import android.content.Context;

/**
 * Hands on the texts of the reading comprehension as the database stores them: it transforms
 * nothing.
 */
public class Grafics {

	public Grafics(Context context) {
	}

	/**
	 * The stored text as it is; "" for none.
	 */
	public String get(String texto) {
		return texto == null ? "" : texto;
	}
}
