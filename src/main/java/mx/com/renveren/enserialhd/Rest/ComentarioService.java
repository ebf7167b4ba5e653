/*
 * Declares the comment calls: a paged GET on comentario taking page and count, and a POST to the
 * same path that sends a Comentario as the body and gets one back in a ResponseObject.
 */
package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Model.Comentario;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ComentarioService {

    @GET("comentario")
    Call<ResponseCountAndList<Comentario>> get(@Query("page") int page, @Query("count") int count);

    @POST("comentario")
    Call<ResponseObject<Comentario>> post(@Body Comentario o);
}
