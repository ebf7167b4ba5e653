/*
 * Shows favorite series read from a database Cursor, with cover, name and description in each row,
 * and lets the user open or delete each one. The owning fragment supplies the cursor through
 * swapCursor, and getItemCount stays zero until then. Every bind and click moves the one shared
 * cursor to the row's position before reading columns by the fixed indexes in
 * ConsultaSerieFavorito. Tapping the delete icon runs a background task that deletes by id through
 * DbHelper, then shows a toast and asks the fragment to reload its favorites. Tapping the row
 * itself passes that row's columns to the listener.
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

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import mx.com.renveren.enserialhd.Dialog.DialogSeleccionOpcion;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Fragment.FragmentSerieFavorito;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

public class AdaptadorSerieFavorito extends RecyclerView.Adapter<AdaptadorSerieFavorito.ViewHolder> implements FragmentSerieFavorito.actualizarItem{
    private final Context contexto;
    private OnItemClickListener escucha;
    String TAG ="===>AdaptadorSerieFavorito";
    private Cursor items;
    private DbHelper dbHelper;
    private String _ID;
    private FragmentManager supportFragmentManager;
    
    private FragmentSerieFavorito fragmentSerieFavorito;
    
    // Constructor del adaptador
    public AdaptadorSerieFavorito(Context contexto, OnItemClickListener escucha, FragmentSerieFavorito fragmentSerieFavorito, FragmentManager supportFragmentManager) {
        this.contexto = contexto;
        this.escucha = escucha;
        this.fragmentSerieFavorito = fragmentSerieFavorito;
        this.supportFragmentManager = supportFragmentManager;
        // Opens a helper on the database bd_enserial at the schema version in Constantes. The
        // delete task uses this same helper.
        dbHelper = new DbHelper(contexto, "bd_enserial", null, Constantes.version_bd);
    }
    
    // Muestra el diálogo de opciones para el elemento de la posición indicada
    private String obtenerIdSerie(int pos) {
        // Nothing happens when no cursor is set or pos is outside the cursor's range, and the
        // method returns null in every case.
        if(items!=null){
            if (items.moveToPosition(pos)){
                DialogSeleccionOpcion dialogSeleccionOpcion = DialogSeleccionOpcion.newInstance();
                Bundle argumentos = new Bundle();
                
                Log.d(TAG,items.getString(ConsultaSerieFavorito.NOMBRE)+"");
                dialogSeleccionOpcion.setArguments(argumentos);
                // Registers the favorites fragment as the dialog's target under the request code
                // CODIGO_REQUEST_SINGLE.
                dialogSeleccionOpcion.setTargetFragment(fragmentSerieFavorito, DialogSeleccionOpcion.CODIGO_REQUEST_SINGLE);
                dialogSeleccionOpcion.show(supportFragmentManager, "tag_dialog_seleccion_opcion");
            }
        }
        return null;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Identifica la vista donde se va inyectar la información
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorito, viewGroup, false);
        return new ViewHolder(item);
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nombre, tv_descripcion, tv_numero;
        public ImageView imageView, bi_favorito;
        
        public ViewHolder(View itemView) {
            super(itemView);
            
            tv_nombre = itemView.findViewById(R.id.tv_nombre);
            tv_descripcion = itemView.findViewById(R.id.tv_descripcion);
            imageView = itemView.findViewById(R.id.imageView);
            bi_favorito = itemView.findViewById(R.id.bi_favorito);
            
            itemView.setOnClickListener(this);
            bi_favorito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (items != null) {
                        // getAdapterPosition can be NO_POSITION (-1), and moveToPosition(-1)
                        // returns false, so a tap during layout deletes nothing.
                        if (items.moveToPosition(getAdapterPosition())) {
                            // The id goes to the task as its argument, so each tap deletes its
                            // own row even if the tasks run later.
                            _ID = items.getString(ConsultaSerieFavorito.ID);
                            Log.d(TAG, "Signacion: " + items.getString(ConsultaSerieFavorito.ID));
                            new eliminarSerieFavoritoTask().execute(_ID);
                        }
                    }
                }
            });
        }
        
        @Override
        public void onClick(View view) {
            Log.w(TAG,""+getAdapterPosition());
            // Expects a cursor to be set; a row without a position yet (layout pending) does
            // nothing. The listener gets ID, PORTADA_URL, NOMBRE and DESCRIPCION in that order.
            if (items.moveToPosition(this.getAdapterPosition()))
                escucha.onClick(this, items.getString(ConsultaSerieFavorito.ID), items.getString(ConsultaSerieFavorito.PORTADA_URL), items.getString(ConsultaSerieFavorito.NOMBRE),
                        items.getString(ConsultaSerieFavorito.DESCRIPCION));
        }
    }
    
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // All holders share one cursor, so it has to be moved here before any column is read.
        // Binding never runs without a cursor, because getItemCount is zero until one is set.
        items.moveToPosition(i);
        Log.d(TAG,"==>onBindViewHolder");
        
        final String url,nombre,descripcion;
        
        nombre = items.getString(ConsultaSerieFavorito.NOMBRE);
        viewHolder.tv_nombre.setText(nombre);
    
        descripcion = items.getString(ConsultaSerieFavorito.DESCRIPCION);
        viewHolder.tv_descripcion.setText(descripcion);
        
        
        try {
            // Obtenemos la url del item por su posición
            url = items.getString(ConsultaSerieFavorito.PORTADA_URL);
            
            Log.d(TAG,"portada url"+url);
            Log.d(TAG,"portada"+items.getString(ConsultaSerieFavorito.PORTADA));
            // Cargamos y mostramos la imagen con la ayuda de Glide en el imageview
            Glide.with(contexto)
                    .load(url)
                    .thumbnail(0.5f)
                    .error(Glide.with(contexto).load(R.drawable.ic_enserial))
                    .into(viewHolder.imageView);
            // The delete icon is also loaded through Glide, and it falls back to a warning icon if
            // that resource fails.
            Glide.with(contexto)
                    .load(R.drawable.icon_delete)
                    .error(Glide.with(contexto).load(R.drawable.icon_warning))
                    .into(viewHolder.bi_favorito);
        } catch (Exception e) {
            Global.mandarError(e);
        }
    }
    
    @Override
    public int getItemCount() {
        // Returning zero before the first swapCursor lets the list render empty instead of
        // dereferencing a null cursor.
        if (items != null)
            return items.getCount();
        else
            return 0;
    }
    
    // parametro Cursor con los datos
    public void swapCursor(Cursor cursor1) {
        // A null cursor is ignored and the rows already shown stay as they are. Any non-null
        // cursor replaces the current one and redraws every row.
        if (cursor1 != null) {
            items = cursor1;
            notifyDataSetChanged();
        }
    }
    
    public interface OnItemClickListener {
        void onClick(ViewHolder holder, String id1, String url1, String nombre1,
                     String observacion1);
    }
    
    @Override
    public void cargarFavoritos() {
    }
    
    public Cursor getCursor() {
        return items;
    }
    
    /**
     * These column positions must match the select order of the query that builds the cursor. For
     * example, the name is read from column 2 and the cover url from column 6.
     */
    interface ConsultaSerieFavorito {
        // Índices de las columnas de la consulta
        int _ID = 0;
        int ID = 1;
        int NOMBRE = 2;
        int DESCRIPCION = 3;
        int OBSERVACION = 4;
        int PORTADA = 5;
        int PORTADA_URL = 6;
    }
    /**
     * doInBackground runs the delete off the main thread. onPostExecute runs on the main thread
     * afterwards, shows a success toast and asks the fragment to reload its favorites.
     */
    private class eliminarSerieFavoritoTask extends AsyncTask<String, Void, Integer>{
        @Override
        protected Integer doInBackground(String... ids) {
            Log.w("develop", "doInBackground: "+ids[0]);
            // ids[0] is the id read from the cursor when the icon was tapped.
            return dbHelper.deleteSerieFavorito(ids[0]);
        }
        
        @Override
        protected void onPostExecute(Integer integer) {
            Toasty.success(contexto, "Se eliminó el favorito", Toasty.LENGTH_LONG, true).show();
            fragmentSerieFavorito.cargarFavoritos();
        }
    }
}
