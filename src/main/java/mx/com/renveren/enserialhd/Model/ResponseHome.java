/*
 * Groups the four Serie lists returned for the home screen, each read by Gson from its own JSON
 * key.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseHome {

    @Expose
    @SerializedName("lista_mas_vistos")
    List<Serie> lista_mas_vistos;
    @Expose
    @SerializedName("lista_ultimos")
    List<Serie> lista_ultimos;
    @Expose
    @SerializedName("lista_animes")
    List<Serie> lista_animes;
    @Expose
    @SerializedName("lista_clasicos")
    List<Serie> lista_clasicos;

    /**
     * Parameter order differs from field order: the first argument is lista_ultimos, not
     * lista_mas_vistos, so positional calls must follow this signature. A key absent from the JSON
     * leaves its list null.
     */
    public ResponseHome(List<Serie> lista_ultimos, List<Serie> lista_mas_vistos, List<Serie> lista_animes, List<Serie> lista_clasicos) {
        this.lista_ultimos = lista_ultimos;
        this.lista_mas_vistos = lista_mas_vistos;
        this.lista_animes = lista_animes;
        this.lista_clasicos = lista_clasicos;
    }

    public List<Serie> getLista_ultimos() {
        return lista_ultimos;
    }

    public List<Serie> getLista_mas_vistos() {
        return lista_mas_vistos;
    }

    public List<Serie> getLista_animes() {
        return lista_animes;
    }

    public List<Serie> getLista_clasicos() {
        return lista_clasicos;
    }
}
