package com.base.juegocuentos.activity;

import android.app.Application;

import com.base.juegocuentos.util.ParametrosApp;

/**
 * Base application of every app of the library. It keeps the app's parameters for the parts that
 * only get a Context, such as the database helper, which needs the database's name and version.
 */
public class MyApplication extends Application {

	private static ParametrosApp parametrosApp;

	/**
	 * Called by the app's own onCreate(). It runs Application's start through super, never through
	 * the app's override, which would call this method again.
	 */
	public void onCreate(ParametrosApp parametrosApp) {
		super.onCreate();
		MyApplication.parametrosApp = parametrosApp;
	}

	public static ParametrosApp getParametrosApp() {
		return parametrosApp;
	}
}
