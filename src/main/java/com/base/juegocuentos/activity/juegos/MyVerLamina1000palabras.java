/*
 * Plays a picture-vocabulary presentation before a game, then opens the game itself. onCreate
 * loads the current selection through CargarDatos and lays out the header. If the map card is
 * special, it goes straight to the game. The first time the window gains focus,
 * onWindowFocusChanged sizes the picture area, loads the words and their sounds, and starts a
 * 3-2-1-go countdown. The countdown hands over to publicarTextoPalabra, which shows the words one
 * by one through background threads that call back on the UI thread. Every exit path sets
 * terminarRepresentacion and stops the countdown sound, which ends that pending chain.
 */
package com.base.juegocuentos.activity.juegos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.activity.MyActivity;
import com.base.juegocuentos.bd.LaminaConObjetosDAO;
import com.base.juegocuentos.bd.PalabraDeMilDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.LaminaConObjetos;
import com.base.juegocuentos.persistence.PalabraDeMil;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;
import com.base.juegocuentos.util.CargarDatos;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVerLamina1000palabras  extends MyActivity {

    /**
     * Words to present, in the order the DAO returns them. Filled in onWindowFocusChanged, so it
     * is null until the first focus.
     */
    public List<PalabraDeMil> palabras;
    /**
     * Maps a game type id to the activity class that onClickJugar opens for it.
     */
    private Map<Integer, Class> mapaClasesActivity;
    protected Button   buttonCerrar, buttonVolverAhacer, buttonJugar, buttonAltavoz;
    /**
     * Makes the setup in onWindowFocusChanged run only once. It is also set to true for special
     * cards so that the setup never runs.
     */
    private boolean yaPublicado;
    private CargarDatos cargarDatos;
    private FichaMapa fichaMapaSeleccionado;
    private Seccion seccionSeleccionada;
    private Tema    temaSeleccionado;
    private Test testSeleccionado;
    private RelativeLayout cuerpoCentral;
    /**
     * Arrow size in pixels. The same value is the room reserved beside the text box and the extra
     * height added to that box.
     */
    public static final int ANCHURA_FLECHA_INSTRUCCIONES = 50;
    public static final int ALTURA_FLECHA_INSTRUCCIONES  = 50;
    /**
     * Stop flag checked before each word is shown. Once it is set, publicarTextoPalabra neither
     * shows words nor opens the closing dialog.
     */
    private boolean terminarRepresentacion;
    private LaminaConObjetos lamina ;
    private Button buttonAreYouReady, buttonNumeroAreYouReady;
    protected     boolean  reproducirSonido;
    /**
     * Top-left corner of cuerpoCentral on screen. Set in onWindowFocusChanged and used to size the
     * picture and to scale word positions.
     */
    private int posicionXimagenOriginal, posicionYimagenOriginal;

    /**
     * Stays true until the load listener has played the countdown sound once.
     */
    public boolean playSonido;
    private SoundPool                             soundPool;
    /**
     * Holds the sample id returned by load, and later the stream id used by stop().
     */
    public int                                    sonido_tres_dos_uno_go;
    /**
     * Maps an audio resource name to its loaded SoundPool sample id. If two words share a name,
     * the later load wins.
     */
    private Map<String, Integer>                  audios;
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterPalabras;
    private ParametrosApp           parametrosApp;

    /**
     * Three-argument entry point that receives the app parameters and the game-type-to-activity
     * map from its caller. Only view lookup and header setup happen here, because the sizes of the
     * top bar are not known until the window is laid out.
     */
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, Map<Integer, Class> mapaClasesActivity) {
        super.onCreate(savedInstanceState, parametrosApp);
        setContentView(R.layout.activity_ver_lamina_mil_palabras);
        this.mapaClasesActivity =mapaClasesActivity;
        this.parametrosApp = parametrosApp;

        cargarDatos = new CargarDatos(this, parametrosApp);
        cargarDatos.cargarDatos();
        fichaMapaSeleccionado=cargarDatos.getFichaMapa();
        seccionSeleccionada=cargarDatos.getSeccion();
        temaSeleccionado=cargarDatos.getTema();
        testSeleccionado=cargarDatos.getTest();


        // Special cards skip the presentation. yaPublicado is set first so that the later focus
        // callback does nothing, and the buttons, lamina and audios are never set up.
        if (fichaMapaSeleccionado.isFichaEspecial()) {
            yaPublicado=true;
            onClickJugar(null);
        }

        else {

            // Square side for the toolbar buttons. For example, a 1500 px wide screen gives 100
            // px.
            int anchuraBoton = this.anchoPantalla / 15;
            ConfiguracionActivityAcciones configuracionActivityAcciones =  new ConfiguracionActivityAcciones(this, parametrosApp);
            this.reproducirSonido =configuracionActivityAcciones.getReproducirSonido();


            buttonVolverAhacer = (Button) findViewById(R.id.buttonVolverAhacer);
            if (buttonVolverAhacer!=null)
                Utilidades.escalarView(buttonVolverAhacer, anchuraBoton, anchuraBoton);
            buttonCerrar = (Button) findViewById(R.id.buttonCerrar);
            if (buttonCerrar!=null)
                Utilidades.escalarView(buttonCerrar, anchuraBoton, anchuraBoton);
            buttonJugar = (Button) findViewById(R.id.buttonJugar);
            if (buttonJugar!=null)
                Utilidades.escalarView(buttonJugar, anchuraBoton, anchuraBoton);
            buttonAltavoz = (Button) findViewById(R.id.buttonAltavoz);
            if (buttonAltavoz!=null) {
                Utilidades.escalarView(buttonAltavoz, anchuraBoton, anchuraBoton);
                setBotonReproducirSonido();
            }
            // Nudges the play button back and forth between -10 and +5 px horizontally, every 500
            // ms, reversing forever.
            TranslateAnimation mAnimation = new TranslateAnimation(-10, 5, 0, 0);
            mAnimation.setDuration(500);
            mAnimation.setFillAfter(true);
            mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
            mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                }
            });
            buttonJugar.setAnimation(mAnimation);
            cuerpoCentral = (RelativeLayout) findViewById(R.id.cuerpoCentral);

            this.yaPublicado = false;
            this.terminarRepresentacion=false;
            LinearLayout linearLayoutTextoSuperior = (LinearLayout) findViewById(R.id.linearLayoutTextoSuperior);
            LaminaConObjetosDAO laminaConObjetosDAO =  new LaminaConObjetosDAO(this);
            // The picture is looked up by section id when there is a section, otherwise by the
            // card's game id.
            if (seccionSeleccionada!=null)
                lamina = laminaConObjetosDAO.getLamina(seccionSeleccionada.getIdSeccion());
            else
                lamina = laminaConObjetosDAO.getLamina(fichaMapaSeleccionado.getIdJuego());
            // Header width left after five button widths. For example, 1500 - 5*100 = 1000 px.
            int anchuraBotonTexto =  this.anchoPantalla-(anchuraBoton*5);
            String rotuloImagen = Utilidades.getNombreRotuloImagen(lamina.getNombreLamina());
            int idDrawableRotuloImagen = Utilidades.getIdDrawable(this, rotuloImagen);
            // getIdDrawable returns 0 when no title image exists. In that case the picture name is
            // drawn with character images instead of a drawable.
            if (idDrawableRotuloImagen>0) {
                LinearLayout.LayoutParams layoutParamsRotuloTextoSuperior = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsRotuloTextoSuperior.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParamsRotuloTextoSuperior.width = anchuraBotonTexto;
                layoutParamsRotuloTextoSuperior.height = anchuraBoton;
                Button buttonRotuloTextoSuperior =  new Button(this);
                buttonRotuloTextoSuperior.setGravity(Gravity.CENTER_HORIZONTAL);
                buttonRotuloTextoSuperior.setText("");
                buttonRotuloTextoSuperior.setBackgroundResource(idDrawableRotuloImagen);
                linearLayoutTextoSuperior.addView(buttonRotuloTextoSuperior, layoutParamsRotuloTextoSuperior);
            }
            else {
                UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, Arrays.asList((new String[]{
                        lamina.getNombreLamina()
                })), anchuraBotonTexto, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE);
                utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(linearLayoutTextoSuperior, lamina.getNombreLamina(), null);
            }

            // Created empty here and filled by cargarAudios once the words are known.
            audios = new HashMap<>();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Layout sizes are only reliable once the window has focus. That is why the picture area
        // and word positions are computed here and not in onCreate.
        if (hasFocus) {
            if (!this.yaPublicado) {

                this.yaPublicado = true;
                LinearLayout barraBotonSuperiorJuegos = (LinearLayout) findViewById(R.id.barraBotoneraSuperiorJuegos);
                Rect rect = new Rect();
                barraBotonSuperiorJuegos.getDrawingRect(rect);
                // The picture starts 7 px below the bottom of the top bar. For example, a 100 px
                // bar gives a top of 107, so the area is altoPantalla - 107 tall.
                int positionYimagen =  rect.bottom+5;
                this.posicionXimagenOriginal=0;
                this.posicionYimagenOriginal=positionYimagen+2;
                setEstablacerCuerpoCentral();

                PalabraDeMilDAO palabraDeMilDAO = new PalabraDeMilDAO(this, this.altoPantalla, this.anchoPantalla);
                List<String> listaImagenes =  getListaImagenes(cargarDatos.getListaPreguntas());
                // The words must be loaded before cargarAudios, which sizes the SoundPool and
                // loads sounds from this list, and before the countdown, which ends by reading it.
                palabras = palabraDeMilDAO.getListaPalabrasPorListaImagenes(lamina.getId(), listaImagenes);
                List<String> listatextosPalabras = new ArrayList<>();
                for (PalabraDeMil palabra: palabras) {
                    listatextosPalabras.add(palabra.getTexto());
                }

                utilidadesImagenesCaracterPalabras = new UtilidadesImagenesCaracter(this, listatextosPalabras, anchoPantalla/4,
                        false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);

                cargarAudios();

                // Scales each word's stored coordinates from the picture's original size to the
                // area available below the bar.
                for (int i=0;i<palabras.size();i++){
                    palabras.get(i).adaptarValoresAlDispositivoActual(this.anchoPantalla,this.altoPantalla- this.posicionYimagenOriginal, lamina.getAnchoImagenOriginal(),lamina.getAltoImagenOriginal());
                }

                publicarNombreAreYouReady();
            }
        }
    }

    /**
     * Collects the image names that the current questions refer to; the words are then filtered by
     * this list. The field read depends on the game type id: 18, 12, 11 or 10. Any other type
     * gives an empty list.
     */
    private List<String> getListaImagenes(ArrayList<Pregunta> listaPreguntas){
        List<String> listaImagenes = new ArrayList<String>();

        if (fichaMapaSeleccionado.getIdTipoJuego()==18) {
            for (Pregunta pregunta:listaPreguntas){
                String []imagenes;
                // For type 18, the answer holding "imagen_" is split on commas. For example,
                // "imagen_a,imagen_b" adds two names.
                if (pregunta.getRespuestaA().contains("imagen_"))
                    imagenes =pregunta.getRespuestaA().split(",");
                else
                    imagenes =pregunta.getRespuestaB().split(",");
                listaImagenes.addAll(Arrays.asList(imagenes));
            }
        }
        else if (fichaMapaSeleccionado.getIdTipoJuego()==12) {
            for (Pregunta pregunta:listaPreguntas){
                listaImagenes.add(pregunta.getImagen());
            }
        }
        else if (fichaMapaSeleccionado.getIdTipoJuego()==11) {
            for (Pregunta pregunta:listaPreguntas){
                listaImagenes.add(pregunta.getRespuesta());
            }
        }
        else if (fichaMapaSeleccionado.getIdTipoJuego()==10) {
            for (Pregunta pregunta:listaPreguntas){
                listaImagenes.add(pregunta.getRespuesta());
            }
        }
        for (String imagen:listaImagenes){
            System.out.println("Imagen: "+imagen);
        }
        return listaImagenes;
    }

    /**
     * Gives cuerpoCentral the picture as its background, or background_secundario when the picture
     * drawable is missing. It then places the area at the stored origin, sized to the rest of the
     * screen.
     */
    private void setEstablacerCuerpoCentral(){

        int idDrawableImagen = Utilidades.getIdDrawable(this, lamina.getNombreImagen());
        if (idDrawableImagen==0)
            this.cuerpoCentral.setBackgroundResource(Utilidades.getIdDrawable(this, "background_secundario"));
        else
            this.cuerpoCentral.setBackgroundResource(idDrawableImagen);
        RelativeLayout.LayoutParams layoutParamsCuerpoCentral=(RelativeLayout.LayoutParams)this.cuerpoCentral.getLayoutParams();
        layoutParamsCuerpoCentral.leftMargin=this.posicionXimagenOriginal;
        layoutParamsCuerpoCentral.topMargin=this.posicionYimagenOriginal;
        layoutParamsCuerpoCentral.width = (this.anchoPantalla - this.posicionXimagenOriginal);
        layoutParamsCuerpoCentral.height = (this.altoPantalla -this.posicionYimagenOriginal);
        this.cuerpoCentral.setLayoutParams(layoutParamsCuerpoCentral);
        this.cuerpoCentral.requestLayout();
    }

    /**
     * Adds the "are you ready" banner: 6/8 of the width, centred, 25 px from the top and 2/8 of
     * the height. On a 1600x800 screen that is left 200, width 1200, height 200. It then starts
     * the countdown at 3.
     */
    protected void publicarNombreAreYouReady() {
        this.buttonAreYouReady = new Button(this);
        this.buttonNumeroAreYouReady = new Button(this);
        this.buttonAreYouReady.setBackgroundResource(Utilidades.getIdDrawable(this, "are_you_ready"));

        RelativeLayout.LayoutParams layoutParamsInferiores = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsInferiores.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParamsInferiores.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParamsInferiores.leftMargin = this.anchoPantalla / 8;
        layoutParamsInferiores.topMargin = 25;
        layoutParamsInferiores.width = this.anchoPantalla * 6 / 8;
        layoutParamsInferiores.height = this.altoPantalla * 2 / 8;

        this.buttonAreYouReady.setLayoutParams(layoutParamsInferiores);
        this.buttonAreYouReady.requestLayout();
        this.cuerpoCentral.addView(this.buttonAreYouReady);

        // muestra 3, 2, 1, go
        publicarNumeroAreYouReady(3);
    }

    /**
     * Recursive countdown. Values 3, 2 and 1 show number images, 0 shows "go", and a negative
     * value hides both views and starts the words. The number 3 shows for 1.5 s and each later
     * step for 1 s, so the words begin about 4.5 s after the banner. This chain does not check
     * terminarRepresentacion, but it always ends in publicarTextoPalabra, which does.
     */
    protected void publicarNumeroAreYouReady(final int numero) {
        if (numero>=0){
            // The number view is created and positioned only once, at 3, and later steps just swap
            // its background. Here it is 2/8 of the width, at 3/8 from the left.
            if (numero==3){
                this.buttonNumeroAreYouReady.setBackgroundColor(Color.TRANSPARENT);
                this.buttonNumeroAreYouReady.setCompoundDrawablePadding(0);
                this.buttonNumeroAreYouReady.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams layoutParamsInferiores = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsInferiores.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParamsInferiores.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParamsInferiores.leftMargin = this.anchoPantalla * 3 / 8;
                layoutParamsInferiores.topMargin = this.altoPantalla * 4 / 16;
                layoutParamsInferiores.width = this.anchoPantalla * 2 / 8;
                layoutParamsInferiores.height = this.altoPantalla * 4 / 8;

                this.buttonNumeroAreYouReady.setLayoutParams(layoutParamsInferiores);
                this.buttonNumeroAreYouReady.requestLayout();
                this.cuerpoCentral.addView(this.buttonNumeroAreYouReady);
            }
            if (numero==0){
                // The "go" image is wider: it is 4/8 of the width, starting at 2/8, and is still
                // centred.
                RelativeLayout.LayoutParams layoutParamsInferiores = (RelativeLayout.LayoutParams)this.buttonNumeroAreYouReady.getLayoutParams();
                layoutParamsInferiores.leftMargin = this.anchoPantalla * 2 / 8;
                layoutParamsInferiores.topMargin = this.altoPantalla * 4 / 16;
                layoutParamsInferiores.width = this.anchoPantalla * 4 / 8;
                layoutParamsInferiores.height = this.altoPantalla * 4 / 8;
                this.buttonNumeroAreYouReady.setLayoutParams(layoutParamsInferiores);
                this.buttonNumeroAreYouReady.setBackgroundResource(Utilidades.getIdDrawable(this, "are_you_ready_go"));
            }
            else {
                this.buttonNumeroAreYouReady.setBackgroundResource(Utilidades.getIdDrawable(this, "are_you_ready_" + numero));
            }

            // The delay runs on a new thread waiting on its own monitor, so the UI thread is never
            // blocked. The next step is posted back with runOnUiThread because views may only
            // change there.
            new Thread() {
                public void run() {
                    try {
                        synchronized (this) {
                            if (numero == 3)
                                wait(1500);
                            else
                                wait(1000);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    publicarNumeroAreYouReady(numero - 1);
                                }
                            });
                        }
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
        else {
            this.buttonAreYouReady.setVisibility(View.GONE);
            this.buttonNumeroAreYouReady.setVisibility(View.GONE);
            publicarTextoPalabra(0);
        }

    }

    /**
     * Shows one word at a time: its frame or image, its text box and its arrow, for 2 s each, then
     * hides them and recurses with the next index. It opens the closing dialog once the index
     * reaches palabras.size(), and stops without it once terminarRepresentacion is set. For
     * example, 10 words take about 20 s after the countdown.
     */
    protected void publicarTextoPalabra(final int indice){

        if ( (indice<this.palabras.size())&&(!this.terminarRepresentacion) ) {
            final PalabraDeMil palabra=this.palabras.get(indice);

            // publica rectangulo o imagen
            final  Button botonMarcoRectangularOimagen=publicarRectanguloOimagen(palabra);

            // publica texto
            final  LinearLayout linearLayoutTextoPalabra =  new LinearLayout(this);
            final  Button botonflechaInstrucciones =  new Button(this);
            linearLayoutTextoPalabra.setBackgroundColor(Color.YELLOW);
            linearLayoutTextoPalabra.setGravity(Gravity.CENTER);
            // Renders the word with character images at up to a quarter of the screen width, as
            // set when utilidadesImagenesCaracterPalabras was built.
            utilidadesImagenesCaracterPalabras.mostrarCadenasConImagenesCaracter(linearLayoutTextoPalabra, palabra.getTexto(), null);

            RelativeLayout.LayoutParams layoutParamsTextoPalabra = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsTextoPalabra .addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParamsTextoPalabra .addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);


            // The box is as wide as the rendered word and taller by one arrow size. For example,
            // an 80 px tall word gives a 130 px box.
            palabra.setAnchoRecuadro(utilidadesImagenesCaracterPalabras.getAnchoCasilla(palabra.getTexto()));
            palabra.setAltoRecuadro(utilidadesImagenesCaracterPalabras.getAlturaCasilla(palabra.getTexto())+ANCHURA_FLECHA_INSTRUCCIONES);

            // The word computes its own text position from the box size. The position is then
            // moved by one arrow size according to the arrow orientation below.
            layoutParamsTextoPalabra.leftMargin = palabra.getPosicionXtexto(utilidadesImagenesCaracterPalabras.getAnchoCasilla(palabra.getTexto()));
            layoutParamsTextoPalabra.topMargin = palabra.getPosicionYtexto(utilidadesImagenesCaracterPalabras.getAlturaCasilla(palabra.getTexto()));
            layoutParamsTextoPalabra.width = palabra.getAnchoRecuadro();
            layoutParamsTextoPalabra.height = palabra.getAltoRecuadro();
            // deja sitio para la flecha junto al recuadro
            if (palabra.getOrientacionFlecha()== 2)
                layoutParamsTextoPalabra.leftMargin+=ANCHURA_FLECHA_INSTRUCCIONES;
            else if (palabra.getOrientacionFlecha()== 4)
                layoutParamsTextoPalabra.topMargin-=ANCHURA_FLECHA_INSTRUCCIONES;
            else if (palabra.getOrientacionFlecha()== 1)
                layoutParamsTextoPalabra.leftMargin-=ANCHURA_FLECHA_INSTRUCCIONES;
            else if (palabra.getOrientacionFlecha()== 3)
                layoutParamsTextoPalabra.topMargin+=ANCHURA_FLECHA_INSTRUCCIONES;

            linearLayoutTextoPalabra.setLayoutParams(layoutParamsTextoPalabra);
            linearLayoutTextoPalabra.requestLayout();
            this.cuerpoCentral.addView(linearLayoutTextoPalabra);

            // Must run after the box's layout params are set, because the arrow position is read
            // from them.
            mostrarFlecha(botonflechaInstrucciones, palabra, linearLayoutTextoPalabra);

            // reproducir sonido
            if ( (this.reproducirSonido)&&(!palabra.equals("")) ){
                Integer idsoundAudio = audios.get(palabra.getNombreAudio());
                if (idsoundAudio!=null){
                    soundPool.play(idsoundAudio, 1, 1, 1, 0, 1f);
                }
            }

            // After 2 s, hides this word's three views on the UI thread and moves to the next
            // index. The views are hidden and stay attached to cuerpoCentral.
            new Thread() {
                public void run() {
                    try {
                        synchronized (this) {
                            wait(2000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    linearLayoutTextoPalabra.setVisibility(View.GONE);
                                    botonMarcoRectangularOimagen.setVisibility(View.GONE);
                                    botonflechaInstrucciones.setVisibility(View.GONE);
                                    publicarTextoPalabra(indice+1);
                                }
                            });
                        }
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        else if (!this.terminarRepresentacion) finPresentacion();

    }

    /**
     * Places a 50x50 arrow next to the text box, computed from the box's margins and size.
     * Orientation 1 puts the right-pointing drawable after the box's right edge, 2 puts the
     * left-pointing one before its left edge, 4 puts the down one below it and 3 puts the up one
     * above it. The arrow is centred on the other axis. For example, a box at left 300, top 100,
     * 200x150 with orientation 1 gives an arrow at left 500, top 150. Any other orientation leaves
     * no background and zero margins.
     */
    public void mostrarFlecha(Button botonflechaInstrucciones, PalabraDeMil palabra, LinearLayout linearLayout){

        RelativeLayout.LayoutParams layoutParamsRecuadro=(RelativeLayout.LayoutParams)linearLayout.getLayoutParams();

        RelativeLayout.LayoutParams layoutParamsFlecha = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsFlecha.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParamsFlecha.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        if (palabra.getOrientacionFlecha()== 1) {
            botonflechaInstrucciones.setBackgroundResource(Utilidades.getIdDrawable(this, "flecha_instrucciones_derecha"));
            layoutParamsFlecha.leftMargin = layoutParamsRecuadro.leftMargin + layoutParamsRecuadro.width;
            layoutParamsFlecha.topMargin = layoutParamsRecuadro.topMargin + ((layoutParamsRecuadro.height - ALTURA_FLECHA_INSTRUCCIONES) / 2);
        }
        else if (palabra.getOrientacionFlecha()== 2) {
            botonflechaInstrucciones.setBackgroundResource(Utilidades.getIdDrawable(this, "flecha_instrucciones_izquierda"));
            layoutParamsFlecha.leftMargin = layoutParamsRecuadro.leftMargin - ANCHURA_FLECHA_INSTRUCCIONES;
            layoutParamsFlecha.topMargin = layoutParamsRecuadro.topMargin + ((layoutParamsRecuadro.height - ALTURA_FLECHA_INSTRUCCIONES) / 2);
        }
        else if (palabra.getOrientacionFlecha()== 4) {
            botonflechaInstrucciones.setBackgroundResource(Utilidades.getIdDrawable(this, "flecha_instrucciones_abajo"));
            layoutParamsFlecha.leftMargin = layoutParamsRecuadro.leftMargin + ((layoutParamsRecuadro.width - ANCHURA_FLECHA_INSTRUCCIONES) / 2);
            layoutParamsFlecha.topMargin = layoutParamsRecuadro.topMargin + layoutParamsRecuadro.height;
        }
        else if (palabra.getOrientacionFlecha()== 3) {
            botonflechaInstrucciones.setBackgroundResource(Utilidades.getIdDrawable(this, "flecha_instrucciones_arriba"));
            layoutParamsFlecha.leftMargin = layoutParamsRecuadro.leftMargin + ((layoutParamsRecuadro.width - ANCHURA_FLECHA_INSTRUCCIONES) / 2);
            layoutParamsFlecha.topMargin = layoutParamsRecuadro.topMargin - ANCHURA_FLECHA_INSTRUCCIONES;
        }

        layoutParamsFlecha.width = ANCHURA_FLECHA_INSTRUCCIONES;
        layoutParamsFlecha.height = ALTURA_FLECHA_INSTRUCCIONES;

        botonflechaInstrucciones.setLayoutParams(layoutParamsFlecha);
        botonflechaInstrucciones.requestLayout();
        this.cuerpoCentral.addView(botonflechaInstrucciones);
    }

    /**
     * Draws the word's marker at its scaled position, 5 px lower, with the word's size. The marker
     * is a generic frame, or the word's own image when it is meant to be shown on the picture. A
     * greyed "_gris" variant of that image is preferred when it exists.
     */
    private Button publicarRectanguloOimagen(PalabraDeMil palabra){

        Button boton=new Button(this);
        if (!palabra.isPublicarImagenEnLamina()) {
            boton.setBackgroundResource(Utilidades.getIdDrawable(this, "marco_palabra"));
        }
        else {
            int idRecursos_grises=0;
            idRecursos_grises= Utilidades.getIdDrawable(this, palabra.getNombreImagen()+"_gris");
            if (idRecursos_grises==0)
                boton.setBackgroundResource(Utilidades.getIdDrawable(this, palabra.getNombreImagen()));
            else
                boton.setBackgroundResource(idRecursos_grises);

        }
        RelativeLayout.LayoutParams layoutParamsMarco = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsMarco.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParamsMarco.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParamsMarco.leftMargin = palabra.getPosicionX();
        layoutParamsMarco.topMargin = palabra.getPosicionY()+5;
        layoutParamsMarco.width = palabra.getAncho();
        layoutParamsMarco.height = palabra.getAltura();

        boton.setLayoutParams(layoutParamsMarco);
        boton.requestLayout();

        this.cuerpoCentral.addView(boton);
        return boton;
    }

    /**
     * Shown after the last word. The dialog cannot be cancelled, so the user must either watch
     * again or play. Any exception from show() is printed and swallowed, and then no dialog
     * appears.
     */
    public void finPresentacion() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.Salir));
        alertDialogBuilder.setMessage(getString(R.string.VolverAverLasPalabrasOempezarAjugar));
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton(getString(R.string.volver_a_ver),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onClickVolverAhacer(null);
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.jugar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickJugar(null);
                    }
                });
        final AlertDialog alert ;
        alert = alertDialogBuilder.create();
        // getButton only returns the dialog buttons once the dialog is shown. That is why the
        // icons and colours are applied in the show listener.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button botonVolverAhacer =   alert.getButton(AlertDialog.BUTTON_POSITIVE);
                Utilidades.setBotonConImagenAlaIzquierda(botonVolverAhacer,Utilidades.getDrawable(MyVerLamina1000palabras.this, "icono_volver_a_hacer"),anchoPantalla/10);
                botonVolverAhacer.setBackgroundColor(getResources().getColorStateList(R.color.fondo_gris).getDefaultColor());
                Button buttonNegative =   alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                Utilidades.setBotonConImagenAlaIzquierda(buttonNegative,Utilidades.getDrawable(MyVerLamina1000palabras.this, "icono_siguiente"),anchoPantalla/10);
                buttonNegative.setBackgroundColor(getResources().getColorStateList(R.color.fondo_verde).getDefaultColor());
            }
        });
        try {
            alert.show();
        }
        catch (Exception e) {
            System.out.println("Exc: "+e.toString());
        }
    }

    /**
     * Restarts the presentation by finishing and relaunching with the same intent, so CargarDatos
     * reloads the same selection.
     */
    public void onClickVolverAhacer(View v) {
        this.terminarRepresentacion=true;
        if (soundPool!=null)
            soundPool.stop(sonido_tres_dos_uno_go);
        finish();
        startActivity(getIntent());
    }

    public void onClickCerrar(View v) {
        this.terminarRepresentacion=true;
        if (soundPool!=null)
            soundPool.stop(sonido_tres_dos_uno_go);
        finish();
    }

    /**
     * Opens the activity mapped to the card's game type and passes on the four selections as
     * parameters. This activity then finishes, so back does not return to the presentation.
     */
    public void onClickJugar(View v) {
        this.terminarRepresentacion=true;
        if (soundPool!=null)
            soundPool.stop(sonido_tres_dos_uno_go);

        Map<String, Serializable> parametros = new HashMap<>();
        parametros.put("temaSeleccionado", temaSeleccionado);
        parametros.put("testSeleccionado", testSeleccionado);
        parametros.put("seccionSeleccionada", seccionSeleccionada);
        parametros.put("fichaMapaSeleccionado", fichaMapaSeleccionado);

        cargarActivity(this, mapaClasesActivity.get(fichaMapaSeleccionado.getIdTipoJuego()), parametros, getString(R.string.cargando));
        finish();
    }

    /**
     * Creates the SoundPool, loads the countdown sound and then each word sound that has a name.
     * getIdentifier returns 0 for a missing resource, which skips it.
     */
    public void cargarAudios() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // One stream per word, and at least one: the builder rejects a maximum below 1. The
            // Builder exists from API 21; older devices use the constructor on the music stream.
            soundPool = new SoundPool.Builder().setMaxStreams(Math.max(1, this.palabras.size())).build();
        } else {
            soundPool = new SoundPool(Math.max(1, this.palabras.size()), AudioManager.STREAM_MUSIC, 0);
        }
        int idAudio = getResources().getIdentifier("sonido_tres_dos_uno_go", "raw", getPackageName());
        if (idAudio > 0) {
            sonido_tres_dos_uno_go = soundPool.load(this, idAudio, 1);
            playSonido=true;
            // The listener runs for each completed load. playSonido makes it start the countdown
            // at most once, and only while sound is enabled.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {
                    if ( (playSonido)&&(reproducirSonido) ) {
                        // From here on the field holds the playing stream, which stop() takes.
                        sonido_tres_dos_uno_go = soundPool.play(sonido_tres_dos_uno_go, 1, 1, 1, 0, 1f);
                        playSonido = false;
                    }
                }
            });
        } else
            System.out.println("Le falta el audio sonido_tres_dos_uno_go en res/raw");
        // A word whose audio name is empty gets no sound, and nothing is put in audios for it.
        for (PalabraDeMil palabra : this.palabras) {
            if (!palabra.getNombreAudio().equals("")) {
                idAudio = getResources().getIdentifier(palabra.getNombreAudio(), "raw", getPackageName());
                if (idAudio > 0) {
                    int idAudioPlayer = soundPool.load(this, idAudio, 1);
                    if (idAudioPlayer > 0) {
                        this.audios.put(palabra.getNombreAudio(), idAudioPlayer);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the presentation and the countdown sound before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.terminarRepresentacion=true;
            if (soundPool!=null)
                soundPool.stop(sonido_tres_dos_uno_go);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Frees the SoundPool's native resources. Sounds and streams cannot be used after release.
        super.onDestroy();
        if (soundPool!=null)
            soundPool.release();
    }

    /**
     * Shows the speaker on or off icon to match reproducirSonido. It does nothing when the layout
     * has no speaker button.
     */
    private void setBotonReproducirSonido() {
        if (this.buttonAltavoz!=null){
            if (this.reproducirSonido)
                this.buttonAltavoz.setBackgroundResource(Utilidades.getIdDrawable(this, "icono_altavoz_on"));
            else
                this.buttonAltavoz.setBackgroundResource(Utilidades.getIdDrawable(this, "icono_altavoz_off"));

        }
    }

    /**
     * Flips the stored sound setting and refreshes the icon. The new value applies to the words
     * that follow.
     */
    public void onClickReproducirSonido(View v) {
        ConfiguracionActivityAcciones configuracionActivityAcciones =  new ConfiguracionActivityAcciones(this, parametrosApp);
        this.reproducirSonido = configuracionActivityAcciones.cambiarReproducirSonido();
        setBotonReproducirSonido();

    }


}
