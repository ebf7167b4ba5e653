/*
 * Shows the user's notifications as a paged list that loads more rows as the end comes near and
 * starts over on swipe-to-refresh. onCreate wires up the adapter and the refresh and scroll
 * listeners, then runs the first search. buscar_notificaciones sends every request. The busy flag
 * procesando, the page counter and lista_notificaciones are shared by that method, the scroll
 * listener and the request callbacks. Tapping a row either opens its link or hands the
 * notification back to the caller as the result.
 */
package mx.com.renveren.enserialhd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorNotificacion;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.Notificacion;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseCountAndList;

public class NotificacionActivity extends AppCompatActivity {


    AdaptadorNotificacion adaptadorNotificacion;
    Context context;
    private AdView adView;
    Toolbar toolbar;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    LinearLayoutManager llm;
    LinearLayout ll_noresults;

    //parametros de paginacion
    int page = 1;
    /**
     * Recomputed after each successful page: it stays true while fewer rows are loaded than the
     * total the server reports.
     */
    boolean continuarPaginando = true;
    /**
     * Set true when a request starts and cleared in onFinal or by a restart, so a refresh goes
     * ahead even while a page request is still running.
     */
    boolean procesando = false; //para saber si esta proceando paginacion y evitar doble llamada o si se esta refrescando
    boolean final_busqueda = false;
    int umbral = 3; //los elemenentos que faltan para considerar hacer otra paginacion

    //parametros del listado
    String busqueda = "";


    //lista de mis recursos
    private List<Notificacion> lista_notificaciones = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion);
        context = getApplicationContext();

        //Inicilaizar el toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        //Inicializar el adaptador
        adaptadorNotificacion = new AdaptadorNotificacion(getApplicationContext(), lista_notificaciones, new AdaptadorNotificacion.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // A non-empty link opens in whatever app handles ACTION_VIEW for that URI;
                // otherwise the tapped notification is returned to the caller.
                if(lista_notificaciones.get(position).getLink()!=null && !lista_notificaciones.get(position).getLink().isEmpty()){

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(lista_notificaciones.get(position).getLink()));
                    startActivity(i);
                }else{

                    // Reuses the intent that launched this activity as the result, so its original
                    // extras go back along with the notification; the cast needs Notificacion to
                    // be Serializable.
                    Intent intent = getIntent();
                    intent.putExtra("notificacion", (Serializable) lista_notificaciones.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        //Inicializar los atributos de la paginacion
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adaptadorNotificacion);
        ll_noresults = findViewById(R.id.ll_noresults);


        // Pulling down clears the list and restarts from page one.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                buscar_notificaciones(true);

            }
        });

        // Set before the scroll listener is attached so no scroll callback pages before the first
        // search; the restart below clears it just before the request sets it again.
        procesando = true; //porque esta trabajando cuando se abre la pantalla
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                Log.w("develop", "=>onScrolled<=");

                if (!procesando) {

                    int totalItems = llm.getItemCount();
                    Log.w("develop", "totalItems " + totalItems);
                    int lastVisible = llm.findLastVisibleItemPosition();

                    // Example: with 20 rows loaded and umbral 3, reaching last visible position 17
                    // gives 20 <= 20 and fetches the next page. lastVisible is -1 when nothing is
                    // laid out, which this check rejects.
                    if (continuarPaginando && lastVisible >= 0 && !procesando && totalItems <= (lastVisible + umbral)) {
                        Log.w("develop", "entra al if para seguir paginando");
                        buscar_notificaciones(false);
                    }
                }
            }
        });

        //una vez inicalizado todo realizar la busqueda
        buscar_notificaciones(true);
    }



    /**
     * Clears the spinner and the busy flag first so the guard in buscar_notificaciones lets a
     * restart through, then rewinds to the first page.
     */
    private void reiniciarPaginacion(){
        swipeRefresh.setRefreshing(false);
        procesando = false;
        page = 1;

    }

    private void buscar_notificaciones(Boolean reiniciar){

        if(reiniciar){
            reiniciarPaginacion();
        }
        // A restart always passes because reiniciarPaginacion has just cleared both conditions; a
        // scroll-triggered load is dropped while a request or a refresh is running.
        if(procesando || (!reiniciar && swipeRefresh.isRefreshing())){
            return;
        }
        procesando = true;
        swipeRefresh.setRefreshing(true);
        // Stops any fling in progress before the list is cleared or extended.
        recyclerView.stopScroll();

        if(reiniciar){
            // Removal is reported with the old size so the adapter drops exactly the rows it was
            // showing.
            int sizeOld = lista_notificaciones.size();
            lista_notificaciones.clear();
            if(sizeOld>0){
                adaptadorNotificacion.notifyItemRangeRemoved(0,sizeOld);
            }
        }
        swipeRefresh.setRefreshing(true);


        // Requests the current page with the default page size; page only advances in
        // onSuccessList, so a page that failed is asked for again next time.
        ApiManager.getInstance(getApplicationContext(), Global.FINAL_URL_SERVER).notificacion().get(page, Constantes.DEFAULT_PAGINATION_COUNT)
                .enqueue(new MyCallBack<ResponseCountAndList<Notificacion>, Notificacion>() {


                    @Override
                    protected void onError(ErrorResponse error) {
                        Log.e("develop", error.getMensaje());
                        // Rows already shown stay; the empty view is only for a first page.
                        if (lista_notificaciones.isEmpty()) {
                            ll_noresults.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        Toasty.error(context, error.getMensaje(), Toast.LENGTH_LONG, true).show();

                    }

                    @Override
                    protected void onSuccessList(List<Notificacion> listado, int count, String message) {

                        // count is treated as the total across all pages, as the comparison with
                        // the list size below shows.
                        if (count == 0) { //si no hay resultados
                            Toasty.warning(context, "No se encontraron resultados", Toast.LENGTH_SHORT, true).show();
                            ll_noresults.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        } else {

                            // Stores the reported total in the session on every successful page.
                            Sesion.setNotificaciones(getApplicationContext(), count);

                            int sizeOld = lista_notificaciones.size();
                            lista_notificaciones.addAll(listado);
                            adaptadorNotificacion.notifyItemRangeInserted(sizeOld, listado.size());

                            page++;
                            // Example: with a total of 25 and pages of 10, the list grows to 10,
                            // 20 and then 25 rows; after the third page 25 >= 25 stops paging.
                            continuarPaginando = !(lista_notificaciones.size() >= count);
                            ll_noresults.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    protected void onFinal() {
                        swipeRefresh.setRefreshing(false);
                        procesando = false;
                    }

                });


    }

}
