package com.base.juegocuentos.activity;

import android.view.View;

/**
 * A screen that can start itself again from scratch.
 */
public interface InterfaceLanzarApp {

	void onClickVolverAhacer(View view);
}
