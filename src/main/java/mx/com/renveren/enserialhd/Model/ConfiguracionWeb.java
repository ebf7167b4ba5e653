/*
 * Holds the remote configuration that Gson reads from the server. It covers advertising values,
 * one int per weekday, a notification total, a nested MiPublicidad object, the published store
 * version name and build number, and desactivar_opciones. All of these are ints rather than
 * booleans, apart from the nested object and the version string, so callers read any on or off
 * meaning from the number. Every field has only a getter, so an instance does not change once it
 * is built.
 */
package mx.com.renveren.enserialhd.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfiguracionWeb {
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("mostrar_publicidad")
    @Expose
    int mostrar_publicidad;
    @SerializedName("numero_click_publicidad")
    @Expose
    int numero_click_publicidad;
    @SerializedName("lunes")
    @Expose
    int lunes;
    @SerializedName("martes")
    @Expose
    int martes;
    @SerializedName("miercoles")
    @Expose
    int miercoles;
    @SerializedName("jueves")
    @Expose
    int jueves;
    @SerializedName("viernes")
    @Expose
    int viernes;
    @SerializedName("sabado")
    @Expose
    int sabado;
    @SerializedName("domingo")
    @Expose
    int domingo;
    @SerializedName("total_notificacion")
    @Expose
    int total_notificacion;
    /**
     * The field has the same name as its type; inside this class, the bare name MiPublicidad in an
     * expression refers to the field, while declarations still use it as the type.
     */
    @SerializedName("MiPublicidad")
    @Expose
    MiPublicidad MiPublicidad;
    @SerializedName("version_enserial_playstore")
    @Expose
    String version_enserial_playstore;
    /**
     * The build is an int while the store version is a string, so builds compare numerically: 12
     * is greater than 9, whereas comparing the strings "12" and "9" would give the opposite order.
     */
    @SerializedName("version_enserial_build")
    @Expose
    int version_enserial_build;
    @SerializedName("desactivar_opciones")
    @Expose
    int desactivar_opciones;

    /**
     * Gson does not call this constructor, because no no-argument one exists; it allocates the
     * object and writes the fields directly.
     */
    public ConfiguracionWeb(int id, int mostrar_publicidad, int numero_click_publicidad,
                            int lunes, int martes, int miercoles, int jueves, int viernes,
                            int sabado, int domingo, int total_notificacion, MiPublicidad MiPublicidad,
                            String version_enserial_playstore, int version_enserial_build, int desactivar_opciones) {
        this.id = id;
        this.mostrar_publicidad = mostrar_publicidad;
        this.numero_click_publicidad = numero_click_publicidad;
        this.lunes = lunes;
        this.martes = martes;
        this.miercoles = miercoles;
        this.jueves = jueves;
        this.viernes = viernes;
        this.sabado = sabado;
        this.domingo = domingo;
        this.total_notificacion = total_notificacion;
        this.MiPublicidad = MiPublicidad;
        this.version_enserial_playstore = version_enserial_playstore;
        this.version_enserial_build = version_enserial_build;
        this.desactivar_opciones = desactivar_opciones;
    }

    public int getId() {
        return id;
    }

    public int getMostrar_publicidad() {
        return mostrar_publicidad;
    }

    public int getNumero_click_publicidad() {
        return numero_click_publicidad;
    }

    public int getLunes() {
        return lunes;
    }

    public int getMartes() {
        return martes;
    }

    public int getMiercoles() {
        return miercoles;
    }

    public int getJueves() {
        return jueves;
    }

    public int getViernes() {
        return viernes;
    }

    public int getSabado() {
        return sabado;
    }

    public int getDomingo() {
        return domingo;
    }

    public int getTotal_notificacion() {
        return total_notificacion;
    }

    public MiPublicidad getMiPublicidad() {
        return MiPublicidad;
    }

    public String getVersion_enserial_playstore() {
        return version_enserial_playstore;
    }

    public int getVersion_enserial_build() {
        return version_enserial_build;
    }

    public int getDesactivar_opciones() {
        return desactivar_opciones;
    }
}
