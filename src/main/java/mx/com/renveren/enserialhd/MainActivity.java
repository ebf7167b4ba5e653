/*
 * Hosts every screen in R.id.fragmentoInicio and moves between them by the screen codes of
 * FragmentInicio. onCreate chooses the API server before any request, checks for a live cast
 * session, registers for push messages, opens the home screen on a fresh start and then fetches
 * the remote configuration. Menu items and the ComunicacionFragmento callbacks all go through
 * desdeFragmento, which records the code in FragmentInicio.fragmentActual and swaps the fragment.
 * The notification badge is refreshed when the menu is built and every time NotificacionActivity
 * returns.
 */
package mx.com.renveren.enserialhd;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.cast.framework.CastContext;

import berlin.volders.badger.Badger;
import mx.com.renveren.enserialhd.Dialog.DialogGenerico;
import mx.com.renveren.enserialhd.Dialog.DialogMiPub;
import mx.com.renveren.enserialhd.Extras.ComunicacionFragmento;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.CustomBadgeShape;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Fragment.Directorio.FragmentDirectorioAnime;
import mx.com.renveren.enserialhd.Fragment.Directorio.FragmentDirectorioClasic;
import mx.com.renveren.enserialhd.Fragment.Directorio.FragmentDirectorioTipo;
import mx.com.renveren.enserialhd.Fragment.FragmentBusqueda;
import mx.com.renveren.enserialhd.Fragment.FragmentChart;
import mx.com.renveren.enserialhd.Fragment.FragmentComentario;
import mx.com.renveren.enserialhd.Fragment.FragmentConfiguracion;
import mx.com.renveren.enserialhd.Fragment.FragmentFavorito;
import mx.com.renveren.enserialhd.Fragment.FragmentInicio;
import mx.com.renveren.enserialhd.Fragment.FragmentSerieFavorito;
import mx.com.renveren.enserialhd.Fragment.FragmentTemp;
import mx.com.renveren.enserialhd.Fragment.Home.FragmentHomeNuevo;
import mx.com.renveren.enserialhd.Fragment.Home.FragmentHomeTodos;
import mx.com.renveren.enserialhd.Model.Configuracion;
import mx.com.renveren.enserialhd.Model.ConfiguracionWeb;
import mx.com.renveren.enserialhd.Model.Notificacion;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;
import mx.com.renveren.enserialhd.Servicios.DispatcherFCM;
import mx.com.renveren.enserialhd.Servicios.ShakeService;

/**
 * The launcher: hosts every screen in fragmentoInicio, navigates by the screen codes of
 * FragmentInicio and runs the start-up jobs (app configuration, notifications, cast, ads).
 */
public class MainActivity extends AppCompatActivity implements ComunicacionFragmento, DispatcherFCM.alRecibirNotificacion {

    /**
     * This is set once per onCreate, from whether a cast session is already live. It is static, so
     * other screens read the same value.
     */
    public static boolean cast_diponible = false;
    public static final int REPRODUCTOR_SCREEN = 30;
    /**
     * Filled in by the configuration response, and stays 0 until that response arrives.
     */
    public static int version_enserial_playstore = 0;

    private final String TAG = "==>MainActivity";
    private TextView tv_error;
    private DispatcherFCM dispatcherFCM;
    private Badger badge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tv_error = findViewById(R.id.tv_error);

        // Server choice 2 selects server_vps and anything else selects server_host. This must run
        // before buscarConfiguracion and buscarTotalNotificaciones, which both build their
        // requests from FINAL_URL_SERVER.
        Global.FINAL_URL_SERVER = Sesion.getServer(this) == 2 ? Constantes.server_vps : Constantes.server_host;
        try {
            // Any failure to reach CastContext leaves the flag false and is only logged.
            cast_diponible = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession() != null;
        } catch (Exception e) {
            cast_diponible = false;
            Global.mandarError(e);
        }
        // It is registered here and unregistered in onDestroy, so notificacionRecibidaFCM only
        // reaches an activity that is still alive.
        dispatcherFCM = new DispatcherFCM(this);
        dispatcherFCM.register(this);
        // The service is started on every creation of the activity, including after a rotation.
        startService(new Intent(this, ShakeService.class));

