/*
 * Shows a list of user comments and bug reports, each with an optional admin reply, app info, link
 * and image. onBindViewHolder turns one Comentario into display text and sets which views are
 * visible, resetting each view first because RecyclerView reuses holders. The ViewHolder handles
 * row taps by opening the row's link, reading the same list the adapter binds from. The list
 * passed to the constructor is used as is, so it must not be null, and later changes to it show
 * only after the caller notifies the adapter.
 */
package mx.com.renveren.enserialhd.Adaptadores;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Model.Comentario;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

public class AdaptadorComentario extends RecyclerView.Adapter<AdaptadorComentario.ViewHolder> {

    private Integer header = 0;
    private DbHelper dbHelper;
    private List<Comentario> lista_comentario;
    private Context context;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;



    public AdaptadorComentario(Context context, List<Comentario> lista) {
        lista_comentario = lista;
        this.context=context;
        dbHelper = new DbHelper(context, "bd_enserial", null, Constantes.version_bd);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view ;
            // Every row uses item_comentario whatever viewType is passed, so all rows share one
            // holder layout.
            view = inflater.inflate(R.layout.item_comentario, parent, false);
            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The item is read outside the try, so a bad position throws here instead of being passed
        // to Global.mandarError.
        Comentario item = lista_comentario.get(position);
        try {
            String descripcion_format="";
            String tipo_format = "";
            String respuesta_format = "";
            String info_format="";
            Boolean es_pro=false;


            // Lowercasing makes the label mapping below ignore case, e.g. "REPORTE_FALLO" becomes
            // "reporte_fallo" and then "Reporte de fallo".
            if (item.getTipo() != null) {
                tipo_format = item.getTipo().toLowerCase();
            }
            if (item.getComentario() != null) {
                descripcion_format = item.getComentario();
            } else {
                // With no comment text the description falls back to the lowercased raw type (e.g.
                // "reporte_fallo"), taken before the type is swapped for its display label.
                descripcion_format = tipo_format;
            }
            if (item.getRespuesta() != null) {
                respuesta_format = item.getRespuesta();
            }

            // Types other than these two are shown as their lowercased raw text.
            if (tipo_format.equals("comentario")) {
                tipo_format = "Comentario";
            } else if (tipo_format.equals("reporte_fallo")) {
                tipo_format = "Reporte de fallo";
            }

            // Hidden first so a recycled holder that last showed a PRO row does not keep the
            // badge.
            viewHolder.frame_pro.setVisibility(View.INVISIBLE);
            // Info is built only when an app version exists, e.g. version "2.1" and info "PRO x"
            // give "Versión app: 2.1\nPRO x" and mark the row as PRO; the "PRO" check is
            // case-sensitive and matches anywhere in the info.
            if (item.getVersion_app() != null && !item.getVersion_app().isEmpty()){

                info_format = "Versión app: "+item.getVersion_app();
                if(item.getInfo()!=null && !item.getInfo().isEmpty()) {
                    info_format +="\n"+item.getInfo();
                    if(item.getInfo().contains("PRO")){
                        viewHolder.frame_pro.setVisibility(View.VISIBLE);
                        es_pro=true;
                    }else{
                        viewHolder.frame_pro.setVisibility(View.INVISIBLE);

                    }
                }
                viewHolder.tv_info.setText(info_format);
                viewHolder.tv_info.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_info.setText("");
                viewHolder.frame_pro.setVisibility(View.INVISIBLE);
            }



            viewHolder.tv_nombre.setText(tipo_format);
            viewHolder.tv_descripcion.setText(descripcion_format);
            viewHolder.tv_respuesta.setText(respuesta_format);
            // PRO rows get the favourite icon instead of the comment icon; es_pro can only be true
            // when both version and info are present.
            if(es_pro==true){
                Glide.with(context).load(R.drawable.icon_fav).into(viewHolder.iv_comentario);
            }else {
                Glide.with(context).load(R.drawable.icon_coment).into(viewHolder.iv_comentario);
            }

            // INVISIBLE keeps the reply's space in the layout, unlike the GONE used for the link
            // below.
            if(respuesta_format.isEmpty()){
                viewHolder.tv_respuesta.setVisibility(View.INVISIBLE);
                viewHolder.tv_respuesta.setText("");
            }else{
                viewHolder.tv_respuesta.setVisibility(View.VISIBLE);
            }

            // The link is cleared and collapsed before the check so a reused holder never shows a
            // previous row's link.
            viewHolder.tvLink.setText("");
            viewHolder.tvLink.setVisibility(View.GONE);
            if(item.getLink()!=null && !item.getLink().isEmpty()) {
                viewHolder.tvLink.setText(item.getLink());
                viewHolder.tvLink.setVisibility(View.VISIBLE);
            }

            // The comment icon is the default; when the item has an image, the image replaces the
            // icon, with a half-size thumbnail shown first and ic_enserial if the load fails.
            viewHolder.ivRespuesta.setVisibility(View.GONE);
            viewHolder.iv_comentario.setVisibility(View.VISIBLE);
            if(item.getImagen()!=null && !item.getImagen().isEmpty()) {
                Glide.with(context).load(item.getImagen()).thumbnail(0.5f).error(Glide.with(context).load(R.drawable.ic_enserial)).into(viewHolder.ivRespuesta);
                viewHolder.ivRespuesta.setVisibility(View.VISIBLE);

                viewHolder.iv_comentario.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while binding is handed to Global.mandarError, leaving the row with
            // whatever was set before the failure.
            Global.mandarError(e);
        }

    }


    @Override
    public int getItemCount() {
        return lista_comentario.size();
    }

    /**
     * The whole row is clickable; taps are resolved against lista_comentario at tap time, not bind
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_nombre;
        public TextView tv_descripcion;
        public TextView tv_respuesta;
        public TextView tv_info;
        public TextView tvLink;
        public CardView cv;
        public FrameLayout frame_pro;
        public ImageView iv_comentario;
        public ImageView ivRespuesta;

        public ViewHolder(View v) {
            super(v);

            tv_nombre =v.findViewById(R.id.tv_nombre);
            tv_descripcion =v.findViewById(R.id.tv_descripcion);

            tv_respuesta =v.findViewById(R.id.tv_respuesta);
            tv_info =v.findViewById(R.id.tv_info);
            tvLink =v.findViewById(R.id.tv_link);

            cv =v.findViewById(R.id.cv);
            frame_pro =v.findViewById(R.id.frame_pro);
            iv_comentario =v.findViewById(R.id.iv_comentario);
            ivRespuesta =v.findViewById(R.id.iv_respuesta);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // NO_POSITION occurs while a removal or change is still pending layout, so such taps
            // are ignored.
            if(pos!=RecyclerView.NO_POSITION){
                // Only rows with a non-empty link react; the link is parsed as a URI and handed to
                // any app that can view it.
                if (lista_comentario.get(pos).getLink() != null && !lista_comentario.get(pos).getLink().isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(lista_comentario.get(pos).getLink()));
                    context.startActivity(intent);
                }
            }
        }
    }
}
