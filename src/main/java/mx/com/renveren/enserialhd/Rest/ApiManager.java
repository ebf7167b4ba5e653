/*
 * Builds the Retrofit client for the main server API and hands out service proxies for its
 * endpoints, each created on first use. The constructor sets up an OkHttp client with a header
 * interceptor and a TLS 1.2 connection spec, a Gson that honours only @Expose fields, and a
 * Retrofit bound to the given server or the configured root. getInstance replaces the shared
 * instance on every call, so proxies cached in an older instance are not reused. Static helpers
 * turn stored picture paths into full image URLs.
 */
package mx.com.renveren.enserialhd.Rest;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Rest.Base.CustomInterceptor;

import okhttp3.Call;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    /**
     * Pattern Gson uses for java.util.Date fields in both directions; Z expects a numeric zone
     * offset such as -0600.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static ApiManager Instance;
    private static final String ROOT_URL = Constantes.ApiRest;
    public static final String BASE_URL = ROOT_URL + "/";
    public static final String URL_IMAGES = ROOT_URL;

    private String TAG = "==>ApiManager";

    NotificacionService notificacionService;
    MiAnuncioService miAnuncioService;
    ComentarioService comentarioService;
    SerieService serieService;
    TemporadaService temporadaService;
    CapituloService capituloService;
    CatalogoService catalogoService;
    BusquedaService busquedaService;

    Retrofit retrofit;
    Gson gson;

    CustomInterceptor headerInterceptor = new CustomInterceptor();

    private OkHttpClient client;

    // Always builds a new instance so the given server URL is used
    public static synchronized ApiManager getInstance(Context context, String URL_SERVER) {
        Instance = new ApiManager(context, URL_SERVER);
        return Instance;
    }

    public ApiManager(Context context, String URL_SERVER) {

        // Limits connections to TLS 1.2 with the listed cipher suites. Because this is the
        // client's only spec, a server that cannot agree on one of these suites fails the
        // handshake, and plain http requests are refused since no cleartext spec is listed.
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .supportsTlsExtensions(true)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
                )
                .build();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Every request through this client passes the header interceptor, and each new ApiManager
        // gets its own fresh one from the field initializer.
        httpClient.addInterceptor(headerInterceptor);
        client = httpClient
                .connectionSpecs(Collections.singletonList(spec)).build();

        Log.d(TAG, "FINAL_URL_SERVER: " + URL_SERVER);

        // Fields without @Expose are skipped both when parsing responses and when writing request
        // bodies.
        gson = new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // A non-null URL_SERVER gets a slash appended, so host/api becomes host/api/ and relative
        // paths such as busqueda resolve under it. A null URL_SERVER falls back to BASE_URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(URL_SERVER != null ? URL_SERVER + "/" : BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    public Gson getGSON() {
        return gson;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Returns null when picture is null or empty; otherwise it parses the URL built by
     * getImageURL.
     */
    public static Uri getImageUri(String picture) {
        Uri imageUrl = null;
        if (picture != null && !picture.isEmpty()) {
            String url = getImageURL(picture);
            if (url != null)
                imageUrl = Uri.parse(url);
        }
        return imageUrl;
    }

    /**
     * Values starting with http are returned as they are. Other paths get double slashes collapsed
     * and a leading slash dropped before the media prefix is added, so //img//a.png becomes
     * /img/a.png and then img/a.png. Null or empty input gives null.
     */
    public static String getImageURL(String picture) {
        String imageUrl = null;
        if (picture != null && !picture.isEmpty()) {
            if(picture.startsWith("http"))
                return picture;
            imageUrl = picture.replaceAll("//", "/");
            String URL_API = "http://media-api.example/public/";
            imageUrl =  URL_API + (imageUrl.startsWith("/") ? imageUrl.substring(1) : imageUrl);
        }
        return imageUrl;
    }

    /**
     * cancelAll stops queued and running calls, and the loop then cancels each call still reported
     * as running. Exceptions are printed, not rethrown.
     */
    public void cancelarSolicitudes() {
        if (client != null) {
            try {
                client.dispatcher().cancelAll();
                for (Call call : client.dispatcher().runningCalls()) call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels only the first running call whose request tag equals tag, then returns; queued calls
     * are not examined. Any exception is printed and ends the scan.
     */
    public void cancelarSolicitud(String tag) {
        if (client != null) {
            try {
                for (Call call : client.dispatcher().runningCalls()) {
                    if (call.request().tag().equals(tag)) {
                        call.cancel();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each accessor creates its Retrofit proxy on first use and reuses it for the life of this
     * ApiManager. Callers holding an older manager keep proxies bound to that manager's base URL.
     */
    public NotificacionService notificacion() {
        if (notificacionService == null)
            notificacionService = getRetrofit().create(NotificacionService.class);
        return notificacionService;
    }

    public MiAnuncioService miAnuncio() {
        if (miAnuncioService == null)
            miAnuncioService = getRetrofit().create(MiAnuncioService.class);
        return miAnuncioService;
    }

    public ComentarioService comentario() {
        if (comentarioService == null)
            comentarioService = getRetrofit().create(ComentarioService.class);
        return comentarioService;
    }

    public SerieService serie() {
        if (serieService == null)
            serieService = getRetrofit().create(SerieService.class);
        return serieService;
    }

    public TemporadaService temporada() {
        if (temporadaService == null)
            temporadaService = getRetrofit().create(TemporadaService.class);
        return temporadaService;
    }

    public CapituloService capitulo() {
        if (capituloService == null)
            capituloService = getRetrofit().create(CapituloService.class);
        return capituloService;
    }

    public CatalogoService catalogo() {
        if (catalogoService == null)
            catalogoService = getRetrofit().create(CatalogoService.class);
        return catalogoService;
    }

    public BusquedaService busqueda() {
        if (busquedaService == null)
            busquedaService = getRetrofit().create(BusquedaService.class);
        return busquedaService;
    }
}
