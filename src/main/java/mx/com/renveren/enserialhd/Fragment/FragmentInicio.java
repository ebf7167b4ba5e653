/*
 * Builds the home screen: a three-column grid of series fetched page by page from the server, plus
 * a carousel of new series. onResume calls buscar_informacion(true), which resets paging, clears
 * the grid and requests page 1. A successful first page also triggers buscar_nuevas_series, which
 * fills lista_nuevas_series and then llenar_carrusel. Scrolling the NestedScrollView to its bottom
 * requests the next page, and pull-to-refresh restarts from page 1, with page, procesando and
 * continuarPaginando shared by these paths. Taps on a grid item or slide build a Serie and hand it
 * to the host activity through ComunicacionFragmento.
 */
package mx.com.renveren.enserialhd.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.SliderTypes.TextSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorRecyclerHome;
import mx.com.renveren.enserialhd.Extras.ComunicacionFragmento;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseList;

/**
 * Registered as the click listener of each carousel slide; the three page-change callbacks are
 * left empty.
 */
public class FragmentInicio extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    public static FragmentInicio newInstance() {
        return new FragmentInicio();
    }

    /**
     * Screen codes passed to the host through ComunicacionFragmento; temporada (0) is the one this
     * fragment sends with a series bundle, and home (100) is the only value of fragmentActual that
     * lets buscar_informacion query the server.
     */
    public static final int home = 100;
    public static final int busqueda = 1;
    public static final int favorito = 2;
    public static final int configuracion = 3;
    public static final int comentarios = 4;
    public static final int serie_favorito = 5;
    public static final int grafica = 6;
    public static final int directorio = 7;
    public static final int temporada = 0;

    public static final int DIALOG_NUEVO_COMENTARIO = 33;
    /**
     * Static, so its value is shared by every instance of this fragment; buscar_informacion reads
     * it on each call.
     */
    public static int fragmentActual = home;

    final String TAG = "====>FragmentInicio";
    View view;
    Context context;
    RecyclerView recyclerView;
    LinearLayout ll_noresults;
    AdaptadorRecyclerHome adaptadorRecycler;
    /**
     * Backing list of the grid adapter; it is changed in place and each change is followed by the
     * matching notifyItemRange call, so the adapter keeps indexing the same list object.
     */
    private List<Serie> lista_series = new ArrayList<>();
    /**
     * Holds the carousel series; slide bundles store indexes into this list, and
     * buscar_nuevas_series replaces it only right before a llenar_carrusel rebuild.
     */
    private List<Serie>lista_nuevas_series = new ArrayList<>();
    RequestOptions requestOptions = new RequestOptions();
    GridLayoutManager gridLayoutManager;
    SwipeRefreshLayout swipeRefresh;
    NestedScrollView nestedScrollView;
    Integer serie_id;

    /**
     * Total count reported by the server for the last successful page.
     */
    int countTotal = 0;

    //PARA PAGINACION
    int page = 1;
    /**
     * Paging state: continuarPaginando turns false once the loaded rows reach the server total,
     * procesando is true while a request is in flight, and umbral is how close the last visible
     * position may come to the end before another page is requested.
     */
    boolean continuarPaginando = true;
    boolean procesando = false;
    boolean final_busqueda = false;
    int umbral = 3;

    ComunicacionFragmento listener;
    private SliderLayout slider;
    private AdView adView;
    private ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getContext();
        view = inflater.inflate(R.layout.fragment_inicio, container, false);
        recyclerView = view.findViewById(R.id.recycler_inicio);
        ll_noresults = view.findViewById(R.id.ll_noresults);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        nestedScrollView = view.findViewById(R.id.nest);
        slider = view.findViewById(R.id.slider);
        progressBar = view.findViewById(R.id.progressBar);
        // Three columns; the scroll check below uses this manager's item count and last visible
        // position.
        gridLayoutManager = new GridLayoutManager(context, 3);
        adaptadorRecycler =
                new AdaptadorRecyclerHome(context, lista_series, new AdaptadorRecyclerHome.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                final Bundle bundle = new Bundle();
                // Copies the tapped series into a new Serie, with the cover URL in both image
                // slots and null as the last argument, and sends it under key serieModel with code
                // temporada.
                bundle.putSerializable("serieModel", new Serie(lista_series.get(position).getId(), lista_series.get(position).getNombre(), lista_series.get(position).getDescripcion(), lista_series.get(position).getPortada_url(), lista_series.get(position).getPortada_url(), lista_series.get(position).getObservacion(), lista_series.get(position).getActulizado(), null));
                listener.desdeFragmentoArgs(FragmentInicio.class.getName(), temporada, bundle);
            }
        });
        recyclerView = view.findViewById(R.id.recycler_inicio);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adaptadorRecycler);
        // Scrolling is left to the enclosing NestedScrollView, which is why paging listens to that
        // view rather than to the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);

        nestedScrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // The last child of the scroll view is its content; diff is zero exactly
                        // when the visible bottom edge reaches the content's bottom.
                        View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);

                        int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView
                                .getScrollY()));

                        if (diff == 0 && !procesando) {
                            int totalItems = gridLayoutManager.getItemCount();
                            Log.w(TAG,"totalItems "+totalItems);

                            int indexUltimoVisible = gridLayoutManager.findLastVisibleItemPosition();
                            Log.d(TAG, "indexUltimoVisible: " + indexUltimoVisible);

                            // Example: 40 rows loaded and last visible position 38 gives 40 <= 38
                            // + 3, so the next page is requested and the grid is kept.
                            if (continuarPaginando && indexUltimoVisible >= 0 && !procesando) {
                                if (totalItems <= indexUltimoVisible + umbral) {
                                    Log.w(TAG, "entra al if para seguir paginando");
                                    buscar_informacion(false);
                                }
                            }


                        }
                    }
                });


        // A pull always restarts from page 1 and clears the grid.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                buscar_informacion(true);
            }
        });

        // Blocks scroll-triggered loads until onResume runs buscar_informacion(true), whose reset
        // sets procesando back to false.
        procesando = true;



        // When the activity was started with a serie_id extra, fragmentActual is set back to home
        // so the grid loads.
        if (getActivity().getIntent().getExtras() != null) {
            if(getActivity().getIntent().getExtras().getString("serie_id")!=null) {
                fragmentActual = 100;
            }
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ComunicacionFragmento) context;

            // slider is only assigned in onCreateView, so this only reaches a slider kept from an
            // earlier view of this instance.
            if (slider != null) {
                slider.stopAutoCycle();
            }
        } catch (Exception e) {

            // A host that does not implement ComunicacionFragmento fails the cast, the error is
            // reported here and listener stays null.
            Global.mandarError(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the fragment holds no reference to the detached activity.
        this.listener = null;
        Log.d(TAG, "====>onDetach");
    }



    private void llenar_carrusel() {
        Log.w(TAG, "llenar_carrusel");
        // Nothing to show yet; the slider keeps whatever state it had.
        if (lista_nuevas_series.isEmpty()) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        slider.setFocusable(true);
        slider.setVisibility(View.VISIBLE);
        // Old slides are removed first, so repeated calls rebuild the carousel rather than append
        // to it.
        slider.removeAllSliders();
        for (int position = 0; position < lista_nuevas_series.size(); position++) {

            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .image(lista_nuevas_series.get(position).getPortada_url())
                    .description("Nueva serie: " + lista_nuevas_series.get(position).getNombre())
                    .setRequestOption(requestOptions)
                    .setProgressBarVisible(true)
                    .setOnSliderClickListener(this);

            // Each slide carries its index in lista_nuevas_series under position, which
            // onSliderClick reads back.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("nombre", lista_nuevas_series.get(position).getNombre());
            textSliderView.getBundle()
                    .putString("imagen", lista_nuevas_series.get(position).getPortada_url());
            textSliderView.getBundle()
                    .putInt("position", position);

            slider.addSlider(textSliderView);
        }

    }

    /**
     * Called only for a full reload; it also clears procesando, so a refresh passes the in-flight
     * guard even while an earlier request is still pending.
     */
    private void reiniciarPaginacion(){
        Log.d(TAG,"===>reiniciarPaginacion");
        swipeRefresh.setRefreshing(false);
        procesando = false;
        continuarPaginando = true;
        page=1;
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * limpiar_adaptador true reloads from page 1 and empties the grid; false appends the next
     * page. Checks run in this order: screen code, reset, in-flight flag, then for appends an
     * already-refreshing spinner.
     */
    public void buscar_informacion(Boolean limpiar_adaptador) {
        Log.d(TAG,"====>buscar_informacion");
        Log.d(TAG,"fragmentActual: "+fragmentActual);
        // Off the home screen only the carousel is redrawn from the list already held, and no
        // request is made.
        if(fragmentActual != home){
            llenar_carrusel();
            return;
        }
        if (limpiar_adaptador) {
            reiniciarPaginacion();
        }

        if (procesando) {
            return;
        }
        if (!limpiar_adaptador && swipeRefresh.isRefreshing()) {
            return;
        }
        // Set before the request so scroll events and appends arriving meanwhile return at the
        // check above; onFinal clears it.
        procesando = true;
        swipeRefresh.setRefreshing(true);
        recyclerView.stopScroll();
        //borramos el contenido del adaptador
        if (limpiar_adaptador) {
            // The old size is taken before clearing so the removal notice covers exactly the rows
            // the adapter had.
            int count = lista_series.size();
            lista_series.clear();
            if (count > 0) {
                adaptadorRecycler.notifyItemRangeRemoved(0, count);
            }
        }
        swipeRefresh.setRefreshing(true);
        if (!continuarPaginando) {
            return;
        }

        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER)
                .serie()
                .get(page, 40, "todos",null)
                .enqueue(new MyCallBack<ResponseCountAndList<Serie>, Serie>() {
                    @Override
                    protected void onError(ErrorResponse responseError) {
                        Log.e(TAG, responseError.getMensaje());
                        ll_noresults.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null)
                            Toasty.error(getActivity(), responseError.getMensaje(), Toast.LENGTH_LONG, true)
                                    .show();
                    }

                    @Override
                    protected void onSuccessList(List<Serie> result, int count, String message) {
                        // count is the server total, not the size of this page.
                        countTotal = count;
                        if (countTotal == 0) {
                            if (getActivity() != null)
                                Toasty.warning(getActivity(), "No se encontraron resultados",
                                        Toast.LENGTH_SHORT, true)
                                        .show();

                            ll_noresults.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            // start is the first new index, so only the appended rows are
                            // announced to the adapter.
                            int start = lista_series.size();
                            lista_series.addAll(result);
                            // The carousel is fetched once per reload, when the first page
                            // arrives.
                            if (page == 1) {
                                buscar_nuevas_series();
                            }
                            adaptadorRecycler.notifyItemRangeInserted(start, lista_series.size() - start);

                            // Example: with a total of 95, pages of 40 give sizes 40, 80 and 95;
                            // the third makes continuarPaginando false and page 4 is never
                            // requested.
                            page++;
                            continuarPaginando = lista_series.size() < count;
                            Log.d(TAG, "===>count: " + count);
                            Log.d(TAG, "===>lista_series.size(): " + lista_series.size());
                            Log.d(TAG, "===>continuarPaginando: " + continuarPaginando);
                            ll_noresults.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFinal() {
                        // Runs after success or error, so the spinner stops and the next load is
                        // allowed either way.
                        swipeRefresh.setRefreshing(false);
                        procesando = false;
                    }
                });
    }





    @Override
    public void onSliderClick(BaseSliderView slider) {

        final Bundle bundle = new Bundle();
        // The slide's stored position selects the series in lista_nuevas_series, which is copied
        // field by field the same way as a grid tap.
        bundle.putSerializable("serieModel", new Serie(lista_nuevas_series.get(
                slider.getBundle().getInt("position")).getId(), lista_nuevas_series.get(
                slider.getBundle().getInt("position")).getNombre(), lista_nuevas_series.get(
                slider.getBundle().getInt("position")).getDescripcion(), lista_nuevas_series.get(
                slider.getBundle().getInt("position")).getPortada_url(), lista_nuevas_series.get(
                slider.getBundle().getInt("position")).getPortada_url(), lista_nuevas_series.get(
                slider.getBundle().getInt("position")).getObservacion(), lista_nuevas_series.get(
                slider.getBundle().getInt("position")).getActulizado(), null));
        listener.desdeFragmentoArgs(FragmentInicio.class.getName(), temporada, bundle);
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


    /**
     * Loads the new-series list for the carousel; its outcome does not touch the paging flags.
     */
    private void buscar_nuevas_series() {
        Log.d(TAG, "===>buscar_nuevas_series");

        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER)
                .serie()
                .nuevasSeries()
                .enqueue(new MyCallBack<ResponseList<Serie>, Serie>() {
                    @Override
                    protected void onError(ErrorResponse responseError) {
                        Log.e(TAG, responseError.getMensaje());
                        // A grid that already loaded stays; only the carousel failed.
                        if (lista_series.isEmpty()) {
                            ll_noresults.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        if (getActivity() != null)
                            Toasty.error(getActivity(), responseError.getMensaje(), Toast.LENGTH_LONG, true)
                                    .show();
                    }

                    @Override
                    protected void onSuccessList(List<Serie> result, int count, String message) {

                        // An empty result hides the carousel but leaves lista_nuevas_series as it
                        // was.
                        if (count == 0) {
                            if (getActivity() != null)
                                Toasty.warning(getActivity(), "No se encontraron resultados",
                                        Toast.LENGTH_SHORT, true)
                                        .show();
                            slider.setVisibility(View.GONE);
                        } else {
                            slider.setVisibility(View.VISIBLE);
                            // The list is replaced in place, then every slide is rebuilt from it.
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

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    /**
     * Only logs the ID and name of each back stack entry.
     */
    public void fragVisible(){
        Log.d(TAG,"===>fragVisible<===");
        FragmentManager fm = getFragmentManager();
        for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
            Log.i(TAG, "Found fragment ID: " + fm.getBackStackEntryAt(entry).getId());
            Log.i(TAG, "Found fragment: NAME: " + fm.getBackStackEntryAt(entry).getName());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {



    }

    @Override
    public void onResume() {
        Log.d(TAG, "==>onResume");
        Log.d(TAG, "===>Fragment");
        Log.d(TAG,"Count : "+countTotal);

        fragVisible();
        // Each resume reloads the grid from page 1, discarding rows already loaded.
        buscar_informacion(true);


        super.onResume();
    }


}
