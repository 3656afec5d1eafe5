/*
 * Shows a timed slideshow of image-and-text pairs before a game starts, then opens that game.
 * onCreate loads the selected card and its questions and turns them into slides. It also works out
 * a centred layout from the screen size. Once the window first gets focus, the central area is
 * placed below the top button bar and the audio is loaded. A 3-2-1-go countdown then runs,
 * followed by the slides, each shown for 2500 ms. Timed steps wait on a background thread and post
 * back to the UI thread. The close, replay, play and back actions all set terminarRepresentacion,
 * so any pending step stops before it can open the final dialog.
 */
package com.base.juegocuentos.activity.juegos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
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
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.SlideShow;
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

public class MyVerSlideShowActivity extends MyActivity {

    private ParametrosApp parametrosApp;
    /**
     * Slides built once in onCreate; the order of the list is the order in which they are shown.
     */
    private List<SlideShow> datosSlideShow;
    /**
     * Side of the square image frame, half the screen height; the text box and all positions below
     * are derived from it.
     */
    private int tamanoImagen;
    /**
     * Left offset inside cuerpoCentral that centres the frame horizontally; the image and the text
     * box share it.
     */
    private int posicionX;
    private int posicionYimagen;
    private int posicionYtexto;
    private FichaMapa fichaMapaSeleccionado;
    private CargarDatos cargarDatos;
    /**
     * Maps a game type id to the activity class that plays it; onClickJugar looks up the selected
     * card's type here.
     */
    private Map<Integer, Class> classActivitys;
    /**
     * One-time guard for onWindowFocusChanged, so later focus changes (dialogs, returning to the
     * app) do not restart the countdown. Special cards set it in advance, so their countdown never
     * runs.
     */
    private boolean yaPublicado;
    private int posicionXimagenOriginal;
    private int posicionYimagenOriginal;
    protected Button buttonVolverAhacer;
    protected Button buttonCerrar;
    protected Button buttonJugar;
    private RelativeLayout cuerpoCentral;
    /**
     * Set by every exit path; publicarSlideShow checks it before showing a slide or the final
     * dialog.
     */
    private boolean terminarRepresentacion;
    private Button buttonAreYouReady;
    private Button buttonNumeroAreYouReady;
    // Sonidos
    private SoundPool soundPool;
    protected boolean reproducirSonido;
    /**
     * Holds the SoundPool sample id after load, then the playing stream id once playback starts,
     * so stop() can be given the stream.
     */
    public int sonido_tres_dos_uno_go;
    /**
     * True between a successful load request and the first load-complete callback, so the
     * countdown sound plays only once.
     */
    public boolean playSonido;
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterRespuestas;

