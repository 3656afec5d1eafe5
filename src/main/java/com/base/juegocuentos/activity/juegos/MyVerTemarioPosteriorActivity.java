/*
 * Shows the explanation for a section handed in through the intent, with no way on to questions;
 * only the close button acts. onCreate reads the Seccion from the intent and fetches its
 * Explicacion. It then sizes and hides the question buttons, fills the title with the section name
 * and the body with the HTML text, and places the character images. onClickCerrar ends the screen.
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
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.Arrays;
import java.util.List;

public class MyVerTemarioPosteriorActivity extends MyActivity {
	

	private Seccion seccion;
	
	
	//components
	protected LinearLayout linearLayoutTextoSuperior;
	protected TextView buttonTemario;
	protected Button buttonCerrar;
	protected Button buttonPreguntas01;
	protected Button buttonPreguntas02;
	
	public void onCreate(Bundle savedInstanceState,ParametrosApp parametros,List<PersonajeJuego> personajeJuegos) {
		super.onCreate(savedInstanceState, parametros);
		
		setContentView(R.layout.activity_ver_temario);
		
		// The intent must carry a Seccion under this key, as MyVerTemarioActivity.onClickPreguntas
		// puts it; the lookups below depend on it.
		seccion = (Seccion)getIntent().getSerializableExtra("seccionSeleccionada");
		
	
		
		ExplicacionesDAO explicacionesDAO = new ExplicacionesDAO(this);
		// The text is shown whatever it holds; there is no branch that skips this screen.
		Explicacion explicacion = explicacionesDAO.getExplicacion(seccion.getIdSeccion());
		
		
		
		// Same sizing rule as the pre-game screen: a 1080 px wide screen gives 72 px buttons.
		int anchoBotonCerrar = anchoPantalla/15;
		this.buttonCerrar = (Button)findViewById(R.id.buttonCerrar);
		if (this.buttonCerrar!=null)Utilidades.escalarView(this.buttonCerrar, anchoBotonCerrar, anchoBotonCerrar);
		
		this.linearLayoutTextoSuperior = (LinearLayout)findViewById(R.id.linearLayoutTextoSuperior);
		this.buttonTemario = (TextView)findViewById(R.id.buttonTemario);
		this.buttonPreguntas01 = (Button)findViewById(R.id.buttonPreguntas01);
		this.buttonPreguntas02 = (Button)findViewById(R.id.buttonPreguntas02);
		
		
		//no mostramos los botones para ir a preguntas
		this.buttonPreguntas01.setVisibility(View.GONE);
		this.buttonPreguntas02.setVisibility(View.GONE);
		
		if (this.buttonPreguntas01!=null)Utilidades.escalarView(this.buttonPreguntas01, anchoBotonCerrar, anchoBotonCerrar);
		Utilidades.escalarView(this.buttonPreguntas02, anchoBotonCerrar*2, anchoBotonCerrar*2);
		
		//ponemos los textos
		String nombreSeccion = seccion.getSeccion();
		List<String> nombresImagenes = Arrays.asList(new String[]{nombreSeccion});
		// Title width is the screen less one button width, e.g. 1080 − 72 = 1008 px, since only
		// the close button sits beside it.
		UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, nombresImagenes, getAnchoPantalla()-anchoBotonCerrar,false,UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE);
		utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(linearLayoutTextoSuperior, nombreSeccion,null);
		
		
		
		this.buttonTemario.setText(Html.fromHtml(explicacion.getTexto()));
		// Alpha 180 of 255 leaves the text background about 70% opaque.
		this.buttonTemario.getBackground().setAlpha(180);
		
		TranslateAnimation trabTxtAnim = new TranslateAnimation(0.0f,20f, 0.0f, 0.0f);
		trabTxtAnim.setDuration(1000);
		trabTxtAnim.setFillAfter(true);
		trabTxtAnim.setRepeatCount(Animation.INFINITE);
		buttonPreguntas02.setAnimation(trabTxtAnim);
		
		
		
		//cargamos la imagen del lector
		RelativeLayout capaContenido = (RelativeLayout)findViewById(R.id.capaContenido);
		
		// Each character builds its image from the screen size, is added to the content layer,
		// then places itself and shows its standing pose.
		for (int i = 0; i < personajeJuegos.size(); i++) {
			
			personajeJuegos.get(i).generarPersonajeJuego(this, anchoPantalla, altoPantalla);
			capaContenido.addView(personajeJuegos.get(i).getImageView());
			
			personajeJuegos.get(i).publicarCoordenadas();
			personajeJuegos.get(i).publicarPersonajeParado();
			
		}
		
		
		
		
	}
	
	
	
	/**cerrar la ventana
	 * 
	 * @param view
	 */
	public void onClickCerrar(View view){
		// Returns to whatever screen is below this one on the back stack.
		finish();
	}
	

}
