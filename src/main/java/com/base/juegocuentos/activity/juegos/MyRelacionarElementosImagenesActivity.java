package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.BotonTyping;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.RelacionarElementoImagenes;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyRelacionarElementosImagenesActivity extends MyJuegoActivity {

    // Cada una de las imágenes que se moveran están juntas en una cadena
    private List<CasillaCaracter> casillasCaracteresAmover;
    // Cada una de las imágenes destino están juntas en una cadena
    private List<CasillaCaracter> casillasCaracteresRespuesta;

    private UtilidadesImagenesCaracter utilidadesImagenesCaracterRespuestas;
    private RelacionarElementoImagenes relacionarElementoImagenes;

    private Set<String> botonesTypingAencontrar; // Posiciones 'x-y' de las casillas en blanco de la solución

    // Número de imágenes colocadas correctamente en la pregunta actual
    private int numeroRespuestasCorrectas;
    private Map<String, View> imagenesBotonesTypingAmover;

    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> personajesJuegoList) {
        super.onCreate(savedInstanceState, parametrosApp, personajesJuegoList, this, this);

        setContentView(R.layout.activity_relacionar_elementos_imagenes);

        setParametrosJuego();

        // Se cargan los datos del intent
        cargarDatosIntent();

        /**********************************************************************************************************
         * CODIGO SI ES LA PRIMERA VEZ QUE SE CREA LA ACTIVIDAD ***************************************************
         **********************************************************************************************************/
        if (savedInstanceState == null) {
            // Evento a ejecutar tras pulsar comenzar del panel informativo inicial
            View.OnClickListener onClickEvent = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cargar primera pregunta
                    cargarPregunta();
                }
            };

            // Texto a mostrar en el pánel informativo
            String texto = "<br><br>" + listaPreguntas.get(0).getPregunta() + "<br><br>";

            // Imágen que se mostrará como cabecera del panel
            int idDrawable = Utilidades.getIdDrawable(this, this.parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());

            PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), texto, getString(R.string.Comenzar), false, anchoPantalla,
                    altoPantalla, idDrawable, onClickEvent);

        } // FIN (savedInstanceState == null)

        // This runs on every creation, including when the activity is recreated after a restore.
        actualizarPreguntasAcertadasFalladas();
    }

    /**
     * Es llamado por Android cuando la ventana gana o pierde el foco.
     *
     * @param hasFocus parámetro enviado por Android
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs on every focus change, so the flags keep the characters and stars from being
        // built more than once.
        super.onWindowFocusChanged(hasFocus);
        // Se generan los personajes de los laterales
        if (!isPersonajesCreados) {
            generarPersonajesLaterales();
        }

        // Se muestran las estrellas para la ayuda al usuario
        if (!estanPublicadasLasEstrellasAencontrar) {
            // The stars are published once, with the exam's total number of questions.
            publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntas(), 0);
            estanPublicadasLasEstrellasAencontrar = true;
        }
    }

    /*********************************************************************************************************
     * METODOS AUXILIARES *************************************************************************************
     *********************************************************************************************************/

    /**
     * Método para cargar cada pregunta nueva.
     */
    private void cargarPregunta() {
        // Se controla que haya preguntas en el juego y que no se llegue al máximo de las mismas
        if (!examen.isTerminado() && (examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual()) > 0) {
            // Se reinicia la pantalla para que no vuelva a aparecer nada de la pregunta anterior
            reiniciarPantalla();

            // Se incrementa el número de la pregunta actual en el examen
            examen.aumentarNumeroPregunta();

            // Se extrae la pregunta
            pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);

            // Se genera una nueva lista para nuevas cadenas con imágenes en los objetos contenedores de las soluciones
            casillasCaracteresRespuesta = new ArrayList<>();
            // These lists are replaced for each question, so the indices read from the tags always
            // refer to the current question.
            casillasCaracteresAmover = new ArrayList<>();

            // Se improntan en la cabecera el tema la pregunta y el título
            setDimensionesPantalla();
            setBarraTitulo(fichaMapa, examen, tema);

            /**************************************************************************************************
             * Se inicializan las variables necesarias para el juego **********************************************
             **************************************************************************************************/
            numeroRespuestasCorrectas = 0;

            // A new object is built for each question from its data and the screen size. The sizes
            // and positions of all buttons come from it.
            relacionarElementoImagenes = new RelacionarElementoImagenes(pregunta, anchoPantalla, altoPantalla);
            relacionarElementoImagenes.crearBotones(); // Se generan los botones necesarios

            // Se crea el objeto UtilidadesImagenes
            utilidadesImagenesCaracterRespuestas = new UtilidadesImagenesCaracter(this, relacionarElementoImagenes.getTodosLosNombres(),
                    relacionarElementoImagenes.getTamanoAnchoBoton(), false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);

            // Se generan los botones con imágenes que se moveran de un lado a otro
            generarBotonesOpcionesA();

            // Se generan los botones en blanco donde habrá que colocar los botones A anteriores
            generarBotonesEnBlancoDeLaSolucion();

            // Se generan los botones con las imágenes donde se debe mover la imagen original
            generarBotonesOpcionesB();

        }
        // La aplicación no permite generar más preguntas, el juego se da por terminado
        else if (!examen.isTerminado()) {
            terminar();
        }

    }

    /** Genera los botones que se podrán mover */
    private void generarBotonesOpcionesA() {
        imagenesBotonesTypingAmover = new HashMap<>();

        // Se desordenan todos los botones A
        relacionarElementoImagenes.desordenarBotonesA();
        // Se crean botones A con sus correspondientes imagenes
        for (int f = 0; f < relacionarElementoImagenes.getBotonesA().size(); f++) {
            // Each A button gets its own y from its index after the shuffle. All of them share the
            // same x.
            int y = relacionarElementoImagenes.getPosicionYBotonA(f);
            // Se accede a cada botón
            BotonTyping botonATyping = relacionarElementoImagenes.getBotonesA().get(f);
            // Se generan los botones A
            if (!botonATyping.getNombreImagen().trim().equals("")) {
                // Se genera el botón en la interfaz
                final LinearLayout botonAMover = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                botonAMover.setLayoutParams(layoutParams);
                botonAMover.setOrientation(LinearLayout.HORIZONTAL);
                botonAMover.setBackgroundResource(R.drawable.botton_blanco);

                // Se implementan los componentes necesarios para que cada botón se pueda mover
                botonAMover.setTag(casillasCaracteresAmover.size() + "");
                botonAMover.bringToFront();

                // MyTouchListener es el objeto local creado para mover los botones
                botonAMover.setOnTouchListener(new MyTouchListener());
                utilidadesImagenesCaracterRespuestas.setOnTouchListener(new MyTouchListener(), casillasCaracteresAmover.size() + "");

                // Se añaden las imágenes a los botones
                utilidadesImagenesCaracterRespuestas.mostrarCadenasConImagenesCaracter(
                        botonAMover, relacionarElementoImagenes.desformatearNombreImagen(botonATyping.getNombreImagen()), null);

                // Se añade el boton al cuerpo central
                cuerpoCentralRelativeLayout.addView(botonAMover);

                // Se construyen los parámetros del botón para definir su posición y dimensiones
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) botonAMover.getLayoutParams();
                // The cast above works only because addView has already turned the LinearLayout
                // params into RelativeLayout params. Reading the params before addView would throw
                // ClassCastException.
                params.leftMargin = relacionarElementoImagenes.getPosicionXBotonA();
                params.topMargin = y;
                params.width = relacionarElementoImagenes.getTamanoAnchoBoton();


                int alturaCasilla =
                        utilidadesImagenesCaracterRespuestas.getAlturaCasilla(relacionarElementoImagenes.desformatearNombreImagen(botonATyping.getNombreImagen()));
                // Same rule as for answer boxes: the height is at least the standard one. With a
                // standard height of 80 and an image of 50, it stays at 80.
                if (alturaCasilla > relacionarElementoImagenes.getTamanoAlturaBoton()) {
                    params.height = alturaCasilla;
                } else {
                    params.height = relacionarElementoImagenes.getTamanoAlturaBoton();
                }

                // Se añaden los párametros al botón
                botonAMover.setLayoutParams(params);
                botonAMover.requestLayout();

                // Se hace aparecer el botón por abajo
                EfectosImagen.aparecederPorAbajo(botonAMover, getScreenHeight());

                CasillaCaracter casillaCaracter = new CasillaCaracter(botonAMover, botonATyping.getNombreImagen(), botonATyping.getNombreImagen());
                // Se añade la casilla a la lista de casillas que se moveran
                casillasCaracteresAmover.add(casillaCaracter);

                // Se oculta el botón
                botonAMover.setVisibility(View.INVISIBLE);

                // The map is keyed by the button's getClave value and rebuilt for every question.
                imagenesBotonesTypingAmover.put(botonATyping.getClave(), botonAMover);

                listaViewBackground.add(botonAMover);
            }
        }
    }

    /** Genera los botones con las imágenes de los objetos estáticos */
    private void generarBotonesOpcionesB() {
        List<LinearLayout> linearLayoutList = new ArrayList<>();
        List<Button> botoneList = new ArrayList<>();

        // Frames are twice the standard height. The image button sits 5 px inside on each side, so
        // it is 10 px smaller in each dimension. With width 200 and height 60, the frame is
        // 200x120 and the button 190x110, placed at (x+5, y+5).
        for (int i = 0; i < relacionarElementoImagenes.getOpcionesB().length; i++) { // Se generan tantos botones como indique una lista
            // Se calcula la posición real donde se ha de generar el botón
            int x = relacionarElementoImagenes.getPosicionXBotonB(i);
            int y = relacionarElementoImagenes.getPosicionYBotonB(i);

            String nombreImagenBoton = relacionarElementoImagenes.getOpcionesB()[i];

            // Se genera un borde alrededor del botón
            LinearLayout linearLayoutBorde = getMarco(cuerpoCentralRelativeLayout, x, y, relacionarElementoImagenes.getTamanoAnchoBoton(),
                    relacionarElementoImagenes.getTamanoAlturaBoton() * 2);

            // Se genera el botón con la imagen dentro del hueco del marco, dejando cinco pixels de hueco por los cuatro lados
            Button boton = getBotonImagen(cuerpoCentralRelativeLayout, nombreImagenBoton, x + 5, y + 5,
                    relacionarElementoImagenes.getTamanoAnchoBoton() - 10, relacionarElementoImagenes.getTamanoAlturaBoton() * 2 - 10);


            // Se le aplica el efecto de aparecer el botón por abajo
            EfectosImagen.aparecederPorAbajo(linearLayoutBorde, getScreenHeight());
            EfectosImagen.aparecederPorAbajo(boton, getScreenHeight());

            // Se guardan el borde y el botón para añadirlos después a la lista de imágenes en segundo plano
            linearLayoutList.add(linearLayoutBorde);
            botoneList.add(boton);

        }

        // Se añaden a la lista de imágenes en segundo plano primero los bordes y después los botones
        for (LinearLayout linearLayout : linearLayoutList) {
            listaViewBackground.add(linearLayout);
        }
        for (Button button : botoneList) {
            listaViewBackground.add(button);
        }
    }

    /**
     * Función que permite crear un botón que contenga una imagen. La imagen se toma como background del botón, de manera que, si se le
     * ponen más etiquetas, no cambiará la imagen del botón
     *
     * @param cuerpoCentralRelativeLayout layout donde se añadirá el botón
     * @param nombreImagen                nombre de la imagen sin extensión
     * @param x                           posición en el eje x donde se colocará la imagen
     * @param y                           posición en el eje y donde se colocará la imagen
     * @param ancho                       tamaño de la imagen, a lo ancho
     * @param altura                      tamaño de la imagen, a lo alto
     * @return el botón creado y decorado
     */
    public Button getBotonImagen(RelativeLayout cuerpoCentralRelativeLayout, String nombreImagen, int x, int y, int ancho, int altura) {
        final Button boton = new Button(this);
        // The image name is passed through formateaNombreParaFichero before the drawable id is
        // looked up.
        boton.setBackgroundResource(Utilidades.getIdDrawable(this, Utilidades.formateaNombreParaFichero(nombreImagen)));

        boton.requestLayout();

        // Se añade el botón al cuerpo central
        cuerpoCentralRelativeLayout.addView(boton);

        // Se construyen los parámetros del botón para definir su posición y dimensiones
        RelativeLayout.LayoutParams paramsBoton = (RelativeLayout.LayoutParams) boton.getLayoutParams();
        // The cast above relies on addView having already given the button RelativeLayout params.
        paramsBoton.leftMargin = x;
        paramsBoton.topMargin = y;
        paramsBoton.width = ancho;
        paramsBoton.height = altura;

        // Se añaden los párametros al botón
        boton.setLayoutParams(paramsBoton);
        boton.requestLayout();

        return boton;
    }

    /**
     * Función que genera un borde que tratará de hacer destacar alguna de las imágenes según el tipo de marco indicado en los
     * parámetros de la aplicación
     *
     * @param cuerpoCentralRelativeLayout layout donde se añadirá el botón
     * @param x                           posición en el eje x donde se colocará la imagen
     * @param y                           posición en el eje y donde se colocará la imagen
     * @param ancho                       tamaño de la imagen, a lo ancho
     * @param altura                      altura del marco a generar
     * @return un linearlayout que tendrá un acabado circundante (por ejemplo un borde blanco)
     */
    public LinearLayout getMarco(RelativeLayout cuerpoCentralRelativeLayout, int x, int y, int ancho, int altura) {
        final LinearLayout linearLayoutMarco = new LinearLayout(this);
        linearLayoutMarco.setOrientation(LinearLayout.HORIZONTAL);
        // Frame types 0 to 3 pick the background. Any other value leaves the LinearLayout's
        // default background.
        if (parametrosApp.getTipoMarcoRelacionarElementosImagenes() == 0) {
            // Se pone de color negro
            linearLayoutMarco.setBackgroundColor(Color.BLACK);
        }
        else if (parametrosApp.getTipoMarcoRelacionarElementosImagenes() == 1) {
            // Se pone de color blanco
            linearLayoutMarco.setBackgroundColor(Color.WHITE);
        }
        else if (parametrosApp.getTipoMarcoRelacionarElementosImagenes() == 2) {
            linearLayoutMarco.setBackgroundResource(R.drawable.botton_blanco);
        }
        else if (parametrosApp.getTipoMarcoRelacionarElementosImagenes() == 3) {
            // Resource id 0 removes any background, so this frame is invisible.
            linearLayoutMarco.setBackgroundResource(0);
        }

        linearLayoutMarco.requestLayout();

        // Se añade el linearLayout al cuerpo central
        cuerpoCentralRelativeLayout.addView(linearLayoutMarco);

        // Se construyen los parámetros del linearLayoutMarco
        RelativeLayout.LayoutParams paramsMarco = (RelativeLayout.LayoutParams) linearLayoutMarco.getLayoutParams();
        // The cast above relies on addView having already given the frame RelativeLayout params.
        paramsMarco.leftMargin = x;
        paramsMarco.topMargin = y;
        paramsMarco.width = ancho;
        paramsMarco.height = altura;

        // Se añaden los párametros al linearLayoutMarco
        linearLayoutMarco.setLayoutParams(paramsMarco);
        linearLayoutMarco.requestLayout();

        return linearLayoutMarco;
    }

    /**
     * Genera en la interfaz de usuario un botón con su correspondientre posición real de la misma, además, esos botones se meten en una lista de
     * casillas que contendrán la respuesta
     */
    private void generarBotonesEnBlancoDeLaSolucion() {
        // A new set for every question, so positions from the previous question do not carry over.
        botonesTypingAencontrar = new HashSet<>();

        for (int i = 0; i < relacionarElementoImagenes.getBotonesTotales().size(); i++) {
            /** Obtenemos la posición X  */
            int x = relacionarElementoImagenes.getPosicionXCasillaEnBlanco(i);
            /** Obtenemos la posición Y  */
            int y = relacionarElementoImagenes.getPosicionYCasillaEnBlanco(i);
            /**
             * Generamos el rectangulo, para cuadrar las imágenes con la posición final
             */
            Rect area = new Rect(x, y, x + relacionarElementoImagenes.getTamanoAnchoBoton(), y + relacionarElementoImagenes.getTamanoAlturaBoton());

            /**
             * Se guarda en el botón la posición de su solución
             */
            relacionarElementoImagenes.getBotonesTotales().get(i).addPosicionSolucion(area);

            String nombreImagen = relacionarElementoImagenes.getBotonesTotales().get(i).getNombreImagen().trim();

            // Se genera un botón en blanco siempre y cuando el nombre de la imagen del botón no sea en blanco
            if (!nombreImagen.equals("")) {
                LinearLayout linearLayout = generarBotonSolucion(nombreImagen, area, casillasCaracteresRespuesta.size());
                listaViewBackground.add(linearLayout);

                // Se añade el botón a la cadena con los botones que contendrán la respuesta final
                casillasCaracteresRespuesta.add(new CasillaCaracter(linearLayout, nombreImagen, nombreImagen));
            } // La imagen es el nombre en blanco, no hay que generar un botón

            // Se añade la posición de la casilla en blanco
            botonesTypingAencontrar.add(x + "-" + y);
        }
    }

    /**
     * Método para crear un botón, y definir sus dimensiones a partir de un rectángulo definido para ello
     *
     * @param nombreImagen nombre de la imagen de la casilla
     * @param area         rectángulo, con el que se definen las coordenadas de cada uno de los botones
     * @param posicion     posición del botón, que se usa como tag
     * @return el botón ya construído
     */
    private LinearLayout generarBotonSolucion(String nombreImagen, Rect area, int posicion) {
        LinearLayout botonSolucion = new LinearLayout(this);
        botonSolucion.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        botonSolucion.setOrientation(LinearLayout.HORIZONTAL);
        botonSolucion.setBackgroundResource(R.drawable.botton_blanco);

        // Se añade la casilla en blanco al cuerpo central de la aplicación
        cuerpoCentralRelativeLayout.addView(botonSolucion);
        // The cast is valid only after the addView call above, which replaced the LinearLayout
        // params set earlier.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) botonSolucion.getLayoutParams();
        params.leftMargin = area.left;
        params.topMargin = area.top;
        params.width = relacionarElementoImagenes.getTamanoAnchoBoton();
        params.height = relacionarElementoImagenes.getTamanoAlturaBoton();

        // Se añaden los párametros al botón
        botonSolucion.setLayoutParams(params);
        botonSolucion.requestLayout();

        EfectosImagen.aparecederPorAbajo(botonSolucion, getScreenHeight());

        // Se añade la posición como contenido del tag para posteriormente poder saber cuál es el botón
        // sobre el que se ha soltado la imagen
        botonSolucion.setTag(posicion + "");

        // Se añade el evento drag de cada botón para comprobar la imagen que el usuario suelte sobre él
        botonSolucion.setOnDragListener(new MyDragListener());

        // Se sube el botón como una capa superior al resto y ya se muestra
        botonSolucion.bringToFront();

        return botonSolucion;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Se cargan los datos del intent
        cargarDatosIntent();

        if (savedInstanceState != null) {
            // Se disminuye un uno porque se recargará la pregunta
            if (examen.getNumeroPreguntaActual() > 0) {
                examen.disminuirNumeroPregunta();
            }
            // Se vuelve a cargar la pregunta
            cargarPregunta();
        }
    }

    /**
     * Metodo para publicar el capa central que saldrá cuando se termine el juego
     */
    public void capaContenido() {
        // Plays the wrong-answer sound at VOLUMEN_SONIDO_ACIERTO_FALLO before the delayed end of
        // game.
        if (reproducirSonido) {
            soundPool.play(sonido_respuesta_incorrecta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1.0f);
        }

        // The 2-second pause runs on a separate thread so the UI thread is never blocked. The
        // final panel is then shown through runOnUiThread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        // wait needs the monitor of this thread object, which is why it sits
                        // inside synchronized. If the thread is interrupted, the exception is
                        // caught and the final panel is not shown.
                        wait(2000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Termina el juego mostrando el panel adecuado
                                PanelesLayout.finalizarJuego(MyRelacionarElementosImagenesActivity.this, MyRelacionarElementosImagenesActivity.this, false);
                            }
                        });

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }

    /**
     * Procesa cada botón que se ha movido para comprobar la información
     *
     * @param vistaMover   botón que se ha separado de su posición
     * @param vistaDestino botón que se ha soltado para aceptar el anterior
     */
    private void comprobar(View vistaMover, View vistaDestino) {
        if (vistaMover == null || vistaDestino == null) {
            return;
        } else {
            // Dependendiendo de la cadena que se guarda con cada imagen-caracter se puede saber si es la correcta
            int indiceMover = Integer.parseInt((String) vistaMover.getTag());
            String nombreImagenA = casillasCaracteresAmover.get(indiceMover).getCaracter();
            int indiceDestino = Integer.parseInt((String) vistaDestino.getTag());
            // Acertado o no
            boolean acertado = casillasCaracteresRespuesta.get(indiceDestino).isAcertado();
            String nombreImagenRespuesta = casillasCaracteresRespuesta.get(indiceDestino).getCaracter();

            if (!acertado) {
                // Names are compared without regard to case.
                if (nombreImagenA.toUpperCase().equals(nombreImagenRespuesta.toUpperCase())) {
                    // Preparamos los movimiento para que aparezcan correctamente en la casilla diana
                    casillaAcertada(vistaMover, vistaDestino, indiceMover, indiceDestino);

                    // Sonido
                    if (reproducirSonido) {
                        soundPool.play(sonido_respuesta_correcta01, 1.0f, 1.0f, 1, 0, 1.0f);
                    }

                    // Se comprueba si ya se han colocado todas las imágenes
                    if (numeroRespuestasCorrectas == casillasCaracteresRespuesta.size()) {
                        // Se comprueba si hemos fallado en alguna ocasión para poner contabilizar la respuesta
                        if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
                            examen.addPreguntaAcertada(examen.getNumeroPreguntaActual());
                        }

                        // Se publica el personaje alegre y en todo su estado
                        publicarPersonajeFeliz(5);

                        actualizarPreguntasAcertadasFalladas();

                        // A translation from 0 to 0 moves nothing. Here it only serves as a
                        // one-second timer, and the next question loads when it ends.
                        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, 0f);
                        animation.setDuration(1000);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Se carga la situación siguiente
                                cargarPregunta();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        // With false, each animation in the set keeps its own interpolator. The
                        // timer and the highlight run together on the destination.
                        AnimationSet animationSet = new AnimationSet(false);
                        animationSet.addAnimation(animation);
                        animationSet.addAnimation(EfectosImagen.resaltarCasillaAcertada(vistaDestino));
                        vistaDestino.startAnimation(animationSet);
                    }
                    // Todavía faltan botones A por acertar
                    else {
                        // Se publica el personaje alegre
                        publicarPersonajeFeliz(1);
                    }
                } else {
                    // Sonido
                    if (reproducirSonido) {
                        soundPool.play(sonido_respuesta_incorrecta01, 1.0f, 1.0f, 1, 0, 1.0f);
                    }
                    // Se marca en el examen que se ha fallado en esta situación para que no se cuente como acertada, sin embargo, se avanza
                    // con el juego
                    if (!examen.isFallo(examen.getNumeroPreguntaActual())) {
                        examen.addPreguntaFallada(examen.getNumeroPreguntaActual());
                    }

                    actualizarPreguntasAcertadasFalladas();

                    // A pesar del fallo, dejamos la imagen en su posición
                    publicarPersonajesTriste();

                }
            }
        }
    }

    private void casillaAcertada(View vistaMover, View vistaDestino,
                                 int indiceVistaMover,
                                 int indiceVistaDestino) {
        // El botón o la tarjeta ha sido acertada y ha encontrado su posición en el cuerpo central de la actividad
        // Se almacena la información en la cadena
        casillasCaracteresRespuesta.get(indiceVistaDestino).setAcertado();

        // Se elimina el caracter de donde procedía
        cuerpoCentralRelativeLayout.removeView(vistaMover);

        String nombreImagenCaracter = relacionarElementoImagenes.desformatearNombreImagen(casillasCaracteresAmover.get(indiceVistaMover).getCaracter());
        // vistaDestino is the LinearLayout built in generarBotonSolucion, so the cast holds for
        // drops on answer boxes.
        utilidadesImagenesCaracterRespuestas.mostrarCadenasConImagenesCaracter((LinearLayout) vistaDestino, nombreImagenCaracter, null);
        // Se construyen los parámetros del botón para ajustar su altura
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) vistaDestino.getLayoutParams();

        int alturaCasilla =
                utilidadesImagenesCaracterRespuestas.getAlturaCasilla(nombreImagenCaracter);
        // The box is never shorter than the standard button height, and it grows for taller
        // images. With a standard height of 80 and an image of 120, the height becomes 120.
        if (alturaCasilla > relacionarElementoImagenes.getTamanoAlturaBoton()) {
            params.height = alturaCasilla;
        } else {
            params.height = relacionarElementoImagenes.getTamanoAlturaBoton();
        }

        // Se añaden los párametros al botón
        vistaDestino.setLayoutParams(params);
        vistaDestino.requestLayout();

        // Se cambia el color de la casilla para dejar constancia de que se ha acertado
        vistaDestino.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
        // Raises the solved box above the other views in the central layout.
        vistaDestino.bringToFront();
        vistaDestino.startAnimation(EfectosImagen.resaltarCasillaAcertada(vistaDestino));

        // Se incrementa el número de imágenes colocadas en la situación correcta
        numeroRespuestasCorrectas++;
    } // FIN casillaAcertada

    /*****************************************************************************************************
     * FIN METODOS AUXILIARES ******************************************************************************
     *****************************************************************************************************/

    /*********************************************************************************************************
     * CLASES LOCALES 'Listener' ******************************************************************************
     *********************************************************************************************************/

    /** Manejador del evento touch */
    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            // A drag starts only on ACTION_DOWN. Other touch actions return false and are left to
            // the view.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                View touchView = getViewMobible(v);
                // The drag shadow builder defines the drag shadow that is
                // displayed during the drag-drop operation.
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(touchView);
                // The dragged view itself goes in as local state, and onDrag reads it back with
                // getLocalState. The ClipData is empty because its contents are never read.
                touchView.startDrag(ClipData.newPlainText("", ""), shadowBuilder, touchView, 0);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Método que dada una vista, devuelve la auténtica imagen que debe ser arrastrada
         *
         * @param view vista que ha sido capturada por el onTouch
         * @return la verdadera vista, sin el marco contenedor
         */
        public View getViewMobible(View view) {
            int i;
            // Se recoge la posición de la imagen que se había rellenado
            i = Integer.parseInt((String) view.getTag());
            // Se devuelve la vista de la casilla que debe moverse
            return casillasCaracteresAmover.get(i).getImage();
        }
    }

    /** Manejador del evento onDrag() */
    class MyDragListener implements View.OnDragListener {

        // This is the method that the system calls when it dispatches a drag event
        // to the listener.
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final int action = event.getAction();

            // Only the drop is handled
            switch (action) {
                // Every event returns true, including ACTION_DRAG_STARTED. Android only delivers
                // later events, the drop among them, to listeners that accept the start. Only the
                // drop does any work.
                case DragEvent.ACTION_DROP:
                    // Gets the view being dragged
                    View view = (View) event.getLocalState();
                    if (view != null) {
                        comprobar(view, v);
                    }
                    break;

                default:
                    break;
            }
            return true;
        }

        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.shape);
    } // FIN CLASE (MyOnDragListener)

    /*********************************************************************************************************
     * FIN CLASES LOCALES 'Listener' **************************************************************************
     *********************************************************************************************************/
}
