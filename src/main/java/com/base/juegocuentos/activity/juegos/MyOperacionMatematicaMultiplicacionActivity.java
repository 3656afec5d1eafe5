/*
 * Runs one multiplication exercise per question of the inherited exam. For each question it draws
 * the two factors, a divider, up to three rows of blank answer cells and a row of draggable digit
 * buttons; the player drags digits onto the blanks. cargarPregunta rebuilds the whole screen from
 * the current question: it sizes cells first, then generates rows and buttons, then pre-fills some
 * cells. Drops reach comprobar, which marks cells through casillaAcertada and, once every cell is
 * hit, records the result, advances the question number and reloads after a one-second pause.
 * Button tags are indexes into the two CasillaCaracter lists, so lists and tags must always be
 * built together.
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
import com.base.juegocuentos.persistence.OperacionMatematicaMultiplicacion;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on state declared outside this class, such as examen, listaPreguntas, anchoPantalla and
 * altoPantalla, which must be set before cargarPregunta runs.
 */
public class MyOperacionMatematicaMultiplicacionActivity extends MyJuegoActivity {
	
	/**
	 * Rebuilt per question from the three answer rows plus the fill text; its image names are also
	 * used for the factor digits and for hints.
	 */
	private BotonCaracter botonCaracter;
	/**
	 * Blank answer cells of rows 01, 02 and 03 in that order, holes excluded; each cell button's
	 * tag is its index here, which comprobar parses back.
	 */
	private List<CasillaCaracter> casillasCaracteresRespuesta;
	/**
	 * Draggable digit buttons; each tag is its index here. casillaAcertada only removes the view
	 * from the panel and never the entry, so tags stay valid for the whole question.
	 */
	private List<CasillaCaracter> casillasCaracteresAmover;
	
	/**
	 * Cells filled so far, pre-filled ones included; the question is solved when this equals the
	 * size of casillasCaracteresRespuesta.
	 */
	private int numeroAciertos;
	
	private LinearLayout barraTitulo;
	private LinearLayout cuerpoCentralA;
	private LinearLayout cuerpoCentralB;
	
	private LinearLayout stackPanelPrimerTermino;
	private LinearLayout stackPanelSegundoTermino;
	private LinearLayout stackPanelPrimeraLineaDivisoria;
	private LinearLayout stackPanelRespuesta01;
	private LinearLayout stackPanelRespuesta02;
	private LinearLayout stackPanelSegundaLineaDivisoria;
	private LinearLayout stackPanelRespuesta03;
	private LinearLayout stackPanelNumerosAMover;

	/**
	 * Upper bound on a cell's side, one seventh of the screen height, enforced in
	 * calculaTamanoBoton.
	 */
	private int tamanoBotonPorDefecto;
	private int tamanoBoton;
	private int tamanoMargenBoton;
	
	private int tamanoPersonaje;

