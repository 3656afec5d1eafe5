/*
 * Runs a word-marking game screen where the player taps word or image tiles, laid out in up to
 * four lines, to find the ones MarcacionDePalabras counts as solutions. onCreate binds the layout
 * views and shows a welcome panel whose button loads the first question. cargarPregunta rebuilds
 * the question header, the countdown and the tiles for the current 1-based question number in the
 * inherited examen. Each tile tap goes through esSolucion and comprobarRespuesta, which update
 * examen, the tile borders and the remaining-count display. When every solution of a question is
 * found, publicarMensajeCorrecto waits about 1.5 seconds off the UI thread and then advances to
 * the next question on the UI thread.
 */
package com.base.juegocuentos.activity.juegos;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.MarcacionDePalabras;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyMarcacionDePalabrasActivity extends MyJuegoActivity
{
	/**
	 * Split lines and solution tracking for the current question; replaced by cargarPregunta each
	 * time a question loads and read by every click handler.
	 */
	private MarcacionDePalabras marcacionDePalabras;

	/**
	 * Holds the four line rows; made visible and given the white background each time a question
	 * loads.
	 */
	private LinearLayout stackPanelCasillasPalabras;
	private LinearLayout barraTitulo;
	private LinearLayout barraPregunta01;	
	private LinearLayout linearLayoutCuentaAtras;

	/**
	 * Rows filled by generarCasillasDePalabras; vaciarPantalla empties them before each question
	 * so tiles never pile up across questions.
	 */
	private LinearLayout stackPanelFrase01;
	private LinearLayout stackPanelFrase02;
	private LinearLayout stackPanelFrase03;
	private LinearLayout stackPanelFrase04;
	
	/**
	 * Size passed when fitting the characters into the title bar, a fifth of the screen width
	 * (1080 px gives 216).
	 */
	private int tamanoPersonaje;

	/**
	 * A seventh of the screen width (1080 px gives 154, integer division); tamanoBoton is reset to
	 * it per question, and the question image side is twice tamanoBoton.
	 */
	private int tamanoBotonPorDefecto;
	private int tamanoBoton;
	/**
	 * Inner tile views for the current question; each correctly marked tile is removed, so the
	 * list keeps only tiles not yet found. Recreated per question.
	 */
	private List<LinearLayout> casillasPalabras;
	
	/**
	 * Character-image renderer built per question before any tile is generated; comprobarRespuesta
	 * reuses it to draw explanation text inside a solved tile.
	 */
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterTermino;

	/**
	 * Views are looked up only after setContentView, or findViewById finds nothing. The question
	 * counter is reset to 0 here and raised to 1 only on a fresh start, so the first
	 * cargarPregunta reads listaPreguntas index 0; when the activity is recreated,
	 * onRestoreInstanceState loads the question instead.
	 */
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> personajesElegidos) {
		super.onCreate(savedInstanceState, parametrosApp, personajesElegidos, this, this);
		setContentView(R.layout.activity_marcacion_de_palabras);		
        
		stackPanelCasillasPalabras = (LinearLayout)findViewById(R.id.stackPanelCasillasPalabras);
		barraTitulo = (LinearLayout)findViewById(R.id.barraTitulo);
		barraPregunta01 = (LinearLayout)findViewById(R.id.barraPregunta01);
		linearLayoutCuentaAtras = (LinearLayout) findViewById(R.id.linearLayoutCuentaAtras);		

		stackPanelFrase01 = (LinearLayout)findViewById(R.id.stackPanelFrase01);
		stackPanelFrase02 = (LinearLayout)findViewById(R.id.stackPanelFrase02);
		stackPanelFrase03 = (LinearLayout)findViewById(R.id.stackPanelFrase03);
		stackPanelFrase04 = (LinearLayout)findViewById(R.id.stackPanelFrase04);
		
		
		tamanoBotonPorDefecto = this.anchoPantalla / 7;
		
        cargarDatosIntent();
        
		setParametrosJuego();

        this.examen.setNumeroPreguntaActual(0);
		this.examen.reiniciarPreguntasAcertadasFalladas();
		
		tamanoPersonaje = this.anchoPantalla / 5;
        
        if (savedInstanceState == null) {		
				
	        
	        // On a fresh start the first question is drawn only from this handler: it fits and
	        // shows the characters, then calls cargarPregunta.
	        View.OnClickListener listenerComenzar = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					ajustarTamanoPersonajesAlView(barraTitulo, tamanoPersonaje);
					
					modificarVisibilidadPersonajes(View.VISIBLE);
					
					cargarPregunta();
				}
			};
	        
	        isOrientationPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? true : false;

	        int idImagenIcono = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
	        PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), isOrientationPortrait, this.anchoPantalla, this.altoPantalla, idImagenIcono, listenerComenzar);
	        
	        // Moves the counter from 0 to 1 while the welcome panel is still showing, so the start
	        // button loads question 1.
	        this.examen.aumentarNumeroPregunta();
        }
    }
	
	/**
	 * Runs on every focus change, gain or loss. It hides the characters each time. The stars are
	 * published only once, guarded by the flag. The difficulty instructions are posted again on
	 * every call when the setting is on.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {		
		super.onWindowFocusChanged(hasFocus);
		
		modificarVisibilidadPersonajes(View.INVISIBLE);
		
        if (!estanPublicadasLasEstrellasAencontrar) {
	        publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), examen.getNumeroPreguntasAfallarParaSuspender());
	        estanPublicadasLasEstrellasAencontrar = true;
        }
        
        if (this.parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()) {
        	int margenLeft = this.anchoPantalla / 10;
        	
        	panelInstrucciones.publicarInstrucciones(margenLeft, this.anchoPantalla / 15, this.capaContenido, getString(R.string.InstruccionesEscogeNivelDeDificultad), 3);
    	}
	}
	
	@Override
	public void onResume() {
		super.onResume();		
	}
    
    /**
     * reiniciarPantalla always runs first. A question number past the total ends the exam: with 10
     * questions, number 11 gives 10 - 11 = -1 and terminar is called, while number 10 gives 0 and
     * loads list index 9. The second isTerminado check is read again after that, so a finished
     * exam draws nothing.
     */
    private void cargarPregunta() {
        reiniciarPantalla();

        if (!examen.isTerminado())
	    {
	        if (examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual() < 0) {
	            terminar();
	        }
	    }
        
        if (!examen.isTerminado())
        {
        	vaciarPantalla();
        	
        	// Question numbers are 1-based, hence the minus one into the list.
        	pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
        	marcacionDePalabras = new MarcacionDePalabras(pregunta, this.anchoPantalla);
        	
        	tamanoBoton = tamanoBotonPorDefecto;      	
        	
        	// Sized by the lines, not the words, so that a whole line of tiles fits the width.
        	utilidadesImagenesCaracterTermino = new UtilidadesImagenesCaracter(this, Arrays.asList(marcacionDePalabras.getFrase01(), marcacionDePalabras.getFrase02(), marcacionDePalabras.getFrase03(), marcacionDePalabras.getFrase04()), this.anchoPantalla - 50, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE, true, false);
            
            setDimensionesPantalla();
                        
    		setBarraTitulo(fichaMapa, examen, tema);
            
            generarEncabezadoPregunta();
                        
			// Must follow the creation of marcacionDePalabras, since the countdown reads its
			// remaining count and margin.
			imprimirCuentaAtras();

        	
            stackPanelCasillasPalabras.setVisibility(View.VISIBLE);
            
            stackPanelCasillasPalabras.setBackgroundResource(R.drawable.botton_blanco);
        	
        	// A fresh list per question, so tiles from the previous question are no longer
        	// tracked.
        	casillasPalabras = new ArrayList<LinearLayout>();
            
        	// A line with no words hides its row (GONE), so empty lines take no space.
        	generarCasillasDePalabras(stackPanelFrase01, marcacionDePalabras.getPalabras01());
        	generarCasillasDePalabras(stackPanelFrase02, marcacionDePalabras.getPalabras02());
        	generarCasillasDePalabras(stackPanelFrase03, marcacionDePalabras.getPalabras03());
        	generarCasillasDePalabras(stackPanelFrase04, marcacionDePalabras.getPalabras04());
        }
    }
    
    /**
     * Clears only the four tile rows; the header and countdown are cleared by their own builders.
     */
    private void vaciarPantalla() {
    	stackPanelFrase01.removeAllViews();
    	stackPanelFrase02.removeAllViews();
    	stackPanelFrase03.removeAllViews();
    	stackPanelFrase04.removeAllViews();
    }
    
    private void generarEncabezadoPregunta() {
    	barraPregunta01.removeAllViews();    	    	
    	setBarraTextpregunta01(pregunta.getPregunta().toUpperCase());
    }
    
    /**
     * Shows the question either as a drawable label whose name comes from the text, or as
     * character images. If the question names an image that exists, it is placed by
     * getOrientacionImagenRespectoAlaPregunta: 1 puts text then image side by side, 2 puts image
     * then text, 4 stacks text above image, and 3 stacks image above text.
     */
    private void setBarraTextpregunta01(String textopregunta) {
        	        	
    	barraPregunta01.setBackgroundResource(R.drawable.botton_blanco);
    	
    	// Doubles as the side of the square question image; with tamanoBoton 154 it is 308.
    	int margen = tamanoBoton * 2;
    	
        ImageView imagenPregunta = null;
		
		// An empty image name means the question has no image. A name whose drawable is missing is
		// only logged, and the question is shown as if it had none.
		if (!pregunta.getImagen().equals(""))
		{

			int idImagen = Utilidades.getIdDrawable(MyMarcacionDePalabrasActivity.this, Utilidades.formateaNombreParaFichero(pregunta.getImagen()));
			if (idImagen > 0) {
				imagenPregunta = new ImageView(MyMarcacionDePalabrasActivity.this);
				imagenPregunta.setImageResource(idImagen);
			}
			else {
				System.out.println("Hay una imagen que falta");
			}
		}
		
        // Integer division comes first: 1080 px gives 1080 / 100 = 10, times 68 = 680, not 734.
        int anchoLayoutPadre = anchoPantalla / 100 * 68;
        int anchoLayoutHijo = anchoLayoutPadre;
        if (imagenPregunta != null)
        	if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1 ||
                	parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2)
        {
        		// Side-by-side placements leave room for the image and a 25 px gap: 680 - 308 - 25
        		// = 347.
        		anchoLayoutHijo = anchoLayoutPadre - margen - 25;
        }

        LinearLayout contenedorTextoPregunta = new LinearLayout(this);
        contenedorTextoPregunta.setOrientation(LinearLayout.HORIZONTAL);
                
        // When a drawable matches the label name for the text, it is shown as a button background
        // sized width by width / 8 (680 gives 85). The bar's white background is then cleared so
        // only the label shows.
        int idLabel = Utilidades.getIdDrawable(this, Utilidades.getNombreRotuloImagen(textopregunta));
		if (idLabel > 0) {
            
            LinearLayout.LayoutParams thisParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            thisParams.gravity = Gravity.CENTER_HORIZONTAL;
            
            thisParams.width = anchoLayoutHijo;
            thisParams.height = thisParams.width / 8;
             

       		Button botonPregunta01 = new Button(this);
       		botonPregunta01.setGravity(Gravity.CENTER_HORIZONTAL);
       		botonPregunta01.setText("");
       		botonPregunta01.setBackgroundResource(idLabel);
       		
       		contenedorTextoPregunta.addView(botonPregunta01, thisParams);
       		
            barraPregunta01.setBackgroundResource(0);
		}
		else {
			// Otherwise the text is drawn with character images, fitted to the width left for
			// text.
			UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, Arrays.asList(new String[] {textopregunta}), anchoLayoutHijo, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE, false);
	        utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(contenedorTextoPregunta, textopregunta, null);
		}
		
		LinearLayout.LayoutParams contenedorTextoPreguntaParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contenedorTextoPreguntaParams.gravity = Gravity.CENTER;
		
        // Layout for the image, a square of side margen; it is applied again to the image after it
        // is added.
        LinearLayout.LayoutParams thisParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        thisParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        thisParams.width = margen;
        thisParams.height = margen;
        
        if (imagenPregunta != null)        	
        {
        	if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1)
		    {
		    	this.barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);
		    	
		    	contenedorTextoPreguntaParams.width = anchoLayoutHijo;
        		this.barraPregunta01.addView(contenedorTextoPregunta, contenedorTextoPreguntaParams);
		    	
		    	this.barraPregunta01.addView(imagenPregunta, thisParams);
		    }
		    else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2)
	        {
		    	this.barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);
		    	
		    	contenedorTextoPreguntaParams.width = anchoLayoutHijo;
		    	this.barraPregunta01.addView(imagenPregunta, thisParams);
		    	this.barraPregunta01.addView(contenedorTextoPregunta, contenedorTextoPreguntaParams);
	        }
		    else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 4)
	        {
		    	this.barraPregunta01.setOrientation(LinearLayout.VERTICAL);
		    	thisParams.gravity = Gravity.CENTER;
		
			    this.barraPregunta01.addView(contenedorTextoPregunta, contenedorTextoPreguntaParams);
			    this.barraPregunta01.addView(imagenPregunta, thisParams);
	        }
		    else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 3)
		    {
		    	this.barraPregunta01.setOrientation(LinearLayout.VERTICAL);
		    	thisParams.gravity = Gravity.CENTER;
		    	
			    this.barraPregunta01.addView(imagenPregunta, thisParams);
			    this.barraPregunta01.addView(contenedorTextoPregunta, contenedorTextoPreguntaParams);
		    }
		
		    imagenPregunta.setLayoutParams(thisParams);
		    imagenPregunta.requestLayout();
        }
		else {
			// Without an image the text gets 30 px above and below.
			contenedorTextoPreguntaParams.setMargins(0, 30, 0, 30);
			
			this.barraPregunta01.addView(contenedorTextoPregunta, contenedorTextoPreguntaParams);
		}
    }
    
    /**
     * Builds one tile per non-blank word. Each tile is an outer border view and an inner content
     * view. Blank entries are skipped but still counted, so tags keep list positions: ["el", " ",
     * "gato"] gives tags "0" and "2". Each listener captures its own word for esSolucion.
     */
    private void generarCasillasDePalabras(LinearLayout stackPanelPalabras, final List<String> listaPalabras) {
		if (listaPalabras.size() > 0) {
 			int contador = 0;
 			
			stackPanelPalabras.setVisibility(View.VISIBLE);
			
			String palabra;
			while (contador < listaPalabras.size()) {
				palabra = listaPalabras.get(contador);
				
                if (!palabra.trim().equals(""))
                {
                	final String identificadorPalabra = "" + contador;
	                final String termino = palabra;
                
	                // The outer view carries the right or wrong border background, and the inner
	                // view carries the content and the click.
	                final LinearLayout LLayoutBordeRespuesta = new LinearLayout(MyMarcacionDePalabrasActivity.this);
	                final LinearLayout linearLayoutRespuesta = new LinearLayout(MyMarcacionDePalabrasActivity.this);
	                // Adding the inner view to a LinearLayout first is what makes the later casts
	                // of getLayoutParams to LinearLayout.LayoutParams valid.
	                LLayoutBordeRespuesta.addView(linearLayoutRespuesta);
	                linearLayoutRespuesta.setTag(identificadorPalabra);

	                linearLayoutRespuesta.bringToFront();
	                
	                View.OnClickListener listener = new View.OnClickListener() {
		 				@Override
                    	public void onClick(View view) {
                    		esSolucion(LLayoutBordeRespuesta, linearLayoutRespuesta, termino);
                    	}
	                };

	                linearLayoutRespuesta.setOnClickListener(listener);
	                
	                // Words containing "imagen_" name a drawable and are shown as square picture
	                // tiles instead of text.
	                if (termino.contains("imagen_")) {
	       		 		
	       		 		LLayoutBordeRespuesta.setPadding(
	       		 				18, 18, 18, 18
	       		 				);
	       		 			       		 		
	       		 		int identificadorImagen = Utilidades.getImagen(this, termino);
	       		 		if (identificadorImagen > 0) { 
	       		 			linearLayoutRespuesta.setBackgroundResource(identificadorImagen);
	       		 		}
	       		 		else {
	       		 			System.out.println("Falta la imagen: " + termino);
	                 	}
	
	    			    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayoutRespuesta.getLayoutParams(); 
	    	       	    // Splits the width minus 10 among MAXIMO_IMAGENES_POR_LINEA tiles, minus
	    	       	    // 36 for the 18 px padding on each side. If that constant were 4 on a 1080
	    	       	    // px screen: 1070 / 4 = 267, minus 36 = 231 px square.
	    	       	    params.width = ((getScreenWidth() - 10) / MarcacionDePalabras.MAXIMO_IMAGENES_POR_LINEA) - 36;
	    	       	    params.height = params.width;
	    	       	    
	    	       	    linearLayoutRespuesta.setLayoutParams(params);
	    	       	    linearLayoutRespuesta.requestLayout();
	       		 	}
	               	else {
		                LLayoutBordeRespuesta.setPadding(5, 5, 5, 5);
		                
		                // The listener is passed on as well, so taps on the drawn characters also
		                // count as taps on the tile.
		                utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter(linearLayoutRespuesta, termino, listener);
		                
		                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayoutRespuesta.getLayoutParams(); 
			            
		                // Text tiles take the height and width the renderer computes for this
		                // word.
		                params.height = utilidadesImagenesCaracterTermino.getAlturaCasilla(termino);
		                params.width = utilidadesImagenesCaracterTermino.getAnchoCasilla(termino);
		       	    	       	    	
    	       	    	linearLayoutRespuesta.setLayoutParams(params);
    	       	    	linearLayoutRespuesta.requestLayout();
					}
                    
                    stackPanelPalabras.addView(LLayoutBordeRespuesta);
                    
                    listaViewBackground.add(LLayoutBordeRespuesta);
                    
              		casillasPalabras.add(linearLayoutRespuesta);
                    
                }
                
				contador++;
            }
			
        }
        else {
        	// A line with no words hides its row.
        	stackPanelPalabras.setVisibility(View.GONE);
        }
    }
	
    /**
     * Shows the number of solutions still to find. The last argument stays true until the first
     * word is marked.
     */
    private void imprimirCuentaAtras()
    {
    	imprimirCuentaAtras(linearLayoutCuentaAtras, marcacionDePalabras.getNumeroCasillasQueQuedaPorAcertar(), marcacionDePalabras.getMargenLateralConjuntoCasillas(), !marcacionDePalabras.haMarcadoAlgunaPalabra(), UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MEDIANO);
    }
    

	/**
	 * Reloads the data and redraws the current question, since onCreate skips question setup when
	 * state is restored. Stepping back and then forward keeps the number: 3 goes to 2 and back to
	 * 3. A number of 0 ends at 1, so the first question loads.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		cargarDatosIntent();
		
		if (savedInstanceState != null) {
			if (examen.isTerminado()) {
				terminar();
			}else {
				if (examen.getNumeroPreguntaActual() > 0) {
					examen.disminuirNumeroPregunta();
				}
			}
			
			examen.aumentarNumeroPregunta();
			cargarPregunta();
		}
	}

    /**
     * Ignores taps on words already found and on questions already fully answered. Every other tap
     * is animated, checked and recorded in examen. The countdown is redrawn on every tap, even an
     * ignored one.
     */
    private void esSolucion(final LinearLayout LLayoutBordeRespuesta, final LinearLayout linearLayoutRespuesta, String termino)
    {        	
    	if (!marcacionDePalabras.isPalabraYaAcertada(termino) && !examen.isPreguntaYaContestadaBien(examen.getNumeroPreguntaActual())) {
    		EfectosImagen.efectoVistaMiniAumentada(linearLayoutRespuesta);

    		comprobarRespuesta(termino, LLayoutBordeRespuesta, linearLayoutRespuesta);
    		
			examen.setRespuesta(pregunta.getIdPregunta(), termino, false);
    	}
    	imprimirCuentaAtras();
    }
    
	/**
	 * On a right word the tile leaves casillasPalabras, may show its explanation text or image,
	 * and gets the success border. When the last solution is found, the question counts as correct
	 * only if no wrong tap was recorded for it. On a wrong word the question is marked failed once
	 * and input is re-enabled.
	 */
	private void comprobarRespuesta(String palabraSeleccionada, LinearLayout LLayoutBordeRespuesta, LinearLayout linearLayoutRespuesta)
	{
		if (marcacionDePalabras.isSolucion(palabraSeleccionada))
		{
			if (reproducirSonido)
	        {
	            soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1);
	        }
			
			casillasPalabras.remove(linearLayoutRespuesta);
					
			String textoExplicacion = marcacionDePalabras.getExplicacion(palabraSeleccionada);
			if (!textoExplicacion.equals("")) {
				linearLayoutRespuesta.removeAllViews();
				
				if (textoExplicacion.contains("imagen_")) {
		       		 	int identificadorImagen = Utilidades.getImagen(MyMarcacionDePalabrasActivity.this, textoExplicacion);
		       		 	linearLayoutRespuesta.setBackgroundResource(identificadorImagen);
		       	}
		       	else {
					utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter(linearLayoutRespuesta, textoExplicacion, null);					
		       	}
			}
					
			
			LLayoutBordeRespuesta.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
			
			// Only when every solution has been found does the screen lock and the advance get
			// scheduled; before that, each right word just changes its tile.
			if (marcacionDePalabras.estanTodasLasSolucionesContestadas())
			{
				examen.addPreguntaYaContestadaBien(examen.getNumeroPreguntaActual());
				// Input stays disabled until the next question loads.
				setEnabledElements(false);
				
				publicarMensajeCorrecto(linearLayoutRespuesta);

	    		if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
					examen.addPreguntaAcertada(examen.getNumeroPreguntaActual());								
					
					publicarPersonajeFeliz(2);
	    		}
				
				actualizarPreguntasAcertadasFalladas();
			}
			
		}
		else
		{
			if (reproducirSonido)
	        {
	            soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1);
            }
			
			LLayoutBordeRespuesta.setBackgroundResource(R.drawable.botton_fallo_sin_margen);
			
			if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
				examen.addPreguntaFallada(examen.getNumeroPreguntaActual());
        	}
			
			setEnabledElements(true);
			
			actualizarPreguntasAcertadasFalladas();
			
			publicarPersonajesTriste();
		}
		
		// Setting a background resource can replace a view's padding with the drawable's own, so
		// picture tiles get their 18 px padding back after the border changes.
		if (palabraSeleccionada.contains("imagen_")) {
       		LLayoutBordeRespuesta.setPadding(18, 18, 18, 18);
       	}
	}
	
	/**
	 * Two chained background threads use wait on their own monitor as a delay: 1000 ms, then 500
	 * ms more, then the UI thread advances the question. All view changes go through
	 * runOnUiThread, because views may only be touched on the UI thread.
	 */
	private void publicarMensajeCorrecto(final LinearLayout linearLayoutRespuesta) {
		new Thread() {
			public void run() {
				try{
					 synchronized (this) {
						 wait(1000);
						 MyMarcacionDePalabrasActivity.this.runOnUiThread(new Runnable() {
							 @Override
							 public void run() {
								new Thread() {
									public void run() {
										try{
											 synchronized (this){
												 wait(500);
												 MyMarcacionDePalabrasActivity.this.runOnUiThread(new Runnable() {
												 @Override
												 public void run() {
													 // Past the last question, cargarPregunta calls
													 // terminar. Input is re-enabled only while the exam
													 // continues, undoing the lock set when the question
													 // was completed.
													 examen.aumentarNumeroPregunta();
													 cargarPregunta();												    	
												     if (!examen.isTerminado()) {
												    	 setEnabledElements(true);
												     }
											   }	
										  });
									  }
								 }catch(InterruptedException e){
										e.printStackTrace();
								 }
							  }
						   }.start();
						 }
					});
				  }
				}catch(InterruptedException e){
					 e.printStackTrace();
				}
			}
		}.start();		
	}
}
