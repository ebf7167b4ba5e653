/*
 * Shows a three-column grid of series filtered by a type passed in the fragment arguments, with a
 * carousel of new series above it. Every onResume resets the paging state and calls
 * buscar_informacion, which requests one page of 50 series from the server. The reply replaces the
 * grid contents and updates the paging flags. Its onFinal step then starts a second request,
 * buscar_nuevas_series, which rebuilds the carousel through llenar_carrusel. Taps on a grid cell
 * or a carousel slide build a Serie from the chosen entry and pass it to the hosting activity
 * through the ComunicacionFragmento listener.
 */
package mx.com.renveren.enserialhd.Fragment.Directorio;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.SliderTypes.TextSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;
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
import mx.com.renveren.enserialhd.Rest.Base.ResponseList;

public class FragmentDirectorioTipo extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    Context context;

    String TAG = "===>FragmentDirectorioTipo";
    ComunicacionFragmento listener;

    /**
     * Backing list shared by reference with adaptadorRecycler, so every change here must be
     * followed by a matching notifyItemRange call.
     */
    private List<Serie> lista_series = new ArrayList<Serie>();
    int countTotal = 0;

    AdaptadorRecyclerHome adaptadorRecycler;

    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;

    MyProgressDialog progressDialog;

    /**
     * One-based page number sent with each request; it is advanced only after a non-empty reply
     * and reset to 1 by the reset helpers.
     */
    int page = 1;

    /**
     * Set to false once the received list size reaches the server's total count, after which
     * non-reset calls to buscar_informacion return at once.
     */
    boolean continuarPaginando = true;
    /**
     * Guards against overlapping requests; it is set before each enqueue and cleared in onFinal.
     */
    boolean procesando = false;
    boolean final_busqueda = false;
    int umbral = 20;

    LinearLayout ll_noresults, ll_slider;

    MaterialButton btnRefresh;

    /**
     * Source for the carousel; a slide's "position" bundle entry indexes into this list in
     * onSliderClick.
     */
    private List<Serie> lista_nuevas_series = new ArrayList<Serie>();

    private SliderLayout slider;
    private ProgressBar progressBar;

    RequestOptions requestOptions = new RequestOptions();

    String tipo;

    public static FragmentDirectorioTipo newInstance(String tipo) {
        Bundle args = new Bundle();
        args.putString("tipo", tipo);
        FragmentDirectorioTipo fragment = new FragmentDirectorioTipo();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_directorio_tipo, container, false);

        context = getContext();

        tipo = getArguments().getString("tipo", "todos");

        recyclerView = v.findViewById(R.id.recycler_inicio);

        ll_noresults = v.findViewById(R.id.ll_noresults);
        ll_slider = v.findViewById(R.id.ll_slider);

        btnRefresh = v.findViewById(R.id.btn_refresh);
        ll_slider.setVisibility(View.VISIBLE);

        gridLayoutManager = new GridLayoutManager(context, 3);

        // The click position indexes lista_series directly, so it relies on the adapter positions
        // matching this list after each notify call.
        adaptadorRecycler = new AdaptadorRecyclerHome(context, lista_series, new AdaptadorRecyclerHome.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                Bundle args = new Bundle();
                args.putSerializable("serieModel", new Serie(
                        lista_series.get(position).getId()
                        , lista_series.get(position).getNombre()
                        , lista_series.get(position).getDescripcion()
                        , lista_series.get(position).getPortada_url()
                        , lista_series.get(position).getPortada_url()
                        , lista_series.get(position).getObservacion()
                        , lista_series.get(position).getActulizado(), null
                ));

                // The Serie is sent under "serieModel" together with the FragmentInicio.temporada
                // key, and the activity decides the next screen.
                listener.desdeFragmentoArgs(FragmentInicio.class.getName(), FragmentInicio.temporada, args);
            }
        });

        recyclerView = v.findViewById(R.id.recycler_inicio);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adaptadorRecycler);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int scrolledY, int scrolledX) {
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                buscar_informacion(true);

            }
        });


        // This value is overwritten before any request, because onResume calls
        // buscar_informacion(true), whose reset clears procesando again.
        procesando = true;
        slider = v.findViewById(R.id.slider);
        progressBar = v.findViewById(R.id.progressBar);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        buscar_informacion(true);
    }

    /**
     * Clears the data and the page counter only; unlike reiniciarPaginacion it sends no adapter
     * notification and leaves both flags unchanged.
     */
    public void limpiarListado() {
        lista_series.clear();
        page = 1;
    }

    /**
     * Captures the size before clearing so that notifyItemRangeRemoved reports the exact number of
     * rows. For example, 50 shown rows produce a removal of the range (0, 50). An empty list
     * produces no notification.
     */
    private void reiniciarPaginacion() {
        Log.d(TAG, "===>reiniciarPaginacion");
        continuarPaginando = true;
        int tam = lista_series.size();

        lista_series.clear();
        if (tam > 0) {
            adaptadorRecycler.notifyItemRangeRemoved(0, tam);
        }

        procesando = false;
        page = 1;


    }

    /**
     * With true, the paging state is reset first, so the call always proceeds to a request. With
     * false, it proceeds only if no request is running and more pages remain.
     */
    public void buscar_informacion(Boolean reiniciarPaginacion) {
        Toasty.info(context, "buscar_informacion", Toast.LENGTH_LONG, true);
        if (reiniciarPaginacion) {
            reiniciarPaginacion();
        }

        if (procesando || !continuarPaginando) {
            Log.d(TAG, "PRIMER IF");
            return;
        }

        procesando = true;

        // Stops any fling before the dataset changes under the RecyclerView.
        recyclerView.stopScroll();

        progressDialog = Global.progressDialog(context, getFragmentManager(), 4000, "Buscando series, espere un momento...", 0);
        progressDialog.show(getFragmentManager(), "tag_progress_dialog");
        // A final copy is captured so that this request's onFinal dismisses its own dialog even if
        // progressDialog has since been reassigned by a later call.
        final MyProgressDialog dialogoPeticion = progressDialog;

        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER).serie().get(page, 50, tipo, null).enqueue(new MyCallBack<ResponseCountAndList<Serie>, Serie>() {
            @Override
            protected void onError(ErrorResponse response) {
                Log.e(TAG, response.getMensaje());
                ll_noresults.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccessList(List<Serie> result, int count, String path) {
                // The count is the server's total for the query, not the size of this page, and it
                // decides both the empty state and continuarPaginando.
                countTotal = count;
                if (countTotal == 0) {
                    if (getActivity() != null)
                        Toasty.warning(getActivity(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();

                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    int size = lista_series.size();
                    // Each result replaces the list contents rather than appending to them, so
                    // rows left by an earlier reply are reported removed first.
                    lista_series.clear();
                    lista_series.addAll(result);

                    if (size > 0) {
                        adaptadorRecycler.notifyItemRangeRemoved(0, size);
                    }
                    adaptadorRecycler.notifyItemRangeInserted(0, lista_series.size());

                    // The page advances only on a non-empty reply, so an error or a zero count
                    // leaves the next request on the same page.
                    page++;
                    // For example, with count 30 and 30 rows received, 30 >= 30 gives false. With
                    // count 120 and 50 rows received, the result is true and page becomes 2.
                    continuarPaginando = lista_series.size() >= count ? false : true;

                    Log.d(TAG, "===>count: " + count);
                    Log.d(TAG, "===>lista_series.size(): "+lista_series.size());
                    Log.d(TAG, "===>continuarPaginando: " + continuarPaginando);
                    ll_noresults.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            protected void onFinal() {
                // The carousel request is chained here, so every directory request, whatever its
                // outcome, is followed by a refresh of the new-series carousel.
                buscar_nuevas_series();

                procesando = false;

                // Each request closes the dialog it opened, while the fragment still has a
                // FragmentManager, even if the state was already saved.
                if (dialogoPeticion != null && getFragmentManager() != null && dialogoPeticion.getShowsDialog()) {
                    dialogoPeticion.dismissAllowingStateLoss();
                }
            }
        });
    }

    public void recargarListado() {
        // Resets only the page number, leaving the list and flags as they are.
        page = 1;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement ComunicacionFragmento; a failed cast is passed to
            // Global.mandarError instead of being thrown.
            listener = (ComunicacionFragmento) context;
            // On the first attach, the views are not created yet, so slider is still null and this
            // is skipped.
            if (slider != null)
                slider.stopAutoCycle();
        } catch (Exception ex) {
            Global.mandarError(ex);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the carousel's automatic cycling before its view is torn down.
        if (slider != null)
            slider.stopAutoCycle();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach, so the click handlers assume the fragment is attached when they call
        // it.
        listener = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle args = new Bundle();
        // The "position" stored in the slide's bundle by llenar_carrusel selects the entry in
        // lista_nuevas_series.
        args.putSerializable("serieModel", new Serie(
                lista_nuevas_series.get(slider.getBundle().getInt("position")).getId()
                , lista_nuevas_series.get(slider.getBundle().getInt("position")).getNombre()
                , lista_nuevas_series.get(slider.getBundle().getInt("position")).getDescripcion()
                , lista_nuevas_series.get(slider.getBundle().getInt("position")).getPortada_url()
                , lista_nuevas_series.get(slider.getBundle().getInt("position")).getPortada_url()
                , lista_nuevas_series.get(slider.getBundle().getInt("position")).getObservacion()
                , lista_nuevas_series.get(slider.getBundle().getInt("position")).getActulizado(), null
        ));

        listener.desdeFragmentoArgs(FragmentInicio.class.getName(), FragmentInicio.temporada, args);
    }

    private void llenar_carrusel() {
        Log.w(TAG,"llenar_carrusel");
        // With no new series, the progress bar and the current slider state are left unchanged.
        if (lista_nuevas_series.isEmpty()) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        slider.setFocusable(true);
        slider.setVisibility(View.VISIBLE);
        // Existing slides are removed first so that repeated refreshes replace the carousel
        // instead of stacking duplicate slides.
        slider.removeAllSliders();
        // Carrusel
        for (int i = 0; i < lista_nuevas_series.size(); i++) {
            TextSliderView tsv = new TextSliderView(getContext());
            tsv.image(lista_nuevas_series.get(i).getPortada_url())
                    .description("Nueva serie: " + lista_nuevas_series.get(i).getNombre())
                    .setRequestOption(requestOptions)
                    .setProgressBarVisible(true)
                    .setOnSliderClickListener(this)
            ;

            // Each slide carries its own bundle. Only "position" is read back on click; the name
            // and image are stored alongside it.
            tsv.bundle(new Bundle());
            tsv.getBundle().putString("nombre", lista_nuevas_series.get(i).getNombre());
            tsv.getBundle().putString("imagen", lista_nuevas_series.get(i).getPortada_url());
            tsv.getBundle().putInt("position", i);

            slider.addSlider(tsv);
        }

    }

    private void buscar_nuevas_series() {
        Log.d(TAG,"===>buscar_nuevas_series");

        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER).serie().nuevasSeries().enqueue(new MyCallBack<ResponseList<Serie>, Serie>() {

            @Override
            protected void onError(ErrorResponse response) {
                Log.e(TAG, response.getMensaje());
                slider.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccessList(List<Serie> result, int count, String path) {

                // A zero count hides the carousel but keeps the previous lista_nuevas_series
                // contents.
                if (count == 0) {
                    Toasty.warning(getActivity(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                    slider.setVisibility(View.GONE);
                } else {

                    slider.setVisibility(View.VISIBLE);
                    // The list is replaced, not appended, before the carousel is rebuilt from it.
                    lista_nuevas_series.clear();
                    lista_nuevas_series.addAll(result);

                    llenar_carrusel();

                }
            }

            @Override
            protected void onFinal() {

            }
        });


    }
}
