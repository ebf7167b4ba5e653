/*
 * Shows series of type "anime" in a three-column grid, fetched fifty at a time from the server
 * through ApiManager. onCreateView builds the views and an adapter over lista_series.
 * buscar_informacion runs from the refresh button or recargarListado: it empties the list, shows a
 * progress dialog and enqueues the request, and the callback refills the list and switches between
 * the grid and the empty-results panel. The procesando flag is set before each request and cleared
 * in onFinal or by a reset, so requests do not overlap. Tapping a cell sends a copy of that series
 * to the host activity.
 */
package mx.com.renveren.enserialhd.Fragment.Directorio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorRecyclerHome;
import mx.com.renveren.enserialhd.Extras.ComunicacionFragmento;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.MyProgressDialog;
import mx.com.renveren.enserialhd.Fragment.FragmentInicio;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;

public class FragmentDirectorioAnime extends Fragment {
    Context context;
    LinearLayout ll_noresults;
    MaterialButton btnRefresh;
    GridLayoutManager gridLayoutManager;
    /**
     * Given to the adapter and changed only in place (cleared and refilled, never reassigned),
     * with each change reported to the adapter through notify calls so its rows match this list.
     */
    private
    List<Serie> lista_series = new ArrayList<>();
    /**
     * countTotal holds the total the server reported in its last reply. page is the 1-based page
     * number sent next: it goes up after each non-empty reply and goes back to 1 on any reset.
     */
    int countTotal = 0, page = 1;
    ComunicacionFragmento listener;
    String TAG = "===>FragmentDirectorioAnime";
    String tipo;
    AdaptadorRecyclerHome adaptadorRecycler;
    RecyclerView recyclerView;
    MyProgressDialog progressDialog;
    /**
     * continuarPaginando becomes false once the loaded rows reach countTotal. procesando is true
     * while a request is out, and buscar_informacion refuses to start another while it is set.
     */
    boolean
            continuarPaginando = true,
            procesando = false,
            final_busqueda = false;
    int umbral = 20;

    public static FragmentDirectorioAnime newInstance(String tipo) {
        Bundle args = new Bundle();
        args.putString("tipo", tipo);
        FragmentDirectorioAnime fragment = new FragmentDirectorioAnime();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_directorio_child, container, false);
        context = getContext();
        tipo = getArguments().getString("tipo", "todos");

        recyclerView = v.findViewById(R.id.recycler_inicio);
        ll_noresults = v.findViewById(R.id.ll_noresults);
        btnRefresh = v.findViewById(R.id.btn_refresh);

        gridLayoutManager = new GridLayoutManager(context, 3);

