/*
 * Shows the explanation text stored for the current section before its game starts, or goes
 * straight to the game when that text is empty. onCreate loads the map card, tema, test and
 * section through CargarDatos and reads the section's Explicacion. It then lays out the title, the
 * explanation and the character images. onClickPreguntas packs the loaded data and opens the
 * activity class mapped to the card's game type, so the class map and loaded data must be in place
 * before it runs.
 */
package com.base.juegocuentos.activity.juegos;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.MyActivity;
import com.base.juegocuentos.bd.ExplicacionesDAO;
import com.base.juegocuentos.persistence.Explicacion;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.CargarDatos;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVerTemarioActivity extends MyActivity {
	
	private FichaMapa fichaMapaSeleccionado;
	
	private CargarDatos cargarDatos;
	/**
	 * Keyed by the card's game type; onClickPreguntas picks the next activity class from it.
	 */
	private Map<Integer,Class> classActivitys;
	
	
	
	
	//components
	protected LinearLayout linearLayoutTextoSuperior;
	protected TextView buttonTemario;
	protected Button buttonCerrar;
	protected Button buttonPreguntas01;
	protected Button buttonPreguntas02;
	
	public void onCreate(Bundle savedInstanceState,ParametrosApp parametros,List<PersonajeJuego> personajeJuegos,Map<Integer,Class> classActivitys) {
		super.onCreate(savedInstanceState, parametros);
		
		
		
		
		
		setContentView(R.layout.activity_ver_temario);
		
		// Stored before the empty-text check, because onClickPreguntas reads it in that branch
		// too.
		this.classActivitys = classActivitys;
		
		this.cargarDatos = new CargarDatos(this,parametros);
		// cargarDatos must run before the getters below and before onClickPreguntas, which read
		// the tema, test and section it loaded.
		this.cargarDatos.cargarDatos();
		this.fichaMapaSeleccionado = this.cargarDatos.getFichaMapa();
		
		
		ExplicacionesDAO explicacionesDAO = new ExplicacionesDAO(this);
		Explicacion explicacion = explicacionesDAO.getExplicacion(cargarDatos.getSeccion().getIdSeccion());
		
		// With nothing to explain, the game opens at once and this activity finishes inside
		// onCreate, so none of the views below are set up.
		if (explicacion.getTexto().equals("")){
			onClickPreguntas(null);
			
		}else {
		
		// Sizes follow screen width: on a 1080 px wide screen the close and first question buttons
		// are 72 px square and the second question button is 144 px.
		int anchoBotonCerrar = anchoPantalla/15;
		this.buttonCerrar = (Button)findViewById(R.id.buttonCerrar);
		if (this.buttonCerrar!=null)Utilidades.escalarView(this.buttonCerrar, anchoBotonCerrar, anchoBotonCerrar);
		
		this.linearLayoutTextoSuperior = (LinearLayout)findViewById(R.id.linearLayoutTextoSuperior);
		this.buttonTemario = (TextView)findViewById(R.id.buttonTemario);
		this.buttonPreguntas01 = (Button)findViewById(R.id.buttonPreguntas01);
		this.buttonPreguntas02 = (Button)findViewById(R.id.buttonPreguntas02);
		if (this.buttonPreguntas01!=null)Utilidades.escalarView(this.buttonPreguntas01, anchoBotonCerrar, anchoBotonCerrar);
		
		Utilidades.escalarView(this.buttonPreguntas02, anchoBotonCerrar*2, anchoBotonCerrar*2);
		
		//ponemos los textos
		String textoFichaMapa = this.fichaMapaSeleccionado.getTexto();
		List<String> nombresImagenes = Arrays.asList(new String[]{textoFichaMapa});
		// The title gets the screen width less three button widths, e.g. 1080 − 216 = 864 px,
		// leaving room for the buttons beside it.
		UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, nombresImagenes, anchoPantalla-(anchoBotonCerrar*3),false,UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE);
		utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(linearLayoutTextoSuperior, textoFichaMapa, null);
		
		
		// The stored text is HTML markup, rendered here as styled text.
		this.buttonTemario.setText(Html.fromHtml(explicacion.getTexto()));
		// Alpha 180 of 255 keeps the background about 70% opaque so the scene behind shows
		// through.
		this.buttonTemario.getBackground().setAlpha(180);
		
		
		// Slides the second question button 20 px to the right over one second, repeating forever;
		// fill-after keeps it at the end position after each run.
		TranslateAnimation trabTxtAnim = new TranslateAnimation(0.0f,20f, 0.0f, 0.0f);
		trabTxtAnim.setDuration(1000);
		trabTxtAnim.setFillAfter(true);
		trabTxtAnim.setRepeatCount(Animation.INFINITE);
		buttonPreguntas02.setAnimation(trabTxtAnim);
		
		
		
		//cargamos la imagen del lector
		RelativeLayout capaContenido = (RelativeLayout)findViewById(R.id.capaContenido);
		
		// Each character builds its image from the screen size before it is added to the content
		// layer, then places itself and shows its standing pose.
		for (int i = 0; i < personajeJuegos.size(); i++) {
			
			personajeJuegos.get(i).generarPersonajeJuego(this, anchoPantalla, altoPantalla);
			capaContenido.addView(personajeJuegos.get(i).getImageView());
			
			personajeJuegos.get(i).publicarCoordenadas();
			personajeJuegos.get(i).publicarPersonajeParado();
			
			
		}
		
		} 
		
		
		
		
	}
	
	
	
	/**cerrar la ventana
	 * 
	 * @param view
	 */
	public void onClickCerrar(View view){
		finish();
	}
	
	
	
	/**lanzamos la actividad
	 * 
	 * @param view
	 */
	public void onClickPreguntas(View view){
		
		// Every value must be Serializable; the section goes under "seccionSeleccionada", the same
		// key MyVerTemarioPosteriorActivity reads from its intent.
		Map<String,Serializable> paqueteDatos = new HashMap<>();
		paqueteDatos.put("fichaMapaSeleccionado", fichaMapaSeleccionado);
		paqueteDatos.put("temaSeleccionado", cargarDatos.getTema());
		paqueteDatos.put("testSeleccionado", cargarDatos.getTest());
		paqueteDatos.put("seccionSeleccionada", cargarDatos.getSeccion());
		
		
		
		cargarActivity(this, classActivitys.get(this.fichaMapaSeleccionado.getIdTipoJuego()), paqueteDatos,getString(R.string.cargando));
		
		
		// Finishing takes this screen off the back stack, so going back from the game does not
		// return to the explanation.
		this.finish();
	}

}
