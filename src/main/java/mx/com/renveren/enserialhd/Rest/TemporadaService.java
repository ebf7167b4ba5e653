/*
 * Retrofit interface for seasons: list the seasons of one series or create one, each reply wrapped
 * in the shared meta/data envelopes.
 */
package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Model.Temporada;
import mx.com.renveren.enserialhd.Rest.Base.ResponseList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TemporadaService {

    /**
     * The boxed Integer allows null, which Retrofit drops from the query, so the request then goes
     * out without serie_id.
     */
    @GET("temporada")
    Call<ResponseList<Temporada>> get(@Query("serie_id") Integer serie_id);

    @POST("temporada")
    Call<ResponseObject<Temporada>> post(@Body Temporada inicioSesion);

}
