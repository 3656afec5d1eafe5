/*
 * Builds the ParametrosApp object that the activities in this app pass to their base classes by
 * copying each value from Constantes into it. A new object is created on every call, so each
 * caller gets its own copy, and a setting is changed by editing Constantes.
 */
package com.app.city.diferencias.piratas.util;

import com.base.juegocuentos.util.ParametrosApp;

public class UtilParametrosApp {

    public static ParametrosApp getMiInstancia() {

        // Fields not set here keep whatever ParametrosApp gives them, including the default pass
        // percentage that the settings code reads.
        ParametrosApp parametrosApp = new ParametrosApp();
        parametrosApp.setNombreApp(Constantes.nombreApp);
        parametrosApp.setSiglasAPPPro(Constantes.siglasAPPPro);
        parametrosApp.setVersionBD(Constantes.versionBD);
        parametrosApp.setPlayStoreSubido(Constantes.playStore);
        parametrosApp.setTipoAplicacion(Constantes.tipoAplicacion);
        parametrosApp.setPropertyIdAnalytic(Constantes.propertyIdAnalytic);
        parametrosApp.setNumeroImagenesMapa(Constantes.numeroImagenesMapa);
        parametrosApp.setNumeroDePantallasHastaMostrarPublicidad(Constantes.numeroDePantallasHastaMostrarPublicidad);
        parametrosApp.setNumeroDeFichasDesbloqueadasAlLimpiarMapa(Constantes.numeroDeFichasDesbloqueadasAlLimpiarMapa);
        parametrosApp.setTienenLosJuegosTextos(Constantes.tienenLosJuegosTextos);
        parametrosApp.setVibrarFichasMapa(Constantes.vibrarFichasMapa);
        parametrosApp.setMostrarPantallaConfiguracion(Constantes.mostrarPantallaConfiguracion);
        parametrosApp.setCargarPubliInterAlfinal(Constantes.cargarPubliInterAlfinal);
        parametrosApp.setApplicationCode(Constantes.applicationCode);

        return parametrosApp;
    }
}
