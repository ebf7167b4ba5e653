/*
 * Holds the cast record (fecha, puntos, activo) and moves it to and from org.json objects through
 * Gson, so the field names become the JSON keys in both directions.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cast points kept in SharedPreferences: each cast spends one point.
 */
public class InfoCast {

    String fecha;
    int puntos;
    boolean activo;

    public InfoCast(String fecha, int puntos, boolean activo) {
        this.fecha = fecha;
        this.puntos = puntos;
        this.activo = activo;
    }

    public int getPuntos() {
        return puntos;
    }

    public void setPuntos(int puntos) {
        this.puntos = puntos;
    }

    /**
     * If Gson's output cannot be parsed back, the error is printed and an empty object is returned
     * instead of an exception.
     */
    public JSONObject generarJSON() {
        Gson gson = new Gson();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(gson.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public static InfoCast parsearJSON(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), InfoCast.class);
    }
}
