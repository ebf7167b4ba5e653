/*
 * Holds a list of integer ids and turns it into an org.json object and back by way of Gson text.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Historico {

    List<Integer> lista_capitulos;

    public Historico(List<Integer> lista_capitulos) {
        this.lista_capitulos = lista_capitulos;
    }

    public List<Integer> getLista_capitulos() {
        return lista_capitulos;
    }

    public void setLista_capitulos(List<Integer> lista_capitulos) {
        this.lista_capitulos = lista_capitulos;
    }

    /**
     * A plain Gson is used, so the field goes out under its Java name as {"lista_capitulos":[…]},
     * and a null list is left out, giving {}. If org.json rejects the text, the error is printed
     * and an empty object is returned.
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

    /**
     * Reverses generarJSON by handing the object's text to Gson.
     */
    public static Historico parsearJSON(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), Historico.class);
    }
}
