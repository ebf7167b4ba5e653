/*
 * Shows saved favourite episodes from a database Cursor and lets the user play or delete them.
 * Nothing is bound until swapCursor supplies a Cursor; until then getItemCount reports 0. Tapping
 * a row opens DialogSeleccionOpcion with the row's video links, aimed at FragmentFavorito. Tapping
 * the delete icon reads the row's ID column and starts eliminarFavoritoTask, which deletes the row
 * through DbHelper off the main thread and then asks the fragment to reload. ConsultaFavorito
 * fixes the column indexes that every read from the Cursor relies on.
 */
package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import mx.com.renveren.enserialhd.Dialog.DialogSeleccionOpcion;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Fragment.FragmentFavorito;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

public class AdaptadorFavorito extends RecyclerView.Adapter<AdaptadorFavorito.ViewHolder> implements FragmentFavorito.actualizarItem {

    private FragmentFavorito fragmentFavorito;
    private FragmentManager supportFragmentManager;
    private final Context contexto;
    private OnItemClickListener escucha;
    private Cursor items;
    /**
     * Log tag for this adapter, e.g. "==>AdaptadorFavorito".
     */
    String TAG = "==>" + AdaptadorFavorito.class.getSimpleName();
    private DbHelper dbHelper;
    /**
     * Set on each delete tap to the row's ID column; the task gets the value as an argument.
     */
    private String _ID;

    public AdaptadorFavorito(Context context, OnItemClickListener oc, FragmentFavorito fragmentFavoritoHome, FragmentManager fragmentManagerHome) {
        contexto = context;
        escucha = oc;
        fragmentFavorito = fragmentFavoritoHome;
        supportFragmentManager = fragmentManagerHome;
        dbHelper = new DbHelper(context, "bd_enserial", null, Constantes.version_bd);
    }


    /**
     * Column indexes into the favourites Cursor; they must match the column order of the query
     * that produced it, or every getString reads the wrong field.
     */
    interface ConsultaFavorito {
        int _ID = 0;
        int ID = 1;
        int ID_SERIE = 2;
        int ID_TEMPORADA = 3;
        int NOMBRE = 4;
        int DESCRIPCION = 5;
        int VIDEO_1 = 6;
        int VIDEO_2 = 7;
        int VIDEO_3 = 8;
        int VIDEO_RAW = 9;
        int PORTADA = 10;
        int PORTADA_URL = 11;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView bi_favorito;
        public TextView tv_nombre;
        public TextView tv_descripcion;
        public TextView tv_numero;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Adquirir el nombre y la descripción de la vista
            tv_nombre = itemView.findViewById(R.id.tv_nombre);
            tv_descripcion = itemView.findViewById(R.id.tv_descripcion);

            imageView = itemView.findViewById(R.id.imageView);
            bi_favorito = itemView.findViewById(R.id.bi_favorito);

            itemView.setOnClickListener(this);

            bi_favorito.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // moveToPosition returns false for NO_POSITION (-1) or a stale index past the
                    // end, so such taps do nothing.
                    if (items != null && items.moveToPosition(getAdapterPosition())) {
                        // The id goes to the task as its argument, so each tap deletes its own
                        // row even if the tasks run later.
                        _ID = items.getString(ConsultaFavorito.ID);

                        Log.d("develop","Signacion: "+items.getString(ConsultaFavorito.ID));
                        new eliminarFavoritoTask().execute(_ID);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            Log.w("Registro: ", "" + getAdapterPosition());
            // obtenerIdUsuario shows the option dialog as a side effect and returns null in every
            // path, so escucha always receives a null id.
            escucha.onClick(this, obtenerIdUsuario(getAdapterPosition()));

        }

    }


