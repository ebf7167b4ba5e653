/*
 * Retrofit interface for series endpoints. Each method's return wrapper decides which MyCallBack
 * branch handles the reply: ResponseObject goes to onSuccess, ResponseList and
 * ResponseCountAndList go to onSuccessList.
 */
package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Model.Estadistica;
import mx.com.renveren.enserialhd.Model.ResponseHome;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.Model.SerieReporte;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SerieService {

    /**
     * The Serie argument is serialized by the configured converter as the request body.
     */
    @POST("serie")
    Call<ResponseObject<Serie>> post(@Body Serie usuario);

    @GET("serie")
    Call<ResponseCountAndList<Serie>> get(@Query("page") int page, @Query("count") int count, @Query("tipo") String tipo, @Query("term") String term);

    /**
     * Returned as ResponseList, so the count seen by onSuccessList is just the list size.
     */
    @GET("nuevas_series")
    Call<ResponseList<Serie>> nuevasSeries();

    /**
     * A single composite object carrying the home screen data, delivered through onSuccess.
     */
    @GET("serie-home")
    Call<ResponseObject<ResponseHome>> getHome();

    @GET("resumen-serie")
    Call<ResponseObject<Serie>> resumen(@Query("serie_id") int serie_id);

    /**
     * Returned as a list of Estadistica rather than Serie objects.
     */
    @GET("mas-vistas")
    Call<ResponseList<Estadistica>> estadistica();

    @POST("serie-reporte")
    Call<ResponseObject<SerieReporte>> reportePost(@Body SerieReporte reporte);
}