        // On a re-creation the fragment manager restores the screens on its own. Calling
        // mostrarHome then would pop them, and the launch notification would be opened a second
        // time.
        if (savedInstanceState == null) {
            mostrarHome();
            if (getIntent().getBooleanExtra("nueva_notificacion", false)) {
                abrirNotificacion((Notificacion) getIntent().getSerializableExtra("notificacion"));
            }
        }
        // The configuration is fetched on each creation. The ad decision below uses the saved
        // configuration, not the response that is still in flight.
        buscarConfiguracion();
        Configuracion configuracion = Sesion.buscar_configuracion(this);
        // Boolean.TRUE.equals treats a null flag as false, so no ad is shown.
        if (configuracion != null && Boolean.TRUE.equals(configuracion.getMostrar_publicidad_inicial())) {
            lanzarInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        dispatcherFCM.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The badge is created before the count request so that onSuccess can find it.
        // buscarTotalNotificaciones can also run from onActivityResult before the menu exists,
        // which is why onSuccess checks for null.
        badge = Badger.sett(menu.findItem(R.id.action_notificaciones),
                new CustomBadgeShape(this, getResources().getDisplayMetrics().density, Gravity.TOP | Gravity.END));
        buscarTotalNotificaciones();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String origen = MainActivity.class.getName();
        if (id == R.id.action_notificaciones) {
            startActivityForResult(new Intent(this, NotificacionActivity.class), Constantes.ACTIVIDAD_NOTIFICACION);
        } else if (id == R.id.action_inicio) {
            desdeFragmento(origen, FragmentInicio.home);
        } else if (id == R.id.action_busqueda) {
            desdeFragmento(origen, FragmentInicio.busqueda);
        } else if (id == R.id.action_favoritos) {
            desdeFragmento(origen, FragmentInicio.favorito);
        } else if (id == R.id.action_configuracion) {
            desdeFragmento(origen, FragmentInicio.configuracion);
        } else if (id == R.id.action_comentarios) {
            desdeFragmento(origen, FragmentInicio.comentarios);
        } else if (id == R.id.action_mi_lista) {
            desdeFragmento(origen, FragmentInicio.serie_favorito);
        } else if (id == R.id.action_grafica) {
            desdeFragmento(origen, FragmentInicio.grafica);
        } else if (id == R.id.action_directorio) {
            desdeFragmento(origen, FragmentInicio.directorio);
        } else if (id == R.id.action_todas) {
            // Unlike the other entries, this one does not go through mostrarHome. It puts
            // FragmentInicio on the back stack while recording the home code.
            FragmentInicio.fragmentActual = FragmentInicio.home;
            abrirFragmento(FragmentInicio.newInstance(), true);
        } else if (id == R.id.action_anime) {
            abrirFragmento(FragmentDirectorioAnime.newInstance("anime"), true);
        } else if (id == R.id.action_clasicos) {
            abrirFragmento(FragmentDirectorioClasic.newInstance("clasic"), true);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The count is refreshed on every return from that screen, even a cancelled one, because
        // the list may have updated the seen total.
        if (requestCode == Constantes.ACTIVIDAD_NOTIFICACION) {
            buscarTotalNotificaciones();
            if (resultCode == RESULT_OK && data != null) {
                abrirNotificacion((Notificacion) data.getSerializableExtra("notificacion"));
            }
        }
    }

    /**
     * Opens the series a notification names, at its season, above the current screen.
     */
    private void abrirNotificacion(Notificacion notificacion) {
        // A missing notification, or one whose series id is null or 0, opens nothing.
        if (notificacion == null || notificacion.getSerie_id() == null || notificacion.getSerie_id() == 0) return;
        Bundle args = new Bundle();
        args.putBoolean("desdeNotificacion", true);
        args.putInt("serie_id", notificacion.getSerie_id());
        // A missing season id becomes 0.
        args.putInt("temporada_id", notificacion.getTemporada_id() != null ? notificacion.getTemporada_id() : 0);
        abrirFragmento(FragmentTemp.newInstance(args), true);
    }

    /**
     * Every screen replaces the single container under the tag "fragmentPrincipal". With pila true
     * the step goes on the back stack, so Back returns to the previous screen. With pila false it
     * does not, which is how the home screen is placed.
     */
    private void abrirFragmento(Fragment fragment, boolean pila) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentoInicio, fragment, "fragmentPrincipal");
        if (pila) transaction.addToBackStack("home");
        transaction.commit();
    }

    private void mostrarHome() {
        // Clearing the whole back stack first makes the home fragment, added without a back entry,
        // the root, so Back from home leaves the activity.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // For example, if the saved start screen equals Constantes.inicio_todos, this opens
        // FragmentHomeTodos; any other value opens FragmentHomeNuevo.
        cambiarHome(Sesion.getPantallaInicio(this) == Constantes.inicio_todos ? "todos" : "home");
    }

    @Override
    public void mostrarMensajeError(String mensaje, boolean obligarLogin) {
        // obligarLogin is not used here. A null or empty message hides the error view.
        tv_error.setText(mensaje);
        tv_error.setVisibility(mensaje == null || mensaje.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void lanzarInterstitialAd() {
        // A new ad is made on every call and shown as soon as it loads. If loading fails, the
        // listener never fires and nothing appears.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.key_admob_completo));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void desdeFragmentoArgs(String origenFragment, int id, Bundle args) {
        // Only the season screen takes the bundle. Every other code falls through to
        // desdeFragmento, and the args are dropped.
        if (id == FragmentInicio.temporada) {
            abrirFragmento(FragmentTemp.newInstance(args), true);
        } else {
            desdeFragmento(origenFragment, id);
        }
    }

    @Override
    public void desdeFragmento(String origenFragment, int id) {
        // The code is recorded before any branch runs, so a code that matches no branch still
        // changes fragmentActual while the screen stays as it is.
        FragmentInicio.fragmentActual = id;
        if (id == FragmentInicio.home) {
            mostrarHome();
        } else if (id == FragmentInicio.busqueda) {
            abrirFragmento(FragmentBusqueda.newInstance(), true);
        } else if (id == FragmentInicio.favorito) {
            abrirFragmento(new FragmentFavorito(), true);
        } else if (id == FragmentInicio.configuracion) {
            abrirFragmento(FragmentConfiguracion.newInstance(), true);
        } else if (id == FragmentInicio.comentarios) {
            abrirFragmento(FragmentComentario.newInstance(), true);
        } else if (id == FragmentInicio.serie_favorito) {
            abrirFragmento(FragmentSerieFavorito.newInstance(), true);
        } else if (id == FragmentInicio.grafica) {
            abrirFragmento(FragmentChart.newInstance(), true);
        } else if (id == FragmentInicio.directorio) {
            abrirFragmento(FragmentDirectorioTipo.newInstance("todos"), true);
        }
    }

    @Override
    public void cambiarHome(String home) {
        abrirFragmento("todos".equals(home) ? FragmentHomeTodos.newInstance() : FragmentHomeNuevo.newInstance(), false);
    }

    @Override
    public void notificacionRecibidaFCM(Notificacion notificacion) {
        // The same notification object goes into the dialog's arguments, along with its title and
        // text.
        Bundle args = new Bundle();
        args.putString("titulo", notificacion.getTitulo());
        args.putString("contenido", notificacion.getDescripcion());
        args.putSerializable("notificacion", notificacion);
        DialogGenerico dialog = DialogGenerico.newInstance();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "dialog_generico");
    }

    private void buscarConfiguracion() {
        ApiManager.getInstance(this, Global.FINAL_URL_SERVER).miAnuncio().configuracion()
                .enqueue(new MyCallBack<ResponseObject<ConfiguracionWeb>, ConfiguracionWeb>() {
                    @Override
                    protected void onSuccess(ConfiguracionWeb configuracion, String mensaje) {
                        // Only a value of exactly 1 disables the options; any other number enables
                        // them.
                        Sesion.setDesactivarOpciones(MainActivity.this, configuracion.getDesactivar_opciones() == 1);
                        version_enserial_playstore = configuracion.getVersion_enserial_build();
                        // The house ad opens only when the server sends one and the saved flag
                        // from Sesion.getMiPub is false.
                        if (configuracion.getMiPublicidad() != null && !Sesion.getMiPub(MainActivity.this)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("miPublicidad", configuracion.getMiPublicidad());
                            DialogMiPub.newInstance(bundle).show(getSupportFragmentManager(), "dialog_mi_pub");
                        }
                    }

                    @Override
                    protected void onError(ErrorResponse e) {
                        // A failed request is only logged. The saved settings and
                        // version_enserial_playstore stay as they were.
                        Log.e(TAG, e.getMensaje());
                    }
                });
    }

    /**
     * The badge shows the server total minus the number already seen. For example, a total of 12
     * with 9 seen shows 3. If the seen count is larger than the total, Math.max keeps the badge at
     * 0 instead of a negative number.
     */
    private void buscarTotalNotificaciones() {
        ApiManager.getInstance(this, Global.FINAL_URL_SERVER).notificacion().getTotal()
                .enqueue(new MyCallBack<ResponseObject<Integer>, Integer>() {
                    @Override
                    protected void onSuccess(Integer total, String mensaje) {
                        // NotificacionActivity keeps the total it listed: the rest are unseen.
                        if (badge != null) badge.setCount(Math.max(0, total - Sesion.getNotificaciones(MainActivity.this)));
                    }

                    @Override
                    protected void onError(ErrorResponse e) {
                        Log.e(TAG, e.getMensaje());
                    }
                });
    }
}
