package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.PuzzleDAO;
import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.PiezaPuzzle;
import com.base.juegocuentos.persistence.Puzzle;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosMapa;
import com.base.juegocuentos.util.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPuzzleExpertActivity extends MyJuegoActivity implements
		InterfazHabilitarVistas, InterfazPublicidadInterstitial {

	private SeekBar seekBar = null;
	private Puzzle puzzle;

	private RelativeLayout cuerpoCentral;
	private LinearLayout barraBotoneraSuperiorJuegos;
	private List<Button> imagenesCentralesTransparentes;
	private int anchoPiezaPuzzle;
	private int altoPiezaPuzzle;
	private int posicionXimagenOriginal;
	private int posicionYimagenOriginal;
	private int margenPantalla;

	private float anteriorNivelTransparencia;
	private Rect dimensionesPantalla;
	private Map<String, PiezaPuzzle> piezasDePuzzlesLateralAmover;
	private boolean instruccionesMostradas;

	private int numeroRespuestasCorrectas;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, ParametrosMapa parametrosMapa, List<PersonajeJuego> personajesJuegos, Class<?> registroClaseActivity, Class<?> menuJuegosClaseActivity) {
		super.onCreate(savedInstanceState, parametrosApp, personajesJuegos, this, this);
	
		setContentView(R.layout.activity_puzzle_expert);

		//Configuración específica del juego:
		setParametrosJuego();
		margenPantalla = 3;
		
		fichaMapa = (FichaMapa) getIntent().getSerializableExtra( "fichaMapaSeleccionado" );
		puzzle = new PuzzleDAO(this, parametrosApp).getPuzzle(fichaMapa.getIdJuego());
		puzzle.crearPiezasPuzzles();
		// Each piece is a question of the result panel; a puzzle cannot be lost.
		examen = new Examen(puzzle.getNumeroPiezasPuzzle(), puzzle.getNumeroPiezasPuzzle(), -1);
		tema = (Tema) getIntent().getSerializableExtra("temaSeleccionado");
		
		capaContenido = (RelativeLayout) findViewById(R.id.capaContenido);
		cuerpoCentral = (RelativeLayout) findViewById(R.id.cuerpoCentral);
		barraBotoneraSuperiorJuegos = (LinearLayout) findViewById(R.id.barraBotoneraSuperiorJuegos);
		imagenesCentralesTransparentes = new ArrayList<Button>();
		seekBar = (SeekBar) findViewById(R.id.seekBar);

		numeroRespuestasCorrectas = 0;
		anteriorNivelTransparencia = parametrosApp.getNivelTransparenciaInicial();

		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				comenzarPuzzle();
			}
		};
		int idImagenPersonaje = Utilidades.getIdDrawable(this, puzzle.getPersonaje());
		// 0 means no drawable with that name was found, so the first character's standing image is
		// used.
		if(idImagenPersonaje==0){
			idImagenPersonaje = personajesJuegos.get(0).getIdImagenPersonajeParado01();
		}

		instruccionesMostradas = false;
		
		String titulo = puzzle.getNombre();
		// If the name is empty, fall back to the map label, then to the generic token text.
		if(titulo.equals("")){
			titulo = fichaMapa.getNombreRotulo(parametrosMapa.getRotulosMapa());
		}
		if(titulo.equals("")){
			titulo = this.getString(R.string.Ficha) + " " + fichaMapa.getTexto();
		}

		if(parametrosApp.isTienenLosJuegosTextos()){
			String instrucciones = "";
			for(int i=0; i < puzzle.getTextos().size(); i++){
				instrucciones += puzzle.getTextos().get(i) + "<br>";
			}
			PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), instrucciones, this.getString(R.string.Comenzar),  isOrientationPortrait, anchoPantalla, altoPantalla, idImagenPersonaje, onClickListener);
		}else{
			String instrucciones = this.getString(R.string.InstruccionesPuzzle);
			PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), instrucciones, this.getString(R.string.Comenzar),  isOrientationPortrait, anchoPantalla, altoPantalla, idImagenPersonaje, onClickListener);
			instruccionesMostradas = true;
		}
		

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Al cambiar de posición el seekBar se modifica nivel de transparencia;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// setProgress calls made in code also fire this listener. They are ignored here
				// because those paths have already animated the pieces.
				if (fromUser) {
					actualizarTransparenciasImagenesCentrales(progress);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		seekBar.setProgress((int) (anteriorNivelTransparencia * 100));
		seekBar.setVisibility(SeekBar.VISIBLE);

		Button buttonVerLamina = (Button) findViewById(R.id.buttonLaminaVisible);
		buttonVerLamina.setVisibility(Button.GONE);
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		//Al recuperar el foco esconde los personajes.
		
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {
			for (int i = 0; i < personajesJuegos.size(); i++) {
				if (personajesJuegos.get(i) != null) {
					personajesJuegos.get(i).ocultarPersonaje();
				}
			}
		}
	}
	
	public void comenzarPuzzle() {
		
		//Dimensionando:
		Rect rectanguloVisible = new Rect();
		barraBotoneraSuperiorJuegos.getDrawingRect(rectanguloVisible);
		// This is the bottom of the toolbar's drawing rect, so the board starts
		// just below the toolbar.
		int posYPuzzle = rectanguloVisible.bottom;

		// Three extra columns are reserved on the left for the loose pieces. For example, width
		// 1200 with 3 pieces across gives 1200 / 6 = 200 px per piece.
		anchoPiezaPuzzle = anchoPantalla / (puzzle.getNumeroPiezasAncho() + 3); // Se reservan 3 columnas para las piezas móviles
		// The rows share the height below the toolbar minus the margin and one pixel per row for
		// the 1 px gaps. For example, (800 - 80 - 3 - 3) / 3 = 238 px.
		altoPiezaPuzzle = (altoPantalla - posYPuzzle - margenPantalla - puzzle.getNumeroPiezasAlto())
				/ puzzle.getNumeroPiezasAlto();

		// The board starts after the three reserved columns plus a small gap, e.g. 3 + 200 * 3 + 3
		// = 606 px.
		posicionXimagenOriginal = margenPantalla + anchoPiezaPuzzle * 3 + 3;
		posicionYimagenOriginal = posYPuzzle + 2;

		
		// Computed once, so later calls keep the first piece size.
		if(dimensionesPantalla == null){
			dimensionesPantalla = new Rect(0, 0, anchoPantalla - anchoPiezaPuzzle, altoPantalla - altoPiezaPuzzle );
		}

		
		setEstablacerCuerpoCentral();

		// Must run before crearPiezasDePuzzlesLateralAmover, which shuffles the piece list in
		// place; the board is laid out in the list's original order, so row i, column j takes
		// piece i * ancho + j.
		generarPiezasTransparentes();
		crearPiezasDePuzzlesLateralAmover();
		actualizarPiezasDePuzzlesLateralAmover();
		
		//Si no se han mostrado las instrucciones las muestra por panel flotante:
		if(!instruccionesMostradas){
			panelInstrucciones.publicarInstrucciones(0, posYPuzzle + anchoPiezaPuzzle / 2, cuerpoCentral, this.getString(R.string.InstruccionesPuzzle), 2);
		}
			
	}

	private void setEstablacerCuerpoCentral() {

		String nombreFondo = "plantilla_" + puzzle.getNumeroPiezasAncho() + "_" + puzzle.getNumeroPiezasAlto();
		// The background name is built from the grid size, e.g. plantilla_3_3. White is used when
		// no such drawable exists.
		if(Utilidades.getIdDrawable(this, nombreFondo) == 0){
			//Si no encontrase ninguna imagen de fondo la establece blanca:
			cuerpoCentral.setBackgroundColor(Color.WHITE);
		}else{
			cuerpoCentral.setBackgroundResource(Utilidades.getIdDrawable(this, nombreFondo));		
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cuerpoCentral.getLayoutParams();
		params.leftMargin = posicionXimagenOriginal;
		params.topMargin = posicionYimagenOriginal;
		params.width = anchoPantalla - posicionXimagenOriginal;
		params.height = altoPantalla - posicionYimagenOriginal;
		cuerpoCentral.setLayoutParams(params);
		cuerpoCentral.requestLayout();
	}

	/**
	 * Genera puzzle transparente principal; una vez pintadas estas piezas, se podran pintar las imagenes con diferentes niveles de
	 * transparencia sobre las piezas.
	 */
	private void generarPiezasTransparentes() {

		int posYImagen = posicionYimagenOriginal + 1;
		int posIndice = 0;
		for (int i = 0; i < puzzle.getNumeroPiezasAlto(); i++) {
			int posXImagen = posicionXimagenOriginal;
			for (int j = 0; j < puzzle.getNumeroPiezasAncho(); j++) {
				
				Button view = new Button(this);
				view.setBackgroundResource(Utilidades.getIdDrawable(this, puzzle.getPiezasPuzzle().get(posIndice).getNombreImagen().replace(".jpg", "")));
				capaContenido.addView(view);
				RelativeLayout.LayoutParams nuevoParametros = (RelativeLayout.LayoutParams) view.getLayoutParams();

				// establecer parametros de posición y tamaño
				nuevoParametros.leftMargin = posXImagen;
				nuevoParametros.topMargin = posYImagen;
				nuevoParametros.width = anchoPiezaPuzzle;
				nuevoParametros.height = altoPiezaPuzzle;
				
				
				view.setLayoutParams(nuevoParametros);
				view.requestLayout();

				// establecer transparencia
				Animation transparencia = new AlphaAnimation(1.0f,anteriorNivelTransparencia);
    			transparencia.setDuration(5000);
    			transparencia.setFillAfter(true);
    			view.startAnimation(transparencia);
				
				// establecer tag y dragListener
				view.setTag(puzzle.getPiezasPuzzle().get(posIndice).getNombreImagen());
				view.setOnDragListener(new MyDragListener());
				view.bringToFront();

				imagenesCentralesTransparentes.add(view);
				posXImagen = posXImagen + anchoPiezaPuzzle + 1;
				posIndice++;
			}
			
			// Each row and column is offset by one extra pixel, leaving a 1 px gap between cells.
			posYImagen = posYImagen + altoPiezaPuzzle + 1;
		}
	}

	/**
	 * Crea, desordenadas, las piezas laterales que se arrastran sobre el puzzle:
	 */
	private void crearPiezasDePuzzlesLateralAmover() {

		piezasDePuzzlesLateralAmover = new HashMap<String, PiezaPuzzle>();
		// The shuffle works on the puzzle's own list, so later reads of getPiezasPuzzle() see the
		// shuffled order.
		puzzle.setPiezasPuzzle( desordenarPiezas(puzzle.getPiezasPuzzle() ) );
		
		for (int i = 0; i < puzzle.getNumeroPiezasPuzzle(); i++) {
			PiezaPuzzle piezaPuzzle = puzzle.getPiezasPuzzle().get(i);
			
			Button imageView = new Button(this);			
			imageView.setBackground(Utilidades.getDrawable(this, piezaPuzzle.getNombreImagen().replace(".jpg", "")));
			capaContenido.addView(imageView);
			
			imageView.setTag("" + piezaPuzzle.getNombreImagen());
			imageView.bringToFront();
			imageView.setOnTouchListener(new MyTouchListener());
			imageView.setVisibility(Button.INVISIBLE);
			

			puzzle.getPiezasPuzzle().get(i).setView(imageView);
			puzzle.getPiezasPuzzle().get(i).setTag(""+imageView.getTag());
			
			// Keyed by image name, which is also the tag that comprobar and getViewMobible match
			// on. Two pieces with the same image name would share one entry.
			piezasDePuzzlesLateralAmover.put(piezaPuzzle.getNombreImagen(), puzzle.getPiezasPuzzle().get(i));
		}

	}


	/**
	 * Ajusta la posición de las imagenes descolocadas laterales en dos columnas
	 */
	private void actualizarPiezasDePuzzlesLateralAmover() {


		int posicionXTmp = margenPantalla;
		int posicionYTmp = posicionYimagenOriginal - 2;
		
		// Pieces are laid out only while at least two full columns remain, e.g. 3 rows needs 6
		// pieces. Below that the last layout stays, and pieces still invisible stay hidden.
		if( piezasDePuzzlesLateralAmover.size() >= puzzle.getNumeroPiezasAlto()*2){
		
			for (int c = 0; c < 2 ; c++) { //columnas 2 grupos posibles
				for (int i = 0; i < puzzle.getNumeroPiezasAlto(); i++) { //filas tantas como se hayan definido
					
					int numero = i + (puzzle.getNumeroPiezasAlto()*c);
					// The order follows the HashMap's iteration, not the shuffled list, and it can
					// change as entries are removed.
					PiezaPuzzle piezaPuzzleRombo = (PiezaPuzzle) piezasDePuzzlesLateralAmover.values().toArray()[numero];
					View view = piezasDePuzzlesLateralAmover.get(piezaPuzzleRombo.getNombreImagen()).getView();
					
					view.setVisibility(View.VISIBLE);
		
					RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) view.getLayoutParams();
					parametros.leftMargin = posicionXTmp;
					parametros.topMargin = posicionYTmp;
					parametros.width = anchoPiezaPuzzle;
					parametros.height = altoPiezaPuzzle;
		
					view.setLayoutParams(parametros);
					view.requestLayout();
					
					// The slide-in effect plays only on the first layout, before any correct
					// answer.
					if(numeroRespuestasCorrectas==0){
						EfectosImagen.aparecederDesdeLaDerecha(view, getScreenWidth());
					}
		
					posicionYTmp = posicionYTmp + altoPiezaPuzzle + margenPantalla;
				}	
				posicionXTmp = posicionXTmp + anchoPiezaPuzzle + 1;
				posicionYTmp = posicionYimagenOriginal;
			}
		}
	}

	/**
	 * Controla la barra de estado para establecer el nivel de transparencia de la imagen original.
	 * 
	 * @param transparenciaActual porcentaje de opacidad (0-100)
	 */
	public void actualizarTransparenciasImagenesCentrales(float transparenciaActual) {

		for (int i = 0; i < imagenesCentralesTransparentes.size(); i++) {
			// Each fade starts from the last applied level, so the visible alpha does not jump.
			// Progress is 0-100 and is scaled to 0.0-1.0. A cell whose piece is placed stays opaque.
			Animation transparencia = new AlphaAnimation(anteriorNivelTransparencia, transparenciaActual / 100f);
			transparencia.setDuration(1);
			transparencia.setFillAfter(true);
			if (piezasDePuzzlesLateralAmover.containsKey(imagenesCentralesTransparentes.get(i).getTag())) {
				imagenesCentralesTransparentes.get(i).startAnimation(transparencia);
			}
		}
		anteriorNivelTransparencia = transparenciaActual / 100f;
	}

	/**
	 * Visualiza la imagen central sin parpadeo;
	 * 
	 * @param view
	 */
	public void verLamina(View view) {

		// From fully opaque, the pieces go back to the initial level. Otherwise they are shown
		// opaque for 5 s and then reverted.
		if (anteriorNivelTransparencia == 1.0f) {
			
			actualizarTransparenciasImagenesCentrales(parametrosApp.getNivelTransparenciaInicial()*100f);
			
			if(!parametrosApp.isTienenLosJuegosTextos()){
				seekBar.setProgress((int) (parametrosApp.getNivelTransparenciaInicial() * 100));
			}
			
		} else {

			actualizarTransparenciasImagenesCentrales(100f);
			
			if(!parametrosApp.isTienenLosJuegosTextos()){
				seekBar.setProgress(100);
			}
			
			new Thread() {
				public void run() {
					try {
						synchronized (this) {
							// Nothing notifies this monitor, so this is a plain 5 s pause off the
							// UI thread.
							wait(5000);
							// Views and the seek bar may only be changed on the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									actualizarTransparenciasImagenesCentrales(parametrosApp.getNivelTransparenciaInicial()*100f);
									if(!parametrosApp.isTienenLosJuegosTextos()){
										seekBar.setProgress((int) (parametrosApp.getNivelTransparenciaInicial() * 100));
									}
								}
							});
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Detecta cuando se suelta una imagen arrastrada sobre una pieza.
	 * 
	 */
	class  MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			
			int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DROP:
				// obtiene la propiedad mobile view, de
				// la vista original donde se generó el evento y no
				// donde ha caído
				View view = (View) event.getLocalState();
				if (view != null) {
					comprobar(view, v);
				}

				break;
			default:
				break;
			}

			// Returning true for every event, including ACTION_DRAG_STARTED, keeps this view
			// receiving the drag, so ACTION_DROP reaches it.
			return true;
		}

	}

	/**
	 * Inicia el arrastre de la pieza pulsada.
	 * 
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {

			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

				//obtiene mobile view por tag y no por la view donde se recoge el evento
				View mobileView = getViewMobible(view);

				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(mobileView);
				mobileView.startDrag(data, shadowBuilder, mobileView, 0);
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 *  Obtiene la vista móvil de la pieza a partir de su tag.
		 * @param view
		 * @return
		 */
		public View getViewMobible(View view){
			String tag = (String) view.getTag();
			PiezaPuzzle piezaPuzzleRombo = piezasDePuzzlesLateralAmover.get(tag);
			return piezaPuzzleRombo.getView();
		}
	}

	/**
	 * Comprueba si la imagen se ha dejado caer en su sitio y efectúa las actualizaciones.
	 * 
	 * @param mobileView
	 * @param v
	 */
	private void comprobar(View mobileView, View v) {
		String tagMobileView = (String) mobileView.getTag();
		String tagView = (String) v.getTag();
		// A drop is correct only when the loose piece and the board cell carry the same image-name
		// tag.
		if (tagMobileView.equals(tagView)) {			
			// ponemos la imagen completa
			
			if(reproducirSonido){
				MyPuzzleExpertActivity.this.soundPool.play(MyPuzzleExpertActivity.this.sonido_respuesta_correcta01, 1, 1, 1, 0, 1);
			}

			// se pone opaca la pieza central original;

			Animation transparencia = new AlphaAnimation(anteriorNivelTransparencia, 1.0f);
			transparencia.setDuration(1);
			transparencia.setFillAfter(true);
			v.startAnimation(transparencia);

			// se elimina la imagen arrastrada del contenedor
			capaContenido.removeView(mobileView);
			
			// se borra del map
			piezasDePuzzlesLateralAmover.remove(tagMobileView);
			numeroRespuestasCorrectas++;
			examen.addPreguntaAcertada(numeroRespuestasCorrectas);

			// Each correct drop removes one piece, so the count reaches the total only once every
			// piece is placed.
			if (numeroRespuestasCorrectas == puzzle.getNumeroPiezasPuzzle()) {
				actualizarTransparenciasImagenesCentrales(0);

				// Fuerza a ocultar las piezas restantes:
				for (int i = 0; i < piezasDePuzzlesLateralAmover.size(); i++) {
					PiezaPuzzle piezaPuzzleRombo = (PiezaPuzzle) piezasDePuzzlesLateralAmover.values().toArray()[i];
					View view = piezaPuzzleRombo.getView();
					view.setVisibility(View.INVISIBLE);
				}

				for (int i = 0; i < imagenesCentralesTransparentes.size(); i++) {					
					imagenesCentralesTransparentes.get(i).setVisibility(View.INVISIBLE);
				}

				for (Button renglon : imagenesCentralesTransparentes) {
					renglon.setVisibility(View.INVISIBLE);
				}
				
				publicarPersonajeMuyFeliz(10000);
				
				for (int i = 0; i < imagenesCentralesTransparentes.size(); i++) {
					EfectosImagen.desaparecerPorLosLaterales(imagenesCentralesTransparentes.get(i), capaContenido, i, getScreenWidth());					
				}

				for (Button renglon : imagenesCentralesTransparentes) {
					EfectosImagen.desaparecerPorLosLaterales(renglon, capaContenido, 1, getScreenWidth());
				}
				EfectosImagen.desaparecerPorLosLaterales(cuerpoCentral, null, 1, getScreenWidth());

				//Máximo de aciertos conseguidos:
				mostrarJuegoSolucionado();

			}else{
				actualizarPiezasDePuzzlesLateralAmover(); // actualizar las posiciones de las piezas de puzzle que quedan para rellenar hueco de puzzle hecho
			}
			
			
		} else {
			System.out.println("Fallado");
			examen.addPreguntaFallada(examen.getPreguntasFalladas() + 1);
			if(reproducirSonido){
				MyPuzzleExpertActivity.this.soundPool.play(MyPuzzleExpertActivity.this.sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1);
			}
			
		}
	}
	
	/**
	 * Desordena el array asociativo del puzzle
	 * 
	 * @param miArrayList el array.
	 * @return el array reorganizado de forma aleatoria.
	 */
	private List<PiezaPuzzle> desordenarPiezas(List<PiezaPuzzle>  miArrayList) {
		// Fisher-Yates shuffle: each index i, from the end down, swaps with a random index in
		// 0..i, so every order is equally likely. Empty or single-item lists come back unchanged.
		for (int i = miArrayList.size(); --i >= 0;) {
			int random = (int) Math.floor(Math.random() * (i + 1));
			PiezaPuzzle temp = miArrayList.get(i);
			miArrayList.set(i, miArrayList.get(random));
			miArrayList.set(random, temp);
		}
		return miArrayList;
	}


	@Override
	public void setEnabledElements(boolean valor) {
		
	}

}
