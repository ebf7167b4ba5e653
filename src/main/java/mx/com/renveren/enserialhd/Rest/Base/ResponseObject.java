/*
 * Envelope of meta plus one typed data object; MyCallBack checks this class first and sends data
 * to onSuccess when meta reports success.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseObject<T> implements Serializable {

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("data")
    public T data;


    public ResponseObject(Meta meta, T data) {
        this.meta = meta;
        this.data = data;
    }
}
