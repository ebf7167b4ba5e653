/*
 * Lists the seasons of a series as cards built from a caller-owned list of Temporada. Each bind
 * reads the item at its position, puts in an empty name when the name is missing, and uses the
 * name as the description when the description is missing. It then loads the cover with Glide,
 * with the app icon as the error image. The ViewHolder turns card taps into positions and passes
 * them to the caller's listener.
 */
package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Fragment.FragmentTemp;
import mx.com.renveren.enserialhd.Model.Temporada;
import mx.com.renveren.enserialhd.R;

public class AdaptadorTemporada extends RecyclerView.Adapter<AdaptadorTemporada.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    
    FragmentTemp fragmentTemporada;
    private FragmentManager supportFragmentManager;
    private List<Temporada> lista_temporadas;
    private Context context;
    
    private OnItemClickListener onItemClickListener;
    
    public AdaptadorTemporada(Context context, List<Temporada> lista_temporadas, OnItemClickListener onItemClickListener) {
        this.lista_temporadas = lista_temporadas;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }
    
    @Override
    public AdaptadorTemporada.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Identifica la vista donde se va inyectar la información
        View item = LayoutInflater.from(context).inflate(R.layout.item_temporada_sm, viewGroup, false);
        return new ViewHolder(item);
    }
    
    @Override
    public void onBindViewHolder(final AdaptadorTemporada.ViewHolder viewHolder, int i) {
        // Obtiene el elemento según su posición
        Temporada item = lista_temporadas.get(i);
        final String nombre, url, descripcion;
        
        // Cargamos la información
        try {

            if (item.getNombre() != null){
                nombre = item.getNombre();
            }else{
                nombre ="";
            }
            if (item.getDescripcion() != null){
                descripcion = item.getDescripcion() ;
            }else{
                // A missing description repeats the name. For example, a season named "Temporada
                // 1" with a null description shows "Temporada 1" on both lines.
                descripcion = nombre;
            }
            viewHolder.tv_nombre.setText(nombre);
            viewHolder.tv_descripcion.setText(descripcion);
        } catch (Exception e) {
            Global.mandarError(e);
        }
        
        // Text and image are set in separate try blocks, so a failure while setting the text still
        // lets the cover load.
        try {
            // url stays null when the season has no cover. thumbnail(0.5f) shows the image at half
            // resolution until the full image loads, and the error request shows the app icon.
            if (item.getPortada_url() != null) {
                // Obtenemos la url del item por su posición
                url = item.getPortada_url();
            } else {
                url = null;
            }
            // Cargamos y mostramos la imagen con la ayuda de Glide en el imageview
            Glide.with(context)
                    .load(url)
                    .thumbnail(0.5f)
                    .error(Glide.with(context).load(R.drawable.ic_enserial))
                    .into(viewHolder.imageView);
        } catch (Exception e) {
            Global.mandarError(e);
        }
    }
    
    @Override
    public int getItemCount() {
        return lista_temporadas.size();
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nombre, tv_descripcion;
        public ImageView imageView, bi_favorito;
        public CardView cv;
        
        public ViewHolder(View itemView) {
            super(itemView);
            
            tv_nombre = itemView.findViewById(R.id.tv_nombre);
            tv_descripcion = itemView.findViewById(R.id.tv_descripcion);
            imageView = itemView.findViewById(R.id.imageView);
            bi_favorito = itemView.findViewById(R.id.bi_favorito);
            cv = itemView.findViewById(R.id.cv);
        
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is taken at tap time because holders are reused, and taps on an item
            // with no position yet are ignored.
            int position = this.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                onItemClickListener.onItemClicked(position);
        }
    }
    /**
     * The listener receives only the position, so the caller maps it back into its own list.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
}