    private String obtenerIdUsuario(int position) {
        String id = null;
        // No dialog is shown without a Cursor, for a position the Cursor can't reach, or when
        // Sesion.getDesactivarOpciones is true for this context.
        if (items != null && items.moveToPosition(position) && !Sesion.getDesactivarOpciones(contexto)) {
            DialogSeleccionOpcion dialogSeleccionOpcion = DialogSeleccionOpcion.newInstance();
            Bundle args = new Bundle();
            Log.d("develop", items.getString(ConsultaFavorito.VIDEO_1) + "");
            // Only non-null, non-empty video columns become arguments, e.g. VIDEO_1 "a" and
            // VIDEO_2 "" give a Bundle with just "video_1"; VIDEO_3 and VIDEO_RAW are never
            // passed.
            if (items.getString(ConsultaFavorito.VIDEO_1) != null && !items.getString(ConsultaFavorito.VIDEO_1).isEmpty()) {

                args.putString("video_1", items.getString(ConsultaFavorito.VIDEO_1));
            }

            if (items.getString(ConsultaFavorito.VIDEO_2) != null && !items.getString(ConsultaFavorito.VIDEO_2).isEmpty()) {
                args.putString("video_2", items.getString(ConsultaFavorito.VIDEO_2));
            }

            dialogSeleccionOpcion.setArguments(args);
            // The target fragment and request code let the dialog send its choice back to
            // fragmentFavorito.
            dialogSeleccionOpcion.setTargetFragment(fragmentFavorito, DialogSeleccionOpcion.CODIGO_REQUEST_SINGLE);
            dialogSeleccionOpcion.show(supportFragmentManager, "tag_dialog_seleccion_opcion");


        }
        return id;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflamos la vista desde el xml (item_favorito)
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorito, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        // The result of moveToPosition is not checked, so this relies on RecyclerView only binding
        // positions below items.getCount().
        items.moveToPosition(pos);
        Log.d(TAG, "===>onBindViewHolder");


        String nombre = items.getString(ConsultaFavorito.NOMBRE);
        viewHolder.tv_nombre.setText(nombre);

        String descripcion = items.getString(ConsultaFavorito.DESCRIPCION);
        viewHolder.tv_descripcion.setText(descripcion);


        try {

            // The cover loads as a half-size thumbnail first and falls back to ic_enserial if the
            // URL fails to load.
            String imagen_url = items.getString(ConsultaFavorito.PORTADA_URL);


            Glide.with(contexto).load(imagen_url).thumbnail(0.5f).error(Glide.with(contexto).load(R.drawable.ic_enserial)).into(viewHolder.imageView);
            // The delete icon is loaded through Glide, with icon_warning shown if that resource
            // fails.
            Glide.with(contexto).load(R.drawable.icon_delete).error(Glide.with(contexto).load(R.drawable.icon_warning)).into(viewHolder.bi_favorito);

        } catch (Exception e) {
            Global.mandarError(e);

        }

    }

    @Override
    public int getItemCount() {
        // A null Cursor counts as an empty list, which keeps RecyclerView from binding before
        // swapCursor.
        return items != null ? items.getCount() : 0;
    }

    public interface OnItemClickListener {
        void onClick(AdaptadorFavorito.ViewHolder viewHolder, String _id);
    }

    public void swapCursor(Cursor cursor) {
        // A null Cursor is ignored, so the previous one stays in use; the old Cursor is replaced
        // but not closed here.
        if (cursor != null) {
            items = cursor;
            // Notificamos los cambios
            notifyDataSetChanged();
        }
    }

    public Cursor getCursor() {
        return items;
    }


    /**
     * Deletes the favourite with the given id off the main thread. Afterwards it shows a toast and
     * reloads the fragment's list, whatever count deleteCapitulo returns.
     */
    private class eliminarFavoritoTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... ids) {
            Log.w("develop", "doInBackground: " + ids[0]);
            return dbHelper.deleteCapitulo(ids[0]);
        }

        @Override
        protected void onPostExecute(Integer resultado) {
            Toasty.success(contexto, "Se eliminó el favorito", Toast.LENGTH_LONG, true).show();
            fragmentFavorito.cargarFavoritos();
        }
    }

    /**
     * Empty on purpose for FragmentFavorito.actualizarItem; reloading is done by calling the
     * fragment's own cargarFavoritos from eliminarFavoritoTask.
     */
    @Override
    public void cargarFavoritos() {

    }
}
