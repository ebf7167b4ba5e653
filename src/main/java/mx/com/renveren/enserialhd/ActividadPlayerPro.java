/*
 * Shows a video full screen in a ProWebView, loading the URL passed in the launching intent's
 * "video" extra. onCreate sets the window flags, forces landscape unless the stored configuration
 * forbids it, and reads the extras. It marks the link when "identificador" is 2 or the part after
 * "//" starts with "drive", and builds an iframe page from it. onStart prepares an interstitial
 * ad, and onDestroy tries to show it as the activity is torn down.
 */
package mx.com.renveren.enserialhd;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.Configuracion;

import vcm.github.webkit.proview.ProWebView;

public class ActividadPlayerPro extends AppCompatActivity {

    String TAG = "==>ActividadPlayerPro<==";
    private ProWebView webView;
    private int position = 0;
    /**
     * True when the intent's "identificador" is 2 or the link's host part starts with "drive"; it
     * selects the shorter iframe markup below.
     */
    Boolean videoMega = false;
    String titulo = "";
    String descripcion = "";
    String imagen = "";
    List<String> urlPosible = new ArrayList<>();
    String video = "";
    String frameVideo = "";
    String iframe = "";
    /**
     * A new instance is created and loaded in every onStart, and onDestroy shows whichever
     * instance is current at that point.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set only in onCreate, when the text after the first "//" begins with "drive".
     */
    Boolean urlDrive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below; Android throws if content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        urlPosible.add("r0");
        urlPosible.add("r1");
        urlPosible.add("r2");
        urlPosible.add("r3");
        urlPosible.add("r4");
        urlPosible.add("r5");
        urlPosible.add("r6");
        urlPosible.add("r7");
        urlPosible.add("r8");
        urlPosible.add("r9");
        setContentView(R.layout.actividad_player_pro);
        Configuracion configuracion = Sesion.buscar_configuracion(ActividadPlayerPro.this);
        // Landscape is forced only when a configuration exists and its bloquear_rotacion is null
        // or false; with no configuration stored, the system keeps choosing the orientation.
        if (configuracion != null
                && (configuracion.getBloquear_rotacion() == null || !configuracion.getBloquear_rotacion())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        webView = findViewById(R.id.webview);
        webView.setActivity(ActividadPlayerPro.this);
        video = "<iframe src=\"https://mega.nz/embed#!CqwglQQI!TZ_nXxUgzd_4Omr2qhGcsgiqbnoU3qSXp7M4ER6A9SM\" width=\"640\" height=\"360\" frameborder=\"0\" allowfullscreen></iframe>";
        if(getIntent().getExtras() != null){
            try {
                video = getIntent().getExtras().getString("video");

                // A missing "identificador" key reads as 0, so only an explicit value of 2 marks
                // the video this way.
                videoMega = (getIntent().getExtras().getInt("identificador") != 0) && (getIntent().getExtras().getInt("identificador") == 2);
                Log.d("develop","identificador: "+getIntent().getExtras().getInt("identificador"));
            } catch (Exception e) {
                // A failure while reading the extras is logged and reported through
                // Global.mandarError, and onCreate carries on with whatever values were set up to
                // that point.
                Log.e("error",String.valueOf(e));
                Global.mandarError(e);
            }
        }

        // The limit of 2 cuts only at the first "//": "a:b//c//d" gives "a:b" and "c//d", so
        // partes[1] is everything after the scheme.
        String [] partes = video.split("//", 2);
        Log.d("develop","====>TIPO<====");
        Log.d("develop",partes[0]);
        Log.d("develop",partes[1]);
        Log.d("urlDrive",""+urlDrive);
        if(partes[1].startsWith("drive")){
            urlDrive = true;
            videoMega = true;
        }
        Log.d("urlDrive",""+urlDrive);
        // The default markup adds mozallowfullscreen; when videoMega is set it is replaced below
        // by a plainer iframe.
        iframe = "<iframe " +
                "src=\" " + video + "\" " +
                "width=\"640\" " +
                "height=\"360\" " +
                "frameborder=\"0\" " +
                "allowfullscreen=\"allowfullscreen\" " +
                "mozallowfullscreen=\"mozallowfullscreen\" " +
                "></iframe>";
        if (videoMega) {
            Log.w("VIDEO=>",video);
            iframe = "<iframe src=\"" + video + "\" width=\"640\" height=\"360\" frameborder=\"0\" allowfullscreen></iframe>";
            Log.w("develop",iframe);
        }

        // The CSS removes body margins and scrollbars and stretches the iframe absolutely over the
        // whole viewport.
        frameVideo = "<html><style type=\"text/css\">\n" +
                "body {\n" +
                "   margin: 0;\n" +
                "   overflow: hidden;\n" +
                "}\n" +
                "iframe {\n" +
                "    position:absolute;\n" +
                "    left: 0px;\n" +
                "    width: 100%;\n" +
                "    top: 0px;\n" +
                "    height: 100%;\n" +
                "}\n" +
                "</style><body>" + iframe +
                "</body>" +
                "</html>";
        String html=frameVideo;
        Log.w("html",html);
        webView.loadUrl(video);
    }

    /**
     * Hides the navigation and status bars through the decor view's system UI flags, then sets the
     * activity's layout again.
     */
    public void ocultar_botones() {
        View decorView = getWindow().getDecorView();
        Log.d(TAG, "====>PLAYER PRO<====");
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.actividad_player_pro);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is attached after loadAd has been called, and its callbacks only write to
        // the log.
        mInterstitialAd = new InterstitialAd(ActividadPlayerPro.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.key_admob_completo));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.w("develop","on load add");
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                Log.e("develop","on fail load add");
            }

            @Override
            public void onAdOpened()
            {
                Log.w("develop","on show add");
            }

            @Override
            public void onAdLeftApplication()
            {
                Log.w("develop","on left add");
            }

            @Override
            public void onAdClosed()
            {
                Log.w("develop","on close add");
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.w("develop", "onDestroy");
        // show() is wrapped so that any exception goes to Global.mandarError, and super.onDestroy
        // still runs afterwards.
        try {
            mInterstitialAd.show();
        }catch (Exception e){
            Global.mandarError(e);
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        Log.w("develop","onBackPress");
        super.onBackPressed();
    }
}
