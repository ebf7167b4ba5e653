/*
 * Holds one comment as the API returns it: the user's text, the reply with its image and link, a
 * type, a timestamp and the author. Each field maps through @SerializedName to the JSON key of the
 * same name. Being Serializable, it can be passed between screens in a Bundle or an Intent.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A user comment or fault report, with the answer (text and image) and a link it may carry.
 */
public class Comentario implements Serializable {

    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("comentario")
    String comentario;
    @Expose
    @SerializedName("respuesta")
    String respuesta;
    @Expose
    @SerializedName("imagen")
    String imagen;
    @Expose
    @SerializedName("link")
    String link;
    @Expose
    @SerializedName("tipo")
    String tipo;
    @Expose
    @SerializedName("version_app")
    String version_app;
    @Expose
    @SerializedName("info")
    String info;
    @Expose
    @SerializedName("created_at")
    String created_at;
    @Expose
    @SerializedName("usuario")
    String usuario;

    /**
     * All ten values are taken in field order with no checks, so any of the strings may be null.
     */
    public Comentario(int id, String comentario, String respuesta, String imagen, String link, String tipo, String version_app, String info, String created_at, String usuario) {
        this.id = id;
        this.comentario = comentario;
        this.respuesta = respuesta;
        this.imagen = imagen;
        this.link = link;
        this.tipo = tipo;
        this.version_app = version_app;
        this.info = info;
        this.created_at = created_at;
        this.usuario = usuario;
    }

    public String getComentario() {
        return comentario;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public String getImagen() {
        return imagen;
    }

    public String getLink() {
        return link;
    }

    public String getTipo() {
        return tipo;
    }

    public String getVersion_app() {
        return version_app;
    }

    public String getInfo() {
        return info;
    }

    /**
     * version_app and info are the only fields with setters. They can be filled on the device
     * after the object is built, while every other field stays as it was constructed or
     * deserialized.
     */
    public void setVersion_app(String version_app) {
        this.version_app = version_app;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
