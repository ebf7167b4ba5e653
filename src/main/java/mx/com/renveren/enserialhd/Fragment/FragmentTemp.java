/*
 * Shows one series' header (name, description, note and cover) above a paged list of its chapters
 * for a chosen season. The series comes from the "serieModel" argument or, when opened from a
 * notification, is fetched by id. Both paths end in actualizar_vistas, which loads the seasons,
 * fills the spinner and then calls buscar_capitulos. Chapter pages are requested by the spinner,
 * by swipe-to-refresh, by scrolling near the end and by a season returned from
 * ResumenSerieActivity. The shared fields procesando, page and continuarPaginando decide whether
 * each request goes ahead. Background tasks mark watched chapters from the stored history and save
 * the series to the local database.
 */
package mx.com.renveren.enserialhd.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import jrizani.jrspinner.JRSpinner;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorCap;
import mx.com.renveren.enserialhd.Dialog.DialogReportarSerie;
import mx.com.renveren.enserialhd.Dialog.DialogSeleccionAdapter;
import mx.com.renveren.enserialhd.Extras.ComunicacionFragmento;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.Capitulo;
import mx.com.renveren.enserialhd.Model.Favorito;
import mx.com.renveren.enserialhd.Model.Historico;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.Model.SerieFavorito;
import mx.com.renveren.enserialhd.Model.Temporada;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;
import mx.com.renveren.enserialhd.ResumenSerieActivity;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

import retrofit2.Call;

/**
 * Expects the host activity to implement ComunicacionFragmento. onAttach stores it as listener,
 * and the network callbacks use it to show or clear an error message.
 */
public class FragmentTemp extends Fragment{

    private final String TAG = "FragmentTemp===>";
    //vistas principales
    private View view;
    private LinearLayout ll_principal;
    private ImageView img_portada;
    private TextView tv_nombre_serie;
    private TextView tv_descripcion_serie;
    private TextView tvObservaciones;
    //botones principales

    private MaterialButton btn_agregar_lista;
    private MaterialButton btn_reportar;

    //CardViews
    private CardView cv_header;

    //RecyclerView
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout ll_noresults;
    //Context
    private Context context;

    //Adaptador
    private AdaptadorCap adaptadorCap;
    private LinearLayoutManager llm;

    //Comunicacion con la actividad
    private ComunicacionFragmento listener;

    //DbHelper
    private DbHelper dbHelper;

    //Lista de temporadas
    private Integer temporada_id = 0;
    /**
     * Seasons of the current series in server order. Spinner positions index straight into this
     * list, so it must stay in the same order as spinner_temporadas.
     */
    private List<Temporada> lista_temporadas = new ArrayList<>();
    private JRSpinner mySpinner;
    /**
     * Labels shown by the spinner. The three starting entries are replaced by the season names
     * once buscar_temporadas succeeds, one label per entry of lista_temporadas.
     */
    private String[] spinner_temporadas = new String[]{"Temporada 1","Temporada 2","Temporada 3"};
    public static final int temporada = 0;

    //Lista de capitulos
    private List<Capitulo> lista_capitulos = new ArrayList<>();
    /**
     * Holds everything loaded into the list. Its size is the insert position for the next page and
     * is compared with the server's count to stop paging. onPause, onResume and onDetach forward
     * lifecycle calls to any AdView kept here.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();

    //Paginacion
    private int page = 1;
    /**
     * Cleared once the loaded items reach the total count reported by the server, which stops the
     * scroll listener from asking for more pages.
     */
    private boolean continuarPaginando = true;
    /**
     * True while a chapter request is in flight. It is also set true in onCreateView so scrolling
     * cannot page before the first season loads.
     */
    private boolean procesando = false;
    private boolean final_busqueda = false;
    /**
     * Spacing used by addBannerAds, which places a banner at every tenth position starting at 0.
     */
    private static final int ITEMS_PER_AD = 10;
    /**
     * A page is requested when the last visible position is within this distance of the item
     * count. For example, with 20 items it triggers once position 17 is visible, since 20 <= 17 +
     * 3.
     */
    private int umbral = 3;
    /**
     * Search filter sent with every chapter request; nothing in this class changes it.
     */
    private String busqueda = "";

