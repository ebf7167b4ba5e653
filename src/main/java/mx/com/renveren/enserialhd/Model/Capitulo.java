/*
 * Holds one episode as received from the server through Gson. It is Serializable so it can travel
 * inside a Bundle or Intent between screens. Apart from visto, the only mutable fields are video
 * and video_2, through their setters.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Capitulo implements Serializable {

    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("serie_id")
    @Expose
    int serie_id;
    @SerializedName("temporada_id")
    @Expose
    int temporada_id;
    @SerializedName("nombre")
    @Expose
    String nombre;
    @SerializedName("descripcion")
    @Expose
    String descripcion;
    @SerializedName("video")
    @Expose
    String video;
    @SerializedName("video_2")
    @Expose
    String video_2;
    @SerializedName("video_3")
    @Expose
    String video_3;
    @SerializedName("video_4")
    @Expose
    String video_4;
    @SerializedName("video_raw")
    @Expose
    String video_raw;
    @SerializedName("portada")
    @Expose
    String portada;
    @SerializedName("portada_url")
    @Expose
    String portada_url;
    /**
     * Java serialization of a Capitulo succeeds only if every OpcionVideo element in this list is
     * itself serializable.
     */
    @SerializedName("lista_opciones")
    @Expose
    List<OpcionVideo> lista_opciones;
    Boolean visto;

    /**
     * Gives Gson a no-argument constructor to use, leaving visto and every other reference field
     * null until set.
     */
    public Capitulo(){}

    public Capitulo(int id, int serie_id, int temporada_id, String nombre, String descripcion,
                    String video, String video_2, String video_3, String video_4, String video_raw,
                    String portada, String portada_url, List<OpcionVideo> lista_opciones, boolean visto) {
        this.id = id;
        this.serie_id = serie_id;
        this.temporada_id = temporada_id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.video = video;
        this.video_2 = video_2;
        this.video_3 = video_3;
        this.video_4 = video_4;
        this.video_raw = video_raw;
        this.portada = portada;
        this.portada_url = portada_url;
        this.lista_opciones = lista_opciones;
        // The constructor takes a primitive boolean, so objects built here never have a null
        // visto.
        this.visto=visto;
    }

    public int getId() {
        return id;
    }

    public int getSerie_id() {
        return serie_id;
    }

    public int getTemporada_id() {
        return temporada_id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_2() {
        return video_2;
    }

    public String getVideo_3() {
        return video_3;
    }

    public String getVideo_4() {
        return video_4;
    }

    public String getVideo_raw() {
        return video_raw;
    }

    public String getPortada() {
        return portada;
    }

    public String getPortada_url() {
        return portada_url;
    }

    public Boolean getVisto() {
        return visto;
    }
    public void setVisto(Boolean visto) {
        this.visto = visto;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_2(String video_2) {
        this.video_2 = video_2;
    }

    public List<OpcionVideo> getLista_opciones() {
        return lista_opciones;
    }
}
