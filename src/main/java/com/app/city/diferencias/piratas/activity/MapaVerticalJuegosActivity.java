/*
 * Vertical game map screen. The base class gets the app parameters, the map layout from
 * UtilParametrosMapa and EncuentraDiferenciasActivity as the game screen class, and both parameter
 * objects are built anew on each creation.
 */
package com.app.city.diferencias.piratas.activity;

import android.os.Bundle;

import com.app.city.diferencias.piratas.activity.juegos.EncuentraDiferenciasActivity;
import com.app.city.diferencias.piratas.util.UtilParametrosApp;
import com.app.city.diferencias.piratas.util.UtilParametrosMapa;
import com.base.juegocuentos.activity.MyMapaVerticalJuegosActivity;

public class MapaVerticalJuegosActivity extends MyMapaVerticalJuegosActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosMapa.getMiInstancia(), EncuentraDiferenciasActivity.class);
    }

}
