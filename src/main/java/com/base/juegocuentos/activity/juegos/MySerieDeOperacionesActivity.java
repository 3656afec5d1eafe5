package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.Linea;
import com.base.juegocuentos.persistence.LineaDibujada;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.SerieDeOperaciones;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag-and-drop game with a chain of blank answer boxes joined by red lines and an operation shown
 * on each line. The player drags option tiles from up to four panels into the boxes. A question is
 * complete when numeroRespuestasCorrectas equals the number of answer boxes.
 */
public class MySerieDeOperacionesActivity extends MyJuegoActivity
{
	/**
	 * Rebuilt for each question from pregunta and anchoPantalla. It supplies the tile size, box
	 * positions, options and operations.
	 */
	private SerieDeOperaciones serieDeOperaciones;

	/**
	 * Index i here matches index i of getOpcionesTotalesOrdenadas, and each box's tag holds the
	 * same number as a string. comprobar and generarLineas depend on that order.
	 */
	private List<CasillaCaracter> casillasCaracteresRespuesta;
	/**
	 * comprobar and getViewMobible parse a tile's tag as an index into this list.
	 */
	private List<CasillaCaracter> casillasCaracteresAmover;

	//Numero de respuestas corectas en una pregunta
	private int numeroRespuestasCorrectas;

	/**
	 * Both helpers draw at getTamanoBoton and are rebuilt with each question. OpcionesA draws the
	 * tiles and filled boxes, and Operaciones draws the labels on the lines.
	 */
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterOpcionesA;
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterOperaciones;

	//Grosor de linea
	private int GROSOR_LINEA_ROJA = 10;

	//Layout de las operaciones que se mueven para responder a las casillas centrales
	private LinearLayout stackPanelCasillasAMover01,stackPanelCasillasAMover02,
						 stackPanelCasillasAMover03,stackPanelCasillasAMover04;
	
