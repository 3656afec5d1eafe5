/*
 * Runs a quiz round in which each question appears as a header above a grid of 5 rows by 7 columns
 * of cells, and the player taps cells until the whole solution set is found. The welcome panel's
 * button, or a restored state, calls cargarPregunta, which advances the exam counter, builds a
 * SeleccionaUnConjuntoDeCasillas model for the question and draws the header, grid and countdown
 * from it. Each tap goes through casillaSeleccionada, which colours the cell, records a failure at
 * most once per question and, once the model reports the set complete, waits one second and calls
 * cargarPregunta again. When no questions remain, cargarPregunta calls terminar instead.
 */
package com.base.juegocuentos.activity.juegos;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.SeleccionaUnConjuntoDeCasillas;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.Arrays;
import java.util.List;

public class MySeleccionaUnConjuntoDeCasillasActivity extends MyJuegoActivity
{
	// --------------------------------------------------------------------------------
	// Variable de la clase
	// --------------------------------------------------------------------------------

	private LinearLayout stackEncabezadoPregunta;
	private LinearLayout linearLayoutCentral;
	/**
	 * Rebuilt on every question: it holds one horizontal row layout per grid row.
	 */
	private LinearLayout linearLayoutCasillas;
	/**
	 * Model for the current question only; it is replaced in cargarPregunta and supplies the cell
	 * texts, sizes, margins and remaining count.
	 */
	private SeleccionaUnConjuntoDeCasillas seleccionaUnConjuntoDeCasillas;
	
	private LinearLayout linearLayoutCuentaAtras;
	
	/**
	 * Renders each cell text as character images at the model's cell size; it is recreated per
	 * question because that size comes from the new model.
	 */
	private UtilidadesImagenesCaracter utilidadesImagenesTextoOpciones;
	
	private ScrollView scrollview;
	
	/**
	 * The loops in imprimirCasillas ask the model for the text at every row and column index
	 * within these two bounds.
	 */
	public static int NUMERO_CASILLAS_HORIZONTALES = 7;
	public static int NUMERO_CASILLAS_VERTICALES = 5;
		
