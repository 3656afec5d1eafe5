/*
 * Builds a vertically stacked map of packages, each drawn as a header strip, a title banner, a
 * body of floating section cards joined by drawn lines, and a footer, followed by one final-exam
 * card. The five-argument onCreate stores the injected parameters, derives every size from the
 * screen width and adds the fixed corner buttons; those fields are read by all later builders, so
 * it must run before onStart. onStart clears and rebuilds the whole list from the DAOs each time,
 * so states changed in a game show up on return. Tapping a test icon goes through accederFicha,
 * which picks the next activity from mapaClasesActivity by game type; resetting clears states
 * through the DAOs and relaunches the activity with its own intent.
 */
package com.base.juegocuentos.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.DatosFichaSeccionDAO;
import com.base.juegocuentos.bd.ExplicacionesDAO;
import com.base.juegocuentos.bd.PaqueteMapaDAO;
import com.base.juegocuentos.bd.SeccionDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Linea;
import com.base.juegocuentos.persistence.LineaDibujada;
import com.base.juegocuentos.persistence.PaqueteMapa;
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

/**
 * Raw Class values in mapaClasesActivity would otherwise raise rawtypes warnings throughout the
 * class.
 */
@SuppressWarnings("rawtypes")
public class MyMapaFichasFlotantesPorPaquetesDeSeccionesActivity extends MyActivity {

	/**
	 * Created in onCreate and used for topic states, the exam topic, the reset and the rating
	 * threshold.
	 */
	private TemaDAO temaDAO;
	/**
	 * Screen width minus the side margin on both sides; passed to every FichaSeccion as the
	 * available row width.
	 */
	private int anchoPaquete;
	private int anchoPantalla;
	/**
	 * A quarter of the screen width; it sets card width, the separator width and the size of the
	 * character-image titles.
	 */
	private int tamanoFichaFlotante;
	/**
	 * Recomputed for each package in cargarPaquetes so all cards of that package share one height;
	 * the exam card reuses whatever value the last package left, or 0 if there were none.
	 */
	private int alturaFichaSeccionBase;
	private int margenIzquierdoOderecho;
	/**
	 * Edge of the game-type and test icons, derived from the card width so a full row of test
	 * icons plus two spare slots fits inside a card.
	 */
	private int tamanoIconos;
	/**
	 * Edge of the back button and the height of the two right-hand buttons; also sets the top
	 * offset of the package list.
	 */
	private int tamanoIconoVolverReiniciar;

	private ParametrosApp parametrosApp;
	private ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes;
	/**
	 * Maps a game type to the activity that plays it; keys 11 and 10001 are also looked up for the
	 * exam and the alternate map view.
	 */
	private Map<Integer,Class> mapaClasesActivity;
	/**
	 * Activity opened before a game when a section has explanation text or the app is configured
	 * with a preceding screen.
	 */
	private Class<?> classDestinoVerActivityAnteriorDelJuego;
	/**
	 * These three heights are raw pixels applied directly to the strip layouts, not scaled with
	 * the screen.
	 */
	public int ALTURA_IMAGEN_FONDO_PAQUETE_ENCABEZADO = 93;
	public int ALTURA_IMAGEN_FONDO_PAQUETE_ROTULO = 180;
	public int ALTURA_IMAGEN_FONDO_PAQUETE_PIE = 119;
	/**
	 * The rating prompt needs strictly more than this many topics in state 2, so at least six.
	 */
	public final int NUMERO_TEMAS_REALIZADOS_PARA_MOSTRAR_VALORACION_APLICACION_GOOGLE_PLAY = 5;

	
	private List<PaqueteMapa> paqueteMapas;
	private LinearLayout linearLayoutListaPaquetes;
	private RelativeLayout relativeLayoutBaseFondo;
	/**
	 * Built per package from all its section names before the cards of that package are published,
	 * and read by publicarFichaSeccion.
	 */
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterNombreSecciones;
		