    /**
     * Must run before any other method here, since they all use the sizes, slides and views set in
     * this method. Example with a 1280x800 screen: tamanoImagen 400 and frame margin 40, giving
     * posicionX (1280-400)/2 = 440, posicionYimagen 400-400+40 = 40 and posicionYtexto 40+400+40 =
     * 480.
     */
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, Map<Integer, Class> classActivitys) {
        super.onCreate(savedInstanceState, parametrosApp);
        setContentView(R.layout.activity_ver_slide_show);
        this.classActivitys = classActivitys;
        this.parametrosApp = parametrosApp;
        cargarDatos = new CargarDatos(this, parametrosApp);
        cargarDatos.cargarDatos();
        fichaMapaSeleccionado = cargarDatos.getFichaMapa();
        // Needs fichaMapaSeleccionado to be set on the line above, because the conversion branches
        // on its game type.
        datosSlideShow = convierteEnSlideShow(cargarDatos.getListaPreguntas());
        tamanoImagen = this.altoPantalla / 2;

        List<String> todosLosTextos = new ArrayList<String>();
        for (SlideShow ss : datosSlideShow) {
            todosLosTextos.add(ss.getTexto());
        }
        // Given every slide text up front and the image size as its width, then reused for each
        // slide's text box in publicarButtonTexto.
        utilidadesImagenesCaracterRespuestas = new UtilidadesImagenesCaracter(this, todosLosTextos, tamanoImagen, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);

        int tamanoMarco = tamanoImagen / 10;
        posicionX = (anchoPantalla - tamanoImagen) / 2;
        posicionYimagen = altoPantalla / 2 - tamanoImagen + tamanoMarco;
        posicionYtexto = posicionYimagen + tamanoImagen + tamanoMarco;
        this.reproducirSonido = new ConfiguracionActivityAcciones(this, parametrosApp).getReproducirSonido();
        // Special cards skip the presentation and jump straight to the game; none of the views
        // below are set up in that case.
        if (fichaMapaSeleccionado.isFichaEspecial()) {
            yaPublicado = true;
            this.onClickJugar(null);
        } else {
            // Side of each toolbar button, one fifteenth of the screen width (85 px on a 1280 px
            // screen).
            int recuadroButton = this.anchoPantalla / 15;
            buttonVolverAhacer = (Button) findViewById(R.id.buttonVolverAhacer);
            if (buttonVolverAhacer != null) {
                Utilidades.escalarView(buttonVolverAhacer, recuadroButton, recuadroButton);
            }
            buttonCerrar = (Button) findViewById(R.id.buttonCerrar);
            if (buttonCerrar != null) {
                Utilidades.escalarView(buttonCerrar, recuadroButton, recuadroButton);
            }
            buttonJugar = (Button) findViewById(R.id.buttonJugar);
            if (buttonJugar != null) {
                Utilidades.escalarView(buttonJugar, recuadroButton, recuadroButton);
            }
            //Hacemos que buttonJugar se muevo a derecha e izquierda
            TranslateAnimation animation = new TranslateAnimation(-10.0f, 5.0f, 0.0f, 0.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener()   {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            buttonJugar.setAnimation(animation);

            cuerpoCentral = (RelativeLayout) findViewById(R.id.cuerpoCentral);
            yaPublicado = false;
            terminarRepresentacion = false;
            LinearLayout linearLayoutTextoSuperior = (LinearLayout) findViewById(R.id.linearLayoutTextoSuperior);
            String textoPalabraPregunta = fichaMapaSeleccionado.getTexto();
            List<String> pal = Arrays.asList(textoPalabraPregunta);
            // The header text may take the screen width minus three button sizes, e.g. 1280 - 3*85
            // = 1025 px.
            UtilidadesImagenesCaracter utils = new UtilidadesImagenesCaracter(this, pal, anchoPantalla - recuadroButton * 3, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE);
            utils.mostrarCadenasConImagenesCaracter(linearLayoutTextoSuperior, textoPalabraPregunta, null);
        }
    }

    /**
     * Builds one slide per image/text pair, according to the card's game type. Any type other than
     * 18, 12 or 11 yields an empty list, so the presentation goes straight from the countdown to
     * the end dialog.
     */
    private List<SlideShow> convierteEnSlideShow(ArrayList<Pregunta> listaPreguntas) {
        List<SlideShow> resultado = new ArrayList<SlideShow>();
        if (fichaMapaSeleccionado.getIdTipoJuego() == 18) {
            for (Pregunta preg : listaPreguntas) {
                String[] textoDerecha;
                String[] textoIzquierda;
                String rutaIzquierda;
                String rutaDerecha;
                // In type 18 both answers are comma-separated lists read by matching index, with
                // the count taken from answer A. Example: A "imagen_a,imagen_b" and B "gato,perro"
                // give slides (imagen_a, gato) and (imagen_b, perro).
                for (int i = 0; i < preg.getRespuestaA().split(",").length; i++) {
                    // Whichever answer holds "imagen_" goes on the left. If A lacks it, B's items
                    // are taken as the left side and A's as the right.
                    if (preg.getRespuestaA().contains("imagen_")) {
                        textoDerecha = preg.getRespuestaB().split(",");
                        textoIzquierda = preg.getRespuestaA().split(",");
                    } else {
                        textoDerecha = preg.getRespuestaA().split(",");
                        textoIzquierda = preg.getRespuestaB().split(",");
                    }
                    rutaIzquierda = textoIzquierda[i];
                    rutaDerecha = textoDerecha[i];
                    SlideShow nuevo = new SlideShow(rutaIzquierda, rutaDerecha);
                    resultado.add(nuevo);
                }
            }
        } else if (fichaMapaSeleccionado.getIdTipoJuego() == 12) {
            for (Pregunta preg : listaPreguntas) {
                // Type 12 takes the left value from the question's image name, built with the
                // app's image prefix, and the right value from the answer.
                String rutaIzquierda = Utilidades.getNombreImagenBoton(parametrosApp.getPrefijoImagen(), preg.getImagen());
                String rutaDerecha = preg.getRespuesta();
                SlideShow nuevo = new SlideShow(rutaIzquierda, rutaDerecha);
                resultado.add(nuevo);
            }
        } else if (fichaMapaSeleccionado.getIdTipoJuego() == 11) {
            for (Pregunta preg : listaPreguntas) {
                // Type 11 uses the answer as the image name and pregunta2 as the text, the reverse
                // roles of type 12.
                String rutaIzquierda = Utilidades.getNombreImagenBoton(parametrosApp.getPrefijoImagen(), preg.getRespuesta());
                String rutaDerecha = preg.getPregunta2();
                SlideShow nuevo = new SlideShow(rutaIzquierda, rutaDerecha);
                resultado.add(nuevo);
            }
        }
        return resultado;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Placement is deferred to first focus because the top bar's drawing rectangle is only
            // measured once the view has been laid out.
            if (!yaPublicado) {
                yaPublicado = true;
                LinearLayout layout = (LinearLayout) findViewById(R.id.barraBotoneraSuperiorJuegos);
                Rect rectanglo = new Rect();
                layout.getDrawingRect(rectanglo);
                int bottom = rectanglo.bottom;
                posicionXimagenOriginal = 0;
                // The central area starts 7 px below the bottom of the top bar and spans the full
                // width.
                posicionYimagenOriginal = bottom + 5 + 2;
                setEstablacerCuerpoCentral();
                //Sonidos
                cargarAudios();
                // The sound load and the countdown start together, so the sound plays whenever its
                // load-complete callback arrives.
                publicarNombreAreYouReady();
            }
        }
    }

    /**
     * Places cuerpoCentral in the space left below the top bar. Every slide view is positioned
     * relative to this area, not to the screen.
     */
    private void setEstablacerCuerpoCentral() {
        int idDrawable = Utilidades.getIdDrawable(this, "background_slide_show");
        // Falls back to a plain grey background when no drawable named background_slide_show
        // exists.
        if (idDrawable == 0) {
            cuerpoCentral.setBackgroundColor(Color.GRAY);
        } else {
            cuerpoCentral.setBackgroundResource(idDrawable);
        }
        RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) cuerpoCentral.getLayoutParams();
        parametros.leftMargin = posicionXimagenOriginal;
        parametros.topMargin = posicionYimagenOriginal;
        parametros.width = anchoPantalla - posicionXimagenOriginal;
        parametros.height = altoPantalla - posicionYimagenOriginal;
        cuerpoCentral.setLayoutParams(parametros);
        cuerpoCentral.requestLayout();
    }

    /**
     * Adds the "are you ready" banner: centred, three quarters of the width, a quarter of the
     * height and 25 px from the top. It then starts the countdown at 3.
     */
    protected void publicarNombreAreYouReady() {
        buttonAreYouReady = new Button(this);
        buttonNumeroAreYouReady = new Button(this);
        buttonAreYouReady.setBackgroundDrawable(Utilidades.getDrawable(this, "are_you_ready"));
        RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parametros.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        parametros.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        parametros.leftMargin = anchoPantalla / 8;
        parametros.topMargin = 25;
        parametros.width = anchoPantalla * 6 / 8;
        parametros.height = altoPantalla * 2 / 8;
        buttonAreYouReady.setLayoutParams(parametros);
        buttonAreYouReady.requestLayout();
        cuerpoCentral.addView(buttonAreYouReady);
        this.publicarNumeroAreYouReady(3);
    }

    /**
     * Recursive countdown with one step per second: 3, 2 and 1 show are_you_ready_<n>, 0 shows the
     * "go" image, and -1 hides both buttons and starts the slides. From 3 to the first slide takes
     * about four seconds.
     */
    protected void publicarNumeroAreYouReady(final int numero) {
        if (numero >= 0) {
            // The number button is added to the layout only on the first step; later steps just
            // change its image and, at 0, its size.
            if (numero == 3) {
                buttonNumeroAreYouReady.setBackgroundColor(Color.TRANSPARENT);
                buttonNumeroAreYouReady.setCompoundDrawablePadding(0);
                buttonNumeroAreYouReady.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                parametros.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                parametros.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                parametros.leftMargin = anchoPantalla * 3 / 8;
                parametros.topMargin = altoPantalla * 4 / 16;
                parametros.width = anchoPantalla * 2 / 8;
                parametros.height = altoPantalla * 4 / 8;
                buttonNumeroAreYouReady.setLayoutParams(parametros);
                buttonNumeroAreYouReady.requestLayout();
                cuerpoCentral.addView(buttonNumeroAreYouReady);
            }
            if (numero == 0) {
                RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) buttonNumeroAreYouReady.getLayoutParams();
                // At "go" the button widens from 2/8 to 4/8 of the screen and shifts left by 1/8,
                // so it stays centred.
                parametros.leftMargin = anchoPantalla * 2 / 8;
                parametros.topMargin = altoPantalla * 4 / 16;
                parametros.width = anchoPantalla * 4 / 8;
                parametros.height = altoPantalla * 4 / 8;
                buttonNumeroAreYouReady.setLayoutParams(parametros);
                buttonNumeroAreYouReady.setBackgroundDrawable(Utilidades.getDrawable(this, "are_you_ready_go"));
            } else {
                buttonNumeroAreYouReady.setBackgroundDrawable(Utilidades.getDrawable(this, "are_you_ready_" + numero));
            }
            Thread hilo = new Thread() {
                public void run() {
                    try {
                        // wait needs the thread's own monitor; with the timeout it acts as a
                        // one-second pause that does not block the UI.
                        synchronized (this) {
                            wait(1 * 1000);
                            // The next step has to touch views, so it is posted back to the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    publicarNumeroAreYouReady(numero - 1);
                                }
                            });
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            };
            hilo.start();
        } else {
            // Both countdown buttons are hidden rather than removed, and the first slide starts at
            // once.
            buttonAreYouReady.setVisibility(View.GONE);
            buttonNumeroAreYouReady.setVisibility(View.GONE);
            publicarSlideShow(0);
        }

    }

    /**
     * Shows slide i for 2500 ms and then calls itself with i + 1. When the list is used up,
     * the call goes to finPresentacion; once terminarRepresentacion is set (close, play, back or
     * again), a step still pending ends there.
     */
    protected void publicarSlideShow(final int i) {
        if (i < datosSlideShow.size() && !terminarRepresentacion) {
            SlideShow ss = datosSlideShow.get(i);
            // The black frame covers the full square and the image is inset 10 px on every side,
            // leaving a 10 px border. With tamanoImagen 400 and posicionX 440, the image is
            // 380x380 at (450, 50).
            final LinearLayout marco = getMarco(posicionX, posicionYimagen, tamanoImagen, tamanoImagen);
            final Button botonImagen = getBotonImagen(ss, posicionX + 10, posicionYimagen + 10, tamanoImagen - 20, tamanoImagen - 20);
            final LinearLayout buttonTexto = publicarButtonTexto(ss);
            // Frame and image enter from the right while the text enters from the left; on exit
            // the directions are reversed.
            aparecederDesdeLaDerecha(marco);
            aparecederDesdeLaDerecha(botonImagen);
            aparecederDesdeLaIzquierda(buttonTexto);
            Thread hilo = new Thread() {
                public void run() {
                    try {
                        synchronized (this) {
                            // Each slide stays on screen for 2500 ms, in addition to its 300 ms
                            // entry animation, before the next step is posted to the UI thread.
                            wait(2500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    desaparecederDesdeLaIzquierda(marco);
                                    desaparecederDesdeLaIzquierda(botonImagen);
                                    desaparecederDesdeLaDerecha(buttonTexto);
                                    // The next slide is requested in the same UI step that starts
                                    // the current one's exit, so the two animate at the same time.
                                    publicarSlideShow(i + 1);
                                }
                            });
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            };
            hilo.start();
        } else if (!terminarRepresentacion) {
            finPresentacion();
        }
    }

    private Button publicarButtonImagen(SlideShow ss) {
        Button botonImagen = new Button(MyVerSlideShowActivity.this);
        int idDrawable = Utilidades.getIdDrawable(MyVerSlideShowActivity.this, ss.getImagen());
        if (idDrawable == 0) {
            System.out.println("Falta imagen: " + ss.getImagen());
        }
        botonImagen.setBackgroundResource(idDrawable);
        RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parametros.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        parametros.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        parametros.leftMargin = posicionX;
        parametros.topMargin = posicionYimagen;
        parametros.width = tamanoImagen;
        parametros.height = tamanoImagen;
        botonImagen.setLayoutParams(parametros);
        botonImagen.requestLayout();
        cuerpoCentral.addView(botonImagen);
        botonImagen.setVisibility(View.GONE);
        return botonImagen;
    }

    /**
     * Preguntamos si quiere volver a ver las palabras o empezar a jugar
     */
    public void finPresentacion() {
        // Not cancelable, so the user must choose between watching again (positive) and playing
        // (negative).
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.Salir));
        builder.setMessage(this.getString(R.string.VolverAverLasPalabrasOempezarAjugar));
        builder.setCancelable(false);
        //Botón positivo
        builder.setPositiveButton(this.getString(R.string.volver_a_ver), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                onClickVolverAhacer(null);
            }
        });
        //Botón negativo
        builder.setNegativeButton(this.getString(R.string.jugar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickJugar(null);
            }
        });
        AlertDialog alert = builder.create();
        // The dialog's buttons exist only once it is shown, so their icons and background colours
        // are set in the show listener.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                AlertDialog theDialog = (AlertDialog) arg0;
                Button positiveButton = theDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Utilidades.setBotonConImagenAlaIzquierda(positiveButton, Utilidades.getDrawable(MyVerSlideShowActivity.this, "icono_volver_a_hacer"), anchoPantalla / 10);
                positiveButton.setBackgroundColor(getResources().getColorStateList(R.color.fondo_gris).getDefaultColor());

                Button negativeButton = theDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Utilidades.setBotonConImagenAlaIzquierda(negativeButton, Utilidades.getDrawable(MyVerSlideShowActivity.this, "icono_siguiente"), anchoPantalla / 10);
                negativeButton.setBackgroundColor(getResources().getColorStateList(R.color.fondo_verde).getDefaultColor());
            }
        });
        // Any exception from show is printed instead of thrown.
        try {
            alert.show();
        } catch (Exception exc) {
            System.out.println("Exc: " + exc.toString());
        }
    }

    /**
     * Volvemos a ver
     */
    public void onClickVolverAhacer(View v) {
        // Set before finishing so that no pending countdown or slide step reaches the end dialog.
        terminarRepresentacion = true;
        if (soundPool != null) {
            soundPool.stop(sonido_tres_dos_uno_go);
        }
        // Restarts the presentation by finishing this instance and launching a new one with the
        // same intent.
        finish();
        startActivity(getIntent());
        terminarRepresentacion = true;
    }

    /**
     * Cerramos la vista
     */
    public void onClickCerrar(View v) {
        // Stops any pending step and the countdown sound before the activity finishes.
        terminarRepresentacion = true;
        if (soundPool != null) {
            soundPool.stop(sonido_tres_dos_uno_go);
        }
        finish();
        terminarRepresentacion = true;
    }

    /**
     * Also called from onCreate with a null view. The game activity is looked up by card type, and
     * the card, tema, test and section are passed as Serializable extras, as the map sent them.
     */
    public void onClickJugar(View view) {
        // When called from onCreate for a special card, soundPool is still null and the stop below
        // is skipped.
        terminarRepresentacion = true;
        if (soundPool != null) {
            soundPool.stop(sonido_tres_dos_uno_go);
        }
        Map<String, Serializable> elementosPasar = new HashMap<String, Serializable>();
        elementosPasar.put("fichaMapaSeleccionado", fichaMapaSeleccionado);
        elementosPasar.put("temaSeleccionado", cargarDatos.getTema());
        elementosPasar.put("testSeleccionado", cargarDatos.getTest());
        elementosPasar.put("seccionSeleccionada", cargarDatos.getSeccion());
        cargarActivity(this, classActivitys.get(fichaMapaSeleccionado.getIdTipoJuego()), elementosPasar, getString(R.string.cargando));
        finish();
    }

    /**
     * Aparecemos desde la izquierda
     */
    public void aparecederDesdeLaIzquierda(View _elView) {
        // Views start GONE or freshly added, so visibility is set first. They then slide in from a
        // full screen width to the left over 300 ms.
        _elView.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(-anchoPantalla, 0.0f, 0.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        _elView.startAnimation(animation);
    }

    /**
     * Desapareceder desde la izquierda
     */
    public void desaparecederDesdeLaIzquierda(View _elView) {
        // fillAfter keeps the view at its off-screen end position. The view is not hidden or
        // removed afterwards, so it stays a child of cuerpoCentral.
        TranslateAnimation animation = new TranslateAnimation(0.0f, -anchoPantalla, 0.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        _elView.startAnimation(animation);
    }

    /**
     * Aparecemos desde la derecha
     */
    public void aparecederDesdeLaDerecha(View _elView) {
        // Same as the left-entry animation, but starting a full screen width to the right.
        _elView.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(anchoPantalla, 0.0f, 0.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        _elView.startAnimation(animation);
    }

    /**
     * Desapareceder desde la derecha
     */
    public void desaparecederDesdeLaDerecha(View _elView) {
        // Moves the view one full screen width to the right over 300 ms and leaves it there.
        TranslateAnimation animation = new TranslateAnimation(0.0f, anchoPantalla, 0.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        _elView.startAnimation(animation);
    }

    /**
     * Creates the slide's image button inside cuerpoCentral at the given box. The image name is
     * formatted with formateaNombreParaFichero before the drawable lookup. A missing drawable is
     * logged, and an id of 0 leaves the button without a background.
     */
    public Button getBotonImagen(SlideShow ss, int posicionX, int posicionY, int anchoImagen, int altoImagen) {
        Button botonImagen = new Button(MyVerSlideShowActivity.this);
        int idDrawable = Utilidades.getIdDrawable(MyVerSlideShowActivity.this, Utilidades.formateaNombreParaFichero(ss.getImagen()));
        if (idDrawable == 0) {
            System.out.println("Falta imagen: " + ss.getImagen());
        }
        botonImagen.setBackgroundResource(idDrawable);
        botonImagen.requestLayout();
        // The view is added before its layout params are read: addView gives it RelativeLayout
        // params, and before that getLayoutParams would return null.
        cuerpoCentral.addView(botonImagen);
        RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) botonImagen.getLayoutParams();
        parametros.leftMargin = posicionX;
        parametros.topMargin = posicionY;
        parametros.width = anchoImagen;
        parametros.height = altoImagen;
        botonImagen.setLayoutParams(parametros);
        botonImagen.requestLayout();
        return botonImagen;
    }

    /**
     * Builds the white text box under the image, with the same width as the image and a third of
     * its height (400 by 133 with tamanoImagen 400). It is added GONE until the entry animation
     * makes it visible.
     */
    private LinearLayout publicarButtonTexto(SlideShow ss) {
        LinearLayout botonContenedorTexto = new LinearLayout(this);
        LinearLayout.LayoutParams parametros2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        botonContenedorTexto.setLayoutParams(parametros2);
        botonContenedorTexto.setOrientation(LinearLayout.HORIZONTAL);
        botonContenedorTexto.setBackgroundResource(R.drawable.botton_blanco);
        // Fills the box through the helper shared by all slides, not with plain text.
        utilidadesImagenesCaracterRespuestas.mostrarCadenasConImagenesCaracter(botonContenedorTexto, ss.getTexto(), null);
        RelativeLayout.LayoutParams parametros = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parametros.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        parametros.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        parametros.leftMargin = posicionX;
        parametros.topMargin = posicionYtexto;
        parametros.width = tamanoImagen;
        parametros.height = tamanoImagen / 3;
        botonContenedorTexto.setLayoutParams(parametros);
        botonContenedorTexto.requestLayout();
        cuerpoCentral.addView(botonContenedorTexto);
        botonContenedorTexto.setVisibility(View.GONE);
        return botonContenedorTexto;
    }

    /**
     * Black square drawn behind the slide image; the inset image leaves its edges showing as the
     * frame. As in getBotonImagen, the view is added before its RelativeLayout params are read.
     */
    public LinearLayout getMarco(int posicionX, int posicionY, int ancho, int altura) {
        LinearLayout contenedorMarco = new LinearLayout(MyVerSlideShowActivity.this);
        contenedorMarco.setOrientation(LinearLayout.HORIZONTAL);
        contenedorMarco.setBackgroundColor(Color.BLACK);
        contenedorMarco.requestLayout();
        cuerpoCentral.addView(contenedorMarco);
        RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) contenedorMarco.getLayoutParams();
        parametros.leftMargin = posicionX;
        parametros.topMargin = posicionY;
        parametros.width = ancho;
        parametros.height = altura;
        contenedorMarco.setLayoutParams(parametros);
        contenedorMarco.requestLayout();
        return contenedorMarco;
    }


    /**
     * Cargamos los audios
     */
    public void cargarAudios() {
        // Does nothing when sound is turned off in the settings, which leaves soundPool null;
        // every stop and release call checks for that.
        if (reproducirSonido) {
            // API 21 and later use the builder, older versions the deprecated constructor. Both
            // allow one stream at a time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(1).build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
            //Cargamos audio a reproducir
            int tresDosUno = getResources().getIdentifier("sonido_tres_dos_uno_go", "raw", this.getPackageName());
            if (tresDosUno > 0) {
                sonido_tres_dos_uno_go = soundPool.load(this, tresDosUno, 1);
                playSonido = true;

                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        if (playSonido) {
                            // From here on the field holds the playing stream, which stop() takes.
                            sonido_tres_dos_uno_go = soundPool.play(sonido_tres_dos_uno_go, 1, 1, 1, 0, 1f);
                            playSonido = false;
                        }
                    }
                });
            } else {
                System.out.println("Le falta el audio sonido_tres_dos_uno_go en res/raw");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like close: it halts pending steps and stops the sound, then passes the key on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            terminarRepresentacion = true;
            if (soundPool != null) {
                soundPool.stop(sonido_tres_dos_uno_go);
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded sound; soundPool is null when sound was disabled or the card went
        // straight to the game.
        if (soundPool != null) {
            soundPool.release();
        }
    }
}