    //Datos de la serie
    private Serie serieArguments;
    /**
     * Id of the series shown. It is set from the arguments in the notification path and from the
     * loaded Serie in actualizar_vistas, and goes into every intent and into the report dialog.
     */
    private Integer serie_id;
    private MaterialButton btn_info;
    /**
     * True when the arguments ask for the series to be fetched by id. It also makes
     * actualizar_vistas keep the season id from the arguments instead of resetting it to 0.
     */
    private boolean desdeNotificacion;

    /**
     * Request code for ResumenSerieActivity when it is started from btn_info; onActivityResult
     * matches on it to switch season.
     */
    private final int activity_mas_info = 64;
    /**
     * The framework needs a public no-argument constructor to recreate the fragment; arguments go
     * in through newInstance.
     */
    public FragmentTemp() {
    }

    //Construccion del Fragment
    public static FragmentTemp newInstance(Bundle args) {
        // The bundle must carry either serieModel, or desdeNotificacion together with serie_id and
        // temporada_id.
        FragmentTemp fragment = new FragmentTemp();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout for the current orientation and binds the header. It resolves the series
     * and then wires the chapter adapter, swipe refresh, scroll paging and the report dialog. The
     * spinner is looked up only at the end, after actualizar_vistas has already enqueued the
     * season request; the spinner is first used inside that request's success callback.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        int orientacion = getResources().getConfiguration().orientation;

        // Portrait and landscape use different layouts, and both must provide every id looked up
        // below.
        if (orientacion == Configuration.ORIENTATION_PORTRAIT)
            view = inflater.inflate(R.layout.fragment_temp, container, false);
        else
            view = inflater.inflate(R.layout.fragment_temporada, container, false);

        //region vistas principales
        ll_principal = view.findViewById(R.id.ll_principal);
        img_portada = view.findViewById(R.id.img_single);
        tv_nombre_serie = view.findViewById(R.id.tv_nombre_serie);
        tv_descripcion_serie = view.findViewById(R.id.tv_descripcion_serie);
        tvObservaciones = view.findViewById(R.id.tv_observacion);
        btn_info = view.findViewById(R.id.btn_info);
        btn_agregar_lista = view.findViewById(R.id.btn_agregar_lista);
        btn_reportar = view.findViewById(R.id.btn_reportar);
        cv_header = view.findViewById(R.id.cv_header);
        //endregion vistas principales

        desdeNotificacion = getArguments() != null && getArguments().getBoolean("desdeNotificacion");

        Log.d(TAG, "desdeNotificacion: " + desdeNotificacion);
        // In this path the header stays empty and serieArguments stays null until buscarSerie
        // returns.
        if (desdeNotificacion) {
            // getInt returns 0 for a missing key.
            serie_id = getArguments() != null ? getArguments().getInt("serie_id") : 0;
            temporada_id = getArguments() != null ? getArguments().getInt("temporada_id") : 0;

            buscarSerie();

        } else {
            //region Recibir datos de los argumentos
            Bundle bundle = getArguments();
            // Without the notification flag the arguments must be present, because getArguments()
            // is used here without a check.
            serieArguments = (Serie) bundle.getSerializable("serieModel");

            // A null model leaves the header blank and never loads seasons, since only
            // actualizar_vistas starts buscar_temporadas.
            if (serieArguments != null) {
                actualizar_vistas(serieArguments);
            }
            //endregion
        }

        // An exception while wiring these listeners is reported through Global.mandarError, and
        // view creation carries on.
        try {
            // Tapping the header or the description opens the summary screen for the current
            // serie_id and does not wait for a result.
            cv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ResumenSerieActivity.class); //Redireccion hacia ResumenSerieActivity
                    intent.putExtra("serie_id", serie_id);
                    context.startActivity(intent);
                }
            });
            tv_descripcion_serie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ResumenSerieActivity.class); //Redireccion hacia ResumenSerieActivity
                    intent.putExtra("serie_id", serie_id);
                    context.startActivity(intent);
                }
            });
            // Unlike the header, this button waits for a result: the summary screen can return a
            // season id, which onActivityResult switches to.
            btn_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ResumenSerieActivity.class);
                    intent.putExtra("serie_id", serie_id);
                    startActivityForResult(intent, activity_mas_info);
                }
            });

            btn_agregar_lista.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opened from a notification, the series is known only once it has loaded.
                    if (serieArguments == null) return;
                    SerieFavorito serieFavorito = new SerieFavorito(serie_id,serieArguments.getNombre(),serieArguments.getDescripcion(),serieArguments.getPortada_url(), serieArguments.getPortada_url(),serieArguments.getObservacion());
                    // The save runs on a background task because it writes to the local database
                    // through dbHelper.
                    new guardarSerieFavoritoTask().execute(serieFavorito);
                }
            });
        }catch (Exception e){
            Global.mandarError(e);
        }

        //region /* Aqui se define el adaptador de capitulos y sus eventos y se construye el contenido del fragment desde el xml */
        //===============================================//
        adaptadorCap = new AdaptadorCap(getContext(), lista_capitulos, new AdaptadorCap.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // When the session disables options, a tap only shows the chapter name. Otherwise
                // it opens the option dialog, records the chapter in the history and marks the row
                // as seen at once.
                if (Sesion.getDesactivarOpciones(context))
                    Toasty.info(context, lista_capitulos.get(position).getNombre(), Toast.LENGTH_LONG, true)
                            .show();
                else {
                    DialogSeleccionAdapter dialog = DialogSeleccionAdapter.newInstance();
                    Bundle arguments = new Bundle();
                    // The dialog gets the chapter id and the cover through its arguments.
                    arguments.putInt("capitulo_id", lista_capitulos.get(position).getId());
                    arguments.putString("portada", lista_capitulos.get(position).getPortada_url());
                    dialog.setArguments(arguments);
                    dialog.show(getFragmentManager(), "tag_dialog_fragment_seleccion_opcion");
                    Sesion.nuevoHistorico(getContext(), lista_capitulos.get(position).getId());

                    // Marks the chapter locally so the row updates without waiting for
                    // buscarHistoricoTask.
                    lista_capitulos.get(position).setVisto(true);
                    adaptadorCap.notifyItemChanged(position);
                }
            }
        });
        //endregion
        //===============================================//

        //region Inicializar elementos de RecyclerView
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Kept as a field because the scroll listener reads item counts and visible positions from
        // it.
        llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // The adapter holds lista_capitulos itself, so that list must be changed in place and
        // followed by a notify call.
        recyclerView.setAdapter(adaptadorCap);
        ll_noresults = view.findViewById(R.id.ll_noresults);
        //endregion

        //region Listener encargado de detectar el swipe down y de refrescar el recycler view
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the current season from page 1; before any season is chosen
                // there is nothing to reload.
                if (temporada_id != 0) {
                    buscar_capitulos(true);
                }

            }
        });
        //endregion

        //region Bloquear la paginacion hasta la primera carga
        final boolean habilitar = true;
        // buscar_capitulos(true) clears this through reiniciarPaginacion, so the first reset load
        // still runs.
        procesando = habilitar;
        //endregion

        //region Listener encargado de agregar paginacion
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                Log.w("develop", "=>onScrolled<=");
                if (!procesando) {
                    final int totalItemCount = llm.getItemCount();
                    Log.w("develop", "totalItems " + totalItemCount);
                    final int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                    // findLastVisibleItemPosition gives -1 when no row is visible, so paging waits
                    // until rows are laid out.
                    if (continuarPaginando && (lastVisibleItemPosition) >= 0 && !procesando) { //verificamos que ya no estemos trabajando y queden elementos por traer
                        if (totalItemCount <= (lastVisibleItemPosition + umbral)) {
                            Log.w("develop", "entra al if para seguir paginando");
                            // False appends the next page instead of clearing the list.
                            buscar_capitulos(false);
                        }
                    }
                }
            }
        });
        //endregion

        btn_reportar.setOnClickListener(v -> {
            // The arguments identify the series and the season being reported; the name is added
            // only once the series has loaded.
            DialogReportarSerie dialogReportarSerie = DialogReportarSerie.newInstance(true);
            Bundle args = new Bundle();
            args.putInt("serie_id", serie_id);
            args.putInt("temporada_id", temporada_id);
            if (serieArguments != null) {
                args.putString("nombre", serieArguments.getNombre());
            }
            dialogReportarSerie.setArguments(args);
            // The listener is registered through a static call, and both of its callbacks here
            // ignore the outcome.
            DialogReportarSerie.onDismiss(new DialogReportarSerie.ResultEventListener() {
                @Override
                public String onError(String response) {
                    return null;
                }

                @Override
                public String onResult(String result) {
                    return null;
                }
            });
            dialogReportarSerie.show(getFragmentManager(), "tag_dialog_reporte_serie");
        });
        mySpinner = view.findViewById(R.id.spn_my_spinner);
        // Opens the local database used by the favourite-saving tasks, so those tasks depend on
        // this line having run.
        dbHelper = new DbHelper(getContext(), "bd_enserial", null, Constantes.version_bd);
        return view;
    }

    /**
     * Fetches the series by serie_id for the notification path. On success actualizar_vistas fills
     * the header and starts the season request; on error only a message is shown and the screen
     * stays empty.
     */
    private void buscarSerie() {
        Call<ResponseObject<Serie>> serieCall = ApiManager
                .getInstance(context, Global.FINAL_URL_SERVER)
                .serie()
                .resumen(serie_id);
        serieCall.enqueue(new MyCallBack<ResponseObject<Serie>, Serie>() {
            @Override
            protected void onError(ErrorResponse response) {
                Log.e(TAG, response.getMensaje());
                Toasty.error(context, response.getMensaje(), Toast.LENGTH_LONG, true).show();
            }

            @Override
            protected void onSuccess(Serie serie, String warning) {
                actualizar_vistas(serie);
            }

            @Override
            protected void onFinal() {

            }
        });
    }

    /**
     * The one place where a known series is applied, whichever path found it. It stores the series
     * and resets temporada_id to 0 unless opened from a notification, so configurar_spinner picks
     * the first season. It then fills the texts and cover and starts the season load.
     */
    private void actualizar_vistas(@NonNull Serie serie) {

        this.serieArguments = serie;
        this.serie_id = this.serieArguments.getId();
        this.temporada_id = desdeNotificacion ? getArguments().getInt("temporada_id") : 0;
        tv_nombre_serie.setText(serie.getNombre());
        tv_descripcion_serie.setText(serie.getDescripcion());
        // Lets a long description scroll inside its TextView.
        tv_descripcion_serie.setMovementMethod(new ScrollingMovementMethod());

        if (serie.getObservacion() != null && !serie.getObservacion().isEmpty()) {
            tvObservaciones.setText(serie.getObservacion());
            tvObservaciones.setVisibility(View.VISIBLE);
        } else {
            tvObservaciones.setVisibility(View.GONE);
        }

        // If the cover fails to load, the app icon is shown instead.
        Glide.with(context)
                .load(serie.getPortada_url())
                .error(Glide.with(context).load(R.drawable.ic_enserial))
                .into(img_portada);

        buscar_temporadas();
    }
    /**
     * Returns a new array one element longer with newElement last, leaving the input unchanged.
     * For {"A","B"} and "C" it returns {"A","B","C"}.
     */
    public static String[] add(final String[] array,
                               final String newElement) {
        String[] newArray = new String[array.length + 1];
        for (int i = 0; i < array.length; i++)
            newArray[i] = array[i];
        newArray[newArray.length - 1] = newElement;
        return newArray;
    }
    /**
     * Loads the seasons of serie_id. An empty list shows the no-results view. Otherwise the names
     * are copied into spinner_temporadas in the same order as lista_temporadas, and
     * configurar_spinner selects a season.
     */
    private void buscar_temporadas(){
        Call<ResponseList<Temporada>> fragmentTemp = ApiManager
                .getInstance(getContext(), Global.FINAL_URL_SERVER)
                .temporada()
                .get(serie_id);

        fragmentTemp.enqueue(new MyCallBack<ResponseList<Temporada>, Temporada>() {
            @Override
            protected void onError(ErrorResponse response) {
                if (listener != null)
                    listener.mostrarMensajeError(response.getMensaje(), true);
                Log.e(TAG, response.getMensaje());
                if (getActivity() != null)
                    Toasty.error(getActivity(), response.getMensaje(), Toast.LENGTH_LONG, true).show();
            }

            @Override
            protected void onSuccessList(List<Temporada> list, int count, String warning) {
                Log.e("develop", "count: " + count);

                // A successful reply clears any error message the host was showing.
                if (listener != null)
                    listener.mostrarMensajeError("", false);
                if (list.size() == 0) {
                    if (getActivity() != null)
                        Toasty.warning(getActivity(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    lista_temporadas.clear();
                    lista_temporadas.addAll(list);

                    // Rebuilt from an empty array so the spinner shows exactly the seasons
                    // returned. With three seasons, add runs three times, giving lengths 1, 2 and
                    // 3.
                    spinner_temporadas = new String[0];
                    for (int i = 0; i < lista_temporadas.size(); i++){
                        spinner_temporadas = add(spinner_temporadas, lista_temporadas.get(i).getNombre());
                        // Index i is valid here because add has just made the array i + 1 long.
                        Log.w("develop", "array " + spinner_temporadas[i]);
                    }
                    configurar_spinner();
                }
            }

            @Override
            protected void onFinal() {
            }
        });
    }
    /**
     * Needs a non-empty lista_temporadas, which buscar_temporadas ensures before calling it.
     */
    private void configurar_spinner(){

        // A season id given by a notification is kept; otherwise the first season is used. For
        // seasons with ids 7 and 9 and temporada_id 0, it becomes 7 and the hint shows the first
        // season's name.
        temporada_id = temporada_id != 0 ? temporada_id : lista_temporadas.get(0).getId();
        String default_hint = lista_temporadas.get(0).getNombre();
        // If the id matches no season, the hint stays on the first name while chapters still load
        // for that id.
        for (Temporada temporada : lista_temporadas) {
            if (temporada.getId() == temporada_id)
                default_hint = temporada.getNombre();
        }
        mySpinner.setHint(default_hint);
        mySpinner.setItems(spinner_temporadas);
        mySpinner.setTitle("Seleccione una temporada");
        mySpinner.setExpandTint(R.color.colorAccent);
        // Spinner positions map to lista_temporadas indexes, so choosing one stores that season's
        // id and reloads from page 1.
        mySpinner.setOnItemClickListener(new JRSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                temporada_id = lista_temporadas.get(position).getId();
                buscar_capitulos(true);
            }
        });
        Log.d(TAG, "temporada_id: " + temporada_id);
        if (temporada_id != 0){
            buscar_capitulos(true);
        }

    }

    @Override
    public void onPause() {
        // Pauses every banner kept in recyclerViewItems before the fragment pauses.
        for (Object item: recyclerViewItems) {
            if (item instanceof AdView) {
                ((AdView) item).pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        try {
            // The cast throws ClassCastException when the host does not implement
            // ComunicacionFragmento. The error is then reported and listener stays null, and every
            // use of listener checks for null.
            listener = (ComunicacionFragmento) activity;

        } catch (Exception e) {
            Global.mandarError(e);
        }
    }

    @Override
    public void onDetach() {
        // Destroys every banner kept in recyclerViewItems.
        for (Object item: recyclerViewItems) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        super.onDetach();
        // Cleared so later callbacks do not reach the detached activity.
        listener = null;
    }

    /**
     * Clearing procesando here lets a reset load go ahead even while an earlier page is still in
     * flight. That earlier request's onFinal clears the flags again when it ends, unless the
     * season changed meanwhile.
     */
    private void reiniciarPaginacion() {
        // Turns the indicator off so that buscar_capitulos can turn it on again for the new load.
        swipeRefresh.setRefreshing(false);
        procesando = false;
        // Pages start at 1, so the next request asks for the first page again.
        page = 1;
    }

    /**
     * Requests page number page, 20 chapters at a time, for temporada_id. With true, paging is
     * reset and the list emptied first. With false, the call is skipped while a request runs or
     * the refresh indicator is showing. Each reply appends its chapters, advances page and updates
     * continuarPaginando, and onFinal releases procesando.
     */
    public void buscar_capitulos(@NonNull Boolean reiniciarPaginacion) {

        if (reiniciarPaginacion)
            reiniciarPaginacion();

        if (procesando) {
            return;
        }
        // The indicator means a load is already on screen, so a scroll-driven page waits for it.
        if (!reiniciarPaginacion && swipeRefresh.isRefreshing()) {
            return;
        }

        procesando = true;
        swipeRefresh.setRefreshing(true);
        recyclerView.stopScroll();
        if (reiniciarPaginacion) {
            // The size is read before clearing so the adapter is told exactly how many rows went;
            // when nothing was loaded, no notify is sent.
            final int size = recyclerViewItems.size();
            lista_capitulos.clear();
            recyclerViewItems.clear();
            if (size > 0)
                adaptadorCap.notifyItemRangeRemoved(0, size);
        }

        swipeRefresh.setRefreshing(true);
        // With 45 chapters in a season, pages 1, 2 and 3 return 20, 20 and 5 items.
        Call<ResponseCountAndList<Capitulo>> fragmentTemp = ApiManager
                .getInstance(getContext(), Global.FINAL_URL_SERVER)
                .capitulo()
                .get(page, 20, temporada_id, busqueda);
        // A reply for a season the user has left meanwhile is dropped.
        final int temporadaPedida = temporada_id;

        fragmentTemp.enqueue(new MyCallBack<ResponseCountAndList<Capitulo>, Capitulo>() {
            @Override
            protected void onError(ErrorResponse response) {
                // An error for the current season replaces the list with the no-results view.
                if (temporadaPedida != temporada_id) return;
                Log.e("develop", response.getMensaje());
                ll_noresults.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if (listener != null)
                    listener.mostrarMensajeError(response.getMensaje(), true);
                if (getActivity() != null)
                    Toasty.error(getActivity(), response.getMensaje(), Toast.LENGTH_LONG, true).show();
            }

            @Override
            protected void onSuccessList(List<Capitulo> list, int count, String warning) {
                if (temporadaPedida != temporada_id) return;

                if (listener != null)
                    listener.mostrarMensajeError("", false);
                // count is the total reported by the server. Zero shows the no-results view and
                // leaves page and continuarPaginando unchanged.
                if (count == 0) {
                    if (getActivity() != null)
                        Toasty.warning(getActivity(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // Each page is appended to lista_capitulos, the adapter's list, and to
                    // recyclerViewItems, which the stop check and the insert position use.
                    final int size = recyclerViewItems.size();
                    lista_capitulos.addAll(list);

                    // The history task starts after the new chapters are in lista_capitulos, so it
                    // can mark them as seen.
                    new buscarHistoricoTask().execute();

                    recyclerViewItems.addAll(list);
                    adaptadorCap.notifyItemRangeInserted(size, list.size());

                    page++;
                    // With count 45, the size reaches 20, 40 and then 45 after each page, and only
                    // at 45 does paging stop.
                    continuarPaginando = recyclerViewItems.size() >= count ? false : true;
                    Log.d(TAG, "==>lista_capitulos.size(): " + recyclerViewItems.size());
                    Log.d(TAG, "==>count: " + count);
                    Log.d(TAG, "==>continuarPaginando: " + continuarPaginando);
                    ll_noresults.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFinal() {
                // A reply for an old season leaves the flags alone, because the newer request owns
                // them.
                if (temporadaPedida != temporada_id) return;
                swipeRefresh.setRefreshing(false);
                procesando = false;
            }
        });
    }

    /**
     * Adds banner adView to the recyclerViewItems list.
     */
    private void addBannerAds() {
        // Building an AdView needs the host activity.
        if (getActivity() == null)
            return;
        // The bound is read again after each insert. With 25 items, banners go in at 0, 10 and 20,
        // each insert shifting the items after it, and the loop stops at 30 > 28.
        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.key_admob_banner));
            recyclerViewItems.add(i, adView);
        }
    }

    @Override
    public void onResume() {
        // Resumes every banner kept in recyclerViewItems.
        for (Object item: recyclerViewItems) {
            if (item instanceof AdView) {
                ((AdView) item).resume();
            }
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode: " + requestCode);
        Log.d(TAG, "resultCode: " + resultCode);
        Log.d(TAG, "data: " + data);
        // Only a successful result from the summary screen that carries a non-zero season id
        // switches season. The spinner hint then shows the matching name and chapters reload from
        // page 1.
        if (requestCode == activity_mas_info && resultCode == Activity.RESULT_OK && data != null) {
            int temporadaId = data.getIntExtra("temporadaId", 0);
            if (temporadaId != 0) {
                for (Temporada temporada : lista_temporadas) {
                    if (temporadaId == temporada.getId()) {
                        mySpinner.setHint(temporada.getNombre());
                        mySpinner.setImeActionLabel(temporada.getNombre(), mySpinner.getLabelFor());
                    }
                }
                this.temporada_id = temporadaId;
                buscar_capitulos(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Night mode is read from the configuration only on API 23 and above; older versions
        // always get a white background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Masking uiMode keeps just the night bits, which are then compared with the three
            // night values.
            int nightModeFlags = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    Log.d(TAG, "Si esta activo el modo oscuro");
                    ll_principal.setBackgroundResource(R.color.black);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    Log.d(TAG, "NO esta activo el modo oscturo");
                    ll_principal.setBackgroundResource(R.color.white);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    Log.d(TAG, "No esta definido");
                    ll_principal.setBackgroundResource(R.color.white);
                    break;
            }
        } else {
            ll_principal.setBackgroundResource(R.color.white);
        }

    }

    /**
     * Marks chapters in lista_capitulos as seen using the stored history. It runs off the main
     * thread, then redraws the rows on the main thread.
     */
    private class buscarHistoricoTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            Historico historico = Sesion.buscarHistorico(context);

            if (historico != null) {
                Log.d(TAG, "SIZE: " + historico.getLista_capitulos().size());
                if(historico.getLista_capitulos() != null){
                    //Recorremos historico
                    for (int i = 0; i < historico.getLista_capitulos().size(); i++) {
                        Log.d(TAG, "historico: " + historico.getLista_capitulos().get(i));

                        //Recorremos lista de capitulos
                        for (int k = 0; k < lista_capitulos.size(); k++) {

                            // Each history entry is compared with every loaded chapter id;
                            // chapters already marked stay marked.
                            if (historico.getLista_capitulos().get(i) == lista_capitulos.get(k).getId())
                                lista_capitulos.get(k).setVisto(true);
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Redraws every row, since any of them may have changed.
            adaptadorCap.notifyDataSetChanged();
        }
    }
    /**
     * Saves one Favorito on a background thread; a DbHelper result above 0 counts as saved and
     * shows a toast.
     */
    private class guardarFavoritoTask extends AsyncTask<Favorito, Void, Boolean>{
        @Override
        protected Boolean doInBackground(Favorito... favoritos) {
            return dbHelper.guardarFavorito(favoritos[0]) > 0;
        }
        @Override
        protected void onPostExecute(Boolean res) {
            if (res)
                Toasty.success(context, "Favorito agregado", Toast.LENGTH_LONG, true).show();
        }
    }

    /**
     * Saves the series to the local list on a background thread; the toast is shown whenever the
     * fragment still has an activity.
     */
    private class guardarSerieFavoritoTask extends AsyncTask<SerieFavorito, Void, Boolean>{
        @Override
        protected Boolean doInBackground(SerieFavorito... favoritos) {
            // Only the first argument is saved.
            return dbHelper.guardarSerieFavorito(favoritos[0]) > 0;
        }
        @Override
        protected void onPostExecute(Boolean res) {
            if (getActivity() != null)
                Toasty.success(getActivity(), "Agregado a mi lista", Toast.LENGTH_LONG, true).show();
        }
    }
}
