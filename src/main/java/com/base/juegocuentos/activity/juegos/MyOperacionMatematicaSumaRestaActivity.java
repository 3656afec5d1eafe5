/*
 * A drag-and-drop addition and subtraction exercise. Each question becomes an
 * OperacionMatematicaSumaResta, drawn as right-aligned rows of digit images, a divider line, a row
 * of empty answer cells and a row of draggable digit buttons. cargarPregunta rebuilds this whole
 * layout from the current question number held by examen. comprobar judges each drop onto a cell
 * and, once every cell is filled, records the result and loads the next question after a
 * one-second animation. The two CasillaCaracter lists are shared state: their indexes are stored
 * as string tags on the buttons, and numeroAciertos counts the filled cells.
 */
package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.BotonCaracter;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.OperacionMatematicaSumaResta;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

public class MyOperacionMatematicaSumaRestaActivity extends MyJuegoActivity{
	/**
	 * Used by rellenarCasillas: when every draggable button fits on screen but there are more than
	 * this plus 6 of them, one of every (this plus 6) buttons is placed automatically.
	 */
	public static int NUMERO_NUMEROS_RELLENOS = 4;

	private LinearLayout stackPanelPrimeraLineaDivisoria;
	private LinearLayout stackPanelTerminos;
	private LinearLayout cuerpoCentralB;
	private LinearLayout barraTitulo;

	private LinearLayout stackPanelRespuesta01;
	private LinearLayout stackPanelNumerosAMover;
	
	private int tamanoPersonaje;
	private int tamanoBoton;
	private int tamanoMargenBoton;
	/**
	 * Upper limit for tamanoBoton, set in onCreate to one seventh of the screen height.
	 */
	private int tamanoBotonPorDefecto;

	private OperacionMatematicaSumaResta operacionMatematicaSumaResta;
	private BotonCaracter botonCaracter;
	/**
	 * Index in this list equals the tag of the draggable button. Entries are never removed when a
	 * button is placed, so the tags stay valid for the whole question.
	 */
	private List<CasillaCaracter> casillasCaracteresAmover;
	/**
	 * Index in this list equals the tag of the answer cell. Spacer cells are not included.
	 */
	private List<CasillaCaracter> casillasCaracteresRespuesta;
	
