/*
 * An OkHttp interceptor that keeps one token string and, for each call passing through it, copies
 * the request with the Authorization header set to that token.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the token as the Authorization header of every request, once there is one.
 */
public class CustomInterceptor implements Interceptor {

    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (token != null && !token.isEmpty()) {
            // header() replaces any Authorization value the request already had instead of adding
            // a second one.
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
