/*
 * Binds a caller-owned list of Serie objects into a grid of cards. Each card shows a cover image
 * loaded by Glide, the series name, and a highlight and badge when the series is marked as
 * updated. The adapter keeps the list by reference and reads it by position on every bind and
 * count. The ViewHolder turns a tap on a card into that card's current list position and hands it
 * to the caller's listener.
 */
package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.R;

public class AdaptadorRecyclerHome extends RecyclerView.Adapter<AdaptadorRecyclerHome.ViewHolder> {
    /**
     * Assigned directly from the constructor, so getItemCount and onBindViewHolder always read the
     * caller's own list.
     */
    private List<Serie> lista_series;
    private Context context;
    
    private OnItemClickListener onItemClickListener;
    
    // ViewHolder=> holder -> maneja la posición de los views para reutilizarlos,
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView grid_descripcion;
        private ImageView imagen, iv_new;
        private CardView cvGridItem;
        
        public ViewHolder(final View itemView) {
            super(itemView);
            
            grid_descripcion = itemView.findViewById(R.id.grid_nombre);
            imagen = itemView.findViewById(R.id.grid_imagen);
            iv_new = itemView.findViewById(R.id.iv_new);
            cvGridItem = itemView.findViewById(R.id.grid_item);
            
            itemView.setOnClickListener(this);
        }
        
        @Override
        public void onClick(View view) {
            // The position is read at tap time because holders are reused for other rows.
            // NO_POSITION means the item was removed or layout is still pending, and such a tap is
            // dropped.
            int position = this.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                onItemClickListener.onItemClicked(position);
        }
    }
    
    public AdaptadorRecyclerHome(Context context, List<Serie> lista_series, OnItemClickListener onItemClickListener) {
        this.lista_series = lista_series;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }
    
    @Override
    public AdaptadorRecyclerHome.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Identifica la vista donde se va inyectar la información
        View view = LayoutInflater.from(context).inflate(R.layout.grid_serie_item, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(final AdaptadorRecyclerHome.ViewHolder holder, int i) {
        // Obtiene el elemento según su posición
        Serie item = lista_series.get(i);
        final String nombre, url;
        try {
            // Obtiene el nombre del la serie
            nombre = item.getNombre() != null ? item.getNombre() : "";
            
            // Obtiene la url de la imagen
            url = lista_series.get(i).getPortada_url() != null && !lista_series.get(i).getPortada_url().isEmpty() ? lista_series.get(i).getPortada_url() : "";
            
            // A series without a cover gets an empty url, so the main load fails and the error
            // request shows the app icon.
            Glide.with(context)
                    .load(url)
                    .error(Glide.with(context).load(R.drawable.ic_enserial))
                    .into(holder.imagen);
            
            // Imprime el nombre en el textview
            holder.grid_descripcion.setText(nombre);
            
            // verifica si la serie fue actualizada
            Log.d("recyclerHome","isActualizado: "+item.getActulizado());
            // Both branches set the background and the badge. This stops a recycled holder that
            // last showed an updated series from keeping its highlight when it is bound to one
            // that is not updated.
            if (item.getActulizado() != 0) {
                holder.cvGridItem.setBackgroundResource(R.drawable.redondeado_success);
                holder.iv_new.setVisibility(View.VISIBLE);
            } else {
                holder.cvGridItem.setBackgroundResource(0);
                holder.iv_new.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure part way through binding is only reported, so the holder can keep text or
            // images from the row it showed before.
            Global.mandarError(e);
        }
    }
    
    @Override
    public int getItemCount() {
        return lista_series.size();
    }
    
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
}
