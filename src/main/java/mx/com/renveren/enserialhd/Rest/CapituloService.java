/*
 * Declares the chapter calls: a paged list filtered by season and term, a summary fetched by
 * chapter id placed in the path, and a POST that sends a Capitulo as the body through the Gson
 * converter.
 */
package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Model.Capitulo;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CapituloService {

    @GET("capitulo")
    Call<ResponseCountAndList<Capitulo>> get(@Query("page") int page, @Query("count") int count,
                                          @Query("temporada_id") int temporada_id, @Query("term") String term);

    @GET("resumen-capitulo/{id}")
    Call<ResponseObject<Capitulo>> resumen(@Path("id") int capitulo_id);

    @POST("capitulo")
    Call<ResponseObject<Capitulo>> post(@Body Capitulo o);
}
