/*
 * Plays a list of chapters back to back with ExoPlayer. onCreate sets up the screen and the
 * player, then picks one URL per chapter according to "opcion". It hands those URLs to
 * ResolverTask, which resolves them on a worker thread. onPostExecute then loads the results into
 * the same player field that onDestroy releases. Chapters keep their list order, and any chapter
 * whose URL is empty or fails to resolve is dropped from the playlist.
 */
package mx.com.renveren.enserialhd;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.Capitulo;
import mx.com.renveren.enserialhd.Model.Configuracion;

/**
 * The playlist player (Constantes.PLAYER_LISTA_REPRODUCCION): plays the chapters of
 * "lista_capitulos" in order with ExoPlayer, each at its option "opcion" (1 video, 2 video_2,
 * 3 video_3). Sendvid and blogger pages are turned into their media URL first.
 */
public class ActividadListaReproduccion extends AppCompatActivity {

    SimpleExoPlayer player;
    PlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.actividad_lista_reproduccion);
        Configuracion configuracion = Sesion.buscar_configuracion(this);
        // Landscape is forced only when a saved configuration exists and its rotation flag is null
        // or false. Without a saved configuration the orientation is left to the system.
        if (configuracion != null
                && (configuracion.getBloquear_rotacion() == null || !configuracion.getBloquear_rotacion())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The player exists before any item is known. It stays empty until onPostExecute fills it.
        player = new SimpleExoPlayer.Builder(this).build();
        playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        try {
            // The cast is unchecked. If the extra is absent, the loop below throws on null, the
            // catch logs it, and the player never gets items.
            List<Capitulo> lista_capitulos = (List<Capitulo>) getIntent().getSerializableExtra("lista_capitulos");
            int opcion = getIntent().getIntExtra("opcion", 1);
            List<String> urls = new ArrayList<>();
            for (Capitulo capitulo : lista_capitulos) {
                // For example, opcion 2 takes getVideo_2 and opcion 3 takes getVideo_3. Any other
                // value, including the default 1 when the extra is missing, takes getVideo. A null
                // URL is kept here and skipped later in doInBackground.
                urls.add(opcion == 3 ? capitulo.getVideo_3() : opcion == 2 ? capitulo.getVideo_2() : capitulo.getVideo());
            }
            // The array keeps the chapter order, which becomes the playback order.
            new ResolverTask().execute(urls.toArray(new String[0]));
        } catch (Exception e) {
            Global.mandarError(e);
        }
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

    /**
     * Reads the sendvid and blogger pages off the main thread; other URLs play as they are.
     */
    private class ResolverTask extends AsyncTask<String, Void, List<MediaItem>> {
        @Override
        protected List<MediaItem> doInBackground(String... urls) {
            List<MediaItem> items = new ArrayList<>();
            for (String url : urls) {
                try {
                    // The test is a plain substring match anywhere in the URL, so any URL
                    // containing "sendvid" or "blogger" goes through resolverVideo. That call runs
                    // here, off the main thread.
                    String media = url != null && (url.contains("sendvid") || url.contains("blogger"))
                            ? ActivityCastDirect.resolverVideo(url) : url;
                    // A null or empty result skips just this chapter. The playlist gets shorter
                    // instead of stopping.
                    if (media != null && !media.isEmpty()) items.add(MediaItem.fromUri(media));
                } catch (Exception e) {
                    Global.mandarError(e);
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<MediaItem> items) {
            // The task can finish after the activity has gone and onDestroy has released the
            // player. This check keeps a released player from being used.
            if (isDestroyed()) return;
            // The resolved list replaces whatever the player held. An empty list leaves the player
            // prepared but with nothing to play.
            player.setMediaItems(items);
            player.prepare();
            player.play();
        }
    }
}
