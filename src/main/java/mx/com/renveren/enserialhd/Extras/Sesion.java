/*
 * Keeps the app's local session state in Android SharedPreferences, through static helpers that
 * each read or write one value. Most values live in the "configuraciones" file reached through
 * preferences() and editor(). The Configuracion object lives in its own "shp_configuracion" file,
 * so clear() does not remove it. Objects are stored as JSON strings: Usuario through the Gson
 * instance from ApiManager, and Configuracion, Historico and InfoCast through their own
 * generarJSON and parsearJSON. Every write calls commit(), so it is written to storage before the
 * method returns.
 */
package mx.com.renveren.enserialhd.Extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Model.Configuracion;
import mx.com.renveren.enserialhd.Model.Historico;
import mx.com.renveren.enserialhd.Model.InfoCast;
import mx.com.renveren.enserialhd.Model.Usuario;
import mx.com.renveren.enserialhd.Rest.ApiManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta clase tiene los datos que se guardan localmente.
 */
public class Sesion {
    /**
     * SHP_CONFIGURACION names a separate preferences file, while SHP_HISTORICO and SHP_INFOCAST
     * are keys inside the "configuraciones" file.
     */
    final static String SHP_CONFIGURACION = "shp_configuracion";
    final static String SHP__JSON_CONFIGURACION = "shp_json_configuracion";
    final static String SHP_INFOCAST = "shp_infocast";
    final static String SHP_HISTORICO = "shp_historico";
    final static String SPACE_CONFIG = "configuraciones";

    /**
     * Only preferences() uses this mode; the configuration methods pass Context.MODE_PRIVATE
     * directly.
     */
    final static int DEF_MODE = Context.MODE_PRIVATE;

    public static SharedPreferences preferences(Context context)
    {
        // Every accessor that goes through preferences() uses the "configuraciones" file.
        return context.getSharedPreferences(SPACE_CONFIG, DEF_MODE);
    }

    /**
     * Each call opens a new editor, so every setter below commits its own single change.
     */
    public static SharedPreferences.Editor editor(Context context)
    {
        return preferences(context).edit();
    }

    public static String getToken(Context context)
    {
        String token = preferences(context).getString("token", "");
        // The prefix is added even when no token is stored, so the result is never empty.
        return "Bearer " + token;
    }

    public static String getFirebaseToken(Context context)
    {
        return preferences(context).getString("firebase_token", "");
    }

    public static void setToken(Context context, String s)
    {
        // commit() writes synchronously; its boolean result is ignored here and in the other
        // setters.
        editor(context).putString("token", s).commit();
    }

    public static void setFirebaseToken(Context context, String s)
    {
        editor(context).putString("firebase_token", s).commit();
    }

    /**
     * The user is serialized with the Gson instance held by the ApiManager singleton, and
     * obtenerUsuario reads it back with the same instance, so both sides share one Gson setup.
     */
    public static void asignarSesion(Context context, Usuario usuario)
    {
        Type tipoUsuario = new TypeToken<Usuario>(){}.getType();
        String jsonUsuario = ApiManager.getInstance(context, Global.FINAL_URL_SERVER).getGSON().toJson(usuario, tipoUsuario);
        SharedPreferences.Editor pref = editor(context);
        pref.putString("usuario", jsonUsuario);
        pref.commit();
    }

    public static Usuario obtenerUsuario(Context context)
    {
        String jsonUsuario = preferences(context).getString("usuario", "");
        // No user is stored before the first asignarSesion or after clear(), and then the method
        // returns null.
        if(jsonUsuario.isEmpty())
        {
            return null;
        }
        else
        {
            return ApiManager.getInstance(context, Global.FINAL_URL_SERVER).getGSON().fromJson(jsonUsuario, Usuario.class);
        }
    }

    /**
     * Wipes only the "configuraciones" file: token, user, counters, history and cast info. The
     * stored Configuracion survives.
     */
    public static void clear(Context context) {
        editor(context).clear().commit();
    }

