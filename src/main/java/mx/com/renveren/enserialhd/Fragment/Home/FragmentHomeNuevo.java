/*
 * Builds a home screen with three horizontal series rows and a carousel of the latest series, all
 * filled from one home request to the server chosen in the session. onCreateView wires the views,
 * adapters, tabs and server button, copies the chosen server URL into Global, and then calls
 * buscar_informacion. That method either reuses the lists already held or makes the request. On
 * success it refills the lists, notifies the three adapters and rebuilds the carousel through
 * llenar_carrusel; on failure it shows the empty-state panel and arms the refresh button. A tap on
 * a row item or a carousel slide copies the Serie into a Bundle and passes it to the host activity
 * through the listener set in onAttach and cleared in onDetach.
 */
package mx.com.renveren.enserialhd.Fragment.Home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.SliderTypes.TextSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;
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
import mx.com.renveren.enserialhd.Model.ResponseHome;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

public class FragmentHomeNuevo extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    private Context context;
    private String TAG = "===>FragmentHomeNuevo";
    /**
     * One row each for most viewed, anime and classic series; each gets its own adapter and layout
     * manager.
     */
    private RecyclerView recyclerViewMasVistos,recyclerViewAnimes,recyclerViewClasico;
    private MaterialButton btnActualizar;
    private LinearLayout ll_noresults,ll_slider;
    private ProgressBar progressBar;
    private TextView tvMasVistos,tvAnimes,tvClasicos;
    private SliderLayout slider;
    private AdaptadorRecyclerHome adaptadorRecyclerMasVistos,adaptadorRecyclerAnimes,adaptadorRecyclerClasicos;
    /**
     * Reassigned once per row, so after onCreateView it only points at the classic row's manager;
     * each RecyclerView keeps its own reference.
     */
    private LinearLayoutManager llm;
    /**
     * Feeds only the carousel; no RecyclerView adapter reads it.
     */
    private List<Serie> lista_series_ultimos=new ArrayList<>();
    /**
     * The adapters are built around these exact list objects, so the response callback must refill
     * them in place (clear then addAll) rather than replace them, or the rows would keep showing
     * the old lists.
     */
    private List<Serie> lista_series_mas_vistos=new ArrayList<>();
    private List<Serie> lista_series_animes=new ArrayList<>();
    private List<Serie> lista_series_clasicos=new ArrayList<>();
    /**
     * A single default options object is shared by every carousel slide.
     */
    private RequestOptions requestOptions=new RequestOptions();
    /**
     * Holds the host activity between onAttach and onDetach; the request callbacks test it for
     * null before use.
     */
    private ComunicacionFragmento listener;

    public FragmentHomeNuevo(){}

    public static FragmentHomeNuevo newInstance() {
        return new FragmentHomeNuevo();
    }
    /**
     * Opens the server selection dialog.
     */
    MaterialButton btn_cambiar_server;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getContext();
        View view = inflater.inflate(R.layout.fragment_home_nuevo, container, false);

        tvMasVistos=view.findViewById(R.id.tv_mas_vistos);
        tvAnimes=view.findViewById(R.id.tv_animes);
        tvClasicos=view.findViewById(R.id.tv_clasicos);

        ll_noresults = view.findViewById(R.id.ll_noresults);
        ll_slider = view.findViewById(R.id.ll_slider);
        // The slider container is shown at once, but the slider itself is made visible only when
        // llenar_carrusel has latest series to show.
        ll_slider.setVisibility(View.VISIBLE);
        slider = view.findViewById(R.id.slider);
        progressBar = view.findViewById(R.id.progressBar);

        btn_cambiar_server = view.findViewById(R.id.btn_cambiar_server);
        btn_cambiar_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogServer dialogServer=DialogServer.newInstance();
                // requireNonNull throws a NullPointerException if getFragmentManager returns null,
                // which happens when the fragment is not attached.
                dialogServer.show(Objects.requireNonNull(getFragmentManager()),"generic_dialog_server");
            }
        });

        recyclerViewMasVistos = view.findViewById(R.id.recycler_mas_vistos);
        recyclerViewAnimes = view.findViewById(R.id.recycler_animes);
        recyclerViewClasico = view.findViewById(R.id.recycler_clasicos);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_lista).setText("Inicio"));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_grid).setText("Todos"));
        // Tab 0 is selected before the listener below is added, so this selection does not reach
        // clickTabTodos.
        Objects.requireNonNull(tabLayout.getTabAt(0)).select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the second tab acts; selecting or reselecting the first tab does nothing
                // here.
                if(tab.getPosition()==1){
                    clickTabTodos();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A session value of 1 picks the host server and 2 picks the VPS; any other value leaves
        // Global.FINAL_URL_SERVER unchanged. This must run before buscar_informacion, because the
        // request reads that global.
        if (Sesion.getServer(context)==1){
            Global.FINAL_URL_SERVER= Constantes.server_host;

        }else if (Sesion.getServer(context)==2){
            Global.FINAL_URL_SERVER= Constantes.server_vps;

        }

        // idImagen is the clicked row position and indexes lista_series_mas_vistos directly. The
        // new Serie receives the cover URL as both its fourth and fifth arguments, with null as
        // the last one.
        adaptadorRecyclerMasVistos =new AdaptadorRecyclerHome(getContext(),lista_series_mas_vistos, new AdaptadorRecyclerHome.OnItemClickListener() {
            @Override
            public void onItemClicked(int idImagen) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("serieModel",new Serie(
                        lista_series_mas_vistos.get(idImagen).getId(),
                        lista_series_mas_vistos.get(idImagen).getNombre(),
                        lista_series_mas_vistos.get(idImagen).getDescripcion(),
                        lista_series_mas_vistos.get(idImagen).getPortada_url(),
                        lista_series_mas_vistos.get(idImagen).getPortada_url(),
                        lista_series_mas_vistos.get(idImagen).getObservacion(),
                        lista_series_mas_vistos.get(idImagen).getActulizado(),
                        null
                ));
                // Asks the host to open FragmentInicio's temporada screen, passing the series
                // under the key serieModel.
                listener.desdeFragmentoArgs(FragmentInicio.class.getName(), FragmentInicio.temporada, bundle);
            }
        });

        // RecyclerView does not accept a layout manager that is already attached to another
        // RecyclerView, so each row needs a new instance.
        llm = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewMasVistos.setLayoutManager(llm);
        recyclerViewMasVistos.setAdapter(adaptadorRecyclerMasVistos);

        adaptadorRecyclerAnimes =new AdaptadorRecyclerHome(getContext(),lista_series_animes, new AdaptadorRecyclerHome.OnItemClickListener() {
            @Override
            public void onItemClicked(int idImagen) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("serieModel",new Serie(
                        lista_series_animes.get(idImagen).getId(),
                        lista_series_animes.get(idImagen).getNombre(),
                        lista_series_animes.get(idImagen).getDescripcion(),
                        lista_series_animes.get(idImagen).getPortada_url(),
                        lista_series_animes.get(idImagen).getPortada_url(),
                        lista_series_animes.get(idImagen).getObservacion(),
                        lista_series_animes.get(idImagen).getActulizado(),
                        null
                ));
                // Same navigation as the most-viewed row, built from the anime list.
                listener.desdeFragmentoArgs(FragmentInicio.class.getName(), FragmentInicio.temporada, bundle);
            }
        });
        llm = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewAnimes.setLayoutManager(llm);
        recyclerViewAnimes.setAdapter(adaptadorRecyclerAnimes);

        adaptadorRecyclerClasicos =new AdaptadorRecyclerHome(getContext(),lista_series_clasicos, new AdaptadorRecyclerHome.OnItemClickListener() {
            @Override
            public void onItemClicked(int idImagen) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("serieModel",new Serie(
                        lista_series_clasicos.get(idImagen).getId(),
                        lista_series_clasicos.get(idImagen).getNombre(),
                        lista_series_clasicos.get(idImagen).getDescripcion(),
                        lista_series_clasicos.get(idImagen).getPortada_url(),
                        lista_series_clasicos.get(idImagen).getPortada_url(),
                        lista_series_clasicos.get(idImagen).getObservacion(),
                        lista_series_clasicos.get(idImagen).getActulizado(),
                        null
                ));
                // Same navigation, built from the classic list.
                listener.desdeFragmentoArgs(FragmentInicio.class.getName(), FragmentInicio.temporada, bundle);
            }
        });
        llm = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        recyclerViewClasico.setLayoutManager(llm);
        recyclerViewClasico.setAdapter(adaptadorRecyclerClasicos);

        // Called only after all three adapters exist, because both the reuse path and onSuccess
        // use them.
        buscar_informacion();

        return view;
    }

    public void clickTabTodos(){
        listener.cambiarHome("todos");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement ComunicacionFragmento, the cast throws a
            // ClassCastException. The exception is caught and reported through Global.mandarError,
            // and listener stays null.
            listener = (ComunicacionFragmento) context;

            // The slider is created in onCreateView, so it is null on the first attach and only
            // non-null when an instance that already built a view is attached again.
            if(slider!=null){
                slider.stopAutoCycle();
            }
        }catch (Exception ex){
            Global.mandarError(ex);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, the request callbacks skip the host calls instead of reaching a detached
        // activity.
        listener=null;
        Log.d(TAG,"====>onDetach");
    }

    private void buscar_informacion(){
        Log.d(TAG,"====>buscar_informacion");

        // The request is skipped only when the latest, anime and classic lists all hold items. The
        // lists are fields, so they live as long as the fragment instance, and a rebuilt view
        // reuses their contents without a network call; its new carousel is filled from them.
        if (lista_series_ultimos.size()>0 && lista_series_animes.size()>0 && lista_series_clasicos.size()>0){
            llenar_carrusel();
            return;
        }

        // The server URL is read when the request is made, so choosing another server only takes
        // effect on the next request.
        ApiManager.getInstance(getContext(), Global.FINAL_URL_SERVER).serie().getHome().enqueue(new MyCallBack<ResponseObject<ResponseHome>, ResponseHome>() {
            @Override
            protected void onError(ErrorResponse mensaje_error) {
                if(listener!=null){
                    listener.mostrarMensajeError(mensaje_error.getMensaje(),true);
                }
                // On failure the spinner is hidden here; on success it is hidden only inside
                // llenar_carrusel, and only when the latest list is non-empty.
                progressBar.setVisibility(View.GONE);
                Log.e(TAG,mensaje_error.getMensaje());
                // The toast needs an activity, so it is skipped while the fragment is detached.
                if (getActivity() != null)
                    Toasty.error(getActivity(),mensaje_error.getMensaje(),Toast.LENGTH_LONG,true).show();
                tvMasVistos.setVisibility(View.GONE);
                tvAnimes.setVisibility(View.GONE);
                tvClasicos.setVisibility(View.GONE);
                ll_noresults.setVisibility(View.VISIBLE);

                // Re-arms the retry button on every failure.
                btnRefresh();
            }

            @Override
            protected void onSuccess(ResponseHome data, String msj) {
                if(listener!=null){
                    listener.mostrarMensajeError("",false);
                }
                ll_noresults.setVisibility(View.GONE);
                tvMasVistos.setVisibility(View.VISIBLE);
                tvAnimes.setVisibility(View.VISIBLE);
                tvClasicos.setVisibility(View.VISIBLE);
                // The latest list is refilled without a notify call because no adapter reads it;
                // the carousel is rebuilt from it below.
                lista_series_ultimos.clear();
                lista_series_ultimos.addAll(data.getLista_ultimos());

                lista_series_mas_vistos.clear();
                lista_series_mas_vistos.addAll(data.getLista_mas_vistos());
                adaptadorRecyclerMasVistos.notifyDataSetChanged();

                lista_series_animes.clear();
                lista_series_animes.addAll(data.getLista_animes());
                adaptadorRecyclerAnimes.notifyDataSetChanged();

                lista_series_clasicos.clear();
                lista_series_clasicos.addAll(data.getLista_clasicos());
                adaptadorRecyclerClasicos.notifyDataSetChanged();

                // Runs after the lists are filled, so the carousel and the rows show data from the
                // same response.
                llenar_carrusel();
            }

            @Override
            protected void onFinal() {

            }
        });
    }

    private void llenar_carrusel() {
        Log.w(TAG,"llenar_carrusel");
        // With no latest series, the spinner stays visible and any existing slides stay as they
        // are.
        if (lista_series_ultimos.isEmpty()){
            return;
        }

        progressBar.setVisibility(View.GONE);
        slider.setFocusable(true);
        slider.setVisibility(View.VISIBLE);
        // Clears previous slides so that a retry or reuse of the held lists does not add the same
        // slides twice.
        slider.removeAllSliders();
        // Each latest series becomes one slide, in list order, so slide i shows element i.
        for (int i=0;i<lista_series_ultimos.size();i++){

            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .image(lista_series_ultimos.get(i).getPortada_url())
                    .description("Nueva serie: " +lista_series_ultimos.get(i).getNombre())
                    .setRequestOption(requestOptions)
                    .setProgressBarVisible(true)
                    .setOnSliderClickListener(this);

            // onSliderClick reads only the stored position; the name and image stored with it are
            // not read in this file.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("nombre",lista_series_ultimos.get(i).getNombre());
            textSliderView.getBundle().putString("imagen",lista_series_ultimos.get(i).getPortada_url());
            textSliderView.getBundle().putInt("position",i);
            slider.addSlider(textSliderView);
        }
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
        Bundle bundle=new Bundle();
        // Each slide carries its list index; for example, the third slide stores position 2, so a
        // tap on it copies lista_series_ultimos.get(2). The Serie is built the same way as in the
        // row click handlers.
        bundle.putSerializable("serieModel",new Serie(
                lista_series_ultimos.get(slider.getBundle().getInt("position")).getId(),
                lista_series_ultimos.get(slider.getBundle().getInt("position")).getNombre(),
                lista_series_ultimos.get(slider.getBundle().getInt("position")).getDescripcion(),
                lista_series_ultimos.get(slider.getBundle().getInt("position")).getPortada_url(),
                lista_series_ultimos.get(slider.getBundle().getInt("position")).getPortada_url(),
                lista_series_ultimos.get(slider.getBundle().getInt("position")).getObservacion(),
                lista_series_ultimos.get(slider.getBundle().getInt("position")).getActulizado(),
                null
        ));
        // Same navigation target as the rows, with the carousel series as its argument.
        listener.desdeFragmentoArgs(FragmentInicio.class.getName(), FragmentInicio.temporada, bundle);
    }

    private void btnRefresh() {
        // The button is looked up from the current view each time a request fails; a view that
        // is gone already has nothing to refresh.
        if (getView() == null) return;
        btnActualizar = getView().findViewById(R.id.btn_refresh);
        btnActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry goes through the reuse check again; if any of the latest, anime or
                // classic lists is empty, a new request is made.
                buscar_informacion();
            }
        });
    }
}
