/*
 * Holds app-wide constants: notification ids and keys, locales, fragment tags, API addresses,
 * network timeouts, and numeric codes for video sources, start screens and player types.
 */
package mx.com.renveren.enserialhd.Extras;

import java.util.Locale;

public class Constantes {

    //firebase
    public static final String TOPIC_GLOBAL = "global";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    /**
     * The two ids differ, so a notification posted under one doesn't replace one posted under the
     * other.
     */
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final int ACTIVIDAD_NOTIFICACION = 21;
    public static final String CARPETA_IMAGENES = "http://api-one.example/public/";
    public static final String SHARED_PREF="ah_firebase";
    public static final int DEFAULT_PAGINATION_COUNT=10;

    public static final Locale LOCALE_ESPANOL=new Locale("es","ES");
    /**
     * Locale lowercases the language code, so "EN" becomes "en".
     */
    public static final Locale LOCALE_INGLES=new Locale("EN","US");

    public static final String FRAGMENT_HOME_TAG="fragment_home";
    public static final String FRAGMENT_FAVORITO_TAG="fragment_favorito";
    public static final String FRAGMENT_FAVORITO_CHILD_TAG="fragment_favorito_child";
    public static final String FRAGMENT_BUSQUEDA_TAG="fragment_busqueda";
    public static final String FRAGMENT_DIRECTORIO_TAG="fragment_directorio";
    public static final String FRAGMENT_TEMPORADA_TAG="fragment_temporada";
    public static final String FRAGMENT_COMENTARIO_TAG="fragment_comentario";
    public static final String FRAGMENT_CONFIGURACION_TAG="fragment_configuracion";
    public static final String FRAGMENT_GRAFICA_TAG="fragment_grafica";

    static String local="http://10.0.0.6:14000/movil";

    /**
     * Mutable, unlike the other addresses. DialogServer copies server_host into
     * Global.FINAL_URL_SERVER for choice 1 and server_vps for choice 2.
     */
    public static String server_host="https://api-one.example/public/movil";
    public static String server_vps="https://api-two.example/movil";

    /**
     * Set from the non-final local when the class loads, so it is fixed at that point rather than
     * inlined as a compile-time constant.
     */
    public static final String ApiRest=local;

    /**
     * 1000*60 = 60000 ms (one minute), and the response timeout is 1000*60*4 = 240000 ms (four
     * minutes). Both are computed in int and widened to long.
     */
    public static final long TIMEOUT_CONEXION_MS = 1000*60;
    public static final long TIMEOUT_RESPUESTA_MS = 1000*60*4;

    public static int version_bd=4;
    public static int OPCION_VIDEO_SENDVID=1;
    public static int OPCION_VIDEO_BLOGSPOT=2;
    public static int OPCION_VIDEO_GOOGLE=3;

    public static int inicio_categorias=0;
    public static int inicio_todos=1;

    //para el reproductor
    public static int PLAYER_PRO=0;
    public static int PLAYER_ADBLOCK=1;
    public static int PLAYER_LISTA_REPRODUCCION=2;
    public static int PLAYER_NORMAL=3;

}
