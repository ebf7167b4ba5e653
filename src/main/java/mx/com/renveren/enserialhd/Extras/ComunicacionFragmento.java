/*
 * Callbacks that fragments use to tell their activity about errors, ad requests, navigation events
 * with optional Bundle arguments, and home changes.
 */
package mx.com.renveren.enserialhd.Extras;

import android.os.Bundle;

/**
 * Interface para comunicar Activity con Fragments
 * */
public interface ComunicacionFragmento {

    void mostrarMensajeError(String mensaje,boolean obligarLogin);
    void lanzarInterstitialAd();
    void desdeFragmentoArgs(String origenFragment, int id, Bundle args);
    void desdeFragmento(String origenFragment, int id);
    void cambiarHome(String home);

}
