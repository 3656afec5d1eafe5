package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question of the trace-the-path game, read from the answer slots as MyTrazaElCaminoActivity
 * showed them: respuestaA is the route, steps of a number of cells and a direction (derecha,
 * izquierda, abajo or arriba) separated by commas, as "2 derecha,2 abajo"; respuestaB is the
 * start cell "column-row", counted from 0 at the top left ("0-1"). The route's end cell is the
 * answer, in the same "column-row" form as the board's cells.
 */
public class TrazaElCamino implements Serializable {

	private static final long serialVersionUID = 1L;

	private int anchoPantalla;
	private int puntoInicioX;
	private int puntoInicioY;
	private String puntoFinal;
	private List<String> indicaciones;

	public TrazaElCamino(Pregunta pregunta, int anchoPantalla) {
		this.anchoPantalla = anchoPantalla;
		String[] inicio = pregunta.getRespuestaB().split("-");
		puntoInicioX = Integer.parseInt(inicio[0].trim());
		puntoInicioY = Integer.parseInt(inicio[1].trim());

		int x = puntoInicioX;
		int y = puntoInicioY;
		indicaciones = new ArrayList<String>();
		for (String paso : pregunta.getRespuestaA().split(",")) {
			indicaciones.add(paso.trim());
			String[] partes = paso.trim().split(" ");
			int casillas = Integer.parseInt(partes[0]);
			String direccion = partes[1].toLowerCase();
			if (direccion.equals("derecha")) {
				x += casillas;
			} else if (direccion.equals("izquierda")) {
				x -= casillas;
			} else if (direccion.equals("abajo")) {
				y += casillas;
			} else if (direccion.equals("arriba")) {
				y -= casillas;
			}
		}
		puntoFinal = x + "-" + y;
	}

	public int getPuntoInicioX() {
		return puntoInicioX;
	}

	public int getPuntoInicioY() {
		return puntoInicioY;
	}

	public String getPuntoFinal() {
		return puntoFinal;
	}

	/**
	 * The route's steps, one line each, as the player reads them.
	 */
	public List<String> getIndicaciones() {
		return indicaciones;
	}

	/**
	 * The board takes seven cells of a sixteenth of the width, beside the directions' quarter and
	 * the margins the screen gives them.
	 */
	public int getTamanoCasilla() {
		return anchoPantalla / 16;
	}

	public int getTamanoIndicaciones() {
		return anchoPantalla / 4;
	}
}
