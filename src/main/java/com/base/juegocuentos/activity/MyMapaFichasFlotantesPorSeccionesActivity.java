package com.base.juegocuentos.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.DatosFichaSeccionDAO;
import com.base.juegocuentos.bd.ExplicacionesDAO;
import com.base.juegocuentos.bd.SeccionDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Linea;
import com.base.juegocuentos.persistence.LineaDibujada;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosMapaFichasFlotantes;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMapaFichasFlotantesPorSeccionesActivity  extends MyActivity {

	private TemaDAO temaDAO;
	private RelativeLayout cuerpoCentral;
	private int anchoPantalla;	
	private int tamanoFichaFlotante;	//tamano del cuadrado de la ficha flotante
	private int tamanoIconos;	//tamano de los iconos del boton de test
	private int tamanoIconoVolverReiniciar;
	private int margenIzquierdoOderecho;
	private int margenSuperiorOInferior;
	
	private List<FichaSeccion> listaFichasSecciones;
	private List<View> listaViewFichaSeccion;
	private List<Seccion> secciones;
	private int alturaFichaSeccionBase;
	/**
	 * Keys looked up in this class: a tema's tipoJuego, 11 for the exam and 10001 for the
	 * change-view button.
	 */
	private Map<Integer,Class> mapaClasesActivity;
	private Class<?> classDestinoVerActivityAnteriorDelJuego;
	private ParametrosApp parametrosApp;
	private ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes;
	
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterNombreSecciones;
	
	/**
	 * The rating prompt needs more temas in state 2 than this value, not an equal number.
	 */
	public final int NUMERO_TEMAS_REALIZADOS_PARA_MOSTRAR_VALORACION_APLICACION_GOOGLE_PLAY=5;
	 
	/**
	 * This five-argument onCreate is not the framework callback. It must run before onStart, which
	 * uses cuerpoCentral and the sizes computed here.
	 */
	public void onCreate(Bundle savedInstanceState,
						 ParametrosApp parametrosApp,
						 ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes,
						 Map<Integer,Class> mapaClasesActivity,
						 Class<?> classDestinoVerActivityAnteriorDelJuego) {
		// Set before the content view is attached, so the first layout already spans the full
		// screen.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState, parametrosApp);	
		setContentView(R.layout.activity_mapa_vertical_juegos);	
		
		this.parametrosApp=parametrosApp;
		this.parametrosMapaFichasFlotantes=parametrosMapaFichasFlotantes;
		this.mapaClasesActivity=mapaClasesActivity;
		this.classDestinoVerActivityAnteriorDelJuego=classDestinoVerActivityAnteriorDelJuego;
		temaDAO =new TemaDAO(this,parametrosApp);//solo hace falta instanciarle una vez al DAO
		cuerpoCentral =(RelativeLayout)  findViewById(R.id.cuerpoCentral);	
		RelativeLayout baseFondo =(RelativeLayout)  findViewById(R.id.baseFondo);	
		baseFondo.setBackgroundResource(Utilidades.getIdDrawable(this,"fondo_mapa_fichas_flotantes"));
				
		anchoPantalla=getAnchoPantalla();
		// Every size is derived from the screen width. For a 1080 px width: back/restart icon 72,
		// ficha 270, side margin 36, top/bottom margin 72.
		tamanoIconoVolverReiniciar=anchoPantalla/15;
		
		tamanoFichaFlotante=anchoPantalla/4;
		tamanoIconos=tamanoFichaFlotante/(FichaSeccion.NUMERO_ICONOS_TESTS_POR_FILA+2);
		
		margenIzquierdoOderecho=tamanoIconoVolverReiniciar/2;
		margenSuperiorOInferior=tamanoIconoVolverReiniciar;
		this.mostrarValoracionAplicacionGooglePlay();
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again each time the screen comes back to the foreground, so every view from
		// the previous pass is cleared first. Without this the buttons, lines and fichas would be
		// added a second time on top of the old ones.
		cuerpoCentral.removeAllViews();
		generarBotonVolver();
		generarBotonReiniciarEstados();
		generarBotonCambiarLaVista();
		// This must run before crearLineas, which reads the positions each FichaSeccion gets in
		// posicionarViewFichaSeccion. Lines are added to cuerpoCentral before dibujarSecciones
		// adds the fichas, so the fichas are drawn over the line ends.
		cargarSecciones();
		crearLineas();
		dibujarSecciones();

	}	
	@Override
	protected void onResume() {
		super.onResume();	
		// This check runs on every resume, so the fireworks and the dialog come back each time the
		// screen returns while all temas remain complete.
		if(temaDAO.estanTodosLosTemasCompletados()){
			//Crea el efecto de fuegos artificiales
			EfectosImagen.crearEfectoFuegosArtificiales(this,anchoPantalla,altoPantalla);			
			DialogInterface.OnClickListener onClickForOkInicio=new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int id) {
	    			empezarMapa();
	            }    
	        };    
			generarAlertOKCancel(getString(R.string.MapaCompletado), getString(R.string.HasCompletadoConExitoTodosLosJuegosDelMapa), -1, onClickForOkInicio);
		}
	}
	
	public void empezarMapa() {
		reiniciarEstados();//reinicia todoslos estados
	}

	private void cargarSecciones() {
		//Crea la lista que contendra el View que plasmara el grafico de ficha de la seccion
		listaViewFichaSeccion = new ArrayList<View>();
		//Crea la lista que contendra las referencias a los objetos FichaSeccion
		listaFichasSecciones = new ArrayList<FichaSeccion>();
		
		DatosFichaSeccionDAO datosFichaSeccionDAO=new DatosFichaSeccionDAO(this);
		secciones=datosFichaSeccionDAO.getSecciones();
		
		//Obtiene la seccion con mas test
		Seccion seccionMasTest=datosFichaSeccionDAO.getSeccionConMasTest(secciones);
		
		//Obtiene la seccion con mas temas
		Seccion seccionMasTema=datosFichaSeccionDAO.getSeccionConMasTemas(secciones);
		
		//Calcula la altura de una ficha de seccion base (sin anadirle nada)
		FichaSeccion fichaBase=new FichaSeccion(this,parametrosMapaFichasFlotantes,tamanoFichaFlotante,anchoPantalla,tamanoIconos,0);
		// The height is measured with a throwaway ficha whose base height is 0, from the sections
		// with the most tests and the most temas. The result is passed to every real ficha, the
		// exam one included, so all share one base height.
		alturaFichaSeccionBase=fichaBase.getAlturaFichaSeccion(seccionMasTest,seccionMasTema);
		
		//Prepara las imagenes caracter con los nombres de las secciones
		if(parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes()){
			List<String> listaSecciones=new ArrayList<String>();
			for (int indice = 0; indice < secciones.size(); indice++) {				
				listaSecciones.add((indice+1)+". "+secciones.get(indice).getSeccion());
			}
			// Built only when character images are on; publicarFichaSeccion reads this field only
			// under the same flag, so it stays null and unread otherwise.
			utilidadesImagenesCaracterNombreSecciones=new UtilidadesImagenesCaracter(this,listaSecciones,tamanoFichaFlotante,false,UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
		}
		
		for (int indice = 0; indice < secciones.size(); indice++) {
			// Para cada seccion crea una ficha
		    FichaSeccion fichaSeccion=new FichaSeccion(this,parametrosMapaFichasFlotantes,tamanoFichaFlotante,anchoPantalla,tamanoIconos,alturaFichaSeccionBase);
		    View fichaSeccionView=publicarFichaSeccion(fichaSeccion,secciones.get(indice));
		    fichaSeccion.posicionarViewFichaSeccion(fichaSeccionView,  secciones.get(indice).getTemas(),indice, margenIzquierdoOderecho, margenSuperiorOInferior);
		}//fin del for
		
		//Publica la ficha que permite realizar el examen
		publicarFichaRealizarExamen();
	}//fin de cargarSecciones()
	

	public View publicarFichaRealizarExamen() {
		FichaSeccion fichaRealizarExamen=new FichaSeccion(this,parametrosMapaFichasFlotantes,tamanoFichaFlotante,anchoPantalla,tamanoIconos,alturaFichaSeccionBase);
		
		SeccionDAO seccionDAO=new SeccionDAO(this,parametrosApp);
		final Tema tema=temaDAO.getTemaExamen();
		final Seccion seccionExamen=seccionDAO.getSeccion(tema.getIdSeccion());
		// The exam tema is appended so that getTemas() passed to posicionarViewFichaSeccion
		// includes it.
		seccionExamen.addTema(tema);
		
		// Carga el layout para una ficha_seccion seccion
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
		View linea_seccion_ventana = inflater.inflate(R.layout.ficha_seccion_examen, null);		
		LinearLayout layoutverticalcentrado = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutMarcoSuperior);
		//Coloca el marco superior
		fichaRealizarExamen.setMarcoSuperior(seccionExamen, layoutverticalcentrado,true);
		//Carga el Layout donde ira el rotulo de la seccion
		LinearLayout layoutNombreSeccion = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutRotuloSeccion);
		if(parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes()){
			List<String> listaCadenas=Arrays.asList(new String[]{seccionExamen.getSeccion()});
			UtilidadesImagenesCaracter utilidadesImagenesCaracterNombreSeccion=new UtilidadesImagenesCaracter(this,listaCadenas,tamanoFichaFlotante,false,UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
			//Crea la imagen con el nombre de la seccion con imagenes caracter
			fichaRealizarExamen.setRotuloSeccionConImagenesCaracter(layoutNombreSeccion,utilidadesImagenesCaracterNombreSeccion,seccionExamen,seccionExamen.getSeccion(),true);
		}else{
			//Crea la imagen con el nombre de la seccion con ristras de imagenes
			fichaRealizarExamen.setRotuloSeccionConImagen(layoutNombreSeccion,seccionExamen, seccionExamen.getSeccion(),true);
		}
		
		LinearLayout layoutListaTemas = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutCuerpoSeccion);
		
		//Pone el fondo al cuerpo de la ficha
		layoutListaTemas.setBackgroundResource(Utilidades.getIdDrawable(this,"iconos_elige_tema_medio_bloqueado"));	
				
		Button button = (Button) linea_seccion_ventana.findViewById(R.id.buttonRealizarExamen);
		
		String nombreFondo="boton_simular_examen_inactivo";
		
		
		// When the exam is not available the button still takes clicks, but it only shows an
		// alert.
		if(isSimularExamenDisponible()){
			nombreFondo="boton_simular_examen_activo";
			//Provoca el efecto vibracion
			EfectosImagen.efectoVibracion(button,5);
			//Permite pulsar el boton de simular examen
			button.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	clickSimularExamen(tema);
			    }
			});
		}else{
			//Muestra una alerta indicando que no esta disponible el examen
			button.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	clickSimularExamenInactivo();
			    }
			});			
		}
		//Pone el fondo de color
		button.setBackgroundResource(Utilidades.getIdDrawable(this,nombreFondo));	

		// The exam button is twice the test icon size on each side.
		LinearLayout.LayoutParams parametrosButton = new LinearLayout.LayoutParams(tamanoIconos*2,tamanoIconos*2);
		button.setLayoutParams(parametrosButton);

		LinearLayout layoutFinSeccion = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutFinSeccion);
		fichaRealizarExamen.setFinSeccion(seccionExamen,layoutFinSeccion,true);
		
		LinearLayout layoutMarcoInferior = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutMarcoInferior);

		fichaRealizarExamen.setMarcoInferior(seccionExamen,layoutMarcoInferior);
		
		// The exam ficha takes index secciones.size(), the slot right after the last section
		// ficha.
		fichaRealizarExamen.posicionarViewFichaSeccion(linea_seccion_ventana,  seccionExamen.getTemas(),this.secciones.size(), margenIzquierdoOderecho, margenSuperiorOInferior);
		
		// Anade el view a la lista de views
		listaViewFichaSeccion.add(linea_seccion_ventana);
		// Anade el objeto FichaSeccion a la lista
		listaFichasSecciones.add(fichaRealizarExamen);
		
		return linea_seccion_ventana;
		
	}
	
	public View publicarFichaSeccion(FichaSeccion fichaSeccion,Seccion seccion) {
		// Carga el layout para una ficha_seccion seccion
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
		View linea_seccion_ventana = inflater.inflate(R.layout.ficha_seccion, null);		
		LinearLayout layoutverticalcentrado = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutMarcoSuperior);
		//Coloca el marco superior
		
		fichaSeccion.setMarcoSuperior(seccion, layoutverticalcentrado,false);
		//Carga el Layout donde ira el rotulo de la seccion
		String tituloSeccion;
		if(this.parametrosMapaFichasFlotantes.isNombreRotuloSeccionConIndice()){
			// size()+1 is the 1-based position of this section, because this method runs once per
			// section in order and the exam ficha is appended only after the loop. That way the
			// number matches the "n. " strings prepared in cargarSecciones.
			tituloSeccion=""+(listaFichasSecciones.size()+1+". "+seccion.getSeccion());
		}else{
			tituloSeccion=seccion.getSeccion();
		}
		LinearLayout layoutNombreSeccion = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutRotuloSeccion);
		if(parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes()){
			//Crea la imagen con el nombre de la seccion con imagenes caracter
			fichaSeccion.setRotuloSeccionConImagenesCaracter(layoutNombreSeccion,utilidadesImagenesCaracterNombreSecciones,seccion,tituloSeccion,false);	
		}else{
			//Crea la imagen con el nombre de la seccion con ristras de imagenes
			fichaSeccion.setRotuloSeccionConImagen(layoutNombreSeccion,seccion,tituloSeccion,false);
		}
		
		LinearLayout layoutListaTemas = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutListaTemas);
		
		
		
		// Para cada tema del listado de temas de las seccion, carga una linea en el layout acumulador 
		boolean seccionCompletada=seccion.isSeccionCompletada();
		
		for (int i =0;i<seccion.getTemas().size();i++) {
			setTemaSeccion(seccion,layoutListaTemas,i,seccionCompletada,false);
		}
				
		LinearLayout layoutFinSeccion = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutFinSeccion);
		fichaSeccion.setFinSeccion(seccion, layoutFinSeccion,false);
		
		LinearLayout layoutMarcoInferior = (LinearLayout) linea_seccion_ventana.findViewById(R.id.layoutMarcoInferior);
		fichaSeccion.setMarcoInferior(seccion, layoutMarcoInferior);
		
		// Anade el view a la lista de views
		listaViewFichaSeccion.add(linea_seccion_ventana);
		// Anade el objeto FichaSeccion a la lista
		listaFichasSecciones.add(fichaSeccion);
		return linea_seccion_ventana;
	}
	
	public void setTemaSeccion(Seccion seccion, LinearLayout linearLayoutPadre,int posicion,boolean seccionCompletada,boolean realizarExamen) {
		Tema tema=seccion.getTemas().get(posicion);
		
		
		//Crea un nueva linea
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
		View linea_seccion_tema_ventana = inflater.inflate(R.layout.linea_seccion_tema, null);		
	
		// Each tema line is inflated without a parent. It gets its own sizes here and is attached
		// only at the end of this method.
		LinearLayout layoutLineaTema= (LinearLayout) linea_seccion_tema_ventana.findViewById(R.id.layoutLineaTema);//contenedor del icono del tap y los iconos de los test
		
		Button iconoTipoDeJuegoTest =(Button) linea_seccion_tema_ventana.findViewById(R.id.buttonIconoTema);//El icono del tipo de juego
		LinearLayout contenedorTipoDeJuegoTest =(LinearLayout) linea_seccion_tema_ventana.findViewById(R.id.layoutListaTests);//donde se colocarán los icos de los tests
		LinearLayout layoutSeparacion =(LinearLayout) linea_seccion_tema_ventana.findViewById(R.id.layoutSeparacion);//separacion entre temas
		

		//Ajusta el tamano de la separacion
		String idSeccionCompletada="";
		// Suffix precedence: the exam layout wins over a completed section. Each suffix is
		// appended to a drawable name, so a drawable must exist for every combination used.
		if(realizarExamen){
			idSeccionCompletada="_bloqueado";
		}else if(seccionCompletada){
			idSeccionCompletada="_completado";
		}
		// The separator goes only between temas, never after the last one.
		if(posicion<seccion.getTemas().size()-1){//si no es el ultimo tema se muestra la separacion			
			layoutSeparacion.setVisibility(View.VISIBLE);
			layoutSeparacion.setBackgroundResource(Utilidades.getIdDrawable(this,"iconos_elige_tema_separacion"+idSeccionCompletada));	
			//Ajusta el tamano de la separacion
			LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(tamanoFichaFlotante,parametrosMapaFichasFlotantes.getAlturaLayoutLineaSeparacion());
			layoutSeparacion.setLayoutParams(parametros);
		}else{//si es el ultimo tena no muestra la separacion
			layoutSeparacion.setVisibility(View.GONE);
		}
		
		//Ajusta el layout de la linea
		
		String idTemaCompletado="";
		// Precedence is exam, then completed section, then a tema in state 2. A tema's own
		// completion shows only while its section is not complete.
		if(realizarExamen){
			idTemaCompletado="_bloqueado";
		}else if(seccionCompletada){
			idTemaCompletado="_seccion_completada";
		}else if(tema.getEstado()==2){//tema completado
			idTemaCompletado="_completado";
		}
		layoutLineaTema.setBackgroundResource(Utilidades.getIdDrawable(this,"iconos_elige_tema_medio"+idTemaCompletado));
		
		//Ajuste del boton del tipo de juego
		if(tema.getTipoJuego()==21){//Si no muestra el icono de tipo de juego
			//Por ahora no muestra nada.
			
			iconoTipoDeJuegoTest.setVisibility(View.GONE);
		}else{//Se muestra el icono de tipo de juego
			iconoTipoDeJuegoTest.setVisibility(View.VISIBLE);
			iconoTipoDeJuegoTest.setBackgroundResource(Utilidades.getIdDrawable(this,"icono_elige_tema_"+tema.getTipoJuego()));
			LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(tamanoIconos,tamanoIconos);
			parametros.leftMargin=5;
			iconoTipoDeJuegoTest.setLayoutParams(parametros);	
		}
		//Prepara los iconos los test
		setTestDeTemas(contenedorTipoDeJuegoTest,seccion,tema);
		
		linearLayoutPadre.addView(linea_seccion_tema_ventana);	
	}

	/**
	* Pone tantos iconos de los test como indica la variable tema.getNumeroTest()
	*  El estado de los test puede ser 0 (sin empezar), 21 (aprobado), 22 (Suspendido)
	* @param linearLayoutPadre
	* @param seccion Seccion actual
	* @param tema tema actual
	*/
	private void setTestDeTemas(LinearLayout linearLayoutPadre,final Seccion seccion, final Tema tema) {
		//Crea el layout de los test
		LinearLayout layoutPadreTest = new LinearLayout(this);
		layoutPadreTest.setOrientation(LinearLayout.VERTICAL);

		LinearLayout layoutTest = new LinearLayout(this);
		layoutTest.setOrientation(LinearLayout.HORIZONTAL);
		layoutTest.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		
		for (int indiceTest=0;indiceTest<tema.getNumeroTest();indiceTest++){
			// getTests() must hold at least getNumeroTest() entries or this get throws.
			final Test test=tema.getTests().get(indiceTest);
			
			//Crea el boton test
			final LinearLayout layoutBotonTest=new LinearLayout(this);
			
			String nombreFondo="boton_elige_tema";
			
			// Tipo de juego 21 uses its own trophy images and a larger button with 20 px margins.
			// It gets no number overlay, and setTemaSeccion hides its type icon.
			if(tema.getTipoJuego()==21){//juego tipo comprension lectora
				if(test.getEstado()==21){//Aprobado, mostrar Trofeo de Aprobado
					nombreFondo="boton_elige_tema_aprobado_comprension_lectora";	
				}else if(test.getEstado()==22){//Suspendido, Mostrar Trofeo de Suspendido					
					nombreFondo="boton_elige_tema_suspendido_comprension_lectora";						
				}else{
					nombreFondo="boton_elige_tema_comprension_lectora";
				}
				LinearLayout.LayoutParams parametrosBotonTest = new LinearLayout.LayoutParams(tamanoIconos+10,tamanoIconos+10);		
				parametrosBotonTest.setMargins(20,20,20,20);
				layoutBotonTest.setLayoutParams(parametrosBotonTest);							
			}else{
				if(test.getEstado()==21){//Aprobado, mostrar Trofeo de Aprobado
					nombreFondo="boton_elige_tema_aprobado";	
				}else if(test.getEstado()==22){//Suspendido, Mostrar Trofeo de Suspendido					
					nombreFondo="boton_elige_tema_suspendido";						
				}
				
				LinearLayout.LayoutParams parametrosBotonTest = new LinearLayout.LayoutParams(tamanoIconos-2,tamanoIconos-2);		
				layoutBotonTest.setLayoutParams(parametrosBotonTest);				
			}

			layoutBotonTest.setBackgroundResource(Utilidades.getIdDrawable(this,nombreFondo));	
			
			
			//Lanza el inicio de test al pulsar sobre los iconos de los test
			layoutBotonTest.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					accederFicha(seccion,tema,test);	
				}
			});	
					
			// Only tests in state 0 vibrate, to mark tests not yet done.
			if(test.getEstado()==0){//Pone el efecto vibracion al boton del test si no se ha realizado
				EfectosImagen.efectoVibracion(layoutBotonTest,4);//Provoca el efecto vibracion
			}
			
	
			if(tema.getTipoJuego()!=21 ){//si no es el juego tipo comprensión lectora
				//Crea el layout para el numero del test
				LinearLayout layoutNumeroTest=new LinearLayout(this);
				layoutNumeroTest.setBackgroundResource(Utilidades.getIdDrawable(this,"boton_elige_tema_numero"+test.getIdTest()));	
				LinearLayout.LayoutParams parametrosLayoutNumeroTest = new LinearLayout.LayoutParams(tamanoIconos-5,tamanoIconos-5);		
				layoutNumeroTest.setLayoutParams(parametrosLayoutNumeroTest);		
				//Lanza el inicio de test al pulsar sobre los iconos de los test
				layoutNumeroTest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						accederFicha(seccion,tema,test);
					}
				});
				//El test puede ser pulsado, por lo que hay que numerarlo para indicar el numero de test.
				layoutBotonTest.addView(layoutNumeroTest);
			}
			
			//Anade el boton test al layout de los botoes test	
			layoutTest.addView(layoutBotonTest);
			
			//cada fila completa de test genera una nueva linea de test
			if((indiceTest+1)%FichaSeccion.NUMERO_ICONOS_TESTS_POR_FILA==0 && (indiceTest+1)!=tema.getNumeroTest()){
				//Crea un nuevo layout de test
				layoutPadreTest.addView(layoutTest);
				layoutTest = new LinearLayout(this);
				layoutTest.setOrientation(LinearLayout.HORIZONTAL);
				layoutTest.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			}
		}//fin del for
			
		//Anade la ultima linea de test 
		layoutPadreTest.addView(layoutTest);
		//Anade el layoutTest al Layout seccion
		linearLayoutPadre.addView(layoutPadreTest);
	}

	private void dibujarSecciones() {
		//Añade todos los viewFichaSeccion al cuerpo central
		for (View fichaSeccionView : listaViewFichaSeccion) {//para cada View en la lista de Views
			cuerpoCentral.addView(fichaSeccionView);//lo dibuja en el cuerpo central
		}
	}
	
 	/** Crea un objeto fichamapa a partir de los datos de seccion, tema y test
 	 *   
 	 */
 	private FichaMapa convierteTemaTestEnFicha(Seccion seccion,Tema tema,Test test) {
 		FichaMapa fichaMapa=new FichaMapa();
 		// Both the id and the game id are the test's idRelacion.
 		fichaMapa.setId(test.getIdRelacion());
 		fichaMapa.setTexto(seccion.getSeccion()+". "+test.getNombreTest());
 		fichaMapa.setIdTipoJuego(tema.getTipoJuego());
 		fichaMapa.setIdJuego(test.getIdRelacion());
 		fichaMapa.setEstado(test.getEstado());
 		fichaMapa.setFichaEspecial(false);
 		return fichaMapa;
 	}
 	
 	/**Acceder a los juegos con las misiones
 	 * 
 	 */
    public void accederFicha(Seccion seccion,Tema tema,Test test) {
    	//Metete en un objeto a pasar los datos seccion, tema y test
    	Map<String,Serializable>ficherosObjetos=new HashMap<String,Serializable>();//lista donde se guardaran todos los objetos que son serializables
    	 //Carga los datos completos del tema
    	Tema temaCompleto=temaDAO.getTema(tema.getIdTema());
    	 //Mete el tema en la lista de objetos serializables
    	 ficherosObjetos.put("temaSeleccionado", temaCompleto);
    	 //Mete el test en la lista de objetos serializables
    	 ficherosObjetos.put("testSeleccionado", test);
    	 //Mete la seccion en la lista de objetos serializables
    	 ficherosObjetos.put("seccionSeleccionada", seccion);
    	 //Convierte el tema en ficha
    	 ficherosObjetos.put("fichaMapaSeleccionado",convierteTemaTestEnFicha(seccion,temaCompleto,test));
    	 //Crea el objeto DAO desde el contexto 
    	 ExplicacionesDAO explicacionesDAO=new ExplicacionesDAO(this);
    	 // With the explanations table present, the game opens directly only when the section's
    	 // explanation text is empty and there is no previous screen. Otherwise the
    	 // previous-screen class is loaded. Without the table, only
    	 // isTienePantallaAnteriorDelJuego decides.
    	 if(explicacionesDAO.existeTabla()){
        	 if(explicacionesDAO.getExplicacion(seccion.getIdSeccion()).getTexto().equals("")//si no hay texto en la explicacion de seccion no se muestra la pantalla de explicacion de seccion
        			 && !parametrosApp.isTienePantallaAnteriorDelJuego()){//y no existe actividad anterior
        		 // The target class is looked up by the tema's tipoJuego; a tipo with no entry in
        		 // mapaClasesActivity yields null.
        		 cargarActivity(this, mapaClasesActivity.get(temaCompleto.getTipoJuego()), ficherosObjetos, getString(R.string.cargando));
        	 }else{//accede a la explicacion de seccion
        		 cargarActivity(this, classDestinoVerActivityAnteriorDelJuego, ficherosObjetos, getString(R.string.cargando));
        	 }
    	 }else{//no existe la tabla de explicaciones
    		 if(parametrosApp.isTienePantallaAnteriorDelJuego()){//existe una ventana anterior del juego
    			 cargarActivity(this, classDestinoVerActivityAnteriorDelJuego, ficherosObjetos, getString(R.string.cargando));
    		 }else{//no existe una ventana anterior al juego
    			 cargarActivity(this, mapaClasesActivity.get(temaCompleto.getTipoJuego()), ficherosObjetos, getString(R.string.cargando));
    		 }   		 
    	 }	
    }
 	
	/** 
	 * Genera el boton de volver
	 */
	private void generarBotonVolver(){
		//CUadrado superior izquierdo
		Button buttonVolver=new Button(this);
		buttonVolver.setBackgroundResource(R.drawable.icono_volver);
		buttonVolver.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				finish();
			}
		});
		cuerpoCentral.addView(buttonVolver);
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parametros.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		parametros.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		parametros.width=tamanoIconoVolverReiniciar;
		parametros.height=tamanoIconoVolverReiniciar;
		parametros.leftMargin = 5;
		parametros.topMargin = 5;
		buttonVolver.setLayoutParams(parametros);
		buttonVolver.requestLayout();
	}
	
	/** 
	 * Genera el boton de reiniciar los estados
	 */
	private void generarBotonReiniciarEstados(){
		Button buttonReiniciarEstados=new Button(this);
		buttonReiniciarEstados.setBackgroundResource(Utilidades.getIdDrawable(this,"icono_volver_a_empezar"));
		buttonReiniciarEstados.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				onClickReiniciarEstados();
			}
		});
		cuerpoCentral.addView(buttonReiniciarEstados);
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parametros.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		parametros.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		parametros.width=tamanoIconoVolverReiniciar*3;
		parametros.height=tamanoIconoVolverReiniciar;
		// The button is pinned to the top right by a left margin, not a right-alignment rule. For
		// width 1080: icon 72, width 216, left margin 859.
		parametros.leftMargin = anchoPantalla-parametros.width-5;
		parametros.topMargin = 5;
		buttonReiniciarEstados.setLayoutParams(parametros);
		buttonReiniciarEstados.requestLayout();
	}
	
	/** 
	 * Genera el boton de cambiar la vista
	 */
	private void generarBotonCambiarLaVista(){
		Button buttonCambiarLaVista=new Button(this);
		buttonCambiarLaVista.setBackgroundResource(Utilidades.getIdDrawable(this,"icono_cambiar_la_vista_por_grupo_de_temas"));
		buttonCambiarLaVista.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				ConfiguracionActivityAcciones configuracionActivityAcciones=new ConfiguracionActivityAcciones(MyMapaFichasFlotantesPorSeccionesActivity.this,parametrosApp);
				// Cambia la vista de fichas flotantes
				configuracionActivityAcciones.cambiarVistaFichasFlotantes();
				// The current screen is closed before the other map view is loaded, so the two do
				// not stay stacked.
				finish();
				//Inicia la actividad de vista en secciones
				cargarActivity(MyMapaFichasFlotantesPorSeccionesActivity.this, mapaClasesActivity.get(10001), getString(R.string.cargando));
			}
		});
		cuerpoCentral.addView(buttonCambiarLaVista);
		RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parametros.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		parametros.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		parametros.width=tamanoIconoVolverReiniciar*3;
		parametros.height=tamanoIconoVolverReiniciar;
		parametros.leftMargin = anchoPantalla-parametros.width-5;
		// Placed one icon height plus 10 px lower, so it sits under the restart button. For width
		// 1080 its top is 82.
		parametros.topMargin = tamanoIconoVolverReiniciar+10;
		buttonCambiarLaVista.setLayoutParams(parametros);
		buttonCambiarLaVista.requestLayout();
	}
	
	/**
	 * Si se pulsa aceptar en el alert entonces se reinician los estados
	 */
	public void onClickReiniciarEstados(){
		DialogInterface.OnClickListener onClickForOkCierre=new  DialogInterface.OnClickListener() {
   					  @Override
      				  public void onClick(DialogInterface dialog, int id) {
   						  reiniciarEstados();
                  }
              };
		generarAlertOKCancel(getString(R.string.ComenzarJuego), getString(R.string.SeVaAreiniciarTodosLosTemas), -1, onClickForOkCierre);		
	}
	
	public void reiniciarEstados() {
		//Reinicia el estado de los temas
		temaDAO.reiniciarEstados();
		//La versiones anteriores no tienen esta tabla y por tanto no se reinicia
		TemaTestDAO temaTestDAO=new TemaTestDAO(this,parametrosApp);
		// Test states are reset only when their table exists. Tema states are always reset.
		if(temaTestDAO.existeTabla()){
			//Reinicia el estado de los test
			temaTestDAO.reiniciarEstados();
		}
		//Refresca el aspecto del mapa de juegos
		finish();//cierra el activity
		startActivity(getIntent());// vuelve a abrir el activity
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, BACK included, gets the default handling.
		switch (keyCode) {//Controla la pulsacion del boton del movil y su comportamiento
		case KeyEvent.KEYCODE_BACK:
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Crea las lineas para conectar las fichas entre ellas
	 */
	private void crearLineas() {
		
		//Define el layout que contendran las lineas
		RelativeLayout.LayoutParams parametrosLayoutLinea = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parametrosLayoutLinea.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		parametrosLayoutLinea.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// The list is never empty here, because cargarSecciones always appends the exam ficha
		// last. The overlay is made as tall as that ficha's bottom so every line fits inside it;
		// the same params object is shared by all lines.
		int boton=listaFichasSecciones.get(listaFichasSecciones.size()-1).getPosicionBotton(); //lee la posición del botón de la última  ficha más abajo
		parametrosLayoutLinea.leftMargin = 0;
		parametrosLayoutLinea.topMargin = 0;
		parametrosLayoutLinea.width=anchoPantalla;
		parametrosLayoutLinea.height=boton;//es el boton de la última linea
		
		int xin,yin,xfin,yfin,posicionFila=0;
		// The loop stops one short of the end so that i+1 is always valid; the exam ficha is only
		// ever the end point of the last line. The position in a cycle of five picks the edges
		// joined: 0 right-middle to the next's left at the same height, 1 right at one third to
		// the next's top centre, 2 bottom centre to the next's right-middle, 3 left to the next's
		// right at the same height, 4 bottom centre to the next's top centre. The 5 pixel offsets
		// keep the line ends off the ficha borders.
		for (int i = 0; i < listaFichasSecciones.size()-1; i++) {
			posicionFila=i%5;
			if(posicionFila==0){
				xin = listaFichasSecciones.get(i).getPosicionRight()+5; 
				yin = listaFichasSecciones.get(i).getPosicionMitadAltura();
				xfin= listaFichasSecciones.get(i+1).getPosicionLeft()-5;
				yfin= listaFichasSecciones.get(i).getPosicionMitadAltura();
			}else if(posicionFila==1){
				xin = listaFichasSecciones.get(i).getPosicionRight()+5; 
				yin = listaFichasSecciones.get(i).getPosicionUnTercioAltura();
				xfin= listaFichasSecciones.get(i+1).getPosicionMitadAnchura();
				yfin= listaFichasSecciones.get(i+1).getPosicionTop();
			}else if(posicionFila==2){
				xin = listaFichasSecciones.get(i).getPosicionMitadAnchura(); 
				yin = listaFichasSecciones.get(i).getPosicionBotton();
				xfin= listaFichasSecciones.get(i+1).getPosicionRight()+5;
				yfin= listaFichasSecciones.get(i+1).getPosicionMitadAltura();
			}else if(posicionFila==3){
				xin = listaFichasSecciones.get(i).getPosicionLeft()-5; 
				yin = listaFichasSecciones.get(i).getPosicionMitadAltura();
				xfin= listaFichasSecciones.get(i+1).getPosicionRight()+5;
				yfin= listaFichasSecciones.get(i).getPosicionMitadAltura();
			}else{
				xin = listaFichasSecciones.get(i).getPosicionMitadAnchura(); 
				yin = listaFichasSecciones.get(i).getPosicionBotton();
				xfin= listaFichasSecciones.get(i+1).getPosicionMitadAnchura();
				yfin= listaFichasSecciones.get(i+1).getPosicionTop();
			}
			

			Linea linea = new Linea(xin, yin, xfin, yfin);//coeficientes para la linea
			//Crea la linea dibujada
			LineaDibujada lineaDibujada = new LineaDibujada(this, linea);//clase que dibuba la linea
			lineaDibujada.setColor(Color.BLACK);
			lineaDibujada.setStrokeWidth(10);
			lineaDibujada.setLayoutParams(parametrosLayoutLinea);
			cuerpoCentral.addView(lineaDibujada);//añade la linea
		}
	}
	
	
	
	public void clickSimularExamen(Tema tema){		
		FichaMapa fichaMapa=new FichaMapa();
		fichaMapa.setFichaEspecial(true);
		fichaMapa.setTexto(getString(R.string.ExamenFinal));
		Map<String,Serializable>ficherosObjetos=new HashMap<String,Serializable>();//lista donde se guardaran todos los objetos que son serializables
		ficherosObjetos.put("fichaMapaSeleccionado", fichaMapa);
		ficherosObjetos.put("temaSeleccionado",  tema);
		cargarActivity(this, mapaClasesActivity.get(11), ficherosObjetos, getString(R.string.cargando));
		
	}

	public void clickSimularExamenInactivo() {
		generarAlert(getString(R.string.ExamenFinalNoDisponible), getString(R.string.textoExamenFinalNoDisponible), -1, "Ok", false, null);
	}
	
	/**
	 * Comprueba si debe estar disponible el boton de simular examen
	 * @return
	 */
	public boolean isSimularExamenDisponible() {
		return temaDAO.isSimularExamenDisponible();
	}
	
	//Muestra un aviso pidiendo que valoren la aplicacion en google play
	private void mostrarValoracionAplicacionGooglePlay(){
		ConfiguracionActivityAcciones configuracionActivityAcciones=new ConfiguracionActivityAcciones(MyMapaFichasFlotantesPorSeccionesActivity.this,parametrosApp);
		int numeroVisualizacionesMensajePuntuaciones = configuracionActivityAcciones.getNumeroVisualizacionesMensajePuntuaciones();//Lee las veces que se ha mostrado el aviso de puntuacion
		// Shown at most once: the counter must still be 0, and strictly more than five temas must
		// be in state 2, so at least six. The counter is saved as soon as the dialog is shown,
		// whichever button is then pressed.
		if(numeroVisualizacionesMensajePuntuaciones==0 && temaDAO.getNumeroTemasConEstado(2)>NUMERO_TEMAS_REALIZADOS_PARA_MOSTRAR_VALORACION_APLICACION_GOOGLE_PLAY){//si no se ha mostrado nunca y hay suficientes temas completados lo preguntamos
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.QuieresValorarNuestraAplicacionEnGooglePlay))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.ValeIrAgooglePlay), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					//Crea el intent para abrir googleplay	    	
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		            startActivity(intent);
				}
			})
			.setNegativeButton(getString(R.string.AhoraNo), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.create().show();
			numeroVisualizacionesMensajePuntuaciones++;//incrementa el valor
			configuracionActivityAcciones.setNumeroVisualizacionesMensajePuntuaciones(numeroVisualizacionesMensajePuntuaciones);//guarda el numero de veces que se ha mostrado el aviso de puntuacion
		}

	}
}
