/*
 * Asks the user to confirm a reset and, on acceptance, erases all of the app's data by running the
 * package manager's clear command on its own package. Title and message come from the "titulo" and
 * "contenido" arguments, with built-in text used when there are no arguments. Cancel only closes
 * the dialog.
 */
package mx.com.renveren.enserialhd.Dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.R;

public class DialogReset extends DialogFragment {
    public static DialogReset newInstance() {
        return new DialogReset();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        String titulo = "Aviso";
        String contenido = "¿Está seguro que desea reiniciar los valores? la aplicación se cerrará para completar el proceso.";

        dialog.setContentView(R.layout.dialog_vista);
        TextView tv_titulo, tv_contenido;
        MaterialButton btn_aceptar, btn_cancelar;
        tv_titulo = dialog.findViewById(R.id.tv_titulo);
        tv_contenido = dialog.findViewById(R.id.tv_contenido);
        btn_aceptar = dialog.findViewById(R.id.btn_aceptar);
        btn_cancelar = dialog.findViewById(R.id.btn_cancelar);

        try {
            // When arguments exist but lack a key, the value becomes null and that view keeps its
            // layout text instead of the built-in default.
            if (this.getArguments() != null) {

                titulo = this.getArguments().getString("titulo");
                contenido = this.getArguments().getString("contenido");
            }
        }catch (Exception e){
            Global.mandarError(e);

        }


        if (titulo != null) tv_titulo.setText(titulo);
        if (contenido != null) tv_contenido.setText(contenido);

        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearPreferences();
            }
        });
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    dismiss();
                }catch (Throwable ex) {
                    ex.printStackTrace();
                    Log.e("error", ex.toString());
                }


            }
        });
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void clearPreferences() {
        try {
            String packageName = getActivity().getPackageName();
            // "pm clear" deletes the package's data and stops its process, so the app closes as
            // the default message warns. If exec throws, the error goes to Global.mandarError and
            // the dialog stays open.
            Runtime.getRuntime().exec("pm clear " + packageName);
        }catch (Exception e){
            Global.mandarError(e);
        }
    }
}