	private OperacionMatematicaMultiplicacion operacionMatematicaMultiplicacion;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> listaPersonajesJuego) {
		super.onCreate(savedInstanceState, parametrosApp, listaPersonajesJuego,this,this);

		setContentView(R.layout.activity_operacion_matematica);
		                
		barraTitulo=(LinearLayout)findViewById(R.id.barraTitulo);
		cuerpoCentralA=(LinearLayout)findViewById(R.id.cuerpoCentralA);
		cuerpoCentralB=(LinearLayout)findViewById(R.id.cuerpoCentralB);
		
		stackPanelPrimerTermino = (LinearLayout)findViewById(R.id.stackPanelPrimerTermino);
		stackPanelSegundoTermino = (LinearLayout)findViewById(R.id.stackPanelSegundoTermino);
		stackPanelPrimeraLineaDivisoria = (LinearLayout)findViewById(R.id.stackPanelPrimeraLineaDivisoria);
		stackPanelRespuesta01 = (LinearLayout)findViewById(R.id.stackPanelRespuesta01);
		stackPanelRespuesta02 = (LinearLayout)findViewById(R.id.stackPanelRespuesta02);
		stackPanelSegundaLineaDivisoria = (LinearLayout)findViewById(R.id.stackPanelSegundaLineaDivisoria);		
		stackPanelRespuesta03 = (LinearLayout)findViewById(R.id.stackPanelRespuesta03);
		stackPanelNumerosAMover = (LinearLayout)findViewById(R.id.stackPanelNumerosAMover);
		
		// With altoPantalla 700 the cap is 100 pixels, whatever the width allows.
		tamanoBotonPorDefecto=altoPantalla/7;
		
		cargarDatosIntent();
		setParametrosJuego();
		
		// Starts from question 0 with no hits or misses; the fresh-start branch below then raises
		// the number to 1, since cargarPregunta reads the list at number minus one.
		examen.setNumeroPreguntaActual(0);
		examen.reiniciarPreguntasAcertadasFalladas();
		
		tamanoPersonaje=anchoPantalla/5;
		
		// A restored state skips the welcome panel; onRestoreInstanceState sets the question
		// number and reloads instead.
		if (savedInstanceState==null){
			//ESPERAR A QUE SE CREEN LAS IMAGENES DE LOS PERSONAJES PARA DAR COMIENZO
			
			View.OnClickListener aceptarAction= new Button.OnClickListener(){
				
				public void onClick(View v) {
					// The characters are sized into the title bar and made visible only after the
					// player taps the welcome panel's start button.
					ajustarTamanoPersonajesAlView(barraTitulo, tamanoPersonaje);
					modificarVisibilidadPersonajes(View.VISIBLE);
				}
			};
			
			// The panel is laid out for the current orientation, which defaults to landscape
			// unless the configuration reports portrait.
			isOrientationPortrait=false;
			
			if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
				isOrientationPortrait=true;
			}
			
			int idImagenIconoMensajeBienvenida= Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
			
			PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar),
					isOrientationPortrait, anchoPantalla, altoPantalla, idImagenIconoMensajeBienvenida, aceptarAction);
			
			//SE INCREMENTA EL NUMERO DE PREGUNTA PARA EMPEZAR DESDE LA PREGUNTA =01, no despuées de aceptar el mensaje de bienvenida
			examen.aumentarNumeroPregunta();
		}
	}
	
	public void onResume() {
		super.onResume();
		
		// Each resume rebuilds the current question from scratch: lists and numeroAciertos are
		// reset, so progress inside the question starts over.
		cargarPregunta();
	} 

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// In this class the characters are made visible again only by the welcome panel's start
		// handler.
		modificarVisibilidadPersonajes(View.INVISIBLE);
		
		// The flag keeps the stars from being published again on later focus changes.
		if (!estanPublicadasLasEstrellasAencontrar){
			publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), 
					examen.getNumeroPreguntasAfallarParaSuspender());
			
			estanPublicadasLasEstrellasAencontrar = true;
		}
	 	
	 	if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()){
			panelInstrucciones.publicarInstrucciones(anchoPantalla/10, anchoPantalla/15, capaContenido, getString(R.string.InstruccionesEscogeNivelDeDificultad), 
					3);
		}
	}
	
	private void cargarPregunta(){
		reiniciarPantalla();
		
		// A number past the last question, e.g. 11 of 10 giving -1, ends the exam; 10 of 10 gives
		// 0 and still loads the last question.
		if (!examen.isTerminado() && examen.getNumeroPreguntas()-examen.getNumeroPreguntaActual()<0){
			terminar();
		}
		
		if (!examen.isTerminado()){
			vaciarPantalla();
			
			// The question number is one-based, so question 1 is list index 0.
			pregunta=listaPreguntas.get(examen.getNumeroPreguntaActual()-1);
			
			operacionMatematicaMultiplicacion = new OperacionMatematicaMultiplicacion(pregunta);
			
			numeroAciertos=0;
			
			botonCaracter=new BotonCaracter(operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta01()+
											operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta02()+
											operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta03(), 
											operacionMatematicaMultiplicacion.getTextoRelleno());
			
			botonCaracter.crearBotonesTyping();
			
			// Must run before any generar call, since generarBotonLetra sizes every button from
			// tamanoBoton and tamanoMargenBoton.
			calculaTamanoBoton();
			
			setDimensionesPantalla();
			
			setBarraTitulo(fichaMapa, examen, tema);
			
			generarPrimerTermino();
			
			generarSegundoTermino();
			
			generarLineaDivisoria1();
			
			// Rows are generated in the order 01, 02, 03 because each row's tags continue from the
			// current size of casillasCaracteresRespuesta.
			generarCaracteresNumerosRespuesta(operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta01(), stackPanelRespuesta01, 0);
			
			generarCaracteresNumerosRespuesta(operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta02(), stackPanelRespuesta02, 
					operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta01().length());
			
			generarLineaDivisoria2();
			
			generarCaracteresNumerosRespuesta(operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta03(), stackPanelRespuesta03, 
					operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta01().length() + 
					operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta02().length());
			
			// Draggable buttons must exist before rellenarCasillas, which reads
			// casillasCaracteresAmover.
			generarBotonAmover();
			
			rellenarCasillas();
			
			setMargenDerecho();
		}
	}
	
	private void setMargenDerecho() {
		// The right margin is centred on the wider of rows 01 and 03.
		int numCaracteres=operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta01().length();
		
		if (operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta03().length()>numCaracteres){
			numCaracteres=operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta03().length();
		}
		
		int anchoTotalRespuesta=numCaracteres*(tamanoBoton+tamanoMargenBoton);
	
		// E.g. width 1000, 4 characters, button 100 and margin 5: total 420, margin (1000-420)/2 =
		// 290.
		int margenDerecho=(anchoPantalla-anchoTotalRespuesta)/2;
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cuerpoCentralA.getLayoutParams();
		
		lp.rightMargin=margenDerecho;
		
		cuerpoCentralA.setLayoutParams(lp);
		cuerpoCentralA.requestLayout();
		
		// The same LayoutParams instance is applied to both central bodies, so they share this
		// right margin.
		cuerpoCentralB.setLayoutParams(lp);
		cuerpoCentralB.requestLayout();
		
	}

	private void generarLineaDivisoria1() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)stackPanelPrimeraLineaDivisoria.getLayoutParams();
		// One cell width per divider cell, right-aligned so it ends under the last digits; e.g. 3
		// cells of 100+5 give 315.
		lp.width=(tamanoBoton+tamanoMargenBoton)*operacionMatematicaMultiplicacion.getNumeroCasillasPrimeraLineaDivisores();
		lp.gravity = Gravity.RIGHT;
		
		stackPanelPrimeraLineaDivisoria.setLayoutParams(lp);
		stackPanelPrimeraLineaDivisoria.requestLayout();
		stackPanelPrimeraLineaDivisoria.setVisibility(View.VISIBLE);
	}

	private void generarLineaDivisoria2() {
		// The second divider is sized and shown only when the result string contains an
		// underscore; otherwise GONE removes it from the layout.
		if (operacionMatematicaMultiplicacion.getResultado().contains("_")){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)stackPanelSegundaLineaDivisoria.getLayoutParams();
			lp.width=(tamanoBoton+tamanoMargenBoton)*operacionMatematicaMultiplicacion.getNumeroCasillasSegundaLineaDivisores();
			lp.gravity = Gravity.RIGHT;
			
			stackPanelSegundaLineaDivisoria.setLayoutParams(lp);
			stackPanelSegundaLineaDivisoria.requestLayout();
			stackPanelSegundaLineaDivisoria.setVisibility(View.VISIBLE);
		}else{
			stackPanelSegundaLineaDivisoria.setVisibility(View.GONE);
		}
	}

	private void rellenarCasillas() {
		// How many cells fit across the screen; e.g. width 1000 and cell 100+5 give 9.
		int numeroCasillasMaximas=anchoPantalla/(tamanoBoton+tamanoMargenBoton);
		int numeroCasillasARellenar=casillasCaracteresAmover.size()-numeroCasillasMaximas;
		if (numeroCasillasARellenar<=0){
			// With 12 draggable buttons and room for 9, 3 are filled; with 8 the difference is -1,
			// so 8/6 = 1 is filled instead.
			numeroCasillasARellenar=casillasCaracteresAmover.size()/6;
		}
		
		// The last empty cell is left to the player: only a drop checks that the rows are full.
		for (int i=0;i<numeroCasillasARellenar && numeroAciertos<casillasCaracteresRespuesta.size()-1;i++){
			//RELLENAMOS RECORRIENDO LA LISTA DE ATRÁS HACIA DELANTE
			int j=casillasCaracteresAmover.size()-i-1;
			// Candidates are taken from the last draggable button backwards; a candidate with no
			// unfilled matching cell places nothing but still counts toward the total.
			String caracter=casillasCaracteresAmover.get(j).getCaracter();
			
			boolean yaSeHaColocado=false;
			
			for (int k=0;(k<casillasCaracteresRespuesta.size() && !yaSeHaColocado);k++){
				// Matches the first unfilled cell with the same character, compared
				// case-sensitively, unlike comprobar.
				if (!casillasCaracteresRespuesta.get(k).isAcertado() && caracter.equals(casillasCaracteresRespuesta.get(k).getCaracter())){
					casillaAcertada(casillasCaracteresAmover.get(j).getImage(), casillasCaracteresRespuesta.get(k).getImage(), j, k);
					
					yaSeHaColocado=true;
				}
			}	
		}		
	}

	private void vaciarPantalla() {
		// Factor and answer panels are emptied before regeneration; otherwise the new buttons
		// would be appended after the old ones.
		stackPanelPrimerTermino.removeAllViews();
		stackPanelSegundoTermino.removeAllViews();
		stackPanelRespuesta01.removeAllViews();
		stackPanelRespuesta02.removeAllViews();
		stackPanelRespuesta03.removeAllViews();

		// New lists restart indexes at 0, so the new question's tags begin at 0.
		casillasCaracteresRespuesta=new ArrayList<CasillaCaracter>();
			
		stackPanelNumerosAMover.removeAllViews();
		casillasCaracteresAmover=new ArrayList<CasillaCaracter>();
	}
	

	/**
	 * Genera las letras correspondientes a la operacion
	 * 
	 * */
	private void generarPrimerTermino() {

		for (int i=0;i<operacionMatematicaMultiplicacion.getPrimerTermino().length();i++){
			// Factor digits get no tag and no listener, so they can be neither dragged nor dropped
			// on.
			generarBotonLetra(botonCaracter.getNombreImagenBoton(""+operacionMatematicaMultiplicacion.getPrimerTermino().charAt(i))
					, stackPanelPrimerTermino);
		}		
	}
	
	private void generarSegundoTermino() {

		// The sign image name starts with "signo_", which gives it ten times the horizontal margin
		// in generarBotonLetra.
		generarBotonLetra("signo_"+operacionMatematicaMultiplicacion.getTextoOperacion(), stackPanelSegundoTermino);
		
		for (int i=0;i<operacionMatematicaMultiplicacion.getSegundoTermino().length();i++){
			generarBotonLetra(botonCaracter.getNombreImagenBoton(""+operacionMatematicaMultiplicacion.getSegundoTermino().charAt(i))
					, stackPanelSegundoTermino);
		}
		
	}
	
	/**
	 * Genera los botones con las letras correspondientes a la respuesta
	 * 
	 * */
	private void generarCaracteresNumerosRespuesta(String operacion, LinearLayout stackPanel, int desplazamientoAbajo) {
		
		// The list size before this row offsets its tags so that, after each add, a cell's tag
		// equals its index in casillasCaracteresRespuesta.
		int tamanoListaCasillas=casillasCaracteresRespuesta.size();
		
		if (operacion.length()>0){
			stackPanel.setVisibility(View.VISIBLE);
			
			//PARA CADA CARACTER DE LA CADENA
			int huecos=0;
			for (int i=0;i<operacion.length();i++){
				String caracterTyping=BotonCaracter.convierteClaveACaracter(BotonCaracter.convierteGrupoLetrasEnClave(""+operacion.charAt(i)));
				// Every answer cell starts with the blank-letter image; its expected character is
				// kept only in the CasillaCaracter.
				String nombreImagenBoton="letra_"+BotonCaracter.ESPACIO_EN_BLANCO;
			
				// An "x" character draws a hole button that is not a cell and gets no tag, so
				// huecos shifts the following tags back.
				if (caracterTyping.equals("x")){
					generarBotonLetra("generar_hueco", stackPanel);
					
					//los huecos no cuentan como casillas de respuesta
					huecos++;
				}else{
					Button image=generarBotonLetra(nombreImagenBoton, stackPanel);
					
					// E.g. 3 cells already listed and row "1x2": i=0 gets tag 3, the hole is
					// skipped, i=2 gets 2+3-1 = 4.
					image.setTag(""+(i+tamanoListaCasillas-huecos));
					// Only answer cells get a drag listener, so only they accept drops.
					image.setOnDragListener(new MyDragListener());
					image.bringToFront();
					
					casillasCaracteresRespuesta.add(new CasillaCaracter(image, nombreImagenBoton, caracterTyping));
				}
			}
		}else{
			// An empty row is hidden with GONE and takes no space.
			stackPanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Genera el boton foto correspondiente a un caracter.
	 * 
	 * */
	private Button generarBotonLetra(String imagen, LinearLayout stackPanelLetras) {
		//GENERACION DE LA LETRA
		Button imageLetra=new Button(this);
		// The image is looked up by resource name, so every generated name must exist as a
		// drawable.
		imageLetra.setBackgroundResource(Utilidades.getIdDrawable(this, imagen));
				
		// The view is added first: addView gives it LinearLayout params, while before that
		// getLayoutParams returns null and the cast below would fail.
		stackPanelLetras.addView(imageLetra);
		
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)imageLetra.getLayoutParams();
		
		// ASIGNAMOS EL MARGEN 
		if (imagen.contains("signo_")){
			// Sign images get ten times the side margins to separate the operator from the digits.
			lp.setMargins(tamanoMargenBoton*10, tamanoMargenBoton, tamanoMargenBoton*10, tamanoMargenBoton);
		}else{
			lp.setMargins(tamanoMargenBoton, tamanoMargenBoton, tamanoMargenBoton, tamanoMargenBoton);
		}
		
		//DIMENSIONAMOS EL BOTON LETRA
		lp.width=tamanoBoton;
		// Cells are square: width and height both equal tamanoBoton.
		lp.height=tamanoBoton;
		
		imageLetra.setLayoutParams(lp);
		imageLetra.requestLayout();
		
		return imageLetra;
	}

	public void calculaTamanoBoton() {
		// One column more than the longest line, plus ten percent by integer division; e.g. 8
		// gives 9 then 9, 19 gives 20 then 22.
		int numCaracteres=operacionMatematicaMultiplicacion.getTamanoMaxCaracteresLinea()+1;
		
		numCaracteres=numCaracteres+numCaracteres/10;//un diez por ciento mas
		
		// E.g. width 1080 and 9 columns give 120, which the cap then lowers to
		// tamanoBotonPorDefecto if that is smaller.
		int tamano=anchoPantalla/(numCaracteres);
		
		if (tamano>tamanoBotonPorDefecto){
			tamano=tamanoBotonPorDefecto;
		}
		
		tamanoBoton=tamano;
		
		// Margin is a twentieth of the side, e.g. 100 gives 5; sides below 20 give a margin of 0.
		tamanoMargenBoton=tamanoBoton/20;
	}
	
	/**
	 * Se muestran todos los botones en la pantalla.
	 * 
	 * */
	private void generarBotonAmover() {
				
		int tag=0;
		
		for (int i=0;i<botonCaracter.numeroBotonesTotales();i++){
			String caracter=botonCaracter.getBotonesTotales().get(i);
			
			// Blank and "x" entries get no button, and tag counts only the kept ones, so each tag
			// equals the button's index in casillasCaracteresAmover.
			if (!caracter.trim().equals("") && !caracter.equals("x")){
				String nombreImagen=botonCaracter.getNombreImagenBoton(caracter);
				
				Button imageButton = generarBotonLetra(nombreImagen, stackPanelNumerosAMover);
	
				imageButton.setTag(""+tag);
				imageButton.bringToFront();
				
				imageButton.setOnTouchListener(new MyTouchListener());
				
				casillasCaracteresAmover.add(new CasillaCaracter(imageButton, nombreImagen, caracter));
				tag++;
			}
		}
	}
 
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // On ACTION_DOWN the touched view itself becomes the drag's local state, which
            // MyDragListener reads back on drop; other actions are left unhandled.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {                
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Attached only to answer cells; it reacts to the drop and ignores the other drag events.
     */
    class MyDragListener implements View.OnDragListener {
        Drawable enterShape = MyOperacionMatematicaMultiplicacionActivity.this.getResources().getDrawable(
                R.drawable.shape_droptarget);
        Drawable normalShape = MyOperacionMatematicaMultiplicacionActivity.this.getResources().getDrawable(R.drawable.shape);

        /**
         * Returning true for every event, including ACTION_DRAG_STARTED, keeps the cell receiving
         * the later ACTION_DROP.
         */
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Se comprueba el boton arrastrado contra la casilla de destino
                Button view = (Button) event.getLocalState();
                
                // The local state is the dragged button passed to startDrag, and v is the answer
                // cell it landed on.
                if (view!=null && v!=null){                
	                comprobar(view, (Button)v);                        
                }else{
                	System.out.println("Habría un error");
                }
                break;
            default:
                break;
            }
            return true;
        }
    }
    
    @Override
	protected void onRestoreInstanceState(Bundle state) {
    	super.onRestoreInstanceState(state);
    	// Intent data is reloaded because the exam state drives the question number below.
    	cargarDatosIntent();
    	
		if (state!=null){  
			
			// E.g. at question 3: 3 is lowered to 2 and raised back to 3, so the same question
			// reloads; at 0 it ends at 1.
			if (examen.isTerminado()){
				terminar();				
			}else{
				if (examen.getNumeroPreguntaActual()>0){
					examen.disminuirNumeroPregunta();	
				} 
			}
			
			examen.aumentarNumeroPregunta();
			
			cargarPregunta();
		}
	}
 	/**
	 * Comprueba que el botón dropeado es correcto
	 * */
	private void comprobar(Button viewAmover, Button viewRespuesta) {
		
		// Both tags are list indexes set when the buttons were generated.
		int posicionAmover=Integer.parseInt((String)viewAmover.getTag());
		String pulsadoAmover=casillasCaracteresAmover.get(posicionAmover).getCaracter();
		
		int posicionRespuesta=Integer.parseInt((String)viewRespuesta.getTag());
		boolean acertado=casillasCaracteresRespuesta.get(posicionRespuesta).isAcertado();
		String caracterRespuesta=casillasCaracteresRespuesta.get(posicionRespuesta).getCaracter();
		 
		// Drops onto a cell that is already filled are ignored.
		if (!acertado){		 
			//SI ES EXACTAMENTE IGUAL (O NO SE TIENE EN CUENTA LA MAYUSCULA)
			if (pulsadoAmover.toUpperCase().equals(caracterRespuesta.toUpperCase())){
				// Characters match ignoring case; on a match the dragged button leaves the panel
				// and the cell turns green.
				casillaAcertada(viewAmover, viewRespuesta, posicionAmover, posicionRespuesta);
				
				// Every cell is filled, pre-filled ones included, so the question is solved.
				if (numeroAciertos==casillasCaracteresRespuesta.size()){
					if (reproducirSonido){
						soundPool.play(sonido_fanfarrias02, 1, 1, 1, 0, 1f);
					}

	    			// A question with any earlier miss stays failed; only a question solved
	    			// without misses counts as correct.
	    			if (!examen.isFallo(examen.getNumeroPreguntaActual())){
	    				examen.addPreguntaAcertada(examen.getNumeroPreguntaActual());
	    			}
	    			
	    			publicarPersonajeFeliz(5);
	    			actualizarPreguntasAcertadasFalladas();
					
					// The number is advanced before the pause, so the reload in onAnimationEnd
					// loads the next question.
					examen.aumentarNumeroPregunta();
					
					// A zero-distance translation is used only as a one-second pause before
					// cargarPregunta runs.
					TranslateAnimation translateAnimacion=new TranslateAnimation(0, 0, 0, 0);
					translateAnimacion.setDuration(1000);

					translateAnimacion.setAnimationListener(new Animation.AnimationListener(){

				        public void onAnimationEnd(Animation animation){
				        	
				        	cargarPregunta();
			            }

			            public void onAnimationRepeat(Animation animation){
	
			            }

			            public void onAnimationStart(Animation animation){
			            	
			            }

			        });

			        viewRespuesta.startAnimation(translateAnimacion);
					
				}else{
					if (reproducirSonido){
						soundPool.play(sonido_respuesta_correcta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1f);
					}

					publicarPersonajeFeliz(1);
				}
			}else{
				// Only the first miss of a question plays the sound and records it as failed;
				// later misses only refresh the counters and show sad characters.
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
	 * Método que realiza las acciones oportunas cuando una casilla ha sido acertada
	 * */
	private void casillaAcertada(View viewAmover, View viewRespuesta,
			int posicionAmover, int posicionRespuesta) {
		
		// Marks the cell, removes the dragged button from the panel while keeping its list entry,
		// and paints the cell with the dragged image's "_verde" variant.
		casillasCaracteresRespuesta.get(posicionRespuesta).setAcertado();
		//ELIMINAMOS DE LA PANTALLA LA IMAGEN YA ACERTADA
		stackPanelNumerosAMover.removeView(viewAmover);
		
		//CAMBIAMOS EL FONDO DE LA CASILLA DE RESPUESTA A VERDE
		viewRespuesta.setBackgroundResource(Utilidades.getIdDrawable(MyOperacionMatematicaMultiplicacionActivity.this, 
				casillasCaracteresAmover.get(posicionAmover).getRutaImagen()+"_verde"));
		
		// Pre-filled and dropped cells both count here, which is what both the solved check and
		// the pre-fill limit rely on.
		numeroAciertos=numeroAciertos+1;			
	}
	
	public void onClickPedirPista(View v){
		
		// Stays -1 only when every cell is already filled.
		int posicionRespuesta=-1;
		
		// The hint always targets the first unfilled cell in order of rows 01, 02, 03.
		for (int j=0;j<casillasCaracteresRespuesta.size() && (posicionRespuesta==-1);j++){
			if (!casillasCaracteresRespuesta.get(j).isAcertado()){
				posicionRespuesta=j;
			}
		}
		
		//TODAS LAS CASILLAS ESTAN YA ACERTADAS
		if (posicionRespuesta==-1){
			return;
		}
		
		// The cell's current image, used to restore it between and after flashes.
		final int idDrawablePrevia=Utilidades.getIdDrawable(MyOperacionMatematicaMultiplicacionActivity.this, 
				casillasCaracteresRespuesta.get(posicionRespuesta).getRutaImagen());
		
		// Green image of the expected character, shown during the flashes.
		final int idDrawablePista=Utilidades.getIdDrawable(MyOperacionMatematicaMultiplicacionActivity.this, 
				botonCaracter.getNombreImagenBoton(casillasCaracteresRespuesta.get(posicionRespuesta).getCaracter())+"_verde");
		
		if (!casillasCaracteresRespuesta.get(posicionRespuesta).isAcertado()){
			float ratio=0.90f;
			
			// Pulses from 90% to 110% about the centre, 300 ms per run; 4 repeats give 5 runs, 1.5
			// s in all.
			ScaleAnimation scaleAnimation = new ScaleAnimation(ratio, 1.1f, ratio, 1.1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
			scaleAnimation.setDuration(300);
			scaleAnimation.setRepeatCount(4);
			
			final int numeroCasillaRespuesta=posicionRespuesta;
			
			scaleAnimation.setAnimationListener(new Animation.AnimationListener(){
		        // Flips on each repeat so the cell alternates hint and previous image: hint,
		        // previous, hint, previous, hint.
		        boolean sentidoOriginal=true; 
			        
		        // The previous image is restored only if the cell is still unfilled, so a cell
		        // filled during the hint keeps its green image.
		        public void onAnimationEnd(Animation animation){
		        	if (!casillasCaracteresRespuesta.get(numeroCasillaRespuesta).isAcertado()){
		        		casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idDrawablePrevia);
		        	}
	            }

	            public void onAnimationRepeat(Animation animation){
	            	sentidoOriginal=!sentidoOriginal;
	            	
	            	if (sentidoOriginal){
	            		casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idDrawablePista);	
	            	}else{
	            		if (!casillasCaracteresRespuesta.get(numeroCasillaRespuesta).isAcertado()){
		        			casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idDrawablePrevia);
	            		}
	            	}		        		            	
	            }

	            public void onAnimationStart(Animation animation){
	            	casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idDrawablePista);
	            }

	        });
			
			casillasCaracteresRespuesta.get(posicionRespuesta).getImage().startAnimation(scaleAnimation);
		}				
    }

}
