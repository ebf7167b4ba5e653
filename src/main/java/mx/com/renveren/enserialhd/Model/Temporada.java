/*
 * Holds one season as Gson reads it from the API's JSON, each key given by @SerializedName; being
 * Serializable, it can travel in a Bundle or Intent extra.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Season of a series, as the API sends it.
 */
public class Temporada implements Serializable {

    @Expose
    @SerializedName("id")
    int id;
    /**
     * serie_id ties the season to its series but has no getter, so outside this class only the
     * season's id, name, description and cover URL are read.
     */
    @Expose
    @SerializedName("serie_id")
    int serie_id;
    @Expose
    @SerializedName("nombre")
    String nombre;
    @Expose
    @SerializedName("descripcion")
    String descripcion;
    @Expose
    @SerializedName("portada_url")
    String portada_url;

    public Temporada(int id, int serie_id, String nombre, String descripcion, String portada_url) {
        this.id = id;
        this.serie_id = serie_id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.portada_url = portada_url;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getPortada_url() {
        return portada_url;
    }
}
