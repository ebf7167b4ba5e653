/*
 * Shows a series summary for the id passed as the serie_id extra: its cover, title, description,
 * an optional note and its seasons in a two-column grid. onCreate wires up the views and the
 * adapter. buscar_informacion then fetches the series, and actualizar_vistas fills the views from
 * it. lista_temporadas is shared with the adapter. Picking a season returns its id as temporadaId
 * with RESULT_OK and closes the screen.
 */
package mx.com.renveren.enserialhd;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorTemporada;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.Model.Temporada;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

public class ResumenSerieActivity extends AppCompatActivity {

    String TAG = "===>ResumenSerieActivity";
    ImageView img_serie;
    TextView tv_titulo, tv_descripcion, tv_observacion;
    CardView cv_observacion ;
    AdaptadorTemporada adaptadorTemporada;
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    GridLayoutManager gridLayoutManager;

    private List<Temporada> lista_temporadas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resumen_serie_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        img_serie = findViewById(R.id.img_serie);
        tv_titulo = findViewById(R.id.tv_titulo);
        tv_descripcion = findViewById(R.id.tv_descripcion);
        tv_observacion = findViewById(R.id.tv_observacion);
        cv_observacion = findViewById(R.id.cv_observacion);
        // The click position indexes lista_temporadas, the same list the adapter displays, so the
        // id matches the tapped card.
        adaptadorTemporada = new AdaptadorTemporada(this, lista_temporadas, new AdaptadorTemporada.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // A fresh intent carries only the season id back to the caller.
                Intent intent = new Intent();
                intent.putExtra("temporadaId", lista_temporadas.get(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Season cards are laid out two per row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView = findViewById(R.id.recycler);
        llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adaptadorTemporada);

        // Bundle.getInt yields 0 when the key is absent, which buscar_informacion treats as no
        // series.
        int serie_id =getIntent().getExtras().getInt("serie_id");
        buscar_informacion(serie_id);

    }


    private void buscar_informacion(int serie_id){

        Log.d(TAG,"buscar_informacion: ");
        Log.d(TAG,"==> "+ serie_id);

        // With no id the screen closes without sending any request.
        if(serie_id==0){
            this.finish();
            return;
        }

        ApiManager.getInstance(ResumenSerieActivity.this, Global.FINAL_URL_SERVER).serie().resumen(serie_id)
                .enqueue(new MyCallBack<ResponseObject<Serie>, Serie>() {
                    @Override
                    protected void onError(ErrorResponse response) {
                        Log.e(TAG, response.getMensaje());
                        Toasty.error(getApplicationContext(), response.getMensaje(), Toast.LENGTH_LONG, true).show();

                    }

                    @Override
                    protected void onSuccess(Serie data, String message) {
                        actualizar_vistas(data);
                    }

                    @Override
                    protected void onFinal() {

                    }
                });

    }

    private void actualizar_vistas(Serie serie) {

        // A successful response that carries no series also closes the screen.
        if(serie==null){
            this.finish();
            return;
        }
        String img_serie_url = null;

        if(serie.getPortada_url()!=null){
            img_serie_url = serie.getPortada_url();
        }

        Log.d(TAG,"IMAGWN: "+img_serie_url);

        // When the cover fails to load, Glide loads the ic_enserial drawable instead.
        RequestBuilder<Drawable> imagenContenido = Glide.with(getApplicationContext()).load(img_serie_url).error(Glide.with(getApplicationContext()).load(R.drawable.ic_enserial));
        imagenContenido.into(img_serie);

        // The note card is made visible only here, for a non-empty note; otherwise it keeps the
        // visibility set in the layout.
        if(serie.getObservacion()!=null && !serie.getObservacion().isEmpty()){
            cv_observacion.setVisibility(View.VISIBLE);
            tv_observacion.setText(serie.getObservacion());
        }
        tv_titulo.setText(serie.getNombre());
        tv_descripcion.setText(serie.getDescripcion());

        // Seasons are appended to the shared list and the whole grid is redrawn; a null season
        // list leaves the grid as it was.
        if(serie.getLista_temporadas()!=null){
            this.lista_temporadas.addAll(serie.getLista_temporadas());
            adaptadorTemporada.notifyDataSetChanged();
        }

    }


}
