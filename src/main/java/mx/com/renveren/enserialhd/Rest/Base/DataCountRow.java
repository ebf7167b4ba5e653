/*
 * Gson-mapped pair of a count and a page of rows; MyCallBack passes rows and count to
 * onSuccessList separately, so count need not equal rows.size().
 */
package mx.com.renveren.enserialhd.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataCountRow<T> implements Serializable {

    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("rows")
    public List<T> rows;

    public DataCountRow(int count, List<T> rows) {
        this.count = count;
        this.rows = rows;
    }
}
