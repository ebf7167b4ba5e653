/*
 * Lists the choices offered for playing a video, each with a name, description, optional note and
 * image. onBindViewHolder fills a holder from one OpcionVideo, setting text and image in separate
 * try blocks. Row taps pass only the adapter position to the OnItemClickListener given at
 * construction, and the caller resolves the chosen option from its own list.
 */
package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.OpcionVideo;
import mx.com.renveren.enserialhd.R;

/**
 * Adaptador de opcion de video.
 */
public class AdaptadorOpcionVideo extends RecyclerView.Adapter<AdaptadorOpcionVideo.ViewHolder> {

    /**
     * Holds video options despite its name; the reference is fixed but the list's contents can
     * still change outside the adapter.
     */
    private final List<OpcionVideo> lista_capitulos;
    private final Context context;
    private final OnItemClickListener onItemClickListener;

    /**
     * Construct.
     */
    public AdaptadorOpcionVideo(Context context, List<OpcionVideo> lista, OnItemClickListener onItemClickListener) {
        this.lista_capitulos = lista;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_opcion_video, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Read outside the try blocks, so an out-of-range position throws instead of being
        // reported.
        final OpcionVideo item = lista_capitulos.get(position);
        try {
            final String nombre = (item.getNombre() != null) ? item.getNombre() : "";
            final String descripcion = (item.getDescripcion() != null) ? item.getDescripcion() : "";

            viewHolder.tv_nombre.setText(nombre);
            viewHolder.tv_descripcion.setText(descripcion);
            // Hidden first because holders are reused; a row without a note must not show the
            // previous row's note.
            viewHolder.tv_observacion.setVisibility(View.GONE);

            // Any non-null note, even an empty one, makes the view visible.
            if (item.getObservacion() != null) {
                viewHolder.tv_observacion.setVisibility(View.VISIBLE);
                viewHolder.tv_observacion.setText(item.getObservacion());
            }
        } catch (Exception e) {
            Global.mandarError(e);
        }

        // A separate try means a failure while setting the text still lets the image load, and the
        // reverse.
        try {

            final String imagenFormat = item.getImagen();
            Log.w("develop", "imagen: " + imagenFormat);

            // The image loads as a half-size thumbnail first and shows ic_enserial when the URL is
            // null or fails to load.
            Glide.with(context).load(imagenFormat).thumbnail(0.5f).error(Glide.with(context).load(R.drawable.ic_enserial)).into(viewHolder.imageView);

        } catch (Exception e) {
            Global.mandarError(e);
        }

    }

    @Override
    public int getItemCount() {
        return lista_capitulos.size();
    }

    /**
     * Contenedor de las vistas de cada opción.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tv_nombre;
        private final TextView tv_descripcion;
        private final TextView tv_observacion;
        private final ImageView imageView;

        public ViewHolder(View v) {
            super(v);

            tv_nombre = v.findViewById(R.id.tv_nombre);
            tv_descripcion = v.findViewById(R.id.tv_descripcion);

            tv_observacion = v.findViewById(R.id.tv_observacion);
            imageView = v.findViewById(R.id.imageView);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            final int pos = getAdapterPosition();
            // Taps on a row that has no adapter position, such as one being removed, are ignored.
            if (pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(pos);

            }
        }
    }

    /**
     * Receives the adapter position of the tapped option.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

}
