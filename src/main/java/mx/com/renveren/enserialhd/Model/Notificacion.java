/*
 * Carries one notification as received from the server. Gson fills the @Expose fields from the
 * JSON keys named in each @SerializedName. Because it is Serializable, the whole object can be
 * passed between components. Besides the plain getters, it offers a parsed form of the creation
 * time.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mx.com.renveren.enserialhd.Extras.Fecha;

public class Notificacion implements Serializable {

    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("titulo")
    String titulo;
    @Expose
    @SerializedName("descripcion")
    String descripcion;
    @Expose
    @SerializedName("imagen")
    String imagen;
    @Expose
    @SerializedName("data")
    String data;
    @Expose
    @SerializedName("tipo")
    String tipo;
    @Expose
    @SerializedName("aplicaicon")
    String aplicaicon;
    /**
     * Boxed Integer, unlike id, so a missing or null key leaves null here instead of 0, and
     * callers must check before unboxing; temporada_id works the same way.
     */
    @Expose
    @SerializedName("serie_id")
    Integer serie_id;
    @Expose
    @SerializedName("temporada_id")
    Integer temporada_id;
    @Expose
    @SerializedName("created_at")
    String created_at;
    @Expose
    @SerializedName("link")
    String link;

    public Notificacion(int id, String titulo, String descripcion, String imagen, String data, String tipo, String aplicaicon, Integer serie_id, Integer temporada_id, String created_at, String link) {
        this.id = id;
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.imagen = imagen;
        this.data = data;
        this.tipo = tipo;
        this.aplicaicon = aplicaicon;
        this.serie_id = serie_id;
        this.temporada_id = temporada_id;
        this.created_at = created_at;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public String getData() {
        return data;
    }

    public String getTipo() {
        return tipo;
    }

    public String getAplicaicon() {
        return aplicaicon;
    }

    public Integer getSerie_id() {
        return serie_id;
    }

    public Integer getTemporada_id() {
        return temporada_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Hands the raw created_at text, null included, to Fecha.convertirUTC and returns whatever it
     * builds. Nothing is cached, so each call parses again.
     */
    public Fecha getFechaParseada() {
        return Fecha.convertirUTC(created_at);
    }

    public String getLink() {
        return link;
    }
}
