/*
 * Envelope whose data is a DataCountRow, so MyCallBack can pass the server's count along with one
 * page of rows to onSuccessList.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseCountAndList<T> implements Serializable {

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("data")
    public DataCountRow<T> data;


    public ResponseCountAndList(Meta meta, DataCountRow<T> data) {
        this.meta = meta;
        this.data = data;
    }
}
