/*
 * Base activity shared by the quiz games. It prepares screen metrics, a sound pool and the star
 * progress bar, handles the common toolbar buttons, sets the side characters' moods and records
 * the outcome when a game ends. Each onCreate overload calls the superclass and then iniciarJuego,
 * and onWindowFocusChanged needs the views found by setParametrosJuego to be in place. During
 * play, answers feed actualizarPreguntasAcertadasFalladas, which refreshes the stars and may call
 * terminar; terminar clears the screen, disables input and, after a short pause on a helper
 * thread, runs finalizarJuego on the UI thread. finalizarJuego shows the result panel and writes
 * progress to the test table if it exists, or else to the map cards.
 */
package com.base.juegocuentos.activity.juegos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.activity.InterfaceLanzarApp;
import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestDAO;
import com.base.juegocuentos.persistence.BotonTyping;
import com.base.juegocuentos.persistence.ElementoMapa;
import com.base.juegocuentos.persistence.EstrellaAcertadaFallada;
import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.CargarDatos;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelInstrucciones;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements InterfazHabilitarVistas itself, so an instance can be passed as its own
 * habilitarVistas; its setEnabledElements then toggles the answer and toolbar buttons together.
 */
public class MyJuegoActivity extends MyJuegoInterstitialActivity implements InterfaceLanzarApp, InterfazHabilitarVistas, InterfazPublicidadInterstitial {
    /**
     * Two separate sets of four sparkle images, created on first use by
     * mostrarConjuntoEstrellitas, so the one-option and two-option star effects animate
     * independently.
     */
    public List<ImageView> estrellasSolucionParcialGrupo01;
    public List<ImageView> estrellasSolucionParcialGrupo02;
    /**
     * Public, static and not final, so a change made by any class applies to every game instance
     * in the process.
     */
    public static int TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA = 2000;
    public static float VOLUMEN_SONIDO_ACIERTO_FALLO = 0.5f;
    public static float VOLUMEN_SONIDO_FANFARRIAS = 1f;
    protected boolean isOrientationPortrait;
    protected Pregunta pregunta;
    public ParametrosApp parametrosApp;
    protected PanelInstrucciones panelInstrucciones;
    protected InterfazHabilitarVistas habilitarVistas;
    protected float density;
    protected Button buttonAltavoz;
    protected Button buttonVolverAhacer;
    protected Button buttonCerrar;
    protected Button buttonEstrellitas;
    protected RelativeLayout capaContenido;
    protected RelativeLayout cuerpoCentralRelativeLayout;
    protected String titulo;
    protected int posicionYcontenidoImprimible;// Marca donde puede pintar un contenido en el cuerpo central de la pantalla
    protected ArrayList<Pregunta> listaPreguntas;
    protected Examen examen;
    protected SoundPool soundPool;
    protected int sonido_respuesta_correcta01;
    protected int sonido_respuesta_incorrecta01;
    protected int sonido_fanfarrias01;
    protected int sonido_fanfarrias02;
    protected boolean reproducirSonido;
    public List<View> listaViewBackground;
    /**
     * Starts empty and is replaced only by the five-argument onCreate; every loop over it skips
     * null entries.
     */
    protected List<PersonajeJuego> personajesJuegos = new ArrayList<PersonajeJuego>();
    protected Tema tema;
    protected FichaMapa fichaMapa;
    /**
     * Star slots of the progress bar keyed from 1 upward. In grade mode key n is question n;
     * otherwise key n is the nth hit in this map and the nth miss in the incorrect map.
     */
    private Map<Integer, EstrellaAcertadaFallada> imagenesEstrellasCorrectasAencontrar;
    private Map<Integer, EstrellaAcertadaFallada> imagenesEstrellasIncorrectasAencontrar;
    /**
     * Height of the top bar in pixels, one fifteenth of the screen width like the toolbar buttons;
     * a 1080-pixel-wide screen gives 72.
     */
    protected int alturaBarraSuperior;
    protected Rect dimensionesPantalla;
    protected ConfiguracionActivityAcciones configuracionActivityAcciones;
    protected Integer numeroPaginaSeleccionada;
    /**
     * Lets onWindowFocusChanged add the side characters to capaContenido once, not every time
     * focus comes back.
     */
    protected boolean isPersonajesCreados;
    protected boolean estanPublicadasLasEstrellasAencontrar;

