/*
 * Describes one playback option for a video. Gson fills it from server JSON through the @Expose
 * and @SerializedName fields, and it is Serializable so it can be passed between components; it
 * offers only getters.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpcionVideo implements Serializable {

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
    @SerializedName("observacion")
    String observacion;
    @Expose
    @SerializedName("video")
    String video;
    /**
     * The JSON key icono_url lands in imagen. The constructor never sets this field, so it is
     * filled only by Gson and stays null on objects built by hand.
     */
    @Expose
    @SerializedName("icono_url")
    String imagen;
    /**
     * Primitive field, so a missing key leaves false here; a missing player key likewise leaves 0.
     */
    @Expose
    @SerializedName("permite_chromecast")
    boolean permite_chromecast;

    @Expose
    @SerializedName("player")
    int player;

    public OpcionVideo(int id, String nombre, String descripcion, String observacion, String video, boolean permite_chromecast, int player) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.observacion = observacion;
        this.video = video;
        this.permite_chromecast = permite_chromecast;
        this.player = player;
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

    public String getObservacion() {
        return observacion;
    }

    public String getVideo() {
        return video;
    }

    public String getImagen() {
        return imagen;
    }

    public boolean isPermite_chromecast() {
        return permite_chromecast;
    }

    public int getPlayer() {
        return player;
    }
}
