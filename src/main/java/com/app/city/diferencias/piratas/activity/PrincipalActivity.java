/*
 * Main menu screen. The base class receives a fresh parameter set plus the activity classes for
 * the map, settings and other-apps screens, and then the pirate background is applied.
 */
package com.app.city.diferencias.piratas.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.app.city.diferencias.piratas.R;
import com.app.city.diferencias.piratas.util.UtilParametrosApp;
import com.base.juegocuentos.activity.MyPrincipalActivity;

public class PrincipalActivity extends MyPrincipalActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState,UtilParametrosApp.getMiInstancia(), MapaVerticalJuegosActivity.class, ConfiguracionActivity.class, OtrasAppsActivity.class);

        RelativeLayout background = findViewById(R.id.background);
        background.setBackgroundResource(R.drawable.background);

    }
}
