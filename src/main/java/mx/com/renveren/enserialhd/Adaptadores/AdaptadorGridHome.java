/*
 * Feeds a grid of series, each cell showing the series name and its cover image. A null list given
 * to the constructor becomes an empty one; getView reuses an old cell when the grid offers one and
 * fills it from the series at that position. refresh swaps in a new list and tells the grid to
 * redraw.
 */
package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.R;

public class AdaptadorGridHome  extends BaseAdapter {

    private List<Serie> lista_series = new ArrayList<>();
    private Context context;

    public AdaptadorGridHome(List<Serie> series, Context ctx){
        this.lista_series = (series != null) ? series : new ArrayList<Serie>();
        this.context=ctx;
    }
    @Override
    public int getCount() {
        // Equivalent to lista_series.size(); an empty list gives 0 cells.
        return (lista_series.isEmpty())?0: lista_series.size();
    }

    @Override
    public Object getItem(int pos) {
        return lista_series.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids are not stable across refresh.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        if(view==null){
            LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout params of the cell's root element are not
            // applied.
            view = inflater.inflate(R.layout.grid_serie_item,null);
        }


        ImageView imageView =view.findViewById(R.id.grid_imagen);
        TextView textView=view.findViewById(R.id.grid_nombre);


        try {
            textView.setText(lista_series.get(pos).getNombre());

            String imagen_url = "";

            // An empty cover URL keeps imagen_url as ""; a null one throws, and the catch below
            // reports it after the name is already set.
            if(!lista_series.get(pos).getPortada_url().isEmpty())
                imagen_url=lista_series.get(pos).getPortada_url();

            // The error request supplies ic_enserial whenever the cover load fails.
            Glide.with(context).load(imagen_url).error(Glide.with(context).load(R.drawable.ic_enserial)).into(imageView);

        } catch (Exception e) {
            Global.mandarError(e);
        }


        return view;
    }

    public void refresh(List<Serie> nuevas_series) {
        // Unlike the constructor, a null list is not replaced here, so getCount would then throw.
        lista_series = nuevas_series;
        notifyDataSetChanged();
    }
}
