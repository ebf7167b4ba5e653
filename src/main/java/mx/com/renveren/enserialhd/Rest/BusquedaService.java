/*
 * Declares the paged search call: a GET on busqueda under the base URL, with page, count, term and
 * category id as query values. A null term is left out of the query.
 */
package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Model.Busqueda;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BusquedaService {

    @GET("busqueda")
    Call<ResponseCountAndList<Busqueda>> get(@Query("page") int page, @Query("count") int count,
                                       @Query("term") String term, @Query("categoria_id") int categoria_id);
}
