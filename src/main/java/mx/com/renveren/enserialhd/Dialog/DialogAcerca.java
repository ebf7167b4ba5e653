/*
 * Shows an about dialog from the dialog_acerca layout and puts a fixed version text in its version
 * label; any failure while setting it goes to Global.mandarError, and the dialog is still
 * returned.
 */
package mx.com.renveren.enserialhd.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.R;

public class DialogAcerca extends DialogFragment{

    public static DialogAcerca newInstance() {
        return new DialogAcerca();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_acerca);

        TextView tv_version = dialog.findViewById(R.id.tv_version);

        // The label is a literal and is not read from the package info, so it has to be edited by
        // hand.
        try{
            tv_version.setText("v1.0.16");
        }catch (Exception ex){
            Global.mandarError(ex);
        }


        return dialog;
    }
}
