/*
 * Shows a paged list of comments fetched from the server and lets the user post a new one.
 * onCreateView wires a RecyclerView to an adapter that shares lista_comentarios, and
 * buscar_comentarios then requests pages through ApiManager, appending each result and advancing
 * page. The flags procesando and continuarPaginando are shared by the scroll listener, the pull to
 * refresh and the request callbacks: they keep a page load from starting while another is running,
 * and they stop paging once the server's total is reached. A new search empties the list and
 * restarts at page one. A new search is triggered by the first load, by pull to refresh, or when
 * the new-comment dialog returns a result. The fragment also shows an update banner when a newer
 * store version is known, and picks its background from night mode.
 */
package mx.com.renveren.enserialhd.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorComentario;
import mx.com.renveren.enserialhd.Dialog.DialogComentario;
import mx.com.renveren.enserialhd.Extras.ComunicacionFragmento;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.MainActivity;
import mx.com.renveren.enserialhd.Model.Comentario;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;

public class FragmentComentario extends Fragment {


    private final String TAG = "===>FragmentComentario";
    private AdView adView;

    private Context context;

    private AdaptadorComentario adaptadorComentario;
    private RecyclerView recyclerView;
    private LinearLayoutManager llm;
    /**
     * Next page number to request; reset to 1 by reiniciarPaginacion and incremented only after a
     * successful page with a non-zero total.
     */
    private int page = 1;
    /**
     * continuarPaginando turns false once the loaded list holds as many items as the server's
     * count. procesando is true while a request is running, and it blocks the scroll listener from
     * starting another.
     */
    private boolean continuarPaginando = true, procesando = false, final_busqueda = false;
    /**
     * How close the last visible row may get to the end of the list before the next page is
     * requested.
     */
    private int umbral = 3;
    private SwipeRefreshLayout swipeRefresh;
    private MaterialButton btn_nuevo;
    private TextView tv_version;
    private LinearLayout ll_noresults, ll_principal;
    private ComunicacionFragmento listener;

    //carga infinita
    private String busqueda = "";
    /**
     * The adapter receives this same list instance, so every add or clear here must be followed by
     * the matching notifyItemRange call or the RecyclerView falls out of step.
     */
    private List<Comentario> lista_comentarios = new ArrayList<>();

    private String version_enserial_playstore;

    public FragmentComentario() {

    }

    public static FragmentComentario newInstance() {
        return new FragmentComentario();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_comentario, container, false);
        context = getContext();

        adaptadorComentario = new AdaptadorComentario(getContext(), lista_comentarios);

