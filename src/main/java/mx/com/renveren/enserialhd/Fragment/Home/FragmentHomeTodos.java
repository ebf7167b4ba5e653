/*
 * Shows every series from the server in a three-column grid, with a search box, a tab strip that
 * sends the user back to the other home screen, and a button that opens the server-choice dialog.
 * onCreateView wires the views and picks the base URL in Global.FINAL_URL_SERVER from the stored
 * server setting. It then calls buscar_informacion once, so the first load starts before the view
 * is returned. buscar_informacion sends the current busqueda text and refills lista_series, the
 * list given to the adapter; on failure it shows the empty panel and arms the refresh button. The
 * host activity, cast in onAttach to ComunicacionFragmento, receives item clicks, tab switches and
 * error messages, and onDetach clears it again.
 */
package mx.com.renveren.enserialhd.Fragment.Home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorRecyclerHome;
import mx.com.renveren.enserialhd.Dialog.DialogServer;
import mx.com.renveren.enserialhd.Extras.ComunicacionFragmento;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Fragment.FragmentInicio;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;

public class FragmentHomeTodos extends Fragment {

    private String TAG = "===>FragmentHomeTodos";

    private RecyclerView recyclerView;
    /**
     * Created once in the constructor and passed to the adapter; buscar_informacion refills this
     * same list in place and then notifies the adapter, instead of assigning a new list.
     */
    private List<Serie> lista_series;
    private AdaptadorRecyclerHome adaptadorRecycler;
    private ComunicacionFragmento listener;
    private TextView et_busqueda;

    private GridLayoutManager gridLayoutManager;
    private MaterialButton btnActualizar;
    private LinearLayout ll_noresults;
    private ProgressBar progressBar;
    /**
     * Search text sent with every request; it stays null until the user first presses the keyboard
     * search action, so the initial load goes out with no text.
     */
    private String busqueda;
    private Context context;
    MaterialButton btn_cambiar_server;

    /**
     * The framework recreates fragments through a public no-argument constructor; the list is
     * created here so it exists before onCreateView hands it to the adapter.
     */
    public FragmentHomeTodos() {
        // Required empty public constructor
        lista_series=new ArrayList<>();
    }

