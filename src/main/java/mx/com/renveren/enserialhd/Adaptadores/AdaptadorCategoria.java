package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Categoria;
import mx.com.renveren.enserialhd.R;

/**
 *
 Clase que maneja el flujo de los datos en el RecyclerView.
 **/
public class AdaptadorCategoria extends RecyclerView.Adapter<AdaptadorCategoria.ViewHolder> {

    private Context context = null;
    private List<Categoria> lista_categorias = null;
    private OnItemClickListener onItemClickListener;


    /**
     * The list is stored as given and must not be null, because getItemCount calls size() on it.
     */
    public AdaptadorCategoria(Context context, List<Categoria> lista_categorias, OnItemClickListener onItemClickListener) {
        //inicializamos la variable lista_categorias con los datos que se le pasan al adaptador.
        this.lista_categorias = lista_categorias;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AdaptadorCategoria.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_categoria, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Categoria item = lista_categorias.get(position);
        //seteamos los datos del view por medio de la info guardada de la lista!!!
        try {
            // A null name shows as an empty label.
            String nombre = item.getNombre()!= null ? item.getNombre() : "";
            holder.tv_nombre.setText(nombre);

        }catch (Exception e){
            Global.mandarError(e);
        }

    }

    @Override
    public int getItemCount() {
        //mandamos el tama;o de la informacion guardada en lista_categorias
        return lista_categorias.size();
    }

    //Inicializar las variables y cargar datos
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nombre, tv_descripcion;
        public CardView cv;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_nombre = itemView.findViewById(R.id.tv_nombre);
            cv = itemView.findViewById(R.id.cv);
            // The whole card is the click target; there are no child buttons.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int mPosicion = getAdapterPosition();
            // NO_POSITION means the row is gone or pending layout, so the click is ignored.
            if (mPosicion != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(mPosicion);
            }
        }
    }

    //SE UTILIZA PARA ENVIAR UN MENSAJE A LA ACTIVIDAD QUE INGRESE EL FRAGMENTO
    public interface OnItemClickListener {
        /**
         * The position indexes lista_categorias as passed to this adapter.
         */
        void onItemClicked(int position);
    }
}
