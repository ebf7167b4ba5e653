/*
 * Holds the user's app settings and converts them to and from org.json objects through Gson, so
 * they can be stored and restored as JSON text. The fields have no annotations, so Gson uses their
 * names as keys, and the nested Usuario is written and read as a sub-object. All flags are Boolean
 * objects, so a key missing from stored JSON comes back as null rather than false.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuracion {
    Boolean notificacion;
    Boolean solo_wifi, bloquear_rotacion, usar_exoplayer, mostrar_publicidad_inicial;
    String nombre_usuario;
    Usuario usuario;

    public Configuracion(Boolean notificacion, Boolean solo_wifi, Boolean bloquear_rotacion, Boolean usar_exoplayer, Boolean mostrar_publicidad_inicial, String nombre_usuario, Usuario usuario) {
        this.notificacion = notificacion;
        this.solo_wifi = solo_wifi;
        this.bloquear_rotacion = bloquear_rotacion;
        this.usar_exoplayer = usar_exoplayer;
        this.mostrar_publicidad_inicial = mostrar_publicidad_inicial;
        this.nombre_usuario = nombre_usuario;
        this.usuario = usuario;
    }

    public Boolean getNotificacion() {
        return notificacion;
    }

    public void setNotificacion(Boolean notificacion) {
        this.notificacion = notificacion;
    }

    public Boolean getSolo_wifi() {
        return solo_wifi;
    }

    public void setSolo_wifi(Boolean solo_wifi) {
        this.solo_wifi = solo_wifi;
    }

    public String getNombre_usuario() {
        return nombre_usuario;
    }

    public void setNombre_usuario(String nombre_usuario) {
        this.nombre_usuario = nombre_usuario;
    }

    public Boolean getBloquear_rotacion() {
        return bloquear_rotacion;
    }

    public void setBloquear_rotacion(Boolean bloquear_rotacion) {
        this.bloquear_rotacion = bloquear_rotacion;
    }

    public Boolean getUsar_exoplayer() {
        return usar_exoplayer;
    }

    public void setUsar_exoplayer(Boolean usar_exoplayer) {
        this.usar_exoplayer = usar_exoplayer;
    }

    public Boolean getMostrar_publicidad_inicial() {
        return mostrar_publicidad_inicial;
    }

    public void setMostrar_publicidad_inicial(Boolean mostrar_publicidad_inicial) {
        this.mostrar_publicidad_inicial = mostrar_publicidad_inicial;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * Funcion para generar objeto JSON a partir del objeto
     */
    public JSONObject generarJSON(){
        // Goes through a JSON string: Gson writes the fields, then JSONObject parses that text.
        // Default Gson leaves null fields out of the output. If parsing fails, the error is
        // printed and an empty object is returned, so callers never receive null.
        Gson gson=new Gson();
        try {
            return new JSONObject(gson.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Función para parsear JSON
     */
    public static Configuracion parsearJSON(JSONObject jsonObject){
        // Inverse of generarJSON. Unknown keys are ignored and absent ones leave their fields
        // null; a null jsonObject throws on toString.
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), Configuracion.class);
    }
}
