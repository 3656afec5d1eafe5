package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question of a game, as stored in the Preguntas table. Texts are never null: "" means none.
 * respuesta is the text of the right answer, which must equal one of the possible answers A to D;
 * an empty possible answer is no answer. The games that read lists from the answers keep them as
 * comma separated texts in respuestaA and respuestaB.
 */
public class Pregunta implements Serializable {

	private int idPregunta;
	private int idJuego;
	private String pregunta = "";
	private String pregunta2 = "";
	private String respuesta = "";
	private String imagen = "";
	private String audio = "";
	private String explicacion = "";
	/**
	 * Always four slots, A to D; null where there is no answer.
	 */
	private String[] respuestasPosibles = new String[4];

	public int getIdPregunta() {
		return idPregunta;
	}

	public void setIdPregunta(int idPregunta) {
		this.idPregunta = idPregunta;
	}

	/**
	 * The game the question belongs to: a map card's idJuego, which for the section maps is the
	 * tema's test (idTemaTest).
	 */
	public int getIdJuego() {
		return idJuego;
	}

	public void setIdJuego(int idJuego) {
		this.idJuego = idJuego;
	}

	public String getPregunta() {
		return pregunta;
	}

	public void setPregunta(String pregunta) {
		this.pregunta = noNulo(pregunta);
	}

	public String getPregunta2() {
		return pregunta2;
	}

	public void setPregunta2(String pregunta2) {
		this.pregunta2 = noNulo(pregunta2);
	}

	public String getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(String respuesta) {
		this.respuesta = noNulo(respuesta);
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = noNulo(imagen);
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = noNulo(audio);
	}

	public String getExplicacion() {
		return explicacion;
	}

	public void setExplicacion(String explicacion) {
		this.explicacion = noNulo(explicacion);
	}

	/**
	 * The four answer slots themselves, so a game may rewrite them in place.
	 */
	public String[] getRespuestasPosibles() {
		return respuestasPosibles;
	}

	/**
	 * Sets the answer of slot 0 to 3 (A to D); an empty or null text leaves the slot without answer.
	 */
	public void setRespuestaPosible(int posicion, String respuesta) {
		respuestasPosibles[posicion] = (respuesta == null || respuesta.equals("")) ? null : respuesta;
	}

	/**
	 * The answers of the slots that have one, in slot order.
	 */
	public List<String> getListaRespuestasPosibles() {
		List<String> lista = new ArrayList<String>();
		for (String respuestaPosible : respuestasPosibles) {
			if (respuestaPosible != null) {
				lista.add(respuestaPosible);
			}
		}
		return lista;
	}

	/**
	 * The answer of slot A as stored, "" when there is none.
	 */
	public String getRespuestaA() {
		return noNulo(respuestasPosibles[0]);
	}

	public String getRespuestaB() {
		return noNulo(respuestasPosibles[1]);
	}

	/**
	 * Shuffles the answers when desordenar is true. The answers keep the first slots, so a
	 * question with two answers still has them in A and B.
	 */
	public void desordenarRespuestasPosibles(boolean desordenar) {
		if (desordenar) {
			List<String> lista = getListaRespuestasPosibles();
			Collections.shuffle(lista);
			for (int i = 0; i < respuestasPosibles.length; i++) {
				respuestasPosibles[i] = i < lista.size() ? lista.get(i) : null;
			}
		}
	}

	private static String noNulo(String texto) {
		return texto == null ? "" : texto;
	}
}