    /**
     * Only this overload stores personajesJuegos; the others leave the list of characters empty.
     */
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp,List<PersonajeJuego> personajesJuegos, InterfazPublicidadInterstitial interfazPublicidadInterstitial, InterfazHabilitarVistas habilitarVistas) {
        // The superclass onCreate runs before iniciarJuego, which reads this activity's window,
        // intent and resources.
        super.onCreate(savedInstanceState, parametrosApp, interfazPublicidadInterstitial);
        this.habilitarVistas = habilitarVistas;
        // Replaces the empty default list; entries may be null, and every character loop skips
        // them.
        this.personajesJuegos = personajesJuegos;
        iniciarJuego(savedInstanceState, parametrosApp);
    }
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, InterfazPublicidadInterstitial interfazPublicidadInterstitial, InterfazHabilitarVistas habilitarVistas) {
        super.onCreate(savedInstanceState, parametrosApp, interfazPublicidadInterstitial);
        this.habilitarVistas = habilitarVistas;
        iniciarJuego(savedInstanceState, parametrosApp);
    }

    /**
     * Leaves habilitarVistas unset and the characters empty, so the close dialog's Ok button and
     * finalizarJuego need one of the longer overloads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
        // Leaves habilitarVistas null and the characters empty, so the close dialog's Ok button
        // and finalizarJuego need one of the longer overloads.
        super.onCreate(savedInstanceState, parametrosApp);
        iniciarJuego(savedInstanceState,  parametrosApp);
    }

    /**
     * Resets all per-game state, so a restarted activity begins with empty star maps, no
     * characters placed and no stars published. It must run before setParametrosJuego, because
     * setBotonReproducirSonido reads the reproducirSonido value set here.
     */
    public void iniciarJuego(Bundle savedInstanceState, ParametrosApp parametrosApp) {
        this.parametrosApp = parametrosApp;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Density converts dp to pixels, for example 2.0 on a screen where one dp spans two
        // pixels.
        density = metrics.density;
        // Allows up to five sounds at the same time on the music stream.
        soundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
        imagenesEstrellasCorrectasAencontrar = new HashMap<Integer, EstrellaAcertadaFallada>();
        imagenesEstrellasIncorrectasAencontrar = new HashMap<Integer, EstrellaAcertadaFallada>();
        estrellasSolucionParcialGrupo01 = new ArrayList<ImageView>();
        estrellasSolucionParcialGrupo02 = new ArrayList<ImageView>();
        configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);
        reproducirSonido = configuracionActivityAcciones.getReproducirSonido();
        // SoundPool.load returns an id at once but decodes in the background, so a play issued
        // right after loading may make no sound.
        sonido_respuesta_correcta01 = soundPool.load(this, R.raw.sonido_respuesta_correcta01, 0);
        sonido_respuesta_incorrecta01 = soundPool.load(this, R.raw.sonido_respuesta_incorrecta01, 0);
        sonido_fanfarrias01 = soundPool.load(this, R.raw.sonido_fanfarrias01, 0);
        sonido_fanfarrias02 = soundPool.load(this, R.raw.sonido_fanfarrias02, 0);
        // Null when the intent carries no such extra.
        numeroPaginaSeleccionada = (Integer)getIntent().getSerializableExtra("numeroPaginaSeleccionada");
        // Example: a 1050-pixel-wide screen gives 70 pixels, the same size used for the toolbar
        // buttons.
        this.alturaBarraSuperior =  this.anchoPantalla / 15;
        isPersonajesCreados = false;
        estanPublicadasLasEstrellasAencontrar = false;
        posicionYcontenidoImprimible = 0;
        // Read once here; no code in this class refreshes it.
        isOrientationPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Creo la capa de instrucciones
        panelInstrucciones = new PanelInstrucciones(this, parametrosApp, this);
    }

    /**
     * Looks up the shared toolbar and content views of the current layout. A given layout may lack
     * any of the three scaled buttons, so each is null-checked before scaling. Must run after the
     * layout is set and before the window gains focus, since onWindowFocusChanged uses
     * buttonEstrellitas without a check.
     */
    protected void setParametrosJuego() {
        buttonAltavoz = (Button)findViewById(R.id.buttonAltavoz);
        if(buttonAltavoz != null) {
            Utilidades.escalarView(buttonAltavoz, this.anchoPantalla / 15, this.anchoPantalla / 15);
            // Shows the speaker icon, on or off, that matches reproducirSonido.
            setBotonReproducirSonido();
        }
        buttonVolverAhacer = (Button)findViewById(R.id.buttonVolverAhacer);
        if(buttonVolverAhacer != null){
            Utilidades.escalarView(buttonVolverAhacer, this.anchoPantalla / 15, this.anchoPantalla / 15);
        }
        buttonCerrar = (Button)findViewById(R.id.buttonCerrar);
        if(buttonCerrar != null){
            Utilidades.escalarView(buttonCerrar, this.anchoPantalla / 15, this.anchoPantalla / 15);
        }
        buttonEstrellitas = (Button)findViewById(R.id.buttonEstrellitas);
        // A new list for the background views that reiniciarPantalla later removes.
        listaViewBackground = new ArrayList<View>();
        capaContenido = (RelativeLayout)findViewById(R.id.capaContenido);
        cuerpoCentralRelativeLayout = (RelativeLayout)findViewById(R.id.cuerpoCentralRelativeLayout);
    }


    /**
     * Runs on every focus change, but does work only when focus is gained, once the layout has
     * been measured and views can be placed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            if(!isPersonajesCreados) {
                // Los personajes laterales solo se crean la primera vez
                isPersonajesCreados = true;
                generarPersonajesLaterales();
            }
            // While the flag is false, each gain of focus resizes the stars button to the top bar
            // height and pins it to the top centre; the cast requires its parent to be a
            // LinearLayout.
            if(!estanPublicadasLasEstrellasAencontrar) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonEstrellitas.getLayoutParams();
                    layoutParams.height = anchoPantalla / 15;
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    buttonEstrellitas.setLayoutParams(layoutParams);
                    buttonEstrellitas.requestLayout();
            }
        }
    }

    /**
     * Frees the sound pool; this instance plays no sound after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    /**
     * Does nothing when the layout has no speaker button.
     */
    private void setBotonReproducirSonido() {
        if(buttonAltavoz != null) {
            if (reproducirSonido) {
                buttonAltavoz.setBackgroundResource(Utilidades.getIdDrawable(this, "icono_altavoz_on"));
            } else {
                buttonAltavoz.setBackgroundResource(Utilidades.getIdDrawable(this, "icono_altavoz_off"));
            }
        }
    }


    /**
     * Restarts the game by finishing this instance and starting a new one with the same intent, so
     * its extras are read again.
     */
    @Override
    public void onClickVolverAhacer(View view){
        finish();
        startActivity(getIntent());
    }

    /**
     * Asks for confirmation before leaving; the Back key also opens it. The dialog is not
     * cancelable, so touching outside or pressing Back does not close it, and only its two buttons
     * do.
     */
    public void onClickCerrar(View view){
        String mensajeAmostrar = this.getString(R.string.SiPulsasOKteSaldrasDelJuego);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.Salir));
        builder.setMessage(mensajeAmostrar);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Leaving goes through habilitarVistas, so this needs an onCreate overload
                        // that sets it; the two-argument one leaves it null.
                        MyJuegoActivity.this.habilitarVistas.hacerAlFinalizarJuego();
                    }
                });

        builder.setNegativeButton(this.getString(R.string.Cancelar),
                new DialogInterface.OnClickListener() {
                    // Cancel only dismisses the dialog, and the game goes on.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        // create alert dialog
        final AlertDialog alertDialog = builder.create();
        // The buttons are styled in the show listener because AlertDialog.getButton returns them
        // only after the dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alerta = (AlertDialog) dialog;
                Button buttonPositivo = alerta.getButton(DialogInterface.BUTTON_POSITIVE);
                Drawable dPositiva = Utilidades.getDrawable(MyJuegoActivity.this, "icono_ok");
                Utilidades.setBotonConImagenAlaIzquierda(buttonPositivo, dPositiva, anchoPantalla / 10);
                buttonPositivo.setBackgroundColor(getResources().getColorStateList(R.color.fondo_verde).getDefaultColor());

                Button buttonNegativo = alerta.getButton(DialogInterface.BUTTON_NEGATIVE);
                Drawable dNegativa = Utilidades.getDrawable(MyJuegoActivity.this, "icono_mapa");
                Utilidades.setBotonConImagenAlaIzquierda(buttonNegativo, dNegativa, anchoPantalla / 10);
                buttonNegativo.setBackgroundColor(getResources().getColorStateList(R.color.fondo_rojo).getDefaultColor());
            }
        });

        alertDialog.show();
    }

    /**
     * Toggles the stored sound setting through a new ConfiguracionActivityAcciones, keeps the
     * returned value in reproducirSonido and refreshes the speaker icon.
     */
    public void onClickReproducirSonido(View view){
        ConfiguracionActivityAcciones configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);
        reproducirSonido = configuracionActivityAcciones.cambiarReproducirSonido();
        setBotonReproducirSonido();
    }

    /**
     * Builds a two-digit resource name and looks up its id. Prefix "estrella" with 7 looks up
     * "estrella07", and with 12 looks up "estrella12". Returns 0 when this package has no such
     * resource.
     */
    protected int getIdentificadorView(String prefijo, String clase, int number){
        if(number < 10){
            return getResources().getIdentifier(prefijo + "0" + number, clase, getPackageName());
        }else{
            return getResources().getIdentifier(prefijo + number, clase, getPackageName());
        }
    }


    /**
     * Creates an image laid over the whole activity window, with an absolute position and size in
     * pixels measured from the top-left corner.
     */
    public static ImageView crearImagen(Activity activity, int idImagen, int x, int y, int ancho, int height) {
        // Define a ImageView
        ImageView imageView = new ImageView(activity.getBaseContext());
        imageView.setImageResource(idImagen);

        // Adds a view to the current content
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // addContentView puts the image in the window's content frame, a FrameLayout that converts
        // the LinearLayout params; this is why the cast to FrameLayout.LayoutParams below works.
        activity.addContentView(imageView, lp);

        // Gets the layout params that will allow you to resize the layout
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView
                .getLayoutParams();

        // Changes the height and width to the specified *pixels*
        params.leftMargin = x;
        params.topMargin = y;
        params.width = ancho;
        params.height = height;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        imageView.setLayoutParams(params);
        imageView.requestLayout();
        return imageView;
    }


    /**
     * Moves, resizes and shows an image created by crearImagen; the cast needs the view's parent
     * to supply FrameLayout.LayoutParams.
     */
    protected ImageView actualizarCoordenadasImagen(ImageView imageView, int x, int y, int ancho, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView
                .getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        params.width = ancho;
        params.height = height;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        imageView.setLayoutParams(params);
        imageView.requestLayout();
        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    @Override
    public int getScreenWidth(){
        return anchoPantalla;
    }
    @Override
    public int getScreenHeight(){
        return altoPantalla;
    }

    /**
     * Back opens the exit confirmation instead of closing the activity, and returning true stops
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickCerrar(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Places empty star slots in the top bar, aligned to the right screen edge within the width of
     * view. Grade mode shows one slot per question; otherwise the correct slots come first, then
     * one empty slot, then the incorrect slots. Star size is the free width divided by the star
     * count plus one, capped at the bar height minus 6. Example: view 300 wide, 3 correct and 2
     * incorrect, bar 70 high, screen 1050 wide. Gaps take 35, leaving 259, so the size is 259/6 =
     * 43 and the extra margin is 0. Correct stars sit at x 750, 800, 850 and incorrect ones at 950
     * and 1000.
     */
    public void publicarEstrellasAencontrar(View view, int numeroEstrellasCorrectas, int numeroEstrellasIncorrectas){
        int numeroEstrellasAmostrar = numeroEstrellasCorrectas + numeroEstrellasIncorrectas;
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        int altoEstrella = this.alturaBarraSuperior - 6;
        int margenDerecho = 6;
        int separacionEntreEstrellas = 7;
        // Sumo 1 al total de las estrellas para dejar margen por la izquierda
        int incluirMargen = 1;
        int espacioOcupadoSeparasionEntreEstrellas = numeroEstrellasAmostrar * separacionEntreEstrellas;
        int ancho_vacio_a_rellenar = rect.width() - espacioOcupadoSeparasionEntreEstrellas - margenDerecho;
        int ancho = ancho_vacio_a_rellenar / (numeroEstrellasAmostrar + incluirMargen);
        if(ancho > altoEstrella) {
            ancho = altoEstrella;
        }
        int espacioVacioAdicional = (rect.width() - ((ancho + separacionEntreEstrellas) * (numeroEstrellasAmostrar + incluirMargen))) / 2;
        int x = anchoPantalla - rect.width() + espacioVacioAdicional;
        int y = rect.top + (this.alturaBarraSuperior - ancho) / 2;
        // Grade mode ignores both counts and uses the exam's question count, so examen must
        // already be loaded.
        if(parametrosApp.isMostrarNota()) {
            for(int i=0; i<examen.getNumeroPreguntas(); i++){
                ElementoMapa elementoMapa = new ElementoMapa(1, "estrella_blanca_a_rellenar", x + ((ancho+separacionEntreEstrellas)*i), y, ancho, ancho) ;
                // Keys start at 1 to match the question, hit and miss numbers that the update
                // methods look up.
                imagenesEstrellasCorrectasAencontrar.put(i + 1, new EstrellaAcertadaFallada(elementoMapa.publicarElementoMapa(this, capaContenido)));
            }
        }else {
            for (int i = 0; i < numeroEstrellasCorrectas; i++) {
                ElementoMapa elementoMapa = new ElementoMapa(1, "estrella_correcta_a_rellenar", x + ((ancho + separacionEntreEstrellas) * i), y, ancho, ancho);
                imagenesEstrellasCorrectasAencontrar.put(i + 1, new EstrellaAcertadaFallada(elementoMapa.publicarElementoMapa(this, capaContenido)));
            }
            for (int i = 0; i < numeroEstrellasIncorrectas; i++) {
                // Offset by numeroEstrellasCorrectas + 1 slots, which leaves one empty slot
                // between the two groups.
                ElementoMapa elementoMapa = new ElementoMapa(1, "estrella_incorrecta_a_rellenar", x + ((ancho + separacionEntreEstrellas) * (i + numeroEstrellasCorrectas + incluirMargen)), y, ancho, ancho);
                imagenesEstrellasIncorrectasAencontrar.put(i + 1, new EstrellaAcertadaFallada(elementoMapa.publicarElementoMapa(this, capaContenido)));
            }
        }
    }

    /**
     * Fills the next star after an answer is scored. In grade mode the slot of the current
     * question turns correct or incorrect. Otherwise the hit map's slot numbered by the running
     * hit count, and the miss map's slot numbered by the running miss count, are filled; after one
     * hit and one miss, slot 1 of each map is filled. A slot that is missing or already filled is
     * left alone, so repeating the call with the same counts changes nothing.
     */
    public void actualizaBarraEstrellasCorrectasIncorrectas(){
        if(parametrosApp.isMostrarNota()) {
            if (imagenesEstrellasCorrectasAencontrar.get(this.examen.getNumeroPreguntaActual()) != null && imagenesEstrellasCorrectasAencontrar.get(this.examen.getNumeroPreguntaActual()).getButton() != null && !imagenesEstrellasCorrectasAencontrar.get(this.examen.getNumeroPreguntaActual()).isEstrellaRellenada()) {
                if (this.examen.isPreguntaAcertada(this.examen.getNumeroPreguntaActual())) {
                    imagenesEstrellasCorrectasAencontrar.get(this.examen.getNumeroPreguntaActual()).getButton().setBackgroundResource(R.drawable.estrella_correcta_rellenada);
                } else {
                    imagenesEstrellasCorrectasAencontrar.get(this.examen.getNumeroPreguntaActual()).getButton().setBackgroundResource(R.drawable.estrella_incorrecta_rellenada);
                }
                imagenesEstrellasCorrectasAencontrar.get(this.examen.getNumeroPreguntaActual()).getButton().requestLayout();
                // The star pops in at four times its size and shrinks to normal over 300 ms.
                float endSize = 1f;
                float startSize = 4f;
                int durationMillis = 300;
                ScaleAnimation bounceAnim = new ScaleAnimation(startSize, endSize, startSize, endSize,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                bounceAnim.setDuration(durationMillis);
                bounceAnim.setRepeatMode(Animation.RESTART);
                imagenesEstrellasCorrectasAencontrar.get(this.examen.getNumeroPreguntaActual()).getButton().startAnimation(bounceAnim);
                imagenesEstrellasCorrectasAencontrar.get(this.examen.getNumeroPreguntaActual()).setEstrellaRellenada(true);
            }
        }else{
            // When the hit count is 0 there is no key 0, so nothing in this map changes.
            if(imagenesEstrellasCorrectasAencontrar.get(this.examen.getPreguntasAcertadas()) != null && imagenesEstrellasCorrectasAencontrar.get(this.examen.getPreguntasAcertadas()).getButton()!= null && !imagenesEstrellasCorrectasAencontrar.get(this.examen.getPreguntasAcertadas()).isEstrellaRellenada()) {
                imagenesEstrellasCorrectasAencontrar.get(this.examen.getPreguntasAcertadas()).getButton().setBackgroundResource(R.drawable.estrella_correcta_rellenada);
                imagenesEstrellasCorrectasAencontrar.get(this.examen.getPreguntasAcertadas()).getButton().requestLayout();
                float endSize = 1f;
                float startSize = 4f;
                int durationMillis = 300;
                ScaleAnimation bounceAnim = new ScaleAnimation(startSize, endSize, startSize, endSize,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                bounceAnim.setDuration(durationMillis);
                bounceAnim.setRepeatMode(Animation.RESTART);
                imagenesEstrellasCorrectasAencontrar.get(this.examen.getPreguntasAcertadas()).getButton().startAnimation(bounceAnim);
                imagenesEstrellasCorrectasAencontrar.get(this.examen.getPreguntasAcertadas()).setEstrellaRellenada(true);
            }
            if(imagenesEstrellasIncorrectasAencontrar.get(this.examen.getPreguntasFalladas()) != null && imagenesEstrellasIncorrectasAencontrar.get(this.examen.getPreguntasFalladas()).getButton() != null && !imagenesEstrellasIncorrectasAencontrar.get(this.examen.getPreguntasFalladas()).isEstrellaRellenada()) {
                imagenesEstrellasIncorrectasAencontrar.get(this.examen.getPreguntasFalladas()).getButton().setBackgroundResource(R.drawable.estrella_incorrecta_rellenada);
                imagenesEstrellasIncorrectasAencontrar.get(this.examen.getPreguntasFalladas()).getButton().requestLayout();
                float endSize = 1f;
                float startSize = 4f;
                int durationMillis = 300;
                ScaleAnimation bounceAnim = new ScaleAnimation(startSize, endSize, startSize, endSize,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                bounceAnim.setDuration(durationMillis);
                bounceAnim.setRepeatMode(Animation.RESTART);
                imagenesEstrellasIncorrectasAencontrar.get(this.examen.getPreguntasFalladas()).getButton().startAnimation(bounceAnim);
                imagenesEstrellasIncorrectasAencontrar.get(this.examen.getPreguntasFalladas()).setEstrellaRellenada(true);
            }
        }
    }

    /**
     * Runs the star update and sparkle effect once for each group, each with its own start element
     * and both with the same end element.
     */
    public void actualizaBarraEstrellas2opciones(ElementoMapa elementoMapaInicio01, ElementoMapa elementoMapaInicio02, ElementoMapa elementoMapaFinal, int numeroPregunta) {
        actualizaBarraEstrellas(estrellasSolucionParcialGrupo01, elementoMapaInicio01, elementoMapaFinal, numeroPregunta);
        actualizaBarraEstrellas(estrellasSolucionParcialGrupo02, elementoMapaInicio02, elementoMapaFinal, numeroPregunta);
    }

    public void actualizaBarraEstrellas1opcion(ElementoMapa elementoMapaInicio, ElementoMapa elementoMapaFinal, int numeroPregunta) {
        actualizaBarraEstrellas(estrellasSolucionParcialGrupo01, elementoMapaInicio, elementoMapaFinal, numeroPregunta);
    }

    /**
     * Fills the correct star numbered numeroPregunta and then plays the sparkles. The filled check
     * and the filled flag use the exam's current question when an exam exists, and numeroPregunta
     * otherwise. So with an exam, marking question 3 while the current question is 2 fills star 3
     * but flags star 2. The sparkles play even when no star is filled.
     */
    private void actualizaBarraEstrellas(List<ImageView> listaEstrellasSolucionParcial, ElementoMapa elementoMapaInicio, ElementoMapa elementoMapaFinal, int numeroPregunta) {
        int numeroPreguntaAremplazar;
        if (examen != null) {
            numeroPreguntaAremplazar = examen.getNumeroPreguntaActual();
        } else {
            numeroPreguntaAremplazar = numeroPregunta;
        }
        if (imagenesEstrellasCorrectasAencontrar.get(numeroPregunta) != null && imagenesEstrellasCorrectasAencontrar.get(numeroPreguntaAremplazar) != null && !imagenesEstrellasCorrectasAencontrar.get(numeroPreguntaAremplazar).isEstrellaRellenada()) {
            imagenesEstrellasCorrectasAencontrar.get(numeroPregunta).getButton().setBackgroundResource(R.drawable.estrella_correcta_rellenada);
            imagenesEstrellasCorrectasAencontrar.get(numeroPregunta).getButton().requestLayout();
            float endSize = 1f;
            // A smaller pop than the answer stars: from twice the size down to normal in 300 ms.
            float startSize = 2f;
            int durationMillis = 300;
            ScaleAnimation bounceAnim = new ScaleAnimation(startSize, endSize, startSize, endSize,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            bounceAnim.setDuration(durationMillis);
            bounceAnim.setRepeatMode(Animation.RESTART);
            imagenesEstrellasCorrectasAencontrar.get(numeroPregunta).getButton().startAnimation(bounceAnim);
            imagenesEstrellasCorrectasAencontrar.get(numeroPreguntaAremplazar).setEstrellaRellenada(true);
        }
        // Mostrar un conjunto de estrellitas doradas
        mostrarConjuntoEstrellitas(listaEstrellasSolucionParcial, elementoMapaInicio, elementoMapaFinal);

    }

    /**
     * On first use, creates the four sparkle images at size zero, so they stay invisible until
     * placed. It then animates all four from elementoMapaInicio toward elementoMapaFinal; a null
     * start element animates nothing.
     */
    public void mostrarConjuntoEstrellitas(List<ImageView> estrellasSolucionParcial, ElementoMapa elementoMapaInicio, ElementoMapa elementoMapaFinal) {
        if (estrellasSolucionParcial.size() == 0) {
            int idDrawableEstrella = Utilidades.getIdDrawable(this, "estrella_amarilla");
            estrellasSolucionParcial.add(MyJuegoActivity.crearImagen(this, idDrawableEstrella, 0, 0, 0, 0));
            estrellasSolucionParcial.add(MyJuegoActivity.crearImagen(this, idDrawableEstrella, 0, 0, 0, 0));
            estrellasSolucionParcial.add(MyJuegoActivity.crearImagen(this, idDrawableEstrella, 0, 0, 0, 0));
            estrellasSolucionParcial.add(MyJuegoActivity.crearImagen(this, idDrawableEstrella, 0, 0, 0, 0));
        }
        if (elementoMapaInicio != null) {
            mostrarEstrellitaSolucion(estrellasSolucionParcial.get(0), elementoMapaInicio, elementoMapaFinal);
            mostrarEstrellitaSolucion(estrellasSolucionParcial.get(1), elementoMapaInicio, elementoMapaFinal);
            mostrarEstrellitaSolucion(estrellasSolucionParcial.get(2), elementoMapaInicio, elementoMapaFinal);
            mostrarEstrellitaSolucion(estrellasSolucionParcial.get(3), elementoMapaInicio, elementoMapaFinal);
        }
    }

    /**
     * Each sparkle appears at a random offset around the start element and has the same size. It
     * spins, fades in and grows at the same time, and when growing ends after one second,
     * efectoMoverEstrella sends it to the top of the screen.
     */
    public void mostrarEstrellitaSolucion(final ImageView estrella, final ElementoMapa elementoMapaInicio, final ElementoMapa elementoMapaFinal) {
        // Aparecer en una posición al azar alrededor del elemento de inicio
        int minimoAzar = 0;
        int ancho = elementoMapaInicio.getAncho();
        int height = elementoMapaInicio.getAltura();
        int x = elementoMapaInicio.getPosicionX();
        int y = elementoMapaInicio.getPosicionY();
        // Subtracting half the size lets the offset fall on either side of the element's corner
        // when the random value spans from 0 to that size.
        int dx = Utilidades.getNumeroAzar(ancho, minimoAzar) - (ancho / 2);
        int dy = Utilidades.getNumeroAzar(height, minimoAzar) - (height / 2);
        actualizarCoordenadasImagen(estrella, x + dx, y + dy, ancho, height);
        // Brought to the front so the sparkle draws above its sibling views.
        estrella.bringToFront();
        // Efecto de rotación
        RotateAnimation rotar = new RotateAnimation(0,
                Utilidades.getNumeroAzar(120, 100),
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotar.setDuration(300);
        // The spin never ends by itself; it stops only when efectoMoverEstrella starts a new
        // animation on the view, which replaces this set.
        int repeatCount = Animation.INFINITE;
        rotar.setRepeatCount(repeatCount);
        rotar.setFillAfter(true);
        int durationMillisAlfa = 1000;
        float alphaStart = 0.2f;
        AlphaAnimation alphaAnimationAparecer = new AlphaAnimation(alphaStart, 1);
        alphaAnimationAparecer.setDuration(durationMillisAlfa);
        alphaAnimationAparecer.setFillAfter(true);
        float scaleXInicial = 0f;
        // The final scale is the random value divided by 1000, so a value of 400 gives 0.4 of the
        // element size.
        float scaleXFinal = (float) Utilidades.getNumeroAzar(500, 300) / 1000f;
        float scaleYInicial = 0f;
        float scaleYFinal = scaleXFinal;
        ScaleAnimation crecer = new ScaleAnimation(scaleXInicial, scaleXFinal, scaleYInicial, scaleYFinal,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        crecer.setDuration(1000);
        // The listener is on the grow animation alone, so the move starts exactly when growing
        // ends, one second in, even though the spin never ends.
        crecer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                efectoMoverEstrella(estrella, elementoMapaInicio, elementoMapaFinal);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {
                estrella.setVisibility(View.VISIBLE);
            }
        });
        // Passing false gives each animation its own interpolator instead of one shared
        // interpolator.
        AnimationSet conjuntoAnimation = new AnimationSet(false);
        conjuntoAnimation.addAnimation(rotar);
        conjuntoAnimation.addAnimation(alphaAnimationAparecer);
        conjuntoAnimation.addAnimation(crecer);
        estrella.startAnimation(conjuntoAnimation);
    }

    /**
     * Shrinks the sparkle from half size to nothing while moving it toward the horizontal centre
     * of the end element at y 0, then hides it. The shift is measured from the start element's
     * corner, not from the sparkle's random spot, so the random offset carries over. Example:
     * start x 100, offset 10, end centre 400 gives dx 300, so the sparkle lands near 410.
     */
    public void efectoMoverEstrella(final ImageView estrella, ElementoMapa elementoMapaInicio, ElementoMapa elementoMapaFinal) {
        int x = elementoMapaFinal.getPosicionX() + (elementoMapaFinal.getAncho() / 2);
        int y = 0;
        int durationMillisAlfa = 500;
        // Efecto que decrece
        float scaleXInicial = 0.5f;
        float scaleXFinal = 0f;
        float scaleYInicial = scaleXInicial;
        float scaleYFinal = scaleXFinal;
        ScaleAnimation decrecer = new ScaleAnimation(scaleXInicial, scaleXFinal, scaleYInicial, scaleYFinal,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        decrecer.setDuration(durationMillisAlfa);
        // Efecto de translación
        int dx = x - elementoMapaInicio.getPosicionX();
        int dy = y - elementoMapaInicio.getPosicionY();
        TranslateAnimation desplazarse = new TranslateAnimation(0, dx, 0, dy);
        desplazarse.setDuration(durationMillisAlfa);
        desplazarse.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE after the move, so the sparkle neither shows nor takes space until
                // mostrarEstrellitaSolucion makes it visible again.
                estrella.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });
        AnimationSet conjuntoFinalAnimation = new AnimationSet(false);
        conjuntoFinalAnimation.addAnimation(decrecer);
        conjuntoFinalAnimation.addAnimation(desplazarse);
        estrella.startAnimation(conjuntoFinalAnimation);
    }

    /**
     * Applies one visibility value to the image of every non-null character.
     */
    protected void modificarVisibilidadPersonajes(int visibilidad){
        for(int i=0; i<this.personajesJuegos.size(); i++){
            if(this.personajesJuegos.get(i) != null) {
                personajesJuegos.get(i).getImageView().setVisibility(visibilidad);
            }
        }
    }

    /**
     * Builds each non-null character for the screen size, adds its image to capaContenido and
     * shows it standing. It is called from onWindowFocusChanged, so capaContenido must already be
     * found by then.
     */
    protected void generarPersonajesLaterales(){
        for(int i=0; i<this.personajesJuegos.size(); i++){
            if(this.personajesJuegos.get(i) != null) {
                personajesJuegos.get(i).generarPersonajeJuego(this, this.anchoPantalla, this.altoPantalla, 2);
                capaContenido.addView(personajesJuegos.get(i).getImageView());
                personajesJuegos.get(i).publicarCoordenadas();
                personajesJuegos.get(i).publicarPersonajeParado();
            }
        }
    }
    /**
     * Hands the positioning against viewEntorno, with the given height percentage, to each
     * non-null character.
     */
    protected void ajustarTamanoPersonajesAlView(View viewEntorno, int percentajeAlto){
        for(int i=0; i<this.personajesJuegos.size(); i++){
            if(this.personajesJuegos.get(i) != null) {
                personajesJuegos.get(i).ajustarPosicionAlView(viewEntorno, percentajeAlto);
            }
        }
    }
    /**
     * The characters are very sad for 10 seconds only when the exam has ended with misses exactly
     * at the failure limit; in every other case they are just sad. examen must be loaded.
     */
    protected void publicarPersonajesTriste(){
        // Si existe el parámetro de número de preguntas a fallar y ya ha suspendido sale el personaje de muy triste
        if(this.examen.getNumeroPreguntasAfallarParaSuspender() == this.examen.getPreguntasFalladas() && this.examen.isTerminado()){
            // Muy triste
            int duracion = 10000;// 10 segundos
            for(int i=0; i<this.personajesJuegos.size(); i++){
                if(this.personajesJuegos.get(i) != null) {
                    personajesJuegos.get(i).publicarPersonajeMuyTriste(duracion);
                }
            }
        }else{
            // Triste
            for(int i=0; i<this.personajesJuegos.size(); i++){
                if(this.personajesJuegos.get(i) != null) {
                    personajesJuegos.get(i).publicarPersonajeTriste();
                }
            }
        }
    }
    /**
     * Outside grade mode, reaching the required number of hits overrides duracion and makes
     * everyone very happy for 10 seconds. For example, 5 hits out of 5 required triggers it even
     * when the call passes 1.
     */
    protected void publicarPersonajeFeliz(int duracion){
        // Si la duración es 1 se publica feliz; en otro caso, muy feliz
        // Si el número de preguntas para aprobar es igual al número de
        // preguntas acertadas pongo a todo el mundo muy feliz
        if(examen.getNumeroPreguntasAacertarParaAprobar() == examen.getPreguntasAcertadas() && !examen.isMostrarNota()){
            publicarPersonajeMuyFeliz(10000);
        }else{
            if(duracion == 1) {
                // Feliz
                for (int i = 0; i < this.personajesJuegos.size(); i++) {
                    if(this.personajesJuegos.get(i) != null) {
                        personajesJuegos.get(i).publicarPersonajeFeliz();
                    }
                }
            }else{
                // Muy feliz
                publicarPersonajeMuyFeliz(duracion);
            }
        }
    }
    protected void publicarPersonajeMuyFeliz(int duracion){
        for(int i=0; i<this.personajesJuegos.size(); i++){
            if(this.personajesJuegos.get(i) != null) {
                personajesJuegos.get(i).publicarPersonajeMuyFeliz(duracion);
            }
        }
    }
    /**
     * Builds the welcome text with <br> tags. It lists the question count, then the pass rule
     * (minimum grade out of 10 in grade mode, required hits otherwise), then the seconds per
     * question, and ends with a good-luck line.
     */
    protected String getMensajeBienvenida(Examen examen) {
        StringBuffer mensaje = new StringBuffer();
        mensaje.append("- " + this.getString(R.string.NumeroDePreguntas) + ": " + examen.getNumeroPreguntas() + ".<br>");
        if(parametrosApp.isMostrarNota()) {
            mensaje.append("- " + this.getString(R.string.ParaAprobarElJuegoDebesTenerDeNotaAlmenos) + ": " + examen.getNotaMinimaParaAprobar() + "/10.<br>");
        }else{
            mensaje.append("- " + this.getString(R.string.ParaAprobarElJuegoDebesAcertar) + ": " + examen.getNumeroPreguntasAacertarParaAprobar() + ".<br>");
        }
        // A value of -1 leaves the time line out.
        if(parametrosApp.getSegundosParaContestarCadaPregunta() != -1){
            mensaje.append("- " + this.getString(R.string.Tienes) + ": " + this.parametrosApp.getSegundosParaContestarCadaPregunta() + " " + this.getString(R.string.segundos) +".<br>");
        }
            mensaje.append("<br>");
        mensaje.append("       \u00a1\u00a1  " + this.getString(R.string.Suerte) + " !! ");
        return mensaje.toString();
    }
    /**
     * Removes the background views listed since the last reset and starts a new list. Views in the
     * first half of the list are removed from capaContenido. When cuerpoCentralRelativeLayout
     * exists, every view is removed from it; when it does not, each view is slid out of
     * capaContenido by EfectosImagen. With 4 views, indices 0 and 1 are removed from
     * capaContenido.
     */
    protected void reiniciarPantalla(){
        for(int i=0; i<listaViewBackground.size(); i++){
            View view =listaViewBackground.get(i);
            if(i < listaViewBackground.size()/2) {
                this.capaContenido.removeView(view);
            }
            if(this.cuerpoCentralRelativeLayout != null) {
                this.cuerpoCentralRelativeLayout.removeView(view);
            }else if(this.cuerpoCentralRelativeLayout != null) {
                EfectosImagen.desaparecerPorLosLaterales(view, this.cuerpoCentralRelativeLayout, i, this.getScreenWidth());
            }else if(capaContenido != null){
                EfectosImagen.desaparecerPorLosLaterales(view, this.capaContenido, i, this.getScreenWidth());
            }
        }
        this.listaViewBackground = new ArrayList<View>();
    }
    /**
     * Built once from the screen size; later calls keep the first rectangle.
     */
    protected void setDimensionesPantalla() {
        if(dimensionesPantalla == null) {
            dimensionesPantalla = new Rect(0, 0, anchoPantalla, altoPantalla);
        }
    }

    /**
     * Shows the inherited interstitial ad if one is loaded; otherwise it ends right away through
     * hacerAlFinalizarPublicidad.
     */
    @Override
    public void hacerAlFinalizarJuego() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            hacerAlFinalizarPublicidad();
        }
    }

    /**
     * Last step of leaving: finishes the activity.
     */
    @Override
    public void hacerAlFinalizarPublicidad() {
        finish();
    }

    /**
     * Enables or disables the answer buttons and the toolbar buttons together; terminar passes
     * false when the game ends.
     */
    @Override
    public void setEnabledElements(boolean habilitado) {
        // Si esta publicado el botón lo habilito o deshabilito
        setEnabledElement((Button) findViewById(R.id.buttonA), habilitado);
        setEnabledElement((Button) findViewById(R.id.buttonB), habilitado);
        setEnabledElement((Button) findViewById(R.id.buttonC), habilitado);
        setEnabledElement((Button) findViewById(R.id.buttonD), habilitado);
        setEnabledElement((Button) findViewById(R.id.buttonRespuestaA), habilitado);
        setEnabledElement((Button) findViewById(R.id.buttonRespuestaB), habilitado);
        if(buttonAltavoz != null) {
            buttonAltavoz.setEnabled(habilitado);
        }
        if(buttonVolverAhacer != null) {
            buttonVolverAhacer.setEnabled(habilitado);
        }
        if(buttonCerrar != null) {
            buttonCerrar.setEnabled(habilitado);
        }
    }

    /**
     * Null buttons and buttons that are not visible are skipped, so hidden buttons keep their
     * current enabled state.
     */
    public void setEnabledElement(Button buton, boolean habilitado) {
        if(buton != null) {
            if (buton.getVisibility() == View.VISIBLE) {
                buton.setEnabled(habilitado);
            }
        }
    }

    /**
     * Loads the questions only once. If the intent carries a question list, the exam also comes
     * from the intent; otherwise CargarDatos loads the questions, exam, title, map card and theme.
     * On the intent path, titulo, fichaMapa and tema are not set here.
     */
    protected void cargarDatosIntent(){
        if(this.listaPreguntas == null){
            this.listaPreguntas = (ArrayList<Pregunta>)getIntent().getSerializableExtra("listaPreguntas");
            if(this.listaPreguntas == null) {// Tengo que cargar los datos
                CargarDatos cargarDatos = new CargarDatos(this, this.parametrosApp);
                cargarDatos.cargarDatos();
                this.listaPreguntas = cargarDatos.getListaPreguntas();
                this.examen = cargarDatos.getExamen();
                this.titulo = cargarDatos.getTitulo();
                this.fichaMapa = cargarDatos.getFichaMapa();
                this.tema = cargarDatos.getTema();
            }else{
                // El examen lo recibo en el intent
                this.examen = (Examen) getIntent().getSerializableExtra("examen");
            }
        }
    }

    /**
     * Shuffles the list in place. Going from the last index down, each position swaps with a
     * random position between 0 and itself, and the same list is returned. With 3 buttons, index 2
     * swaps with one of 0 to 2, then index 1 with 0 or 1, and index 0 swaps with itself.
     */
    protected List<BotonTyping> desordenarBotones(List<BotonTyping> listaBotonesADesordenar) {
        int posicionAlAzar;
        for (int i = listaBotonesADesordenar.size() - 1; i >= 0; i--){
            posicionAlAzar = (int)Math.floor(Math.random()*(i+1));
            BotonTyping botonTemporal = listaBotonesADesordenar.get(i);
            listaBotonesADesordenar.set(i, listaBotonesADesordenar.get(posicionAlAzar));
            listaBotonesADesordenar.set(posicionAlAzar, botonTemporal);
        }
        return listaBotonesADesordenar;
    }

    /**
     * The isTerminado check makes every call after the first do nothing, so the result is shown
     * only once.
     */
    protected void terminar() {
        if (!examen.isTerminado()) {
            // Borro la pantalla
            this.reiniciarPantalla();
            examen.setTerminado(true);
            setEnabledElements(false);
            // Passing leads to the fanfare path and failing to the failure path; both end in
            // finalizarJuego after a short pause.
            if (examen.isAprobado()) {
                mostrarJuegoSolucionado();
            } else {
                mostrarJuegoNOSolucionado();
            }
        }
    }

    /**
     * Plays the fanfare when sound is on and unlocks the special map cards once every ordinary
     * card is complete. It then schedules finalizarJuego(true).
     */
    public void mostrarJuegoSolucionado() {
        if(reproducirSonido) {
            soundPool.play(sonido_fanfarrias01, 1f, 1f, 1, 0, 1f);
        }
        FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(this);
        // Both checks skip the unlock when the database lacks the cards table or its special-card
        // column.
        if(fichasMapaDAO.existeTabla() && fichasMapaDAO.existeColumnaFichaEspecial()) {
            if(fichasMapaDAO.todasLasFichasNoEspecialesEstanCompletadas()){
                fichasMapaDAO.marcarTodasFichasEspecialesComoDisponibles();
            }
        }
        // Dejo una cuenta atrás antes de mostrar el panel con los resultados
        int milisegundos_espera = 200; // milisegundos
        // wait on the thread's own monitor gives a pause of about 200 ms off the UI thread.
        // finalizarJuego is then posted back with runOnUiThread because it changes views.
        Thread t = new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        wait(milisegundos_espera);
                        MyJuegoActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                finalizarJuego(true);
                            }
                        });
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        };
        t.start();
    }

    public void mostrarJuegoNOSolucionado() {
        // acierto is always true, so !acierto passes false to finalizarJuego.
        final boolean acierto = true;
        if(reproducirSonido) {
            soundPool.play(sonido_respuesta_incorrecta01, 1f, 1f, 1, 0, 1f);
        }
        // Dejo una cuenta atrás antes de mostrar el panel con los resultados
        int milisegundos_espera = 200; // milisegundos
        Thread t = new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        wait(milisegundos_espera);
                        MyJuegoActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                finalizarJuego(!acierto);
                            }
                        });
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        };
        t.start();
    }
    /**
     * Disables input, shows the result panel and stores the outcome. If the test table exists, the
     * test of fichaMapa gets state 21 when solved and 22 otherwise. The theme then gets 2 when the
     * game is solved and all its tests are complete, and 1 otherwise; this path needs fichaMapa
     * and tema to be set. Without that table, the map card from the intent extra is updated
     * instead.
     */
    public void finalizarJuego(boolean esSolucionado){
        // habilitarVistas must have been set by an onCreate overload.
        this.habilitarVistas.setEnabledElements(false);
        PantallaNivelCompletado.mostrarResultadoFinDeJuego(this, this, capaContenido, esSolucionado, personajesJuegos, examen);
        // Actualizar los estados
        // Si existe la tabla de test actualizo el test; en caso contrario
        // actualizo las fichas del mapa
        TemaTestDAO testDAO = new TemaTestDAO(this, parametrosApp);
        if(testDAO.existeTabla()) {
            TemaDAO temaDAO = new TemaDAO(this, parametrosApp);
            if(testDAO.existeTabla()) {
                if (esSolucionado) {
                    // Marco el test como correcto
                    testDAO.actualizarEstado(fichaMapa.getId(), 21);
                } else {
                    // Marco el test como incorrecto
                    testDAO.actualizarEstado(fichaMapa.getId(), 22);
                }
                // Si todos los test del tema están completados marco el tema como terminado
                // (el examen final, que no tiene tests, solo si se ha aprobado)
                if (esSolucionado && testDAO.isTodosLosTestCompletados(tema)) {
                    temaDAO.actualizarEstado(tema, 2);
                } else {
                    temaDAO.actualizarEstado(tema, 1);
                }
            }
        }else{
            FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(this);
            if (fichasMapaDAO.existeTabla()) {
                // The card is read from the intent extra, not from fichaMapa, so this path needs
                // that extra to be present.
                FichaMapa fichaMapaSeleccionado = (FichaMapa)getIntent().getSerializableExtra("fichaMapaSeleccionado");
                if (esSolucionado) {
                    // Cojo la ficha para ver si es la primera vez que la completo o no
                    FichaMapa fich = fichasMapaDAO.getFicha(fichaMapaSeleccionado.getId());
                    // Only a card in state 0 is marked done and unlocks other cards, so replaying
                    // a finished card changes no other card.
                    if (fich.getEstado() == 0) {
                        // Marco la ficha como completada
                        fichasMapaDAO.setFichaRealizado(fichaMapaSeleccionado.getId());
                        // Habilito la siguiente ficha para realizar
                        if (fichaMapaSeleccionado.getFichasAdyacentes().equals("")) {// Sin fichas adyacentes
                            // Habilito la primera ficha no disponible
                            FichaMapa primeraFichaNoDisponible = fichasMapaDAO.getPrimeraFichaNoDisponible();
                            // Skipped only when that card has id 0 and every card is already
                            // complete.
                            if (primeraFichaNoDisponible.getId() != 0 || !fichasMapaDAO.estanTodasLasFichasCompletadas()) {// Aparte, tengo que comprobar que no es la última del mapa
                                if (!primeraFichaNoDisponible.isFichaEspecial()) {
                                    fichasMapaDAO.setFichaDisponible(primeraFichaNoDisponible.getId());
                                }
                            }
                        } else {
                            // Adjacent ids are a comma-separated list such as "4, 7". Each part is
                            // trimmed and parsed, so each must be an integer or Integer.valueOf
                            // throws.
                            String[] idsFichasAadyacentes = fichaMapaSeleccionado.getFichasAdyacentes().split(",");
                            for (int i = 0; i < idsFichasAadyacentes.length; i++) {
                                int idFichaAhabilitar = Integer.valueOf(idsFichasAadyacentes[i].trim());
                                int estadoFicha = fichasMapaDAO.getFicha(idFichaAhabilitar).getEstado();

                                // Habilito la ficha solo si el estado es de no disponible
                                if (estadoFicha == 1) {
                                    fichasMapaDAO.setFichaDisponible(idFichaAhabilitar);
                                }
                            }
                        }
                    }
                    // Evalúa si hay que habilitar las fichas especiales
                    if(!fichasMapaDAO.estanTodasLasFichasCompletadas() && fichasMapaDAO.existeColumnaFichaEspecial()) {
                        if(fichasMapaDAO.todasLasFichasNoEspecialesEstanCompletadas()){
                            fichasMapaDAO.marcarTodasFichasEspecialesComoDisponibles();
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the star bar. Outside grade mode it ends the game when hits reach the pass target,
     * when misses reach the fail limit, or when the fail limit is -1 and there is any miss, so
     * with -1 the first miss ends the game. In grade mode this method only updates the stars.
     */
    protected void actualizarPreguntasAcertadasFalladas(){
        actualizaBarraEstrellasCorrectasIncorrectas();
        int preguntasAcertadas = this.examen.getPreguntasAcertadas();
        int preguntasFalladas = this.examen.getPreguntasFalladas();
        // Si acierto o fallo todas las preguntas necesarias termino.
        if(!parametrosApp.isMostrarNota() && (preguntasAcertadas == examen.getNumeroPreguntasAacertarParaAprobar() ||
                                             preguntasFalladas== examen.getNumeroPreguntasAfallarParaSuspender()
                                                    || (examen.getNumeroPreguntasAfallarParaSuspender() == -1 && preguntasFalladas > 0)
            )
        ){
            terminar();
        }
    }

    /**
     * Writes the title bar. The card text comes first, prefixed with the localized word for card
     * when there is no theme and the card is not special. The question counter follows, such as
     * the upper-cased word for question then " 3/10". The method also records, in
     * posicionYcontenidoImprimible, where content below the bar may start.
     */
    public void setBarraTitulo(FichaMapa fichaMapa, Examen examen, Tema tema) {
        String titulo;
        if(tema != null){
            titulo = fichaMapa.getTexto() + ". ";
        }else{
            if(fichaMapa.isFichaEspecial()){
                titulo = fichaMapa.getTexto() + ". ";
            }else{
                titulo = this.getString(R.string.Ficha) + " " + fichaMapa.getTexto() + ". ";
            }
        }

        titulo = titulo.trim();
        String textoBotonRespuesta;
        textoBotonRespuesta = " " + this.getString(R.string.Pregunta).toUpperCase() + " " + examen.getNumeroPreguntaActual() + "/" + examen.getNumeroPreguntas();
        // Si la cadena (titulo y textoBotonRespuesta) supera el tamaño aconsejable se parte en dos líneas
        if((titulo + textoBotonRespuesta).length() > UtilidadesImagenesCaracter.TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MUY_GRANDE){
            // Breaking before "Test" moves that word and the counter to the second line; without
            // it, the break goes after the whole title.
            if(titulo.contains("Test")) {
                titulo = titulo.replace("Test", "<br>Test");
            }else{
                titulo = titulo + "<br>";
            }
        }
        titulo += textoBotonRespuesta;
        LinearLayout linearLayoutBotonPrincipal = (LinearLayout) findViewById(R.id.linearLayoutBotonTitulo);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutBotonPrincipal.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        linearLayoutBotonPrincipal.setLayoutParams(layoutParams);
        linearLayoutBotonPrincipal.requestLayout();
        LinearLayout barraTitulo = (LinearLayout) findViewById(R.id.barraTitulo);
        barraTitulo.setVisibility(View.VISIBLE);
        // Mostrar el título
        linearLayoutBotonPrincipal.removeAllViews();
        int anchoMaximo = getAnchoPantalla();
        boolean haySalto = false;// No quiero que salte la línea
        List<String> lineas = new ArrayList<String>();
        lineas.add(titulo);
        int tipoContenedor = UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE;
        UtilidadesImagenesCaracter utilidades = new UtilidadesImagenesCaracter(this, lineas, anchoMaximo, haySalto, tipoContenedor);
        ElementoMapa elementoMapa = null;
        utilidades.mostrarCadenasConImagenesCaracter(linearLayoutBotonPrincipal, titulo, elementoMapa);
        int alturaCasilla = utilidades.getAlturaCasilla(titulo);

        // Content may start below the bar's top plus the height of one rendered line of the title.
        this.posicionYcontenidoImprimible = barraTitulo.getTop() + alturaCasilla;
    }
    /**
     * Shows whether an answer was right. For the two answer-image sources, the button background
     * becomes the image whose name getSourceBotonRespuesta builds. For any other source, the
     * container turns to the success style when validacionRespuesta is 3 and to the failure style
     * otherwise, with 20-pixel padding when the source is an image.
     */
    protected void mostrarImagenComprobarRespuesta(String source, LinearLayout linearLayoutContenedorBoton, Button buttonBoton, int validacionRespuesta) {
        if(source.equals("imagen_respuesta_correcta") || source.equals("imagen_respuesta_incorrecta")){
            source = this.getSourceBotonRespuesta("boton_respuesta_" + source.toLowerCase(), source, validacionRespuesta);
            int idDrawable = Utilidades.getIdDrawable(this, Utilidades.getNombreImagenBoton(parametrosApp.getPrefijoImagen(), source));
            if(buttonBoton != null) {
                buttonBoton.setBackgroundResource(idDrawable);
            }
        }else {
            if (source.contains("imagen_")) {
                if (validacionRespuesta == 3) {
                    linearLayoutContenedorBoton.setBackgroundResource(R.drawable.botton_acierto_con_margen);
                } else {
                    linearLayoutContenedorBoton.setBackgroundResource(R.drawable.botton_fallo_con_margen);
                }
                linearLayoutContenedorBoton.setPadding(20, 20, 20, 20);
            } else {
                if (validacionRespuesta == 3) {
                    linearLayoutContenedorBoton.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
                } else {
                    linearLayoutContenedorBoton.setBackgroundResource(R.drawable.botton_fallo_sin_margen);
                }
            }
        }
    }

    /**
     * Builds a drawable name from the answer state: 3 adds "_correcta", 4 "_erronea", 1 "_activa",
     * 2 "_inactiva", and any other value adds nothing. Image and word answers replace the base
     * name with themselves, and word answers get no suffix. Examples: ("boton_a", "B", 4) gives
     * "boton_a_erronea"; ("boton_a", "palabra_sol", 3) gives "palabra_sol"; a null answer gives an
     * empty name.
     */
    public String getSourceBotonRespuesta(String nombreSource, String respuestaA, int respuestaValidada) {
        if (respuestaA != null) {
            if (respuestaA.contains("imagen_") || respuestaA.contains("palabra_")) {
                nombreSource = respuestaA;
            }
            // Miro la respuesta validada
            if (!respuestaA.contains("palabra_")) {
                if (respuestaValidada == 3) {
                    nombreSource += "_correcta";
                } else if (respuestaValidada == 4) {
                    nombreSource += "_erronea";
                } else if (respuestaValidada == 1) {
                    nombreSource += "_activa";
                } else if (respuestaValidada == 2) {
                    nombreSource += "_inactiva";
                }
            }
        } else {
            nombreSource = "";
        }
        return nombreSource;
    }

    /**
     * Shows how many boxes remain in the speech bubble, worded either as boxes to mark or as boxes
     * left, and in the singular for 1. A count of 0 or less hides the bubble but keeps its space.
     * The text is laid out 20 pixels narrower than the bubble, whose width is set to anchoMaximo.
     */
    protected void imprimirCuentaAtras(LinearLayout bocadillo, final int cuentaAtras, int anchoMaximo, boolean imprimirEnMarcar, int tipoContenedor){
        if (cuentaAtras > 0) {
            bocadillo.removeAllViews();
            bocadillo.setVisibility(View.VISIBLE);
            int anchoCalculado = anchoMaximo-20;
            String cuentaAtrasStr = "";
            if(imprimirEnMarcar) {
                if (cuentaAtras > 1) {
                    cuentaAtrasStr = "Tienes que marcar<br>" + cuentaAtras + " casillas.";
                } else {
                    cuentaAtrasStr = "Tienes que marcar<br>" + cuentaAtras + " casilla.";
                }
            }else{
                if (cuentaAtras > 1) {
                    cuentaAtrasStr = "Solo te quedan<br>" + cuentaAtras + " casillas.";
                } else {
                    cuentaAtrasStr = "Solo te queda<br>" + cuentaAtras + " casilla.";
                }
            }
            UtilidadesImagenesCaracter utilidades = new UtilidadesImagenesCaracter(this, Arrays.asList(cuentaAtrasStr), anchoCalculado, false, tipoContenedor);
            utilidades.mostrarCadenasConImagenesCaracter(bocadillo, cuentaAtrasStr, null);
            bocadillo.setBackgroundResource(R.drawable.botton_resultado_azul_con_margen);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bocadillo.getLayoutParams();
                layoutParams.width = anchoMaximo;
                bocadillo.setLayoutParams(layoutParams);
                bocadillo.requestLayout();
            // A short enlarge effect draws attention to the updated count.
            EfectosImagen.efectoVistaMiniAumentada(bocadillo);
        }else{
            bocadillo.setVisibility(View.INVISIBLE);
        }
    }

}
