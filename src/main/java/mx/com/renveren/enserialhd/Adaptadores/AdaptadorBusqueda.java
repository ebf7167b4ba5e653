/*
 * Shows search results that mix series and chapters in a RecyclerView and sends each tap to a
 * different screen depending on the row's type. The list given to the constructor or to swapItems
 * is read by onBindViewHolder to fill each row, and by the ViewHolder click handlers, which find
 * their row through getAdapterPosition. A chapter opens DialogSeleccionOpcion with the search
 * fragment as its target, while any other non-null type replaces the fragmentoInicio container
 * with FragmentTemp on the back stack. The star copies the row into a Favorito and saves it
 * through the shared DbHelper on a background AsyncTask, with a toast on success.
 */
package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Dialog.DialogSeleccionOpcion;
import mx.com.renveren.enserialhd.Extras.ComunicacionFragmento;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Fragment.FragmentBusqueda;
import mx.com.renveren.enserialhd.Fragment.FragmentTemp;
import mx.com.renveren.enserialhd.Model.Busqueda;
import mx.com.renveren.enserialhd.Model.Favorito;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

/**
 * Clase que maneja el flujo de los datos en el RecyclerView.
 **/
public class AdaptadorBusqueda extends RecyclerView.Adapter<AdaptadorBusqueda.ViewHolder> {

    //Tipos de View
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Integer header = 0;
    private String TAG = "AdaptadorBusqueda===>";
    private Context context = null;
    private List<Busqueda> lista_capitulos = null;
    /**
     * Used both to show the chapter dialog and to begin the transaction that opens a series.
     */
    private FragmentManager supportFragmentManager;
    /**
     * Set as the dialog's target fragment, so the dialog's result is delivered back to this search
     * fragment.
     */
    private FragmentBusqueda fragmentBusqueda;
    /**
     * One helper per adapter, shared by every holder's favorite task.
     */
    private DbHelper dbHelper = null;

    //Para la comunicacion con la actividad!!!!!!!!!!!!!
    public ComunicacionFragmento listener;


    public AdaptadorBusqueda(Context context, List<Busqueda> lista_capitulos, FragmentManager supportFragmentManager, FragmentBusqueda fragmentBusqueda) {
        //inicializamos la variable lista_capitulos con los datos que se le pasan al adaptador.
        this.lista_capitulos = lista_capitulos;
        this.context = context;
        this.supportFragmentManager = supportFragmentManager;
        this.fragmentBusqueda = fragmentBusqueda;
        // Opens the bd_enserial database at the version held in Constantes; favorites saved from
        // any row go through this instance.
        dbHelper = new DbHelper(context, "bd_enserial", null, Constantes.version_bd);
        try {
            // If the context does not implement ComunicacionFragmento the cast throws, the
            // exception is reported through Global.mandarError and listener stays null.
            listener = (ComunicacionFragmento) context;
        }catch (Exception e){
            Global.mandarError(e);
        }
    }

    //Metodo para cargar los datos del adaptador
    public void swapItems(List<Busqueda> lista_capitulos) {
        // A null list becomes an empty one so getItemCount can always call size().
        if (lista_capitulos == null) {
            this.lista_capitulos = new ArrayList<>(0);
        } else {
            this.lista_capitulos = lista_capitulos;
        }
        // Rebinds every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public AdaptadorBusqueda.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view;
        // viewType is not consulted, so every row, series or chapter, uses the item_busqueda
        // layout.
        view = LayoutInflater.from(context).inflate(R.layout.item_busqueda, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Busqueda item = lista_capitulos.get(position);
        //seteamos los datos del view por medio de la info guardada de la lista!!!
        try {
            String nombre = item.getNombre() != null ? item.getNombre() : "";
            // A missing description falls back to the name: a result named Lost with no
            // description shows Lost on both lines.
            String descripcion = item.getDescripcion() != null ? item.getDescripcion() : nombre;
            holder.tv_nombre.setText(nombre);
            holder.tv_descripcion.setText(descripcion);
        }catch (Exception e){
            Global.mandarError(e);
        }
        // Kept in a separate try so a failure while setting the texts does not stop the cover and
        // the type from being bound.
        try {
            String portada = item.getPortada_url() != null ? item.getPortada_url() : null;
            Log.w("develop", "imagen: " + portada);
            // Glide first shows a copy at half the target size and then the full image; if the
            // request fails, ic_enserial is loaded instead.
            Glide.with(context).load(portada)
                    .thumbnail((float) 0.5)
                    .error(Glide.with(context).load(R.drawable.ic_enserial)).into(holder.imageView);

            // Only the exact type serie hides the star; any other type, capitulo included, shows
            // it and is labeled Capitulo. A null type throws here and the catch below reports it.
            if(item.getTipo().equals("serie")){
                holder.bi_favorito.setVisibility(View.GONE);
                holder.tv_tipo.setText("Serie");
            }else{
                holder.bi_favorito.setVisibility(View.VISIBLE);
                holder.tv_tipo.setText("Capitulo");
            }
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
        public TextView tv_nombre,tv_descripcion, tv_tipo;
        public CardView cv;
        public ImageView bi_descarga,imageView,bi_favorito;
        public LinearLayout ll_hoy;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_nombre = itemView.findViewById(R.id.tv_nombre);
            tv_descripcion = itemView.findViewById(R.id.tv_descripcion);
            tv_tipo = itemView.findViewById(R.id.tv_tipo);
            imageView = itemView.findViewById(R.id.imageView);
            bi_favorito = itemView.findViewById(R.id.bi_favorito);
            cv = itemView.findViewById(R.id.cv);

            bi_favorito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPosicion = getAdapterPosition();
                    // While the list is being swapped the row has no position yet.
                    if (mPosicion == RecyclerView.NO_POSITION) return;
                    // The star icon is switched at once, before the background save has run.
                    bi_favorito.setImageResource(R.drawable.icon_fav);
                    // Copies the row's ids, texts, the three video URLs, the raw video and both
                    // cover fields into a new Favorito, in the order its constructor takes them.
                    Favorito favorito = new Favorito(
                            lista_capitulos.get(mPosicion).getId(),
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
                    // The insert runs off the main thread, and each click needs a new task because
                    // an AsyncTask can execute only once.
                    new guardarFavoritoTask().execute(favorito);
                }
            });
            itemView.setOnClickListener(this);
        }

