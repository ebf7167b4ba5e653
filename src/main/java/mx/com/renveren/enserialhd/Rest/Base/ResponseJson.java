/*
 * Envelope that keeps data as an untyped Gson JsonElement tree for callers to parse themselves,
 * with success and message read through to meta.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseJson implements Serializable {

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("data")
    public JsonElement data;


    public ResponseJson(Meta meta, JsonElement data) {
        this.meta = meta;
        this.data = data;
    }

    /**
     * Delegates to meta, so a body without meta throws a NullPointerException here, which both
     * callbacks catch and route to onError.
     */
    public boolean isSuccess() {
        return meta.isSuccess();
    }

    public String getMessage() {
        return meta.getMessage();
    }
}
