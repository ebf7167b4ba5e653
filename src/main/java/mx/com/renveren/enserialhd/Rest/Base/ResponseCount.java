/*
 * Gson-mapped envelope of meta and one data value; MyCallBack's last instanceof branch unpacks it
 * like ResponseObject, passing data to onSuccess.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseCount<T> implements Serializable {

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("data")
    public T data;

    public ResponseCount(Meta meta, T data) {
        this.meta = meta;
        this.data = data;
    }
}
