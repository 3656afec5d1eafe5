/*
 * Runs one ordering question at a time: the question's shuffled terms appear as cells in one
 * panel, and an equal number of empty target cells appear in another, one per solution entry. The
 * player drags terms onto empty targets. Once every target holds a term, the answer is scored, the
 * result is recorded in examen, and a correct answer starts a two-second timer that builds the
 * next question. Each cell is found by its view tag: "A-n" is index n in casillasCaracteresAMover
 * and "B-n" is index n in casillasCaracteresSolucion. cargarPregunta rebuilds both lists, the
 * shared renderer and the layout for every question.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.Ordenacion;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrdenacionActivity extends MyJuegoActivity {
	

	/**
	 * Target cells, kept in the same order as ordenacion.getListaSolucion() so that
	 * onClickComprobar can compare them by index; an empty caracter means the slot is still free.
	 */
	private List<CasillaCaracter> casillasCaracteresSolucion;
	
	/**
	 * Source cells holding the non-blank shuffled terms; a cell's caracter becomes "" once its
	 * term has been moved out.
	 */
	private List<CasillaCaracter> casillasCaracteresAMover;
	
	private LinearLayout stackPanelCasillasAMover01;

	private LinearLayout stackPanelCasillasSolucion01;
	
	private LinearLayout barraPregunta01;
	
	
	private Ordenacion ordenacion;
	
	/**
	 * Tallest rendered term in the current question, applied to every cell so both rows line up;
	 * it is reset to tamanoBotonPorDefecto for each question.
	 */
	private int alturaMaximaCasillas;

	private LinearLayout barraTitulo;
	
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterTermino;
	
		
	/**
	 * Cell width for the current question, chosen in cargarPregunta before the renderer and the
	 * question header are built from it.
	 */
	private int anchoBoton;
	
	private int tamanoBotonPorDefecto;
	
	private int tamanoPersonaje;
	
	
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> listaPersonajes) {
		
        super.onCreate(savedInstanceState, parametrosApp, listaPersonajes, MyOrdenacionActivity.this, MyOrdenacionActivity.this);

		setContentView(R.layout.activity_ordenacion);
		
		
    	barraTitulo = (LinearLayout)findViewById(R.id.barraTitulo);
    	barraPregunta01 = (LinearLayout)findViewById(R.id.barraPregunta01);
		stackPanelCasillasAMover01 = (LinearLayout)findViewById(R.id.stackPanelCasillasAMover01);
		stackPanelCasillasSolucion01 = (LinearLayout)findViewById(R.id.stackPanelCasillasSolucion01);
		
        // Default cell height and width, for example 1400 / 7 = 200 pixels.
        tamanoBotonPorDefecto = altoPantalla / 7;
		
		   
		cargarDatosIntent();
		
		setParametrosJuego();
		
				
		examen.setNumeroPreguntaActual(0);
		examen.reiniciarPreguntasAcertadasFalladas();
		
		tamanoPersonaje = anchoPantalla / 5;
		
   		
		
		// A fresh start shows the welcome panel; a recreated activity instead rebuilds the
		// question in onRestoreInstanceState.
		if (savedInstanceState == null) {						
		
    		// Only the Comenzar click reveals the characters and builds the first question.
    		View.OnClickListener onClickListenerMessagePreguntaBienvenida = new View.OnClickListener() {
    			
    			public void onClick(View v) {
    				
    		        ajustarTamanoPersonajesAlView(barraTitulo, tamanoPersonaje);
    				
    		        modificarVisibilidadPersonajes(View.VISIBLE);
    		 		
        			cargarPregunta();
        			
    			}
    		};
    		
     	     
    		isOrientationPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    		
    	
    		int idDrawableIcono = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
    		
    		PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), isOrientationPortrait, anchoPantalla, altoPantalla, idDrawableIcono, onClickListenerMessagePreguntaBienvenida);
    		            	
    		
    		// This runs as soon as the panel is shown, before the click; cargarPregunta then uses
    		// the current question number minus one as the list index.
    		examen.aumentarNumeroPregunta();
			
			
		}	
	}	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		// Characters stay hidden until the welcome panel is dismissed and loads the first question.
		if (pregunta == null) modificarVisibilidadPersonajes(View.INVISIBLE);
	
		// The flag keeps the target stars from being published again on later focus changes.
		if (!estanPublicadasLasEstrellasAencontrar) {
			
			publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), examen.getNumeroPreguntasAfallarParaSuspender());
			
			estanPublicadasLasEstrellasAencontrar = true;
			
    	}
		
		if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()) {
			
			panelInstrucciones.publicarInstrucciones(anchoPantalla/10, anchoPantalla/15, capaContenido, getString(R.string.InstruccionesEscogeNivelDeDificultad), 3);
		}
	}
	
	
	@Override
	public void onResume() {
	
		super.onResume();
		
	}
	
	private void cargarPregunta() {
		
		reiniciarPantalla();
		
		// Ends the exam once the current number has passed the question count, for example 11 with
		// 10 questions gives 10 - 11 = -1.
		if (!examen.isTerminado() && examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual() < 0) {
			
			terminar();
		}
		
		// isTerminado is read again after the terminar call rather than reusing the first check.
		if (!examen.isTerminado()) {
			
			// Clears both panels and both cell lists, so the new "A-" and "B-" tags start again at
			// 0.
			vaciarPantalla();
			
			pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual()-1);
			
			ordenacion = new Ordenacion(pregunta);
									
			int tamanoBotonMaximo = getTamanoBotonMaximo();
			
			
			// Long terms get the width computed from the term count, and short ones the default
			// width.
			if (ordenacion.getTamanoMaxCaracteresLinea() >= 5) {
				
				anchoBoton = tamanoBotonMaximo;
			} else {
				
				anchoBoton = tamanoBotonPorDefecto;
			}
			
			// The renderer takes anchoBoton, so it has to be created after the width has been
			// chosen.
			utilidadesImagenesCaracterTermino = new UtilidadesImagenesCaracter(this, ordenacion.getListaDesordenada(), anchoBoton, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO, true, false);
						
						
			setDimensionesPantalla();
			
	        setBarraTitulo(fichaMapa, examen, tema);
			
			generarEncabezadoPregunta();
			
			// Resetting here lets generarBotonesAmover only ever grow the height, and
			// establecerAlturaMaximaCasillas must come after both generators so it covers every
			// cell.
			alturaMaximaCasillas = tamanoBotonPorDefecto;
			
			generarBotonesAmover();
			
			generarBotonesSolucion();
		
			establecerAlturaMaximaCasillas();
			
			// Runs last because it looks up cells in both lists.
			generarCasillasRellenadasPreviamente();
		}
	}
	
	private void vaciarPantalla() {
		
		stackPanelCasillasSolucion01.removeAllViews();
		
		casillasCaracteresSolucion = new ArrayList<CasillaCaracter>();
		
		stackPanelCasillasAMover01.removeAllViews();
		
		casillasCaracteresAMover = new ArrayList<CasillaCaracter>();
		
	}
	
	
	private void generarEncabezadoPregunta() {
				
		barraPregunta01.removeAllViews();
		
		setBarraTextpregunta01(pregunta.getPregunta().toUpperCase());
		
	}
	
	private void setBarraTextpregunta01(String textoPregunta) {
			
		
    	LinearLayout.LayoutParams lParams;
    	
    	// The question image is a square twice the cell width.
    	int dimensionImagen = (anchoBoton*2);
    	
    	ImageView myImage = null;
    	
    	// An image is only shown when the question names one and a drawable resource with that
    	// formatted name exists.
    	if (!pregunta.getImagen().equals("")) {
    		
    		String nombreImagen = Utilidades.formateaNombreParaFichero(pregunta.getImagen());
    		
    		int idDrawableImagenDialogo = Utilidades.getIdDrawable(this, nombreImagen);
    		
    		if (idDrawableImagenDialogo > 0) {
    			
    			myImage = new ImageView(this);
    			
    			myImage.setImageResource(idDrawableImagenDialogo);
    		} else {
    			System.out.println("Hay una imagen que falta");
    		}
    	}
		
    	// Integer division runs first, so a 1080-pixel screen gives 10 * 68 = 680 pixels, not 734.
    	int anchoPaneWithoutImage = (anchoPantalla/100)*68;
    	int anchoPane;
    	
    	// Orientation of the image relative to the question: 1 right, 2 left, 3 above, 4 below
    	if (myImage != null && (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1 || parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2)) {
    		
    		// A side image takes its width plus a 25-pixel gap from the text pane, for example 680
    		// - 400 - 25 = 255.
    		anchoPane = anchoPaneWithoutImage-dimensionImagen-25;
    	} else {
    		
    		anchoPane = anchoPaneWithoutImage;
    	}
    	
    	
		LinearLayout stackPanelPregunta = new LinearLayout(this);
		stackPanelPregunta.setOrientation(LinearLayout.HORIZONTAL);
		int idDrawable = 0;
		
		idDrawable = Utilidades.getIdDrawable(this, Utilidades.getNombreRotuloImagen(textoPregunta));
        
		// A drawable named after the question text replaces the rendered text with an image banner
		// one eighth as tall as it is wide.
		if (idDrawable > 0) {
			
			lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
			lParams.gravity = Gravity.CENTER_HORIZONTAL;
			lParams.width = anchoPane;
			lParams.height = anchoPane/8;
			
		    Button myButton = new Button(this);
		    myButton.setGravity(Gravity.CENTER_HORIZONTAL);
			myButton.setText("");
			myButton.setBackgroundResource(idDrawable); 
			
			stackPanelPregunta.addView(myButton, lParams);
			
			// Removes the bar's own background so the banner image is shown alone.
			barraPregunta01.setBackgroundResource(0);
						
		} else {
			
			// Without a banner, the text is drawn as character images in the large container
			// style, sized to the pane width.
			UtilidadesImagenesCaracter utilidadesImagenesCaracterPregunta = new UtilidadesImagenesCaracter(this, Arrays.asList(textoPregunta), anchoPane, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE, false);
			
			utilidadesImagenesCaracterPregunta.mostrarCadenasConImagenesCaracter(stackPanelPregunta, textoPregunta, null);
		}
		
		
        
		LinearLayout.LayoutParams stackPanelPreguntaLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		stackPanelPreguntaLayoutParams.gravity = Gravity.CENTER;	
		
		LinearLayout.LayoutParams lParamsImagen = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
    	lParamsImagen.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    	lParamsImagen.width = dimensionImagen;
    	lParamsImagen.height = dimensionImagen;
	 	
		// Codes 1 and 2 put the pane and the image side by side in a horizontal bar; codes 3 and 4
		// stack them vertically.
		if (myImage != null) {
					
					
			if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1) {
        		barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);
        		stackPanelPreguntaLayoutParams.width = anchoPane;
        		barraPregunta01.addView(stackPanelPregunta, stackPanelPreguntaLayoutParams);
        		barraPregunta01.addView(myImage, lParamsImagen);
        	} else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2) {
        		barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);
        		stackPanelPreguntaLayoutParams.width = anchoPane;
        		barraPregunta01.addView(myImage, lParamsImagen);
        		barraPregunta01.addView(stackPanelPregunta, stackPanelPreguntaLayoutParams);
        	} else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 4) {
        		barraPregunta01.setOrientation(LinearLayout.VERTICAL);
        		lParamsImagen.gravity = Gravity.CENTER;
        		barraPregunta01.addView(stackPanelPregunta, stackPanelPreguntaLayoutParams);
        		barraPregunta01.addView(myImage, lParamsImagen);
        	} else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 3) {
        		barraPregunta01.setOrientation(LinearLayout.VERTICAL);
        		lParamsImagen.gravity = Gravity.CENTER;
        		barraPregunta01.addView(myImage, lParamsImagen);
        		barraPregunta01.addView(stackPanelPregunta, stackPanelPreguntaLayoutParams);
        	}
			
        	myImage.setLayoutParams(lParamsImagen);
            myImage.requestLayout();
		} else {
			
			// Without an image the text pane gets 30-pixel margins above and below.
			stackPanelPreguntaLayoutParams.setMargins(0, 30, 0, 30);
			barraPregunta01.addView(stackPanelPregunta, stackPanelPreguntaLayoutParams);
		}
				
	}
	

		
	private void generarBotonesAmover() {
		
		// Blank entries get no cell, so the position in the shuffled list and the cell index can
		// differ.
		for (int i=0; i < ordenacion.getListaDesordenada().size(); i++) {
			
			String textoStack = ordenacion.getListaDesordenada().get(i);
			
			if (!textoStack.trim().equals("")) {
			
				// The tag is the cell's index in casillasCaracteresAMover, which skips blank entries.
				String tag = "A-" + casillasCaracteresAMover.size();
				
				LinearLayout button01 = generarBotonTermino(stackPanelCasillasAMover01);
				
				
				button01.setTag(tag);
				
				button01.setOnTouchListener(new MyTouchListener());	
				
				button01.setOnDragListener(new MyDragListener());	
				
				button01.bringToFront();
				
				// The renderer is given its own touch listener and the cell's tag, in addition to
				// the listener set on the cell itself.
				utilidadesImagenesCaracterTermino.setOnTouchListener(new MyTouchListener(), tag);
				
				utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter(button01, textoStack, null);
				
				// Keeps the tallest rendered term so that every cell can later be sized to it.
				if (utilidadesImagenesCaracterTermino.getAlturaCasilla(textoStack) > alturaMaximaCasillas) {
					
					alturaMaximaCasillas = utilidadesImagenesCaracterTermino.getAlturaCasilla(textoStack);
				}
				
				// Text and caracter start out equal; later moves change only caracter.
				casillasCaracteresAMover.add(new CasillaCaracter(button01, textoStack, textoStack));
			}
		}
	}
	
		
	
	
	/**
	 * Each solution entry gets one empty target cell tagged "B-i"; with no entries the panel is
	 * hidden.
	 */
	private void generarBotonesSolucion() {
		
		if (ordenacion.getListaSolucion().size() > 0) {
			
			stackPanelCasillasSolucion01.setVisibility(View.VISIBLE);
			
			for (int i=0; i < ordenacion.getListaSolucion().size(); i++) {
				
				String tag = "B-" + i;
						
				LinearLayout button01 = generarBotonTermino(stackPanelCasillasSolucion01);
				
				button01.setTag(tag);
							
				button01.setOnTouchListener(new MyTouchListener());	
				
				button01.setOnDragListener(new MyDragListener());	
				
				utilidadesImagenesCaracterTermino.setOnTouchListener(new MyTouchListener(), tag);
				
				utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter(button01, "", null);
				
				button01.bringToFront();
										
				// An empty caracter marks the target as free for rellenarCasilla.
				casillasCaracteresSolucion.add(new CasillaCaracter(button01, "", ""));
			}	
		} else {
			
			stackPanelCasillasSolucion01.setVisibility(View.GONE);
		}		
	}
	
	
	/**
	 * Both loops apply the same height and margins, anchoBoton / 20 on each side (210 gives 10),
	 * to source and target cells.
	 */
	private void establecerAlturaMaximaCasillas() {
				
		LinearLayout.LayoutParams lParams;
		
		for (CasillaCaracter casillaCaracter : casillasCaracteresAMover) {
									
			lParams = (LinearLayout.LayoutParams)casillaCaracter.getImage().getLayoutParams();
			lParams.setMargins(anchoBoton/20, anchoBoton/20, anchoBoton/20, anchoBoton/20);
	        lParams.height = alturaMaximaCasillas;
	        lParams.gravity = Gravity.CENTER;
	        casillaCaracter.getImage().setLayoutParams( lParams );
	    	casillaCaracter.getImage().requestLayout();
		}
		
		for (CasillaCaracter casillaCaracter : casillasCaracteresSolucion) {
									
			lParams = (LinearLayout.LayoutParams)casillaCaracter.getImage().getLayoutParams();
			lParams.setMargins(anchoBoton/20, anchoBoton/20, anchoBoton/20, anchoBoton/20);
	        lParams.height = alturaMaximaCasillas;
	        lParams.gravity = Gravity.CENTER;
	        casillaCaracter.getImage().setLayoutParams( lParams );
	    	casillaCaracter.getImage().requestLayout();
		}
	}
	
	
	/**
	 * Builds one white cell at the current width and default height and adds it to the given
	 * panel.
	 */
	private LinearLayout generarBotonTermino(LinearLayout stackPanelContenedor) {
		
		LinearLayout stackPanelTermino = new LinearLayout(this);
		stackPanelTermino.setBackgroundResource(R.drawable.botton_blanco);
        stackPanelTermino.setLayoutParams(new LinearLayout.LayoutParams(anchoBoton, tamanoBotonPorDefecto));
		stackPanelContenedor.addView(stackPanelTermino);
		
    	// The cast holds because LinearLayout params were set before addView.
    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)stackPanelTermino.getLayoutParams();
    	layoutParams.setMargins(anchoBoton/20, anchoBoton/20, anchoBoton/20, anchoBoton/20);
    	layoutParams.width = anchoBoton;
        layoutParams.height = tamanoBotonPorDefecto;
        layoutParams.gravity = Gravity.CENTER;
        
        stackPanelTermino.setLayoutParams( layoutParams );
	 	stackPanelTermino.requestLayout();
	 	
	 	return stackPanelTermino;
	}
	
	
	
	/**
	 * Divides the screen width among the terms plus one spare slot and adds a twentieth, for
	 * example 1400 / (6 + 1) = 200 and 200 + 10 = 210.
	 */
	public int getTamanoBotonMaximo() {
		
		int numeroMaximoBotones = ordenacion.getListaDesordenada().size()+1;
		
		int gapBetweenButtons = numeroMaximoBotones/20;
		
		
		int anchoBoton = anchoPantalla/numeroMaximoBotones;
										
		anchoBoton = anchoBoton + anchoBoton/20;
										
		return anchoBoton;
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		
		super.onRestoreInstanceState(bundle);
		
		// Question data is loaded again before the exam state is used to rebuild the screen.
		cargarDatosIntent();
		
		if (bundle != null) {
		
    		if (examen.isTerminado()) {
    			
    			terminar();
    		} else if (examen.getNumeroPreguntaActual() > 0) {
    			
        		// Decrementing and then incrementing leaves the number unchanged, so the same
        		// question is rebuilt from scratch; at 0 the increment alone moves to question 1.
        		examen.disminuirNumeroPregunta();
   			}
    		
        	examen.aumentarNumeroPregunta();
               
			cargarPregunta();
		}
		 
	}
	
	
	
	/**
	 * Splits a tag such as "B-3" into list "B" and index 3; any prefix other than "A" selects the
	 * target list. A tag outside a list's range throws IndexOutOfBoundsException.
	 */
	public CasillaCaracter getCasilla(String tag) {
		
		String tipoLista = tag.split("-")[0];
		System.out.println("tag: " + tag);
		System.out.println("Lista: " + tipoLista);
		
		int numeroCasilla = Integer.parseInt(tag.split("-")[1]);
		
		if (tipoLista.equals("A")) {
			
			return casillasCaracteresAMover.get(numeroCasilla);
		} else {
			return casillasCaracteresSolucion.get(numeroCasilla);
		}
	}
	

	
	/**
	 * Places the terms the question gives as already solved before the player starts.
	 */
	private void generarCasillasRellenadasPreviamente() {
		
		List<String> listaRelleno = ordenacion.getCasillasRellenadasPreviamente();
		
		for (int i =0; i < listaRelleno.size(); i++) {
			
			int posicionOrigen = ordenacion.getPosicionCasillaOrigen(listaRelleno.get(i));
			int posicionDestino = ordenacion.getPosicionCasillaDestino(listaRelleno.get(i));
			
			CasillaCaracter casillaOrigen = getCasilla("A-" + posicionOrigen);
			
			CasillaCaracter casillaDestino = getCasilla("B-" + posicionDestino);
							
			// rellenarCasilla resets both backgrounds to white, so the hit colour has to be
			// applied after it.
			rellenarCasilla(casillaOrigen, casillaDestino);
			
			// The source cell is already emptied and is also hidden.
			casillaOrigen.getImage().setVisibility(View.GONE);
			
			casillaDestino.getImage().setBackgroundResource(R.drawable.botton_acierto_sin_margen);
			
		}
		
	}
	
	
	/**
	 * Drops arrive here from MyDragListener with the dragged cell and the cell it landed on.
	 */
	private void moverBotones(View vDragged, View vDroped) {
		
		if (vDragged != null && vDroped != null) {
			
			CasillaCaracter casillaOrigen = getCasilla((String)vDragged.getTag());
			CasillaCaracter casillaDestino = getCasilla((String)vDroped.getTag());
			
			rellenarCasilla(casillaOrigen, casillaDestino);
		}
		
		// The check runs after every drop, including refused ones, so once all targets are full
		// each further drop scores the answer again.
		if (estanTodasLasCasillasSolucionRellenas()) {
			
			onClickComprobar(vDroped);
		}
		
	}
	
	/**
	 * Moves a term only onto an empty cell, so a drop onto an occupied cell, or onto the cell it
	 * came from, changes nothing. A source cell that has been emptied can take a term back.
	 */
	private void rellenarCasilla(CasillaCaracter casillaOrigen, CasillaCaracter casillaDestino) {
		
		
		String caracterOrigen = casillaOrigen.getCaracter();
		
		if (casillaDestino.getCaracter().equals("")) {			
			
			((LinearLayout)casillaOrigen.getImage()).removeAllViews();
			casillaOrigen.setCaracter("");
			
			casillaDestino.setCaracter(caracterOrigen);
			
			// The destination is redrawn with its own tag so that a later touch finds it through
			// getCasilla.
			utilidadesImagenesCaracterTermino.setOnTouchListener(new MyTouchListener(), (String)casillaDestino.getImage().getTag());
			utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter((LinearLayout)casillaDestino.getImage(), caracterOrigen, null);
			
			// White backgrounds clear any hit or miss colour left by an earlier check.
			casillaOrigen.getImage().setBackgroundResource(R.drawable.botton_blanco);
			casillaDestino.getImage().setBackgroundResource(R.drawable.botton_blanco);
			
		}
	}
	
	/**
	 * Returns true for an empty target list.
	 */
	public boolean estanTodasLasCasillasSolucionRellenas() {
		
		boolean todasRellenas = true;
		
		for (int i=0; i < casillasCaracteresSolucion.size(); i++) {
			
			if (casillasCaracteresSolucion.get(i).getCaracter().equals("")) {
				
				todasRellenas = false;
			}
		}
		
		return todasRellenas;
	}
	
	
	/**
	 * Colours each target green or red by comparing it with the solution entry at the same index,
	 * then counts the matches.
	 */
	public void onClickComprobar(View view) {
		
		
		int numeroAcertadas = 0;
		
		for (int i=0; i < casillasCaracteresSolucion.size(); i++) {
			
			if (casillasCaracteresSolucion.get(i).getCaracter().equals(ordenacion.getListaSolucion().get(i))) {
				
				casillasCaracteresSolucion.get(i).getImage().setBackgroundResource(R.drawable.botton_acierto_sin_margen);
				
				numeroAcertadas = numeroAcertadas + 1;
			} else {
				casillasCaracteresSolucion.get(i).getImage().setBackgroundResource(R.drawable.botton_fallo_sin_margen);
			}
			
		}
		
		// With no targets, 0 matches equals size 0, so this branch is taken.
		if (numeroAcertadas == casillasCaracteresSolucion.size()) {
			
			// A question already recorded as failed stays failed even when it is later solved.
			if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
				
				examen.addPreguntaAcertada(examen.getNumeroPreguntaActual());
			}
			
			publicarPersonajeFeliz(5);
			
			actualizarPreguntasAcertadasFalladas();
			
			// The question number advances at once, but the next question is only built when the
			// timer below ends.
			examen.aumentarNumeroPregunta();
			
	        // A zero-distance translation lasting 2000 ms acts as a timer: the cell highlights
	        // play, and then onAnimationEnd calls cargarPregunta.
	        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, 0);
	        translate.setDuration(2000);
	               
	        translate.setAnimationListener(new Animation.AnimationListener() {
				
				public void onAnimationStart(Animation animation) {
					
				}
				
				public void onAnimationRepeat(Animation animation) {

				}
				
				public void onAnimationEnd(Animation animation) {

					cargarPregunta();
				}
			});
	        
	        for (CasillaCaracter casilla : casillasCaracteresSolucion) {
	        	
	        	casilla.getImage().startAnimation(EfectosImagen.resaltarCasillaAcertada(casilla.getImage()));
			}
	        
	        barraTitulo.startAnimation(translate);
	        
		} else {
			
			// Repeated wrong checks on the same question record only one failure.
			if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
						
				examen.addPreguntaFallada(examen.getNumeroPreguntaActual());
			}
			
			actualizarPreguntasAcertadasFalladas();
			
			publicarPersonajesTriste();
			
		 }
	}
	
	
	/**
	 * Handles drops on every cell of both panels; the view that receives the drop is the
	 * destination.
	 */
	private final class MyDragListener implements View.OnDragListener {
		
		Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
		
			switch (event.getAction()) {
			
			case DragEvent.ACTION_DROP:
				
				View vDroped = v;
				
				// The local state is the cell view passed to startDrag in MyTouchListener.
				View vDragged = (View) event.getLocalState();
				
				if (vDragged != null) {

					moverBotones(vDragged, vDroped);
				}
				break;
			}
			// Returning true for every action, ACTION_DRAG_STARTED included, keeps the view
			// receiving events up to ACTION_DROP.
			return true;

		}
	};
	
	
	/**
	 * Starts a drag on ACTION_DOWN, but only from a cell that holds a term; touches on empty cells
	 * return false.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		
		public boolean onTouch(View view, MotionEvent motionEvent) {
							
			// The touched view's tag selects the cell, and the cell's own view is dragged, so
			// moverBotones always receives a view carrying that tag.
			String tag = (String) view.getTag();
						
			CasillaCaracter casillaCaracter = getCasilla(tag);
			
			if (!casillaCaracter.getCaracter().equals("")) {
				
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					
					// The clip data stays empty because the dragged view travels in the local
					// state.
					ClipData data = ClipData.newPlainText("", "");
					
					View miVista = casillaCaracter.getImage();
					
					@SuppressWarnings("deprecation")
					View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(miVista);
					
					miVista.startDrag(data, shadowBuilder, miVista, 0);
					
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			} 
		}
	};
	
	
}
