/*
 * Shows a dialog where the user writes a report about a series, season or episode and posts it to
 * the server. onCreateDialog builds the view from the fragment arguments and wires the buttons.
 * The send button checks the text, locks the inputs and calls enviar_reporte, which builds a
 * SerieReporte with device details and enqueues the request. The callback shows a toast; on
 * success it clears the text, hands the server message to the static listener stored by onDismiss,
 * and closes the dialog. onDetach sets that listener back to null.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.SerieReporte;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

public class DialogReportarSerie extends DialogFragment {

    private List<String> lista_tipos = new ArrayList<>();
    private String[] tipos ;
    private String TAG = "====>DialogComentario";
    private MaterialButton btn_cancelar;
    private MaterialButton btn_enviar;
    private ScrollView scrollPrincipal;
    private EditText et_comentarios;
    private ArrayAdapter<String> comboAdapter;
    /**
     * Static, so every instance shares one listener; it is set through onDismiss and cleared in
     * onDetach.
     */
    private static ResultEventListener resultEventListener;
    private RelativeLayout rl_tipo;
    private Spinner spinnerTipo;
    private int serie_id, temporada_id, capitulo_id;
    private Context context;
    private ProgressBar progress;

    /**
     * Only onResult is called by the shown code, with the server's success message; neither return
     * value is read.
     */
    public interface ResultEventListener {
        String onResult(String response);
        String onError(String res_error);
    }
    /**
     * Only stores the listener in the shared static field; it neither shows nor closes a dialog.
     */
    public static void onDismiss(final ResultEventListener eventListener){
        resultEventListener = eventListener;
    }

    /**
     * isEdit is not read and the Bundle starts empty, so callers put "serie_id", "temporada_id",
     * "capitulo_id" and "nombre" into getArguments() before showing the dialog.
     */
    public static DialogReportarSerie newInstance(Boolean isEdit) {
        Bundle args = new Bundle();
        DialogReportarSerie fragment = new DialogReportarSerie();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.GenericDialog);
        Objects.requireNonNull(dialog.getWindow())
                .requestFeature(Window.FEATURE_NO_TITLE); // sin barra de título del theme
        dialog.setContentView(R.layout.dialog_comentario);
        this.context = getContext();
        TextView tv_titulo;
        scrollPrincipal = dialog.findViewById(R.id.scroll_principal);
        spinnerTipo = dialog.findViewById(R.id.spinnerMartillo);
        // The spinner and its row stay hidden, so the selected type remains the adapter's first
        // entry, "Comentario".
        spinnerTipo.setVisibility(View.GONE);
        progress = dialog.findViewById(R.id.progress);
        rl_tipo = dialog.findViewById(R.id.rl_tipo);
        rl_tipo.setVisibility(View.GONE);
        tv_titulo = dialog.findViewById(R.id.tv_titulo);
        // A missing key reads as 0; getArguments() is not null here because newInstance always
        // attaches a Bundle.
        serie_id = this.getArguments().getInt("serie_id",0);
        temporada_id = this.getArguments().getInt("temporada_id",0);
        capitulo_id = this.getArguments().getInt("capitulo_id",0);
        String nombre = this.getArguments().getString("nombre");
        // For example, nombre "Dark" gives the title "Reportar serie: Dark".
        if (nombre != null) tv_titulo.setText("Reportar serie: "+nombre);
        else  tv_titulo.setText("Reportar serie");
        tipos = new String[]{"Comentario","Reporte de fallo",};
        Collections.addAll(lista_tipos,tipos);
        //spinner
        comboAdapter = new ArrayAdapter<String>(context, R.layout.item_spinner, lista_tipos);
        spinnerTipo.setAdapter(comboAdapter);
        et_comentarios = dialog.findViewById(R.id.et_comentarios);
        btn_cancelar = dialog.findViewById(R.id.btn_cancelar);
        btn_enviar = dialog.findViewById(R.id.btn_enviar);

        et_comentarios.setFocusable(true);
        et_comentarios.requestFocus();

        btn_cancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_enviar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String comentario = et_comentarios.getText().toString();
                // Only a zero-length text is rejected; text of just spaces still counts as a
                // message and is sent.
                if (!comentario.isEmpty()){
                    et_comentarios.setError(null);
                    // Disabled while the request runs. Only onError enables them again.
                    et_comentarios.setEnabled(false);
                    btn_enviar.setEnabled(false);
                    enviar_reporte(comentario);
                }else{
                    et_comentarios.setError("Ingrese un mensaje para continuar");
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
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        //Este switch se encarga de cambiar el color de fondo del scroll segun este en modo oscuro y tema claro
        if (Build.VERSION.SDK_INT >= 23) {
            // Masking uiMode keeps only the night-mode bits, which the switch maps to a white or
            // black rounded background.
            int currentNightMode = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    Log.d(TAG,"NO esta activo el modo oscturo");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    Log.d(TAG,"Si esta activo el modo oscuro");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadonegro);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    // We don't know what mode we're in, assume notnight
                    Log.d(TAG,"No esta definido");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
                    break;
            }
        } else {
            // Below API 23 the light background is always used.
            scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
        }

    }

    private void enviar_reporte(String comentario) {
        progress.setVisibility(View.VISIBLE);
        // The switch below does not change the request; the type read from the hidden spinner is
        // not sent.
        String tipo = spinnerTipo.getSelectedItem().toString();
        switch (tipo){
            case "Comentario":
                break;
            case "Sugerencia":
                break;
        }

        // The report starts with id 0 and the two trailing string fields empty; version and extra
        // info are filled in next.
        SerieReporte sr = new SerieReporte(0,serie_id,temporada_id,capitulo_id,comentario,"","");
        try {
            sr.setVersion_app("1.0.16");
            // The info text is the brand passed through Global.capitalizeFirstLetter, then the
            // model and Android release, then a second line with the app name. If this throws, the
            // error goes to Global.mandarError and the report is still posted without it.
            sr.setMas_info(Global.capitalizeFirstLetter(Build.BRAND) + " " + Build.MODEL +", Android "+ Build.VERSION.RELEASE+"\nEnSerial HD FREE");
        }catch (Exception e){
            Global.mandarError(e);
        }

        // The request runs asynchronously; onFinal hides the progress bar shown at the start of
        // this method.
        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER).serie().reportePost(sr).enqueue(new MyCallBack<ResponseObject<SerieReporte>, SerieReporte>() {
            @Override
            protected void onError(ErrorResponse response) {
                // Unlocks the text field and send button so the user can edit and try again.
                et_comentarios.setEnabled(true);
                btn_enviar.setEnabled(true);
                // The dialog may have been closed before the answer came.
                if (getContext() != null)
                    Toasty.error(getContext(),response.getMensaje(),Toast.LENGTH_LONG,true).show();
            }

            @Override
            protected void onSuccess(SerieReporte responseEntity, String msg) {
                try {
                    // Any exception here is logged and the remaining steps are skipped, including
                    // dismiss, so the dialog stays open.
                    Toasty.success(getContext(),msg,Toast.LENGTH_LONG,true).show();
                    et_comentarios.setText("");
                    et_comentarios.setError(null);
                    resultEventListener.onResult(msg);
                    dismiss();
                }catch (Exception e){
                    Log.e(TAG,"Error: "+e.getMessage());
                }
            }

            @Override
            protected void onFinal() {
                progress.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without this the static listener would outlive the fragment; a new instance needs
        // onDismiss called again.
        resultEventListener = null;
    }
}
