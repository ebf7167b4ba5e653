package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Rest.Base.ResponseJson;

import retrofit2.Call;
import retrofit2.http.POST;

public interface FembedResponseService {

    @POST("/")
    Call<ResponseJson> response();
}
