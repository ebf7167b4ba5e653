/*
 * Shows a spinner next to a message. newInstance stores the message in the fragment arguments, and
 * onCreateDialog reads it back when it builds the layout in code. Because the text lives in the
 * arguments, it survives when the system re-creates the fragment.
 */
package mx.com.renveren.enserialhd.Extras;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A progress spinner beside a message, shown until dismissed.
 */
public class MyProgressDialog extends DialogFragment {

    public static MyProgressDialog newInstance(String mensaje) {
        Bundle args = new Bundle();
        args.putString("mensaje", mensaje);
        MyProgressDialog fragment = new MyProgressDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // These paddings are raw pixels, not dp, so they look smaller on denser screens.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(getContext()));
        TextView tv_mensaje = new TextView(getContext());
        tv_mensaje.setText(getArguments().getString("mensaje"));
        tv_mensaje.setPadding(32, 0, 0, 0);
        layout.addView(tv_mensaje);
        // The dialog has no buttons, so whoever showed it has to dismiss it.
        return new AlertDialog.Builder(requireContext()).setView(layout).create();
    }
}
