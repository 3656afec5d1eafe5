/*
 * Interstitial-loading screen whose behavior is in the base class; this subclass only supplies a
 * freshly built parameter set.
 */
package com.app.city.diferencias.piratas.activity;

import android.os.Bundle;

import com.app.city.diferencias.piratas.util.UtilParametrosApp;
import com.base.juegocuentos.activity.MyCargarInterstitialActivity;

public class CargarInterstitialActivity extends MyCargarInterstitialActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia());

    }

}