    public static void setNotificaciones(Context context, int i) {
        editor(context).putInt("total_notificaciones", i).commit();
    }

    public static void aumentarNotificaciones(Context context) {
        // Starts from 0 when nothing is stored, so the first call saves 1.
        int valor = preferences(context).getInt("total_notificaciones", 0);
        valor++;
        editor(context).putInt("total_notificaciones", valor).commit();
    }

    public static int getNotificaciones(Context context) {
        return preferences(context).getInt("total_notificaciones", 0);
    }

    public static void setFechaNotificacion(Context context, long i) {
        editor(context).putLong("fecha_notificacion", i).commit();
    }

    public static boolean nueva_configuracion(Context context, Configuracion c) {
        // With a null configuration nothing is written and the previously stored one stays.
        if(c != null)
        {
            SharedPreferences shareConfiguracion = context.getSharedPreferences(SHP_CONFIGURACION, Context.MODE_PRIVATE);
            SharedPreferences.Editor pref = shareConfiguracion.edit();
            pref.putString(SHP__JSON_CONFIGURACION, c.generarJSON().toString());
            pref.commit();
            return true;
        }
        else
        {
            return false;
        }
    }

    public static Configuracion buscar_configuracion(Context context) {
        SharedPreferences shareConfiguracion = context.getSharedPreferences(SHP_CONFIGURACION, Context.MODE_PRIVATE);

        Configuracion configuracion = null;
        try {
            // Returns null when no configuration is stored or the JSON does not parse; parse
            // errors are reported through Global.mandarError.
            String resultadofinal = shareConfiguracion.getString(SHP__JSON_CONFIGURACION, "");
            if(resultadofinal != null)
            {
                if(!resultadofinal.isEmpty())
                {
                    JSONObject json = new JSONObject(resultadofinal);
                    configuracion = Configuracion.parsearJSON(json);
                }
            }
        } catch (JSONException e) {
            Global.mandarError(e);
            e.printStackTrace();
        }

        return configuracion;
    }

    public static int getClickPub(Context context)
    {
        return preferences(context).getInt("click_publicidad_1", 0);
    }

    public static boolean nuevoClickPub(Context context, int veces)
    {
        // Counts clicks from 1 to 1000 and then restarts, e.g. a stored 1000 becomes 1001, which
        // is reset to 1.
        int i = preferences(context).getInt("click_publicidad_1", 0) + 1;

        if(i > 1000)
        {
            //Reseteamos valor
            i = 1;
        }
        //Aumentar
        editor(context).putInt("click_publicidad_1", i).commit();

        Log.d("Sesion==>", "nuevo_click: " + i);
        Log.d("Sesion==>", "nuevo_click: " + i%7);
        // True every veces-th click, e.g. with veces 3 and 5 stored, i becomes 6 and 6 % 3 is 0. A
        // veces of 0 throws ArithmeticException.
        if(i % veces == 0)
            return true;

        return false;
    }

    public static Boolean getMiPub(Context context) {
        return preferences(context).getBoolean("mostrar_pub", false);
    }

    public static void setMiPub(Context context, Boolean b) {
        editor(context).putBoolean("mostrar_pub", b).commit();
    }

    //Cambiar servidor
    public static int getServer(Context context) {
        // Server 1 is used until setServer stores another value.
        return preferences(context).getInt("server", 1);
    }

    public static void setServer(Context context, int b) {
        editor(context).putInt("server", b).commit();
    }

    //Desactivar opciones
    public static Boolean getDesactivarOpciones(Context context) {
        return preferences(context).getBoolean("desactivar_opciones", false);
    }

    public static void setDesactivarOpciones(Context context, Boolean b) {
        editor(context).putBoolean("desactivar_opciones", b).commit();
    }

    //Pantalla de inicio
    public static int getPantallaInicio(Context context) {
        // The start screen defaults to Constantes.inicio_categorias.
        return preferences(context).getInt("pantalla_inicio", Constantes.inicio_categorias);
    }

    public static void setPantallaInicio(Context context, int b) {
        editor(context).putInt("pantalla_inicio", b).commit();
    }

