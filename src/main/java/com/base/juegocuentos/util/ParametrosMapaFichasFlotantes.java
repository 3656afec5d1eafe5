package com.base.juegocuentos.util;

/**
 * Settings of the floating-card maps (a card per section, or sections grouped in packages) that
 * the app hands to them. Heights are in pixels. The defaults below are the library's own look: one
 * variant of each frame, no moving frame, and section names drawn as character cells with their
 * position in front, so that a map needs no label pictures.
 */
public class ParametrosMapaFichasFlotantes {

	private int alturaLayoutMarcoSuperior = 16;
	private int alturaLayoutMarcoInferior = 16;
	private int alturaLayoutFinSeccion = 8;
	private int alturaLayoutLineaSeparacion = 4;
	/**
	 * Frame pictures are these names followed by the variant's number, from 1.
	 */
	private String nombreImagenBaseMarcoSuperior = "marco_superior_seccion";
	private String nombreImagenBaseMarcoInferior = "marco_inferior_seccion";
	private int numeroVariantesBaseMarcoSuperior = 1;
	private int numeroVariantesBaseMarcoInferior = 1;
	/**
	 * The picture a frame turns into for a moment now and then; "" keeps the frame still.
	 */
	private String nombreImagenBaseMarcoSuperiorEfectoMovimiento = "";
	private String nombreImagenBaseMarcoInferiorEfectoMovimiento = "";
	private boolean mostrarCadenasConImagenesCaracterEnMapaFichasFlotantes = true;
	private boolean nombreRotuloSeccionConIndice = true;

	public int getAlturaLayoutMarcoSuperior() {
		return alturaLayoutMarcoSuperior;
	}

	public int getAlturaLayoutMarcoInferior() {
		return alturaLayoutMarcoInferior;
	}

	public int getAlturaLayoutFinSeccion() {
		return alturaLayoutFinSeccion;
	}

	public int getAlturaLayoutLineaSeparacion() {
		return alturaLayoutLineaSeparacion;
	}

	public String getNombreImagenBaseMarcoSuperior() {
		return nombreImagenBaseMarcoSuperior;
	}

	public String getNombreImagenBaseMarcoInferior() {
		return nombreImagenBaseMarcoInferior;
	}

	public int getNumeroVariantesBaseMarcoSuperior() {
		return numeroVariantesBaseMarcoSuperior;
	}

	public int getNumeroVariantesBaseMarcoInferior() {
		return numeroVariantesBaseMarcoInferior;
	}

	public String getNombreImagenBaseMarcoSuperiorEfectoMovimiento() {
		return nombreImagenBaseMarcoSuperiorEfectoMovimiento;
	}

	public String getNombreImagenBaseMarcoInferiorEfectoMovimiento() {
		return nombreImagenBaseMarcoInferiorEfectoMovimiento;
	}

	public boolean isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes() {
		return mostrarCadenasConImagenesCaracterEnMapaFichasFlotantes;
	}

	public boolean isNombreRotuloSeccionConIndice() {
		return nombreRotuloSeccionConIndice;
	}
}
