package com.base.juegocuentos.util;

/**
 * Per-app settings that the app fills in (see UtilParametrosApp) and hands to every library screen.
 * Values that no app sets keep the defaults below, which are the library's own behaviour.
 */
public class ParametrosApp {

	private String nombreApp;
	private String siglasAPPPro;
	private int versionBD;
	private int playStoreSubido;
	private int tipoAplicacion;
	private String propertyIdAnalytic;
	private int numeroImagenesMapa;
	private int numeroDePantallasHastaMostrarPublicidad;
	private int numeroDeFichasDesbloqueadasAlLimpiarMapa;
	private boolean tienenLosJuegosTextos;
	private boolean vibrarFichasMapa;
	private boolean mostrarPantallaConfiguracion;
	private boolean cargarPubliInterAlfinal;
	private String applicationCode;
	/**
	 * Library defaults, which no setter changes: games count hits and misses instead of giving a
	 * grade, with no time limit (-1), the library's image prefix and the device's font.
	 */
	private boolean mostrarNota = false;
	private int segundosParaContestarCadaPregunta = -1;
	private String prefijoImagen = "imagen_";
	private String fuenteTexto = "";
	private int tantoPorCientoDePreguntasAacertarParaAprobarPorDefecto = 80;
	/**
	 * Question games: the answers in random order, the question's picture after its text (1; 2
	 * before it, 3 above, 4 below) and the welcome panel's icon; image answers without frame.
	 */
	private boolean desordenarRespuestasPosibles = true;
	private int orientacionImagenRespectoAlaPregunta = 1;
	private String nombreImagenIconoMensajeBienvenidaPreguntas = "icono_mensaje_bienvenida";
	private boolean incluirBordeNegroALasImagenesDeLasRespuestasDePreguntas = false;
	private boolean incluirBordeNegroConFondoBlancoALasImagenesDeLasRespuestasDePreguntas = false;
	/**
	 * Matching pictures with words: frame 2, the white cell.
	 */
	private int tipoMarcoRelacionarElementosImagenes = 2;
	/**
	 * Puzzle: the picture under the pieces starts at this opacity, from 0 to 1.
	 */
	private float nivelTransparenciaInicial = 0.3f;
	/**
	 * Floating maps: a test opens its game straight away, unless its section has an explanation.
	 */
	private boolean tienePantallaAnteriorDelJuego = false;
	/**
	 * Off: the settings screen does not offer the share of questions to get right.
	 */
	private boolean verConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar = false;

	/**
	 * The app's database file is named after the app's acronym, so two apps of the library never
	 * share one.
	 */
	public String getNombreBD() {
		return siglasAPPPro + ".db";
	}

	public void setNombreApp(String nombreApp) {
		this.nombreApp = nombreApp;
	}

	public void setSiglasAPPPro(String siglasAPPPro) {
		this.siglasAPPPro = siglasAPPPro;
	}

	public int getVersionBD() {
		return versionBD;
	}

	public void setVersionBD(int versionBD) {
		this.versionBD = versionBD;
	}

	public void setPlayStoreSubido(int playStoreSubido) {
		this.playStoreSubido = playStoreSubido;
	}

	public void setTipoAplicacion(int tipoAplicacion) {
		this.tipoAplicacion = tipoAplicacion;
	}

	public void setPropertyIdAnalytic(String propertyIdAnalytic) {
		this.propertyIdAnalytic = propertyIdAnalytic;
	}

	public int getNumeroImagenesMapa() {
		return numeroImagenesMapa;
	}

	public void setNumeroImagenesMapa(int numeroImagenesMapa) {
		this.numeroImagenesMapa = numeroImagenesMapa;
	}

	public int getNumeroDePantallasHastaMostrarPublicidad() {
		return numeroDePantallasHastaMostrarPublicidad;
	}

	public void setNumeroDePantallasHastaMostrarPublicidad(int numeroDePantallasHastaMostrarPublicidad) {
		this.numeroDePantallasHastaMostrarPublicidad = numeroDePantallasHastaMostrarPublicidad;
	}

	public int getNumeroDeFichasDesbloqueadasAlLimpiarMapa() {
		return numeroDeFichasDesbloqueadasAlLimpiarMapa;
	}

	public void setNumeroDeFichasDesbloqueadasAlLimpiarMapa(int numeroDeFichasDesbloqueadasAlLimpiarMapa) {
		this.numeroDeFichasDesbloqueadasAlLimpiarMapa = numeroDeFichasDesbloqueadasAlLimpiarMapa;
	}

	public boolean isTienenLosJuegosTextos() {
		return tienenLosJuegosTextos;
	}

	public void setTienenLosJuegosTextos(boolean tienenLosJuegosTextos) {
		this.tienenLosJuegosTextos = tienenLosJuegosTextos;
	}

	public boolean isVibrarFichasMapa() {
		return vibrarFichasMapa;
	}

	public void setVibrarFichasMapa(boolean vibrarFichasMapa) {
		this.vibrarFichasMapa = vibrarFichasMapa;
	}

	public boolean isMostrarPantallaConfiguracion() {
		return mostrarPantallaConfiguracion;
	}

	public void setMostrarPantallaConfiguracion(boolean mostrarPantallaConfiguracion) {
		this.mostrarPantallaConfiguracion = mostrarPantallaConfiguracion;
	}

	public boolean isCargarPubliInterAlfinal() {
		return cargarPubliInterAlfinal;
	}

	public void setCargarPubliInterAlfinal(boolean cargarPubliInterAlfinal) {
		this.cargarPubliInterAlfinal = cargarPubliInterAlfinal;
	}

	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}

	public boolean isMostrarNota() {
		return mostrarNota;
	}

	public int getSegundosParaContestarCadaPregunta() {
		return segundosParaContestarCadaPregunta;
	}

	public String getPrefijoImagen() {
		return prefijoImagen;
	}

	/**
	 * The font file in the assets for the panels' texts; "" keeps the device's font.
	 */
	public String getFuenteTexto() {
		return fuenteTexto;
	}

	public int getTantoPorCientoDePreguntasAacertarParaAprobarPorDefecto() {
		return tantoPorCientoDePreguntasAacertarParaAprobarPorDefecto;
	}

	public boolean isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar() {
		return verConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar;
	}

	public boolean isDesordenarRespuestasPosibles() {
		return desordenarRespuestasPosibles;
	}

	public int getOrientacionImagenRespectoAlaPregunta() {
		return orientacionImagenRespectoAlaPregunta;
	}

	public String getNombreImagenIconoMensajeBienvenidaPreguntas() {
		return nombreImagenIconoMensajeBienvenidaPreguntas;
	}

	public boolean isIncluirBordeNegroALasImagenesDeLasRespuestasDePreguntas() {
		return incluirBordeNegroALasImagenesDeLasRespuestasDePreguntas;
	}

	public boolean isIncluirBordeNegroConFondoBlancoALasImagenesDeLasRespuestasDePreguntas() {
		return incluirBordeNegroConFondoBlancoALasImagenesDeLasRespuestasDePreguntas;
	}

	public int getTipoMarcoRelacionarElementosImagenes() {
		return tipoMarcoRelacionarElementosImagenes;
	}

	public float getNivelTransparenciaInicial() {
		return nivelTransparenciaInicial;
	}

	public boolean isTienePantallaAnteriorDelJuego() {
		return tienePantallaAnteriorDelJuego;
	}
}
