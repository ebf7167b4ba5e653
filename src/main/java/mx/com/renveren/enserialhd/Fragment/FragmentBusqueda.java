/*
 * Search screen: the user picks an optional category from a horizontal grid and types text, and
 * buscar sends page, page size, text and category id to the search endpoint. Results are appended
 * to lista_capitulos, which AdaptadorBusqueda shows, and a scroll listener asks for further pages
 * as the end of the list nears. The fields page, procesando and continuarPaginando are shared by
 * the listeners and callbacks: together they allow only one search request at a time and stop
 * paging once the server's total is loaded. Categories load once per view creation, and pending
 * requests are cancelled on pause and whenever a new search restarts paging.
 */
package mx.com.renveren.enserialhd.Fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorBusqueda;
import mx.com.renveren.enserialhd.Adaptadores.AdaptadorCategoria;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Busqueda;
import mx.com.renveren.enserialhd.Model.Categoria;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;
import mx.com.renveren.enserialhd.Rest.Base.ResponseList;

public class FragmentBusqueda extends Fragment {
    /**
     * Tag for the night-mode log lines in onStart; its value is FragmentInicio's class name, so
     * those lines appear under that name.
     */
    final String TAG = FragmentInicio.class.getName();
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager llm;
    private GridLayoutManager gridLayoutManager;
    /**
     * Handed to AdaptadorBusqueda at creation and afterwards only cleared or appended to, never
     * reassigned, so this field and the adapter keep working on the same list.
     */
    private List<Busqueda> lista_capitulos = new ArrayList<Busqueda>();
    private List<Categoria> lista_categorias = new ArrayList<Categoria>();
    private AdaptadorBusqueda adaptadorBusqueda;
    private AdaptadorCategoria adaptadorCategoria;
    private LinearLayout ll_noresults;
    private LinearLayout ll_categoria;
    private ImageView img_portada;
    private MaterialButton btnRefresh;
    private MaterialButton btn_buscar;
    private TextView et_busqueda;
    private TextView tv_categoria_seleccionada;
    private NestedScrollView nestedScrollView;
    private Integer serie_id;
    /**
     * Next page to request, starting at 1; reiniciarPaginacion sets it back to 1 and each
     * non-empty result adds one.
     */
    private int page = 1;
    private RecyclerView recyclerViewCategoria;
    /**
     * Set after every non-empty result by comparing loaded rows with the server's total; the
     * scroll listener stops requesting pages once it is false.
     */
    private boolean continuarPaginando = true;
    /**
     * True from the moment a search is sent until its onFinal runs; buscar and the scroll listener
     * return early while it is set.
     */
    private boolean procesando = false;
    private boolean final_busqueda = false;
    /**
     * How close to the last row the user must scroll before the next page is requested.
     */
    private int umbral = 3;
    private String busqueda = "";
    /**
     * Category sent with every search; it starts at 0 and returns to 0 when the selected-category
     * chip is dismissed.
     */
    private int categoria_id = 0;

    public static FragmentBusqueda newInstance() {
        return new FragmentBusqueda();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_busqueda, container, false);
        context = getContext();

        img_portada = view.findViewById(R.id.img_single);
        et_busqueda = view.findViewById(R.id.et_busqueda);
        btnRefresh = view.findViewById(R.id.btn_refresh);

