package mx.com.renveren.enserialhd.Rest.Base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "meta" object of every API answer: whether the request succeeded, and the message to show.
 */
public class Meta implements Serializable {

    @Expose
    @SerializedName("success")
    boolean success;

    @Expose
    @SerializedName("message")
    String message;

    public Meta(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
