/*
 * Builds the map description for the vertical map screen: a 600 by 900 map, the clear-tiles button
 * on the left, five PersonajeMapa characters and the tile size. Each call returns a new object,
 * and the characters are added in id order 1 to 5.
 */
package com.app.city.diferencias.piratas.util;

import com.base.juegocuentos.persistence.PersonajeMapa;
import com.base.juegocuentos.util.ParametrosMapa;

public class UtilParametrosMapa {

    public static ParametrosMapa getMiInstancia(){


        ParametrosMapa parametrosMapa = new ParametrosMapa();
        // A width of 600 and a height of 900 give a portrait map, which matches the vertical map
        // screen that uses it.
        parametrosMapa.setAnchuraMapa(600);
        parametrosMapa.setAlturaMapa(900);
        parametrosMapa.setPublicarBotonLimpiarFichasALaIzquierda(true);

        // Only the ship gets the translation effect; the other four characters set it to false
        // explicitly.
        PersonajeMapa barco_pirata = new PersonajeMapa(1, "barco_pirata", 66, 368, 84, 116, 150, 0, 2500);
        barco_pirata.setRealizarEfectoTranslacion(true);
        PersonajeMapa bandera_pirata = new PersonajeMapa(2, "bandera_pirata", 85, 600, 111, 131, 20, 0, 3500);
        bandera_pirata.setRealizarEfectoTranslacion(false);

        PersonajeMapa ancla = new PersonajeMapa(3, "ancla", 440, 457, 71, 98, 20, 10, 1500);
        ancla.setRealizarEfectoTranslacion(false);

        PersonajeMapa botella_veneno = new PersonajeMapa(4, "botella_veneno", 434, 176, 71, 80, 10, 10, 2000);
        botella_veneno.setRealizarEfectoTranslacion(false);

        PersonajeMapa botella_ron = new PersonajeMapa(5, "botella_ron", 276, 323, 50, 68, -10, 10, 2500);
        botella_ron.setRealizarEfectoTranslacion(false);


        parametrosMapa.addPersonajeMapa(barco_pirata);
        parametrosMapa.addPersonajeMapa(bandera_pirata);
        parametrosMapa.addPersonajeMapa(ancla);
        parametrosMapa.addPersonajeMapa(botella_veneno);
        parametrosMapa.addPersonajeMapa(botella_ron);

        parametrosMapa.setRelacionPersonajesFichas(2);
        parametrosMapa.setAnchoFicha(51);
        parametrosMapa.setAltoFicha(51);

        return parametrosMapa;

    }

}
