/*
 * Declares one GET on categoria that returns the matching categories as a plain list, filtered by
 * term.
 */
package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Model.Categoria;
import mx.com.renveren.enserialhd.Rest.Base.ResponseList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CatalogoService {

    @GET("categoria")
    Call<ResponseList<Categoria>> categoria(@Query("term") String term);
}
