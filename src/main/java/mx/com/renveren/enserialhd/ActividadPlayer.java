/*
 * Opens a URL full screen in a WebView with JavaScript on. onCreate fills the webView and video
 * fields before it calls crearWebViewClient, because a subclass such as ActividadPlayerAdblock
 * reads both fields when it builds its client. The client is then set before loadUrl, so even the
 * first page goes through it.
 */
package mx.com.renveren.enserialhd;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.Configuracion;

/**
 * The plain web player (Constantes.PLAYER_NORMAL): full screen, loads the "video" extra in a
 * WebView with JavaScript on.
 */
public class ActividadPlayer extends AppCompatActivity {

    protected WebView webView;
    protected String video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actividad_player);
        Configuracion configuracion = Sesion.buscar_configuracion(this);
        // This is the same rule as the playlist player: landscape only when a configuration exists
        // and rotation is not locked to true.
        if (configuracion != null
                && (configuracion.getBloquear_rotacion() == null || !configuracion.getBloquear_rotacion())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        try {
            // If the intent has no extras, this throws on null, the catch logs it, and the WebView
            // stays blank.
            video = getIntent().getExtras().getString("video");
            // The client is set before loadUrl so the first navigation is already handled by it.
            webView.setWebViewClient(crearWebViewClient());
            webView.loadUrl(video);
        } catch (Exception e) {
            Global.mandarError(e);
        }
    }

    /**
     * Keeps every page inside the player.
     */
    protected WebViewClient crearWebViewClient() {
        return new WebViewClient();
    }
}
