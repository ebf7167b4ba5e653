/*
 * Tests how a chapter's video options turn into player activities. Two dialogs route the choice:
 * DialogSeleccionAdapter, opened by tapping a chapter row on the series screen from
 * SerieTest.abrirSerie, and DialogSeleccionOpcion, which is given its URLs through arguments. Each
 * tap is checked through the next started-activity intent recorded by Robolectric's shadows. The
 * players are then built from intents: the three web players must load the passed URL, the adblock
 * player must block requests to other hosts, and ActividadListaReproduccion must resolve the
 * chosen option to one media item.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mx.com.renveren.enserialhd.Dialog.DialogSeleccionAdapter;
import mx.com.renveren.enserialhd.Dialog.DialogSeleccionOpcion;
import mx.com.renveren.enserialhd.Extras.Sesion;

@RunWith(RobolectricTestRunner.class)
public class OpcionesTest {

    /**
     * Builds a minimal request for calling a WebViewClient directly. Only the URL and the method
     * carry data; headers are null, and the request is not for the main frame, not a redirect and
     * has no gesture, so a client that reads headers gets null.
     */
    static WebResourceRequest pedido(String url, String metodo) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return metodo; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /** Taps chapter row i of the open series and waits for its option dialog. */
    static DialogSeleccionAdapter opciones(MainActivity a, int fila, int cuantas) {
        Espera.fila(a.findViewById(R.id.recyclerview), fila).performClick();
        DialogSeleccionAdapter dialog = Espera.dialogo(a, DialogSeleccionAdapter.class);
        // cuantas is the number of option rows to wait for: 5 for chapter row 0 and 4 for chapter
        // row 1 in the tests below.
        RecyclerView lista = dialog.getDialog().findViewById(R.id.recycler_opcion);
        Espera.hasta(() -> Espera.filas(lista) == cuantas);
        return dialog;
    }

    /**
     * Some options start their player from the activity and others from the application context,
     * so the activity shadow is checked first and the application shadow second.
     * getNextStartedActivity also removes the intent it returns, so each tap is read only once.
     */
    private static Intent tocar(MainActivity a, DialogSeleccionAdapter dialog, int opcion) {
        Espera.fila(dialog.getDialog().findViewById(R.id.recycler_opcion), opcion).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chapterOptionsOpenEachPlayer() {
        MainActivity a = SerieTest.abrirSerie();
        DialogSeleccionAdapter dialog = opciones(a, 0, 5);
        // Opening the option dialog has already added chapter 1 to the viewing history.
        assertTrue(Sesion.buscarHistorico(a).getLista_capitulos().contains(1));

        // With the dialog's defaults, option rows 0 to 3 open the pro, adblock, playlist and plain
        // players, in that order.
        Intent pro = tocar(a, dialog, 0);
        assertEquals(ActividadPlayerPro.class.getName(), pro.getComponent().getClassName());
        assertEquals("https://drive.stub.example/file/cap1/preview", pro.getStringExtra("video"));
        assertEquals(ActividadPlayerAdblock.class.getName(), tocar(a, dialog, 1).getComponent().getClassName());
        Intent lista = tocar(a, dialog, 2);
        assertEquals(ActividadListaReproduccion.class.getName(), lista.getComponent().getClassName());
        // The playlist receives opcion 1, which ActividadListaReproduccion resolves from the
        // chapter's first link, as the last test shows.
        assertEquals(1, lista.getIntExtra("opcion", 0));
        Intent normal = tocar(a, dialog, 3);
        assertEquals(ActividadPlayer.class.getName(), normal.getComponent().getClassName());
        assertEquals("https://player.stub.example/v/cap1", normal.getStringExtra("video"));

        // without ExoPlayer the playlist option plays in the web player, with its own URL
        ((CheckBox) dialog.getDialog().findViewById(R.id.check_exoplayer)).setChecked(false);
        // The same row 2 now opens ActividadPlayerPro with the sendvid URL instead of the
        // playlist.
        Intent sinExo = tocar(a, dialog, 2);
        assertEquals(ActividadPlayerPro.class.getName(), sinExo.getComponent().getClassName());
        assertEquals("https://sendvid.stub.example/embed/cap1", sinExo.getStringExtra("video"));
    }

    @Test
    public void chapterWithoutOptionListsItsVideos() {
        MainActivity a = SerieTest.abrirSerie();
        // The second chapter shows only four options, and its first row opens the pro player with
        // its own sendvid URL.
        DialogSeleccionAdapter dialog = opciones(a, 1, 4);
        Intent primera = tocar(a, dialog, 0);
        assertEquals(ActividadPlayerPro.class.getName(), primera.getComponent().getClassName());
        assertEquals("https://sendvid.stub.example/embed/cap2", primera.getStringExtra("video"));
    }

    @Test
    public void optionDialogFromArgumentsRoutesByHostAndBox() {
        MainActivity a = Espera.iniciar();
        // The dialog is built by hand, with both video URLs, a name and an empty description
        // passed as arguments.
        DialogSeleccionOpcion dialog = DialogSeleccionOpcion.newInstance();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("video_1", "https://sendvid.stub.example/embed/cap5");
        args.putString("video_2", "https://drive.stub.example/file/cap5/preview");
        args.putString("nombre", "Capítulo 5");
        args.putString("descripcion", "");
        dialog.setArguments(args);
        dialog.show(a.getSupportFragmentManager(), "opciones");
        Espera.dialogo(a, DialogSeleccionOpcion.class);
        // first use: the cast points it grants can be spent at once
        dialog.getDialog().findViewById(R.id.cv_cast).performClick();
        assertEquals(ActivityCastDirect.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The same instance is shown again, and each show must be waited for before getDialog() is
        // used.
        dialog.show(a.getSupportFragmentManager(), "opciones");
        Espera.dialogo(a, DialogSeleccionOpcion.class);
        // With the ExoPlayer box at its default, the sendvid link in video_1 opens the adblock
        // player, the drive link in video_2 opens the pro player, and with the box cleared video_1
        // goes to ActividadPlayer; the route depends on both the host and the box.
        dialog.getDialog().findViewById(R.id.cv_video_1).performClick();
        Intent adblock = shadowOf(a).getNextStartedActivity();
        assertEquals(ActividadPlayerAdblock.class.getName(), adblock.getComponent().getClassName());
        assertEquals("https://sendvid.stub.example/embed/cap5", adblock.getStringExtra("video"));

        dialog.show(a.getSupportFragmentManager(), "opciones");
        Espera.dialogo(a, DialogSeleccionOpcion.class);
        dialog.getDialog().findViewById(R.id.cv_video_2).performClick();
        assertEquals(ActividadPlayerPro.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        dialog.show(a.getSupportFragmentManager(), "opciones");
        Espera.dialogo(a, DialogSeleccionOpcion.class);
        ((CheckBox) dialog.getDialog().findViewById(R.id.check_exoplayer)).setChecked(false);
        dialog.getDialog().findViewById(R.id.cv_video_1).performClick();
        assertEquals(ActividadPlayer.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a second option without "//" opens nothing, as the first and third do
        args.putString("video_2", "sin-enlace");
        // The Bundle is changed in place and handed to a new instance, so this dialog reads
        // "sin-enlace" as its second link.
        DialogSeleccionOpcion otro = DialogSeleccionOpcion.newInstance();
        otro.setArguments(args);
        otro.show(a.getSupportFragmentManager(), "opciones");
        Espera.dialogo(a, DialogSeleccionOpcion.class);
        otro.getDialog().findViewById(R.id.cv_video_2).performClick();
        // No activity must have been started at all.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void webPlayersLoadTheOptionAndTheAdblockOneStaysOnItsHost() {
        // One intent serves all three players; only its target class changes, so each player gets
        // the same "video" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadPlayer.class)
                .putExtra("video", "https://player.stub.example/v/cap1");
        ActividadPlayer normal = Robolectric.buildActivity(ActividadPlayer.class, intent).setup().get();
        assertEquals("https://player.stub.example/v/cap1", shadowOf((WebView) normal.findViewById(R.id.webview)).getLastLoadedUrl());

        intent.setClass(RuntimeEnvironment.getApplication(), ActividadPlayerPro.class);
        ActividadPlayerPro pro = Robolectric.buildActivity(ActividadPlayerPro.class, intent).setup().get();
        assertEquals("https://player.stub.example/v/cap1", shadowOf((WebView) pro.findViewById(R.id.webview)).getLastLoadedUrl());

        intent.setClass(RuntimeEnvironment.getApplication(), ActividadPlayerAdblock.class);
        ActividadPlayerAdblock adblock = Robolectric.buildActivity(ActividadPlayerAdblock.class, intent).setup().get();
        WebView web = adblock.findViewById(R.id.webview);
        assertEquals("https://player.stub.example/v/cap1", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Per the WebViewClient contract, null lets the WebView load a same-host request normally,
        // while a non-null response replaces the one from another host; true from
        // shouldOverrideUrlLoading cancels that navigation.
        assertNull(client.shouldInterceptRequest(web, pedido("https://player.stub.example/v/cap1/video.js", "GET")));
        assertNotNull(client.shouldInterceptRequest(web, pedido("https://ads.stub.example/ad.js", "GET")));
        assertTrue(client.shouldOverrideUrlLoading(web, pedido("https://ads.stub.example/popup", "GET")));
    }

    @Test
    public void playlistPlaysTheMediaOfTheChosenOption() {
        // The chapter has three links, one per playlist option, and nulls in its remaining fields.
        java.util.ArrayList<mx.com.renveren.enserialhd.Model.Capitulo> capitulos = new java.util.ArrayList<>();
        capitulos.add(new mx.com.renveren.enserialhd.Model.Capitulo(1, 1, 11, "Capítulo 1", "",
                "https://sendvid.stub.example/embed/cap1", "https://blogger.stub.example/video/cap2",
                "https://googleusercontent.stub.example/videos/cap3.mp4", null, null, null, null, null, false));
        // sendvid and blogger pages give their media; a googleusercontent link plays as it is
        String[] medios = {"https://media.stub.example/videos/cap1.mp4", "https://media.stub.example/videos/cap2.mp4",
                "https://googleusercontent.stub.example/videos/cap3.mp4"};
        // Option n expects medios[n - 1]; for example, option 2 takes the blogger page and must
        // end with cap2.mp4 as the media URI.
        for (int opcion = 1; opcion <= 3; opcion++) {
            final int elegida = opcion;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadListaReproduccion.class)
                    .putExtra("lista_capitulos", capitulos).putExtra("opcion", opcion);
            ActividadListaReproduccion player = Robolectric.buildActivity(ActividadListaReproduccion.class, intent).setup().get();
            // The test waits until the player holds exactly one media item, then reads that item's
            // URI.
            Espera.hasta(() -> player.player.getMediaItemCount() == 1);
            assertEquals(medios[elegida - 1], player.player.getMediaItemAt(0).playbackProperties.uri.toString());
            // Each player is finished so that the next pass builds a new activity.
            player.finish();
        }
    }
}