        swipeRefresh = root.findViewById(R.id.swipeRefreshLayout);
        tv_version = root.findViewById(R.id.tv_version);
        recyclerView = root.findViewById(R.id.recyclerview);
        llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adaptadorComentario);

        ll_noresults = root.findViewById(R.id.ll_noresults);
        ll_principal = root.findViewById(R.id.ll_principal);
        btn_nuevo = root.findViewById(R.id.btn_nuevo);

        // Pull to refresh always starts over from page one and discards the rows already loaded.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                buscar_comentarios(true);
            }
        });

        //paginar el recycler view
        procesando = true;

        // procesando is set true just above, so scroll events that arrive before the first load
        // are ignored. The buscar_comentarios(true) call below clears it again through
        // reiniciarPaginacion.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                Log.w("develop", "=>onScrolled<=");
                if (!procesando) {
                    int totalItems = llm.getItemCount();
                    Log.w("develop", "totalItems " + totalItems);
                    int lastVisibleItem = llm.findLastVisibleItemPosition();

                    // Example: with 20 items loaded and row 17 the last visible, 20 <= 17 + 3
                    // holds and the next page loads. lastVisibleItem is -1 when nothing is laid
                    // out, and that case is excluded.
                    if (continuarPaginando && lastVisibleItem >= 0 && !procesando && totalItems <= (lastVisibleItem + umbral)) {
                        Log.w("develop", "entra al if para seguir paginando");
                        buscar_comentarios(false);
                    }

                }

            }
        });

        // First load. Because it is a new search, it resets the flags first, so the procesando
        // value set before the scroll listener does not block it.
        buscar_comentarios(true);

        btn_nuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.lanzarInterstitialAd();
                DialogComentario df = DialogComentario.newInstance(true);
                Bundle args = new Bundle();
                df.setArguments(args);
                // The result listener is registered through a static method of DialogComentario
                // before the dialog is shown. A result reloads the list from page one so the new
                // comment can appear; errors are ignored.
                DialogComentario.onDismiss(new DialogComentario.ResultEventListener() {
                    @Override
                    public String onResult(String s) {

                        buscar_comentarios(true);
                        return null;
                    }

                    @Override
                    public String onError(String s) {
                        return null;
                    }

                });
                df.show(getFragmentManager(), "tag_dialog_nuevo_comentario");
            }
        });

        //Configuracion inicial del mensaje de version vieja...
        if (MainActivity.version_enserial_playstore != 0){

            // This block runs only when the stored store version is not 0. The banner appears only
            // when that version is above 20, the value the banner text reports as the installed
            // one. Otherwise tv_version is hidden.
            if (20 < MainActivity.version_enserial_playstore) {
                tv_version.setVisibility(View.VISIBLE);
                tv_version.setText("La versión de tu aplicación es antigua, actualiza a la más nueva antes de comentar algún error sobre la aplicación. \nTu versión: 20 - Nueva versión:  " + MainActivity.version_enserial_playstore);
                Toasty.warning(context, "La versión de tu aplicación esta desactualziada.", Toast.LENGTH_LONG, true).show();
                tv_version.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market scheme opens the store app. If no activity handles it,
                            // ActivityNotFoundException falls back to the web listing.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mx.com.renveren.enserialhd")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=mx.com.renveren.enserialhd")));
                        }
                    }
                });
            } else {
                tv_version.setVisibility(View.GONE);
            }

        }


        return root;
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        try {
            // The hosting activity must implement ComunicacionFragmento. If the cast fails, the
            // error is reported and listener stays null.
            listener = (ComunicacionFragmento) context;


        } catch (Exception ex) {
            Global.mandarError(ex);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that request callbacks arriving after detach skip the listener through
        // their null checks.
        listener = null;
    }


    /**
     * Prepares a fresh search. It hides the refresh spinner and clears procesando, so
     * buscar_comentarios proceeds even if an earlier request has not finished, and it rewinds to
     * page one.
     */
    private void reiniciarPaginacion() {
        swipeRefresh.setRefreshing(false);
        procesando = false;
        page = 1;
    }

    /**
     * Loads the next page, or page one after clearing the list when nueva_busqueda is true. A
     * paging call (false) is dropped while procesando is set or the refresh spinner is showing. A
     * new search always gets through because reiniciarPaginacion has just reset both.
     */
    private void buscar_comentarios(Boolean nueva_busqueda) {

        if (nueva_busqueda) {
            reiniciarPaginacion();
        }

        if (!procesando) {

            if (nueva_busqueda || !swipeRefresh.isRefreshing()) {
                procesando = true;
                swipeRefresh.setRefreshing(true);
                // Halts any fling so the list is not moving while rows are removed or appended.
                recyclerView.stopScroll();

                if (nueva_busqueda) { //limpiar la lista
                    // The size is captured before clear so the adapter can be told how many rows
                    // vanished; for example, 30 old rows give notifyItemRangeRemoved(0, 30).
                    final int total_anteriores = lista_comentarios.size();
                    lista_comentarios.clear();
                    if (total_anteriores > 0) {
                        adaptadorComentario.notifyItemRangeRemoved(0, total_anteriores);
                    }
                }
                swipeRefresh.setRefreshing(true);

                ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER).comentario()
                        .get(page, Constantes.DEFAULT_PAGINATION_COUNT)
                        .enqueue(new MyCallBack<ResponseCountAndList<Comentario>, Comentario>() {

                            @Override
                            protected void onError(ErrorResponse error) {

                                if (listener != null) {
                                    listener.mostrarMensajeError(error.getMensaje(), true);
                                }
                                Log.e("develop", error.getMensaje());
                                // Any failure swaps the list for the no-results view, even if
                                // earlier pages were already shown.
                                ll_noresults.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                // The toast is shown only while still attached to an activity,
                                // because the callback may arrive after the user has left.
                                if (getActivity() != null)
                                    Toasty.error(getActivity(), error.getMensaje(), Toast.LENGTH_LONG, true).show();
                            }

                            @Override
                            protected void onSuccessList(List<Comentario> data, int count, String msg) {
                                boolean may_paginar = true;
                                if (listener != null) {
                                    listener.mostrarMensajeError("", false);
                                }

                                // count is the server's total, not the size of this page. Zero
                                // means there is nothing to show, so the empty view appears and
                                // page is not advanced.
                                if (count == 0) {
                                    if (getContext() != null)
                                        Toasty.warning(getContext(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                                    ll_noresults.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    // prev is the first new position: with 20 rows already loaded
                                    // and a page of 10, rows 20 to 29 are inserted.
                                    int prev = lista_comentarios.size();
                                    lista_comentarios.addAll(data);
                                    adaptadorComentario.notifyItemRangeInserted(prev, data.size());

                                    page++;

                                    // Example: if pages bring 10 items and count is 25, the third
                                    // page brings the list to 25 and paging stops.
                                    if (lista_comentarios.size() >= count) {
                                        may_paginar = false;
                                    }
                                    continuarPaginando = may_paginar;
                                    //mostrar todo
                                    ll_noresults.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                }

                            }

                            @Override
                            protected void onFinal() {
                                // Runs after either outcome. It hides the spinner and clears
                                // procesando, which re-enables scroll paging.
                                swipeRefresh.setRefreshing(false);
                                procesando = false;
                            }
                        });

            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        //fondo según el modo oscuro
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Masking uiMode keeps only the night bits. Night gives a black background, while day
            // or undefined gives white, and API levels below M always get white.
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
