/*
 * Shows notifications as cards with a title, description and image. onBindViewHolder maps one
 * Notificacion onto its holder, turning null text into empty strings. Row taps pass only the
 * adapter position to the OnItemClickListener given at construction, so the caller looks up the
 * item in its own list.
 */
package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Notificacion;
import mx.com.renveren.enserialhd.R;

public class AdaptadorNotificacion extends RecyclerView.Adapter<AdaptadorNotificacion.ViewHolder> {

    private Integer header = 0;
    private List<Notificacion> lista_notificaciones;
    private Context context;
    /**
     * Called with the tapped row's position; it must not be null, since ViewHolder.onClick calls
     * it directly.
     */
    private OnItemClickListener onItemClickListener;
    private static final int TYPE_HEADER = 0;  // El número 0
    private static final int TYPE_ITEM = 1; //El número 1

    //Constructor
    public AdaptadorNotificacion(Context context, List<Notificacion> lista, OnItemClickListener onItemClickListener) {
        lista_notificaciones = lista;
        this.context=context;
        this.onItemClickListener= onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view ;
        view = inflater.inflate(R.layout.item_notificacion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Notificacion item = lista_notificaciones.get(position);
        try {

            // Null titles and descriptions become "" so a reused holder does not keep a previous
            // row's text.
            String titulo_format = (item.getTitulo()!=null)?item.getTitulo():"";
            String descripcion_format = (item.getDescripcion()!=null)?item.getDescripcion():"";
            // The image URL may be null; then, or when loading fails, Glide shows imagen_destacada
            // instead.
            String imagen_format = item.getImagen();

            viewHolder.tvTitulo.setText(titulo_format);
            viewHolder.tvDescripcion.setText(descripcion_format);

            Glide.with(context).load(imagen_format).thumbnail(0.5f).error(Glide.with(context).load(R.drawable.imagen_destacada)).into(viewHolder.ivImagen);

        } catch (Exception e) {
            Global.mandarError(e);
        }

    }


    @Override
    public int getItemCount() {
        // The list from the constructor is used as is and must not be null.
        return lista_notificaciones.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
    /**
     * Holds the card's views; frame_pro is declared but never looked up here, so it stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvTitulo;
        public TextView tvDescripcion;
        public CardView cv;
        public FrameLayout frame_pro;
        public ImageView ivImagen;

        public ViewHolder(View v) {
            super(v);

            tvTitulo =v.findViewById(R.id.tv_titulo);
            tvDescripcion =v.findViewById(R.id.tv_descripcion);

            cv =v.findViewById(R.id.cv);
            ivImagen =v.findViewById(R.id.iv_imagen);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or not yet laid out, so the tap is
            // dropped.
            int pos = getAdapterPosition();
            if(pos!=RecyclerView.NO_POSITION){
                onItemClickListener.onItemClicked(pos);

            }
        }
    }
}
