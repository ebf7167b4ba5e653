/*
 * Shows a dialog for one episode with its title, cover image and description, up to three video
 * source cards, and two cast cards. onCreateDialog reads the fragment arguments and the stored
 * Configuracion, decides which cards are visible, and sets click listeners. Each video listener
 * looks at the URL text after the first "//" and starts one of several player activities, passing
 * along the state of the player checkbox. The cast cards are limited by a point balance kept
 * through Sesion; only the external cast card spends a point, through actualizarPuntos. onStart
 * then makes the window transparent and picks a light or dark rounded background for the scroll
 * view.
 */
package mx.com.renveren.enserialhd.Dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.ActividadCast;
import mx.com.renveren.enserialhd.ActividadListaReproduccion;
import mx.com.renveren.enserialhd.ActividadPlayer;
import mx.com.renveren.enserialhd.ActividadPlayerAdblock;
import mx.com.renveren.enserialhd.ActividadPlayerPro;
import mx.com.renveren.enserialhd.ActivityCastDirect;
import mx.com.renveren.enserialhd.Extras.Fecha;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.MainActivity;
import mx.com.renveren.enserialhd.Model.Capitulo;
import mx.com.renveren.enserialhd.Model.Configuracion;
import mx.com.renveren.enserialhd.Model.InfoCast;
import mx.com.renveren.enserialhd.R;

/**
 * Expects its data in the fragment arguments under the keys "video_1", "video_2", "video_3",
 * "video_raw", "capitulo" (a Serializable Capitulo), "nombre", "descripcion", "portada" and the
 * int "capitulo_id". newInstance sets no arguments, so the caller must call setArguments before
 * the dialog is shown.
 */
public class DialogSeleccionOpcion extends DialogFragment {

    public static final int CODIGO_REQUEST_SINGLE = 1;
    Capitulo capitulo;
    String TAG = "==>DialogSeleccionOpcion";

    TextView tvTitulo;
    TextView tvDescripcion;
    TextView tvNombreCast;
    TextView tvPuntos;
    ScrollView scrollPrincipal;
    ImageView ivPortada;
    CardView video_op1;
    CardView video_op2;
    CardView video_op3;
    CardView video_cast;
    CardView cvWebCast;
    CheckBox checkExoplayer;
    InfoCast infoCast;
    Context context;
    /**
     * Starts true, so a missing configuration or a null flag keeps the default. It is cleared only
     * by an explicit false in the stored configuration or by the checkbox, and every player intent
     * carries its value at click time.
     */
    boolean usarExoplayer = true;

    String video_1;
    String video_2;
    String video_3;
    String video_raw;
    String nombre;
    String descripcion;
    String portada;
    private boolean isNightModeEnabled = false;

