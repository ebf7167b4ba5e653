/*
 * Hands a video to the active Chromecast session, either straight from the launching intent or by
 * loading the page in a WebView and casting the first matching resource it requests. onCreate
 * reads the intent extras and casts at once when revisar_posible accepts the link; otherwise it
 * loads the link and onLoadResource tests each https resource against host prefixes and URL
 * substrings. Every cast goes through loadMedia, which decrements the stored cast points, sends
 * the media to the receiver and closes the activity. Links containing "redirector" are first
 * opened by RedirectorBackgroundTask, which calls loadMedia from onPostExecute.
 */
package mx.com.renveren.enserialhd;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.images.WebImage;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.Configuracion;
import mx.com.renveren.enserialhd.Model.InfoCast;

public class ActividadCast extends AppCompatActivity {
    final String TAG = "==>ActividadCast";
    public CastContext mCastContext;
    public CastSession mCastSession;
    public SessionManager mSessionManager;
    String video = "";
    private int position = 0;
    List<String> urlPosible = new ArrayList<String>();
    private WebView webView;
    String titulo = "";
    String descripcion = "";
    String imagen = "";
    /**
     * A field rather than a local, so every loadMedia call adds its image and strings to the same
     * metadata object.
     */
    public MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
    Boolean videoMega = false;
    Boolean urlDrive = false;

