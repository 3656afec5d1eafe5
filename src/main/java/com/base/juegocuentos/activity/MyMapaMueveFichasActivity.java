/*
 * Lays out a row of square map images below the top navigation bar and places numbered counters
 * (buttons) across them. The scene can be dragged sideways, and each counter can be dragged
 * freely. Everything is built in onWindowFocusChanged once views are measured, maps first, because
 * getFichasMapa reads the last map's margins to space the counters. A sideways drag shifts every
 * map and every counter by the same amount, so the counters keep their place on the maps. The two
 * buttons print each counter's current margins to standard output as Java source lines.
 */
package com.base.juegocuentos.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

public class MyMapaMueveFichasActivity extends MyActivity {

	// Variables moverElementos
	private float positionScrollX = 0f;
	/**
	 * Like positionScrollX above, this holds the last touch point. moverElementos stores a raw
	 * screen X in positionScrollX, while moverFicha stores view-relative X and Y, so the two
	 * listeners share and overwrite the X field.
	 */
	private float positionScrollY = 0f;
	private ParametrosApp parametrosApp;
	/**
	 * Left margin of the first map, refreshed on each rightward drag and used as the left scroll
	 * limit; it is 0 or negative once scrolled.
	 */
	private int margenPantallaIzquierdo;
	private List<Button> imagenesFicha;
	private List<ImageView> imagenesMapa;
	/**
	 * Guards the one-time build of maps and counters in onWindowFocusChanged.
	 */
	private boolean yaPublicado;

	private List<FichaMapa> listaFichaMapa;
	
	/**
	 * Number of counters getFichasMapa generates.
	 */
	private int numeroFichasAmostrar = 36;

