/*
 * Settings screen that reads the stored Configuracion and start-screen choice from Sesion into
 * pairs of radio buttons, and writes them back when the save button is pressed. When nothing is
 * stored yet, it saves a default Configuracion immediately and leaves the radios as the layout
 * defines them. Other buttons open the about, reset and cast dialogs, another app's store listing,
 * and Facebook links. Those links are turned by getFacebookPageURL into an app deep link when the
 * Facebook app is installed. Each time the view is created it also calls cancelarSolicitudes on
 * ApiManager, and onStart matches the background to night mode.
 */
package mx.com.renveren.enserialhd.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import mx.com.renveren.enserialhd.Dialog.DialogAcerca;
import mx.com.renveren.enserialhd.Dialog.DialogNuevoCast;
import mx.com.renveren.enserialhd.Dialog.DialogReset;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.Configuracion;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;

public class FragmentConfiguracion extends Fragment {

    private final String TAG = FragmentInicio.class.getName();
    private AdView adView;
    private Context context;
    private LinearLayout ll_principal;
    private MaterialButton btn_info, btnCast, btn_guardar, btn_share, btn_southapp;
    private RadioButton radio_giro_si, radio_giro_no, radio_publicidad_si, radio_publicidad_no, radio_exoplayer_si, radio_exoplayer_no, radio_wifi_si, radio_wifi_no, radio_notificacion_si, radio_notificacion_no, radio_inicio_categoria, radio_inicio_todos;
    private String pantalla_inicio = "categorias";
    private ImageView iv_like, iv_facebook;
    /**
     * Both addresses pass through getFacebookPageURL, which returns them unchanged as web links
     * when the Facebook app is not installed.
     */
    private static String FACEBOOK_PAGE_URL = "https://www.facebook.com/ExamplePage";
    private static String FACEBOOK_GROUP_URL = "https://www.facebook.com/groups/123456789012345";
    private ImageButton ib_reset;
    private TextView textView;


    public FragmentConfiguracion() {
    }


    public static FragmentConfiguracion newInstance() {
        return new FragmentConfiguracion();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Boolean default_false = false;
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_configuracion, container, false);
        context = getContext();

        ll_principal = root.findViewById(R.id.ll_principal);
        btn_info = root.findViewById(R.id.btn_info);
        btn_guardar = root.findViewById(R.id.btn_guardar);
        btn_share = root.findViewById(R.id.btn_share);
        btn_southapp = root.findViewById(R.id.btn_southapp);
        btnCast = root.findViewById(R.id.btn_cast);
        radio_giro_no = root.findViewById(R.id.radio_giro_no);
        radio_giro_si = root.findViewById(R.id.radio_giro_si);
        radio_publicidad_si = root.findViewById(R.id.radio_publicidad_si);
        radio_publicidad_no = root.findViewById(R.id.radio_publicidad_no);
        radio_exoplayer_si = root.findViewById(R.id.radio_exoplayer_si);
        radio_exoplayer_no = root.findViewById(R.id.radio_exoplayer_no);
        radio_inicio_categoria = root.findViewById(R.id.radio_inicio_categorias);
        radio_inicio_todos = root.findViewById(R.id.radio_inicio_todos);
        iv_like = root.findViewById(R.id.iv_like);
        iv_facebook = root.findViewById(R.id.iv_facebook);
        ib_reset = root.findViewById(R.id.ib_reset);


