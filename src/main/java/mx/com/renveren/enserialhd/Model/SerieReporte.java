/*
 * Holds a report about one chapter: ids that locate it by series, season and chapter, plus free
 * text and the app version. Gson reads and writes the private fields directly through their
 * @SerializedName keys. The setters let a caller fill a report field by field before it is
 * serialized.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SerieReporte {

    /**
     * All ids are primitive int, so keys missing from JSON read as 0, and serializing always
     * writes them even when unset. Null strings, in contrast, are left out under Gson's default
     * settings.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("serie_id")
    private int serie_id;
    @Expose
    @SerializedName("temporada_id")
    private int temporada_id;
    @Expose
    @SerializedName("capitulo_id")
    private int capitulo_id;
    @Expose
    @SerializedName("observacion")
    private String observacion;
    @Expose
    @SerializedName("version_app")
    private String version_app;
    @Expose
    @SerializedName("mas_info")
    private String mas_info;

    /**
     * Takes every field in declaration order. id, serie_id, temporada_id and capitulo_id are four
     * adjacent ints, so the compiler cannot catch them being swapped.
     */
    public SerieReporte(int id, int serie_id, int temporada_id, int capitulo_id, String observacion, String version_app, String mas_info) {
        this.id = id;
        this.serie_id = serie_id;
        this.temporada_id = temporada_id;
        this.capitulo_id = capitulo_id;
        this.observacion = observacion;
        this.version_app = version_app;
        this.mas_info = mas_info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSerie_id() {
        return serie_id;
    }

    public void setSerie_id(int serie_id) {
        this.serie_id = serie_id;
    }

    public int getTemporada_id() {
        return temporada_id;
    }

    public void setTemporada_id(int temporada_id) {
        this.temporada_id = temporada_id;
    }

    public int getCapitulo_id() {
        return capitulo_id;
    }

    public void setCapitulo_id(int capitulo_id) {
        this.capitulo_id = capitulo_id;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getVersion_app() {
        return version_app;
    }

    public void setVersion_app(String version_app) {
        this.version_app = version_app;
    }

    public String getMas_info() {
        return mas_info;
    }

    public void setMas_info(String mas_info) {
        this.mas_info = mas_info;
    }
}