    public static FragmentHomeTodos newInstance() {
        return new FragmentHomeTodos();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this f´ragment
        context=getContext();
        View rootView=inflater.inflate(R.layout.fragment_home_todos, container, false);
        recyclerView=rootView.findViewById(R.id.recycler_todos);
        ll_noresults=rootView.findViewById(R.id.ll_noresults);
        et_busqueda=rootView.findViewById(R.id.et_busqueda);
        progressBar=rootView.findViewById(R.id.pb_loading);
        btn_cambiar_server=rootView.findViewById(R.id.btn_cambiar_server);




        // requireNonNull throws if the fragment has no fragment manager at the moment of the
        // click, as happens once it is detached.
        btn_cambiar_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogServer dialogServer=DialogServer.newInstance();
                dialogServer.show(Objects.requireNonNull(getFragmentManager()),"generic_dialog_server");
            }
        });

        // Tabs are built in code: index 0 returns to the home list and index 1 is this screen. Tab
        // 1 is selected before the listener is added, so this initial selection does not call
        // clickTabNuevos.
        TabLayout tabLayout=rootView.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_lista).setText("Inicio"));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_grid).setText("Todos"));
        Objects.requireNonNull(tabLayout.getTabAt(1)).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a switch to tab 0 acts; reselecting tab 1 does nothing because this
                // fragment already is that tab.
                if(tab.getPosition()==0){
                    clickTabNuevos();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });

        // Sets the shared base URL from the saved server choice before the request below reads it;
        // any value other than 1 or 2 leaves Global.FINAL_URL_SERVER unchanged.
        if(Sesion.getServer(context)==1)
            Global.FINAL_URL_SERVER= Constantes.server_host;
        else if(Sesion.getServer(context)==2)
            Global.FINAL_URL_SERVER= Constantes.server_vps;

        gridLayoutManager=new GridLayoutManager(context, 3);
        adaptadorRecycler=new AdaptadorRecyclerHome(context, lista_series, new AdaptadorRecyclerHome.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Builds a new Serie from the clicked row and passes it as the serializable
                // "serieModel" argument, asking the host to open the temporada screen of
                // FragmentInicio. The position indexes lista_series, the same list the adapter was
                // given.
                Bundle bundle=new Bundle();
                bundle.putSerializable("serieModel", new Serie(lista_series.get(position).getId(),
                        lista_series.get(position).getNombre(),
                        lista_series.get(position).getDescripcion(),
                        lista_series.get(position).getPortada_url(),
                        lista_series.get(position).getPortada_url(),
                        lista_series.get(position).getObservacion(),
                        lista_series.get(position).getActulizado(), null));
                listener.desdeFragmentoArgs(FragmentInicio.class.getName(), FragmentInicio.temporada, bundle);

        }});
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adaptadorRecycler);
        tabLayout.setVisibility(View.VISIBLE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

        });

        /**
         * Busqueda al pulsar la accion de buscar del teclado
         */
        et_busqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a query. The text is copied into busqueda
                // at this moment, so later retries reuse it. Returning false lets other actions
                // keep their default handling.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    busqueda=et_busqueda.getText().toString();
                    Log.d("develop", "busqueda "+busqueda);
                    buscar_informacion();
                    return true;
                }
                return false;
            }
        });

        // Runs each time the view is created, so returning to this fragment fetches the list
        // again.
        buscar_informacion();
        return rootView;
    }

    /**
     * Asks the host to switch to the "home" screen; listener is used without a null check here, so
     * this needs the fragment to be attached.
     */
    public void clickTabNuevos(){
        listener.cambiarHome("home");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the activity does not implement ComunicacionFragmento, the cast throws, the error
        // goes to Global.mandarError, and listener stays null.
        try{
            listener=(ComunicacionFragmento) context;
        }catch (Exception e){
            Global.mandarError(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here, and the request callbacks test it for null, so results arriving after
        // detachment do not call into the old activity.
        listener=null;
        Log.d(TAG, "====>onDetach");
    }

    public void buscar_informacion(){
        progressBar.setVisibility(View.VISIBLE);
        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER).serie().get(1, 40,"todos",busqueda).enqueue(new MyCallBack<ResponseCountAndList<Serie>, Serie>() {

            @Override
            protected void onError(ErrorResponse response) {
                // Hides the grid and shows the empty panel, passes the message to the host when
                // one is attached, and toasts it if an activity is present. The retry button is
                // wired only on this path.
                ll_noresults.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if(listener!=null)listener.mostrarMensajeError(response.getMensaje(), true);
                if (getActivity() != null)
                    Toasty.error(getActivity(), response.getMensaje(), Toast.LENGTH_LONG, true).show();
                btnRefresh();
            }

            @Override
            protected void onSuccessList(List<Serie> items, int total, String message) {
                // Clears any error the host was showing. With a total of zero, the no-results
                // panel appears but lista_series is left as it was, so the previous items stay in
                // the adapter while hidden.
                if(listener!=null)listener.mostrarMensajeError("", false);
                if(total==0 ){
                    if (getActivity() != null)
                        Toasty.warning(getActivity(), "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                    ll_noresults.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    // Replaces rather than appends, so a new search shows only its own results,
                    // and the keyboard is closed only after a successful search.
                    lista_series.clear();
                    lista_series.addAll(items);
                    adaptadorRecycler.notifyDataSetChanged();
                    ll_noresults.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (getActivity() != null)
                        Global.hideKeyboard(getActivity());
                }
            }


            @Override
            protected void onFinal() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }



    private void btnRefresh(){
        // A view that is gone already has nothing to refresh.
        if (getView() == null) return;
        // Looks up the retry button in the current view and points it at buscar_informacion; each
        // failure sets a new listener that replaces the old one.
        btnActualizar=getView().findViewById(R.id.btn_refresh);
        btnActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buscar_informacion();
            }
        });
    }

}
