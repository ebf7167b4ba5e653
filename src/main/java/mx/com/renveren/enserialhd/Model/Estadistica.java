/*
 * Holds one statistic entry for a series as read from JSON by Gson: the entry id, the serie_id it
 * belongs to, an integer value, a name, and a date. The date is kept as the raw string the server
 * sent, so no date parsing happens here, and the object exposes only getters.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Estadistica {

    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("serie_id")
    @Expose
    int serie_id;
    @SerializedName("estadistica")
    @Expose
    int estadistica;
    @SerializedName("nombre")
    @Expose
    String nombre;
    @SerializedName("fecha_estadistica")
    @Expose
    String fecha_estadistica;

    public Estadistica(int id, int serie_id, int estadistica, String nombre, String fecha_estadistica) {
        this.id = id;
        this.serie_id = serie_id;
        this.estadistica = estadistica;
        this.nombre = nombre;
        this.fecha_estadistica = fecha_estadistica;
    }

    public int getId() {
        return id;
    }

    public int getSerie_id() {
        return serie_id;
    }

    public int getEstadistica() {
        return estadistica;
    }

    public String getNombre() {
        return nombre;
    }

    public String getFecha_estadistica() {
        return fecha_estadistica;
    }
}
