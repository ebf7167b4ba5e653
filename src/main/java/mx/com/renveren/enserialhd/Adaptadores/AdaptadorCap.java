/*
 * Lists chapters in a RecyclerView, marks the watched ones, and lets the user favorite a chapter
 * or clear its watched mark. The list from the constructor or from swapItems is read by
 * onBindViewHolder and by the holder's three click handlers, which find their row through
 * getAdapterPosition. A tap on the row only reports its position to the OnItemClickListener given
 * to the constructor. The star saves a Favorito through the shared DbHelper on a background
 * AsyncTask, and the not-watched icon clears the flag in memory and then calls
 * Sesion.eliminarHistorico with the chapter id.
 */
package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.Capitulo;
import mx.com.renveren.enserialhd.Model.Favorito;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

/**
 *
 Clase que maneja el flujo de los datos en el RecyclerView.
 **/
public class AdaptadorCap extends RecyclerView.Adapter<AdaptadorCap.ViewHolder> {

    private Context context = null;
    private List<Capitulo> lista_capitulos = null;
    /**
     * Receives only the adapter position of a tapped row, not the Capitulo itself.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Opened on the bd_enserial database at Constantes.version_bd and shared by every holder's
     * favorite task.
     */
    private DbHelper dbHelper = null;

    public AdaptadorCap(Context context, List<Capitulo> lista_capitulos, OnItemClickListener onItemClickListener) {
        //inicializamos la variable lista_capitulos con los datos que se le pasan al adaptador.
        this.lista_capitulos = lista_capitulos;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        dbHelper = new DbHelper(context, "bd_enserial", null,Constantes.version_bd);
    }

    //Metodo para cargar los datos del adaptador
    public void swapItems(List<Capitulo> lista_capitulos) {
        // Null becomes an empty list so getItemCount can always call size().
        if (lista_capitulos == null) {
            this.lista_capitulos = new ArrayList<>(0);
        } else {
            this.lista_capitulos = lista_capitulos;
        }
        notifyDataSetChanged();
    }

    @Override
    public AdaptadorCap.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view;
        // viewType is ignored; all rows use item_capitulo.
        view = LayoutInflater.from(context).inflate(R.layout.item_capitulo, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Capitulo item = lista_capitulos.get(position);
        //seteamos los datos del view por medio de la info guardada de la lista!!!
        try {
            String nombre = item.getNombre() != null ? item.getNombre() : "";
            // A missing name or description shows as an empty line rather than falling back to
            // another field.
            String descripcion = item.getDescripcion() != null ? item.getDescripcion() : "";
            holder.tv_nombre.setText(nombre);
            holder.tv_descripcion.setText(descripcion);
            // A recycled holder may show the star a previous row was given.
            holder.bi_favorito.setImageResource(android.R.drawable.btn_star_big_off);
            // visto is a Boolean, so null and false both hide the watched overlay and only true
            // shows it. Both branches set visibility because holders are reused across rows.
            if (item.getVisto() != null) {
                if (item.getVisto()) {
                    holder.rl_visto.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_visto.setVisibility(View.GONE);
                }
            } else {
                holder.rl_visto.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Global.mandarError(e);
        }
        try {
            // A half-size copy is shown first, and if the cover fails to load Glide loads
            // ic_enserial instead.
            String portada = item.getPortada_url() != null ? item.getPortada_url() : null;
            Log.w("develop", "imagen: " + portada);
            Glide.with(context).load(portada)
                    .thumbnail((float) 0.5)
                    .error(Glide.with(context).load(R.drawable.ic_enserial)).into(holder.imageView);
        }catch (Exception e){
            Global.mandarError(e);
        }

    }


    @Override
    public int getItemCount() {
        //mandamos el tama;o de la informacion guardada en lista_capitulos
        return lista_capitulos.size();
    }

    //Inicializar las variables y cargar datos
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_nombre, tv_descripcion, tv_visto;
        private ImageView imageView, bi_favorito, iv_no_visto;
        private CardView cv;
        private RelativeLayout rl_visto;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_nombre = itemView.findViewById(R.id.tv_nombre);
            tv_descripcion = itemView.findViewById(R.id.tv_descripcion);
            imageView = itemView.findViewById(R.id.imageView);
            bi_favorito = itemView.findViewById(R.id.bi_favorito);
            cv = itemView.findViewById(R.id.cv);
            tv_visto = itemView.findViewById(R.id.tv_visto);
            rl_visto = itemView.findViewById(R.id.rl_visto);
            iv_no_visto = itemView.findViewById(R.id.iv_no_visto);

            bi_favorito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosicion = getAdapterPosition();
                    if (mPosicion == RecyclerView.NO_POSITION) return;
                    // The star icon changes before the background save runs.
                    bi_favorito.setImageResource(R.drawable.icon_fav);
                    // Copies the chapter's ids, texts, three video URLs, raw video and both cover
                    // fields into a Favorito.
                    Favorito favorito = new Favorito(lista_capitulos.get(mPosicion).getId(),
                            lista_capitulos.get(mPosicion).getSerie_id(),
                            lista_capitulos.get(mPosicion).getTemporada_id(),
                            lista_capitulos.get(mPosicion).getNombre(),
                            lista_capitulos.get(mPosicion).getDescripcion(),
                            lista_capitulos.get(mPosicion).getVideo(),
                            lista_capitulos.get(mPosicion).getVideo_2(),
                            lista_capitulos.get(mPosicion).getVideo_3(),
                            lista_capitulos.get(mPosicion).getVideo_raw(),
                            lista_capitulos.get(mPosicion).getPortada(),
                            lista_capitulos.get(mPosicion).getPortada_url());

                    Log.w("develop", "" + favorito.getDescripcion());
                    Log.w("develop", "" + favorito.getVideo_1());
                    // A fresh task is needed for each click, since an AsyncTask runs only once.
                    new guardarFavoritoTask().execute(favorito);
                }
            });
            iv_no_visto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosicion = getAdapterPosition();
                    if (mPosicion == RecyclerView.NO_POSITION) return;
                    // The flag is changed before notifyDataSetChanged so that the rebind hides
                    // rl_visto for this row.
                    lista_capitulos.get(mPosicion).setVisto(false);
                    notifyDataSetChanged();
                    // Removes this chapter id from the history kept by Sesion.
                    Sesion.eliminarHistorico(context, lista_capitulos.get(mPosicion).getId());
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int mPosicion = getAdapterPosition();
            //avisa al listener que capitulo se selecciono
            if (mPosicion != RecyclerView.NO_POSITION) {
                // Only the position is reported; what the tap opens is left to the listener.
                onItemClickListener.onItemClicked(mPosicion);
            }
        }

        /**
         * Same background save as in the search results: a result above zero counts as saved, and
         * only then is a success toast shown on the UI thread.
         */
        private class guardarFavoritoTask extends AsyncTask<Favorito, Void, Boolean> {

            @Override
            protected Boolean doInBackground(Favorito... params) {
                return dbHelper.guardarFavorito(params[0]) > 0;
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                if (saved)
                    Toasty.success(context, "Favorito agregado", Toast.LENGTH_LONG, true).show();
            }
        }

    }

    //SE UTILIZA PARA ENVIAR UN MENSAJE A LA ACTIVIDAD QUE INGRESE EL FRAGMENTO
    public interface OnItemClickListener {
        /**
         * position is the adapter position at tap time and is never NO_POSITION, because onClick
         * filters that value out.
         */
        void onItemClicked(int position);
    }
}