        /*Listeners de botones */
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAcerca df = DialogAcerca.newInstance();
                // The dialog's target is the parent fragment with request code 1, not this
                // fragment.
                df.setTargetFragment(getParentFragment(), 1);
                df.show(getFragmentManager(), "dialog_acercade");
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String facebookUrl = getFacebookPageURL(context, FACEBOOK_PAGE_URL);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
            }
        });

        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String facebookUrl = getFacebookPageURL(context, FACEBOOK_GROUP_URL);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
            }
        });

        ib_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset dialog takes its title and message from the titulo and contenido
                // arguments. The message warns that the app closes to complete the reset.
                DialogReset df = DialogReset.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("titulo", "Aviso");
                bundle.putString("contenido", "¿Está seguro que desea reiniciar los valores? la aplicación se cerrará para completar el proceso.");
                df.setArguments(bundle);
                df.show(getFragmentManager(), "tag_dialog_fragment_reset");

            }
        });

        try {
            /*traer datos de la configuración*/
            Configuracion configuracion = Sesion.buscar_configuracion(context);

            // With no stored configuration, a default one is saved at once and this branch touches
            // no radio.
            if (configuracion == null) {
                configuracion = new Configuracion(true, true, default_false, true, default_false, "", null);
                Sesion.nueva_configuracion(getContext(), configuracion);
            } else {
                // A null stored flag counts as false, so the No radio is checked. Both buttons of
                // each pair are set explicitly so that exactly one of them ends up checked.
                Boolean coincideRotacion = (configuracion.getBloquear_rotacion() != null && configuracion.getBloquear_rotacion());
                if (coincideRotacion) {
                    radio_giro_si.setChecked(true);
                    radio_giro_no.setChecked(false);
                } else {
                    radio_giro_si.setChecked(false);
                    radio_giro_no.setChecked(true);
                }


                Boolean coincidePublicida = (configuracion.getMostrar_publicidad_inicial() != null && configuracion.getMostrar_publicidad_inicial());
                if (coincidePublicida) {
                    radio_publicidad_si.setChecked(true);
                    radio_publicidad_no.setChecked(false);
                } else {
                    radio_publicidad_si.setChecked(false);
                    radio_publicidad_no.setChecked(true);
                }


                // Unlike the two flags above, a null player setting defaults to Yes and is written
                // into the loaded object. It reaches storage only through a later save, which
                // rebuilds the object from the radios anyway.
                if (configuracion.getUsar_exoplayer() != null) {
                    if (configuracion.getUsar_exoplayer()){
                        radio_exoplayer_si.setChecked(true);
                        radio_exoplayer_no.setChecked(false);
                    } else {
                        radio_exoplayer_si.setChecked(false);
                        radio_exoplayer_no.setChecked(true);
                    }

                } else {
                    configuracion.setUsar_exoplayer(true);
                    radio_exoplayer_si.setChecked(true);
                    radio_exoplayer_no.setChecked(false);
                }

                // The start screen is stored apart from Configuracion. A stored value matching
                // neither constant leaves both radios unchecked.
                int tipo_inicio = Sesion.getPantallaInicio(getContext());
                radio_inicio_categoria.setChecked(tipo_inicio == Constantes.inicio_categorias);
                radio_inicio_todos.setChecked(tipo_inicio == Constantes.inicio_todos);
            }
        } catch (Exception ex) {
            Global.mandarError(ex);
        }

        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                guardar_configuracion();

            }
        });

        btn_southapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Tries the store app through the market scheme first, and falls back to the
                    // web listing if no app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mx.com.renveren.enmovie")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=mx.com.renveren.enmovie")));
                }

            }
        });

        btnCast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogNuevoCast.newInstance().show(getFragmentManager(), "dialog_nuevo_cast");

            }
        });

        // Calls cancelarSolicitudes on the ApiManager instance every time this view is built.
        ApiManager.getInstance(context, Global.FINAL_URL_SERVER).cancelarSolicitudes();

        return root;
    }


    public String getFacebookPageURL(Context context, String URL) {
        PackageManager packageManager = context.getPackageManager();

        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                Log.w("registro", "version nueva de fb");
                return "fb://facewebmodal/f?href=" + URL;
            } else { //older versions of fb app
                Log.w("registro", "version antigua de fb");
                return "fb://page/" + URL;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("registro", "no tiene instalada la app de fb");
            return URL; //normal web url
        }
    }

    private void guardar_configuracion() {
        // Starts from fixed constructor values and overwrites only the three flags taken from the
        // radios. The saved object therefore carries those fixed values for its other fields, not
        // the ones read in onCreateView.
        Configuracion configuracion = new Configuracion(true, false, false, true, false, null, null);
        configuracion.setUsar_exoplayer(radio_exoplayer_si.isChecked() ? true : false);
        configuracion.setBloquear_rotacion(radio_giro_si.isChecked() ? true : false);
        configuracion.setMostrar_publicidad_inicial(radio_publicidad_si.isChecked() ? true : false);

        Sesion.nueva_configuracion(getContext(), configuracion);


        if (radio_inicio_todos.isChecked()) {
            Sesion.setPantallaInicio(getContext(), Constantes.inicio_todos);
        } else {
            Sesion.setPantallaInicio(getContext(), Constantes.inicio_categorias);
        }

        // The confirmation is shown after both writes, with no check of whether either one stored
        // anything.
        Toasty.success(getContext(), "Configuración guardada corretamente", Toast.LENGTH_LONG, true).show();

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onStart() {
        super.onStart();
        //fondo según el modo oscuro
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only the night bits of uiMode decide the background: black at night, and white for
            // day or undefined. Below API M the check is skipped and the background is always
            // white.
            switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    // Modo oscuro activado
                    Log.d(TAG, "Si esta activo el modo oscuro");
                    ll_principal.setBackgroundResource(R.color.black);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    // Modo oscuro desactivado
                    Log.d(TAG, "NO esta activo el modo oscturo");
                    ll_principal.setBackgroundResource(R.color.white);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    // No está definido
                    Log.d(TAG, "No esta definido");
                    ll_principal.setBackgroundResource(R.color.white);
                    break;
            }

        } else {
            ll_principal.setBackgroundResource(R.color.white);
        }
    }


}
