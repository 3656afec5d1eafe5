/*
 * Runs a drag-and-drop sorting game in which each question's option buttons must be dropped onto
 * one of two frames, tagged "A" and "B". The welcome panel's button calls cargarPregunta, which
 * advances the exam, builds an OrganizarPorGrupos layout model and draws the two group titles, the
 * two frames and the option buttons into cuerpoCentralRelativeLayout. Touching an option starts a
 * drag that carries its container view; dropping it on a frame calls comprobar, which checks group
 * membership, moves the label into the frame on a hit and records a miss otherwise. When every
 * option has been placed, both frames flash and the second animation's end loads the next
 * question. Options are found through their string tag, which is their index in
 * casillasCaracteresAmover.
 */
package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.BotonTyping;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.OrganizarPorGrupos;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrganizarPorGruposActivity extends MyJuegoActivity {
	/**
	 * Holds the two frames, A first and then B, because comprobar flashes indexes 0 and 1 when a
	 * question is completed.
	 */
	private List<CasillaCaracter> casillasMarcos;
	/**
	 * A button's position in this list is also its tag string, so comprobar and getViewMobible
	 * turn a tag back into an entry with Integer.parseInt. The list is rebuilt for each question.
	 */
	private List<CasillaCaracter> casillasCaracteresAmover;
	
	private LinearLayout stackEncabezadoPregunta;

	/**
	 * Each of these renderers is rebuilt per question from that question's strings and widths: one
	 * for the group titles, one for labels placed in frames, one for the option buttons.
	 */
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterTitulos;
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterMarcos;
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterOpciones;
	
	private OrganizarPorGrupos organizarPorGrupos;
 
	/**
	 * setContentView must come before findViewById, and cargarDatosIntent runs before the welcome
	 * panel is built.
	 */
	public void onCreate(Bundle savedInstanceState, ParametrosApp newParametrosApp, List<PersonajeJuego> newPersonajesJuego) {
		super.onCreate(savedInstanceState, newParametrosApp, newPersonajesJuego, this, this);
		
		setContentView(R.layout.activity_organizar_por_grupos);
       
		setParametrosJuego();

		cargarDatosIntent();

		stackEncabezadoPregunta = (LinearLayout) findViewById(R.id.stackEncabezadoPregunta);

		// The welcome panel appears only on a fresh start; after recreation,
		// onRestoreInstanceState reloads the current question instead.
		if (savedInstanceState == null) {
			View.OnClickListener listenerBoton = new View.OnClickListener() {
				public void onClick(View v) {
					cargarPregunta();
				}
			};
			
			int idDrawable = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
			PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), false, anchoPantalla, altoPantalla, idDrawable, listenerBoton);
		}
		
		// The hit and miss counters are refreshed on every creation, including recreation.
		actualizarPreguntasAcertadasFalladas();
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Focus can change many times, so the flag makes the stars to find get published only
		// once.
		if (!estanPublicadasLasEstrellasAencontrar) {
			publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntas(), 0);
	    	estanPublicadasLasEstrellasAencontrar = true;			
		}
		
		//Ni se ven los personajes en esta pantalla
		modificarVisibilidadPersonajes(View.GONE);
	}
	
	private void cargarPregunta() {
		// Loads a question only while some remain. For example, with 5 questions and question 5
		// current, 5 - 5 = 0, so the else branch shows the characters again and calls terminar. If
		// the exam is already finished, nothing happens.
		if (!examen.isTerminado() && (examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual()) > 0) {
			reiniciarPantalla();
			
			// The number is raised before it is used as an index, so it is 1-based and the list
			// index is one less. On the first call 0 becomes 1, which reads index 0.
			examen.aumentarNumeroPregunta();
			
			pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual()-1);
			
			casillasMarcos = new ArrayList<CasillaCaracter>();
			casillasCaracteresAmover = new ArrayList<CasillaCaracter>();
			
			setDimensionesPantalla();
	
			//stackTitulo
			setBarraTitulo(fichaMapa, examen, tema);
				
			// stackEncabezadoPregunta
			setEncabezadoPregunta(pregunta.getPregunta());
			
			// crearBotones must run before the group, title and button getters below are read.
			organizarPorGrupos = new OrganizarPorGrupos(pregunta, anchoPantalla, altoPantalla);
			
			//Construir los botones con sus etiquetas y las posiciones donde mostrarlos
			organizarPorGrupos.crearBotones();
			
			//titulos de los grupos clasificado.
			List<String> cadenas = new ArrayList<>();
			cadenas.add(organizarPorGrupos.getTituloGrupoA());
			cadenas.add(organizarPorGrupos.getTituloGrupoB());
			// The title renderer must exist before generarMarcoGrupoA and generarMarcoGrupoB,
			// because imprimirTituloDeGrupo draws with it and takes its height from it.
			utilidadesImagenesCaracterTitulos = new UtilidadesImagenesCaracter(this, cadenas, organizarPorGrupos.getAnchoMarco(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO, true);
			
			//Marcos para los botones seleccionados por grupo
	    	utilidadesImagenesCaracterMarcos = new UtilidadesImagenesCaracter(this, organizarPorGrupos.getTodosLosNombres(), organizarPorGrupos.getAnchoMarco(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
	    	
			//Marcos para cada grupo de imágenes
	    	generarMarcoGrupoA();
			generarMarcoGrupoB();
			
			//imprimir todos los botones de opciones a clasificar
	    	generarBotonesOpcionesTotales();			
		}
		else if (!examen.isTerminado()) {
			//Con esto se volveran a mostrar todos los personajes de ayuda.
			modificarVisibilidadPersonajes(View.VISIBLE);

			terminar();
		}
	}
	
	/**
	 * Clears and hides the header first, so a question with empty text leaves it hidden. The
	 * header's current width sizes the text, which is why the restore path waits for a layout pass
	 * before calling here.
	 */
	private void setEncabezadoPregunta(String preguntaActual) {
		stackEncabezadoPregunta.removeAllViews();
		stackEncabezadoPregunta.setVisibility(LinearLayout.GONE);
		
		if (!preguntaActual.equals("")) {
			stackEncabezadoPregunta.setVisibility(LinearLayout.VISIBLE);
			stackEncabezadoPregunta.setBackgroundResource(R.drawable.botton_blanco);
			
			int anchoContenedor = stackEncabezadoPregunta.getWidth();
			
			//mostrar la pregunta con imágenes caracter
			LinearLayout stack = new LinearLayout(this);
			stack.setOrientation(LinearLayout.HORIZONTAL);
			
	    	UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, Arrays.asList(preguntaActual), anchoContenedor, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE);
			utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(stack, preguntaActual, null);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.setMargins(0, 5, 0, 5);
			
			stack.setPadding(5, 5, 5, 5);
			//Añadir la pregunta al encabezado
			stackEncabezadoPregunta.addView(stack, layoutParams);
		}
	}

	/**
	 * Lays the options out in two columns. X comes from getPosicionXOpciones(i) and Y grows per
	 * pair by the taller button plus MARGEN_BOTON. For example, with heights 60 and 80: at i=0 top
	 * becomes 60, at i=1 top becomes 80, and then posicionY grows by 80 + MARGEN_BOTON and top
	 * resets to 0. Because i counts every button, a skipped blank one still uses up its column
	 * slot.
	 */
	private void generarBotonesOpcionesTotales() {
		//crear el stack para todos los botones
		utilidadesImagenesCaracterOpciones = new UtilidadesImagenesCaracter(this, organizarPorGrupos.getTodosLosNombres(), organizarPorGrupos.getTamanoAnchoBoton(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO, true, false);
		int posicionY = organizarPorGrupos.getPosicionYOpcionesPrimerBoton();
		
		int top = 0;
		for(int i=0; i<organizarPorGrupos.getBotonesTotales().size(); i++) {
			BotonTyping boton = organizarPorGrupos.getBotonesTotales().get(i);

			// Buttons with blank names get no view, no tag and no list entry.
			if (!boton.getNombreImagen().trim().equals("")) {
				LinearLayout buttonTotal = new LinearLayout(this);
				buttonTotal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				buttonTotal.setOrientation(LinearLayout.HORIZONTAL);
				buttonTotal.setBackgroundResource(R.drawable.botton_blanco);
				// The tag is the list size before the add on the last lines of this block, so it
				// equals the index this button receives there.
				buttonTotal.setTag("" + casillasCaracteresAmover.size());
				buttonTotal.bringToFront();
				
				buttonTotal.setOnTouchListener(new MyTouchListener());
				// The character images drawn inside the button get a touch listener with the same
				// tag, so touching an image or the container starts a drag of the same container.
				utilidadesImagenesCaracterOpciones.setOnTouchListener(new MyTouchListener(), "" + casillasCaracteresAmover.size());
				
				utilidadesImagenesCaracterOpciones.mostrarCadenasConImagenesCaracter(buttonTotal, boton.getNombreImagen(), null);

				cuerpoCentralRelativeLayout.addView(buttonTotal);
				
				//Posicionar el botón en su columna y fila
				RelativeLayout.LayoutParams paramsBdatos = (RelativeLayout.LayoutParams)buttonTotal.getLayoutParams();
				// The height is the label's cell height plus 20. comprobar uses the same formula
				// to grow a frame when the label moves into it.
				int altoElemento = utilidadesImagenesCaracterOpciones.getAlturaCasilla(boton.getNombreImagen()) + 20;
				
				paramsBdatos.leftMargin = organizarPorGrupos.getPosicionXOpciones(i);
				paramsBdatos.topMargin  = posicionY;
				
				paramsBdatos.width  = organizarPorGrupos.getTamanoAnchoBoton();
				paramsBdatos.height = altoElemento;

				buttonTotal.setLayoutParams(paramsBdatos);
				buttonTotal.requestLayout();

				//Los botones van de dos en dos; la fila siguiente baja según el más alto de la pareja
				if (i%2 == 0 || altoElemento > top)
					top = altoElemento;

				if (i%2 != 0) {
					posicionY += top + OrganizarPorGrupos.MARGEN_BOTON;
					top =0;
				}
				
				casillasCaracteresAmover.add(new CasillaCaracter(buttonTotal, boton.getNombreImagen(), boton.getNombreImagen()));

				listaViewBackground.add(buttonTotal);
			}
		}
	}
	
	/**
	 * The title is drawn first and returns its height, so the frame's top can be placed below it.
	 * The frame starts at half of getAlturaMarcos and grows as correct labels are dropped in. Its
	 * tag "A" is what comprobar tests.
	 */
	private void generarMarcoGrupoA() {
		int altoTitulo = imprimirTituloDeGrupo(organizarPorGrupos.getTituloGrupoA(), organizarPorGrupos.getPosicionXGrupoA(), organizarPorGrupos.getPosicionYtituloGrupoA());

		LinearLayout stack = new LinearLayout(this);
		stack.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		stack.setOrientation(LinearLayout.VERTICAL);
		stack.setBackgroundResource(R.drawable.botton_blanco);

		cuerpoCentralRelativeLayout.addView(stack);
		
		//Posicionar el marco debajo del título del grupo
		RelativeLayout.LayoutParams paramsBdatos = (RelativeLayout.LayoutParams)stack.getLayoutParams();
		
		paramsBdatos.leftMargin = organizarPorGrupos.getPosicionXGrupoA();
		paramsBdatos.topMargin  = organizarPorGrupos.getPosicionYGrupoA(altoTitulo);
		paramsBdatos.width = organizarPorGrupos.getAnchoMarco();
		paramsBdatos.height = organizarPorGrupos.getAlturaMarcos()/2;
		paramsBdatos.bottomMargin = 50;
		// The option buttons start at the same Y as the top of frame A.
		organizarPorGrupos.setPosicionYOpcionesPrimerBoton(organizarPorGrupos.getPosicionYGrupoA(altoTitulo));

		stack.setLayoutParams(paramsBdatos);
		stack.requestLayout();
		
		EfectosImagen.aparecederPorAbajo(stack, getScreenHeight());

		stack.setTag("A");
		stack.setOnDragListener(new MyDragListener());
		stack.bringToFront();
		
		// Adding A before B keeps the index 0 and 1 order that comprobar relies on.
		casillasMarcos.add(new CasillaCaracter(stack, "", ""));
		listaViewBackground.add(stack);
	}
	
	/**
	 * Builds frame B the same way as frame A, with tag "B", but leaves the first option row's Y
	 * unchanged.
	 */
	private void generarMarcoGrupoB() {
		int altoTitulo = imprimirTituloDeGrupo(organizarPorGrupos.getTituloGrupoB(), organizarPorGrupos.getPosicionXGrupoB(), organizarPorGrupos.getPosicionYtituloGrupoB());
		
		LinearLayout stack = new LinearLayout(this);
		stack.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		stack.setOrientation(LinearLayout.VERTICAL);
		stack.setBackgroundResource(R.drawable.botton_blanco);

		cuerpoCentralRelativeLayout.addView(stack);
		
		//Posicionar el marco debajo del título del grupo
		RelativeLayout.LayoutParams paramsBdatos = (RelativeLayout.LayoutParams)stack.getLayoutParams();
		
		paramsBdatos.leftMargin = organizarPorGrupos.getPosicionXGrupoB();
		paramsBdatos.topMargin  = organizarPorGrupos.getPosicionYGrupoB(altoTitulo);
		paramsBdatos.width = organizarPorGrupos.getAnchoMarco();
		paramsBdatos.height = organizarPorGrupos.getAlturaMarcos()/2;

		stack.setLayoutParams(paramsBdatos);
		stack.requestLayout();
		
		EfectosImagen.aparecederPorAbajo(stack, getScreenHeight());

		stack.setTag("B");
		stack.setOnDragListener(new MyDragListener());
		stack.bringToFront();
		
		casillasMarcos.add(new CasillaCaracter(stack, "", ""));
		listaViewBackground.add(stack);
	}
	
	/**
	 * Returns the height the title renderer reports for the string, not a measured view height,
	 * because the view has not been laid out yet.
	 */
	private int imprimirTituloDeGrupo(String tema, int posicionX, int posicionY) {
		//Contenedor del título del grupo
		LinearLayout stack = new LinearLayout(this);
		stack.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		stack.setOrientation(LinearLayout.VERTICAL);
		stack.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		cuerpoCentralRelativeLayout.addView(stack);
		
		//Posicionar el título encima del marco del grupo
		RelativeLayout.LayoutParams paramsBdatos = (RelativeLayout.LayoutParams)stack.getLayoutParams();
		
		paramsBdatos.leftMargin = posicionX;
		paramsBdatos.topMargin  = posicionY;

		paramsBdatos.width = organizarPorGrupos.getAnchoMarco();

		stack.setLayoutParams(paramsBdatos);
		stack.requestLayout();
		
		LinearLayout stackTitulo = new LinearLayout(this);
		stackTitulo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		stackTitulo.setOrientation(LinearLayout.HORIZONTAL);
		stackTitulo.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		
		utilidadesImagenesCaracterTitulos.mostrarCadenasConImagenesCaracter(stackTitulo, tema, null);
		stack.addView(stackTitulo);
		
		listaViewBackground.add(stack);
		
		return utilidadesImagenesCaracterTitulos.getAlturaCasilla(tema);
	}	

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        cargarDatosIntent();
        
		// The number is lowered because cargarPregunta raises it again, so the same question is
		// reloaded rather than the next one.
		if (savedInstanceState != null) {
			if (examen.getNumeroPreguntaActual() > 0) {
				examen.disminuirNumeroPregunta();
			}
			
			// The header is sized from its width, so the question waits for the first layout.
			stackEncabezadoPregunta.post(new Runnable() {
				public void run() {
					cargarPregunta();
				}
			});
		}
    }
    
	/**
	 * Plays the wrong-answer sound, then after about two seconds calls finalizarJuego with false.
	 */
	public void cuerpoCentralRelativeLayout() {
		if (reproducirSonido)
			soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1f);

	    Thread thread = new Thread() {
	    	@Override
	    	public void run() {
				try {
					synchronized(this) {
					// No notify is ever called on this thread's own monitor, so the wait acts as a
					// 2-second delay. runOnUiThread is used because views may only be changed on
					// the main thread.
					wait(2000);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PanelesLayout.finalizarJuego(MyOrganizarPorGruposActivity.this, MyOrganizarPorGruposActivity.this, false);
							}
						});
					}
				} catch(InterruptedException ex){
					ex.printStackTrace();
				}
	    	}
	    };
	    
	    thread.start();
	}
	
	/**
	 * Needs the dragged container, whose tag is an index into casillasCaracteresAmover, and a
	 * frame tagged "A" or "B". Any other frame tag counts as a miss.
	 */
	private void comprobar(View boton, LinearLayout marco) {
		if (boton != null && marco != null) {
			//Comprobar si es acierto o fallo
			int id = Integer.parseInt((String)boton.getTag());
			String caracterBoton = casillasCaracteresAmover.get(id).getCaracter();
			String tagMarco = (String)marco.getTag();

			boolean acierto = false;
			if (tagMarco.equals("A"))
				acierto = organizarPorGrupos.esDelGrupoA(caracterBoton);
			else if (tagMarco.equals("B"))
				acierto = organizarPorGrupos.esDelGrupoB(caracterBoton);
			
			int colorCasilla = 0;
			// On a hit, the button is removed from the body, its label is drawn inside the frame
			// and the frame grows by the label's height plus 20. The entry is then marked so
			// esJuegoCompletado can count it.
			if (acierto) {
				cuerpoCentralRelativeLayout.removeView(casillasCaracteresAmover.get(id).getImage());
				utilidadesImagenesCaracterMarcos.mostrarCadenasConImagenesCaracter(marco, caracterBoton, null);
				
				//Aumentar marco		
				RelativeLayout.LayoutParams paramsBdatos = (RelativeLayout.LayoutParams) marco.getLayoutParams();
				int altoElemento = utilidadesImagenesCaracterOpciones.getAlturaCasilla(caracterBoton) + 20;
				paramsBdatos.height = paramsBdatos.height + altoElemento;
				
				marco.setLayoutParams(paramsBdatos);
				marco.requestLayout();

				casillasCaracteresAmover.get(id).setAcertado();
				colorCasilla = R.drawable.botton_acierto_sin_margen;
			}
			else
				colorCasilla = R.drawable.botton_fallo_sin_margen;
			
			resaltarMarco(marco, false, 300, 1, colorCasilla);

			if (!acierto) {
				if (reproducirSonido)
					soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1f);
				
				// A question is recorded as failed at most once, however many wrong drops it gets.
				if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
					examen.addPreguntaFallada(examen.getNumeroPreguntaActual());
				}
			}
			else if (esJuegoCompletado()) {
				if (reproducirSonido)
					soundPool.play(sonido_fanfarrias01, 1, 1, 1, 0, 1f);

				resaltarMarco((LinearLayout)casillasMarcos.get(0).getImage(), false, 300, 3, R.drawable.botton_acierto_sin_margen);
				resaltarMarco((LinearLayout)casillasMarcos.get(1).getImage(), true, 300, 3, R.drawable.botton_acierto_sin_margen);
				
				if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
					examen.addPreguntaAcertada(examen.getNumeroPreguntaActual());
				}

				actualizarPreguntasAcertadasFalladas();
			}
			else {
				if (reproducirSonido)
					soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1f);
			}
		}
	}

	private boolean esJuegoCompletado() {
		boolean completado = true;
		
		// The loop stops at the first unplaced option. With an empty list the method returns true.
		for (int i = 0; i < casillasCaracteresAmover.size() && completado; i++) {
			if (!casillasCaracteresAmover.get(i).isAcertado())
				completado = false;
		}
		
		return completado;
	}
	
	/**
	 * Scales between 0.9 and 1.1 around the centre and runs veces + 1 times, switching the
	 * background on each repeat. With veces = 3: the variant colour at start, white on repeat 1,
	 * the variant on repeat 2, white on repeat 3, and white again at the end.
	 */
	public void resaltarMarco(LinearLayout casilla, final boolean cargarSiguientePregunta, int duracion, int veces, final int colorCasillaVariante) {
		ScaleAnimation animacion = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animacion.setDuration(duracion);
		animacion.setRepeatCount(veces);

		//Listener de las Animaciones
	    Animation.AnimationListener listenerAnimacion;
	    listenerAnimacion = new Animation.AnimationListener() {
	    	private boolean sentidoOriginal=true;

			@Override
	        public void onAnimationStart(Animation _animation)  {
				casilla.setBackgroundResource(colorCasillaVariante);
	        }

			@Override
	        public void onAnimationRepeat(Animation _animation)  {
				sentidoOriginal = !sentidoOriginal;
				if (sentidoOriginal) 
					casilla.setBackgroundResource(colorCasillaVariante);
				else
					casilla.setBackgroundResource(R.drawable.botton_blanco);
	        }

			@Override
	        public void onAnimationEnd(Animation _animation)  {
				casilla.setBackgroundResource(R.drawable.botton_blanco);
				
				if (cargarSiguientePregunta)
					cargarPregunta();
	        }
	    };

	    animacion.setAnimationListener(listenerAnimacion);
	    casilla.startAnimation(animacion);
	}
	
    //Controla los eventos Drag 
    class MyDragListener implements View.OnDragListener {
      Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
      Drawable normalShape = getResources().getDrawable(R.drawable.shape);
       
      @Override
      public boolean onDrag(View v, DragEvent event) {
          // Only ACTION_DROP is handled. Returning true for every event keeps the frame accepting
          // the drag, since a view that returns false to ACTION_DRAG_STARTED gets no further
          // events, including the drop.
          switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
              // Soltado: comprobar si el botón pertenece al grupo del marco
              View view = (View) event.getLocalState();
             
              if (view != null)
            	  comprobar(view, (LinearLayout)v);
              break;
            default:
              break;
          }
          return true;
      }
    }

    //Este metodo escucha los eventos touch
    private final class MyTouchListener implements View.OnTouchListener {
       
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on ACTION_DOWN. It swaps the touched view for its option container, so a touch
        // on an inner image drags the whole button. The container serves as the shadow and the
        // local state, and the clip data is empty.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
        	view = getViewMobible(view);
        	
          View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
          view.startDrag(ClipData.newPlainText("", ""), 
              shadowBuilder, 
              view, 
              0);
          return true;
        } else {
          return false;
        }
      }
      
      /**
       * Maps a view's tag string to the container stored at that index for the current question.
       */
      public View getViewMobible(View view) {
        	int id = Integer.parseInt((String)view.getTag());
        	return casillasCaracteresAmover.get(id).getImage();
      }
     
    }
}