    ////////////////////////////HISTORICO

    public static Historico buscarHistorico(Context context) {
        Log.d("SESION===>", "buscarHistorico");
        Historico h = null;
        try {
            // The history is a JSON string under the SHP_HISTORICO key; the result is null when it
            // is absent or fails to parse.
            String resultadofinal = preferences(context).getString(SHP_HISTORICO,null);
            Log.d("SESION===>", "" + resultadofinal);
            if(resultadofinal != null)
            {
                JSONObject json = new JSONObject(resultadofinal);
                h = Historico.parsearJSON(json);
            }
        } catch (JSONException e) {
            Global.mandarError(e);
            e.printStackTrace();
        }

        return h;
    }

    public static boolean nuevoHistorico(Context context, int id_capitulo) {
        Log.d("SESION===>", "nuevoHistorico");

        // An id of 0 is rejected with false and storage is not touched.
        if(id_capitulo != 0)
        {
            try {
                Historico history = buscarHistorico(context);
                // With no stored history, a new one holding only this chapter is created.
                if(history == null)
                {
                    List<Integer> lista = new ArrayList<>();
                    lista.add(id_capitulo);
                    history = new Historico(lista);
                }
                else
                {
                    // If the stored history has a null list, nothing is added and the history is
                    // saved back unchanged.
                    if(history.getLista_capitulos() != null)
                    {
                        boolean agregar = true;
                        for(int i = 0; i < history.getLista_capitulos().size() ; i++)
                        {
                            // si alguno es igual, no lo agregues
                            if(history.getLista_capitulos().get(i) == id_capitulo)
                                agregar = false;
                        }
                        Log.d("SESION===>", "agregar: " + agregar);
                        if(agregar)
                            history.getLista_capitulos().add(id_capitulo);
                    }
                }
                // Any exception while building or saving is reported and swallowed, so the method
                // still returns true.
                String json = history.generarJSON().toString();
                Log.d("SESION=N==>", json);
                editor(context).putString(SHP_HISTORICO, json).commit();
            } catch (Exception e) {
                Global.mandarError(e);
                e.printStackTrace();
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean eliminarHistorico(Context context, int id_capitulo) {
        Log.d("SESION===>", "nuevoHistorico");

        if(id_capitulo != 0)
        {
            try {
                Historico history = buscarHistorico(context);
                // With no stored history, an empty one is saved.
                if(history == null)
                {

                    List<Integer> lista = new ArrayList<>();
                    history = new Historico(lista);
                }
                else
                {
                    if(history.getLista_capitulos() != null)
                    {
                        for(int i = 0; i < history.getLista_capitulos().size() ; i++)
                        {
                            // si alguno es igual, lo elimina
                            if(history.getLista_capitulos().get(i) == id_capitulo)
                                history.getLista_capitulos().remove(i);
                        }
                    }
                }
                String json = history.generarJSON().toString();
                Log.d("SESION=N==>", json);
                editor(context).putString(SHP_HISTORICO, json).commit();
            } catch (Exception e) {
                Global.mandarError(e);
                e.printStackTrace();
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    ///////////////////////  INFORMACION DEL CHROMECAST   ///////////////////////////

    public static InfoCast buscarInformacionCast(Context context) {
        InfoCast h = null;
        try {
            // Unlike the other readers, parse errors here are only printed, not sent through
            // Global.mandarError.
            String resultadofinal = preferences(context).getString(SHP_INFOCAST,null);
            Log.d("SESION===>", "" + resultadofinal);
            if(resultadofinal != null)
            {
                JSONObject json = new JSONObject(resultadofinal);
                h = InfoCast.parsearJSON(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return h;
    }

    public static boolean nuevaInfoCast(Context context, InfoCast castInfo) {

        // A null InfoCast returns false and leaves the stored cast info unchanged.
        if(castInfo != null)
        {
            String json = castInfo.generarJSON().toString();
            editor(context).putString(SHP_INFOCAST, json).commit();
            return true;
        }

        return false;
    }
}