	/**
	 * Needs parametrosApp for the map count. Both buttonLimpiarPaginas and buttonVolver are wired
	 * to print counter coordinates, and the seek bar is hidden.
	 */
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, Class<?> cActivityMenu, Class<?> cActivityHuida, Class<?> cActivityMAgia, Class<?> cActivityUnionLetras, Class<?> cActivityComprender, Class<?> cActivityTesoros, Class<?> cActivityValoresTitulos) {
		super.onCreate(savedInstanceState, parametrosApp);

		setContentView(R.layout.activity_mapa_juegos);

		setNavegacionSuperior();
		
		this.parametrosApp = parametrosApp;
		margenPantallaIzquierdo = 0;
		yaPublicado = false;

		// Botón para obtener el código java para generar las coordenadas
		Utilidades.escalarView((Button) findViewById(R.id.buttonLimpiarPaginas), anchoPantalla/15, anchoPantalla/15);
		((Button) findViewById(R.id.buttonLimpiarPaginas)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.buttonLimpiarPaginas)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imprimirCoordenadasParaJava();
			}

		});
		((Button) findViewById(R.id.buttonVolver)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imprimirCoordenadasParaJava();
			}

		});
		
		((SeekBar)findViewById(R.id.seekBar)).setVisibility(View.GONE);
		

	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();

		yaPublicado = imagenesMapa != null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Views have their final size only once the window has focus, so the bar height is read
		// here. The flag limits building to one pass, and a resume clears it only while no maps
		// have been built.
		if (hasFocus && !yaPublicado) {
			yaPublicado = true;

			// Obtener tamaño de la barra superior
			Rect r = new Rect();

			LinearLayout linearLayoutDialog_BarraSuperior = (LinearLayout) findViewById(R.id.barraBotoneraSuperiorNavegacion);
			linearLayoutDialog_BarraSuperior.getDrawingRect(r);

			// The drawing rect is in the bar's own coordinates, so its bottom is the bar's height,
			// and the maps start just below it.
			int posY = r.bottom;
			int altoContenedor = altoPantalla - posY;
			// Maps are squares whose side is the screen height left under the bar, e.g.
			// altoPantalla 720 with an 80 px bar gives 640.
			int anchoContenedor = altoContenedor; // ImagenView cuadrada

			// Pintar los mapas en el layout de android
			imagenesMapa = new ArrayList<ImageView>();
			for (int i = 1; i <= parametrosApp.getNumeroImagenesMapa(); i++) {
				// Pads the index to two digits: i=3 gives mapa_juego_03, i=12 gives mapa_juego_12.
				String nombreImagen = (i < 10) ? "mapa_juego_0" + i : "mapa_juego_" + i;

				// Maps sit edge to edge: with side 640, map 1 is at x=0 and map 2 at x=640.
				int posX = (i - 1) * anchoContenedor; // ImagenView cuadrada
				imagenesMapa.add(publicarMapa(posX, posY, anchoContenedor, altoContenedor, Utilidades.getIdDrawable(this, nombreImagen)));
			}

			// Must run after the map loop, since getFichasMapa reads the last entry of
			// imagenesMapa.
			listaFichaMapa = getFichasMapa();

			// Spans four map widths horizontally and runs from the bar down to the screen bottom.
			Rect rectanguloDeScrool = new Rect(0, posY, altoContenedor * 4, altoPantalla);

			// Counters are square, one sixth of the map side: 640 gives 106 px.
			int altoBoton = altoContenedor / 6;
			int anchoBoton = altoContenedor / 6;
			imagenesFicha = new ArrayList<Button>();
			for (FichaMapa ficha : listaFichaMapa) {
				imagenesFicha.add(publicarBoton(ficha, anchoBoton, altoBoton, rectanguloDeScrool));
			}
		}
	}

	/**
	 * Picks the background by estado 1, 0 or 2; any other value keeps the default button
	 * background. Its position comes from the FichaMapa as absolute pixels from the content
	 * frame's top-left.
	 */
	public Button publicarBoton(FichaMapa ficha, int ancho, int alto, Rect rectanguloDeScrool) {
		Button boton = new Button(this.getBaseContext());
		if (ficha.getEstado() == 1) {
			boton.setBackgroundResource(R.drawable.ficha_mapa_juego_no_disponible);
		} else if (ficha.getEstado() == 0) {
			boton.setBackgroundResource(R.drawable.ficha_mapa_juego_disponible);
		} else if (ficha.getEstado() == 2) {
			// Estado 2 - realizado
			boton.setBackgroundResource(R.drawable.ficha_mapa_juego_realizado);
		}
		boton.setText(ficha.getTexto());
		boton.setTextSize(18);
		boton.setTextColor(Color.BLACK);

		addContentView(boton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// The cast holds because addContentView puts the view into the window's content
		// FrameLayout, which regenerates the params as FrameLayout.LayoutParams.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) boton.getLayoutParams();

		int posX = ficha.getPosicionX();
		int posY = ficha.getPosicionY();

		layoutParams.leftMargin = posX;
		layoutParams.topMargin = posY;
		layoutParams.width = ancho;
		layoutParams.height = alto;

		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		boton.setLayoutParams(layoutParams);
		boton.requestLayout();

		boton.setOnTouchListener(moverFicha);

		return boton;
	}

	/**
	 * Subtracts the deltas, so a positive value moves the view left or up: leftMargin 100 with
	 * posX 30 becomes 70. The float-to-int cast truncates toward zero.
	 */
	public void moverView(View v, float posX, float posY) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		layoutParams.leftMargin = layoutParams.leftMargin - (int) posX;
		layoutParams.topMargin = layoutParams.topMargin - (int) posY;
		v.setLayoutParams(layoutParams);
	}

	public void moverView(View v, float pos) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		layoutParams.leftMargin = layoutParams.leftMargin - (int) pos;
		v.setLayoutParams(layoutParams);

	}
	
	/**
	 * Same placement pattern as publicarBoton. Each map gets moverElementos, so dragging on any
	 * map scrolls the whole scene.
	 */
	public ImageView publicarMapa(int x, int y, int ancho, int alto, int idDrawable) {
		ImageView imagen = new ImageView(this.getBaseContext());
		imagen.setImageResource(idDrawable);

		addContentView(imagen, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imagen.getLayoutParams();

		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		layoutParams.width = ancho;
		layoutParams.height = alto;

		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		imagen.setLayoutParams(layoutParams);
		imagen.setOnTouchListener(moverElementos);

		return imagen;
	}
	
	public View.OnTouchListener moverElementos = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// The mask strips the pointer-index bits, so the DOWN and MOVE cases also match events
			// carrying a pointer index.
			final int accionEnmascarada = MotionEvent.ACTION_MASK & action;
			switch (accionEnmascarada) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen X is used because the touched map itself moves during the drag.
				positionScrollX = event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				// The distance is measured from the point of the last move, and moves of up to 20 px
				// either way are ignored.
				float mover = positionScrollX - event.getRawX();
				boolean siMoverPantalla = false;
				// A negative value means the finger moved right, so the scene shifts right. If
				// that would push the first map past the left edge, mover is clamped to its
				// margin. Margin -50 with mover -60 gives 50-60=-10<20, so mover=-50 and the first
				// map lands at leftMargin 0.
				if (mover < -20) {
					siMoverPantalla = true;

					// Comprobar el límite de la izquierda
					ImageView imagenMapaLimiteIzquierdo = imagenesMapa.get(0);
					FrameLayout.LayoutParams layoutParamsMapaLimiteIzquierda = (FrameLayout.LayoutParams) imagenMapaLimiteIzquierdo.getLayoutParams();
					margenPantallaIzquierdo = layoutParamsMapaLimiteIzquierda.leftMargin;
					if (margenPantallaIzquierdo * -1 + mover < 20) {
						mover = margenPantallaIzquierdo;
					}

				} else if (mover > 20) {
					siMoverPantalla = true;

					// Comprobar el límite de la derecha
					ImageView imagenMapaLimiteDerecha = imagenesMapa.get(imagenesMapa.size() - 1);
					FrameLayout.LayoutParams layoutParamsMapaLimiteDerecha = (FrameLayout.LayoutParams) imagenMapaLimiteDerecha.getLayoutParams();
					float margenPantallaDerecha = layoutParamsMapaLimiteDerecha.leftMargin + layoutParamsMapaLimiteDerecha.width;
					if (margenPantallaDerecha - mover < anchoPantalla) {
						mover = margenPantallaDerecha - anchoPantalla;
					}
				}

				// Maps and counters shift together. The reference point resets only after a shift,
				// so small moves add up until they exceed 20 px.
				if (siMoverPantalla) {
					for (ImageView imagenMapa : imagenesMapa) {
						moverView(imagenMapa, mover);
					}
					for (Button imagenFicha : imagenesFicha) {
						moverView(imagenFicha, mover);
					}
					positionScrollX = event.getRawX();
				}
				break;
			}
			// Returning true keeps the MOVE events coming for this gesture.
			return true;
		}
	};

	/**
	 * Uses coordinates relative to the counter. Each move shifts the counter under the finger, so
	 * the DOWN point stays the reference. Down at x=10, then the finger moves 15 right: getX is
	 * 25, mX is -15, leftMargin grows by 15, and the touch is back at x=10.
	 */
	public View.OnTouchListener moverFicha = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				positionScrollX = event.getX();
				positionScrollY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float mX = positionScrollX - event.getX();
				float mY = positionScrollY - event.getY();
				moverView(v, mX, mY);

				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Prints one line per counter in list order. The margins are the current ones, so they include
	 * any horizontal scroll applied.
	 */
	public void imprimirCoordenadasParaJava() {
		for (Button ficha : imagenesFicha) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ficha.getLayoutParams();
			System.out.println("coordenadas.add(new Coordenada(" + layoutParams.leftMargin + ", " + layoutParams.topMargin + "));  ");
		}
	}

	public void imprimirCoordenadasParaSQL() {
		// Genera las sentencias SQL que insertan la posición actual de cada ficha
		String mensaje = "Asegúrate que el scrool horizontal está al principio de la pantalla.";
		this.generarAlertOKCancel("Aviso", mensaje, -1, null);

		// The same running number, starting at 1 in list order, fills idFichaMapa, texto and
		// idJuego. Every row gets idTipoJuego 1 and estado 0.
		int idFicha = 1;
		for (Button ficha : imagenesFicha) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ficha.getLayoutParams();
			System.out.println("INSERT INTO FichasMapa (idFichaMapa, texto, idTipoJuego, idJuego, posicionX, posicionY, estado) values (" + idFicha + "," + idFicha + "," + 1 + "," + idFicha + "," + layoutParams.leftMargin + "," + layoutParams.topMargin + "," + 0 + ");");
			idFicha++;
		}
	}

	/**
	 * Spreads the counters evenly along the full scene width: spacing = width/(count+2), positions
	 * spacing…count·spacing. With four 640 px maps, width 2560 gives spacing ≈67.4, so the first
	 * counter is at 67 and the last near 2425. Y is half the last map's bottom edge, e.g.
	 * (80+640)/2=360. Each counter gets type 3 and estado 0. imagenesMapa must be non-empty.
	 */
	public List<FichaMapa> getFichasMapa() {
		// Obtener el último vector - fin
		List<FichaMapa> listaFichas = new ArrayList<FichaMapa>();
		
		ImageView imagenMapaLimiteDerecha = imagenesMapa.get(imagenesMapa.size() - 1);
		FrameLayout.LayoutParams layoutParamsMapaLimiteDerecha = (FrameLayout.LayoutParams) imagenMapaLimiteDerecha.getLayoutParams();
		float finEscenarioAncho = layoutParamsMapaLimiteDerecha.leftMargin + layoutParamsMapaLimiteDerecha.width;
		float finEscenarioAlto = layoutParamsMapaLimiteDerecha.topMargin + layoutParamsMapaLimiteDerecha.height;
		float espanioEntreFichas = finEscenarioAncho / (numeroFichasAmostrar + 2);
		float PosicionFicha = espanioEntreFichas;
		for (int idFicha = 1; idFicha <= numeroFichasAmostrar; idFicha++) {
			FichaMapa ficha = new FichaMapa(idFicha, idFicha+"", 3, idFicha, (int) PosicionFicha, (int) (finEscenarioAlto / 2), 0);
			listaFichas.add(ficha);
			PosicionFicha = PosicionFicha + espanioEntreFichas;
		}
		return listaFichas;
	}
	
}
