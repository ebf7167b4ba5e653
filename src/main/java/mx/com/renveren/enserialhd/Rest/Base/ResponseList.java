/*
 * Envelope whose data is a JSON array mapped to List; MyCallBack reports its size as the count
 * passed to onSuccessList.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseList<T> implements Serializable {

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("data")
    public List<T> data;

    public ResponseList(Meta meta, List<T> data) {
        this.meta = meta;
        this.data = data;
    }
}
