/*
 * Shows a promotion in a dialog, described by a MiPublicidad passed in the arguments under
 * "miPublicidad". onCreateDialog only finds the views and wires the clicks. onStart runs each time
 * the fragment starts: it fills the title, description and image, relabels the button for
 * non-store links, applies the cancelable and maximized flags, and picks a light or dark
 * background. The logo and the main button call descargar, which opens a store page or the link,
 * and the dismiss text calls Sesion.setMiPub with true before closing. buscar_notificacion can
 * instead fetch an ad from the server and fill the same views.
 */
package mx.com.renveren.enserialhd.Dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.MiPublicidad;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

public class DialogMiPub extends DialogFragment {

    String TAG = "===>DialogMiPub";

    MaterialButton materialButton;
    Context context;
    ScrollView scrollPrincipal;
    ImageView btn_close,imagenLogo;
    TextView tv_dismiss,tv_titulo,tv_descripcion;
    /**
     * Read from the arguments in onStart and used by descargar; it stays null until onStart runs.
     */
    MiPublicidad miPublicidad;

    /**
     * The bundle should hold a Serializable MiPublicidad under "miPublicidad"; without one,
     * onStart dismisses the dialog.
     */
    public static DialogMiPub newInstance(Bundle bundle) {
        DialogMiPub fragment = new DialogMiPub();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_mi_pub);
        context = getContext();

        scrollPrincipal = dialog.findViewById(R.id.scroll_principal);
        btn_close = dialog.findViewById(R.id.btn_close);
        imagenLogo =dialog.findViewById(R.id.iv_logo);
        materialButton = dialog.findViewById(R.id.btn_descarga);
        tv_dismiss = dialog.findViewById(R.id.tv_dismiss);
        tv_titulo = dialog.findViewById(R.id.tv_titulo);
        tv_descripcion = dialog.findViewById(R.id.tv_descripcion);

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

        materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descargar();
            }
        });
        // Calls Sesion.setMiPub with true before closing, unlike the close button, which only
        // dismisses.
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sesion.setMiPub(getActivity(),true);
                dismiss();
            }
        });

        return dialog;
    }

    /**
     * Used when the ad is not cancelable. It hides the close button, turns off cancelling by back
     * press and outside touch, and consumes the back key so the key never reaches the dialog. The
     * dismiss text and the buttons still work.
     */
    private void evitar_cancelar(){
        Dialog dialog = getDialog();
        btn_close.setVisibility(View.GONE);
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.d(TAG,"==KEYCODE_BACK<==");
                        return true; // pretend we've processed it
                    }
                    else
                        return false; // pass on to be processed as normal
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();//getDialog() si usa DialogFragment

        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // getArguments must not be null here; a missing or null entry makes the dialog dismiss
        // itself below.
        miPublicidad = (MiPublicidad) getArguments().getSerializable("miPublicidad");
        if(miPublicidad!=null){
            tv_titulo.setText(miPublicidad.getNombre());
            tv_descripcion.setText(miPublicidad.getDescripcion());

            // Glide loads the image URL into the logo and shows ic_enserial if loading fails. A
            // null or empty URL leaves the layout's own image.
            if (miPublicidad.getImagen()!=null && !(miPublicidad.getImagen().isEmpty())){
                Glide.with(context).load(miPublicidad.getImagen()).
                        error(Glide.with(context).load(R.drawable.ic_enserial)).
                        into(imagenLogo);
            }
            if(miPublicidad.getLink()!=null){
                // Any link without "play.google" is treated as a plain link, so the button text
                // changes to "Ir al enlace"; store links keep the layout's text.
                if(!(miPublicidad.getLink().contains("play.google"))){
                    materialButton.setText("Ir al enlace");
                }
            }

            // A cancelable value of 0 locks the dialog, and any other value leaves it closable.
            if(miPublicidad.getCancelable() == 0){
                evitar_cancelar();
            }
            // A maximizado of 1 calls the one-argument Global.maximizeDialog, and any other value
            // passes false.
            if(miPublicidad.getMaximizado() == 1){
                Global.maximizeDialog(dialog);
            }else {
                Global.maximizeDialog(dialog,false);
            }

        }else {
            // Without an ad there is nothing to show, so the dialog closes, but the background
            // code below still runs in this call.
            dismiss();
        }

        // Night mode is only read on API 23 and up, and older devices always get the light
        // background. UI_MODE_NIGHT_YES picks the dark drawable, while NO and UNDEFINED pick the
        // light one.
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

    public void descargar(){
        String id_app ="mx.com.aluminati.southapp";
        if(miPublicidad!=null){
            if(miPublicidad.getLink()!=null){
                String link=miPublicidad.getLink();
                if(link.contains("play.google")){
                    // split with a limit of 2 keeps everything after the first "id=" in one piece,
                    // including any later "id=" text.
                    String[] res =  link.split("id=", 2);
                    id_app= res.length>1?res[1]:id_app;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id_app));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id_app));
                        startActivity(intent);
                    }
                }else {
                    // No app may handle the link, e.g. an empty one or an unknown scheme.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                    }
                }
            }
        }else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id_app));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id_app));
                startActivity(intent);
            }
        }
    }

    /**
     * Fetches one ad from the server through ApiManager and fills the same views. The callback's
     * parameter shadows the miPublicidad field, so the field, and with it descargar, keeps using
     * the ad from the arguments.
     */
    private void buscar_notificacion(){
        Log.d(TAG,"===>buscar_notificacion");
        ApiManager.getInstance(context, Global.FINAL_URL_SERVER)
                .miAnuncio()
                .getSingle()
                .enqueue(new MyCallBack<ResponseObject<MiPublicidad>, MiPublicidad>() {
                    @Override
                    protected void onError(ErrorResponse response) {
                        Log.e(TAG, response.getMensaje());
                        Toasty.error(context, response.getMensaje(), Toasty.LENGTH_LONG, true).show();
                    }

                    @Override
                    protected void onSuccess(MiPublicidad miPublicidad, String message) {
                        try{
                            Log.d(TAG,"===>onSuccess<===");
                            if(miPublicidad!=null){
                                Log.d(TAG,miPublicidad.getNombre());
                                tv_titulo.setText(miPublicidad.getNombre());
                                tv_descripcion.setText(miPublicidad.getDescripcion());

                                // With a non-empty link, the main button is rewired to open it
                                // directly, replacing the descargar handler; an empty or null link
                                // hides the button. The logo keeps calling descargar.
                                if(miPublicidad.getLink()!=null && !(miPublicidad.getLink().isEmpty())){
                                    materialButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(miPublicidad.getLink())));
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }else {
                                    materialButton.setVisibility(View.GONE);
                                }

                                if (miPublicidad.getImagen()!=null && !(miPublicidad.getImagen().isEmpty())){
                                    // thumbnail(0.5f) first shows a half-size version of the same
                                    // image, and icon_warning replaces it on failure.
                                    Glide.with(context).load(miPublicidad.getImagen()).
                                            thumbnail(0.5f).
                                            error(Glide.with(context).load(R.drawable.icon_warning)).
                                            into(imagenLogo);
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                            Global.mandarError(ex);
                        }
                    }

                    @Override
                    protected void onFinal() {
                    }
                });
    }
}