	/**
	 * Worked example for a 1080-pixel-wide screen: corner icon 72, card 270, side margin 21,
	 * package width 1080 - 42 = 1038; tamanoIconos then divides 270 by the per-row icon count plus
	 * two.
	 */
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes, Map<Integer,Class> mapaClasesActivity, Class<?> classDestinoVerActivityAnteriorDelJuego) {
		// The full-screen flag is set before the base onCreate and setContentView so the window is
		// laid out without the status bar from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_mapa_paquetes_con_secciones);
		this.parametrosApp = parametrosApp;
		this.parametrosMapaFichasFlotantes = parametrosMapaFichasFlotantes;
		this.mapaClasesActivity = mapaClasesActivity;
		this.classDestinoVerActivityAnteriorDelJuego = classDestinoVerActivityAnteriorDelJuego;
		temaDAO = new TemaDAO(this, parametrosApp);

		
		linearLayoutListaPaquetes = (LinearLayout) findViewById(R.id.linearLayoutListaPaquetes);
		relativeLayoutBaseFondo = (RelativeLayout) findViewById(R.id.baseFondo);
        relativeLayoutBaseFondo.setBackgroundResource(Utilidades.getIdDrawable(this,"fondo_mapa_fichas_flotantes"));
        anchoPantalla = this.getAnchoPantalla();
        tamanoIconoVolverReiniciar = anchoPantalla/15;
        tamanoFichaFlotante = anchoPantalla/4;
    	tamanoIconos = tamanoFichaFlotante/(FichaSeccion.NUMERO_ICONOS_TESTS_POR_FILA+2);
    	margenIzquierdoOderecho = anchoPantalla/50;
    	anchoPaquete = anchoPantalla - margenIzquierdoOderecho*2; 
    	
		// The buttons attach to relativeLayoutBaseFondo and use the sizes above, so both must
		// already be set here.
		generarBotonVolver();
		generarBotonCambiarLaVista();
		generarBotonReiniciarEstados();
		// May open the rating dialog once, on first creation only, not on every return from a
		// game.
		mostrarValoracionAplicacionGooglePlay();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without clearing, each return to the activity would append a second copy of every
		// package.
		linearLayoutListaPaquetes.removeAllViews();
		cargarPaquetes();
	}


	@Override
    protected void onResume() {
		super.onResume();
		// Checked on every resume, so while all topics stay completed the fireworks and dialog
		// reappear each time the map comes to the front.
		if (temaDAO.estanTodosLosTemasCompletados()){
			EfectosImagen.crearEfectoFuegosArtificiales(this,anchoPantalla, altoPantalla);
			OnClickListener onClickAlertOk = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Accepting restarts the map from scratch by resetting every state and
					// relaunching the activity.
					empezarMapa();
				}
			};
			generarAlertOKCancel(getString(R.string.MapaCompletado), getString(R.string.HasCompletadoConExitoTodosLosJuegosDelMapa), -1, onClickAlertOk);
		}
	}
	
	/**
	 * Restarts the map by delegating to reiniciarEstados.
	 */
	public void empezarMapa(){
		reiniciarEstados();
	}

	/**
	 * Loads the packages, fills their sections, then builds each package's four strips in order;
	 * the exam card is appended after the last package.
	 */
	private void cargarPaquetes(){
		paqueteMapas = new PaqueteMapaDAO(this).getPaqueteMapas();
		DatosFichaSeccionDAO datosFichaSeccionDAO = new DatosFichaSeccionDAO(this);
		paqueteMapas = datosFichaSeccionDAO.getSecciones(paqueteMapas);
		
		for (int k=0; k<paqueteMapas.size();k++){
			PaqueteMapa paqueteMapa = paqueteMapas.get(k);
			// The completion flag picks the _completado variant of every strip background for this
			// package.
			boolean paqueteCompletado = paqueteMapa.isPaqueteCompletada();
			
			RelativeLayout relativeLayoutPaqueteCuerpo = getRelativeLayoutPaqueteCuerpo(paqueteCompletado);
			List<FichaSeccion> fichasSecciones = new ArrayList<>();
			List<Seccion> secciones = paqueteMapa.getSecciones();
			Seccion seccionConMasTest = datosFichaSeccionDAO.getSeccionConMasTest(paqueteMapa);
			Seccion seccionConMasTemas = datosFichaSeccionDAO.getSeccionConMasTemas(paqueteMapa);
			// This card uses height 0 and is never shown; it only measures the base height from
			// the section with the most tests and the one with the most topics.
			FichaSeccion fichaSeccion = new FichaSeccion(this,parametrosMapaFichasFlotantes,tamanoFichaFlotante,anchoPaquete,tamanoIconos,0);	
			fichaSeccion.setIdPaqueteMapa(paqueteMapa.getIdPaqueteMapa());
			alturaFichaSeccionBase = fichaSeccion.getAlturaFichaSeccion(seccionConMasTest,seccionConMasTemas);
			if (parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes()){
				// Objeto que pinta los nombres de las secciones con imagenes de caracteres
				List<String> listaCadenas = new ArrayList<>();
				// Builds the same strings publicarFichaSeccion uses for titles, for example "3.
				// Name" when the index prefix is on, so the helper has glyphs for every title.
				for (Seccion seccion:secciones){ listaCadenas.add((parametrosMapaFichasFlotantes.isNombreRotuloSeccionConIndice() ? seccion.getIdSeccion()+ ". " : "") + seccion.getSeccion()); }
				utilidadesImagenesCaracterNombreSecciones = new UtilidadesImagenesCaracter(this,listaCadenas,tamanoFichaFlotante,false,UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
			}

			
			for (int i=0; i<secciones.size(); i++){
				// Each visible card gets the shared base height so cards in one package line up.
				fichaSeccion = new FichaSeccion(this,parametrosMapaFichasFlotantes,tamanoFichaFlotante,anchoPaquete,tamanoIconos,alturaFichaSeccionBase);
				fichaSeccion.setIdPaqueteMapa(paqueteMapa.getIdPaqueteMapa());
				View view = publicarFichaSeccion(fichaSeccion, secciones.get(i));
				relativeLayoutPaqueteCuerpo.addView(view);
				fichasSecciones.add(fichaSeccion);
				// Positioning must come after addView and before drawing lines, because the line
				// code reads the positions this call sets from the index i.
				fichaSeccion.posicionarViewFichaSeccion(view, secciones.get(i).getTemas(), i, margenIzquierdoOderecho,0);
				
				// Runs after every card with the list built so far, drawing connectors from the
				// stored card positions.
				crearLineasEntreSecciones(relativeLayoutPaqueteCuerpo, fichasSecciones);
			}
			

			// Header for the first package uses its own image; the body is added third, between
			// title and footer.
			linearLayoutListaPaquetes.addView(getLinearLayoutFondoPaqueteEncabezado(k==0,paqueteCompletado));
			linearLayoutListaPaquetes.addView(getLinearLayoutTituloPaquete(k,paqueteMapa.getNombrePaquete(),paqueteCompletado));
			linearLayoutListaPaquetes.addView(relativeLayoutPaqueteCuerpo);
			linearLayoutListaPaquetes.addView(getLinearLayoutFondoPaquetePie(paqueteCompletado));
		}
		// Uses the alturaFichaSeccionBase left by the last package loop.
		publicarFichaRealizarExamen();
		

		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutListaPaquetes.getLayoutParams();
		layoutParams.leftMargin = margenIzquierdoOderecho/2;
		layoutParams.rightMargin = margenIzquierdoOderecho/2;
		// Pushes the list below the top buttons; with a 72-pixel icon the top margin is 108.
		layoutParams.topMargin = (int) (tamanoIconoVolverReiniciar*1.5f);
		linearLayoutListaPaquetes.setLayoutParams(layoutParams);
		linearLayoutListaPaquetes.requestLayout();
	}

	/**
	 * The first package always uses the plain first-header image, ignoring completion; later ones
	 * add the _completado suffix when completed.
	 */
	private LinearLayout getLinearLayoutFondoPaqueteEncabezado(boolean primerPaquete, boolean paqueteCompletado){
		String sufijoFileBackground = (paqueteCompletado) ? "_completado":"";
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ALTURA_IMAGEN_FONDO_PAQUETE_ENCABEZADO));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		if (primerPaquete){
			linearLayout.setBackgroundResource(Utilidades.getIdDrawable(this,"imagen_fondo_paquete_primer_encabezado"));
		}else{
			linearLayout.setBackgroundResource(Utilidades.getIdDrawable(this,"imagen_fondo_paquete_encabezado"+sufijoFileBackground));
		}		
		linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		return linearLayout;
	}
	
	private LinearLayout getLinearLayoutFondoPaquetePie(boolean paqueteCompletado){
		String sufijoFileBackground = (paqueteCompletado) ? "_completado":"";
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ALTURA_IMAGEN_FONDO_PAQUETE_PIE));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundResource(Utilidades.getIdDrawable(this,"imagen_fondo_paquete_pie"+sufijoFileBackground));		
		linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		return linearLayout;
	}
	
	/**
	 * The banner image shows a character on the left for the first package and on the right for
	 * all others; an inner layout carries a title image looked up from the package name.
	 */
	private LinearLayout getLinearLayoutTituloPaquete(int indexPaquete,String nombrePaquete, boolean paqueteCompletado){
		String sufijoFileBackground = (paqueteCompletado) ? "_completado":"";
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ALTURA_IMAGEN_FONDO_PAQUETE_ROTULO));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setHorizontalGravity(Gravity.LEFT);
		linearLayout.setVerticalGravity(Gravity.TOP);
		
		if (indexPaquete==0){
			linearLayout.setBackgroundResource(Utilidades.getIdDrawable(this,"imagen_fondo_paquete_titulo_base_personaje_izquierda"+sufijoFileBackground));
		}else{
			linearLayout.setBackgroundResource(Utilidades.getIdDrawable(this,"imagen_fondo_paquete_titulo_base_personaje_derecha"+sufijoFileBackground));
		}
		


		LinearLayout linearLayoutTexto = new LinearLayout(this);
		linearLayoutTexto.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ALTURA_IMAGEN_FONDO_PAQUETE_ROTULO));
		linearLayoutTexto.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutTexto.setHorizontalGravity(Gravity.LEFT);
		linearLayoutTexto.setVerticalGravity(Gravity.TOP);
		
		int idBack = Utilidades.getIdDrawable(this,Utilidades.getNombreImagenFondoPaqueteTitulo(nombrePaquete));
		// When the name-based lookup yields no positive id, the inner layout keeps no background
		// and the missing name is printed to standard output.
		if (idBack>0){
			linearLayoutTexto.setBackgroundResource(idBack);
		}else{
			System.out.println("Falta el paquete "+Utilidades.getNombreImagenFondoPaqueteTitulo(nombrePaquete));
		}

		linearLayout.addView(linearLayoutTexto);
		
		return linearLayout;
	}
	
	/**
	 * Body container for one package; cards and line views are later added to it with absolute
	 * margins.
	 */
	private RelativeLayout getRelativeLayoutPaqueteCuerpo(boolean paqueteCompletado){
		String sufijoFileBackground = (paqueteCompletado) ? "_completado":"";
		RelativeLayout relativeLayoutCuerpo = new RelativeLayout(this);
		
		RelativeLayout.LayoutParams relativeParamsCuerpo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParamsCuerpo.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		relativeParamsCuerpo.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		relativeLayoutCuerpo.setBackgroundResource(Utilidades.getIdDrawable(this,"imagen_fondo_paquete_cuerpo"+sufijoFileBackground));
		relativeLayoutCuerpo.setLayoutParams(relativeParamsCuerpo);
		relativeLayoutCuerpo.requestLayout();
		return relativeLayoutCuerpo;
	}
	
	/**
	 * Builds the final-exam card from the exam topic and its section, wraps it in a centered row
	 * and appends it to the package list; the returned view is already attached.
	 */
	public View publicarFichaRealizarExamen(){
		FichaSeccion fichaSeccion = new FichaSeccion(this,parametrosMapaFichasFlotantes,tamanoFichaFlotante,anchoPaquete,tamanoIconos,alturaFichaSeccionBase);
		SeccionDAO seccionDAO = new SeccionDAO(this,parametrosApp);
		final Tema tema = temaDAO.getTemaExamen();
		final Seccion seccion = seccionDAO.getSeccion(tema.getIdSeccion());
		// The section is loaded separately, so the exam topic is added to it here before the card
		// parts are drawn.
		seccion.addTema(tema);
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.ficha_seccion_examen, null);
		
		fichaSeccion.setMarcoSuperior(seccion, (LinearLayout)view.findViewById(R.id.layoutMarcoSuperior),true);
		
		if (parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes()){
			// Uses its own one-string character-image helper, since the shared one only holds
			// names of the last package's sections.
			List<String> listaCadenas = Arrays.asList(new String[]{seccion.getSeccion()});
			UtilidadesImagenesCaracter utilidadesImagenesCaracterNombreSeccion  = new UtilidadesImagenesCaracter(this,listaCadenas,tamanoFichaFlotante,false,UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
			fichaSeccion.setRotuloSeccionConImagenesCaracter((LinearLayout) view.findViewById(R.id.layoutRotuloSeccion),utilidadesImagenesCaracterNombreSeccion,seccion,seccion.getSeccion(),true);	
		}else{
			fichaSeccion.setRotuloSeccionConImagen((LinearLayout)view.findViewById(R.id.layoutRotuloSeccion),seccion,seccion.getSeccion(),true);
		}
		
		LinearLayout linearLayoutCuerpo = (LinearLayout)view.findViewById(R.id.layoutCuerpoSeccion);
		int idDrawableCuerpoSeccion = Utilidades.getIdDrawable(this,"iconos_elige_tema_medio_bloqueado");
		linearLayoutCuerpo.setBackgroundResource(idDrawableCuerpoSeccion);
		
		Button button = (Button)view.findViewById(R.id.buttonRealizarExamen);
		String nombreFondoBoton = "";
		// An available exam gets the active image, a vibration effect and a click that opens the
		// exam; otherwise the click only shows an explanation alert.
		if (isSimularExamenDisponible()){
			EfectosImagen.efectoVibracion(button,5);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickSimularExamen(tema);				
				}
			});
			nombreFondoBoton = "boton_simular_examen_activo";
		}else{
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickSimularExamenInactivo();				
				}
			});
			nombreFondoBoton = "boton_simular_examen_inactivo";
		}
		int idDrawableBoton = Utilidades.getIdDrawable(this,nombreFondoBoton);
		button.setBackgroundResource(idDrawableBoton);
		// The exam button is twice the icon edge in both directions.
		button.setLayoutParams(new LinearLayout.LayoutParams(tamanoIconos*2, tamanoIconos*2));
		fichaSeccion.setFinSeccion(seccion, (LinearLayout)view.findViewById(R.id.layoutFinSeccion),true);
		
		fichaSeccion.setMarcoInferior(seccion, (LinearLayout)view.findViewById(R.id.layoutMarcoInferior));
				
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.addView(view);
		linearLayoutListaPaquetes.addView(linearLayout);
		return view;		
	}
	
	
	/**
	 * Inflates one section card, fills its frame, title and one row per topic, and returns the
	 * view unattached; the caller adds and positions it.
	 */
	public View publicarFichaSeccion(FichaSeccion fichaSeccion, Seccion seccion){
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.ficha_seccion, null);
		
		fichaSeccion.setMarcoSuperior(seccion, (LinearLayout)view.findViewById(R.id.layoutMarcoSuperior),false);
		
		// The title gets the "id. " prefix when configured, e.g. id 3 with name Sumas gives "3.
		// Sumas", matching the strings the shared helper was built from.
		String nombreRotulo = seccion.getSeccion();
		if (parametrosMapaFichasFlotantes.isNombreRotuloSeccionConIndice()){
			nombreRotulo = seccion.getIdSeccion()+ ". " + nombreRotulo;
		}
		if (parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes()){
			fichaSeccion.setRotuloSeccionConImagenesCaracter((LinearLayout)view.findViewById(R.id.layoutRotuloSeccion), utilidadesImagenesCaracterNombreSecciones, seccion, nombreRotulo,false);
		}else{
			fichaSeccion.setRotuloSeccionConImagen((LinearLayout)view.findViewById(R.id.layoutRotuloSeccion), seccion, nombreRotulo,false);
		}
	
		LinearLayout linearLayoutContenedorTemas = (LinearLayout)view.findViewById(R.id.layoutListaTemas);
		boolean seccionCompletada = seccion.isSeccionCompletada();
		for(int j=0; j<seccion.getTemas().size();j++){	
			// Sections on the map are never passed as locked here; only the exam body uses a
			// locked image.
			setTemaSeccion(seccion, linearLayoutContenedorTemas, j, seccionCompletada,false);	
		}
		
		fichaSeccion.setFinSeccion(seccion, (LinearLayout)view.findViewById(R.id.layoutFinSeccion),false);
		fichaSeccion.setMarcoInferior(seccion, (LinearLayout)view.findViewById(R.id.layoutMarcoInferior));
		
		return view;		
	}
			
	
	
	/**
	 * Adds one topic row: a separator below every topic except the last, a background chosen by
	 * section and topic state, an optional game icon and the grid of test icons.
	 */
	public void setTemaSeccion(Seccion seccion, LinearLayout linearLayoutContenedor, int j, boolean seccionCompletada, boolean seccionBloqueada){
		Tema tema = seccion.getTemas().get(j);
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.linea_seccion_tema, null);

		LinearLayout linearLayoutLineaTema = (LinearLayout)view.findViewById(R.id.layoutLineaTema);
		Button button = (Button)view.findViewById(R.id.buttonIconoTema);
		LinearLayout linearLayoutListaTests = (LinearLayout)view.findViewById(R.id.layoutListaTests);
		LinearLayout linearLayoutSeparacion = (LinearLayout) view.findViewById(R.id.layoutSeparacion);
		
		// nombreArchivoColor2 is what a topic in state 2 gets later; only a locked section changes
		// it.
		String nombreArchivoColor2 = "_completado";
		String nombreArchivoColor = "";
		if (seccionBloqueada){
			nombreArchivoColor= "_bloqueado";
			nombreArchivoColor2 = "_bloqueado";
		}else if (seccionCompletada){
			nombreArchivoColor= "_completado";
		}

		// Separator suffix: locked gives _bloqueado, completed section gives _completado,
		// otherwise none.
		if (j<seccion.getTemas().size()-1){
			linearLayoutSeparacion.setVisibility(View.VISIBLE);
			linearLayoutSeparacion.setBackgroundResource(Utilidades.getIdDrawable(this,"iconos_elige_tema_separacion"+nombreArchivoColor));
			linearLayoutSeparacion.setLayoutParams(new LinearLayout.LayoutParams(tamanoFichaFlotante,parametrosMapaFichasFlotantes.getAlturaLayoutLineaSeparacion()));
		}else{
			linearLayoutSeparacion.setVisibility(View.GONE);
		}
		
		// Row background precedence: locked, then completed section (_seccion_completada), then
		// topic state 2, else plain; e.g. an unfinished section with a topic in state 2 uses
		// iconos_elige_tema_medio_completado.
		if (seccionBloqueada){
			nombreArchivoColor = "_bloqueado";
		}else if (seccionCompletada){
			nombreArchivoColor = "_seccion_completada";
		}else if (tema.getEstado()==2){
			nombreArchivoColor = nombreArchivoColor2;
		}else{
			nombreArchivoColor = "";
		}
		linearLayoutLineaTema.setBackgroundResource(Utilidades.getIdDrawable(this, "iconos_elige_tema_medio"+nombreArchivoColor));
		
		// 21: juego de comprension lectora
		if (tema.getTipoJuego()==21){
			button.setVisibility(View.GONE);
		}else{
			button.setVisibility(View.VISIBLE);
			// The icon image is chosen by game-type number, so every type used needs a matching
			// drawable.
			button.setBackgroundResource(Utilidades.getIdDrawable(this,"icono_elige_tema_"+tema.getTipoJuego()));
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(tamanoIconos, tamanoIconos);
			linearLayoutParams.leftMargin = 5;
			button.setLayoutParams(linearLayoutParams);
		}
		
		setTestDeTemas(linearLayoutListaTests,seccion,tema);
		linearLayoutContenedor.addView(view);
	}

	
	
	/**
	 * Lays test icons in centered horizontal rows of NUMERO_ICONOS_TESTS_POR_FILA; with a row size
	 * of 4 and 6 tests it yields rows of 4 and 2.
	 */
	private void setTestDeTemas(LinearLayout linearLayoutListaTests, final Seccion seccion, final Tema tema){
		
		LinearLayout linearLayoutContenedor = new LinearLayout(this);
		linearLayoutContenedor.setOrientation(LinearLayout.VERTICAL);
		LinearLayout linearLayoutTest = new LinearLayout(this);
		linearLayoutTest.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutTest.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
	
		// Bounded by getNumeroTest, so the tests list must hold at least that many entries.
		for (int j=0; j<tema.getNumeroTest();j++){
			Test test = tema.getTests().get(j);
			LinearLayout linearLayoutDibujoTest = new LinearLayout(this);
			
			int idImagenBorde;
			String sufijo ="";
			// Estados del test: 21 aprobado, 22 suspendido, 0 sin realizar
			if (tema.getTipoJuego()==21){
				if (test.getEstado()==21){
					sufijo ="_aprobado";
				}else if(test.getEstado()==22){
					sufijo ="_suspendido";
				}
				idImagenBorde = Utilidades.getIdDrawable(this,"boton_elige_tema"+sufijo+"_comprension_lectora");
				// Reading-comprehension tests are 10 pixels larger than the icon edge, with
				// 20-pixel margins on all sides.
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(tamanoIconos+10, tamanoIconos+10);
				linearLayoutParams.setMargins(20, 20, 20, 20); 
				linearLayoutDibujoTest.setLayoutParams(linearLayoutParams);
			}else{
				if (test.getEstado()==21){
					sufijo ="_aprobado";
				}else if(test.getEstado()==22){
					sufijo ="_suspendido";
				}
				// Other tests get a state border slightly smaller than the icon, with a numbered
				// image laid on it below.
				idImagenBorde = Utilidades.getIdDrawable(this,"boton_elige_tema"+sufijo);
				linearLayoutDibujoTest.setLayoutParams(new LinearLayout.LayoutParams(tamanoIconos-2, tamanoIconos-2));
			}
			linearLayoutDibujoTest.setBackgroundResource(idImagenBorde);
			linearLayoutDibujoTest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					accederFicha(seccion, tema, test);
				}
			});
			// Only tests not yet attempted (state 0) shake, to draw attention to what is left.
			if (test.getEstado()==0){ EfectosImagen.efectoVibracion(linearLayoutDibujoTest,4); }
			
			if (tema.getTipoJuego()!=21){
				LinearLayout linearLayoutDibujo = new LinearLayout(this);
				// The number overlay is picked by test id and has the same click action, so taps
				// on either layer open the test.
				linearLayoutDibujo.setBackgroundResource(Utilidades.getIdDrawable(this,"boton_elige_tema_numero"+test.getIdTest()));
				linearLayoutDibujo.setLayoutParams(new LinearLayout.LayoutParams(tamanoIconos-5, tamanoIconos-5));
				linearLayoutDibujo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						accederFicha(seccion, tema, test);
					}
				});
				linearLayoutDibujoTest.addView(linearLayoutDibujo);
			}
			linearLayoutTest.addView(linearLayoutDibujoTest);
			
			int k = j+1;
			
			// A full row is flushed and a new one started, except after the last test, so no empty
			// row is ever added; the final partial or full row is added after the loop.
			if (k%FichaSeccion.NUMERO_ICONOS_TESTS_POR_FILA==0 && k!=tema.getNumeroTest()){
				linearLayoutContenedor.addView(linearLayoutTest);
				linearLayoutTest = new LinearLayout(this);
				linearLayoutTest.setOrientation(LinearLayout.HORIZONTAL);
				linearLayoutTest.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			}
		}
		linearLayoutContenedor.addView(linearLayoutTest);
		linearLayoutListaTests.addView(linearLayoutContenedor);
	}
	
	/**
	 * Both the id and the game id come from the test's relation id; the text joins section name
	 * and test name with ". ".
	 */
	private FichaMapa convierteTemaTestEnFicha(Seccion seccion, Tema tema, Test test){
		FichaMapa fichaMapa = new FichaMapa();
		fichaMapa.setId(test.getIdRelacion());
		fichaMapa.setTexto(seccion.getSeccion()+ ". " + test.getNombreTest());
		fichaMapa.setIdTipoJuego(tema.getTipoJuego());
		fichaMapa.setIdJuego(test.getIdRelacion());
		fichaMapa.setEstado(test.getEstado());
		fichaMapa.setFichaEspecial(false);
		return fichaMapa;
	}
	
	/**
	 * Reloads the topic from the database so the next screen gets its current state rather than
	 * the one captured when the map was drawn.
	 */
	public void accederFicha(Seccion seccion, Tema tema, Test test){
		Map<String,Serializable> parametros = new HashMap<>();
		Tema temaActualizado = temaDAO.getTema(tema.getIdTema());
		parametros.put("temaSeleccionado", temaActualizado);
		parametros.put("testSeleccionado", test);	
		parametros.put("seccionSeleccionada", seccion);	
		FichaMapa fichaMapa = convierteTemaTestEnFicha(seccion,temaActualizado,test);
		parametros.put("fichaMapaSeleccionado", fichaMapa);
		ExplicacionesDAO explicacionesDAO = new ExplicacionesDAO(this);
		String textoTeoria = explicacionesDAO.getExplicacion(seccion.getIdSeccion()).getTexto();
		// Goes straight to the game only when the section has no explanation text and no preceding
		// screen is configured; otherwise the preceding-screen activity opens with the same
		// parameters.
		if (textoTeoria.equals("") && !parametrosApp.isTienePantallaAnteriorDelJuego()){
			cargarActivity(this,mapaClasesActivity.get(temaActualizado.getTipoJuego()),parametros,getString(R.string.cargando));
		}else{
			cargarActivity(this,classDestinoVerActivityAnteriorDelJuego,parametros,getString(R.string.cargando));
		}
	}
	
	/**
	 * Top-left square button of the corner-icon size, 5 pixels from both edges, that closes the
	 * map.
	 */
	private void generarBotonVolver(){
        Button button = new Button(this);
        button.setBackgroundResource(R.drawable.icono_volver);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        relativeLayoutBaseFondo.addView(button);
        
        RelativeLayout.LayoutParams relativeParamsBoton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParamsBoton.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        relativeParamsBoton.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        relativeParamsBoton.width = tamanoIconoVolverReiniciar;
        relativeParamsBoton.height = tamanoIconoVolverReiniciar;
        relativeParamsBoton.leftMargin = 5;
        relativeParamsBoton.topMargin = 5;
        button.setLayoutParams(relativeParamsBoton);
        button.requestLayout();
	}
	
	/**
	 * Right-aligned through its left margin: on a 1080 screen with a 72 icon the button is 216
	 * wide and its left margin 1080 - 216 - 5 = 859.
	 */
	private void generarBotonReiniciarEstados(){
        Button button = new Button(this);
        int idDrawable = Utilidades.getIdDrawable(this, "icono_volver_a_empezar");
        button.setBackgroundResource(idDrawable);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickReiniciarEstados();
			}
		});
        relativeLayoutBaseFondo.addView(button);
        
        RelativeLayout.LayoutParams relativeParamsBoton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParamsBoton.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        relativeParamsBoton.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        relativeParamsBoton.width = tamanoIconoVolverReiniciar*3;
        relativeParamsBoton.height = tamanoIconoVolverReiniciar;
        relativeParamsBoton.leftMargin = anchoPantalla - relativeParamsBoton.width - 5;
        relativeParamsBoton.topMargin = 5;
        button.setLayoutParams(relativeParamsBoton);
        button.requestLayout();
	}
	
	/**
	 * Sits just under the reset button, one icon height plus 10 pixels from the top, using the
	 * same right alignment.
	 */
	private void generarBotonCambiarLaVista() {
        Button button = new Button(this);
        int idDrawable = Utilidades.getIdDrawable(this, "icono_cambiar_la_vista_tema_a_tema");
        button.setBackgroundResource(idDrawable);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfiguracionActivityAcciones configuracionActivityAcciones = new ConfiguracionActivityAcciones(MyMapaFichasFlotantesPorPaquetesDeSeccionesActivity.this, parametrosApp);
				// The view setting is switched before this activity closes and the alternate map
				// under key 10001 is opened.
				configuracionActivityAcciones.cambiarVistaFichasFlotantes();
				finish();
				cargarActivity(MyMapaFichasFlotantesPorPaquetesDeSeccionesActivity.this, mapaClasesActivity.get(10001),getString(R.string.cargando));
			}
		});
        relativeLayoutBaseFondo.addView(button);
        
        RelativeLayout.LayoutParams relativeParamsBoton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParamsBoton.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        relativeParamsBoton.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        relativeParamsBoton.width = tamanoIconoVolverReiniciar*3;
        relativeParamsBoton.height = tamanoIconoVolverReiniciar;
        relativeParamsBoton.leftMargin = anchoPantalla - relativeParamsBoton.width - 5;
        relativeParamsBoton.topMargin = tamanoIconoVolverReiniciar + 10;
        button.setLayoutParams(relativeParamsBoton);
        button.requestLayout();
	}
	
	/**
	 * Asks for confirmation; only accepting the dialog clears the states.
	 */
	public void onClickReiniciarEstados(){
		OnClickListener onClickAlert = new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				reiniciarEstados();
			} };
		generarAlertOKCancel(getString(R.string.ComenzarJuego), getString(R.string.SeVaAreiniciarTodosLosTemas), -1, onClickAlert);
	}
	
	/**
	 * Clears topic states and, only when its table exists, test-topic states, then relaunches this
	 * activity with its own intent so the map is rebuilt from the cleared data.
	 */
	public void reiniciarEstados(){
		temaDAO.reiniciarEstados();
		TemaTestDAO temaTestDAO = new TemaTestDAO(MyMapaFichasFlotantesPorPaquetesDeSeccionesActivity.this, parametrosApp);
		if (temaTestDAO.existeTabla()){
			temaTestDAO.reiniciarEstados();
		}
		finish();
		startActivity(getIntent());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Both branches delegate to the base class, so every key, back included, gets the
	    // inherited handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	return super.onKeyDown(keyCode, event);
	    } else {
	    	return super.onKeyDown(keyCode, event);
	    }
	}
	
	// Une cada ficha con la siguiente del mismo paquete; el trazado se repite cada 5 fichas
	private void crearLineasEntreSecciones(RelativeLayout relativeLayoutCuerpo, List<FichaSeccion> fichasSecciones){
		// The overlay for each line spans the full screen width and reaches the bottom of the
		// newest card, so the line coordinates are read in body coordinates.
		int alturaFicha = fichasSecciones.get(fichasSecciones.size()-1).getPosicionBotton();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.leftMargin = 0;
        params.topMargin = 0;
        params.width = anchoPantalla;
        params.height = alturaFicha;
	
		for (int i=0; i<fichasSecciones.size()-1; i++){
			// Cards from different packages are never joined.
			if (fichasSecciones.get(i).getIdPaqueteMapa()==fichasSecciones.get(i+1).getIdPaqueteMapa()){
				Linea[] lineas = null;
				// The index modulo 5 picks one of five connector shapes; for example the eighth
				// card (i = 7) uses case 2, from its bottom center to the right side of the next
				// card.
				int p = i%5;
				
				// Case 0 runs horizontally at this card's mid-height from its right edge to the
				// next card's left edge, leaving 5 pixels of gap at each end.
				if (p==0){
					lineas = new Linea[]{
						new Linea(fichasSecciones.get(i).getPosicionRight()+5, fichasSecciones.get(i).getPosicionMitadAltura(), fichasSecciones.get(i+1).getPosicionLeft()-5, fichasSecciones.get(i).getPosicionMitadAltura())
					};
				}else if (p==1){
					// Case 1 runs from this card's right edge at one third of its height to the
					// top center of the next card.
					lineas = new Linea[]{
						new Linea(fichasSecciones.get(i).getPosicionRight()+5, fichasSecciones.get(i).getPosicionUnTercioAltura(),fichasSecciones.get(i+1).getPosicionMitadAnchura(), fichasSecciones.get(i+1).getPosicionTop())
					};
				}else if (p==2){
					lineas = new Linea[]{
						new Linea(fichasSecciones.get(i).getPosicionMitadAnchura(), fichasSecciones.get(i).getPosicionBotton(),fichasSecciones.get(i+1).getPosicionRight()+5, fichasSecciones.get(i+1).getPosicionMitadAltura())
					};
				}else if (p==3){
					// Case 3 runs leftward at this card's mid-height from its left edge to the
					// right edge of the next card.
					lineas = new Linea[]{
						new Linea(fichasSecciones.get(i).getPosicionLeft()-5, fichasSecciones.get(i).getPosicionMitadAltura(),fichasSecciones.get(i+1).getPosicionRight()+5, fichasSecciones.get(i).getPosicionMitadAltura())
					};
				}else if (p==4){
					// Case 4 drops from this card's bottom center to the top center of the next
					// card.
					lineas = new Linea[]{
						new Linea(fichasSecciones.get(i).getPosicionMitadAnchura(), fichasSecciones.get(i).getPosicionBotton(),fichasSecciones.get(i+1).getPosicionMitadAnchura(), fichasSecciones.get(i+1).getPosicionTop())
					};
				}
				
				// Since i is never negative, p is always 0 to 4 and one case always sets lineas.
				for (Linea linea : lineas){
					LineaDibujada lineaDibujada = new LineaDibujada(this, linea);
					lineaDibujada.setColor(Color.BLACK);
					// All lines share one params object and are drawn black, 10 pixels wide.
					lineaDibujada.setStrokeWidth(10);
					lineaDibujada.setLayoutParams(params);
					relativeLayoutCuerpo.addView(lineaDibujada);
				}
			}
		}
	}
	
	/**
	 * The exam is passed as a special card labelled with the final-exam text and opens the
	 * activity stored under key 11.
	 */
	public void clickSimularExamen(Tema tema){
		FichaMapa fichaMapa = new FichaMapa();
		fichaMapa.setFichaEspecial(true);
		fichaMapa.setTexto(getString(R.string.ExamenFinal));
		Map<String,Serializable> parametros = new HashMap<>();
		parametros.put("fichaMapaSeleccionado", fichaMapa);
		parametros.put("temaSeleccionado", tema);
		cargarActivity(this, mapaClasesActivity.get(11), parametros, getString(R.string.cargando));
	}
	
	/**
	 * Informs that the final exam is not yet available; no activity is opened.
	 */
	public void clickSimularExamenInactivo(){
		generarAlert(getString(R.string.ExamenFinalNoDisponible), getString(R.string.textoExamenFinalNoDisponible), -1, "Ok", false, null);
	}
	
	/**
	 * Availability is decided entirely by the topic DAO.
	 */
	public boolean isSimularExamenDisponible(){
		return temaDAO.isSimularExamenDisponible();
	}

	/**
	 * Prompts for a store rating once more than five topics are in state 2 and the prompt has
	 * never been shown; the counter rises right after showing, whatever the user picks, so it does
	 * not repeat while the stored counter stays above 0.
	 */
	private void mostrarValoracionAplicacionGooglePlay(){
		if (temaDAO.getNumeroTemasConEstado(2)>NUMERO_TEMAS_REALIZADOS_PARA_MOSTRAR_VALORACION_APLICACION_GOOGLE_PLAY){
			ConfiguracionActivityAcciones configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);
			int numeroVisualizacionesMensajePuntuaciones = configuracionActivityAcciones.getNumeroVisualizacionesMensajePuntuaciones();
			if (numeroVisualizacionesMensajePuntuaciones==0){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.QuieresValorarNuestraAplicacionEnGooglePlay))
				       .setCancelable(false)
				       .setPositiveButton(getString(R.string.ValeIrAgooglePlay), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.cancel();
				        	   // Opens the store page for this app through a market URI built from
				        	   // the package name.
				        	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				           }
				       })
				       .setNegativeButton(getString(R.string.AhoraNo), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
				numeroVisualizacionesMensajePuntuaciones++;
				configuracionActivityAcciones.setNumeroVisualizacionesMensajePuntuaciones(numeroVisualizacionesMensajePuntuaciones);
			}
		}
	}
	

}
