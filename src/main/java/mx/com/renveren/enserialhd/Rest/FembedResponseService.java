package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Rest.Base.ResponseJson;

import retrofit2.Call;
import retrofit2.http.POST;

public interface FembedResponseService {

    // "." is the base URL itself, the intercepted .../api/source/<id>/ (a "/" would be the host root).
    @POST(".")
    Call<ResponseJson> response();
}
