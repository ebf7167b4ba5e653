/*
 * A Gson and Serializable model whose id and nombre fields read the JSON keys of the same names,
 * so it can also be put into a Bundle or an Intent.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Category of the search screen; its id filters the search.
 */
public class Categoria implements Serializable {

    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("nombre")
    String nombre;

    public Categoria(int id, String nombre) {
        this.id = id;
        this.nombre = nombre;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