        adaptadorBusqueda = new AdaptadorBusqueda(getContext(), lista_capitulos, getActivity().getSupportFragmentManager(), this);
        recyclerView = view.findViewById(R.id.recycler);
        llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adaptadorBusqueda);

        ll_noresults = view.findViewById(R.id.ll_noresults);
        nestedScrollView = view.findViewById(R.id.scroll_principal);

        recyclerViewCategoria = view.findViewById(R.id.recycler_categoria);
        // A horizontal grid with span count 3 lays categories out in three rows that scroll
        // sideways.
        gridLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.HORIZONTAL, false);
        adaptadorCategoria = new AdaptadorCategoria(context, lista_categorias, new AdaptadorCategoria.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Stores the chosen category, swaps the grid for the chip showing its name and
                // restarts the search from page 1 with the last stored text. Unlike the button, no
                // empty-text check is made here.
                categoria_id = lista_categorias.get(position).getId();
                tv_categoria_seleccionada.setText(lista_categorias.get(position).getNombre());
                ll_categoria.setVisibility(View.VISIBLE);
                recyclerViewCategoria.setVisibility(View.GONE);
                buscar(true);
            }
        });
        recyclerViewCategoria.setLayoutManager(gridLayoutManager);
        recyclerViewCategoria.setAdapter(adaptadorCategoria);

        // Assigned after the category listener is built; this is fine because that listener reads
        // it only on a click, which happens after onCreateView has returned.
        tv_categoria_seleccionada = view.findViewById(R.id.tv_categoria_seleccionada);
        ll_categoria = view.findViewById(R.id.ll_categoria);
        ll_categoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the filter and shows the grid again but sends no new search, so the
                // current results stay until the next search.
                categoria_id = 0;
                ll_categoria.setVisibility(View.GONE);
                recyclerViewCategoria.setVisibility(View.VISIBLE);
            }
        });

        btn_buscar = view.findViewById(R.id.btn_buscar);
        btn_buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                busqueda = et_busqueda.getText().toString();
                Log.d("develop", "busqueda " + busqueda);
                // An empty field only shows a hint; busqueda has already been overwritten with the
                // empty text, which a later refresh will send.
                if (busqueda.isEmpty()) {
                    Toasty.info(context, "Ingrese un texto para buscar", Toast.LENGTH_SHORT).show();
                } else {
                    buscar(true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.w("develop", "=>onScrolled<=");
                if (!procesando) {
                    // Paging check, e.g. with 20 rows and row 17 as the last visible one: 20 <= 17
                    // + 3, so the next page is requested. With row 10 visible, 20 > 13 and nothing
                    // happens. lastVisibleItem is -1 when no row is laid out, which the >= 0 test
                    // excludes.
                    int totalItems = llm.getItemCount();
                    Log.w("develop", "totalItems " + totalItems);

                    int lastVisibleItem = llm.findLastVisibleItemPosition();

                    if (continuarPaginando && (lastVisibleItem >= 0) && (!procesando) && (totalItems <= (lastVisibleItem + umbral))) {
                        Log.w("develop", "entra al if para seguir paginando");
                        buscar(false);
                    }
                }
            }
        });

        et_busqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's search action follows the same steps as the button. Returning
                // true consumes the action, while other actions return false and get the default
                // handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    busqueda = et_busqueda.getText().toString();
                    Log.d("develop", "busqueda " + busqueda);
                    if (busqueda.isEmpty()) {
                        Toasty.info(context, "Ingrese un texto para buscar", Toast.LENGTH_SHORT).show();
                    } else {
                        buscar(true);
                    }
                    return true;
                }
                return false;
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reruns from page 1 with the stored busqueda and categoria_id, without rereading
                // the text field.
                buscar(true);
            }
        });

        cargar_categorias();

        return view;
    }

    /**
     * Sends one search request. With reiniciar true it starts from page 1 and empties the list;
     * with false it fetches the next page and appends it.
     */
    private void buscar(Boolean reiniciar) {
        if (reiniciar) {
            // The reset runs before the procesando guard: it cancels any request in flight and
            // clears the flag, so a new search is never blocked by an older one.
            reiniciarPaginacion();
        }
        if (procesando) {
            return;
        }
        procesando = true;
        // Stops any fling before the list contents change.
        recyclerView.stopScroll();
        if (reiniciar) {
            // The size is taken before clearing so that the removal notification covers every old
            // row, e.g. 20 rows give notifyItemRangeRemoved(0, 20).
            int tam = lista_capitulos.size();
            lista_capitulos.clear();
            if (tam > 0) {
                adaptadorBusqueda.notifyItemRangeRemoved(0, tam);
            }
        }

        Log.w("develop", "Busqueda=> " + busqueda);

        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER)
                .busqueda()
                .get(page, Constantes.DEFAULT_PAGINATION_COUNT, busqueda, categoria_id)
                .enqueue(new MyCallBack<ResponseCountAndList<Busqueda>, Busqueda>() {
                    @Override
                    protected void onError(ErrorResponse response) {
                        Log.e("develop", response.getMensaje());
                        // Results already shown stay; the panel is only for a first page.
                        if (lista_capitulos.isEmpty()) {
                            ll_noresults.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        if (getActivity() != null)
                            Toasty.error(getActivity(), response.getMensaje(), Toast.LENGTH_LONG, true).show();
                    }

                    @Override
                    protected void onSuccessList(List<Busqueda> list, int count, String message) {
                        // A zero total shows the no-results panel and leaves the list as it is;
                        // after a restart it is already empty.
                        if (count == 0) {
                            if (getActivity() != null)
                                Toasty.warning(getActivity(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                            ll_noresults.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            // New rows go after the existing ones, e.g. 20 loaded plus 20 received
                            // gives notifyItemRangeInserted(20, 20).
                            int posicionInicial = lista_capitulos.size();
                            lista_capitulos.addAll(list);
                            adaptadorBusqueda.notifyItemRangeInserted(posicionInicial, list.size());
                            page++;
                            // E.g. a total of 45: after 40 rows paging continues; at 45 or more it
                            // stops.
                            continuarPaginando = (lista_capitulos.size() >= count)
                                    ? false
                                    : true;
                            ll_noresults.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFinal() {
                        // Clearing the flag here lets the next scroll or search send a request.
                        procesando = false;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops requests still in flight when the screen leaves the foreground, so their callbacks
        // do not touch views that are no longer shown.
        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER).cancelarSolicitudes();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void reiniciarPaginacion() {
        // Cancelling first means an older page cannot arrive after the reset and be appended to
        // the new results.
        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER).cancelarSolicitudes();
        procesando = false;
        page = 1;
    }

    /**
     * Fetches the category catalogue with an empty argument and replaces the grid's contents. A
     * zero count keeps the current categories and only shows a warning.
     */
    private void cargar_categorias() {
        ApiManager
                .getInstance(getContext(), Global.FINAL_URL_SERVER)
                .catalogo()
                .categoria("")
                .enqueue(new MyCallBack<ResponseList<Categoria>, Categoria>() {
                    @Override
                    protected void onError(ErrorResponse response) {
                        Log.e("develop", response.getMensaje());
                        if (getContext() != null)
                            Toasty.error(getContext(), response.getMensaje(), Toast.LENGTH_LONG, true).show();
                    }

                    @Override
                    protected void onSuccessList(List<Categoria> list, int count, String message) {
                        if (count == 0) {
                            if (getContext() != null)
                                Toasty.warning(getContext(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                        } else {
                            lista_categorias.clear();
                            lista_categorias.addAll(list);
                            adaptadorCategoria.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFinal() {
                        procesando = false;
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // For either orientation, detaching and re-attaching this fragment rebuilds its view
        // through onCreateView, which recreates both adapters and reloads categories. Any
        // exception is passed to Global.mandarError.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ft.setReorderingAllowed(false);
                }
                ft.detach(this).attach(this).commit();
            } catch (Exception ex) {
                Global.mandarError(ex);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Picks the scroll background from the night-mode bits: black only for night mode, white
        // otherwise and on versions below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    Log.d(TAG, "NO esta activo el modo oscturo");
                    nestedScrollView.setBackgroundResource(R.color.white);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    Log.d(TAG, "Si esta activo el modo oscuro");
                    nestedScrollView.setBackgroundResource(R.color.black);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    Log.d(TAG, "No esta definido");
                    nestedScrollView.setBackgroundResource(R.color.white);
                    break;
            }
        } else {
            nestedScrollView.setBackgroundResource(R.color.white);
        }
    }
}