	public void onCreate(Bundle savedInstanceState, ParametrosApp _parametrosApp, List<PersonajeJuego> _parametrosPersonaje)
	{
		super.onCreate(savedInstanceState, _parametrosApp, _parametrosPersonaje, this, this);

		// findViewById below returns null until this layout is set.
		setContentView(R.layout.activity_serie_de_operaciones);
		
	    //Set atributos
		setParametrosJuego();

		//Cargar datos
	    cargarDatosIntent();

	    //Recuperar referencias a layouts
	    stackPanelCasillasAMover01 = (LinearLayout)findViewById(R.id.stackPanelCasillasAMover01);
	    stackPanelCasillasAMover02 = (LinearLayout)findViewById(R.id.stackPanelCasillasAMover02);
	    stackPanelCasillasAMover03 = (LinearLayout)findViewById(R.id.stackPanelCasillasAMover03);
	    stackPanelCasillasAMover04 = (LinearLayout)findViewById(R.id.stackPanelCasillasAMover04);
	    
        //No es necesario cargar preguntas si el sistema guarda el estado
        if (savedInstanceState == null)
        {
        	//Listener del boton de comenzar panel de inicio
        	View.OnClickListener listenerComenzar = new View.OnClickListener()
   		 	{
				@Override
				public void onClick(View v)
				{
					// The first question loads only after the start button of the welcome panel is
					// pressed. On a restored instance, onRestoreInstanceState loads it instead.
					cargarPregunta();
				}
   		 	};

   		 	//Recuperar id del icono de pregunta
   		 	int idImagenIconoPregunta = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
   		 			   		 	
   		 	//Panel del tutorial
   		 	PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), false, anchoPantalla, altoPantalla, idImagenIconoPregunta, listenerComenzar);
        }
		
		//Actualizar aciertos y fallos con los datos que tengamos
		actualizarPreguntasAcertadasFalladas();
	}
	
	
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// Focus changes many times, so each step below is guarded by a flag. By the first focus
		// the window has been laid out.
		if (hasFocus)
		{
			//Si no estan creados los personajes laterales del juego los generamos
			if(!isPersonajesCreados)
			{
				generarPersonajesLaterales();
			}
			
			//Si no se han publicado las estrellitas de tantas como preguntas hay
			if(!estanPublicadasLasEstrellasAencontrar)
			{
				publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntas(), 0);
				estanPublicadasLasEstrellasAencontrar = true;
			}
		}
	}
	
	/**
	* Carga una pregunta
	*/	
	private void cargarPregunta()
	{
		//Si no hemos llegado al final del examen
		if (!examen.isTerminado() && (examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual() > 0))
		{
			//Limpiar pantalla para reiniciar los juegos
			reiniciarPantalla();
			
			//Aumentar contador de preguntas
			examen.aumentarNumeroPregunta();
			
			//Seleccionar la pregunta correspondiente al numero de pregunta actual
			pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
	
			//Crear lista de casillas con caracteres de la respuesta
			casillasCaracteresRespuesta = new ArrayList<CasillaCaracter>();
			
			//Crear lista de casillas con caracteres a mover
			casillasCaracteresAmover = new ArrayList<CasillaCaracter>();

			//Inicializar el numero de respuestas correctas
			numeroRespuestasCorrectas = 0;

			//Recuperar datos de dimensiones de la pantalla
			setDimensionesPantalla();

			//Actualizar recarga
        	setBarraTitulo(fichaMapa, examen, tema);
			
        	//Crear serieDeOperaciones
        	serieDeOperaciones = new SerieDeOperaciones(pregunta, anchoPantalla);

        	//Crear utilidades de imagenes de caracteres
        	utilidadesImagenesCaracterOpcionesA = new UtilidadesImagenesCaracter(this, serieDeOperaciones.getOpciones(), serieDeOperaciones.getTamanoBoton(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
        	
        	//Crear utilidades de imagenes de caracteres de las operaciones
        	utilidadesImagenesCaracterOperaciones = new UtilidadesImagenesCaracter(this, serieDeOperaciones.getNombreOperaciones(), serieDeOperaciones.getTamanoBoton(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
			
			//Generar botones
        	generarBotonesOpcionesA(stackPanelCasillasAMover01, serieDeOperaciones.getOpcionesA1());
        	// Tiles are appended to casillasCaracteresAmover in panel order, 1 to 4.
        	generarBotonesOpcionesA(stackPanelCasillasAMover02, serieDeOperaciones.getOpcionesA2());
        	generarBotonesOpcionesA(stackPanelCasillasAMover03, serieDeOperaciones.getOpcionesA3());
        	generarBotonesOpcionesA(stackPanelCasillasAMover04, serieDeOperaciones.getOpcionesA4());
        	
        	//Generar botones en blanco de la solucion
        	generarBotonesEnBlancoDeLaSolucion();

        	//generar lineas
        	generarLineas();

        	//Rellenar la primera casilla de la solucion
            rellenarCasillas();
		}
		else
		{
			//Si ya se termino la partida y todavia no se ha acabado mostrar el menu de fin de juego
			if (!examen.isTerminado())
			{
				//Mostrar el tutorial final del juego
				terminar();
			}
		}
	}

	/**
	 * Pre-fills answer box 0 so the chain starts with a given value. With totalCasillasArellenar fixed at
	 * 1, only the first entry of getOpcionesTotalesOrdenadas is searched. Because this goes
	 * through casillaAcertada, the box is marked acertado, its tile leaves its panel and
	 * numeroRespuestasCorrectas starts the question at 1. If no tile matches, the box stays blank.
	 */
	private void rellenarCasillas()
	{
		//Solo se rellena la primera casilla de la solucion
		int totalCasillasArellenar = 1;

		//Recorrer las casillas en el orden correcto de la solucion
		for (int i=0; i<totalCasillasArellenar; i++)
		{
			//Letra que tenemos que buscar
			String letraAbuscar = serieDeOperaciones.getOpcionesTotalesOrdenadas().get(0);
			
			//Variable para finalizar la busqueda
			boolean isEncontrado = false;
			
			//Por cada casilla a mover
			for (int j =0; j < casillasCaracteresAmover.size() && !isEncontrado; j++)
		     {
				//Comprobar si la casilla ya no ha sido acertada
				if (!casillasCaracteresRespuesta.get(i).isAcertado())
				{
		            // This match is case-sensitive, unlike comprobar, which upper-cases both
		            // sides.
		            String caracterAmover = casillasCaracteresAmover.get(j).getCaracter();

		            //Si coinciden
		            if (letraAbuscar.equals(caracterAmover))
		            {
		            	casillaAcertada(casillasCaracteresAmover.get(j).getImage(), casillasCaracteresRespuesta.get(i).getImage(), j, i);
		            	// Ends the search at the first matching tile, so a duplicated value uses
		            	// up only one tile.
		            	isEncontrado = true;
		            }
				}
		     }
		}
	}
	
	/**
	* Genera botones con un texto
	*/
	private void generarBotonesOpcionesA(LinearLayout stackPanelCasillasAMover, List<String> lista)
	{
		//Ocultar todavia el layout donde albergaremos los botones
		stackPanelCasillasAMover.setVisibility(View.GONE);
		stackPanelCasillasAMover.removeAllViews();
		
		//Para cada cadena
		for (int i = 0; i <lista.size() ; i++)
		{
			// The panel becomes visible as soon as its list has an entry, even a blank one, though
			// blank entries add no tile. A panel with an empty list stays GONE.
			stackPanelCasillasAMover.setVisibility(View.VISIBLE);
			
			//Recuperar la cadena
			String cadena = lista.get(i);

			//Si distinta de vacio
        	if (!cadena.trim().equals(""))
        	{
    			//Layout general donde albergaremos el caracter final
    			LinearLayout layoutBoton = new LinearLayout(MySerieDeOperacionesActivity.this);		
    			layoutBoton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    			layoutBoton.setOrientation(LinearLayout.HORIZONTAL);
    			layoutBoton.setBackgroundResource(R.drawable.botton_fallo_sin_margen);
    			
 			   //Identificador de la casilla del layout contenedor de imagenes
 			   layoutBoton.setTag(""+casillasCaracteresAmover.size());
 			   layoutBoton.bringToFront();

 			   //On TouchListener para el layout de la imagen de la solucion
 			   layoutBoton.setOnTouchListener(new MyTouchListener());
 			   
 			   //Asignar el onTouchListener al boton
 			   utilidadesImagenesCaracterOpcionesA.setOnTouchListener(new MyTouchListener(), ""+casillasCaracteresAmover.size());

 			   //Generar imagen de caracter en el layout
    			utilidadesImagenesCaracterOpcionesA.mostrarCadenasConImagenesCaracter(layoutBoton, cadena, null);
    			
 			   //Incluir el boton en el layout
 			   stackPanelCasillasAMover.addView(layoutBoton);

 			   //Parametros del layout del boton de opciones
        	   LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutBoton.getLayoutParams();
        	   
        	   //Establecer el tamano del boton
        	   params.width = serieDeOperaciones.getTamanoBoton();
        	   params.height = serieDeOperaciones.getTamanoBoton();
        	   
        	   //Margen izquierdo y derecho
        	   params.leftMargin = serieDeOperaciones.getTamanoBoton()/SerieDeOperaciones.TAMANO_MAX_CADENA_ACONSEJABLE;		   
        	   params.rightMargin = serieDeOperaciones.getTamanoBoton()/SerieDeOperaciones.TAMANO_MAX_CADENA_ACONSEJABLE;		   
       	   
        	   layoutBoton.setLayoutParams(params);
        	   layoutBoton.requestLayout();
			   
			   //Aparecer por abajo
 			   EfectosImagen.aparecederPorAbajo(layoutBoton, this.getScreenHeight());
			   
 			   //Anadir a la lista de casillas a mover
 			  casillasCaracteresAmover.add(new CasillaCaracter(layoutBoton, cadena, cadena));

 			  //Ocultar la casilla antes de incluir
 			  layoutBoton.setVisibility(View.INVISIBLE);
			  
			   //Anadir a la lista de vistas para acumular su borrado
 			   listaViewBackground.add(layoutBoton);
        	}		
		}
	}
	   
	/**
	* Genera botones vacios en donde poner la solucion
	*/
	private void generarBotonesEnBlancoDeLaSolucion()
	{
		//Para cada letra
		for (int i =0 ; i < serieDeOperaciones.getOpcionesTotalesOrdenadas().size() ; i++)
    	{
    		 //Recuperar la letra
            String letra = serieDeOperaciones.getOpcionesTotalesOrdenadas().get(i);
            
            //Trim
            String letraSinEspacios = letra.trim();
		
		   //Layout general donde albergaremos el caracter final
		   LinearLayout layoutFinal = new LinearLayout(MySerieDeOperacionesActivity.this);		
		   // addView on cuerpoCentralRelativeLayout replaces these LinearLayout params with
		   // RelativeLayout params, so the cast to RelativeLayout.LayoutParams below is only valid
		   // after the view has been added.
		   layoutFinal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		   layoutFinal.setOrientation(LinearLayout.HORIZONTAL);
		   layoutFinal.setBackgroundResource(R.drawable.botton_blanco);
		   
		   //Incluir layout en el contenedor principal
		   cuerpoCentralRelativeLayout.addView(layoutFinal);
		   
		   //Parametros del layout donde se guarda la solucion
           RelativeLayout.LayoutParams paramsRespuesta = (RelativeLayout.LayoutParams) layoutFinal.getLayoutParams();

           //Recuperar la posicion inicial donde las casillas se pueden mover
           paramsRespuesta.leftMargin = serieDeOperaciones.getPosicionXCasillaEnBlanco(i);
           // generarLineas and publicarOperacion later read these margins back, so they must be
           // set here before any line is drawn.
           paramsRespuesta.topMargin = serieDeOperaciones.getPosicionYcasillaEnBlanco(i);
           
    	   //Establecer el tamano de la casilla
           paramsRespuesta.width = serieDeOperaciones.getTamanoBoton();
           paramsRespuesta.height = serieDeOperaciones.getTamanoBoton();
           
           layoutFinal.setLayoutParams(paramsRespuesta);
           layoutFinal.requestLayout();
           
           //Aparecer por abajo
           EfectosImagen.aparecederPorAbajo(layoutFinal, this.getScreenHeight());

		   //Identificador de la casilla
		   layoutFinal.setTag(""+i);
		   
		   //On DragListener para la casilla
		   layoutFinal.setOnDragListener(new MyDragListener());
		   
		   //Visualizar en primer término
		   layoutFinal.bringToFront();
		   
		   //Anadir a la lista de referencias para poder acumular su destruccion
		   listaViewBackground.add(layoutFinal);

		   //Anadir a la lista de casillas con casilleros en respuesta
		   casillasCaracteresRespuesta.add(new CasillaCaracter(layoutFinal, letraSinEspacios, letraSinEspacios));
    	}
	}

	/**
	 * Recuperar el estado al rotar la pantalla
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		//Crear datos de persistencia
	    cargarDatosIntent();

        if (savedInstanceState != null)
        {
        	//Decrementar el numero de pregunta porque cargarPregunta lo vuelve a aumentar
        	if (examen.getNumeroPreguntaActual() > 0)
        		examen.disminuirNumeroPregunta();

        	// cargarPregunta builds new answer lists and resets numeroRespuestasCorrectas. So
        	// drops made before the rotation are lost, and the question starts over with box 0
        	// pre-filled.
        	cargarPregunta();
        }
	}
	
	/**
	* Reproduce el sonido de fallo y finaliza el juego pasados dos segundos
	*/
	public void cuerpoCentralRelativeLayout()
	{
		//Genera el efecto de sonido de respuesta incorrecta
		if (reproducirSonido)
			soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, (float) 1.0);
		
		// The two-second pause runs on a background thread so the UI thread is not blocked.
		// finalizarJuego is posted back with runOnUiThread because views may only be changed on
		// the UI thread.
		Thread thread = new Thread()
		{
		    @Override
		    public void run()
		    {
		        try
		        {
		            // wait() needs the monitor of the object it is called on, here the Thread
		            // itself. Without this block it throws IllegalMonitorStateException.
		            synchronized(this)
		            {
		                wait(2000);
		                
		                runOnUiThread(new Runnable()
		                {
		                    @Override
		                    public void run()
		                    {
		                    	//Finalizar juego y salir los caracteres felices
		                    	PanelesLayout.finalizarJuego(MySerieDeOperacionesActivity.this, MySerieDeOperacionesActivity.this, false);
		                    }
		                }); 
		            }
		        }
		        catch(InterruptedException ex)
		        {
		        	// If the wait is interrupted, finalizarJuego is never posted and the game is
		        	// not ended.
		        	ex.printStackTrace();
		        }
		    }
		};

		thread.start();
	}
	
	/**
	 * La actividad escucha al factor opuesto de MyDragListener
	 * Ese factor entrega la vista que hemos movido y la actividad la capta
	 * como dropTarget
	 * Este metodo confirma si existe ambos y comprueba si hemos acertado
	 *
	 */
	 class MyDragListener implements View.OnDragListener
	 {
		 Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		 Drawable normalShape = getResources().getDrawable(R.drawable.shape);

	   @Override
	   public boolean onDrag(View v, DragEvent event)
	   {
	     switch (event.getAction())
	     {
	     case DragEvent.ACTION_DROP:
	    	 // Handle the dragged view being dropped over a drop view
	      View view = (View) event.getLocalState();
	      // The local state is the tile passed to startDrag. A drag that carries none is ignored.
	      if (view != null) 
	      {
	    	  comprobar(view, v);
	      }
	      break;
	     default:
	          break;
	     }
	     // Returns true for every action. Android only delivers later drag events, ACTION_DROP
	     // included, to a listener that returned true for ACTION_DRAG_STARTED.
	     return true;
	   }
	 }
	
	/**
	 * La Aplicacion recibe el control del sistema al tocar el objeto y arrastrar
	 * Entonces se transmite el control a MyDragListener
	 *
	 */
	 private final class MyTouchListener implements View.OnTouchListener
	 {
		 
		 public boolean onTouch(View view, MotionEvent motionEvent)
		 {
			 if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
			 {
				// The touched view may not be the tile itself. Its tag is used to fetch the tile
				// layout from casillasCaracteresAmover, and that layout is what gets dragged and
				// passed as local state to MyDragListener.
				view = getViewMobible(view);
				//La vista arrastrada se entrega a MyDragListener como estado local
				view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), view, 0);
				return true;
			 }
			 else
			 {
				 return false;
			 }
		 }
		 
		 /**
		  * The tag must be a decimal string that indexes casillasCaracteresAmover. Anything else
		  * throws NumberFormatException or IndexOutOfBoundsException.
		  */
		 public View getViewMobible (View view)
		 {
   			//Recuperar el tag que contiene la posicion cada casilla de la lista a mover
   			int numeroCasillaCaracter = Integer.parseInt((String) view.getTag());
   			
   			//Recuperar el objeto (layout) que hay que mover
   			return casillasCaracteresAmover.get(numeroCasillaCaracter).getImage();
		 }
	 }

	/**
	 * comprueba la casilla que hemos arrastrado con la casilla de destino
	 * para ver si acertamos o no 
	 * */
	 private void comprobar(View view, View v)
	 {
		 // view is the dragged tile and v the answer box it was dropped on. Both tags are parsed
		 // as indexes: the first into casillasCaracteresAmover, the second into
		 // casillasCaracteresRespuesta and getOpcionesTotalesOrdenadas.
		 if ((view != null) && (v != null))
		 {
	    	//Numero de casilla a mover
	    	int numeroCasillaAmover = Integer.parseInt((String) view.getTag());

	    	//Letra que estamos tratando de mover de las opciones de A
	    	String opcion = casillasCaracteresAmover.get(numeroCasillaAmover).getCaracter();

	    	//Numero de casilla de respuesta a comprobar
	    	int numeroCasillaRespuestaAcomprobar = Integer.parseInt((String) v.getTag());

	    	//La casilla todavia no ha sido acertada
	    	boolean isCasillaSinAcertar = !casillasCaracteresRespuesta.get(numeroCasillaRespuestaAcomprobar).isAcertado();
	    	
	    	//Valor correcto para ese casillero
	    	String opcionCorrectaCasillaRespuesta = serieDeOperaciones.getOpcionesTotalesOrdenadas().get(numeroCasillaRespuestaAcomprobar);
	    	
	    	//Si la casilla de la solucion no habia sido acertada
	    	if (isCasillaSinAcertar)
	    	{
				//Convertir a mayusculas
	            String letraOpcion = opcion.toUpperCase();
	            // The comparison ignores case by upper-casing both sides. A tile dropped on a box
	            // that is already acertado reaches none of this: there is no sound and no failure
	            // mark.
	            String letraCorrecta = opcionCorrectaCasillaRespuesta.toUpperCase();
	            
	            //Si coinciden
	            if (letraOpcion.equals(letraCorrecta))
	            {
	            	//Marcar casilla como acertada
	            	casillaAcertada(view, v, numeroCasillaAmover, numeroCasillaRespuestaAcomprobar);
	    			
	    			// casillaAcertada has already incremented numeroRespuestasCorrectas, so the
	    			// completion check below counts this drop. The question ends when every answer
	    			// box, the pre-filled one included, is acertado.
	    			if (reproducirSonido)
	    				soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, (float) 1.0);
	    			
	    			//Si se han acertado todas las casillas de la solucion
	                if ((numeroRespuestasCorrectas == casillasCaracteresRespuesta.size()))
	                {
		    			//Si la pregunta no esta marcada como fallo
		    			if (!examen.isFallo(examen.getNumeroPreguntaActual()))
		    			{
			                //Marcar pregunta como acertada
			                examen.addPreguntaAcertada(examen.getNumeroPreguntaActual());
		    			}

			    		//Publicar personaje pequeno feliz
				        publicarPersonajeFeliz(5);

		                //Actualizar preguntas aceradas falladas
	                	actualizarPreguntasAcertadasFalladas();
	                	
	                	//Animacion sin desplazamiento para esperar antes de cargar otra pregunta
	    		        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, 0);
	    		        // A translation from 0 to 0 moves nothing. It only serves as a 1000 ms
	    		        // timer whose onAnimationEnd loads the next question, and
	    		        // stackPanelCasillasAMover01 just hosts it.
	    		        translate.setDuration(1000);
	    		        translate.setAnimationListener(new Animation.AnimationListener()
	    		        {
							@Override
							public void onAnimationStart(Animation arg0)
							{							
							}
							
							@Override
							public void onAnimationRepeat(Animation arg0)
							{						
							}
							
							// Animation callbacks run on the UI thread, so cargarPregunta can
							// rebuild the views directly here.
							@Override
							public void onAnimationEnd(Animation arg0)
							{
			                	//Cargar siguiente pregunta
			                	cargarPregunta();							
							}
						});
	    		        stackPanelCasillasAMover01.startAnimation(translate);
	                }
	                else //La pregunta no se ha acabado de completar
	                {
	        			//Publicar personaje pequeno feliz
				        publicarPersonajeFeliz(1);
	                }
	            }
	            else
	            {
	    			// A wrong drop marks the question as failed only once. Because the success
	    			// path checks isFallo, a question with any wrong drop is never added as
	    			// acertada, even when it is finished.
	    			if (reproducirSonido)
	    				soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, (float) 1.0);

	    			//Marcar esa pregunta como con error
	    			if (!examen.isFallo(examen.getNumeroPreguntaActual()))
	    			{
		    			examen.addPreguntaFallada(examen.getNumeroPreguntaActual());
	    			}

                	//Actualizar preguntas aceradas falladas
                	actualizarPreguntasAcertadasFalladas();
                	
                	//Publicar personaje pequeno triste
                	publicarPersonajesTriste();
	            }
	    	}
		 }
	 }

	 /**
	  * Casilla acertada, animacion responde a una pregunta
	  * @param view casilla movida
	  * @param v casilla de destino de la solucion
	  * @param numeroCasillaAmover
	  * @param numeroCasillaRespuestaAcomprobar
	  */
 	private void casillaAcertada(View view, View v, int numeroCasillaAmover, int numeroCasillaRespuestaAcomprobar)
 	{
    	//Marcar casilla como acertada
		casillasCaracteresRespuesta.get(numeroCasillaRespuestaAcomprobar).setAcertado();
		
		//Borrar la vista del contenedor
		stackPanelCasillasAMover01.removeView(view);
		// The tile may sit in any of the four panels. removeView on a layout that does not contain
		// it has no effect, so all four are tried.
		stackPanelCasillasAMover02.removeView(view);
		stackPanelCasillasAMover03.removeView(view);
		stackPanelCasillasAMover04.removeView(view);

		//Recuperar caracter de la casilla acertada
		String caracter = casillasCaracteresAmover.get(numeroCasillaAmover).getCaracter();
		
		//Incluir la imagen en la casilla de respuesta
		utilidadesImagenesCaracterOpcionesA.mostrarCadenasConImagenesCaracter((LinearLayout)v, caracter, null);
		
		//Ver la casilla y cargarla de caracter
		v.bringToFront();
		
		//Parpadear la casilla para ver que efectivamente su valor es el correcto
        ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        //The duration of the animation
        scale.setDuration(200);

        //Each repetition restarts the animation from the beginning
        scale.setRepeatMode(Animation.RESTART);
        
        //The number of times the animation will repeat itself
        scale.setRepeatCount(3);

        //Add a Listener to the animation to determine the moment of change of the same
        scale.setAnimationListener(new Animation.AnimationListener()
        {
        	//Index de repeticion, sirve para repeticiones pares o impares
		      int i = 0;
        	
        	
		      @Override
		      public void onAnimationStart(Animation animation)
		      {
			      //Repetir color verde para marcar la animacion del cambio
				  v.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
			  }
			  
			  // A repeat count of 3 gives four runs of 200 ms, 800 ms in all, and three calls here
			  // with i = 1, 2, 3, giving green, white, green.
			  @Override
			  public void onAnimationRepeat(Animation animation)
			  {
				  //Parpadeo en funcion de la paridad de repeticiones
				  i++;
			      if (i % 2 == 0)
			      {				      
					  v.setBackgroundResource(R.drawable.botton_blanco);
			      }
			      else
			      {
					  v.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
			      }
			  }

			  @Override
			  public void onAnimationEnd(Animation animation)
			  {				      
				  // Whatever the parity, the box always ends green.
				  v.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
			  }
        });
		 
        //Lanzar animacion
		 v.startAnimation(scale);
 		
		//Aumentar el numero de respuestas correctas si esa casilla de la solucion
		numeroRespuestasCorrectas ++;
 	}
 
 	/**
 	 * Draws one line from the centre of each answer box to the centre of the next. So n boxes give
 	 * n - 1 lines, and operation i sits on the line from box i to box i + 1. This reads the boxes'
 	 * margins and sizes, so it has to run after generarBotonesEnBlancoDeLaSolucion. With zero or
 	 * one box nothing is drawn.
 	 */
 	private void generarLineas()
	{
		//Parametros de las lineas dibujadas, ocupan toda la pantalla
   		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
   		
   		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);   		
   		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);   		

   		params.leftMargin = 0;
   		params.topMargin = 0;
   		
   		// Each line view covers the whole screen from the top left corner, so the line can use box
   		// coordinates taken straight from their margins.
   		params.width = anchoPantalla;
   		params.height = altoPantalla;
		
    	//Recorrer referencias para trazar lineas entre ellas
		for (int i = 0; i < casillasCaracteresRespuesta.size()-1; i++)
		{
        	//Layout de inicio donde se parte
        	LinearLayout layoutInicio = (LinearLayout)casillasCaracteresRespuesta.get(i).getImage();
        	
        	//Parametros del layout de inicio de la linea
        	RelativeLayout.LayoutParams paramsLayoutInicio = (RelativeLayout.LayoutParams) layoutInicio.getLayoutParams();

        	//Layout final a donde se llega
        	LinearLayout layoutFin = (LinearLayout)casillasCaracteresRespuesta.get(i+1).getImage();
        	
        	//Parametros del layout de fin de la linea
        	RelativeLayout.LayoutParams paramsLayoutFin = (RelativeLayout.LayoutParams) layoutFin.getLayoutParams();
        	

        	// This is the centre of a box. For example, leftMargin 100 and width 80 give X 140,
        	// and integer division drops half pixels.
        	int puntoXinicio = paramsLayoutInicio.leftMargin + paramsLayoutInicio.width/2;
        	int puntoYinicio = paramsLayoutInicio.topMargin + paramsLayoutInicio.height/2;
        	int puntoXfin = paramsLayoutFin.leftMargin + paramsLayoutFin.width/2;
        	int puntoYfin = paramsLayoutFin.topMargin + paramsLayoutFin.height/2;
        	
        	//Crear objeto linea
        	Linea linea = new Linea(puntoXinicio, puntoYinicio, puntoXfin, puntoYfin);
        	
        	//publicar operacion justo en el centro de la linea
        	publicarOperacion(i, linea);
        	
        	//Crear la linea dibujada entre las dos casillas
        	LineaDibujada lineaDibujada = new LineaDibujada(this, linea);
        	lineaDibujada.setLayoutParams(params);
        	lineaDibujada.setColor(Color.RED);
        	lineaDibujada.setStrokeWidth(GROSOR_LINEA_ROJA);
        	
        	//Anadir a la lista de referencias para poder acumular su destruccion
        	listaViewBackground.add(lineaDibujada);

        	//Incluir la linea
        	cuerpoCentralRelativeLayout.addView(lineaDibujada);
        	
			//Aparecer por abajo
			EfectosImagen.aparecederPorAbajo(lineaDibujada, this.getScreenHeight());
        	
        	// addView put the line above the boxes, so both ends are raised again to keep the line
        	// drawn beneath them.
        	casillasCaracteresRespuesta.get(i).getImage().bringToFront();
        	casillasCaracteresRespuesta.get(i+1).getImage().bringToFront();
 		 }
	}
	
	/**
	 * Publicar una operacion para ser mostrada al usuario
	 * @param linea, objeto linea para posicionar luego la operacion encima
	 */
	public void publicarOperacion(int numeroCasillaEnOperaciones, Linea linea)
	{
		//Crear layout de la operacion
    	LinearLayout layoutOperacion = new LinearLayout(MySerieDeOperacionesActivity.this);		
    	// As with the answer boxes, these params become RelativeLayout params only when the view
    	// is added to cuerpoCentralRelativeLayout, so the cast must come after addView.
    	layoutOperacion.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	layoutOperacion.setOrientation(LinearLayout.HORIZONTAL);
    	// Resource id 0 removes the background, so only the operation characters show.
    	layoutOperacion.setBackgroundResource(0);

    	//Generar imagen de caracteres de la operacion
		utilidadesImagenesCaracterOperaciones.mostrarCadenasConImagenesCaracter(layoutOperacion, serieDeOperaciones.getOperacion(numeroCasillaEnOperaciones), null);
    	
    	//Incluir el layout en el cuerpo principal
    	cuerpoCentralRelativeLayout.addView(layoutOperacion);
    	
    	//Publicar la operacion justo en el centro de la linea
    	RelativeLayout.LayoutParams paramsOperacion = (RelativeLayout.LayoutParams) layoutOperacion.getLayoutParams();

    	// On a vertical line the label's left edge sits on the line's X, and its Y is set halfway
    	// along from the upper end, minus half a button.
    	if (linea.getPuntoXorigen() == linea.getPuntoXdestino())
    	{
    		//Centrar en la coordenada X
    		paramsOperacion.leftMargin = linea.getPuntoXorigen();

    		//Partir de la coordenada Y menor de la linea
    		if (linea.getPuntoYorigen() < linea.getPuntoYdestino())
    			paramsOperacion.topMargin = linea.getPuntoYorigen() + linea.getAlto()/2 - serieDeOperaciones.getTamanoBoton()/2;
    		else
    			paramsOperacion.topMargin = linea.getPuntoYdestino() + linea.getAlto()/2 - serieDeOperaciones.getTamanoBoton()/2;
    	}
    	else
    	{
    		//Publicarlas justo en el centro
    		paramsOperacion.leftMargin = linea.getPuntoXorigen() + linea.getAncho()/2 - serieDeOperaciones.getTamanoBoton()/2;
    		// On any other line the label is placed halfway along in X and one button height above
    		// the origin's Y.
    		paramsOperacion.topMargin = linea.getPuntoYorigen() - serieDeOperaciones.getTamanoBoton();
    	}
    	
    	//Establecer el tamano de la operacion
    	paramsOperacion.width = serieDeOperaciones.getTamanoBoton();
    	paramsOperacion.height = serieDeOperaciones.getTamanoBoton();

    	layoutOperacion.setLayoutParams(paramsOperacion);
    	layoutOperacion.requestLayout();
    	
		//Aparecer por abajo
		EfectosImagen.aparecederPorAbajo(layoutOperacion, this.getScreenHeight());

		//Anadir a la lista de referencias para poder acumular su destruccion
		listaViewBackground.add(layoutOperacion);
	}
	
}
