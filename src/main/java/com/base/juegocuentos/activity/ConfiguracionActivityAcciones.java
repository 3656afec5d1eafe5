/*
 * Reads and writes the app's settings through the inherited configuracionDAO, with each setting
 * kept as a string under a fixed key, and binds the settings screen's preference widgets to them.
 * Plain getters hand a default and a key to the inherited getValorString, getValorInt or
 * getValorBoolean. The sound, capitals and tile-view checks read the row themselves and add it
 * with its default when it is missing or its value is null. The configurar methods fill a
 * preference's entries, title and summary from the stored value and install a listener that saves
 * each new choice.
 */
package com.base.juegocuentos.activity;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.Html;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.Configuracion;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

/**
 *
 * Esta clase contendrá todos los metodos propios relacionados con
 * la ConfiguracionActivity
 *
 */

public class ConfiguracionActivityAcciones extends ConfiguracionActivityBase{

    /**
     * These defaults are passed with their keys to the inherited getValor helpers: empty ad unit
     * ids and language, ad type 1, zero counters, and a 6000 millisecond frame-load wait.
     */
    private String publicidadAdmobBannerPorDefecto          = "";
    private String publicidadAdmobInterstitialPorDefecto    = "";
    private String idiomaPorDefecto = "";
    private int tipoPublicidadPorDefecto = 1;
    private int numeroIntentosPubliInter = 0;
    private int numeroVisualizacionesInstrucciones = 0;
    private int numeroVisualizacionesMensajePuntuaciones = 0;
    private int milisegundosEsperaCargaFramePorDefecto = 6000;

    /**
     * Used to look up localized strings for titles and summaries, and passed on when the language
     * changes.
     */
    private Context context;
    /**
     * Supplies the default pass percentage and is handed to Utilidades when the language changes.
     */
    private ParametrosApp parametrosApp;

    public ConfiguracionActivityAcciones(Context context, ParametrosApp parametrosApp){
        super(context);
        this.context = context;
        this.parametrosApp = parametrosApp;
    }

    /**
     * Metodo para cambiar o no el sonido en el juego.
     */
    public boolean cambiarReproducirSonido(){

        // Reading first also creates the row as "yes" when it is missing. The return value is the
        // new state: a stored "yes" is rewritten as "no" and false comes back.
        boolean sonido = getReproducirSonido();
        if(sonido){
            configuracionDAO.setConfiguracion("Configuracion_reproducirSonido", "no");
        }
        else{
            configuracionDAO.setConfiguracion("Configuracion_reproducirSonido", "yes");
        }

        return !sonido;
    }

    public boolean getReproducirSonido(){

        Configuracion configuracion = configuracionDAO.getConfiguracion("Configuracion_reproducirSonido");

        // Sound is on by default. A missing row or a null value is stored as "yes" and true is
        // returned, while any other value, even "YES", turns sound off, because the match is exact
        // and case-sensitive.
        boolean reproducirSonido = true;

        if(configuracion==null){
            configuracionDAO.addConfiguracion("Configuracion_reproducirSonido","yes");
        }
        else{
            if(configuracion.getValor()==null){
                configuracionDAO.addConfiguracion("Configuracion_reproducirSonido","yes");
            }
            else if(!configuracion.getValor().equals("yes")){
                reproducirSonido = false;
            }
        }

        return reproducirSonido;
    }

    public String getPublicidadGooglePlayInterstitial(String nombreActividad){

        String publicidad = "";

        // The match on the activity name is exact, so nombreActividad must not be null. Only
        // SimularExamenListadoActivity gets its own interstitial key; every other name uses
        // "admob_inter".
        if(nombreActividad.equals("SimularExamenListadoActivity")){
            publicidad = getValorString(publicidadAdmobInterstitialPorDefecto, "admob_inter_simularExamenListado");
        }
        else{
            publicidad = getValorString(publicidadAdmobInterstitialPorDefecto, "admob_inter");
        }

        return publicidad;
    }

