/*
 * Other-apps screen that runs the base activity with a freshly built parameter set from
 * UtilParametrosApp.
 */
package com.app.city.diferencias.piratas.activity;

import android.os.Bundle;

import com.app.city.diferencias.piratas.util.UtilParametrosApp;
import com.base.juegocuentos.activity.MyOtrasAppsActivity;

public class OtrasAppsActivity extends MyOtrasAppsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState,UtilParametrosApp.getMiInstancia());
    }

}