        // The click handler copies the tapped row's fields into a new Serie rather than passing
        // the list element itself, so later clearing of lista_series does not touch the bundled
        // object.
        adaptadorRecycler = new AdaptadorRecyclerHome(context, lista_series, new AdaptadorRecyclerHome.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("serieModel", new Serie(
                        lista_series.get(position).getId(),
                        lista_series.get(position).getNombre(),
                        lista_series.get(position).getDescripcion(),
                        lista_series.get(position).getPortada_url(),
                        lista_series.get(position).getPortada_url(),
                        lista_series.get(position).getObservacion(),
                        0,
                        null
                ));
                // listener is set only in onAttach when the host implements ComunicacionFragmento
                // and is set back to null in onDetach.
                listener.desdeFragmentoArgs(FragmentInicio.class.getName(), FragmentInicio.temporada, bundle);
            }
        });

        recyclerView = v.findViewById(R.id.recycler_inicio);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adaptadorRecycler);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buscar_informacion(true);
            }
        });

        // Leaves the fragment marked busy, so buscar_informacion(false) does nothing until a call
        // with true runs reiniciarPaginacion, which clears the flag; the first load therefore
        // comes from the refresh button or recargarListado.
        procesando = true;

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passes true, so reiniciarPaginacion also resets page, empties the grid and clears procesando
     * before fetching page 1.
     */
    public void recargarListado() {
        page = 1;
        buscar_informacion(true);
    }

    /**
     * Notifies the removal at once so the grid empties before any reply arrives; with an empty
     * list no removal is reported. Clearing procesando here lets a new request start even if an
     * earlier one has not finished.
     */
    private void reiniciarPaginacion() {
        Log.d(TAG, "===>reiniciarPaginacion");
        continuarPaginando = true;
        int size = lista_series.size();
        lista_series.clear();
        if (size > 0) {
            adaptadorRecycler.notifyItemRangeRemoved(0, size);
        }
        procesando = false;
        page = 1;
    }

    public void buscar_informacion(Boolean reiniciarPaginacion) {
        Toasty.info(context, "buscar_informacion", Toast.LENGTH_LONG, true);
        if (reiniciarPaginacion) {
            reiniciarPaginacion();
        }

        // Both checks must pass. Without a reset, a call made while a request is out or after the
        // last page was reached only logs and returns.
        if (!procesando && continuarPaginando) {

            procesando = true;
            recyclerView.stopScroll();

            progressDialog = Global.progressDialog(context, getFragmentManager(), 4000, "Buscando series, espere un momento...", 0);
            progressDialog.show(getFragmentManager(), "tag_progress_dialog");
            final MyProgressDialog dialogoPeticion = progressDialog;

            // Asks for one page of 50 series of type "anime". For example, page 1 covers the first
            // 50 results, and page 2 is asked for only if a later call runs without a reset.
            ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER).serie().get(page, 50, "anime", null).enqueue(new MyCallBack<ResponseCountAndList<Serie>, Serie>() {

                @Override
                protected void onError(ErrorResponse response) {
                    Log.e(TAG, response.getMensaje());
                    // On failure, the grid is hidden and the no-results panel shown; its refresh
                    // button is the way to try again.
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                @Override
                protected void onSuccessList(List<Serie> list, int countResults, String title) {

                    // A total of zero shows the empty panel and leaves lista_series as it was.
                    countTotal = countResults;

                    if (countTotal == 0) {
                        if (getActivity() != null)
                            Toasty.warning(getActivity(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                        ll_noresults.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // Each reply replaces the rows instead of appending, so the count is taken
                        // before clearing in order to report the old range as removed.
                        int posicion = lista_series.size();
                        lista_series.clear();
                        lista_series.addAll(list);

                        // Rows left by an earlier reply are reported removed before the new ones.
                        if (posicion > 0) {
                            adaptadorRecycler.notifyItemRangeRemoved(0, posicion);
                        }
                        adaptadorRecycler.notifyItemRangeInserted(0, lista_series.size());

                        page++;

                        // For example, 120 total with 50 rows gives true, and 30 total with 30
                        // rows gives false, which blocks further calls until a reset.
                        continuarPaginando = lista_series.size() < countTotal;

                        Log.d(TAG, "===>count: " + countResults);
                        Log.d(TAG, "===>lista_series.size(): " + lista_series.size());
                        Log.d(TAG, "===>continuarPaginando: " + continuarPaginando);
                        ll_noresults.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onFinal() {
                    // Clears the busy flag so the next call can run. The dialog is dismissed only
                    // while a FragmentManager is still present, and dismissAllowingStateLoss does
                    // not fail after the activity has saved its state.
                    procesando = false;
                    if (dialogoPeticion != null && getFragmentManager() != null) {
                        if (dialogoPeticion.getShowsDialog()) {
                            dialogoPeticion.dismissAllowingStateLoss();
                        }
                    }
                }
            });
        } else {
            Log.d(TAG, "PRIMER IF");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ComunicacionFragmento makes the cast throw; the exception
        // goes to Global.mandarError and listener stays null.
        try {
            listener = (ComunicacionFragmento) context;
        } catch (Exception e) {
            Global.mandarError(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so a detached fragment does not keep the activity.
        listener = null;
    }

}