    public String getPublicidadGooglePlayBanner(String nombreActividad){

        String publicidad = "";

        // Only PrincipalActivity has its own banner key; every other screen shares "admob_banner".
        if(nombreActividad.equals("PrincipalActivity")){
            publicidad = getValorString(publicidadAdmobBannerPorDefecto, "admob_banner_principal");
        }
        else{
            publicidad = getValorString(publicidadAdmobBannerPorDefecto, "admob_banner");
        }

        return publicidad;
    }

    public int getTipoPublicidad(){
        return getValorInt(tipoPublicidadPorDefecto, "tipo_publicidad");
    }

    public boolean isMostrarMensajePublicidad(){
        // 0 para que sea por defecto false y 1 si queremos por defecto true
        return getValorBoolean(0, "mostrar_mensaje_publicidad");
    }

    public boolean isMostrarAppEnlacesPantallaPrincipal(){
        // 0 para que sea por defecto false y 1 si queremos por defecto true
        return getValorBoolean(0, "mostrar_AppEnlacesPantallaPrincipal");
    }

    /**
     * Writes "1" or "0", the same encoding as the 0/1 defaults passed to getValorBoolean above.
     */
    public void setMostrarAppEnlacesPantallaPrincipal(boolean mostrar){

        if(mostrar){
            configuracionDAO.setConfiguracion("mostrar_AppEnlacesPantallaPrincipal", "1");
        }
        else{
            configuracionDAO.setConfiguracion("mostrar_AppEnlacesPantallaPrincipal", "0");
        }
    }

    public int getNumeroIntentosPubliInter(){

        return getValorInt(numeroIntentosPubliInter, "numeroIntentosPubliInter");

    }

    public void setNumeroIntentosPubliInter(int numero){

        // Counts are stored as decimal strings, so 3 becomes "3", and they are read back through
        // getValorInt with a default of 0.
        configuracionDAO.setConfiguracion("numeroIntentosPubliInter", ""+numero);

    }

