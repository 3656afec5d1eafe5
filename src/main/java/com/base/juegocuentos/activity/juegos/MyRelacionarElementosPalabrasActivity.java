/*
 * A drag-and-drop matching exercise. Each question shows three columns: shuffled draggable options
 * on the left, empty slots in the middle, and fixed options on the right, with a red line joining
 * each slot to the right-hand option in its row. cargarPregunta builds a question in a fixed
 * order: create the buttons, size and place every row, then draw the lines. Dropping a left option
 * onto a slot goes to comprobar, which compares the two texts and fills the slot on a match. When
 * every slot is filled it records the result and loads the next question.
 */
package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.BotonTyping;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.Linea;
import com.base.juegocuentos.persistence.LineaDibujada;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.RelacionarElementoPalabras;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRelacionarElementosPalabrasActivity extends MyJuegoActivity {
	
	private Map<String, View> imagenesBotonesTypingAmover;
	private RelacionarElementoPalabras relacionarElementoPalabras;
	/**
	 * Left-hand draggable options, in shuffled order; a dragged view's tag is its index here.
	 */
	private List <CasillaCaracter> casillasCaracteresOpcionesA;
	private List <CasillaCaracter> casillasCaracteresOpcionesB;
	/**
	 * One slot per entry of getBotonesTotales. Each slot holds the trimmed text that must be
	 * dropped on it, and its tag is its index here.
	 */
	private List <CasillaCaracter> casillasCaracteresEnBlanco;
	
	/**
	 * Filled by establecerAlturaCasillas with one horizontal segment per slot, then turned into
	 * views by generarLineas.
	 */
	private List<Linea> lineas;
	
	/**
	 * Counts slots filled in the current question; the question is complete when it equals the
	 * number of slots.
	 */
	private int numeroRespuestasCorrectas;
	/**
	 * Tallest scaled button height among the left and right options; every row in every column
	 * uses it so the rows line up.
	 */
	private int alturaMaximaCasillas;
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterBotonesA;
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterBotonesB;
	/**
	 * Only created when the question has explanations. casillaAcertada uses it only in that case,
	 * so it is never read while unset.
	 */
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterExplicaciones;
	private LinearLayout stackEncabezadoPregunta;
	
	
	/**
	 * The first question is not loaded here. On a fresh start it waits for the welcome panel's
	 * button, and after a restore onRestoreInstanceState loads it.
	 */
	public void onCreate(Bundle savedInstanceState,ParametrosApp params, List<PersonajeJuego> lpj) {
		super.onCreate(savedInstanceState,params,lpj, this, this);

		setContentView(R.layout.activity_relacionar_elementos_palabras);
		
		setParametrosJuego();
		cargarDatosIntent();
		stackEncabezadoPregunta = (LinearLayout)findViewById(R.id.stackEncabezadoPregunta);
		lineas = new ArrayList<Linea>();
	
		if (savedInstanceState == null){
			//CREA PANTALLA DE INICIO
			View.OnClickListener comenzarListener = new View.OnClickListener(){
				public void onClick(View v) {
					cargarPregunta();
				}};   
			
			int id = Utilidades.getIdDrawable(this,parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas()); 
			PanelesLayout.mostrarPanelLayout(this,this, titulo.toUpperCase(),getMensajeBienvenida(examen),
					getString(R.string.Comenzar),false,anchoPantalla,altoPantalla,id,comenzarListener);
		}
		actualizarPreguntasAcertadasFalladas();
	}

	/**
	 * Both steps run only once each, on the first focus change that finds them not yet done. By
	 * then the window has its dimensions.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (!isPersonajesCreados) generarPersonajesLaterales();
	    if (!estanPublicadasLasEstrellasAencontrar){
	    	publicarEstrellasAencontrar(buttonEstrellitas, this.examen.getNumeroPreguntas(),0);
	    	this.estanPublicadasLasEstrellasAencontrar = true;
	    }
	}
	
	/**
	 * The exam's question counter is 1-based. The counter is raised before the list lookup, so
	 * counter value 1 reads listaPreguntas index 0.
	 */
	private void cargarPregunta(){
		// Example: with 5 questions and the counter at 5, the difference is 0, so the exam is
		// finished by terminar() instead of loading a sixth question. Once the exam is marked
		// finished, neither branch runs.
		if(!this.examen.isTerminado() && ((this.examen.getNumeroPreguntas()) - (this.examen.getNumeroPreguntaActual())) > 0) {
			reiniciarPantalla ();
			
			this.examen.aumentarNumeroPregunta();
			this.pregunta = listaPreguntas.get(this.examen.getNumeroPreguntaActual()-1);
			
			this.casillasCaracteresOpcionesA = new ArrayList <CasillaCaracter>();
			this.casillasCaracteresOpcionesB = new ArrayList <CasillaCaracter>();
			this.casillasCaracteresEnBlanco = new ArrayList <CasillaCaracter>();
			
			numeroRespuestasCorrectas = 0;
		
			setDimensionesPantalla();
			this.setBarraTitulo(fichaMapa, examen, tema);
			this.setEncabezadoPregunta(pregunta.getPregunta().toUpperCase());
			
			//CASILLAS DE RESPUESTA
			this.alturaMaximaCasillas = 0;
			// The order below matters. The image helpers must exist before the buttons are drawn.
			// Both option columns must be measured before establecerAlturaCasillas applies the
			// tallest height. generarLineas reads the segments that establecerAlturaCasillas
			// stores.
			this.relacionarElementoPalabras = new RelacionarElementoPalabras (pregunta, anchoPantalla);
			this.relacionarElementoPalabras.crearBotones();
			
			this.utilidadesImagenesCaracterBotonesA = new UtilidadesImagenesCaracter(
					this, this.relacionarElementoPalabras.getNombreBotonesA(), this.relacionarElementoPalabras.getTamanoAnchoBoton(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
			this.utilidadesImagenesCaracterBotonesB = new UtilidadesImagenesCaracter(
					this, this.relacionarElementoPalabras.getNombreBotonesB(), this.relacionarElementoPalabras.getTamanoAnchoBoton(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
			// Explanation text is laid out at twice the button width, matching the slot width set
			// in casillaAcertada.
			if (this.relacionarElementoPalabras.getExplicaciones().size() != 0){
				this.utilidadesImagenesCaracterExplicaciones = new UtilidadesImagenesCaracter(
						this, this.relacionarElementoPalabras.getExplicaciones(), this.relacionarElementoPalabras.getTamanoAnchoBoton()*2, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
			}
			
			this.generarBotonesOpcionesA();
			this.generarBotonesOpcionesB();
			this.generarBotonesEnBlancoDeLaSolucion();
			this.establecerAlturaCasillas();
			this.generarLineas();
		} else if (!this.examen.isTerminado()){
			//NO HAY MAS PREGUNTAS QUE MOSTRAR EN EL EXAMEN.
			this.terminar();
		}
	}
	
	/**
	 * The header is hidden when the text is empty. Otherwise it is rebuilt from scratch so the
	 * previous question's text never remains.
	 */
	private void setEncabezadoPregunta(String encabezado){
		this.stackEncabezadoPregunta.removeAllViews();
		this.stackEncabezadoPregunta.setVisibility(View.GONE);
		if (!encabezado.equals("")){	
			this.stackEncabezadoPregunta.setVisibility(View.VISIBLE);
			this.stackEncabezadoPregunta.setBackgroundResource(R.drawable.botton_gris);
			// getWidth() is 0 until the header has been laid out. onRestoreInstanceState therefore
			// posts cargarPregunta on this view.
			int anchoMaximoBotones = this.stackEncabezadoPregunta.getWidth();
			LinearLayout stackPregunta = new LinearLayout (this);
			stackPregunta.setOrientation(LinearLayout.HORIZONTAL);
			UtilidadesImagenesCaracter utilidadesImagenesCaracterEncabezado = new UtilidadesImagenesCaracter(this, 
			Arrays.asList(encabezado), anchoMaximoBotones, false,UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE);
			utilidadesImagenesCaracterEncabezado.mostrarCadenasConImagenesCaracter(stackPregunta, encabezado, null);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lparams.gravity = Gravity.CENTER;
			lparams.setMargins(0, 5, 0, 5);
			stackPregunta.setPadding(20, 5, 20, 5);
			this.stackEncabezadoPregunta.addView(stackPregunta,lparams);
		}
	}

	/**
	 * Only creates and measures the buttons. Their row positions are set afterwards in
	 * establecerAlturaCasillas.
	 */
	private void generarBotonesOpcionesA(){
		this.imagenesBotonesTypingAmover = new HashMap<String, View>();
		int yBoton = this.relacionarElementoPalabras.getPosicionYBoton();
		// Shuffling happens before tags are assigned, so the tags follow the shuffled on-screen
		// order.
		this.relacionarElementoPalabras.desordenarBotonesA();
		
		for (int x=0; x<this.relacionarElementoPalabras.getBotonesA().size();x++){
			
			BotonTyping botonTyping = this.relacionarElementoPalabras.getBotonesA().get(x);
			
			// Options with a blank name get no button and no CasillaCaracter, so a button's tag is
			// its index in casillasCaracteresOpcionesA.
			if (!botonTyping.getNombreImagen().trim().equals("")){
				LinearLayout button = new LinearLayout (this);
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				button.setLayoutParams(lparams);
				button.setOrientation(LinearLayout.HORIZONTAL);
				button.setBackgroundResource(R.drawable.botton_blanco);
				button.setTag(""+casillasCaracteresOpcionesA.size());
				button.bringToFront();
				button.setOnTouchListener(new MyTouchListener());
		
				// The image helper gets the same listener and index string. A touch on a drawn
				// character then carries the same tag, and getViewMobible maps it back to the
				// whole button.
				utilidadesImagenesCaracterBotonesA.setOnTouchListener(new MyTouchListener(), ""+casillasCaracteresOpcionesA.size());
				utilidadesImagenesCaracterBotonesA.mostrarCadenasConImagenesCaracter(
						button, botonTyping.getNombreImagen(), null);	
				// The height is measured from the text, then scaled, before alturaMaximaCasillas
				// is updated below.
				int altoBoton = this.relacionarElementoPalabras.aplicarProporcionAumentoBotones(
						this.utilidadesImagenesCaracterBotonesA.getAlturaCasilla(botonTyping.getNombreImagen()));
				this.cuerpoCentralRelativeLayout.addView(button);
				this.casillasCaracteresOpcionesA.add(new CasillaCaracter(button,botonTyping.getNombreImagen(),botonTyping.getNombreImagen()));
				// The button starts invisible. It is placed and given its entry effect in
				// establecerAlturaCasillas.
				button.setVisibility(View.INVISIBLE);
				this.imagenesBotonesTypingAmover.put(botonTyping.getClave(),button);
				this.listaViewBackground.add(button);
				if (altoBoton > this.alturaMaximaCasillas) this.alturaMaximaCasillas = altoBoton;
				yBoton = yBoton + RelacionarElementoPalabras.MARGEN_BOTON;
			}
		}
	}

	/**
	 * Right-hand options have no tag and no listeners. They only label the rows the lines point
	 * to.
	 */
	private void generarBotonesOpcionesB(){
		for (int x=0; x<this.relacionarElementoPalabras.getOpcionesB().length;x++){
			String opcion = this.relacionarElementoPalabras.getOpcionesB()[x];
			LinearLayout button = new LinearLayout (this);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			button.setLayoutParams(lparams);
			button.setOrientation(LinearLayout.HORIZONTAL);
			button.setBackgroundResource(R.drawable.botton_blanco);
			utilidadesImagenesCaracterBotonesB.
					mostrarCadenasConImagenesCaracter(button, opcion,null);	
			int altoBoton = this.relacionarElementoPalabras.aplicarProporcionAumentoBotones(
					this.utilidadesImagenesCaracterBotonesB.getAlturaCasilla(opcion));
			this.cuerpoCentralRelativeLayout.addView(button);
			this.casillasCaracteresOpcionesB.add(new CasillaCaracter(button,opcion,opcion));
			this.listaViewBackground.add(button);
			if (altoBoton > this.alturaMaximaCasillas) this.alturaMaximaCasillas = altoBoton;
		}
	}
	
	/**
	 * Each slot gets a drag listener. Its tag and list index are the same number, which comprobar
	 * relies on.
	 */
	private void generarBotonesEnBlancoDeLaSolucion(){
		// Resetting here keeps the previous question's segments from being drawn again.
		this.lineas = new ArrayList<Linea>();
		for (int x=0; x<this.relacionarElementoPalabras.getBotonesTotales().size();x++){
			String caracter = this.relacionarElementoPalabras.getBotonesTotales().get(x).getNombreImagen().trim();
			LinearLayout button = new LinearLayout (this);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			button.setLayoutParams(lparams);
			button.setOrientation(LinearLayout.HORIZONTAL);
			button.setBackgroundResource(R.drawable.botton_blanco);
			this.cuerpoCentralRelativeLayout.addView(button);
			button.setTag(""+x);
			button.setOnDragListener(new MyDragListener());
			button.bringToFront();
			this.listaViewBackground.add(button);
			this.casillasCaracteresEnBlanco.add(new CasillaCaracter(button,caracter, caracter));
		}
	}
	
	/**
	 * Stacks each column downward from the same top Y using the common height. Example: top 100,
	 * height 60, margin M puts row 0 at 100 and row 1 at 160+M. Because all three columns use the
	 * same steps, slot i sits level with right-hand option i.
	 */
	private void establecerAlturaCasillas(){
		
		int yBoton = relacionarElementoPalabras.getPosicionYBoton();
		
		for (CasillaCaracter c : this.casillasCaracteresOpcionesA){
			RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)
					c.getImage().getLayoutParams();
			rlparams.height = this.alturaMaximaCasillas;
			rlparams.topMargin = yBoton;
			rlparams.leftMargin = this.relacionarElementoPalabras.getPosicionXBotonA();
			rlparams.width = this.relacionarElementoPalabras.getTamanoAnchoBoton();
			c.getImage().setLayoutParams(rlparams);
			c.getImage().requestLayout();
			EfectosImagen.aparecederPorAbajo(c.getImage(), this.getScreenHeight());
			yBoton = yBoton + this.alturaMaximaCasillas + RelacionarElementoPalabras.MARGEN_BOTON;
		}
		
		yBoton = relacionarElementoPalabras.getPosicionYBoton();
		
		for (CasillaCaracter c : this.casillasCaracteresEnBlanco){
			RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)
					c.getImage().getLayoutParams();
			rlparams.height = this.alturaMaximaCasillas;
			rlparams.topMargin = yBoton;
			rlparams.leftMargin = this.relacionarElementoPalabras.getPosicionXCasillaEnBlanco();
			rlparams.width = this.relacionarElementoPalabras.getTamanoAnchoBoton();
			c.getImage().setLayoutParams(rlparams);
			c.getImage().requestLayout();
			EfectosImagen.aparecederPorAbajo(c.getImage(), this.getScreenHeight());
			//Genera línea
			int coordenadaIxStartLine= this.relacionarElementoPalabras.getPosicionXCasillaEnBlanco()+this.relacionarElementoPalabras.getTamanoAnchoBoton();
			int coordenadaIyStartLine= this.alturaMaximaCasillas/2+yBoton;
			int coordenadaFxEndLine= this.relacionarElementoPalabras.getPosicionXBotonB()+1;
			int coordenadaFyEndLine= this.alturaMaximaCasillas/2+yBoton;
			this.lineas.add(new Linea(coordenadaIxStartLine,coordenadaIyStartLine, coordenadaFxEndLine, coordenadaFyEndLine));
			yBoton = yBoton + this.alturaMaximaCasillas + RelacionarElementoPalabras.MARGEN_BOTON;
		}
		
		yBoton = relacionarElementoPalabras.getPosicionYBoton();
		
		for (CasillaCaracter c : this.casillasCaracteresOpcionesB){
			RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)
					c.getImage().getLayoutParams();
			rlparams.height = this.alturaMaximaCasillas;
			rlparams.topMargin = yBoton;
			rlparams.leftMargin = this.relacionarElementoPalabras.getPosicionXBotonB();
			rlparams.width = this.relacionarElementoPalabras.getTamanoAnchoBoton();
			c.getImage().setLayoutParams(rlparams);
			c.getImage().requestLayout();
			EfectosImagen.aparecederPorAbajo(c.getImage(), this.getScreenHeight());
			yBoton = yBoton + this.alturaMaximaCasillas + RelacionarElementoPalabras.MARGEN_BOTON;
		}
	}
	
	
	/**
	 * Any press starts a drag of the whole left-hand button, even when the touch lands on one of
	 * its inner character images.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				View viewMobible = getViewMobible(view);
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						viewMobible);
				// The button itself is passed as local state, which DragEvent.getLocalState hands
				// back to the drop target. The ClipData is empty because nothing is read from it.
				viewMobible.startDrag(data, shadowBuilder, viewMobible, 0);
				return true;
			} else {
				// Returning false lets moves and releases go to other handlers; only the press is
				// consumed.
				return false;
			}
		}
		
		public View getViewMobible (View view){
			// The tag is the position in casillasCaracteresOpcionesA written by
			// generarBotonesOpcionesA. A non-numeric or missing tag throws
			// NumberFormatException.
			int x = Integer.parseInt((String)view.getTag());
			return casillasCaracteresOpcionesA.get(x).getImage();
		}
		
	}

	/**
	 * Attached to every slot. Only a drop triggers any work, and it is checked in comprobar.
	 */
	class MyDragListener implements View.OnDragListener {
		Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View targetView, DragEvent event) {

			int action = event.getAction();
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:

				break;
			case DragEvent.ACTION_DRAG_ENTERED:

				break;
			case DragEvent.ACTION_DRAG_EXITED:

				break;
			case DragEvent.ACTION_DROP:
				View view = (View) event.getLocalState();
				if (view != null) {
					comprobar(view, targetView);
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:

				break;
			default:
				break;
			}
			// Returning true on ACTION_DRAG_STARTED is what lets the slot receive the later
			// ACTION_DROP for this drag.
			return true;
		}
	}
	
	/**
	 * Lowering the counter undoes the increment that cargarPregunta applies, so the same question
	 * is shown again rather than the next one.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cargarDatosIntent();
		if (savedInstanceState != null){
			if (this.examen.getNumeroPreguntaActual()>0) this.examen.disminuirNumeroPregunta();
			// The header is sized from its width, so the question waits for the first layout.
			this.stackEncabezadoPregunta.post(new Runnable(){
				public void run() {
					cargarPregunta();
				}});
		}
	}

	/**
	 * Plays the wrong-answer sound, then shows the game-over panel with a false result about 2
	 * seconds later. The panel is posted back to the UI thread because it touches views.
	 */
	public void cuerpoCentralRelativeLayout() {
		if(reproducirSonido) soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1f);
		Thread espera = new Thread() {
			@Override
			public void run() {
				try {
					synchronized (this) {
						// Waits on the thread object itself, which nothing here notifies, so it
						// acts as a 2-second timeout. If interrupted, the trace is printed and the
						// panel is never shown.
						wait(2000);
						runOnUiThread(new Runnable() {
							public void run() {
								PanelesLayout.finalizarJuego(MyRelacionarElementosPalabrasActivity.this,MyRelacionarElementosPalabrasActivity.this,false);
							}
						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		espera.start();
	}
	
	/**
	 * Both tags are list indexes: the left button's tag points into casillasCaracteresOpcionesA
	 * and the slot's into casillasCaracteresEnBlanco.
	 */
	private void comprobar(View viewMobible, View targetView){
		if (viewMobible != null && targetView != null){
			int posMovible = Integer.parseInt((String)viewMobible.getTag());
			String caracterMovible = this.casillasCaracteresOpcionesA.get(posMovible).getCaracter();
			int posDestino = Integer.parseInt((String)targetView.getTag());
			boolean acertado = this.casillasCaracteresEnBlanco.get(posDestino).isAcertado();
			String caracterDestino = this.casillasCaracteresEnBlanco.get(posDestino).getCaracter();
			// A drop on a slot that is already filled is ignored, with no sound and no failure
			// recorded.
			if (!acertado){
				// Matching ignores case. The left text is taken as written, while the slot text
				// was trimmed when the slot was made.
				if (caracterMovible.toUpperCase().equals(caracterDestino.toUpperCase())){
					casillaAcertada(viewMobible, targetView, posMovible, posDestino);
					if(reproducirSonido) soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1f);
					// Example: with 4 slots, the fourth correct drop brings the count to 4 and
					// completes the question.
					if (this.numeroRespuestasCorrectas==this.casillasCaracteresEnBlanco.size()){
						// A question counts as correct only if no wrong drop was recorded for it
						// earlier.
						if (!this.examen.isFallo(this.examen.getNumeroPreguntaActual()))this.examen.addPreguntaAcertada(this.examen.getNumeroPreguntaActual());
						this.publicarPersonajeFeliz(5);
						this.actualizarPreguntasAcertadasFalladas();
						// This zero-distance translation serves only as a 1-second timer. Its end
						// loads the next question after the highlight has played.
						TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f,0.0f, 0.0f);
						animation.setDuration(1000);
						animation.setAnimationListener(new Animation.AnimationListener() {
						    @Override
						    public void onAnimationStart(Animation arg0) {}
						    @Override
						    public void onAnimationRepeat(Animation arg0) {}
						    @Override
						    public void onAnimationEnd(Animation arg0) {
						    	//PASA A LA SIGUIENTE PREGUNTA.
								cargarPregunta();
						    }
						});		
						// false means each animation in the set keeps its own interpolator.
						// Starting the set replaces the highlight that casillaAcertada started on
						// the same slot.
						AnimationSet set = new AnimationSet(false);
						set.addAnimation(animation);
						set.addAnimation(EfectosImagen.resaltarCasillaAcertada(targetView));
						targetView.startAnimation(set);	
					} else {
						this.publicarPersonajeFeliz(1);
					}

				} else {
					if(reproducirSonido) soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1f);
					// Only the first wrong drop in a question records a failure; later ones still
					// play the sound and show the sad characters.
					if (!this.examen.isFallo(this.examen.getNumeroPreguntaActual()))this.examen.addPreguntaFallada(this.examen.getNumeroPreguntaActual());
					this.actualizarPreguntasAcertadasFalladas();
					this.publicarPersonajesTriste();
				}
			}
		}
	}

	/**
	 * The dropped button is removed from the layout, so it cannot be dragged again. The slot then
	 * shows either the option text or the explanation for that slot.
	 */
	private void casillaAcertada (View viewMobible, View targetView, int posMovible, int posDestino){
		CasillaCaracter casillaCaracter = this.casillasCaracteresEnBlanco.get(posDestino);
		casillaCaracter.setAcertado();
		this.cuerpoCentralRelativeLayout.removeView(viewMobible);
		if (this.relacionarElementoPalabras.getExplicaciones().size() == 0){
			String caracterMovible = this.casillasCaracteresOpcionesA.get(posMovible).getCaracter();
			this.utilidadesImagenesCaracterBotonesA.
				mostrarCadenasConImagenesCaracter((LinearLayout)targetView, caracterMovible, null);
		} else {
			String explicacion = this.relacionarElementoPalabras.getExplicacion(posDestino);
			this.utilidadesImagenesCaracterExplicaciones.
				mostrarCadenasConImagenesCaracter((LinearLayout)targetView, explicacion, null);
		}
		// Explanations are drawn at double width, so the slot is widened to match.
		if (this.relacionarElementoPalabras.getExplicaciones().size() != 0){
			RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams)
					targetView.getLayoutParams();
			rlparams.width = this.relacionarElementoPalabras.getTamanoAnchoBoton()*2;
			targetView.setLayoutParams(rlparams);
			targetView.requestLayout();
		}
		targetView.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
		// Bringing the slot to the front keeps it above the line views, which were added later.
		targetView.bringToFront();
		targetView.startAnimation(EfectosImagen.resaltarCasillaAcertada(targetView));
		// comprobar compares this count with the number of slots right after this call.
		this.numeroRespuestasCorrectas++;
	}
	
	/**
	 * Each line is its own view covering the whole screen from the top-left corner. This lets the
	 * segment's screen coordinates be used as drawing coordinates directly.
	 */
	private void generarLineas(){
		LineaDibujada linea;
		// A single params object is shared by every line view, since they all have the same size
		// and position.
		RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rlparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rlparams.leftMargin = 0;
		rlparams.topMargin = 0;
		rlparams.width = anchoPantalla;
		rlparams.height = altoPantalla;
		for (int x=0; x<this.lineas.size();x++){
			linea = new LineaDibujada(this,this.lineas.get(x));
			linea.setLayoutParams(rlparams);
			linea.setColor(Color.RED);
			linea.setStrokeWidth(10);
			this.listaViewBackground.add(linea);
			this.cuerpoCentralRelativeLayout.addView(linea);
			EfectosImagen.aparecederPorAbajo(linea, this.getScreenHeight());
		}
	}
}
