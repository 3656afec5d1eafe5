package com.app.city.diferencias.piratas.util;

/**
 * Per-app values that UtilParametrosApp copies into ParametrosApp. Every screen reads them through
 * that object.
 */
public class Constantes {

	
	public static final String nombreApp = "El Pirata Malapata: Encuentra Diferencias";
	public static final String siglasAPPPro = "EncDifPiratas";
	
	public static final int versionBD = 3;
	
	public static final int playStore = 15;

	public static final int tipoAplicacion = 12;
	
	/**
	 * Si hay un valor, lo subo a google analytic
	 */
	public static final String propertyIdAnalytic = "";
	
	/**
	 * Indico el numero de imágenes disponibles para el Mapa.
	 */
	public static final int numeroImagenesMapa = 1;
	/**
	 * Indico el cada cuantas pantallas quiero que vuelva a salir la publicidad
	 * Pongo 0 si no quiero que se muestre
	 */
	public static final int numeroDePantallasHastaMostrarPublicidad = 0;
	/**
	 * Indicar el numero de fichas que conseguire desbloquear al limpiar el mapa
	 */
	public static final int numeroDeFichasDesbloqueadasAlLimpiarMapa = 3;
	
	/**
	 * Read by the base library through setTienenLosJuegosTextos.
	 */
	public static final boolean tienenLosJuegosTextos = false;

	public static final boolean vibrarFichasMapa = true;

	public static final boolean mostrarPantallaConfiguracion = false;
	public static final boolean cargarPubliInterAlfinal = true;
	public static final String applicationCode = "ca-app-pub-0000000000000000~0000000000";

}
