/*
 * Covers screens reached from the menu: the comments list and its new-comment dialog, the settings
 * screen with its about, link and cast entries, and the chart of top series. It also checks that
 * screens left before the server fails show nothing. The tests start from Espera.iniciar, move
 * with Espera.menu, read rows through Espera.fila, and check the text and visibility of views, the
 * session values and the latest toast. Settings saved in one test are read back by a second
 * MainActivity built in the same test.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anychart.AnyChartView;
import com.anychart.charts.Cartesian;
import com.anychart.chart.common.dataentry.DataEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mx.com.renveren.enserialhd.Dialog.DialogAcerca;
import mx.com.renveren.enserialhd.Dialog.DialogComentario;
import mx.com.renveren.enserialhd.Dialog.DialogMiPub;
import mx.com.renveren.enserialhd.Dialog.DialogNuevoCast;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Fragment.FragmentConfiguracion;
import mx.com.renveren.enserialhd.Fragment.Home.FragmentHomeTodos;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    /**
     * Reads the text of a TextView found by id inside a row or dialog view.
     */
    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsListAndANewCommentJoinsThem() {
        MainActivity a = Espera.iniciar();
        // The version banner on the comments screen depends on version_enserial_playstore, so the
        // test waits for it before opening comments.
        Espera.hasta(() -> MainActivity.version_enserial_playstore != 0);
        Espera.menu(a, R.id.action_comentarios);
        RecyclerView filas = a.findViewById(R.id.recyclerview);
        // antes fixes the row count before a new comment is added, and the later checks use it as
        // an offset.
        Espera.hasta(() -> Espera.filas(filas) >= 4);
        int antes = Espera.filas(filas);
        // the stand-in's build 21 is newer than this app's 20
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_version).getVisibility());
        // newest first: ... 3 (link), 2 (PRO, reply image), 1, 4 (no device info)
        assertEquals("https://player.stub.example/clasicos", texto(Espera.fila(filas, antes - 4), R.id.tv_link));
        // The four oldest comments sit at the end: with antes = 6, the rows at indexes 2, 3, 4 and
        // 5 hold comments 3, 2, 1 and 4.
        View pro = Espera.fila(filas, antes - 3);
        assertEquals("Reporte de fallo", texto(pro, R.id.tv_nombre));
        assertEquals(View.VISIBLE, pro.findViewById(R.id.frame_pro).getVisibility());
        // a holder re-used for a row without PRO or reply image shows neither
        RecyclerView.ViewHolder holder = filas.getAdapter().createViewHolder(filas, 0);
        filas.getAdapter().bindViewHolder(holder, antes - 3);
        filas.getAdapter().bindViewHolder(holder, antes - 1);
        assertEquals("Versión vieja, sin datos del equipo.", texto(holder.itemView, R.id.tv_descripcion));
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.frame_pro).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_comentario).getVisibility());

        a.findViewById(R.id.btn_nuevo).performClick();
        DialogComentario dialog = Espera.dialogo(a, DialogComentario.class);
        EditText mensaje = dialog.getDialog().findViewById(R.id.et_comentarios);
        // An empty send sets an error on the field, and the dialog stays open for a second try.
        dialog.getDialog().findViewById(R.id.btn_enviar).performClick();
        assertEquals("Ingrese un mensaje para continuar", mensaje.getError().toString());
        mensaje.setText("Me gusta mucho la app");
        dialog.getDialog().findViewById(R.id.btn_enviar).performClick();
        Espera.hasta(() -> "Gracias, tu comentario fue enviado".equals(ShadowToast.getTextOfLatestToast()));
        // After the thanks toast, the list must grow by exactly one row, with the new comment at
        // index 0.
        Espera.hasta(() -> Espera.filas(filas) == antes + 1);
        assertEquals("Me gusta mucho la app", texto(Espera.fila(filas, 0), R.id.tv_descripcion));
        // The info line starts with the app version 1.0.16, the same one the about dialog shows.
        assertTrue(texto(Espera.fila(filas, 0), R.id.tv_info).startsWith("Versión app: 1.0.16"));

        // a comment the server refuses after the dialog was closed shows nothing
        a.findViewById(R.id.btn_nuevo).performClick();
        Espera.enviarEnBlancoYCerrar(Espera.dialogo(a, DialogComentario.class));
        // The latest toast is still the earlier thanks, so the refused send added no toast of its
        // own.
        assertEquals("Gracias, tu comentario fue enviado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensLeftBeforeTheServerFailsShowNothing() {
        MainActivity a = Espera.iniciar();
        Espera.sinServidor(() -> {
            for (int pantalla : new int[]{R.id.action_comentarios, R.id.action_todas}) {
                Espera.salir(a, pantalla);
                // the new Inicio points the app at its server again
                Espera.salir(a, R.id.action_inicio);
                // Reassigned on each pass because the Inicio step undoes it; without this, the
                // second screen would be left with a working server.
                Global.FINAL_URL_SERVER = Espera.CAIDO;
            }
            // The test has no assertions and fails only if something throws during these steps.
            Espera.durante(500);
        });
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        MainActivity a = Espera.iniciar();
        Espera.menu(a, R.id.action_configuracion);
        assertTrue(Espera.actual(a) instanceof FragmentConfiguracion);
        // first open: the marks match the default configuration, and saving at once keeps ExoPlayer on
        for (int id : new int[]{R.id.radio_giro_no, R.id.radio_publicidad_no, R.id.radio_exoplayer_si, R.id.radio_inicio_categorias}) {
            assertTrue(((RadioButton) a.findViewById(id)).isChecked());
        }
        a.findViewById(R.id.btn_guardar).performClick();
        // Saving straight away with the default marks keeps usar_exoplayer true.
        assertTrue(Sesion.buscar_configuracion(a).getUsar_exoplayer());

        ((RadioButton) a.findViewById(R.id.radio_giro_si)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.radio_exoplayer_no)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.radio_inicio_todos)).setChecked(true);
        a.findViewById(R.id.btn_guardar).performClick();
        // The toast text is compared exactly, spelling included.
        assertEquals("Configuración guardada corretamente", ShadowToast.getTextOfLatestToast());
        assertTrue(Sesion.buscar_configuracion(a).getBloquear_rotacion());
        assertEquals(Constantes.inicio_todos, Sesion.getPantallaInicio(a));

        // Leaving and coming back builds the fragment again, and it must restore its marks from
        // the saved configuration.
        Espera.menu(a, R.id.action_inicio);
        Espera.menu(a, R.id.action_configuracion);
        assertTrue(((RadioButton) a.findViewById(R.id.radio_giro_si)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.radio_exoplayer_no)).isChecked());
        assertTrue(((RadioButton) a.findViewById(R.id.radio_inicio_todos)).isChecked());
        // the next start opens on the "Todos" screen
        MainActivity otra = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second activity is built with no intent and opens on the start screen saved above.
        assertTrue(Espera.actual(otra) instanceof FragmentHomeTodos);
        // the test ends once its start-up answers have come: the list, the promotion and the bell's count
        Espera.hasta(() -> Espera.filas(otra.findViewById(R.id.recycler_todos)) > 0);
        Espera.dialogo(otra, DialogMiPub.class);
        Espera.hasta(() -> Espera.insignia(otra) == 12);
    }

    @Test
    public void settingsLinksAndDialogs() {
        MainActivity a = Espera.iniciar();
        Espera.menu(a, R.id.action_configuracion);
        a.findViewById(R.id.btn_info).performClick();
        DialogAcerca acerca = Espera.dialogo(a, DialogAcerca.class);
        // The dialog's views live in its own window, so tv_version is looked up from that window's
        // decor view.
        assertEquals("v1.0.16", texto(acerca.getDialog().getWindow().getDecorView(), R.id.tv_version));
        a.findViewById(R.id.btn_southapp).performClick();
        // btn_southapp must start a market: URI for another package.
        assertEquals("market://details?id=mx.com.renveren.enmovie", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.iv_like).performClick();
        // The like icon is only checked for firing ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.btn_cast).performClick();
        Espera.dialogo(a, DialogNuevoCast.class);
    }

    @Test
    public void chartShowsTheTopEightSeries() {
        MainActivity a = Espera.iniciar();
        Espera.menu(a, R.id.action_grafica);
        AnyChartView vista = a.findViewById(R.id.any_chart_view);
        // The chart is set on the view later, so the test waits before casting it to Cartesian.
        Espera.hasta(() -> vista.getChart() != null);
        Cartesian chart = (Cartesian) vista.getChart();
        List<DataEntry> datos = chart.getSeries().get(0).getData();
        // AnyChart's ValueDataEntry keeps its fields under "x" and "value"; the first of the eight
        // entries is "Guerreros de Acero" with 8700.
        assertEquals(8, datos.size());
        assertEquals("Guerreros de Acero", datos.get(0).getValue("x"));
        assertEquals(8700, ((Number) datos.get(0).getValue("value")).intValue());
        assertEquals("Top 8 de series más vistas de hoy", chart.getSetting("title"));
        // The progress bar must be GONE once the chart is filled.
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        a.findViewById(R.id.btn_configuracion).performClick();
        assertTrue(Espera.actual(a) instanceof FragmentConfiguracion);
    }
}
