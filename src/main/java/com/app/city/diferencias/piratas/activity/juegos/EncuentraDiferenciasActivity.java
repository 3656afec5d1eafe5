/*
 * Find-the-differences game screen that gives the base game activity a fresh parameter set,
 * CargarInterstitialActivity as the interstitial screen class, and null for its last argument.
 */
package com.app.city.diferencias.piratas.activity.juegos;

import android.os.Bundle;

import com.app.city.diferencias.piratas.activity.CargarInterstitialActivity;
import com.app.city.diferencias.piratas.util.UtilParametrosApp;
import com.base.juegocuentos.activity.juegos.MyEncuentraDiferenciasActivity;

public class EncuentraDiferenciasActivity extends MyEncuentraDiferenciasActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState,
                UtilParametrosApp.getMiInstancia(),
                CargarInterstitialActivity.class,
                null);

    }

}