    /**
     * Read only by the .mp4 branches of onLoadResource; loadMedia sets it.
     */
    Boolean yaAbrioExo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actividad_player);

        // mCastSession stays null when no session is connected, and loadMedia dereferences it, so
        // a session must already exist before this activity starts.
        mCastContext = CastContext.getSharedInstance(this);
        mSessionManager = mCastContext.getSessionManager();
        mCastSession = mSessionManager.getCurrentCastSession();

        Configuracion configuracion = Sesion.buscar_configuracion(ActividadCast.this);
        if (configuracion != null && configuracion.getBloquear_rotacion() != null && configuracion.getBloquear_rotacion()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Host prefixes of resources that can be sent directly to the Chromecast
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


        webView = findViewById(R.id.webview);
        String recibir_video = "";

        if (getIntent().getExtras() != null) {
            try {
                // Bundle.getInt returns 0 for a missing key, so this is true only when
                // "identificador" is exactly 2.
                videoMega = (getIntent().getExtras().getInt("identificador") != 0) && (getIntent().getExtras().getInt("identificador") == 2);
                recibir_video = getIntent().getExtras().getString("video_1");
                titulo = getIntent().getExtras().getString("titulo");
                descripcion = getIntent().getExtras().getString("descripcion");
                imagen = getIntent().getExtras().getString("imagen");
                // A null "video_1" makes revisar_posible throw here; the catch logs it and the
                // null is cleared below before the WebView path runs.
                if (revisar_posible(recibir_video)) {
                    loadMedia(recibir_video, titulo, descripcion, imagen);
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error: " + e.getMessage());
            }
        }

        // split below needs a non-null string; an empty link then yields one empty part that
        // matches no prefix.
        if (recibir_video == null) recibir_video = "";
        // A link without "//" gives a single part, which is then taken as the host part.
        String[] tipo = recibir_video.split("//", 2);

        Log.d(TAG, "====>TIPO<====");
        Log.d(TAG, tipo[0]);
        Log.d(TAG, tipo[tipo.length - 1]);
        if (tipo[tipo.length - 1].startsWith("drive")) {
            videoMega = true;
            urlDrive = true;
            Toasty.info(ActividadCast.this, "El video seleccionado no es compatible con el Chromecast", Toast.LENGTH_LONG).show();
        }


        // JavaScript, DOM storage and pop-up windows are enabled so the page can run the player
        // script that requests the media resources.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.w(TAG, "===>shouldOverrideUrlLoading<===");
                Log.w(TAG, "url: " + url);
                if (!url.contains(url)) {
                    view.loadUrl(url);
                }
                // Returning true keeps the WebView from following the link itself.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (url.startsWith("https://")) {
                    String cadena1 = url.substring(8);
                    String cadena2 = cadena1.substring(0, 2);

                    Log.w(TAG, "cadena1: " + cadena1);
                    Log.w(TAG, "cadena2: " + cadena2);
                    int p = urlPosible.indexOf(cadena2);
                    if (p != -1) {
                        Log.w(TAG, "====>ESTE ES EL QUE SIRVE PARA EL CAST<====");
                        Log.i(TAG, "url: " + url);
                        loadMedia(url, titulo, descripcion, imagen);
                    } else {
                        // Branches are tried in order and only the first match acts; these first
                        // two cast without checking yaAbrioExo.
                        if (url.contains("videos2")) {
                            Log.w(TAG, "====>ESTE ES EL QUE SIRVE PARA EL CAST<====");
                            Log.i(TAG, "url: " + url);
                            loadMedia(url, titulo, descripcion, imagen);
                        } else {
                            if (url.contains("redirector")) {
                                // The URL is passed through the field because the AsyncTask has no
                                // parameters.
                                fembedDecrypt = url;
                                new RedirectorBackgroundTask().execute();
                            } else {
                                if (!url.contains(".yandex") && url.endsWith(".mp4")) {
                                    if (!yaAbrioExo) {
                                        loadMedia(url, titulo, descripcion, imagen);
                                    }
                                } else {
                                    if (url.contains("tapecontent")) {
                                        if (url.contains(".mp4")) {
                                            if (!yaAbrioExo) {
                                                loadMedia(url, titulo, descripcion, imagen);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Log.w(TAG, "===>onLoadResource<===");
                Log.w(TAG, "host: " + host);
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                Log.w(TAG, "===>onReceivedLoginRequest<===");
                Log.w(TAG, "args: " + args);
                super.onReceivedLoginRequest(view, realm, account, args);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any resource whose certificate fails, so it never
                // reaches onLoadResource.
                handler.cancel();
            }
        });

        // Runs only when the direct cast above did not return.
        webView.loadUrl(recibir_video);

    }

    /**
     * Returns true when the link contains "googleusercontent" or "googleapis" anywhere, in which
     * case onCreate casts it without loading a page.
     */
    public Boolean revisar_posible(String video) {
        Boolean continuar = false;
        Log.d(TAG, "=====>revisar_posible");
        Log.d(TAG, "video: ");
        Log.d(TAG, video);
        if (video.indexOf("googleusercontent") != -1 || video.indexOf("googleapis") != -1) {
            continuar = true;
        }
        return continuar;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.w(TAG, "onBackPress");
        super.onBackPressed();
    }

    private void actualizarPuntos() {
        // Expects stored cast info to exist; a null result would throw on getPuntos.
        InfoCast infoCast = Sesion.buscarInformacionCast(ActividadCast.this);
        Integer puntos = infoCast.getPuntos();
        puntos--;
        // Clamps at zero: 0 becomes -1 and is reset to 0, so the stored count never goes negative.
        if (puntos < 0) {
            puntos = 0;
        }
        infoCast.setPuntos(puntos);
        Sesion.nuevaInfoCast(ActividadCast.this, infoCast);
    }

    public void loadMedia(String video_url, String titulo, String descripcion, String imagen_url) {
        // Set at the first cast, so the guarded .mp4 paths in onLoadResource cast only once.
        yaAbrioExo = true;
        actualizarPuntos();
        Log.i(TAG, "====>loadMedia<====");
        Log.w(TAG, "video_url: " + video_url);
        Log.w(TAG, "titulo: " + titulo);
        Log.w(TAG, "descripcion: " + descripcion);
        Log.w(TAG, "imagen: " + imagen_url);

        movieMetadata.putString(MediaMetadata.KEY_TITLE, titulo);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, descripcion);
        // Uri.parse needs a non-null image URL; a missing "imagen" extra would throw here.
        movieMetadata.addImage(new WebImage(Uri.parse(imagen_url)));

        // Every cast is sent as buffered "video/mp4" with unknown duration, whatever the resource
        // actually is.
        MediaInfo mediaInfo = new MediaInfo.Builder(video_url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(movieMetadata)
                .setStreamDuration(MediaInfo.UNKNOWN_DURATION)
                .build();

        // The true argument asks the receiver to start playback as soon as the media loads.
        mCastSession.getRemoteMediaClient().load(mediaInfo, true);

        // Closes this activity right after handing off, so later onLoadResource callbacks for this
        // page should not follow.
        finish();

    }

    /**
     * Written in onLoadResource before the task starts and read by the task on both its threads.
     */
    String fembedDecrypt;

    private class RedirectorBackgroundTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Opening the input stream makes the connection follow HTTP redirects, so the
                // later printed URLs show where it ended; nothing here writes that URL back to
                // fembedDecrypt.
                URLConnection connection = new URL(fembedDecrypt).openConnection();
                System.out.println("Orignal URL: " + connection.getURL());
                connection.connect();
                System.out.println("Connected URL: " + connection.getURL());
                InputStream input = connection.getInputStream();
                System.out.println("Redirected URL: " + connection.getURL());
                System.out.println("Redirected getPath: " + connection.getURL().getPath());
                input.close();
            } catch (IOException e) {
                // An IO failure is only printed; onPostExecute still runs with the same field
                // value.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e(TAG, "onPostExecute");
            // onPostExecute runs on the main thread, so loadMedia and finish are called from
            // there.
            if (fembedDecrypt != null && !fembedDecrypt.isEmpty()) {
                loadMedia(fembedDecrypt, titulo, descripcion, imagen);

            } else {
                // Reached only when the field is null or empty; the activity then closes without
                // casting.
                Toasty.info(getApplicationContext(), "No se encontraron capitulos para " +
                        "reproducir", Toast.LENGTH_LONG, true).show();
                finish();

            }
        }

    }
}