	// --------------------------------------------------------------------------------
	// Métodos del ciclo de vida de la actividad
	// --------------------------------------------------------------------------------
	
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametros, List<PersonajeJuego> personajes) 
	{
		super.onCreate(savedInstanceState, parametros, personajes, this, this);
		
		setContentView(R.layout.activity_selecciona_un_conjunto_de_casillas);

		setParametrosJuego();
		cargarDatosIntent();
		
		// Obtenemos los componentes de la vista para manejarlos desde la clase Java
		stackEncabezadoPregunta = (LinearLayout) findViewById(R.id.stackEncabezadoPregunta);
		linearLayoutCentral = (LinearLayout) findViewById(R.id.linearLayoutCentral);
		linearLayoutCasillas = (LinearLayout) findViewById(R.id.linearLayoutCasillas);
		linearLayoutCuentaAtras = (LinearLayout) findViewById(R.id.linearLayoutCuentaAtras);		
		scrollview = (ScrollView) findViewById(R.id.ScrlView);
		
		
		// The welcome panel is shown only on a fresh start; a restored instance reloads its
		// question from onRestoreInstanceState instead.
		if(savedInstanceState == null)
		{
			// Mostramos la ventana de mensaje de presentación del juego
			View.OnClickListener comenzarListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					cargarPregunta();
				}
			};

			int idDrawable = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
			
			PanelesLayout.mostrarPanelLayout(this, this,
					titulo.toUpperCase(),
					getMensajeBienvenida(examen),
					getString(R.string.Comenzar), false, anchoPantalla, altoPantalla, 
					idDrawable, comenzarListener);
		}
		
		// Runs in both cases, so the hit and miss counters are visible before any question is
		// loaded.
		actualizarPreguntasAcertadasFalladas();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// Side characters and stars are built only once the window has focus; the two flags keep
		// repeated focus changes from adding them again.
		if(hasFocus)
		{
			// Creamos la barra lateral de personajes
			if(isPersonajesCreados == false)
				generarPersonajesLaterales();

			// Publicamos las estrellas a encontrar
			if(estanPublicadasLasEstrellasAencontrar == false)
			{
				// One star per question in the exam, with none found yet.
				publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntas(), 0);
				estanPublicadasLasEstrellasAencontrar = true;
			}
		}
	}

	// --------------------------------------------------------------------------------
	// Implementación de métodos propios
	// --------------------------------------------------------------------------------
	
	private boolean esRespuestaAcertada;
	
	/**
	 * Carga una nueva pregunta 
	 */
	private void cargarPregunta()
	{
		// The question number counts loaded questions, so with 10 questions and the counter at 10
		// the difference is 0 and the round ends instead of loading another.
		if((examen.isTerminado() == false) && 
				((examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual()) > 0))
		{
			reiniciarPantalla();
			
			examen.aumentarNumeroPregunta();
			// The counter was just incremented, so the first question (counter 1) is read from
			// index 0 of the list.
			pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
			
			// Cleared for the new question so taps are accepted again; casillaSeleccionada sets it
			// once the set is solved, which blocks further scoring.
			esRespuestaAcertada = false;
			
			setDimensionesPantalla();
			setBarraTitulo(fichaMapa, examen, tema);
			setEncabezadoPregunta(pregunta.getPregunta().toUpperCase());
			
			// Built from the screen width, so the cell size and margins used below depend on the
			// dimensions just set.
			seleccionaUnConjuntoDeCasillas = new SeleccionaUnConjuntoDeCasillas(pregunta, anchoPantalla);
			
			utilidadesImagenesTextoOpciones = new UtilidadesImagenesCaracter(this, seleccionaUnConjuntoDeCasillas.getOpciones(),
					seleccionaUnConjuntoDeCasillas.getTamanoCasilla(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
			
			imprimirCasillas();
			imprimirCuentaAtras();
			
			// Posted so the scroll runs after the new grid has been added, bringing the view back
			// to the header of the new question.
			scrollview.post(new Runnable()
			{
			    public void run()
			    {
			        scrollview.fullScroll(View.FOCUS_UP);
			    }
			});
		}
		else if(!examen.isTerminado())
		{
			terminar();
		}
	}
	
	private void setEncabezadoPregunta(String textoEncabezado)
	{
		// Any previous header is removed and hidden first, so an empty question text leaves no
		// header at all.
		stackEncabezadoPregunta.removeAllViews();
		stackEncabezadoPregunta.setVisibility(View.GONE);
		
		if(textoEncabezado.equals("") == false)
		{
			stackEncabezadoPregunta.setVisibility(View.VISIBLE);
			
			stackEncabezadoPregunta.setBackgroundResource(R.drawable.botton_gris);
			
			// ANCHO DEL LINEARLAYOUT DE LA IMAGEN
			int anchoDisponible = (stackEncabezadoPregunta.getWidth() - 10);
			
			// The width read just above is only meaningful after layout, which is why a restored
			// question is loaded through a posted call.
			LinearLayout layoutTexto = new LinearLayout(this);
			layoutTexto.setOrientation(LinearLayout.HORIZONTAL);

			UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, Arrays.asList(textoEncabezado),
					anchoDisponible, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE);

			utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(layoutTexto, textoEncabezado, null);
			
			LinearLayout.LayoutParams parametrosLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			parametrosLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			parametrosLayout.setMargins(0, 5, 0, 5);
			layoutTexto.setPadding(5, 15, 5, 15);

			stackEncabezadoPregunta.addView(layoutTexto, parametrosLayout);
		}
	}
	
	/**
	 * Imprime las casillas del juego
	 */
	private void imprimirCasillas()
	{
		linearLayoutCasillas.removeAllViews();
		
		for(int indiceFila = 0; indiceFila < NUMERO_CASILLAS_VERTICALES; indiceFila++)
		{
			LinearLayout filaCasillas = new LinearLayout(this);
			filaCasillas.setOrientation(LinearLayout.HORIZONTAL);
		
			for(int indiceColumna = 0; indiceColumna < NUMERO_CASILLAS_HORIZONTALES; indiceColumna++)
			{
				// The text doubles as the cell's identity: it is stored as the tag and later
				// compared against the solution.
				final String texto = seleccionaUnConjuntoDeCasillas.getTexto(indiceFila, indiceColumna);
								
				final LinearLayout linearLayoutCasilla = new LinearLayout(this);
				
				linearLayoutCasilla.setOrientation(LinearLayout.HORIZONTAL);
				linearLayoutCasilla.setBackgroundResource(R.drawable.botton_blanco);
				linearLayoutCasilla.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
				linearLayoutCasilla.setVerticalGravity(Gravity.CENTER_VERTICAL);
				linearLayoutCasilla.setGravity(Gravity.CENTER);
				linearLayoutCasilla.setTag(texto);
				
				View.OnClickListener listener = new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The countdown is redrawn after every tap, even after the set is solved,
						// so it reflects the model's current remaining count.
						casillaSeleccionada(linearLayoutCasilla);
						imprimirCuentaAtras();
					}
				};
				
				utilidadesImagenesTextoOpciones.mostrarCadenasConImagenesCaracter(linearLayoutCasilla, texto, listener);
				
				// Asignamos los parámetros correspondientes
				LinearLayout.LayoutParams parametrosLayoutCasilla = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
	
				parametrosLayoutCasilla.gravity = Gravity.CENTER_HORIZONTAL;
				// Width and height both take the model's cell size, giving square cells; with a
				// size of 100 and a margin of 5 a row of 7 cells needs 7 × 110 = 770 pixels.
				parametrosLayoutCasilla.width = seleccionaUnConjuntoDeCasillas.getTamanoCasilla();
				parametrosLayoutCasilla.height = seleccionaUnConjuntoDeCasillas.getTamanoCasilla();
				parametrosLayoutCasilla.leftMargin = seleccionaUnConjuntoDeCasillas.getMargenesEntreCasillas();
				parametrosLayoutCasilla.rightMargin = seleccionaUnConjuntoDeCasillas.getMargenesEntreCasillas();
				parametrosLayoutCasilla.topMargin = seleccionaUnConjuntoDeCasillas.getMargenesEntreCasillas();
				parametrosLayoutCasilla.bottomMargin = seleccionaUnConjuntoDeCasillas.getMargenesEntreCasillas();
				
				linearLayoutCasilla.setLayoutParams(parametrosLayoutCasilla);
				
				filaCasillas.addView(linearLayoutCasilla);				
			}
			
			linearLayoutCasillas.addView(filaCasillas);
		}
	
		LinearLayout.LayoutParams parametrosLayoutCasillas = (LinearLayout.LayoutParams)linearLayoutCasillas.getLayoutParams();
		// Only the left margin of the whole grid is set, shifting it by the model's lateral
		// margin; the countdown uses the same value so both line up.
		parametrosLayoutCasillas.leftMargin = seleccionaUnConjuntoDeCasillas.getMargenLateralConjuntoCasillas();
		
		linearLayoutCasillas.setLayoutParams(parametrosLayoutCasillas);
		linearLayoutCasillas.requestLayout();
	}
	
	private void imprimirCuentaAtras()
	{
		// The fourth argument is true while no cell has been marked yet.
		imprimirCuentaAtras(linearLayoutCuentaAtras, seleccionaUnConjuntoDeCasillas.getNumeroCasillasQueQuedaPorAcertar(),
				seleccionaUnConjuntoDeCasillas.getMargenLateralConjuntoCasillas(),
				!seleccionaUnConjuntoDeCasillas.haMarcadoAlgunaCasilla(),
				UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
	}
	
	public void casillaSeleccionada(LinearLayout casilla)
	{
		// The tag was set from the cell's text in imprimirCasillas, so the solution check works on
		// text, not on position.
		String numeroCasilla = (String)casilla.getTag();
		
		// After the set is solved, further taps are still animated below but neither scored nor
		// coloured.
		if(esRespuestaAcertada == false)
		{
			if(seleccionaUnConjuntoDeCasillas.isSolucion(numeroCasilla))
			{
				casilla.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
				
				if(reproducirSonido)
					soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1f);
			}
			else
			{
				casilla.setBackgroundResource(R.drawable.botton_fallo_sin_margen);
				
				if(reproducirSonido)
					soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1f);
				
				// A question is added to the failures only on its first wrong tap, so repeated
				// misses do not count it twice.
				if(examen.isFallo(examen.getNumeroPreguntaActual()) == false)
					examen.addPreguntaFallada(examen.getNumeroPreguntaActual());
				
				actualizarPreguntasAcertadasFalladas();
				
				publicarPersonajesTriste();
			}
			
			if(seleccionaUnConjuntoDeCasillas.esJuegoSolucionado())
			{
				esRespuestaAcertada = true;
				
				// A question with any wrong tap is already marked as failed, so it is never
				// counted as correct even when its set is completed.
				if(examen.isFallo(examen.getNumeroPreguntaActual()) == false)
					examen.addPreguntaAcertada(examen.getNumeroPreguntaActual());

				publicarPersonajeFeliz(5);
				
				actualizarPreguntasAcertadasFalladas();
				
				// Animación sin desplazamiento que sirve de pausa de un segundo antes de la siguiente pregunta
				TranslateAnimation movimiento = new TranslateAnimation(0, 0, 0, 0); 
				movimiento.setDuration(1000); 
				
				movimiento.setAnimationListener(new Animation.AnimationListener() 
				{
					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						cargarPregunta();
					}
				});
				
				// The next question is loaded from onAnimationEnd, so starting the animation here
				// is what advances the round.
				linearLayoutCentral.startAnimation(movimiento);
			}
		}
		
		// Runs on every tap, including ignored ones after the solution.
		EfectosImagen.efectoVistaMiniAumentadaHastaTamanoReal(casilla);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Siempre llamar al manejador superclase, así podrá restaurarse 
		// la jerarquía de vistas
		super.onRestoreInstanceState(savedInstanceState);

		cargarDatosIntent();
		
		if(savedInstanceState != null)
		{
			// Stepping back one lets cargarPregunta's increment reload the same question; the
			// guard keeps the counter at 0 when no question had been loaded, so the first one is
			// loaded.
			if(examen.getNumeroPreguntaActual() > 0)
				examen.disminuirNumeroPregunta();

			// The header is sized from its width, so the question waits for the first layout.
			stackEncabezadoPregunta.post(new Runnable()
			{
				public void run()
				{
					cargarPregunta();
				}
			});
		}
	}
}