        /**
         * Saves one Favorito in the background and reports the outcome on the UI thread.
         */
        private class guardarFavoritoTask extends AsyncTask<Favorito, Void, Boolean> {

            @Override
            protected Boolean doInBackground(Favorito... params) {
                // The value from guardarFavorito counts as saved only when it is greater than
                // zero.
                return dbHelper.guardarFavorito(params[0]) > 0;
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                // Nothing is shown when the save returns zero or less.
                if (saved)
                    Toasty.success(context, "Favorito agregado", Toast.LENGTH_LONG, true).show();
            }
        }

        @Override
        public void onClick(View v) {
            int mPosicion = getAdapterPosition();
            //abre las opciones del capitulo o las temporadas de la serie
            if (mPosicion != RecyclerView.NO_POSITION) {
                // Rows with a null type ignore the tap.
                if(lista_capitulos.get(mPosicion).getTipo() != null){
                    // Only the exact string capitulo opens the playback dialog; every other
                    // non-null type takes the series branch.
                    if (lista_capitulos.get(mPosicion).getTipo().equals("capitulo")) {
                        DialogSeleccionOpcion dialogSeleccionOpcion = DialogSeleccionOpcion.newInstance();
                        Bundle args = new Bundle();
                        // The dialog receives the three video URLs, plus the name, description and
                        // cover, under these keys.
                        args.putString("video_1", lista_capitulos.get(mPosicion).getVideo());
                        args.putString("video_2", lista_capitulos.get(mPosicion).getVideo_2());
                        args.putString("video_3", lista_capitulos.get(mPosicion).getVideo_3());
                        args.putString("nombre", lista_capitulos.get(mPosicion).getNombre());
                        args.putString("descripcion", lista_capitulos.get(mPosicion).getDescripcion());
                        args.putString("portada", lista_capitulos.get(mPosicion).getPortada_url());
                        dialogSeleccionOpcion.setArguments(args);
                        // The request code lets the search fragment tell this dialog's result
                        // apart.
                        dialogSeleccionOpcion.setTargetFragment(fragmentBusqueda, DialogSeleccionOpcion.CODIGO_REQUEST_SINGLE);
                        dialogSeleccionOpcion.show(supportFragmentManager, "tag_dialog_fragment_seleccion_opcion");
                    }
                    else{
                        Log.d("develop", "es serie");
                        Bundle bundle = new Bundle();
                        // The row's own id is sent as serie_id, so for a series result it is read
                        // as the series id.
                        bundle.putInt("serie_id", lista_capitulos.get(mPosicion).getId());
                        bundle.putString("portada", lista_capitulos.get(mPosicion).getPortada_url());
                        bundle.putString("nombre", lista_capitulos.get(mPosicion).getNombre());
                        bundle.putString("descripcion", lista_capitulos.get(mPosicion).getDescripcion());
                        bundle.putString("nombre", lista_capitulos.get(mPosicion).getNombre());
                        bundle.putString("descripcion", lista_capitulos.get(mPosicion).getDescripcion());
                        bundle.putString("portada", lista_capitulos.get(mPosicion).getPortada_url());

                        // The cover URL fills both image arguments of Serie, and the remaining
                        // arguments are passed as null, 0 and null; the model travels to
                        // FragmentTemp as a Serializable in the same bundle.
                        Serie serieModel = new Serie(lista_capitulos.get(mPosicion).getId(),
                                lista_capitulos.get(mPosicion).getNombre(),
                                lista_capitulos.get(mPosicion).getDescripcion(),
                                lista_capitulos.get(mPosicion).getPortada_url(),
                                lista_capitulos.get(mPosicion).getPortada_url(),
                                null, 0, null);
                        bundle.putSerializable("serieModel", serieModel);

                        FragmentTransaction swap = supportFragmentManager.beginTransaction();
                        Fragment temp = new FragmentTemp();
                        temp.setArguments(bundle);
                        // Slide animations for enter, exit and pop-exit; the pop-enter slot is 0,
                        // so the search screen gets no enter animation when Back returns to it.
                        swap.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_out_left, 0, R.anim.exit_out_right);
                        // Replace removes the search fragment from the container, and the
                        // back-stack entry named home lets Back restore it.
                        swap.replace(R.id.fragmentoInicio, temp, "fragmentPrincipal")
                                .addToBackStack("home")
                                .commit();
                    }
                }

            }
        }
    }
}
