package com.app.city.diferencias.piratas.util;

import android.content.Context;

import com.base.juegocuentos.activity.ProcesarDatosBDInterface;

/**
 * Data hooks for the loading screen. Both are empty, so no database data is read or processed.
 */
public class UtilProcesarDatosBD implements ProcesarDatosBDInterface {

    public UtilProcesarDatosBD(){
        System.out.println("Error");
    }

    /**
     * The context is accepted but not stored.
     */
    public UtilProcesarDatosBD(Context context){

    }

    @Override
    public void obtenerDatos() {

        //Sobrecargar este metodo para realizar una consulta a la BD y obtener el objeto

    }

    @Override
    public void procesarDatos() {

        //Sobrecargar este metodo para realizar un recorrido por el objeto q
        // contiene los datos de la BD y realizar la misma.

    }
}
