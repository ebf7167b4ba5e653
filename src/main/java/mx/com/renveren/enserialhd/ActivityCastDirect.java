/*
 * Casts a video to the Cast session that is already connected. onCreate reads the "video_1",
 * "titulo", "descripcion" and "imagen" extras and keeps the first double-quoted piece that
 * contains "https". It then starts WebScrapBackgroundTask, which calls resolverVideo off the main
 * thread to get a media URL. onPostExecute shows a toast and finishes when nothing is found. A
 * feurl link is loaded into the WebView, whose client spots the page's POST to "/api/source/",
 * sends the same request through ApiManagerCustom and casts the file in the reply. Every other
 * link goes straight to loadMedia, which spends one stored cast point, loads the media on the
 * session's RemoteMediaClient and finishes the activity. The background task and the network
 * callback both write videoDecrypt.
 */
package mx.com.renveren.enserialhd;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Extras.UnescapeJavaString;
import mx.com.renveren.enserialhd.Model.DataFembed;
import mx.com.renveren.enserialhd.Model.InfoCast;
import mx.com.renveren.enserialhd.Rest.ApiManagerCustom;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseJson;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ActivityCastDirect extends AppCompatActivity {
    static final String TAG = "====>ActivityCastDirect";
    String titulo = "";
    String descripcion = "";
    String imagen = "";
    public CastContext mCastContext;
    /**
     * A single metadata object serves the whole activity; each loadMedia call overwrites its title
     * and subtitle and appends one more image.
     */
    public MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
    /**
     * Read once in onCreate, so loadMedia uses the session that was current when the activity was
     * created.
     */
    public CastSession mCastSession;
    public SessionManager mSessionManager;
    String video = "";
    /**
     * First set by the background task, then overwritten by the /api/source/ reply for feurl
     * links; whatever value it holds last is the URL that gets cast.
     */
    String videoDecrypt = "";
    private WebView webView;

    /**
     * Cleared before each successful /api/source/ reply is parsed, so repeated replies do not pile
     * up.
     */
    private List<DataFembed> lista_data_fembed = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cast_direct);

        webView = findViewById(R.id.webview);
        // The feurl player page runs scripts, and its POST to "/api/source/" is what
        // shouldInterceptRequest waits for.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("/api/source/") && !url.contains(url)) {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from following a navigation on its own.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d(TAG, "===>onLoadResource");
                if (url.startsWith("https://")) {
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.d(TAG, "===>shouldInterceptRequest");
                Log.d(TAG, "METHOD: " + request.getMethod());
                Log.d(TAG, "URL: " + request.getUrl());
                try {
                    // Android calls this off the UI thread. The WebView's own request still goes
                    // out, because the super call returns null; the app only sends a parallel
                    // copy.
                    if (request.getMethod().equals("POST")) {
                        if (request.getUrl().toString().contains("/api/source/")) {
                            // The intercepted URL plus a trailing "/" is passed to
                            // ApiManagerCustom as its base, and the fembed().response() call is
                            // queued asynchronously.
                            ApiManagerCustom.getInstance(getApplicationContext(),
                                            request.getUrl().toString() + "/")
                                    .fembed().response().enqueue(new MyCallBack<ResponseJson, JsonElement>() {
                                @Override
                                protected void onSuccess(JsonElement data, String fecha) {
                                    super.onSuccess(data, fecha);
                                    try {
                                        JsonObject json = data.getAsJsonObject();
                                        int conteo = json.has("conteo") ? json.get("conteo").getAsInt() : 0;
                                        lista_data_fembed.clear();
                                        // A reply without "data" gives an empty array, so the loop
                                        // is skipped and videoDecrypt keeps the feurl URL it
                                        // already held, which is then what gets cast.
                                        JsonArray array = json.has("data") ? json.get("data").getAsJsonArray() : new JsonArray();
                                        for (JsonElement elemento :
                                                array) {
                                            JsonObject jsonElemento = elemento.getAsJsonObject();
                                            lista_data_fembed.add(new DataFembed(
                                                    jsonElemento.get("file").getAsString(),
                                                    jsonElemento.get("label").getAsString(),
                                                    jsonElemento.get("type").getAsString()));
                                            // Each entry overwrites the previous one, so the last
                                            // entry in "data" is cast; with three files listed,
                                            // the third is the one sent.
                                            videoDecrypt = jsonElemento.get("file").getAsString();
                                        }
                                        // Cast the file the answer names, once it has arrived.
                                        Log.d(TAG, "videoDecrypt: " + videoDecrypt);
                                        loadMedia(videoDecrypt, titulo, descripcion, imagen);
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                protected void onError(ErrorResponse error) {
                                    error.printStackTrace();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, request);
            }

        });
        // The shared CastContext is fetched on the UI thread, and the session that is current at
        // this moment is kept for loadMedia.
        mCastContext = CastContext.getSharedInstance(this);
        mSessionManager = mCastContext.getSessionManager();
        mCastSession = mSessionManager.getCurrentCastSession();
        if (getIntent().getExtras() != null) {
            try {
                video = getIntent().getExtras().getString("video_1");
                titulo = getIntent().getExtras().getString("titulo");
                descripcion = getIntent().getExtras().getString("descripcion");
                imagen = getIntent().getExtras().getString("imagen");
                // Splitting markup on double quotes isolates the attribute values: `<iframe
                // src="U" width="640">` gives `<iframe src=`, `U`, ` width=`, `640` and `>`, and
                // the first piece that contains "https" becomes video.
                String[] parts = video.split("\"");
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].contains("https")) {
                        video = parts[i];
                        break;
                    }
                }
                // The scrape runs only when extras are present; without them nothing is resolved
                // and the activity stays open.
                new WebScrapBackgroundTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Spends one cast point, with a floor of zero: 3 becomes 2, and 0 stays 0 because -1 is
     * clamped. The result is saved back through Sesion.nuevaInfoCast before the media request is
     * sent.
     */
    private void actualizarPuntos() {
        InfoCast infoCast = Sesion.buscarInformacionCast(this);
        Integer puntos = infoCast.getPuntos() - 1;
        if (puntos < 0) {
            puntos = 0;
        }
        infoCast.setPuntos(puntos);
        Sesion.nuevaInfoCast(this, infoCast);
    }

    public void loadMedia(String video_url, String titulo, String descripcion, String imagen) {
        actualizarPuntos();
        Log.i(TAG, "====>loadMedia<====");
        Log.w(TAG, "video_url: " + video_url);
        Log.w(TAG, "titulo: " + titulo);
        Log.w(TAG, "descripcion: " + descripcion);
        Log.w(TAG, "imagen: " + imagen);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, titulo);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, descripcion);
        movieMetadata.addImage(new WebImage(Uri.parse(imagen)));
        // The stream is always declared as buffered video/mp4 of unknown length, whatever the
        // source host.
        MediaInfo mediaInfo = new MediaInfo.Builder(video_url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(movieMetadata)
                .setStreamDuration(MediaInfo.UNKNOWN_DURATION)
                .build();
        // send the request to load the movie with default play position = 0 and autoplay = true.
        RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        remoteMediaClient.load(mediaInfo, true);
        // RemoteMediaClient.load is asynchronous, and the activity finishes without waiting for
        // its result.
        this.finish();
    }

    /**
     * Turns a player page's URL into the URL of its media: the #video_source of a sendvid page, the
     * "play_url" of a blogger page; google storage, feurl and .mp4 links stay as they are. Gives
     * null for any other link. It reads the network, so call it off the main thread.
     */
    public static String resolverVideo(String urlVideo) throws IOException {
        String videoDecrypt = null;
        // The checks run in this order, so a URL that contains "sendvid" takes this branch even if
        // it also ends in ".mp4".
        if (urlVideo.contains("sendvid")) {
            Log.d(TAG, "iFrame: " + urlVideo);
            Log.d(TAG, "urlVideo: " + urlVideo);
            Document doc = Jsoup.connect(urlVideo).get();
            Log.d(TAG, doc.title());
            Elements elements = doc.select("#video_source");
            // If several #video_source elements exist, the src of the last one wins; if there are
            // none, the result stays null.
            for (Element element : elements) {
                Log.d(TAG, "URL Decript: " + element.attr("src"));
                videoDecrypt = element.attr("src");
            }
        } else if (urlVideo.contains("blogger")) {
            Log.d(TAG, "ES de tipo Blogger");
            Document doc = Jsoup.connect(urlVideo).get();
            Log.d(TAG, doc.title());
            Elements elements = doc.select("script");
            // Only the first script element is searched. With `"play_url":"X","k"`, the split
            // leaves `"X","k"`, substring(1) drops the opening quote, and the split on `",` below
            // keeps X, which is then unescaped.
            Element elemento = elements.get(0);
            String htmlScript = elemento.html();
            String[] parts_urlencod = htmlScript.split("\"play_url\":");
            if (parts_urlencod.length > 1) {
                String urlEncod = parts_urlencod[1].substring(1);
                Log.d(TAG, "urlEncod: " + urlEncod);
                String[] parts_decodeValue = urlEncod.split("\",");
                try {
                    String decodeValue = UnescapeJavaString.unescapeJavaString(parts_decodeValue[0]);
                    videoDecrypt = decodeValue;
                    Log.d(TAG, "decodeValue: " + parts_decodeValue[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (urlVideo.contains("googleapis") || urlVideo.contains("googleusercontent")) {
            videoDecrypt = urlVideo;
        } else if (urlVideo.contains("feurl")) {
            videoDecrypt = urlVideo;
        } else if (urlVideo.endsWith(".mp4")) {
            videoDecrypt = urlVideo;
        } else {
            Log.e(TAG, "El tipo no es valido");
        }
        return videoDecrypt;
    }

    /**
     * doInBackground does the network work, and onPostExecute runs on the UI thread and decides
     * between the error toast, the WebView route and loadMedia.
     */
    private class WebScrapBackgroundTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Log.d(TAG, "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.d(TAG, "doInBackground");

            try {
                Log.d(TAG, "video: " + video);
                if (!video.isEmpty()) {
                    String[] partsVideoUrl = video.split("https");
                    if (partsVideoUrl.length > 1) {
                        String[] parts = partsVideoUrl[1].split("\"");
                        String urlVideo = "https" + parts[0];
                        videoDecrypt = resolverVideo(urlVideo);
                    }
                }
                // An empty video is reported on the UI thread in onPostExecute
            } catch (IOException e) {
                // After an IOException from Jsoup, videoDecrypt keeps its earlier value, initially
                // "", which onPostExecute reports as not found.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e(TAG, "onPostExecute");
            // A null result, from an unrecognised host, or an empty one shows the toast and closes
            // the activity.
            if (videoDecrypt == null || videoDecrypt.isEmpty()) {
                Toasty.info(getApplicationContext(), "No se encontraró el capitulo para transmitir", Toast.LENGTH_LONG, true).show();
                ActivityCastDirect.this.finish();
            } else {
                // Loading the feurl page makes it issue its POST to "/api/source/"; the
                // interception above answers that, and it ends in loadMedia.
                if (videoDecrypt.contains("feurl")) {
                    Log.d(TAG, "==>Es del tipo fembed");
                    Log.d(TAG, "===>videoDecrypt: " + videoDecrypt);
                    webView.loadUrl(videoDecrypt);
                } else {
                    loadMedia(videoDecrypt, titulo, descripcion, imagen);
                }
            }
        }
    }
}