    public static DialogSeleccionOpcion newInstance() {
        return new DialogSeleccionOpcion();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built directly on the activity with the GenericDialog style instead of
        // through the fragment's default dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.GenericDialog);

        // requestFeature must run before setContentView; the platform rejects window features
        // requested after content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_seleccion);

        // Captured once and reused by Glide and by every click listener, so those calls see the
        // context the fragment had when the dialog was created.
        context = getContext();
        scrollPrincipal = dialog.findViewById(R.id.scroll_principal);
        video_op1 = dialog.findViewById(R.id.cv_video_1);
        video_op2 = dialog.findViewById(R.id.cv_video_2);
        video_op3 = dialog.findViewById(R.id.cv_video_3);
        video_cast = dialog.findViewById(R.id.cv_cast);
        tvTitulo = dialog.findViewById(R.id.tv_titulo);
        tvNombreCast = dialog.findViewById(R.id.tv_nombre_cast);
        tvPuntos = dialog.findViewById(R.id.tv_puntos);
        checkExoplayer = dialog.findViewById(R.id.check_exoplayer);


        tvDescripcion = dialog.findViewById(R.id.tv_descripcion);
        ivPortada = dialog.findViewById(R.id.iv_portada);

        cvWebCast = dialog.findViewById(R.id.cv_web_cast);
        video_cast.setVisibility(View.GONE);
        // Only a stored configuration whose flag is explicitly false unchecks the box. When the
        // configuration or its flag is null, the box keeps its inflated state and usarExoplayer
        // stays true.
        final Configuracion configuracion = Sesion.buscar_configuracion(context);
        if (configuracion != null) {
            if (configuracion.getUsar_exoplayer() != null) {
                if (!configuracion.getUsar_exoplayer()) {
                    checkExoplayer.setChecked(false);
                    usarExoplayer = false;
                }
            }
        }
        // The listeners below read usarExoplayer when they fire, not when they are set up, so the
        // last checkbox state before a click decides which player opens.
        checkExoplayer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            usarExoplayer = isChecked;
        });

        // All argument reads share one try block. If an earlier read throws, for example because
        // getArguments() returns null when no arguments were set, the later fields stay null, and
        // the visibility checks below treat them as absent sources.
        try {

            video_1 = getArguments().getString("video_1");
            video_2 = getArguments().getString("video_2");
            video_3 = getArguments().getString("video_3");
            video_raw = getArguments().getString("video_raw");
            capitulo = (Capitulo) getArguments().getSerializable("capitulo");
            nombre = getArguments().getString("nombre");
            descripcion = getArguments().getString("descripcion");
            portada = getArguments().getString("portada");
            Log.d(TAG, "nombre: " + nombre);
            Log.d(TAG, "descripcion: " + descripcion);
            Log.d(TAG, "portada: " + portada);

        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        // When the name is null or empty, the title keeps whatever text the layout gives it.
        if (nombre != null && !nombre.isEmpty()) {
            tvTitulo.setText(nombre);
        }

        if (portada != null && !portada.isEmpty()) {
            // thumbnail(0.5f) shows a half-resolution version while the full image loads, and the
            // error request swaps in the warning drawable if the URL cannot be loaded.
            Glide.with(context)
                    .load(portada)
                    .thumbnail(0.5f)
                    .error(Glide.with(context).load(R.drawable.icon_warning))
                    .into(ivPortada);
        } else {
            ivPortada.setVisibility(View.GONE);
        }
        if (descripcion != null && !descripcion.isEmpty()) {
            tvDescripcion.setText(descripcion);
        } else {
            tvDescripcion.setVisibility(View.GONE);
        }



        video_cast.setVisibility(View.GONE);
        if (video_1 != null) {
            if (!video_1.isEmpty()) {
                if(MainActivity.cast_diponible){
                    Log.d(TAG, "=====>video_1");
                    Log.d(TAG, video_1);
                    // Only these hosts can be sent to the Chromecast
                    if(video_1.contains("googleapis") ||
                            video_1.contains("googleusercontent") ||
                            video_1.contains("blogger") ||
                            video_1.contains("sendvid")||
                            video_1.contains("embedsito") ||
                            video_1.contains("streamtape") ){
                        video_cast.setVisibility(View.VISIBLE);
                    }else{
                        Toasty.info(getContext(), "El video seleccionado no es compatible con el Chromecast",Toast.LENGTH_LONG).show();

                        video_cast.setVisibility(View.GONE);
                    }

                }else{
                    video_cast.setVisibility(View.GONE);
                }

                video_op1.setVisibility(View.VISIBLE);
            }
        } else {
            // With no first source, the incompatibility notice still appears whenever casting is
            // available, and option 1 is hidden.
            if(MainActivity.cast_diponible){
                Toasty.info(getContext(), "El video seleccionado no es compatible con el Chromecast",Toast.LENGTH_LONG).show();
            }
            video_op1.setVisibility(View.GONE);
        }

        // Only null hides options 2 and 3; an empty string leaves the card at its inflated
        // visibility.
        if (video_2 != null) {
            if (!video_2.isEmpty()) {
                video_op2.setVisibility(View.VISIBLE);
            }
        } else video_op2.setVisibility(View.GONE);

        if (video_3 != null) {
            if (!video_3.isEmpty()) {
                video_op3.setVisibility(View.VISIBLE);
            }
        } else video_op3.setVisibility(View.GONE);

        video_op1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "CLICK en boton: " + getArguments().getInt("capitulo_id", 0));

                try {
                    String[] tipo = video_1.split("//", 2);
                    Log.d(TAG, "tipo[0]: " + tipo[0]);
                    Log.d(TAG, "tipo[1]: " + tipo[1]);

                    if (tipo[1].startsWith("drive") || tipo[1].startsWith("mega") || tipo[1].startsWith("ok")) {
                        Intent intent = new Intent(getContext(), ActividadPlayerPro.class);
                        intent.putExtra("video", video_1);
                        intent.putExtra("identificador", 1);
                        intent.putExtra("usarExoplayer", usarExoplayer);
                        getContext().startActivity(intent);
                        dismiss();
                    } else {

                        // The playlist player is chosen only when the player checkbox is on, the
                        // episode object is present, and the host part contains one of the four
                        // substrings. The list holds just this one episode, and "opcion" records
                        // which source card was pressed. This branch does not call dismiss, so the
                        // dialog stays open behind the new activity.
                        if(usarExoplayer && capitulo != null &&
                                (tipo[1].contains("sendvid") || tipo[1].contains("blogger") ||
                                        tipo[1].contains("googleusercontent") || tipo[1].contains("googleapis"))){
                            Intent intent = new Intent(context, ActividadListaReproduccion.class);
                            List<Capitulo> lista_capitulos = new ArrayList<>();
                            lista_capitulos.add(capitulo);
                            intent.putExtra("capitulo", capitulo);
                            // The cast to Serializable selects the putExtra(String, Serializable)
                            // overload; ArrayList is Serializable, so the list goes into the
                            // intent as one extra.
                            intent.putExtra("lista_capitulos", (Serializable) lista_capitulos);
                            intent.putExtra("opcion",1);
                            intent.putExtra("usarExoplayer", usarExoplayer);
                            context.startActivity(intent);

                        }else{
                            // In the fallback branch the checkbox chooses the activity:
                            // ActividadPlayerAdblock when it is on, ActividadPlayer when it is
                            // off.
                            Intent intent = new Intent(getContext(), usarExoplayer ? ActividadPlayerAdblock.class : ActividadPlayer.class);
                            intent.putExtra("capitulo", capitulo);
                            intent.putExtra("video", video_1);
                            intent.putExtra("identificador", 1);
                            intent.putExtra("usarExoplayer", usarExoplayer);
                            getContext().startActivity(intent);
                            dismiss();
                        }
                    }


                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }


            }
        });


        // Follows the same three-way routing as option 1, with identificador and opcion set to 2.
        // Unlike options 1 and 3, its ActividadPlayerPro intent also carries the capitulo extra.
        video_op2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] tipo = video_2.split("//", 2);

                    if (tipo[1].startsWith("drive") || tipo[1].startsWith("mega") || tipo[1].startsWith("ok")) {
                        Intent intent = new Intent(getContext(), ActividadPlayerPro.class);
                        intent.putExtra("capitulo", capitulo);
                        intent.putExtra("video", video_2);
                        intent.putExtra("identificador", 2);
                        intent.putExtra("usarExoplayer", usarExoplayer);
                        getContext().startActivity(intent);
                        dismiss();
                    } else {

                        if(usarExoplayer && capitulo != null &&
                                (tipo[1].contains("sendvid") || tipo[1].contains("blogger") ||
                                        tipo[1].contains("googleusercontent") || tipo[1].contains("googleapis"))){
                            Intent intent = new Intent(context, ActividadListaReproduccion.class);
                            List<Capitulo> lista_capitulos = new ArrayList<>();
                            lista_capitulos.add(capitulo);
                            intent.putExtra("capitulo", capitulo);
                            intent.putExtra("lista_capitulos", (Serializable) lista_capitulos);
                            intent.putExtra("opcion",2);
                            intent.putExtra("usarExoplayer", usarExoplayer);
                            context.startActivity(intent);

                        }else{
                            Intent intent = new Intent(getContext(), usarExoplayer ? ActividadPlayerAdblock.class : ActividadPlayer.class);
                            intent.putExtra("capitulo", capitulo);
                            intent.putExtra("video", video_2);
                            intent.putExtra("identificador", 2);
                            intent.putExtra("usarExoplayer", usarExoplayer);
                            getContext().startActivity(intent);
                            dismiss();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }
        });

        // Same routing as option 1, using video_3 with identificador and opcion set to 3.
        video_op3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "CLICK en boton: " + getArguments().getInt("capitulo_id", 0));

                try {
                    String[] tipo = video_3.split("//", 2);
                    Log.d(TAG, "tipo[0]: " + tipo[0]);
                    Log.d(TAG, "tipo[1]: " + tipo[1]);

                    if (tipo[1].startsWith("drive") || tipo[1].startsWith("mega") || tipo[1].startsWith("ok")) {
                        Intent intent = new Intent(getContext(), ActividadPlayerPro.class);
                        intent.putExtra("video", video_3);
                        intent.putExtra("identificador", 3);
                        intent.putExtra("usarExoplayer", usarExoplayer);
                        getContext().startActivity(intent);
                        dismiss();
                    } else {

                        if(usarExoplayer && capitulo != null &&
                                (tipo[1].contains("sendvid") || tipo[1].contains("blogger") ||
                                        tipo[1].contains("googleusercontent") || tipo[1].contains("googleapis"))){
                            Intent intent = new Intent(context, ActividadListaReproduccion.class);
                            List<Capitulo> lista_capitulos = new ArrayList<>();
                            lista_capitulos.add(capitulo);
                            intent.putExtra("capitulo", capitulo);
                            intent.putExtra("lista_capitulos", (Serializable) lista_capitulos);
                            intent.putExtra("opcion",3);
                            intent.putExtra("usarExoplayer", usarExoplayer);
                            context.startActivity(intent);

                        }else{
                            Intent intent = new Intent(getContext(), usarExoplayer ? ActividadPlayerAdblock.class : ActividadPlayer.class);
                            intent.putExtra("capitulo", capitulo);
                            intent.putExtra("video", video_3);
                            intent.putExtra("identificador", 3);
                            intent.putExtra("usarExoplayer", usarExoplayer);
                            getContext().startActivity(intent);
                            dismiss();
                        }
                    }


                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }


            }
        });

        // On the first use no record exists, so one is created with a starting balance of 5 points,
        // stored, and used by the cast buttons below.
        infoCast = Sesion.buscarInformacionCast(context);
        if (infoCast != null) {
            tvNombreCast.setText("Transmitir al Chromecast");
            tvPuntos.setText("Puntos disponibles: " + infoCast.getPuntos());
        } else {
            Fecha fecha = new Fecha();
            InfoCast cast = new InfoCast(fecha.formatoSQL(true), 5, true);
            tvNombreCast.setText("Transmitir al Chromecast");
            tvPuntos.setText("Puntos disponibles: " + cast.getPuntos());
            Sesion.nuevaInfoCast(context, cast);
            infoCast = cast;
        }

        // Both null sources give the warning toast. Otherwise, a positive balance opens
        // ActividadCast when video_1 contains "embedsito" or "streamtape" and ActivityCastDirect
        // in all other cases, passing both sources and the episode metadata. This path checks the
        // balance but does not call actualizarPuntos.
        video_cast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (video_1 == null && video_2 == null) {
                    Toasty.warning(context, "No tienes puntos suficientes para transmitir al chromecast", Toast.LENGTH_LONG, true).show();
                } else {
                    if (infoCast != null && infoCast.getPuntos() > 0) {
                        boolean playerVivo = video_1.contains("embedsito") || video_1.contains("streamtape");
                        try {
                            Intent intent = new Intent(getContext(), playerVivo ? ActividadCast.class : ActivityCastDirect.class);
                            intent.putExtra("video_1", video_1);
                            intent.putExtra("video_2", video_2);
                            intent.putExtra("titulo", nombre);
                            intent.putExtra("descripcion", descripcion);
                            intent.putExtra("imagen", portada);
                            getContext().startActivity(intent);
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toasty.info(context, "No cuentas con puntos disponibles para transmitir, da click en el botón (+1)", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Reads the balance from the infoCast field, which is loaded or created before this
        // listener is set, so the first use starts with the 5 points seeded above.
        cvWebCast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (infoCast != null && infoCast.getPuntos() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The first source is preferred, and the second is used only when video_1 is
                    // null.
                    intent.setDataAndType(Uri.parse(video_1 != null ? video_1 : video_2), "video/*");

                    intent.setPackage("com.instantbits.cast.webvideo");
                    intent.putExtra("title", nombre);
                    intent.putExtra("poster", portada);

                    try {
                        // The point is spent only once the launch went through; the catch below
                        // spends none.
                        startActivity(intent);
                        actualizarPuntos();
                        dismiss();
                    } catch (ActivityNotFoundException ex) {
                        // Web Video Cast is not installed, open its store page
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse("market://details?id=com.instantbits.cast.webvideo"));
                        // The market: URI asks the device's app store to open the details page for
                        // the same package that could not be found.
                        startActivity(intent2);
                    }
                } else {
                    Toasty.info(context, "No cuentas con puntos disponibles para transmitir, da click en el botón (+1)", Toast.LENGTH_LONG).show();
                }

            }
        });

        return dialog;
    }

    /**
     * Reloads the stored record instead of using the field, subtracts one and clamps at zero, then
     * writes it back. A balance of 1 becomes 0, and a balance of 0 would go to -1 and is stored as
     * 0. The dialog's infoCast field keeps the old count, but the caller dismisses the dialog
     * right after. This relies on a stored record existing, which onCreateDialog makes sure of.
     */
    private void actualizarPuntos() {
        InfoCast infoCast = Sesion.buscarInformacionCast(getContext());
        Integer puntos = infoCast.getPuntos() - 1;

        infoCast.setPuntos(puntos < 0 ? 0 : puntos);
        Sesion.nuevaInfoCast(getContext(), infoCast);
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // A transparent window background lets the rounded drawable set on the scroll view
            // below show its corners without a rectangular frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // On API 23 and above, the night bits of uiMode choose the background: the dark rounded
        // drawable when night mode is on, and the light one when it is off or undefined. Older
        // versions always get the light drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            switch (getContext().getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    Log.d(TAG, "Si esta activo el modo oscuro");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadonegro);

                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    Log.d(TAG, "NO esta activo el modo oscturo");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);

                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    Log.d(TAG, "No esta definido");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
                    break;
            }


        }else{
            scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
        }
    }


}
