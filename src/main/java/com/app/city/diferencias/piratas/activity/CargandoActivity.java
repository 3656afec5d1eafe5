/*
 * Loading screen that gives the base loading activity a data processor, a fresh parameter set and
 * PrincipalActivity as the next screen, then sets the pirate background.
 */
package com.app.city.diferencias.piratas.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.app.city.diferencias.piratas.R;
import com.app.city.diferencias.piratas.util.UtilParametrosApp;
import com.app.city.diferencias.piratas.util.UtilProcesarDatosBD;
import com.base.juegocuentos.activity.MyCargandoActivity;

public class CargandoActivity extends MyCargandoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState,new UtilProcesarDatosBD(this),UtilParametrosApp.getMiInstancia(), PrincipalActivity.class);

        // The view lookup runs after the super call so that it sees the layout the base class put
        // in place.
        RelativeLayout background = findViewById(R.id.background);
        background.setBackgroundResource(R.drawable.background);

    }

}