    /**
     * Builds the language list from two index-aligned arrays, display names and codes, marks the
     * stored code as selected and shows it in the summary. The listener saves the new code,
     * applies it through Utilidades and then calls this method again, so the entries, summary and
     * listener are rebuilt with strings in the new language.
     */
    public void configurarIdioma(final ListPreference listPreference){
        listPreference.setTitle(context.getString(R.string.Idioma));
        //Creamos un array para mostrar en la selección
        listPreference.setDialogTitle(context.getString(R.string.EscogeElIdioma));
        final CharSequence [] arrayIdioma = {
                context.getString(R.string.Ingles),
                context.getString(R.string.Espanol),
                context.getString(R.string.Portugues),
                context.getString(R.string.Aleman),
                context.getString(R.string.Indonesio),
                context.getString(R.string.Italiano),
                context.getString(R.string.Ruso),
                context.getString(R.string.Turco)
        };
        // The codes must stay in the same order as the names above, because entry i shows
        // arrayIdioma[i] and stores arrayIdiomaValores[i].
        final CharSequence [] arrayIdiomaValores = {"en", "es", "pt", "de", "id", "it", "ru", "tr"};
        listPreference.setEntries(arrayIdioma);
        listPreference.setEntryValues(arrayIdiomaValores);

        String idioma = getIdioma();
        // If the stored code matches none of the eight codes, no entry is preselected and the
        // summary shows an empty name.
        CharSequence textoIdioma = getTextoIdioma(arrayIdioma, arrayIdiomaValores, idioma);
        for(int j=0; j < arrayIdiomaValores.length; j++){
            if(arrayIdiomaValores[j].equals(idioma)){
                textoIdioma = arrayIdioma[j];
            }
        }

        for(int i=0; i < arrayIdiomaValores.length; i++){
            if(arrayIdiomaValores[i].equals(""+idioma))listPreference.setValueIndex(i);
        }

        listPreference.setSummary(context.getString(R.string.EscogeElIdioma)+" ("+context.getString(R.string.Actualmente)+" "+textoIdioma+")");

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The entry values are the String codes above, so newValue can be cast to String.
                String nuevoIdioma = (String) newValue;
                listPreference.setValue(nuevoIdioma);

                CharSequence textoIdioma = getTextoIdioma(arrayIdioma, arrayIdiomaValores, nuevoIdioma);

                listPreference.setSummary(context.getString(R.string.EscogeElIdioma)+" ("+context.getString(R.string.Actualmente)+" "+textoIdioma+")");

                configuracionDAO.setConfiguracion("idioma", nuevoIdioma);

                //Cambiar el idioma de la App.
                Utilidades.setEstablecerIdioma(context, parametrosApp);
                //Actualizamos el textoIdioma
                configurarIdioma(listPreference);
                // Returning true lets the preference keep the new value.
                return true;
            }
        });

    }

    public String getIdioma(){
        return getValorString(idiomaPorDefecto, "idioma");
    }

    public void setIdioma(String idioma){

        configuracionDAO.setConfiguracion("idioma", idioma);

    }

    /**
     * Scans the codes in order and returns the name at the matching index, the last match if there
     * are several, or "" when none matches. For example, "es" gives arrayIdioma[1].
     */
    public CharSequence getTextoIdioma(CharSequence [] arrayIdioma, CharSequence [] arrayIdiomaValores, CharSequence idiomaBuscado){
        CharSequence textoIdioma = "";
        for(int j=0; j < arrayIdiomaValores.length; j++){
            if(arrayIdiomaValores[j].equals(idiomaBuscado)){
                textoIdioma = arrayIdioma[j];
            }
        }
        return textoIdioma;
    }

    /**
     * The title states the current case, and the summary tells what tapping will switch to.
     */
    public void configurarMayusculasMinusculas(Preference preference){
        if(isMayusculas()){
            preference.setTitle(context.getString(R.string.TextosEnMayusculas));
            preference.setSummary(context.getString(R.string.PulsaParaQueLosTextosDelCuentoSalganEnMinusculas));
        }
        else{
            preference.setTitle(context.getString(R.string.TextosEnMinusculas));
            preference.setSummary(context.getString(R.string.PulsaParaQueLosTextosDelCuentoSalganEnMayusculas));
        }
    }

    /**
     * Flips the stored value, then refreshes the title and summary so they show the new state.
     */
    public void onClickMayusculasMinusculas(Preference preference){
        if(isMayusculas()){
            configuracionDAO.setConfiguracion("mayusculasMinusculas", "minusculas");
        }
        else{
            configuracionDAO.setConfiguracion("mayusculasMinusculas", "mayusculas");
        }
        configurarMayusculasMinusculas(preference);
    }

    public boolean isMayusculas(){

        Configuracion configuracion = configuracionDAO.getConfiguracion("mayusculasMinusculas");

        // Lower case is the default. A missing row or a null value is stored as "minusculas", and
        // only the exact value "mayusculas" returns true.
        boolean mayusculas = false;

        if(configuracion==null){
            configuracionDAO.addConfiguracion("mayusculasMinusculas","minusculas");
        }
        else{
            if(configuracion.getValor()==null){
                configuracionDAO.addConfiguracion("mayusculasMinusculas","minusculas");
            }
            else if(configuracion.getValor().equals("mayusculas")){
                mayusculas = true;
            }
        }

        return mayusculas;
    }

    public int getNumeroVisualizacionesInstrucciones(){
        return getValorInt(numeroVisualizacionesInstrucciones, "visualizacionesInstrucciones");
    }

    public void setNumeroVisualizacionesInstrucciones(int numero){

        configuracionDAO.setConfiguracion("visualizacionesInstrucciones", ""+numero);

    }

    public int getNumeroVisualizacionesMensajePuntuaciones(){
        return getValorInt(numeroVisualizacionesMensajePuntuaciones, "visualizacionesMensajePuntuaciones");
    }

    public void setNumeroVisualizacionesMensajePuntuaciones(int numero){
        configuracionDAO.setConfiguracion("visualizacionesMensajePuntuaciones", ""+numero);
    }

    /**
     * Reads the frame-load wait with a default of 6000 milliseconds.
     */
    public int getMilisegundosEsperaCargaFrame(){
        return getValorInt(milisegundosEsperaCargaFramePorDefecto, "milisegundos_espera_carga_frame");
    }

    /*
     * Esto es para filtrar la publicidad geograficamente
     * Este metodo indica si filtramos la publicidad por localización
     * */
    public boolean isPublicidadFiltrarPorLocation(){
        //En este caso devolver true si se quiere filtrar por localizacion
        return getValorBoolean(1, "publicidad_filtrar_por_location");
    }

    /**
     * The default is 0, so the families flag starts off, unlike the location filter, whose default
     * is 1.
     */
    public boolean isPublicidadDesignedForFamilies(){
        //En este caso devolver true si se quiere filtrar para familias
        return getValorBoolean(0, "designed_for_families");
    }

    /**
     * Offers three pass thresholds of 60, 80 and 90 percent, preselects the stored or default one,
     * and saves the raw choice. A value outside those three leaves no entry selected, but the
     * summary still shows the number.
     */
    public void configurarTantoPorCientoDePreguntasAacertarParaAprobar(final ListPreference listPreference){
        listPreference.setTitle(context.getString(R.string.NivelDeDificultad));
        //Creamos un array para mostrar en la selección
        listPreference.setDialogTitle(context.getString(R.string.EligeElTantoPorCientoDePreguntasAacertarParaAprobar)+" :");
        final CharSequence [] lista = {"Fácil  (60 % preguntas a acertar)", "Media  (80 % preguntas a acertar)", "Dificil  (90 % preguntas a acertar)"};
        final CharSequence [] valores = {"60", "80", "90"};
        listPreference.setEntries(lista);
        listPreference.setEntryValues(valores);

        int tantoXciento = getTantoPorCientoDePreguntasAacertarParaAprobarPorDefecto();
        // The bound 3 matches the length of both arrays, so adding a level means changing this
        // bound too.
        for(int i=0; i < 3; i++){
            if(valores[i].equals(""+tantoXciento))listPreference.setValueIndex(i);
        }

        listPreference.setSummary(Html.fromHtml(context.getString(R.string.EligeElTantoPorCientoDePreguntasAacertarParaAprobar)+" ("+context.getString(R.string.Actualmente)+" "+tantoXciento+")"));

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                String cuantas = (String) newValue;
                listPreference.setValue(cuantas);

                CharSequence textoTanto = cuantas;

                listPreference.setSummary(context.getString(R.string.EligeElTantoPorCientoDePreguntasAacertarParaAprobar)+" ("+context.getString(R.string.Actualmente)+" "+textoTanto+")");

                // The choice is stored as its string value, for example "80", which getValorInt
                // reads back the next time the screen is set up.
                configuracionDAO.setConfiguracion("tanto_por_ciento_de_preguntas_acertar_aprobar", cuantas);
                return true;
            }
        });

    }

    public int getTantoPorCientoDePreguntasAacertarParaAprobarPorDefecto(){

        return getValorInt(parametrosApp.getTantoPorCientoDePreguntasAacertarParaAprobarPorDefecto(), "tanto_por_ciento_de_preguntas_acertar_aprobar");

    }


    public boolean cambiarVistaFichasFlotantes(){

        // Toggles between the two view values and returns the new state: true means
        // "vista_tema_a_tema" is now stored.
        boolean vistaTemaAtema = isVistaFichasFlotantesTemaAtema();
        if(vistaTemaAtema){
            configuracionDAO.setConfiguracion("Configuracion_vistaFichasFlotantes", "vista_grupo_de_tema");
        }
        else{
            configuracionDAO.setConfiguracion("Configuracion_vistaFichasFlotantes", "vista_tema_a_tema");
        }

        return !vistaTemaAtema;
    }

    public boolean isVistaFichasFlotantesTemaAtema(){

        Configuracion configuracion = configuracionDAO.getConfiguracion("Configuracion_vistaFichasFlotantes");

        // The topic-by-topic view is the default. A missing row or a null value is stored as
        // "vista_tema_a_tema", and any other value means the grouped view.
        boolean vistasTemaAtema = true;

        if(configuracion==null){
            configuracionDAO.addConfiguracion("Configuracion_vistaFichasFlotantes","vista_tema_a_tema");
        }
        else{
            if(configuracion.getValor()==null){
                configuracionDAO.addConfiguracion("Configuracion_vistaFichasFlotantes","vista_tema_a_tema");
            }
            else if(!configuracion.getValor().equals("vista_tema_a_tema")){
                vistasTemaAtema = false;
            }
        }

        return vistasTemaAtema;
    }
}
