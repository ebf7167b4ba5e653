/*
 * Keeps one shared Retrofit client for a second server, named at first use, and exposes a single
 * service on it. getInstance builds the client once. Later calls ignore the URL they pass and only
 * copy the session token into the header interceptor, so requests carry the latest token. Connect
 * and read timeouts come from Constantes.
 */
package mx.com.renveren.enserialhd.Rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Rest.Base.CustomInterceptor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManagerCustom {

    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static ApiManagerCustom Instance;
    /**
     * Assigned from URL_SERVER in the constructor. BASE_URL and URL_IMAGES, however, are computed
     * when the class loads, while this is still empty, so they stay "/" and "".
     */
    private static String ROOT_URL = "";
    public static final String BASE_URL = ROOT_URL + "/";
    public static final String URL_IMAGES = ROOT_URL;

    FembedResponseService fembedResponseService;
    Retrofit retrofit;
    Gson gson;

    CustomInterceptor headerInterceptor = new CustomInterceptor();

    private OkHttpClient client;

    /**
     * A null token from Sesion becomes an empty string, and setToken runs only when that value
     * differs from the one the interceptor holds.
     */
    public static synchronized ApiManagerCustom getInstance(Context context, String URL_SERVER) {
        if (Instance == null) {
            Instance = new ApiManagerCustom(context, URL_SERVER);
        } else {
            // Refresh the session token on the existing instance
            String token;
            if (Sesion.getToken(context)!=null)
                token = Sesion.getToken(context);
            else
                token = "";
            if (!token.equals(Instance.headerInterceptor.getToken()))
                Instance.headerInterceptor.setToken(token);
        }

        return Instance;
    }

    public ApiManagerCustom(Context context, String URL_SERVER) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        ROOT_URL = URL_SERVER;
        httpClient.addInterceptor(headerInterceptor);
        // Timeouts are in milliseconds. Unlike ApiManager, no connection spec is set here, so
        // OkHttp's default specs apply.
        client = httpClient
                .connectTimeout(Constantes.TIMEOUT_CONEXION_MS, TimeUnit.MILLISECONDS)
                .readTimeout(Constantes.TIMEOUT_RESPUESTA_MS, TimeUnit.MILLISECONDS)
                .build();

        gson = new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // URL_SERVER is used as it is, so it must end in a slash; Retrofit throws for a base URL
        // whose path lacks one, and for null.
        retrofit = new Retrofit.Builder()
                .baseUrl(URL_SERVER)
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
     * Created once and kept on the singleton, so it stays bound to the first URL_SERVER given.
     */
    public FembedResponseService fembed() {
        if (fembedResponseService == null)
            fembedResponseService = getRetrofit().create(FembedResponseService.class);
        return fembedResponseService;
    }

    /**
     * Callback type with a single method that a subclass implements to react when requests are
     * cancelled.
     */
    public static abstract class ApiManagerEventListener{
        public abstract void solicitudesCanceladas();
    }
}