	/**
	 * Number of answer cells filled in the current question. The question is complete when this
	 * equals casillasCaracteresRespuesta.size().
	 */
	private int numeroAciertos;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> listaPersonajesJuego){
		super.onCreate(savedInstanceState, parametrosApp, listaPersonajesJuego, MyOperacionMatematicaSumaRestaActivity.this, MyOperacionMatematicaSumaRestaActivity.this);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_operacion_matematica_suma_resta);

		barraTitulo = (LinearLayout)findViewById(R.id.barraTitulo);
		stackPanelTerminos = (LinearLayout)findViewById(R.id.stackPanelTerminos);
		cuerpoCentralB = (LinearLayout)findViewById(R.id.cuerpoCentralB);
		stackPanelPrimeraLineaDivisoria = (LinearLayout)findViewById(R.id.stackPanelPrimeraLineaDivisoria);
		stackPanelRespuesta01 = (LinearLayout)findViewById(R.id.stackPanelRespuesta01);		
		stackPanelNumerosAMover = (LinearLayout)findViewById(R.id.stackPanelNumerosAMover);
		
		tamanoBotonPorDefecto = altoPantalla / 7;
		
		cargarDatosIntent();

		setParametrosJuego();

		// The question number starts at 0 and is raised to 1 only after the welcome panel is
		// shown, so the first cargarPregunta reads listaPreguntas index 0. On a restore this block
		// is skipped and onRestoreInstanceState adjusts the number instead.
		examen.setNumeroPreguntaActual(0);
		examen.reiniciarPreguntasAcertadasFalladas();
		
		tamanoPersonaje = anchoPantalla / 5;

		if (savedInstanceState == null){
			//Primero mostramos la ventana de bienvenida, que al pulsar sobre el botón cargaremos la primera pregunta
			View.OnClickListener onClickListenerMensajeBienvenida = new View.OnClickListener() {

				// The characters stay hidden until the player closes the welcome panel. Then they
				// are sized against the title bar and shown.
				public void onClick(View arg0) {
					//Ahora si queremos asignamos el tama~o de los personajes al tamaño de la anchura del titulo
					ajustarTamanoPersonajesAlView(barraTitulo, tamanoPersonaje);

					modificarVisibilidadPersonajes(View.VISIBLE);
				}
			};

			isOrientationPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

			int idIconoMensajeBienvenida = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());

			PanelesLayout.mostrarPanelLayout(this, MyOperacionMatematicaSumaRestaActivity.this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), isOrientationPortrait, anchoPantalla, altoPantalla, idIconoMensajeBienvenida, onClickListenerMensajeBienvenida);			

			examen.aumentarNumeroPregunta();
		}
	}
	
	@Override
	public void onResume(){
		// The current question is rebuilt on every resume. cargarPregunta clears the panels and
		// lists first, so repeated calls do not duplicate buttons.
		super.onResume();

		cargarPregunta();

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);

		// The characters are hidden on every focus change. The stars are published only once,
		// guarded by the flag.
		modificarVisibilidadPersonajes(View.INVISIBLE);

		if (!estanPublicadasLasEstrellasAencontrar){
			publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), examen.getNumeroPreguntasAfallarParaSuspender());

			estanPublicadasLasEstrellasAencontrar = true;
		}

		if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()){

			//Visualizamos el panel con las instrucciones
			panelInstrucciones.publicarInstrucciones(anchoPantalla / 10, anchoPantalla / 15, capaContenido, getString(R.string.InstruccionesEscogeNivelDeDificultad), 3);
		}
	}

	private void cargarPregunta() {
		//Establecemos la capaContenido a estado inicial
		reiniciarPantalla();
		
		// The question number is 1-based. For example, with 5 questions and the current number at
		// 6, 5 - 6 = -1, so the exam is finished.
		if (!examen.isTerminado() && examen.getNumeroPreguntas() - (examen.getNumeroPreguntaActual()) < 0){
			terminar();
		}

		// isTerminado is read again here rather than using an else, so the build is skipped when
		// the exam reports finished.
		if (!examen.isTerminado()){
			vaciarPantalla();
			
			// Subtract 1 because the question number is 1-based while the list is 0-based.
			pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);

			operacionMatematicaSumaResta = new OperacionMatematicaSumaResta(pregunta);

			// Reset before rellenarCasillas, which counts the cells it fills automatically.
			numeroAciertos= 0;

			//Creamos los botones que escribirá el usuario.
			botonCaracter = new BotonCaracter(operacionMatematicaSumaResta.getCaracteresNumerosRespuesta01(), operacionMatematicaSumaResta.getTextoRelleno());
			// Must run before generarBotonAmover, which reads getBotonesTotales to create the
			// draggable buttons.
			botonCaracter.crearBotonesTyping();

			//Con esto consigo el tama~o del boton
			calculaTamanoBoton();

			setDimensionesPantalla();

			setBarraTitulo(fichaMapa, examen, tema);
		
			//Ya podemos empezar a generar la estructura de la pregunta
			
			for (int i = 0; i < operacionMatematicaSumaResta.getNumeroTerminos(); i++){
				generarTermino(i);
			}
			
			generarLineaDivisoria1();
			
			//Terminamos preparando las casillas de respuesta y los botones a mover
			generarCaracteresNumerosRespuesta(operacionMatematicaSumaResta.getCaracteresNumerosRespuesta01(), stackPanelRespuesta01, 0);
			
			generarBotonAmover();

			rellenarCasillas();

			setMargenDerecho();
		}
	}

	/**
	 * Centres the terms by giving them the same right margin as the divider line. For example, a
	 * 1080 px screen with an 800 px line gives (1080 - 800) / 2 = 140.
	 */
	private void setMargenDerecho() {
		//Compruebo si tengo más margen derecho, para que centre
		//Sabiendo la longitud del ancho de la linea divisoria, puedo compara con el ancho de pantalla
		int anchoLineaDivisoria = operacionMatematicaSumaResta.getTamanoLineaDivisoria(tamanoBoton, tamanoMargenBoton);

		int margenDerecho = (anchoPantalla - anchoLineaDivisoria) / 2;

		LinearLayout.LayoutParams layoutParamsStackPanelTerminos = (LinearLayout.LayoutParams)stackPanelTerminos.getLayoutParams();
		layoutParamsStackPanelTerminos.rightMargin = margenDerecho;
		stackPanelTerminos.setLayoutParams(layoutParamsStackPanelTerminos);
		stackPanelTerminos.requestLayout();

		// cuerpoCentralB receives the very same LayoutParams object, so it takes the same right
		// margin. Any later change to one of them affects both.
		cuerpoCentralB.setLayoutParams(layoutParamsStackPanelTerminos);
		cuerpoCentralB.requestLayout();
	}

	/**
	 * Gives the divider the combined width of the columns and the same right margin and right
	 * gravity as the terms, so its right edge lines up with the digits.
	 */
	private void generarLineaDivisoria1(){
		int anchoLineaDivisoria = operacionMatematicaSumaResta.getTamanoLineaDivisoria(tamanoBoton, tamanoMargenBoton);
				
		int margenDerecho = (anchoPantalla - anchoLineaDivisoria) / 2;
		
		LinearLayout.LayoutParams layoutParamsStackPanelPrimeraLineaDivisoria = (LinearLayout.LayoutParams)stackPanelPrimeraLineaDivisoria.getLayoutParams();
		layoutParamsStackPanelPrimeraLineaDivisoria.rightMargin = margenDerecho;
		layoutParamsStackPanelPrimeraLineaDivisoria.width = anchoLineaDivisoria;
		layoutParamsStackPanelPrimeraLineaDivisoria.gravity = Gravity.RIGHT;
		stackPanelPrimeraLineaDivisoria.setLayoutParams(layoutParamsStackPanelPrimeraLineaDivisoria);
		stackPanelPrimeraLineaDivisoria.requestLayout();
		
		stackPanelPrimeraLineaDivisoria.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Places some draggable buttons automatically, taking them from the end of the list. For
	 * example, a 1080 px screen with 100 px buttons and 5 px margins fits 1080 / 105 = 10 buttons;
	 * with 14 buttons, the last 4 are placed. With 12 buttons and 15 that fit, -3 becomes 12 / 10
	 * = 1.
	 */
	private void rellenarCasillas() {
		//Colocamos automáticamente en su casilla los botones que no caben en pantalla
		int numeroCasillasQueCaben = anchoPantalla / (tamanoBoton + tamanoMargenBoton);
		int numeroQueQuedan = casillasCaracteresAmover.size() - numeroCasillasQueCaben;

		if (numeroQueQuedan <= 0){
			if (casillasCaracteresAmover.size() > NUMERO_NUMEROS_RELLENOS + 6){
				numeroQueQuedan = casillasCaracteresAmover.size() / (NUMERO_NUMEROS_RELLENOS + 6);
			}
		}
		
		// The last empty cell is left to the player: only a drop checks that the result is full.
		for (int i = 0; i < numeroQueQuedan && numeroAciertos < casillasCaracteresRespuesta.size() - 1; i++){
			
			// Counts back from the end of the list, so buttons added last are placed first.
			int posicionAmover = casillasCaracteresAmover.size() - i - 1;
			
			String caracterAcolar = casillasCaracteresAmover.get(posicionAmover).getCaracter();
			
			boolean acierto = false;
			
			// Stops at the first unfilled cell with the same character, so duplicate digits fill
			// cells left to right. A filler character matches no cell, and that step places
			// nothing.
			for (int j = 0; j< casillasCaracteresRespuesta.size() && !acierto; j++){
				if (!casillasCaracteresRespuesta.get(j).isAcertado()){
					if (caracterAcolar.equals(casillasCaracteresRespuesta.get(j).getCaracter())){
						casillaAcertada(casillasCaracteresAmover.get(posicionAmover).getImage(), casillasCaracteresRespuesta.get(j).getImage(), posicionAmover, j);

						acierto = true;
					}
				}
			}
		}
	}
	
	/**
	 * New lists restart the tags and indexes at 0 for the new question.
	 */
	private void vaciarPantalla() {
		stackPanelTerminos.removeAllViews();
		
		stackPanelRespuesta01.removeAllViews();
		casillasCaracteresRespuesta = new ArrayList<CasillaCaracter>();

		stackPanelNumerosAMover.removeAllViews();
		casillasCaracteresAmover = new ArrayList<CasillaCaracter>();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// onResume runs after this and calls cargarPregunta again. That second call is harmless,
		// because vaciarPantalla clears everything first.
		super.onRestoreInstanceState(savedInstanceState);
		// Restore state members from saved instance
		cargarDatosIntent();

		if (savedInstanceState != null){
			if (examen.isTerminado()){
				terminar();
			} else {
				if (examen.getNumeroPreguntaActual() > 0){
					// Lowering and then raising the number keeps the same question: for example, 3
					// becomes 2 and then 3 again. A stored 0 becomes 1. The raise also runs after
					// terminar.
					examen.disminuirNumeroPregunta();
				}
			}

			examen.aumentarNumeroPregunta();

			cargarPregunta();
		}
	}	

	/**
	 * Builds one horizontal row of digit images per term. The operator sign is drawn to the left
	 * of the last term only.
	 */
	private void generarTermino(int posicionEnArrayDeTerminos){
		
		LinearLayout layoutLinea = new LinearLayout(this);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLinea.setLayoutParams(linearLayoutParams);
		layoutLinea.setOrientation(LinearLayout.HORIZONTAL);
		layoutLinea.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		
		// setGravity replaces the centering set just above, so the rows are right-aligned and
		// units line up under units.
		layoutLinea.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		if (posicionEnArrayDeTerminos == operacionMatematicaSumaResta.getNumeroTerminos() - 1){
			generarBotonLetra("signo_" + operacionMatematicaSumaResta.getTextoOperacion(), layoutLinea);
		}
		//Generamos un botón por cada carácter del término
		for (int i = 0; i < operacionMatematicaSumaResta.getTermino(posicionEnArrayDeTerminos).length(); i++){
			String nombreImagenBoton = botonCaracter.getNombreImagenBoton(""+operacionMatematicaSumaResta.getTermino(posicionEnArrayDeTerminos).charAt(i));

			generarBotonLetra(nombreImagenBoton, layoutLinea);
		}
		
		stackPanelTerminos.addView(layoutLinea);
	}
	
	/**
	 * Each non-'x' character, after conversion through BotonCaracter, becomes a blank drop target.
	 * An 'x' becomes a spacer button with no tag, listener or list entry, so spacers do not use up
	 * an index. Tags start after cells already in the list. For example, "1x23" gives cells 0, 1
	 * and 2 with a gap after the first. An empty text hides the row.
	 */
	private void generarCaracteresNumerosRespuesta(String todoElTextoAcolar, LinearLayout layoutLineaRespuesta, int numeroLinea){
		int acumuladoNumeroCasillas = casillasCaracteresRespuesta.size();

		if (todoElTextoAcolar.length() > 0){
			layoutLineaRespuesta.setVisibility(View.VISIBLE);

			int numeroCasillasACrear = 0;

			for (int i = 0;i < todoElTextoAcolar.length(); i++){
				String caracter = BotonCaracter.convierteClaveACaracter(BotonCaracter.convierteGrupoLetrasEnClave(""+todoElTextoAcolar.charAt(i)));

				String nombreImagen = "letra_"+BotonCaracter.ESPACIO_EN_BLANCO;

				//Generamos la casilla
				if (caracter.equals("x")){
					generarBotonLetra("generar_hueco", layoutLineaRespuesta);

				} else {
					Button botonLetra = generarBotonLetra(nombreImagen, layoutLineaRespuesta);
					botonLetra.setTag("" + (numeroCasillasACrear + acumuladoNumeroCasillas));
					botonLetra.setOnDragListener(new MyDragListener());
					botonLetra.bringToFront();
					// The stored image name is the blank image, which onClickPedirPista uses to
					// restore the cell after flashing.
					casillasCaracteresRespuesta.add(new CasillaCaracter(botonLetra, nombreImagen, caracter));

					numeroCasillasACrear++;
				}
			}
		} else {
			layoutLineaRespuesta.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The button is added to the parent before its layout params are read, so getLayoutParams
	 * returns the LinearLayout params that the parent gave it. Images whose name contains "signo_"
	 * get ten times the side margin.
	 */
	private Button generarBotonLetra(String nombreImagenBoton, LinearLayout layoutLineaPostfija){
		Button botonLetra = new Button(this);
		
		botonLetra.setBackgroundResource(Utilidades.getIdDrawable(this, nombreImagenBoton));

		layoutLineaPostfija.addView(botonLetra);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)botonLetra.getLayoutParams();
		if (nombreImagenBoton.contains("signo_")){
			layoutParams.setMargins(tamanoMargenBoton * 10, tamanoMargenBoton, tamanoMargenBoton * 10, tamanoMargenBoton);
		} else {
			layoutParams.setMargins(tamanoMargenBoton, tamanoMargenBoton, tamanoMargenBoton, tamanoMargenBoton);
		}
		layoutParams.width = tamanoBoton;
		layoutParams.height = tamanoBoton;

		botonLetra.setLayoutParams(layoutParams);
		botonLetra.requestLayout();

		return botonLetra;
	}
	
	/**
	 * Columns are the longest line plus 1, then plus a tenth rounded down. For example, 8
	 * characters give 9 + 0 = 9 columns; a 1080 px width gives 120 px, kept unless above the
	 * height cap, and a margin of 120 / 20 = 6. Buttons under 20 px get a margin of 0.
	 */
	public void calculaTamanoBoton(){
		int numeroColumnasOcupadas = operacionMatematicaSumaResta.getTamanoMaxCaracteresLinea() + 1;

		int incremento = numeroColumnasOcupadas / 10;

		numeroColumnasOcupadas +=  incremento;

		
		int tamanoBoton = anchoPantalla / numeroColumnasOcupadas;

		if (tamanoBoton > tamanoBotonPorDefecto){
			tamanoBoton = tamanoBotonPorDefecto;
		}

		this.tamanoBoton = tamanoBoton;

		tamanoMargenBoton = tamanoBoton / 20;
	}
	
	/**
	 * Blank and "x" entries from the pool are skipped. numBoton counts only the buttons actually
	 * created, so each tag matches the button's list index.
	 */
	private void generarBotonAmover(){
		int numBoton = 0;
		
		for (int i = 0; i < botonCaracter.numeroBotonesTotales(); i++){
			String caracter = botonCaracter.getBotonesTotales().get(i);

			if (!caracter.trim().equals("") && !caracter.equals("x")){
				String nombreImagen = botonCaracter.getNombreImagenBoton(caracter);

				Button button = generarBotonLetra(nombreImagen, stackPanelNumerosAMover);
				button.setTag("" + numBoton);
				button.bringToFront();
				button.setOnTouchListener(new MyTouchListener());

				
				casillasCaracteresAmover.add(new CasillaCaracter(button, nombreImagen, caracter));

				numBoton++;
			}
		}
	}
		
	/**
	 * On touch-down, starts a drag whose local state is the touched button. The clip data is empty
	 * because only the local state is read on drop.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
				view.startDrag(data, shadowBuilder, view, 0);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Attached to every answer cell. Only ACTION_DROP is acted on. Returning true for every event,
	 * including the drag start, keeps the cell receiving drag events so the drop arrives.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction())
			{
			case DragEvent.ACTION_DROP:
				Button view = (Button) event.getLocalState();
				if (view != null && v != null){
					comprobar(view, (Button)v);

				} else {
					System.out.println("Habría un error");
				}
				break;
			default:
				break;
			}
			return true;
		}
	}
	
	
	/**
	 * Both buttons are looked up through their string tags. The characters are compared ignoring
	 * case. A drop on a cell that is already filled does nothing.
	 */
	private void comprobar(Button buttonCaracterElegido, Button buttonCasillaRespuesta){
		int posicionAmoverCasillaElegida = Integer.parseInt((String)buttonCaracterElegido.getTag());
		
		String caracterAmoverCasillaElegida = casillasCaracteresAmover.get(posicionAmoverCasillaElegida).getCaracter();
				
		int posicionAmoverCasillaRespuesta = Integer.parseInt((String)buttonCasillaRespuesta.getTag());
		
		boolean acertado = casillasCaracteresRespuesta.get(posicionAmoverCasillaRespuesta).isAcertado();
		String caracterAcomprobar = casillasCaracteresRespuesta.get(posicionAmoverCasillaRespuesta).getCaracter();

		if (!acertado){
			//Comprobamos si la letra escrita coincide con la esperada
			if (caracterAmoverCasillaElegida.toUpperCase().equals(caracterAcomprobar.toUpperCase())){
				casillaAcertada(buttonCaracterElegido, buttonCasillaRespuesta, posicionAmoverCasillaElegida, posicionAmoverCasillaRespuesta);

				//Comprobamos si hemos contestado todas las respuesta
				if (numeroAciertos == casillasCaracteresRespuesta.size()){						
					if (reproducirSonido){
						soundPool.play(sonido_fanfarrias02, 1, 1, 1, 0, 1f);
					}

					//Si has acertado guarda el número de la pregunta acertada...
					if (!examen.isFallo(examen.getNumeroPreguntaActual())){
						examen.addPreguntaAcertada(examen.getNumeroPreguntaActual());
					}

					publicarPersonajeFeliz(5);

					actualizarPreguntasAcertadasFalladas();

					//Pasa a la siguiente pregunta
					examen.aumentarNumeroPregunta();

					//Aplicamos un bonito efecto.
					TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
					translateAnimation.setDuration(1000);
					translateAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) { }

						@Override
						public void onAnimationRepeat(Animation animation) { }

						@Override
						public void onAnimationEnd(Animation animation) {
							cargarPregunta();
						}
					});

					buttonCasillaRespuesta.startAnimation(translateAnimation);
				} else {
					if (reproducirSonido){
						soundPool.play(sonido_respuesta_correcta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1f);
					}

					publicarPersonajeFeliz(1);
				}
			} else {
				// Only the first wrong drop of a question is recorded and plays the sound. Later
				// mistakes only refresh the counters and show the sad characters.
				if (!examen.isFallo(examen.getNumeroPreguntaActual())){
					if (reproducirSonido){
						soundPool.play(sonido_respuesta_incorrecta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1f);
					}

					examen.addPreguntaFallada(examen.getNumeroPreguntaActual());

				}

				actualizarPreguntasAcertadasFalladas();

				publicarPersonajesTriste();
			}
		}
	}
	
	/**
	 * The list entry is kept when the button is removed, so the tag indexes stay valid. The cell
	 * shows the placed character's own image name plus "_verde".
	 */
	private void casillaAcertada(View viewBotonCaracterElegido, View viewBotonCasillaRespuesta, int posicionAmoverCasillaElegida, int posicionAmoverCasillaRespuesta){
		casillasCaracteresRespuesta.get(posicionAmoverCasillaRespuesta).setAcertado();

		//Quitamos la casilla a mover
		stackPanelNumerosAMover.removeView(viewBotonCaracterElegido);

		viewBotonCasillaRespuesta.setBackgroundResource(Utilidades.getIdDrawable(this, casillasCaracteresAmover.get(posicionAmoverCasillaElegida).getRutaImagen()+"_verde"));

		numeroAciertos++;
	}
	
	//Muestra como pista, haciéndola parpadear, la solución de la primera casilla no acertada
	public void onClickPedirPista(View v){
		int posicionPrimeraCasillaNoAcertadaOPista = -1;

		for (int i = 0; i< casillasCaracteresRespuesta.size() && posicionPrimeraCasillaNoAcertadaOPista == -1; i++){
			if (!casillasCaracteresRespuesta.get(i).isAcertado()){
				posicionPrimeraCasillaNoAcertadaOPista = i;
			}
		}

		//No queda ninguna casilla por acertar
		if (posicionPrimeraCasillaNoAcertadaOPista == -1){
			return;
		}

		int idRutaImagenCasillaBlancoPosicionPrimeraCasillaNoAcertadoOPista = Utilidades.getIdDrawable(this, casillasCaracteresRespuesta.get(posicionPrimeraCasillaNoAcertadaOPista).getRutaImagen());
		int idRutaImagenVerdeCasillaBlancoPosicionPrimeraCasillaNoAcertadoOPista = Utilidades.getIdDrawable(this, botonCaracter.getNombreImagenBoton(casillasCaracteresRespuesta.get(posicionPrimeraCasillaNoAcertadaOPista).getCaracter()) + "_verde");

		if (!casillasCaracteresRespuesta.get(posicionPrimeraCasillaNoAcertadaOPista).isAcertado()){
			final int numeroCasillaRespuesta = posicionPrimeraCasillaNoAcertadaOPista;

			ScaleAnimation scaleAnimationBorderON = new ScaleAnimation(0.9f,1.1f,0.9f,1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimationBorderON.setDuration(300);
			// A 300 ms run with 4 repeats plays 5 times, for 1.5 s in all.
			scaleAnimationBorderON.setRepeatCount(4);
			scaleAnimationBorderON.setAnimationListener(new Animation.AnimationListener() {
				boolean sentidoOriginal = true;

				@Override
				public void onAnimationStart(Animation animation) {
					casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idRutaImagenVerdeCasillaBlancoPosicionPrimeraCasillaNoAcertadoOPista);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// The assignment flips the flag before it is tested. Starting from green, the
					// cell goes blank on repeat 1, green on 2, blank on 3 and green on 4.
					if (sentidoOriginal = !sentidoOriginal){
						casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idRutaImagenVerdeCasillaBlancoPosicionPrimeraCasillaNoAcertadoOPista);
					} else {
						if (!casillasCaracteresRespuesta.get(numeroCasillaRespuesta).isAcertado()){
							casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idRutaImagenCasillaBlancoPosicionPrimeraCasillaNoAcertadoOPista);
						}
					}
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Ends on the blank image unless the cell was filled during the hint, in which
					// case the image set when it was filled is kept.
					if (!casillasCaracteresRespuesta.get(numeroCasillaRespuesta).isAcertado()){
						casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idRutaImagenCasillaBlancoPosicionPrimeraCasillaNoAcertadoOPista);
					}
				}
			});

			casillasCaracteresRespuesta.get(posicionPrimeraCasillaNoAcertadaOPista).getImage().startAnimation(scaleAnimationBorderON);
		}
	}	
}
