/*
 * Shows a notification in a simple dialog with a title, a body and three ways to close it.
 * onCreateDialog reads the title, the body and an optional Notificacion from the arguments.
 * Accepting opens NotificacionActivity when a Notificacion was passed and then closes, while
 * cancel and the close icon only close.
 */
package mx.com.renveren.enserialhd.Dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Notificacion;
import mx.com.renveren.enserialhd.NotificacionActivity;
import mx.com.renveren.enserialhd.R;

public class DialogGenerico extends DialogFragment {


    /**
     * Set from the arguments in onCreateDialog; it decides whether accepting opens
     * NotificacionActivity.
     */
    Notificacion notificacion;

    public static DialogGenerico newInstance() {
        return new DialogGenerico();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_generico);
        TextView tv_titulo = dialog.findViewById(R.id.tv_titulo);
        TextView tv_contenido = dialog.findViewById(R.id.tv_contenido);
        Button btn_aceptar = dialog.findViewById(R.id.btn_aceptar);
        Button btn_cancelar = dialog.findViewById(R.id.btn_cancelar);
        ImageView iv_close =dialog.findViewById(R.id.iv_close);

        // The arguments must exist and hold "titulo" and "contenido" strings, since isEmpty is
        // called on them directly. An empty value shows "Nueva notificación" instead; for example,
        // titulo "" gives that default as the title.
        String titulo_noti = getArguments().getString("titulo").isEmpty()?"Nueva notificación":getArguments().getString("titulo");
        String contenido_noti = getArguments().getString("contenido").isEmpty()?"Nueva notificación":getArguments().getString("contenido");
        // May be null when the caller passes no Notificacion, and the accept button then only
        // dismisses.
        notificacion = (Notificacion) getArguments().getSerializable("notificacion");

        // These logs show the values actually displayed, after the defaults are applied.
        Log.e("develop","DialogGenerico");

        Log.w("develop","titulo: "+titulo_noti);
        Log.w("develop","contenido: "+contenido_noti);

        tv_titulo.setText(titulo_noti);
        tv_contenido.setText(contenido_noti);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Errors while starting the activity or dismissing go to Global.mandarError.
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(notificacion!=null){
                        Intent intent = new Intent(getActivity(),NotificacionActivity.class);
                        // Started from the activity with Constantes.ACTIVIDAD_NOTIFICACION, so the
                        // result reaches the activity and not this fragment, which is dismissed
                        // right after.
                        getActivity().startActivityForResult(intent, Constantes.ACTIVIDAD_NOTIFICACION);
                        dismiss();
                    }else {
                        dismiss();
                    }
                }catch (Exception ex){
                    Global.mandarError(ex);
                }

            }
        });

        // Any throwable from dismiss is only printed to the log.
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    dismiss();
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }

            }
        });

        return dialog;
    }

    /**
     * Only delegates, so the window keeps its default background, unlike the other dialogs in this
     * package.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
