/*
 * Application class that passes the base application's startup a freshly built parameter set from
 * UtilParametrosApp.
 */
package com.app.city.diferencias.piratas.activity;

import com.app.city.diferencias.piratas.util.UtilParametrosApp;
import com.base.juegocuentos.activity.MyApplication;

public class ApplicationActivity extends MyApplication{

    @Override
    public void onCreate() {


        super.onCreate(UtilParametrosApp.getMiInstancia());

    }


}
