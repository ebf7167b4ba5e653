/*
 * Wraps any failure as a Throwable so callbacks read one message type; the String constructor logs
 * the text and prefixes a fixed retry notice.
 */
package mx.com.renveren.enserialhd.Rest.Base;

import android.util.Log;

public class ErrorResponse {

    Throwable t;

    public ErrorResponse(Throwable t) {
        this.t = t;
    }

    public ErrorResponse(String t) {
        Log.d("ErrorResponse", "t " + t);
        this.t = new Throwable("Ha ocurrido un error. Intenta nuevamente por favor. " + t);
    }

    /**
     * getMensaje and getMessage return the same wrapped message, which is null for a Throwable
     * built without one.
     */
    public String getMensaje() {
        return t.getMessage();
    }

    public Throwable getT() {
        return t;
    }

    public void printStackTrace() {
        t.printStackTrace();
    }

    public String getMessage() {
        return t.getMessage();
    }
}
