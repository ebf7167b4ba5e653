/*
 * Shows a dialog for one episode. It loads the episode's summary from the REST API by the id in
 * its arguments, then shows its title, description, cover, cast points and a list of video
 * options, each of which opens a player activity. The fields are shared state between steps.
 * onCreateDialog builds the views and listeners and starts the request. actualiar_vista runs when
 * the response arrives; it fills lista_opciones and opcionCast and shows the cast card. The two
 * cast cards and the option listener read that state when tapped. actualiar_vista needs the
 * adapter that onCreateDialog creates after starting the request, so the response must arrive
 * after onCreateDialog returns.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import mx.com.renveren.enserialhd.Adaptadores.AdaptadorOpcionVideo;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Fecha;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.MainActivity;
import mx.com.renveren.enserialhd.Model.Capitulo;
import mx.com.renveren.enserialhd.Model.Configuracion;
import mx.com.renveren.enserialhd.Model.InfoCast;
import mx.com.renveren.enserialhd.Model.OpcionVideo;
import mx.com.renveren.enserialhd.R;
import mx.com.renveren.enserialhd.Rest.ApiManager;
import mx.com.renveren.enserialhd.Rest.Base.ErrorResponse;
import mx.com.renveren.enserialhd.Rest.Base.MyCallBack;
import mx.com.renveren.enserialhd.Rest.Base.ResponseObject;

public class DialogSeleccionAdapter extends DialogFragment {
    public static final int CODIGO_REQUEST_SINGLE=1;

    CardView cvVideoCast;
    CardView cvWebCast;

    RecyclerView recyclerView;
    AdaptadorOpcionVideo adaptadorOpcion;
    InfoCast infoCast;

    TextView tvTitulo;
    TextView tvPuntos;
    TextView tvDescripcion;
    CheckBox checkExoplayer;

    Context context;
    int capituloId;
    String nombre, descripcion, portada;
    /**
     * Stays null until the API responds. Options only exist after actualiar_vista runs with a
     * non-null value, so the option listener can dereference it.
     */
    Capitulo capitulo;
    ImageView ivPortada;

    ScrollView scrollPrincipal;

    String TAG = "==>DialogSeleccionOpcion";
    /**
     * Starts true and becomes false only when the saved configuration says so; the checkbox then
     * toggles it. It only affects options whose player is PLAYER_LISTA_REPRODUCCION.
     */
    boolean usarExoplayer = true;

    /**
     * The first option in lista_opciones whose cast flag is set. While it is null, the cast card
     * only shows a warning toast.
     */
    OpcionVideo opcionCast;

    GridLayoutManager gridLayoutManager;

    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled in place,
     * never replaced; a new list would leave the adapter showing the old one.
     */
    List<OpcionVideo> lista_opciones = new ArrayList<>();


    //-----------MODO OSCURO------------
    private boolean isNightModeEnabled = false;



    /**
     * Returns a fragment with no arguments. The caller must add "capitulo_id" and may add
     * "portada". Without arguments, getArguments() is null, and the try block in onCreateDialog
     * catches the resulting exception, so no request is made.
     */
    public static DialogSeleccionAdapter newInstance() {
        return new DialogSeleccionAdapter();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with the app's style instead of an AlertDialog. requestFeature
        // must come before setContentView, because Android rejects window features once content
        // has been added.
        Dialog builder = new Dialog(getActivity(), R.style.GenericDialog);
        builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_seleccion_adapter);

        // Cached so the API callback, Glide, Toasty and the click listeners can all use the same
        // context.
        context = getContext();

        scrollPrincipal = builder.findViewById(R.id.scroll_principal);
        tvTitulo = builder.findViewById(R.id.tv_titulo);
        tvPuntos = builder.findViewById(R.id.tv_puntos);
        checkExoplayer = builder.findViewById(R.id.check_exoplayer);
        tvDescripcion = builder.findViewById(R.id.tv_descripcion);
        ivPortada = builder.findViewById(R.id.iv_portada);
        cvVideoCast = builder.findViewById(R.id.cv_cast);
        cvWebCast = builder.findViewById(R.id.cv_web_cast);

        // Hidden until actualiar_vista checks the cast availability flag, so it cannot be tapped
        // before any option exists.
        cvVideoCast.setVisibility(View.GONE);


        //------------RECUPRAR VALOR DE EXOPLAYER----------------------
        Configuracion configuracion = Sesion.buscar_configuracion(context);
        // Only an explicit false turns the player off. A missing configuration or a null flag
        // leaves usarExoplayer at true.
        if (configuracion != null && configuracion.getUsar_exoplayer()!=null && !configuracion.getUsar_exoplayer()) {
            checkExoplayer.setChecked(false);
            usarExoplayer = false;
        }

        // Changes only the in-memory flag for this dialog; nothing here writes it back to the
        // saved configuration.
        checkExoplayer.setOnCheckedChangeListener((buttonView, isChecked) -> usarExoplayer = isChecked);

        //------capitulo----
        try {
            // Defaults to 0 when the argument is absent; that id is still sent to the API.
            capituloId = getArguments().getInt("capitulo_id", 0);
            portada = getArguments().getString("portada");

            // Starts the request and returns at once. The fields logged below are read before any
            // response has arrived.
            buscar_datos(capituloId);

            Log.d(TAG, "nombre: " + nombre);
            Log.d(TAG, "descripcion: " + descripcion);
            Log.d(TAG, "portada: " + portada);

        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());
        }

        // Shows the cover passed in the arguments right away. actualiar_vista later replaces it
        // with the cover URL from the API.
        if (portada != null && !portada.isEmpty()) {
            Glide.with(context)
                    .load(portada)
                    .thumbnail(0.5f)
                    .error(Glide.with(context).load(R.drawable.ic_enserial))
                    .into(ivPortada);
        }

        // When no point record is stored yet, a new one is created with the current date in SQL
        // format and 5 points, then saved. On first use the label reads "Puntos disponibles: 5",
        // and later opens read the stored count.
        infoCast = Sesion.buscarInformacionCast(context);
        if (infoCast != null) {

            tvPuntos.setText("Puntos disponibles: " + infoCast.getPuntos());
        } else {
            Fecha fecha = new Fecha();
            InfoCast infoCastNueva = new InfoCast(fecha.formatoSQL(true), 5, true);

            tvPuntos.setText("Puntos disponibles: " + infoCastNueva.getPuntos());
            Sesion.nuevaInfoCast(context, infoCastNueva);
            infoCast = infoCastNueva;
        }


        //-------------------SOLICITAR CONTENIDO PARA CASTEAR-------------------------

        //Se activa el boton de cast solo si la variable cast_diponible es verdadera
        cvVideoCast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //--------------REVISAR QUE ESTE SELECCIONADO UNA OPCION PARA CASTEAR
                //------ANTES DE ENVIAR INFORMACIÓN SE REVISA QUE EXISTA AL MENOS UNA OPCION CON URL-----
                if (opcionCast != null && !opcionCast.getVideo().isEmpty()) {

                    //---------VALIDAR PUNTOS QUE 1 o >-----
                    if (infoCast != null &&
                            infoCast.getPuntos() > 0) {

                        boolean usarActividadCast = false;
                        // Picks the activity by substring matching on the URL. A URL containing
                        // "feurl" goes to ActividadCast; any URL matching none of the substrings
                        // goes to ActivityCastDirect.
                        if (opcionCast.getVideo().contains("fembed") ||
                                opcionCast.getVideo().contains("embedsito") ||
                                opcionCast.getVideo().contains("embedsito") ||
                                opcionCast.getVideo().contains("feurl") ||
                                opcionCast.getVideo().contains("pelisplus")) {
                            //Estos servidores se transmiten con ActividadCast
                            usarActividadCast = true;
                        }

                        try {
                            Intent abrirActividadTV;


                            if (usarActividadCast) {
                                abrirActividadTV = new Intent(getContext(), ActividadCast.class);
                            } else {
                                abrirActividadTV = new Intent(getContext(), ActivityCastDirect.class);
                            }

                            // The same URL goes into both video extras. The image is the cover
                            // from the arguments, not the one loaded from the API.
                            abrirActividadTV.putExtra("video_1", opcionCast.getVideo());
                            abrirActividadTV.putExtra("video_2", opcionCast.getVideo());
                            abrirActividadTV.putExtra("titulo", opcionCast.getNombre());
                            abrirActividadTV.putExtra("descripcion", opcionCast.getDescripcion());
                            abrirActividadTV.putExtra("imagen", portada);

                            // The dialog is dismissed only after the activity starts. If starting
                            // throws, the stack trace is printed and the dialog stays open.
                            getContext().startActivity(abrirActividadTV);
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toasty.info(context, "No cuentas con puntos disponibles para transmitir, da click en el botón (+1)",
                                Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toasty.warning(context, "El capitulo no esta diponible para transmitir, intenta con el reproductor externo",
                            Toast.LENGTH_LONG, true).show();
                }

            }
        });


        //--------------SOLICITAR CONTENIDO PARA CASTEAR UTILIZANDO OTRO REPRODUCTOR (WEB VIDEO CAST)------
        cvWebCast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the first option's URL, not opcionCast, so this path works even when no
                // option allows casting. An empty list shows the same no-points message as a zero
                // balance.
                if (infoCast != null && infoCast.getPuntos() > 0 &&
                        !lista_opciones.isEmpty()) {

                    Intent intent_intConf = new Intent();
                    intent_intConf.setAction(Intent.ACTION_VIEW);
                    intent_intConf.setDataAndType(Uri.parse(lista_opciones.get(0).getVideo()), "video/*");
                    // Pinning the package sends the intent to one external cast app only. If that
                    // app is not installed, startActivity throws ActivityNotFoundException, which
                    // the catch below handles.
                    intent_intConf.setPackage("com.instantbits.cast.webvideo");
                    intent_intConf.putExtra("title", nombre);
                    intent_intConf.putExtra("poster", portada);


                    try {

                        startActivity(intent_intConf);

                        //----------QUITAR 1 PUNTO-------
                        actualizarPuntos();
                        dismiss();
                    } catch (ActivityNotFoundException e) {
                        try {
                            // Opens the app's store details page through a market URI instead. If
                            // nothing can handle that URI either, the exception is printed and the
                            // dialog stays open.
                            String app_web_video_cast = "com.instantbits.cast.webvideo";

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + app_web_video_cast));
                            startActivity(intent);
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                    }
                } else {
                    Toasty.info(context, "No cuentas con puntos disponibles para transmitir, da click en el botón (+1)",
                            Toast.LENGTH_LONG).show();
                }

            }
        });


        //-----------------SECCION OPCIONES---------------
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // The adapter shares lista_opciones, so the position it reports is an index into this same
        // list.
        adaptadorOpcion = new AdaptadorOpcionVideo(context, lista_opciones, new AdaptadorOpcionVideo.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {

                OpcionVideo opcionVideo = lista_opciones.get(position);

                Log.d(TAG, "======================>");
                Log.d(TAG, "Video: " + opcionVideo.getVideo());
                Log.d(TAG, "player: " + opcionVideo.getPlayer());
                Log.d(TAG, "permiteCast: " + opcionVideo.isPermite_chromecast());

                //------ANTES REVISAR SI EL VIDEO PERMITE SER ENVIADO A CAST, EN CASO DE QUE SI
                //-------PREGUNTAR SI USARA EXOPLAYER O WEBVIEW PLAYER------

                if (opcionVideo.isPermite_chromecast()) {

                    if (usarExoplayer &&
                            opcionVideo.getPlayer() == Constantes.PLAYER_LISTA_REPRODUCCION) {

                        Intent intent = new Intent(context, ActividadListaReproduccion.class);

                        List<Capitulo> lista_capitulos = new ArrayList<>();
                        // Builds a one-item playlist from the episode, copying its name,
                        // description, four video URLs and cover, with zero ids and null for the
                        // other fields.
                        lista_capitulos.add(new Capitulo(0, 0, 0,
                                capitulo.getNombre(),
                                capitulo.getDescripcion(),
                                capitulo.getVideo(),
                                capitulo.getVideo_2(),
                                capitulo.getVideo_3(),
                                capitulo.getVideo_4(),
                                null, null,
                                capitulo.getPortada_url(),
                                null, false));
                        // The cast picks the Serializable overload of putExtra. ArrayList is
                        // serializable, so this only works if Capitulo is too.
                        intent.putExtra("lista_capitulos", (Serializable) lista_capitulos);

                        intent.putExtra("video", opcionVideo.getVideo());

                        intent.putExtra("opcion", 1);
                        // Started without a result, unlike the other branches, which use
                        // startActivityForResult with MainActivity.REPRODUCTOR_SCREEN so the
                        // hosting activity gets the result. The dialog is not dismissed in any
                        // branch of this listener.
                        context.startActivity(intent);

                    } else if (opcionVideo.getPlayer() == Constantes.PLAYER_ADBLOCK) {
                        Intent intent = new Intent(context, ActividadPlayerAdblock.class);
                        intent.putExtra("capitulo", capitulo);
                        intent.putExtra("video", opcionVideo.getVideo());
                        getActivity().startActivityForResult(intent, MainActivity.REPRODUCTOR_SCREEN);

                    } else if (opcionVideo.getPlayer() == Constantes.PLAYER_PRO) {

                        Intent intent = new Intent(context, ActividadPlayerPro.class);
                        intent.putExtra("capitulo", capitulo);
                        intent.putExtra("video", opcionVideo.getVideo());
                        getActivity().startActivityForResult(intent, MainActivity.REPRODUCTOR_SCREEN);

                    } else if (opcionVideo.getPlayer() == Constantes.PLAYER_NORMAL) {
                        Intent intent = new Intent(context, ActividadPlayer.class);
                        intent.putExtra("capitulo", capitulo);
                        intent.putExtra("video", opcionVideo.getVideo());
                        getActivity().startActivityForResult(intent, MainActivity.REPRODUCTOR_SCREEN);

                    } else {
                        Intent intent = new Intent(context, ActividadPlayerPro.class);
                        intent.putExtra("capitulo", capitulo);
                        intent.putExtra("video", opcionVideo.getVideo());
                        getActivity().startActivityForResult(intent, MainActivity.REPRODUCTOR_SCREEN);
                    }
                } else {
                    //----reproductor web si el video no permite ser enviado a cast----

                    //-----AQUI SE PUEDE ELEGIR QUE REPRODUCTOR ABRIR SI EL BASE WEBVIEW O EL ADBLOCK

                    if (lista_opciones.get(position).getPlayer() == Constantes.PLAYER_ADBLOCK) {
                        Intent intent = new Intent(context, ActividadPlayerAdblock.class);
                        intent.putExtra("capitulo", capitulo);
                        intent.putExtra("video", opcionVideo.getVideo());
                        intent.putExtra("identificador", opcionVideo.getId());
                        getActivity().startActivityForResult(intent, MainActivity.REPRODUCTOR_SCREEN);
                    }else if (lista_opciones.get(position).getPlayer() == Constantes.PLAYER_PRO) {
                        Intent intent = new Intent(context, ActividadPlayerPro.class);
                        intent.putExtra("capitulo", capitulo);
                        intent.putExtra("video", opcionVideo.getVideo());
                        intent.putExtra("identificador", opcionVideo.getId());
                        getActivity().startActivityForResult(intent, MainActivity.REPRODUCTOR_SCREEN);
                    } else if (lista_opciones.get(position).getPlayer() == Constantes.PLAYER_NORMAL) {
                        Log.d(TAG, "====>reproductor web ActividadPlayer");

                        Intent intent = new Intent(context, ActividadPlayer.class);
                        intent.putExtra("capitulo", capitulo);
                        intent.putExtra("video", opcionVideo.getVideo());
                        intent.putExtra("identificador", opcionVideo.getId());
                        getActivity().startActivityForResult(intent, MainActivity.REPRODUCTOR_SCREEN);
                    }

                }

            }
        });


        recyclerView = builder.findViewById(R.id.recycler_opcion);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adaptadorOpcion);

        return builder;
    }


    //----------QUITAR 1 PUNTO-------
    private void actualizarPuntos() {
        // Re-reads the stored record instead of using the infoCast field, so the field and the
        // label keep the old count. It relies on a record existing, which onCreateDialog
        // guarantees by saving one when none is found.
        InfoCast infoFinal = Sesion.buscarInformacionCast(getContext());
        int puntos_finales = infoFinal.getPuntos() - 1;
        // Clamps at zero: 1 becomes 0, and 0 stays 0 instead of going to -1.
        if (puntos_finales < 0) {
            puntos_finales = 0;
        }

        infoFinal.setPuntos(puntos_finales);
        Sesion.nuevaInfoCast(getContext(), infoFinal);
    }


    private void buscar_datos(int capitulo_id) {

        // Fetches the episode summary. Success stores it and refreshes the view; failure only
        // shows a toast, so the option list stays empty.
        ApiManager.getInstance(context, Global.FINAL_URL_SERVER).capitulo().resumen(capitulo_id).enqueue(new MyCallBack<ResponseObject<Capitulo>, Capitulo>() {
            @Override
            protected void onError(ErrorResponse response) {
                Log.e(TAG, response.getMensaje());
                Toasty.error(getContext(), response.getMensaje(), Toast.LENGTH_LONG, true).show();
            }

            @Override
            protected void onSuccess(Capitulo resultado, String mensaje) {

                try {

                    // Assigned before the refresh so the option listener and actualiar_vista see
                    // the same episode. Any exception thrown by the refresh is logged, and the
                    // dialog keeps whatever it had already filled in.
                    capitulo = resultado;
                    actualiar_vista();


                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e.getMessage());

                }
            }

            @Override
            protected void onFinal() {

            }
        });


    }


    private void actualiar_vista() {
        Log.d(TAG, "===>actualiar_vista");

        if (capitulo == null) {
            return;
        }

        tvTitulo.setText(capitulo.getNombre());


        // A null description throws here. onSuccess catches it, which skips the cover, the options
        // and the cast card.
        tvDescripcion.setText(!capitulo.getDescripcion().isEmpty() ? capitulo.getDescripcion() : "");




        // Replaces the cover set from the arguments. If this URL fails to load, a warning icon is
        // shown instead of the app icon.
        String imagen = capitulo.getPortada_url();
        Log.d(TAG, "===> imagen " + imagen);
        Glide.with(context)
                .load(imagen)
                .thumbnail(0.5f)
                .error(
                        Glide.with(context).load(R.drawable.icon_warning)
                )
                .into(ivPortada);



        //------------LISTA DE OPCIONES---------------
        //-------ESTE SE ENCARGA DE REVISAR SI LA API YA ME DEVOLVIO UNA LISTA DE OPCIONES---------------
        lista_opciones.clear();

        // An option list from the API takes priority. Otherwise up to four options are built from
        // the episode's video fields, with ids 1 to 4, fixed labels, casting off and PLAYER_PRO.
        // For example, if only video and video_3 are set, two options with ids 1 and 3 are
        // created.
        if (capitulo.getLista_opciones() != null
                && !capitulo.getLista_opciones().isEmpty()) {

            Log.d(TAG, "=====> el API si trae lista de opciones");

            lista_opciones.addAll(capitulo.getLista_opciones());
            Log.d(TAG, "length " + lista_opciones.size());

        } else {


            if (capitulo.getVideo() != null && !capitulo.getVideo().isEmpty()) {
                lista_opciones.add(
                        new OpcionVideo(
                                1,
                                "Opcion 1",
                                "Baja calidad (rapido)",
                                "",
                                capitulo.getVideo(),
                                false,
                                Constantes.PLAYER_PRO
                        )
                );
            }


            if (capitulo.getVideo_2() != null && !capitulo.getVideo_2().isEmpty()) {

                lista_opciones.add(
                        new OpcionVideo(
                                2,
                                "Opcion 2",
                                "Latino HD (lento)",
                                "",
                                capitulo.getVideo_2(),
                                false,
                                Constantes.PLAYER_PRO
                        )
                );
            }

            if (capitulo.getVideo_3() != null && !capitulo.getVideo_3().isEmpty()) {

                lista_opciones.add(
                        new OpcionVideo(
                                3,
                                "Opcion 3",
                                "Latino Servidor Mega",
                                "",
                                capitulo.getVideo_3(),
                                false,
                                Constantes.PLAYER_PRO
                        )
                );
            }

            if (capitulo.getVideo_4() != null && !capitulo.getVideo_4().isEmpty()) {

                lista_opciones.add(
                        new OpcionVideo(
                                4,
                                "Opcion 4",
                                "HD experimental",
                                "",
                                capitulo.getVideo_4(),
                                false,
                                Constantes.PLAYER_PRO
                        )
                );
            }
        }


        // Stops at the first option that allows casting. If none does, opcionCast keeps its
        // earlier value. The options built from the fallback fields all have casting off, so only
        // an API list can enable the cast card's main path.
        for (OpcionVideo opcionVideo : this.lista_opciones) {
            //La primera opcion que permite chromecast se usa para castear
            if (opcionVideo.isPermite_chromecast() && opcionVideo.isPermite_chromecast()) {
                opcionCast = opcionVideo;
                break; //salir del loop si ya encontro la opcion
            }
        }

        // Needed because the list was changed in place. Without it the RecyclerView would keep
        // showing the empty list.
        adaptadorOpcion.notifyDataSetChanged();




        // Reads a static flag in MainActivity at the moment the response arrives, so later changes
        // to it do not update an open dialog.
        if (MainActivity.cast_diponible) {
            Log.d(TAG, "=====>video_1");
            Log.d(TAG, "Bool: " + MainActivity.cast_diponible);

            cvVideoCast.setVisibility(View.VISIBLE);

        } else {
            Log.d(TAG, "El cast no esta disponible");
            cvVideoCast.setVisibility(View.GONE);
        }

    }


    @Override
    public void onStart() {
        super.onStart();

        // The window background is made transparent so the rounded drawable set on scrollPrincipal
        // shows its corners instead of a rectangular frame.
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        //-----En dispositivos menores a Android 6 (API 23) no se usa el modo oscuro
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Masking uiMode leaves exactly one of the three night-mode values handled below. Only
            // "yes" picks the dark rounded background; "no" and "undefined" use the light one.
            int nightModeFlags = getContext().getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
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

        } else {
            //---Si el sistema operativo es menor a Android 6 se usa el fondo claro
            scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
        }

    }


}
