/*
 * Shows the favourite chapters stored in the local database. onCreateView builds the list, the
 * adapter and the DbHelper, then calls cargarFavoritos. That method runs cargarFavoritoTask, which
 * reads the cursor on a worker thread and, back on the main thread, gives it to the adapter and
 * toggles the list or the empty view. Pull-to-refresh and any caller of cargarFavoritos take the
 * same path.
 */
package mx.com.renveren.enserialhd.Fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mx.com.renveren.enserialhd.Adaptadores.AdaptadorFavorito;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

/**
 * Lists the chapters saved as favourites in the local database. AdaptadorFavorito plays and
 * deletes them.
 */
public class FragmentFavorito extends Fragment {
    /**
     * Lets other code ask this screen to reload its favourites.
     */
    public interface actualizarItem {
        void cargarFavoritos();
    }

    private RecyclerView mRecyclerList;
    private AdaptadorFavorito mAdaptadorFavorito;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_noresults;
    /**
     * Created in onCreateView and read only by the task's background step.
     */
    private DbHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorito, container, false);
        ll_noresults = v.findViewById(R.id.ll_noresults);
        mRecyclerList = v.findViewById(R.id.recycler);
        mRecyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter opens the options dialog itself; the listener has nothing left to do.
        mAdaptadorFavorito = new AdaptadorFavorito(getContext(), (viewHolder, _id) -> { },
                this, getActivity().getSupportFragmentManager());
        mRecyclerList.setAdapter(mAdaptadorFavorito);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::cargarFavoritos);
        // The helper has to exist before the first cargarFavoritos call just below, because
        // doInBackground uses it.
        dbHelper = new DbHelper(getContext(), "bd_enserial", null, Constantes.version_bd);
        cargarFavoritos();
        return v;
    }

    public void cargarFavoritos() {
        new cargarFavoritoTask().execute();
    }

    private class cargarFavoritoTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected void onPreExecute() {
            // The refresh spinner shows for programmatic loads too, not only for swipes.
            swipeRefreshLayout.setRefreshing(true);
        }

        protected Cursor doInBackground(Void... voids) {
            // The query runs on a worker thread. The cursor it returns is passed to the adapter
            // unchanged.
            return dbHelper.buscarFavoritos();
        }

        protected void onPostExecute(Cursor result) {
            swipeRefreshLayout.setRefreshing(false);
            mAdaptadorFavorito.swapCursor(result);
            // A null cursor and one with zero rows are treated the same way. For example, 0 rows
            // hides the list and shows ll_noresults.
            boolean vacio = result == null || result.getCount() == 0;
            mRecyclerList.setVisibility(vacio ? View.GONE : View.VISIBLE);
            ll_noresults.setVisibility(vacio ? View.VISIBLE : View.GONE);
        }
    }
}
