/*
 * Declares two GETs without parameters, one returning the app configuration and one returning a
 * MiPublicidad, each wrapped in a ResponseObject.
 */
package mx.com.renveren.enserialhd.Rest;

import mx.com.renveren.enserialhd.Model.ConfiguracionWeb;
import mx.com.renveren.enserialhd.Model.MiPublicidad;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MiAnuncioService {

    @GET("configuracion-app")
    Call<ResponseObject<ConfiguracionWeb>> configuracion();

    @GET("mi-publicidad")
    Call<ResponseObject<MiPublicidad>> getSingle();
}
