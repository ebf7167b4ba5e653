/*
 * Shows a fixed promotion dialog for another app. Tapping the logo calls descargar, which opens
 * that app's store page at a web URL. The main button and the close icon only dismiss, and onStart
 * clears the window background each time the fragment starts.
 */
package mx.com.renveren.enserialhd.Dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import mx.com.renveren.enserialhd.R;

public class DialogNuevoCast extends DialogFragment {

    MaterialButton materialButton;
    ImageView btn_close,imagenLogo;
    TextView tv_dismiss;

    public static DialogNuevoCast newInstance() {
        return new DialogNuevoCast();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_nuevo_cast);

        btn_close = dialog.findViewById(R.id.btn_close);
        imagenLogo =dialog.findViewById(R.id.iv_logo);
        materialButton = dialog.findViewById(R.id.btn_descarga);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imagenLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descargar();
            }
        });

        // Despite its id, btn_descarga here only dismisses; the store page opens only from the
        // logo.
        materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();//getDialog() si usa DialogFragment

        // getDialog is null when the fragment is shown without a dialog, and the check keeps
        // onStart from failing in that case.
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Opens the https store URL directly rather than the market: scheme used in DialogMiPub, so
     * any app that handles https links can take it.
     */
    public void descargar(){
        String url = "https://play.google.com/store/apps/details?id=mx.com.aliminati.enserial";
        Uri webpage = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }
}
