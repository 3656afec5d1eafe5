package com.base.juegocuentos.activity.juegos;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.EncuentraDiferenciasDAO;
import com.base.juegocuentos.persistence.Diferencia;
import com.base.juegocuentos.persistence.EncuentraDiferencias;
import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Find-the-differences game of the card the map hands in. The player taps the differences on
 * either picture: a tap on one not found yet marks it on both pictures and fills a star; a tap
 * elsewhere is a miss. Finding them all wins; using up the allowed misses loses.
 */
public class MyEncuentraDiferenciasActivity extends MyJuegoActivity {

	private Class<?> pantallaInterstitial;
	private EncuentraDiferencias encuentraDiferencias;
	private List<ImageView> imagenes = new ArrayList<ImageView>();
	/**
	 * Pixels per design unit of the pictures.
	 */
	private float escala;

	/**
	 * @param pantallaInterstitial the app's screen that loads an interstitial at the end, when one is due
	 * @param personajesJuegos the side characters, as every game of the library takes them; null means none
	 */
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, Class<?> pantallaInterstitial, List<PersonajeJuego> personajesJuegos) {
		super.onCreate(savedInstanceState, parametrosApp, personajesJuegos == null ? new ArrayList<PersonajeJuego>() : personajesJuegos, this, this);
		this.pantallaInterstitial = pantallaInterstitial;
		setContentView(R.layout.activity_encuentra_diferencias);
		setParametrosJuego();
		fichaMapa = (FichaMapa) getIntent().getSerializableExtra("fichaMapaSeleccionado");
		encuentraDiferencias = new EncuentraDiferenciasDAO(this).getEncuentraDiferencias(fichaMapa.getIdJuego());
		int numeroDiferencias = encuentraDiferencias.getDiferencias().size();
		examen = new Examen(numeroDiferencias, numeroDiferencias, encuentraDiferencias.getFallosParaSuspender());
	}

	/**
	 * The pictures are laid out once the screen has its size, together with the stars.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !estanPublicadasLasEstrellasAencontrar) {
			publicarImagenes();
			publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntas(), Math.max(examen.getNumeroPreguntasAfallarParaSuspender(), 1));
			estanPublicadasLasEstrellasAencontrar = true;
		}
	}

	/**
	 * One picture above the other on a tall screen, side by side on a wide one, each as large as
	 * its half allows.
	 */
	private void publicarImagenes() {
		int ancho = cuerpoCentralRelativeLayout.getWidth();
		int alto = cuerpoCentralRelativeLayout.getHeight();
		boolean enColumna = alto >= ancho;
		int anchoHueco = enColumna ? ancho : ancho / 2;
		int altoHueco = enColumna ? alto / 2 : alto;
		escala = Math.min((float) anchoHueco / encuentraDiferencias.getAnchoImagen(), (float) altoHueco / encuentraDiferencias.getAltoImagen());
		int anchoImagen = Math.round(encuentraDiferencias.getAnchoImagen() * escala);
		int altoImagen = Math.round(encuentraDiferencias.getAltoImagen() * escala);
		String[] nombres = {encuentraDiferencias.getImagenOriginal(), encuentraDiferencias.getImagenModificada()};
		for (int i = 0; i < nombres.length; i++) {
			ImageView imagen = new ImageView(this);
			imagen.setImageResource(Utilidades.getIdDrawable(this, nombres[i]));
			imagen.setScaleType(ImageView.ScaleType.FIT_XY);
			imagen.setOnTouchListener(tocarImagen);
			int x = enColumna ? (ancho - anchoImagen) / 2 : i * anchoHueco + (anchoHueco - anchoImagen) / 2;
			int y = enColumna ? i * altoHueco + (altoHueco - altoImagen) / 2 : (alto - altoImagen) / 2;
			colocar(imagen, x, y, anchoImagen, altoImagen);
			imagenes.add(imagen);
		}
	}

	private View.OnTouchListener tocarImagen = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && v.isEnabled()) {
				comprobarToque(event.getX() / escala, event.getY() / escala);
			}
			return true;
		}
	};

	/**
	 * Judges a tap at (x, y) in design units. A tap on a difference already found counts as
	 * nothing.
	 */
	private void comprobarToque(float x, float y) {
		List<Diferencia> diferencias = encuentraDiferencias.getDiferencias();
		for (int i = 0; i < diferencias.size(); i++) {
			if (diferencias.get(i).contiene(x, y)) {
				if (!examen.isPreguntaAcertada(i + 1)) {
					marcarDiferencia(diferencias.get(i));
					reproducir(sonido_respuesta_correcta01);
					examen.addPreguntaAcertada(i + 1);
					actualizarPreguntasAcertadasFalladas();
				}
				return;
			}
		}
		reproducir(sonido_respuesta_incorrecta01);
		examen.addPreguntaFallada(examen.getPreguntasFalladas() + 1);
		actualizarPreguntasAcertadasFalladas();
	}

	private void marcarDiferencia(Diferencia diferencia) {
		for (ImageView imagen : imagenes) {
			RelativeLayout.LayoutParams parametrosImagen = (RelativeLayout.LayoutParams) imagen.getLayoutParams();
			ImageView marca = new ImageView(this);
			marca.setImageResource(Utilidades.getIdDrawable(this, "marca_diferencia"));
			marca.setScaleType(ImageView.ScaleType.FIT_XY);
			colocar(marca, parametrosImagen.leftMargin + Math.round(diferencia.getPosicionX() * escala), parametrosImagen.topMargin + Math.round(diferencia.getPosicionY() * escala),
					Math.round(diferencia.getAncho() * escala), Math.round(diferencia.getAlto() * escala));
		}
	}

	/**
	 * Adds the view to the game's body, recorded so that the end of the game clears it.
	 */
	private void colocar(View view, int x, int y, int ancho, int alto) {
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(ancho, alto);
		parametros.leftMargin = x;
		parametros.topMargin = y;
		cuerpoCentralRelativeLayout.addView(view, parametros);
		listaViewBackground.add(view);
	}

	private void reproducir(int sonido) {
		if (reproducirSonido) {
			soundPool.play(sonido, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1f);
		}
	}

	@Override
	public void setEnabledElements(boolean habilitado) {
		super.setEnabledElements(habilitado);
		for (ImageView imagen : imagenes) {
			imagen.setEnabled(habilitado);
		}
	}

	/**
	 * Opens the app's interstitial screen on the way back to the map when an ad is due.
	 */
	@Override
	public void hacerAlFinalizarPublicidad() {
		if (mostrarPantallaInterstitial) {
			startActivity(new Intent(this, pantallaInterstitial));
		}
		super.hacerAlFinalizarPublicidad();
	}
}
