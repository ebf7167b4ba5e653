/*
 * Turns a Retrofit reply into a single outcome callback: the HTTP status is checked first, then on
 * 200 the body's concrete wrapper class decides how meta and data are unpacked. Success goes to
 * onSuccess or onSuccessList, and every other path ends in onError. onFinal runs after either
 * outcome, but nothing at all is called for a cancelled call. T is the Retrofit body type and W
 * the item type inside it, so subclasses choose W to match the service method's wrapper.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import android.os.Bundle;
import android.util.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallBack<T, W> implements Callback<T> {

    final String TAG = MyCallBack.class.getName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // A cancelled call gets no onSuccess, onError or onFinal, so subclasses must not rely on
        // onFinal for cleanup after cancel.
        if (!call.isCanceled()) {

            Log.d("develop", "=====>MYCALLBACK<=====");
            Log.w("develop", "MyCallBack-Code: " + response.code());

            // Only exactly 200 is parsed; for example a 201 or 204 falls to the generic error
            // branch with its code in the message.
            if (response.code() == 200) {
                // Subclass onSuccess and onSuccessList run inside this try, so an exception they
                // throw is also caught below and reported through onError.
                try {
                    // The casts to W are unchecked, so a wrong W shows up only where the subclass
                    // uses the data.
                    if (response.body() instanceof ResponseObject) {
                        ResponseObject<W> data = ((ResponseObject<W>) response.body());

                        if (data.meta.isSuccess()) {
                            onSuccess(data.data, data.meta.getMessage());

                        } else {
                            onError(new ErrorResponse(new Throwable(data.meta.getMessage())));
                        }
                    } else if (response.body() instanceof ResponseList) {

                        ResponseList<W> data = ((ResponseList<W>) response.body());

                        if (data.meta.isSuccess()) {
                            // For a plain list the count is the list size, e.g. three rows give
                            // count 3; a null list throws here and ends in onError.
                            onSuccessList(data.data, data.data.size(), data.meta.getMessage());
                        } else {
                            onError(new ErrorResponse(new Throwable(data.meta.getMessage())));
                        }

                    } else if (response.body() instanceof ResponseCountAndList) {
                        ResponseCountAndList<W> data = ((ResponseCountAndList<W>) response.body());

                        if (data.meta.isSuccess()) {
                            // Unlike the plain list, count comes from the server's own count
                            // field, so it can exceed the number of rows on this page.
                            onSuccessList(data.data.rows, data.data.count, data.meta.getMessage());
                        } else {
                            onError(new ErrorResponse(new Throwable(data.meta.getMessage())));
                        }

                    } else if (response.body() instanceof ResponseJson) {

                        // ResponseJson keeps isSuccess and getMessage on itself rather than
                        // exposing meta, and its JsonElement data is cast to W unchecked.
                        ResponseJson data = ((ResponseJson) response.body());

                        if (data.isSuccess()) {
                            onSuccess((W) data.data, data.getMessage());

                        } else {
                            onError(new ErrorResponse(new Throwable(data.getMessage())));
                        }
                    } else if (response.body() instanceof ResponseCount) {

                        ResponseCount<W> data = ((ResponseCount<W>) response.body());

                        if (data.meta.isSuccess()) {
                            onSuccess(data.data, data.meta.getMessage());
                        } else {
                            onError(new ErrorResponse(new Throwable(data.meta.getMessage())));
                        }
                    } else throw new Exception("La respuesta no tiene un formato conocido");

                } catch (Exception e) {
                    // A null body matches no branch and lands here with the unknown-format
                    // message; a missing meta ends here as a NullPointerException.
                    e.printStackTrace();
                    onError(new ErrorResponse(new Throwable(e.getMessage())));
                }
            } else if (response.code() == 401) {
                // 401 is reported through onError with a fixed session-expired text; onFinal still
                // runs afterwards.
                sesionExpirada();
            } else if (response.code() >= 500 && response.code() < 600) {
                // Any status from 500 to 599, for example 503, gets this message with the actual
                // code appended.
                onError(new ErrorResponse(new Throwable("El servidor alcanzo el maximo de usuarios concurrentes, intente con el otro servidor. código " + response.code() + " retornado")));

            } else {
                onError(new ErrorResponse(new Throwable("Error al procesar tu solicitud. código " + response.code() + " retornado")));
            }


            // Sits outside the status branches so it runs once after every handled outcome of a
            // non-cancelled call.
            onFinal();
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // These logs run before the cancellation check, so a cancelled call is still logged.
        Log.e("MyCallBack", "t " + t);
        Log.e("MyCallBack", "message " + t.getMessage());
        // Prefers the cause's string form, which includes its class name, over the top-level
        // message; e stays null when neither exists.
        String e = (t.getCause() != null ? "" + t.getCause() : t.getMessage());
        Log.e("MyCallBack", "previo " + e);
        // Hide the API host name from the message shown to the user
        if (e != null && e.contains("\"api.first-host.example\"")) {
            Log.i("MyCallBack", "Si contiene el host");
            e = e.replaceAll("\"api.first-host.example\"", "new domain");
        } else if (e != null && e.contains("\"api.second-host.example\"")) {
            Log.i("MyCallBack", "Si contiene el host");
            e = e.replaceAll("\"api.second-host.example\"", "old domain");
        }
        Log.e("MyCallBack", "after " + e);
        if (!call.isCanceled()) {
            // The String constructor prefixes the retry notice to e, so the user sees that notice
            // followed by the cleaned text.
            onError(new ErrorResponse(e));
            onFinal();
        }
    }

    void sesionExpirada() {
        onError(new ErrorResponse(new Throwable("Sesion expirada. Codigo 401")));
    }

    /**
     * Default hooks do nothing, so a subclass overrides only the shape its service returns;
     * onError alone is required.
     */
    protected void onSuccess(W data, String mensaje) {

    }

    protected void onSuccessList(List<W> data, int count, String mensaje) {
    }

    protected void onSuccessList(List<W> data, int count, String mensaje, Bundle bundle) {
    }

    protected abstract void onError(ErrorResponse e);

    protected void onFinal() {
    }

}
