/*
 * Lets the user send a comment or a bug report to the server from a dialog. onCreateDialog builds
 * the views, fills the type spinner and wires the buttons. The send button checks the text and
 * calls enviar_comentario, which builds a Comentario with the app version and device info and
 * posts it through ApiManager. On success the form is cleared, the static ResultEventListener gets
 * the server message and the dialog closes; on error a toast shows the message. onStart picks a
 * light or dark rounded background from the night-mode setting.
 */
package mx.com.renveren.enserialhd.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Comentario;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

public class DialogComentario extends DialogFragment {

    String TAG = "====>DialogComentario";

    Context context;
    ScrollView scrollPrincipal;
    MaterialButton btn_cancelar,btn_enviar;

    private String[] tipos;
    private Spinner spinnerTipo;
    private ArrayAdapter<String> comboAdapter;
    private List<String> lista_tipos = new ArrayList<>();

    EditText et_comentarios;

    /**
     * Static, so one listener is shared by every instance. It is set through onDismiss and cleared
     * in onDetach, so each later showing has to register it again to be notified.
     */
    private static ResultEventListener resultEventListener;
    /**
     * In this class only onResult is called, with the server's success message, and its returned
     * string is ignored.
     */
    public interface ResultEventListener {
        String onResult(String resultado);
        String onError(String mensaje);
    }
    public static void onDismiss(ResultEventListener listener) {
        resultEventListener = listener;
    }

    public static DialogComentario newInstance(Boolean mostrar) {
        Bundle args = new Bundle();

        DialogComentario fragment = new DialogComentario();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.GenericDialog);
        // The no-title feature has to be requested before setContentView, because Android throws
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comentario);
        context=getContext();

        scrollPrincipal = dialog.findViewById(R.id.scroll_principal);
        spinnerTipo = dialog.findViewById(R.id.spinnerMartillo);
        tipos = new String[]{ "Comentario", "Reporte de fallo" };

        // The adapter is backed by lista_tipos, so the spinner lists the two entries in this
        // order, with "Comentario" first and selected by default.
        Collections.addAll(lista_tipos, tipos);
        comboAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, lista_tipos);
        spinnerTipo.setAdapter(comboAdapter);

        et_comentarios = dialog.findViewById(R.id.et_comentarios);

        btn_cancelar = dialog.findViewById(R.id.btn_cancelar);
        btn_enviar = dialog.findViewById(R.id.btn_enviar);
        et_comentarios.setFocusable(true);
        et_comentarios.requestFocus();

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mensaje = et_comentarios.getText().toString();
                // Only the empty string is rejected; text made only of spaces passes and is sent
                // as it is.
                if (!mensaje.isEmpty()) {
                    et_comentarios.setError(null);
                    enviar_comentario(mensaje);
                }else {
                    et_comentarios.setError("Ingrese un mensaje para continuar");
                }
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();//getDialog() si usa DialogFragment

        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Night mode is only read on API 23 and up, and older devices always get the light
        // background. UI_MODE_NIGHT_YES picks the dark drawable, while NO and UNDEFINED both pick
        // the light one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int nightModeFlags = getContext().getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    Log.d(TAG, "Si esta activo el modo oscuro");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadonegro);

                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    Log.d(TAG, "NO esta activo el modo oscturo");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    Log.d(TAG, "No esta definido");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
                    break;
            }
        }else {
            scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
        }
    }

    private void enviar_comentario(String mensaje){

        //Convertimos la seleccion del spinner a la esquema de la base de datos
        String tipoSeleccionado = spinnerTipo.getSelectedItem().toString();
        String tipoEnvio;
        // Maps the spinner label to the type the server expects: "Comentario" becomes
        // "comentario", and a label matching neither checked string, such as "Reporte de fallo",
        // becomes "reporte_fallo".
        if (tipoSeleccionado.equals("Comentario")) {
            //Convertir tipoSeleccionado a los tipos de la base de datos
            tipoEnvio = "comentario";
        }else if (tipoSeleccionado.equals("Sugerencia")){
            tipoEnvio = "sugerencia";
        }else {
            tipoEnvio = "reporte_fallo";
        }

        // The constructor gets id 0 with the message and the type. The remaining fields start
        // empty or null, and the version and info are set just below.
        Comentario comentario = new Comentario(0,mensaje,null,
                null,"",tipoEnvio,"","",null,"");

        // A failure while building the version or info is reported and skipped, and the comment is
        // still posted without them.
        try {
            comentario.setVersion_app("1.0.16");
            // The info is the brand passed through Global.capitalizeFirstLetter, then the model
            // and the Android release on one line, and the app edition on a second line.
            String info =Global.capitalizeFirstLetter(Build.BRAND) + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE+"\nEnSerial HD FREE";
            comentario.setInfo(info);
        }catch (Exception ex){
            Global.mandarError(ex);
        }
        // Posts through the client for Global.FINAL_URL_SERVER. The callbacks run later, once the
        // server answers.
        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER)
                .comentario()
                .post(comentario)
                .enqueue(new MyCallBack<ResponseObject<Comentario>, Comentario>() {
                    @Override
                    protected void onError(ErrorResponse response) {
                        Log.e("develop", response.getMensaje());
                        // The dialog may have been closed before the answer came.
                        if (getContext() != null)
                            Toasty.error(getContext(), response.getMensaje(), Toasty.LENGTH_LONG, true).show();
                    }

                    @Override
                    protected void onSuccess(Comentario data, String message) {
                        // The order is: toast, clear the field, notify the listener, then dismiss.
                        // An exception in any step is logged, the later steps are skipped and the
                        // dialog stays open.
                        try {
                            Toasty.success(getContext(), message, Toasty.LENGTH_LONG,true).show();
                            et_comentarios.setText("");
                            et_comentarios.setError(null);
                            resultEventListener.onResult(message);
                            dismiss();
                        }catch (Exception ex){
                            Log.e(TAG,"Error: "+ex.getMessage());
                        }
                    }

                    @Override
                    protected void onFinal() {

                    }
                });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    /**
     * Clearing the static listener here means the static field no longer refers to the host once
     * this dialog is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        resultEventListener = null;
    }
}
