package mx.com.renveren.enserialhd.Extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;

/**
 * Process-wide state and small helpers shared by the screens.
 */
public class Global {

    /**
     * Base URL of the API, without the trailing slash. Server 1 is the default of Sesion.getServer;
     * MainActivity, the home screens and DialogServer set it from the saved choice.
     */
    public static String FINAL_URL_SERVER = Constantes.server_host;

    private static final String TAG = "==>Global";

    /**
     * Reports a caught exception. There is no crash reporter, so it goes to the log.
     */
    public static void mandarError(Exception e) {
        Log.e(TAG, "mandarError", e);
    }

    public static String capitalizeFirstLetter(String s) {
        if (s == null || s.isEmpty()) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Gives the dialog's window the whole screen.
     */
    public static void maximizeDialog(Dialog dialog) {
        maximizeDialog(dialog, true);
    }

    /**
     * Full size when maximizar is true; otherwise the window is as wide as the screen and as tall
     * as its content.
     */
    public static void maximizeDialog(Dialog dialog, boolean maximizar) {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                maximizar ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A progress dialog with the message; it stays until its caller dismisses it. The timeout and
     * the style are kept for the callers' signature and not used.
     */
    public static MyProgressDialog progressDialog(Context context, FragmentManager fragmentManager, int timeout, String mensaje, int estilo) {
        return MyProgressDialog.newInstance(mensaje);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
