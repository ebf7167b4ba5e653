/*
 * Shows the user's favourite series, read from the local bd_enserial database through DbHelper.
 * cargarFavoritos starts a new background task whose cursor goes to the list adapter, or, when the
 * cursor is empty, switches the screen to a no-results panel. Pull-to-refresh reruns that load, a
 * tapped row becomes a Serie bundle sent to the host with code temporada, and the button asks the
 * host for the favorito screen. onStart picks a black or white background from the night-mode
 * setting.
 */
package mx.com.renveren.enserialhd.Fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorSerieFavorito;
import mx.com.renveren.enserialhd.Extras.ComunicacionFragmento;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.Model.SerieFavorito;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSerieFavorito extends Fragment {
    /**
     * Callback contract with a single reload method.
     */
    public interface actualizarItem {
        void cargarFavoritos();
    }

    public static FragmentSerieFavorito newInstance() {
        return new FragmentSerieFavorito();
    }

    /**
     * Static, so the field is shared by every instance of this fragment.
     */
    private static RecyclerView mRecyclerList;
    private MaterialButton btn_favoritos;
    private List<SerieFavorito> lista_favorito;
    private AdaptadorSerieFavorito mAdaptadorFavorito;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ComunicacionFragmento listener;
    private LottieAnimationView animationView;
    private TextView tv_temporada;
    private Context context;
    private LinearLayout ll_noresults, ll_principal;
    private TextView tv_no_results;
    private DbHelper dbHelper;
    private String TAG = "==>FragmentSerieFavorito";

    public static final int temporada = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        Log.d(TAG, "==>onCreateView");
        View v = inflater.inflate(R.layout.fragment_serie_favorito, container, false);

        btn_favoritos = v.findViewById(R.id.btn_favoritos);
        ll_noresults = v.findViewById(R.id.ll_noresults);
        ll_principal = v.findViewById(R.id.ll_principal);

        mRecyclerList = v.findViewById(R.id.recycler);
        mRecyclerList.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdaptadorFavorito =
                new AdaptadorSerieFavorito(getContext(), new AdaptadorSerieFavorito.OnItemClickListener() {
            @Override
            public void onClick(AdaptadorSerieFavorito.ViewHolder view, String serie_id, String serie_portada, String serie_nombre,String serie_descripcion) {

                Bundle bundle = new Bundle();
                Log.d(TAG,"CLICK");
                // serie_id must be numeric or parseInt throws NumberFormatException; the cover URL
                // fills both image slots, and observacion and the updated value are set to null
                // and 0.
                bundle.putSerializable("serieModel", new Serie(Integer.parseInt(serie_id),serie_nombre, serie_descripcion ,serie_portada,serie_portada,null,0,null));
                // Routes through FragmentInicio's class name with the same temporada code used
                // there.
                listener.desdeFragmentoArgs(FragmentInicio.class.getName(), temporada, bundle);
            }
        }, this, getActivity().getSupportFragmentManager());
        mRecyclerList.setAdapter(mAdaptadorFavorito);

        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.d(TAG,"Actualizar");
                        cargarFavoritos();
                        // Posting defers clearing the spinner to a later pass of the main loop,
                        // after execute has already run onPreExecute; it can therefore stop before
                        // the query finishes.
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }
        );

        btn_favoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.desdeFragmento(FragmentInicio.class.getName(),FragmentInicio.favorito);
            }
        });

        tv_no_results = v.findViewById(R.id.tv_no_results);
        tv_no_results.setText("Parece que aun no agregas series a tu lista.");
        animationView = v.findViewById(R.id.animation_view);
        animationView.setAnimation(R.raw.pepe);
        Log.w(TAG, "antes de buscar");
        // Created before the first load, since the task's doInBackground reads dbHelper.
        dbHelper = new DbHelper (getContext(), "bd_enserial", null, Constantes.version_bd);
        // A failure in the first load is reported instead of breaking view creation.
        try {
            cargarFavoritos();
        } catch (Exception e) {
            Global.mandarError(e);
        }

        return v;
    }

    public void cargarFavoritos() {
        // A new task each time, since an AsyncTask instance can be executed only once.
        cargarFavoritoTask cargarFavoritoTask = new cargarFavoritoTask();
        cargarFavoritoTask.execute();
    }

    private class cargarFavoritoTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected void onPreExecute() {
            swipeRefreshLayout.setRefreshing(true);
            super.onPreExecute();
        }

        /**
         * Runs off the main thread so the query does not block the UI; views are touched only in
         * onPreExecute and onPostExecute.
         */
        protected Cursor doInBackground(Void... voids) {
            Log.w(TAG, "dentro de doInBackground");
            return dbHelper.buscarSerieFavoritos();
        }

        protected void onPostExecute(Cursor result) {

            // actualizar el adaptador
            if (result != null && result.getCount() > 0) {
                // A non-empty cursor is handed to the adapter through swapCursor and is not closed
                // here.
                mAdaptadorFavorito.swapCursor(result);
                mAdaptadorFavorito.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                mRecyclerList.setVisibility(View.VISIBLE);
                ll_noresults.setVisibility(View.GONE);
            } else {
                // An empty cursor is not handed to the adapter, so it is closed here.
                if (result != null)
                    result.close();
                swipeRefreshLayout.setRefreshing(false);
                mRecyclerList.setVisibility(View.GONE);
                ll_noresults.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns every row into a JSONObject keyed by column name, with values read as strings, and
     * closes the cursor when done, so the caller must not reuse it. An empty cursor gives an empty
     * array, since moveToFirst then leaves it after the last row.
     */
    public JSONArray cur2Json(Cursor cursor) {
        JSONArray resultSet = new JSONArray();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {

                        // A null column value leaves the key out of the row, because
                        // JSONObject.put with a null value removes the mapping.
                        rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (Exception e) {

                        Global.mandarError(e);
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        return resultSet;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement ComunicacionFragmento, the cast fails, the error is
            // reported and listener stays null.
            this.listener = (ComunicacionFragmento) context;
        } catch (Exception e) {

            Global.mandarError(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before API 23 the night-mode flags are not read and the background is always white.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int nightModeFlags =
                    getContext().getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            // Only a night value of yes gives a black background; no and undefined both give
            // white. ll_principal is already set because onCreateView runs before onStart.
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    Log.d(TAG,"Si esta activo el modo oscuro");
                    ll_principal.setBackgroundResource(R.color.black);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:

                    Log.d(TAG,"NO esta activo el modo oscturo");
                    ll_principal.setBackgroundResource(R.color.white);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    Log.d(TAG,"No esta definido");
                    ll_principal.setBackgroundResource(R.color.white);
                    break;
            }
        } else {
            ll_principal.setBackgroundResource(R.color.white);
        }
    }
}
