/*
 * Holds one promotion as Gson reads it, where each @SerializedName gives the JSON key and @Expose
 * marks the field for a Gson set to take only exposed fields; being Serializable, the object can
 * be put in a Bundle or Intent extra, and its id has no getter.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The app's own promotion shown by DialogMiPub. cancelable 0 keeps the dialog open; maximizado 1 shows it full size.
 */
public class MiPublicidad implements Serializable {

    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("nombre")
    String nombre;
    @Expose
    @SerializedName("descripcion")
    String descripcion;
    @Expose
    @SerializedName("imagen")
    String imagen;
    @Expose
    @SerializedName("link")
    String link;
    @Expose
    @SerializedName("cancelable")
    int cancelable;
    @Expose
    @SerializedName("maximizado")
    int maximizado;

    public MiPublicidad(int id, String nombre, String descripcion, String imagen, String link, int cancelable, int maximizado) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.imagen = imagen;
        this.link = link;
        this.cancelable = cancelable;
        this.maximizado = maximizado;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public String getLink() {
        return link;
    }

    /**
     * Returned as the raw int from the JSON rather than a boolean, so a value other than 0 or 1
     * passes through unchanged.
     */
    public int getCancelable() {
        return cancelable;
    }

    public int getMaximizado() {
        return maximizado;
    }
}
