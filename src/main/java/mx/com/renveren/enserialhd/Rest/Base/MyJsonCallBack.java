/*
 * Callback for services whose body is the untyped ResponseJson envelope, with no instanceof
 * dispatch. A 200 with a successful meta hands the raw JsonElement to onSuccess, other outcomes go
 * to onError, and onFinal follows either unless the call was cancelled. Unlike MyCallBack it has
 * no separate 5xx message.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyJsonCallBack implements Callback<ResponseJson> {

    final String TAG = MyCallBack.class.getName();

    @Override
    public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {

        if (!call.isCanceled()) {
            if (response.code() == 200) {
                try {
                    // A null body or missing meta throws inside the try and is reported through
                    // onError; exceptions from the subclass's onSuccess are caught the same way.
                    ResponseJson data = response.body();

                    if (data.isSuccess()) {
                        onSuccess(data.data, data.getMessage());

                    } else {
                        onError(new ErrorResponse(new Throwable(data.getMessage())));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(new ErrorResponse(new Throwable(e.getMessage())));
                }
            } else if (response.code() == 401) {
                sesionExpirada();
            } else {
                // Every non-200, non-401 code, including 5xx, gets this generic message with the
                // code appended.
                onError(new ErrorResponse(new Throwable("Error al procesar tu solicitud. código " + response.code() + " retornado")));
            }


            onFinal();
        }
    }

    @Override
    public void onFailure(Call<ResponseJson> call, Throwable t) {
        // Here the cancellation check comes before any logging, so cancelled calls leave no log
        // entry.
        if (!call.isCanceled()) {
            // Uses the cause's string form when present, else the message; a null result skips the
            // host replacement.
            String e = (t.getCause() != null ? "" + t.getCause() : t.getMessage());
            Log.e("MyCallBack", "previo " + e);
            // Hide the API host name from the message shown to the user
            if (e != null && e.contains("\"api.first-host.example\"")) {
                Log.i("MyCallBack", "Si contiene el host");
                // Only one host name is masked here; any other host appears unchanged in the
                // message.
                e = e.replaceAll("\"api.first-host.example\"", "domain");
            }
            Log.e("MyCallBack", "after " + e);
            onError(new ErrorResponse(e));
            onFinal();
        }
    }

    void sesionExpirada() {
        onError(new ErrorResponse(new Throwable("Sesion expirada. Codigo 401")));
    }

    protected abstract void onError(ErrorResponse e);

    protected void onSuccess(JsonElement data, String mensaje) {

    }

    protected void onSuccessList(List<JsonElement> data, int count, String mensaje) {
    }

    protected void onSuccessList(List<JsonElement> data, int count, String mensaje, Bundle bundle) {
    }

    protected void onFinal() {
    }

}
