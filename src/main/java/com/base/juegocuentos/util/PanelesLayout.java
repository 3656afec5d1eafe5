package com.base.juegocuentos.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.juegos.InterfazHabilitarVistas;
import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.persistence.FichaMapa;

import java.util.Arrays;

/**
 * Clase para crear el layout correspondiente a los paneles de los distintos juegos.
 * Paneles de colores, en formato de pantalla completa (con algo de margen),
 * con un rótulo superior, un texto central y un botón de acción
 */
public class PanelesLayout {

	/**
	 * Permite crear el panel para que pueda ser inflado
	 * @param activity Actividad dentro de la cual se muestra el panel
	 * @param interfazHabilitarVistas Permite marcar la vista principal (juegos) como habilitadas / deshabilitadas para no propagar eventos táctiles
	 * @param rotulo Texto del rótulo superior del panel (letras mayúsculas)
	 * @param mensajeCentral Texto del mensaje central del panel
	 * @param textoBoton Texto del booton de acción inferior
	 * @param juegoGrande True/false para saber si se crea un panel de tamaño superior (grande) o pequeño
	 * @param anchoPantalla Ancho completo de la pantalla
	 * @param altoPantalla Alto completo de la pantalla
	 * @param idImagenAreaRotulo Código de la imagen que acompañará al rótulo. Si </=0 no se mostrará imagen
	 * @param accionARealizar Listener asociado al click sobre el panel (es opcional)
	 */
	public static void mostrarPanelLayout(final Activity activity, final InterfazHabilitarVistas interfazHabilitarVistas,
			String rotulo, String mensajeCentral, String textoBoton,
			boolean juegoGrande, int anchoPantalla, int altoPantalla,
			int idImagenAreaRotulo, final OnClickListener accionARealizar) {
		
		// Integer division sets the margins. For a 1000 px wide screen, the large panel gets 100
		// px on each side, and the small one gets 142 px.
		int xInicial = 0; 
		int yInicial = 0; 
		if (juegoGrande) {
			xInicial = anchoPantalla / 10;
			yInicial = altoPantalla / 5;
		} else {
			xInicial = anchoPantalla / 7;
			yInicial = altoPantalla / 8;						
		}
		// The panel width is the screen width minus the same margin on both sides. For 1000 px
		// this gives 800 (large) or 716 (small).
		int width = anchoPantalla - (xInicial * 2); //Mismo margen a izquierda y bdrecha
		
		
		// Pasar la pantalla a modo invisible, para <<bloquear>> la interacción con ella excepto los paneles que se puedan generar
		if (interfazHabilitarVistas != null)
			interfazHabilitarVistas.setEnabledElements(false);
		
		//Obtener el rótulo sin guiones
		String rotulo_sg = rotulo.replace("-", "");

		//Accediendo al contexto desde la pantalla
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The panel is inflated without a parent, so the root's XML layout params are dropped. Its
		// size and position are set only after addContentView, further down.
		final LinearLayout panel_informacion = (LinearLayout) inflater.inflate(R.layout.layout_panel_informacion,null);
		LinearLayout linearLayoutRotuloSuperior = (LinearLayout) panel_informacion.findViewById(R.id.linearLayoutRotuloSuperior);
		// The placeholder children in the title row are cleared before the character images are
		// added, so only the generated title shows.
		linearLayoutRotuloSuperior.removeAllViews();
		Button btnIcono = (Button) panel_informacion.findViewById(R.id.buttonIcono);
		// This is the base icon size. On 1000 px it is 76 px (large) or 50 px (small). It also
		// sizes the OK icon and narrows the button text.
		int width_sm;								
		if (juegoGrande)
			width_sm = anchoPantalla/13;
		else
			width_sm = anchoPantalla/20;
		
		int anchoIcono;
		if (idImagenAreaRotulo>0) {
			// With a 76 px base the icon is 228 px square.
			anchoIcono=width_sm*3; //Tres veces el tamaño estándar para que se vea bien el dibujo
			getButtonIcono(activity, btnIcono, idImagenAreaRotulo, anchoIcono, anchoIcono, false);
			btnIcono.setVisibility(View.VISIBLE);
			
		} else {
			btnIcono.setVisibility(View.GONE);	
			anchoIcono=0;
		}
		// For example, 800 - 228 - 10 gives 562 px left for the title and message images. With no
		// icon it is 790 px.
		int widthTexto = width-anchoIcono-10; //ajuste por el icono y los márgenes (margen de 10)
		
		//Crear el análisis con imagenes previamente y habilitar mostrarCadenasConImagenesCaracter para imprimir los rótulos
		UtilidadesImagenesCaracter utilCI_rs = 
			new UtilidadesImagenesCaracter(activity, Arrays.asList(rotulo_sg), widthTexto, false,UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE);
		// The title is drawn without its hyphens, so rotulo must not be null.
		utilCI_rs.mostrarCadenasConImagenesCaracter(linearLayoutRotuloSuperior, rotulo_sg, null);
		

		LinearLayout linearLayoutMensaje = (LinearLayout) panel_informacion.findViewById(R.id.linearLayoutMensaje);
		UtilidadesImagenesCaracter utilCI_msg = 
			new UtilidadesImagenesCaracter(activity, Arrays.asList(mensajeCentral), widthTexto, false,UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE);		
		utilCI_msg.mostrarCadenasConImagenesCaracter(linearLayoutMensaje, mensajeCentral, null);
		
		LinearLayout layoutBotonAccion = (LinearLayout) panel_informacion.findViewById(R.id.layoutBotonAccion);		
		
		//Obtener el color correspondiente
		int color = activity.getResources().getColorStateList(R.color.fondo_verde).getDefaultColor();
		
		
		linearLayoutRotuloSuperior.setBackgroundColor(color);
		layoutBotonAccion.setBackgroundColor(color);
		
		Button img = (Button) panel_informacion.findViewById(R.id.botonAccionImagen);
		
		Drawable draw_ok = Utilidades.getDrawable(activity, "icono_ok");
		Utilidades.setBotonConImagenAlaIzquierda(img, draw_ok, width_sm);
		// A resource id of 0 removes the button's background.
		img.setBackgroundResource(0); //Poner el fondo del botón totalmente transparente
		OnClickListener onClickCerrar = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The game views are enabled again before the optional action runs. That way the
				// action finds the screen usable.
				if (interfazHabilitarVistas!=null)
					interfazHabilitarVistas.setEnabledElements(true);
				
				// The panel is only hidden, never removed. Each call to this method adds another
				// panel to the content view.
				panel_informacion.setVisibility(View.GONE);
				if (accionARealizar!=null) {
					// The caller's listener is attached to the panel and fired through
					// performClick. It therefore receives the panel as its view, not the button
					// that was pressed.
					panel_informacion.setOnClickListener(accionARealizar);
					panel_informacion.performClick();
				}

			}
		};
		// The colored bar, the OK icon and the text images all share the same close listener, so
		// tapping any of them closes the panel.
		layoutBotonAccion.setOnClickListener(onClickCerrar);
		img.setOnClickListener(onClickCerrar);

		//Ahora las letras del botón
		LinearLayout ll_texto = (LinearLayout) panel_informacion.findViewById(R.id.botonAccionTexto);
		
		// The button text is given the full width minus the OK icon's width.
		UtilidadesImagenesCaracter utilCI_ok = 
				new UtilidadesImagenesCaracter(activity, Arrays.asList(textoBoton), width-width_sm, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE);
		utilCI_ok.mostrarCadenasConImagenesCaracter(ll_texto, textoBoton, onClickCerrar);		
		
		panel_informacion.setVisibility(View.VISIBLE);
		// addContentView places the panel above the existing screen content. The parent turns
		// these params into FrameLayout.LayoutParams, which is why the cast below works.
		activity.addContentView(panel_informacion, new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//Ajustar la posición, tamaño y demás elementos del layout
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel_informacion.getLayoutParams();        
		// The margins and width only take effect because they are applied after the view is
		// attached.
		params.leftMargin = xInicial; 
		params.topMargin = yInicial; 
		
		params.width = width;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		panel_informacion.setLayoutParams(params);	
		panel_informacion.requestLayout();
	}
			
	
	
	/**
	 * Permite crear el panel para que pueda ser inflado
	 * @param activity Actividad dentro de la cual se muestra el panel
	 * @param interfazHabilitarVistas Permite marcar la vista principal (juegos) como habilitadas / deshabilitadas para no propagar eventos táctiles
	 * @param idImagenAreaRotulo Código de la imagen que se mostrará en el panel. Si es -1 no se mostrará imagen
	 * @param textoBoton Texto del botón de acción inferior
	 * @param juegoGrande True/false para saber si se crea un panel de tamaño superior (grande) o pequeño
	 * @param anchoPantalla Ancho completo de la pantalla
	 * @param altoPantalla Alto completo de la pantalla
	 * @param accionARealizar Listener asociado al click sobre el panel (es opcional)
	 * @param parametrosApp Parámetros generales de la aplicación
	 */
	public static void mostrarPanelLayoutConImagen(final Activity activity, final InterfazHabilitarVistas interfazHabilitarVistas,
			int idImagenAreaRotulo, String textoBoton, boolean juegoGrande, 
			int anchoPantalla, int altoPantalla, final OnClickListener accionARealizar, ParametrosApp parametrosApp) {
		
		int xInicial = 0; 
		int yInicial = 0; 
		if (juegoGrande) {
			xInicial = anchoPantalla / 10;
			yInicial = altoPantalla / 5;
		} else {
			xInicial = anchoPantalla / 7;
			// Here the small panel starts a third of the way down, not an eighth as in
			// mostrarPanelLayout.
			yInicial = altoPantalla / 3;						
		}
		int width = anchoPantalla - (xInicial * 2); //Mismo margen a izquierda y bdrecha
		
		// Pasar la pantalla a modo invisible, para <<bloquear>> la interacción con ella excepto los paneles que se puedan generar
		if (interfazHabilitarVistas != null)
			interfazHabilitarVistas.setEnabledElements(false);

		
		//Accediendo al contexto desde la pantalla
		LayoutInflater inflater = LayoutInflater.from(activity);
		final LinearLayout panel_informacion_con_imagen = (LinearLayout) inflater.inflate(R.layout.layout_panel_informacion_con_imagen,null);		
		Button btnImagen = (Button) panel_informacion_con_imagen.findViewById(R.id.buttonImagen);
		// Only -1 hides the image. Any other value, 0 included, is passed to
		// setBackgroundResource.
		if (idImagenAreaRotulo!=-1) {
			btnImagen.setBackgroundResource(idImagenAreaRotulo);
		} else {
			btnImagen.setVisibility(View.GONE);
		}
		
		//Incorporar la imagen del OK en el botón de acción
		Button img = (Button) panel_informacion_con_imagen.findViewById(R.id.botonAccion);
		img.setBackgroundColor(activity.getResources().getColorStateList(R.color.fondo_verde).getDefaultColor());
		
		// The OK icon is a tenth of the screen width for a large game and a fifteenth for a small
		// one.
		if (juegoGrande)
			Utilidades.setBotonConImagenAlaIzquierda(img, Utilidades.getDrawable(activity, "icono_ok"), anchoPantalla/10);
		else
			Utilidades.setBotonConImagenAlaIzquierda(img, Utilidades.getDrawable(activity, "icono_ok"), anchoPantalla/15);

		
		//TODO: hay que cambiar esto cuando se personalice el botón del <<continuar>>
		
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interfazHabilitarVistas!=null)
					interfazHabilitarVistas.setEnabledElements(true);
				
				panel_informacion_con_imagen.setVisibility(View.GONE);
				if (accionARealizar!=null) {
					panel_informacion_con_imagen.setOnClickListener(accionARealizar);
					panel_informacion_con_imagen.performClick();
				}

			}
		});

		//Ahora las letras del botón
		img.setText("    "+Html.fromHtml("<b>"+textoBoton+"</b>"));
		//Ajustar el tipo de letra y demás características, por si fuese necesario
		UtilidadesFuentes.setFuente(activity, img, parametrosApp.getFuenteTexto());
		img.setTypeface(null,Typeface.BOLD); //Negrita
		
		
		panel_informacion_con_imagen.setVisibility(View.VISIBLE);
		activity.addContentView(panel_informacion_con_imagen, new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//Ajustar la posición, tamaño y demás elementos del layout
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel_informacion_con_imagen.getLayoutParams();        
		params.leftMargin = xInicial; 
		params.topMargin = yInicial; 
		
		params.width = width;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		panel_informacion_con_imagen.setLayoutParams(params);	
		panel_informacion_con_imagen.requestLayout();
	}
	
	
	/**
	 * Función general para los juegos. 
	 * Se llamará desde cada juego, como último paso, al responder, bien correctamente, o bien el usuario 
	 * Permite colocar el recuadro correspondiente
	 */	
	public static void finalizarJuego(InterfazHabilitarVistas interfazHabilitarVistas,Activity activity, boolean acierto) {
		// Unlike the panel methods, this one has no null check, so interfazHabilitarVistas must
		// not be null. The views stay disabled here. Only hacerAlFinalizarJuego runs after the
		// feedback animation ends.
		interfazHabilitarVistas.setEnabledElements(false);
		
		//Obtener la ficha
		FichaMapa fichaMapaSeleccionado = (FichaMapa) activity.getIntent().getSerializableExtra("fichaMapaSeleccionado");
		
		//Mostrar la cara feliz/triste
		mostrarCaraFelizTriste(interfazHabilitarVistas,activity, acierto);
		
		//Crear fuegos artificiales
		EfectosImagen.crearEfectoFuegosArtificiales(activity, interfazHabilitarVistas.getScreenWidth(), interfazHabilitarVistas.getScreenHeight());
		
        // Nothing is saved for a wrong answer. Only the face and fireworks are shown.
        if (acierto) { //Indicar marcar el juego como realizado y los que hubiese por el borde
    		FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(activity);
    		//Confirmar que aún esté disponible
    		if (fichasMapaDAO.getFicha(fichaMapaSeleccionado.getId()).getEstado() == 0) {

    			//Marcar como realizado
        		fichasMapaDAO.setFichaRealizado(fichaMapaSeleccionado.getId());
        		
        		//Revisar las adyacentes
        		if (fichaMapaSeleccionado.getFichasAdyacentes().equals("")) {
        			//Caso especial: sabemos que estábamos por el borde, porque de esa manera la habíamos marcado como disponible
        			//Buscar la primera disponible para marcarla
        			FichaMapa fichaAdyacente = fichasMapaDAO.getPrimeraFichaNoDisponible();
        			// The lookup result is skipped only when it has id 0 and every ficha is
        			// already completed.
        			if (fichaAdyacente.getId()!=0 || !fichasMapaDAO.estanTodasLasFichasCompletadas()) {
        				//Solo marcar como disponible si no son ficha especial
        				if (!fichaAdyacente.isFichaEspecial())
        					fichasMapaDAO.setFichaDisponible(fichaAdyacente.getId());
        			}
        		} else {
        			//Actualizar todas las adyacentes
        			String [] idsAdyacentes = fichaMapaSeleccionado.getFichasAdyacentes().split(",");
					// The adjacency list holds comma separated ids, for example "1, 4,7", and
					// spaces around each id are trimmed. The empty case was handled above. Any
					// entry that is not a number throws NumberFormatException.
					for (int cont = 0; cont<idsAdyacentes.length; cont++) {
						int idAdyacente = Integer.valueOf(idsAdyacentes[cont].trim());
						FichaMapa fichaMapa = fichasMapaDAO.getFicha(idAdyacente);
						//Sólo marca como disponible, si aún no lo había sido
						if (fichaMapa.getEstado() == 1) {
							// Only neighbours whose estado is 1 are changed, so any with another
							// estado keep it.
							fichasMapaDAO.setFichaDisponible(idAdyacente);
						}
					}
        		}
    		}
    		
    		//Comprobar si hay que marcar amarillas
    		if (!fichasMapaDAO.estanTodasLasFichasCompletadas()) { //Mientras queden fichas pendientes
    			// This check runs on every correct answer, even when the ficha was already done.
    			// Special fichas open only once every non-special ficha is completed.
    			if (fichasMapaDAO.existeColumnaFichaEspecial()) { //Comprobar la columna
    				if (fichasMapaDAO.todasLasFichasNoEspecialesEstanCompletadas()) {
    					fichasMapaDAO.marcarTodasFichasEspecialesComoDisponibles();
    				}
    			}	    			
    		}
        }                 

	}
		

	/**
	 * Función general para todos los juegos. Mostrará la cara feliz/triste en función de si se ha realizado mal o bien
	 * el juego
	 */
    public static void mostrarCaraFelizTriste(final InterfazHabilitarVistas interfazHabilitarVistas, final Activity activity, boolean acierto) {
    	
    	int juego_feedback;
		if (acierto)
			juego_feedback = Utilidades.getIdDrawable(activity, "juego_acertado");
		else
			juego_feedback = Utilidades.getIdDrawable(activity, "juego_fallado");
		
    	//Mostrar el feedback como una imagen, con una animación para que se mueva a una cierta posición

    	final ImageView imageView = new ImageView(activity);
		imageView.setImageResource(juego_feedback);
		activity.addContentView(imageView, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		//Ajustar sus márgenes
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();        
		// The image is a square whose side is half the screen height. For an 800 px high screen it
		// is 400 x 400, starting 200 px from the top.
		int anchoImagen = interfazHabilitarVistas.getScreenHeight()/2; 
		int altoImagen = interfazHabilitarVistas.getScreenHeight()/2; 
		params.leftMargin = 0; 
		params.topMargin = interfazHabilitarVistas.getScreenHeight()/4;
		params.width = anchoImagen;
		params.height = altoImagen;
		imageView.setLayoutParams(params);	
		params.gravity = Gravity.TOP | Gravity.LEFT;
		
		
		//Realizar la animación para que quede enmedio de la pantalla centrada (debería de tener la animación de rotación también
		RotateAnimation rotateAnimation = new RotateAnimation(-3, 3, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// A 50 ms swing between -3 and 3 degrees, repeated forever in reverse, makes the image
		// shake while it slides.
		rotateAnimation.setDuration(50); //Duración corta para posibilitar varias repeticiones
		rotateAnimation.setFillAfter(true); //Esta línea me permite no restablecer la rotación (init)
		
		
		rotateAnimation.setRepeatCount(AnimationSet.INFINITE); //Infinito
		rotateAnimation.setRepeatMode(AnimationSet.REVERSE);
		
		
		//Ajustar la posición
		final int destinoXImagen = (interfazHabilitarVistas.getScreenWidth()/2)-(anchoImagen/2); //El centro de la imagen a la mitad (horizontal)
		final int destinoYImagen = (interfazHabilitarVistas.getScreenHeight()/2) - (altoImagen/2); //El centro de la imagen a la mitad (vertical)

		// Because the top margin already centres the image vertically, the translation only moves
		// it sideways.
		final TranslateAnimation translateAnimation = new TranslateAnimation(0, destinoXImagen, 0, 0);
		translateAnimation.setDuration(1000); //1 seg.
    	
        //Crear la animación y recoger el resultado
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				//Ajustar en su nueva posición
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();  
				
				// The real margins are moved to where the translation ended. Without this, the
				// image would jump back to the left once the next animation replaces the
				// fill-after one.
				params.leftMargin = destinoXImagen;
				params.topMargin = destinoYImagen;
				params.gravity = Gravity.TOP | Gravity.LEFT;
				imageView.setLayoutParams(params);
				
				//Añadir la segunda parte de la animación (un zoom para que crezca).
		        ScaleAnimation scaleAnimation =new ScaleAnimation(1f, 6f, 1f, 6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(1250); //1,25 segundos
		        scaleAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						//Hacer desaparecer la imagen
						imageView.setVisibility(View.GONE);						
						//Realizar las tareas marcadas por el juego para finalizar (por ejemplo, mostrar un botón)
						interfazHabilitarVistas.hacerAlFinalizarJuego();
						
					}
				});
		        
		        //Iniciar animación
		        imageView.startAnimation(scaleAnimation);

			}			
		});
        
        //Crear la animación compuesta
        AnimationSet animSet = new AnimationSet(false);
        // Both animations run together inside the set. The listener on the translation, not the
        // set, triggers the next stage.
        animSet.addAnimation(rotateAnimation);
        animSet.addAnimation(translateAnimation);
        
        //Iniciar animación
        imageView.startAnimation(animSet);
        imageView.requestLayout();

    }



	/**
	 * Recoger el icono y ajustarlo
	 * @param activity Actividad padre
	 * @param btnIcono Botón donde añadir los iconos
	 * @param idIcono Identificador del icono asociado al botón
	 * @param width Ancho previsto 
	 * @param height Alto previsto
	 * @param vibrar True para añadir una animación de desplazamiento repetido al botón
	 * @return Botón completo
	 */
	public static Button getButtonIcono(Activity activity, Button btnIcono, int idIcono, int width, int height, boolean vibrar) {
		// When idIcono is 0 or below, the button's icon and background are left unchanged, but the
		// vibration below can still apply.
		if (idIcono>0) {
			//Colocar el icono y dejarle un tamaño adecuado
			Drawable img = activity.getResources().getDrawable(idIcono);
			// setCompoundDrawables draws the drawable at these bounds. Without them it would have
			// no size.
			img.setBounds(0, 0, width, height);

			btnIcono.setBackgroundResource(0);
			btnIcono.setCompoundDrawables(img, null, null, null);
		}
		
		//Vibración (desplazamiento vertical repetido para destacar el botón)
		if (vibrar) {
			// The button slides 50 px down every 300 ms and snaps back at the start of each
			// repeat. setAnimation only starts it when the button is next drawn.
			TranslateAnimation slide = new TranslateAnimation(0, 0, 0, 50);
			slide.setDuration(300);
			slide.setFillAfter(true);
			slide.setRepeatCount(Animation.INFINITE);
			btnIcono.setAnimation(slide);
		}
		return btnIcono;
	}



}
