/*
 * Models one series with its cover data and its seasons. It is read by Gson from server JSON and
 * is Serializable, so the whole object can be passed between components. With the Gson built in
 * the Rest managers, only @Expose fields take part, and the setters let callers change a loaded
 * copy.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Serie implements Serializable {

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
    @SerializedName("portada")
    String portada;
    @Expose
    @SerializedName("portada_url")
    String portada_url;
    @Expose
    @SerializedName("observacion")
    String observacion;
    /**
     * Read as an int, so a missing key leaves 0. It is returned by getActulizado and has no
     * setter.
     */
    @Expose
    @SerializedName("actualizado")
    int actualizado;
    /**
     * This JSON key is capitalized, "Temporadas", unlike the other keys, and serializing writes
     * the same key back. A missing key leaves the list null.
     */
    @Expose
    @SerializedName("Temporadas")
    List<Temporada> lista_temporadas;

    /**
     * Java serialization of a Serie with seasons also requires each Temporada in the list to be
     * Serializable.
     */
    public Serie(int id, String nombre, String descripcion, String portada, String portada_url, String observacion, int actualizado, List<Temporada> lista_temporadas) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.portada = portada;
        this.portada_url = portada_url;
        this.observacion = observacion;
        this.actualizado = actualizado;
        this.lista_temporadas = lista_temporadas;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getPortada() {
        return portada;
    }

    public void setPortada(String portada) {
        this.portada = portada;
    }

    public String getPortada_url() {
        return portada_url;
    }

    public void setPortada_url(String portada_url) {
        this.portada_url = portada_url;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public int getActulizado() {
        return actualizado;
    }

    public List<Temporada> getLista_temporadas() {
        return lista_temporadas;
    }

    /**
     * Stores the given reference itself, so later changes to that list show through this Serie.
     */
    public void setLista_temporadas(List<Temporada> lista_temporadas) {
        this.lista_temporadas = lista_temporadas;
    }
}
