/*
 * Retrofit interface for notifications: one paged listing and one unread total, each wrapped in
 * the shared meta/data envelopes.
 */
package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Model.Notificacion;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NotificacionService {

    /**
     * The reply's count and rows reach onSuccessList through MyCallBack's ResponseCountAndList
     * branch.
     */
    @GET("notificacion")
    Call<ResponseCountAndList<Notificacion>> get(@Query("page") int page, @Query("count") int count);

    /**
     * Wrapped in ResponseObject, so the Integer total arrives through onSuccess.
     */
    @GET("total-notificaciones")
    Call<ResponseObject<Integer>> getTotal();
}
