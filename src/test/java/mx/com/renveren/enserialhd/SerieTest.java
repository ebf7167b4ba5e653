/*
 * Screen tests that drive MainActivity under Robolectric through a series' pages: paging a
 * season's chapters, marking chapters seen, switching seasons (including while a page is still
 * loading), adding the series to Mi lista, reporting a fault, choosing a season on the summary
 * screen, and a series that fails to load. Most tests begin with abrirSerie, which opens the first
 * series in the home carousel and waits for its first page of chapters. Results are checked on the
 * views, on the latest toast, and on state read back through Sesion and a DbHelper opened on
 * "bd_enserial". The screens are worked with performClick and Robolectric shadows of dialogs and
 * activities.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mx.com.renveren.enserialhd.Dialog.DialogReportarSerie;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Fragment.FragmentTemp;
import mx.com.renveren.enserialhd.Model.Notificacion;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class SerieTest {

    /** Opens "Los Detectives del Puerto" from the home carousel and waits for its first page. */
    static MainActivity abrirSerie() {
        // Espera.iniciar supplies the started MainActivity.
        MainActivity a = Espera.iniciar();
        // The carousel must have at least one slide before its first child can be clicked.
        Espera.hasta(() -> Espera.diapositivas(a).getChildCount() > 0);
        Espera.diapositivas(a).getChildAt(0).performClick();
        // The series page is expected to be showing as soon as the click returns, before any
        // chapters arrive.
        assertTrue(Espera.actual(a) instanceof FragmentTemp);
        // At least 20 rows means the first page of chapters is in.
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recyclerview)) >= 20);
        return a;
    }

    private static String nombre(RecyclerView lista, int i) {
        return ((TextView) Espera.fila(lista, i).findViewById(R.id.tv_nombre)).getText().toString();
    }

    @Test
    public void seasonsChaptersPagingAndSeenMarks() {
        // Chapter 3 is marked seen before the screen opens, so its row is expected to show the
        // seen mark when first bound.
        Sesion.nuevoHistorico(org.robolectric.RuntimeEnvironment.getApplication(), 3);
        MainActivity a = abrirSerie();
        RecyclerView capitulos = a.findViewById(R.id.recyclerview);
        // The season in view is shown as the spinner's hint.
        assertEquals("Temporada 1", ((TextView) a.findViewById(R.id.spn_my_spinner)).getHint().toString());
        // Scrolling past the end loads the next page; the list is then expected to hold the
        // season's 23 chapters.
        capitulos.scrollBy(0, 5000);
        Espera.hasta(() -> Espera.filas(capitulos) == 23);
        assertEquals("Capítulo 1", nombre(capitulos, 0));
        assertEquals("Capítulo 23", nombre(capitulos, 22));

        // Rebinds the rows, so the seen marks are read from a fresh bind.
        capitulos.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, Espera.fila(capitulos, 2).findViewById(R.id.rl_visto).getVisibility());
        assertEquals(View.GONE, Espera.fila(capitulos, 0).findViewById(R.id.rl_visto).getVisibility());
        // Tapping the unseen icon on a seen row is expected to hide the mark and remove chapter 3
        // from the stored history.
        Espera.fila(capitulos, 2).findViewById(R.id.iv_no_visto).performClick();
        assertEquals(View.GONE, Espera.fila(capitulos, 2).findViewById(R.id.rl_visto).getVisibility());
        assertFalse(Sesion.buscarHistorico(a).getLista_capitulos().contains(3));

        // The spinner opens an AlertDialog of seasons, and item 1 is the second season, which has
        // 2 chapters.
        a.findViewById(R.id.spn_my_spinner).performClick();
        AlertDialog temporadas = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(temporadas).clickOnItem(1);
        Espera.hasta(() -> Espera.filas(capitulos) == 2);
        // Once a season is picked, it is expected as the spinner's text, not its hint.
        assertEquals("Temporada 2", ((TextView) a.findViewById(R.id.spn_my_spinner)).getText().toString());

        // a row re-used for another chapter does not keep the star the first one was given
        ImageView estrella = Espera.fila(capitulos, 0).findViewById(R.id.bi_favorito);
        // The wait ends on the toast, so the favourite is stored before the row is rebound.
        estrella.performClick();
        Espera.hasta(() -> "Favorito agregado".equals(ShadowToast.getTextOfLatestToast()));
        // Binds position 1's chapter into the row holder of position 0; the star is expected to
        // fall back to the off image because that chapter was never added.
        capitulos.getAdapter().bindViewHolder(capitulos.findViewHolderForAdapterPosition(0), 1);
        assertEquals(android.R.drawable.btn_star_big_off, shadowOf(estrella.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSeasonPickedWhileAPageLoadsShowsOnlyThatSeason() {
        MainActivity a = abrirSerie();
        RecyclerView capitulos = a.findViewById(R.id.recyclerview);
        // the end of the list asks for season 1's second page, and season 2 is picked before it comes
        capitulos.scrollBy(0, 5000);
        // The season is picked while the second page of season 1 is still pending.
        a.findViewById(R.id.spn_my_spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Espera.hasta(() -> Espera.filas(capitulos) == 2);
        Espera.durante(500);
        // Checking again after Espera.durante(500) means a late page of season 1 would show up as
        // extra rows.
        assertEquals(2, Espera.filas(capitulos));
        assertEquals("Capítulo 1", nombre(capitulos, 0));
    }

    @Test
    public void aSeriesThatDoesNotLoadCannotBeAddedNorFailsOnceLeft() {
        // a notification names a series the server no longer has
        Notificacion aviso = new Notificacion(0, "Aviso", "", "", "", "", "enserialhd", 999, 0, null, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("nueva_notificacion", true).putExtra("notificacion", aviso);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Series 999 comes from the notification extras, and opening it is expected to end in this
        // toast.
        Espera.hasta(() -> "Serie no encontrada".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.btn_agregar_lista).performClick();
        Espera.durante(300);
        // No series row is expected in the favourites after tapping add.
        assertEquals(0, new DbHelper(a, "bd_enserial", null, Constantes.version_bd).buscarSerieFavoritos().getCount());

        // a series left for Inicio before its seasons fail to come
        MainActivity b = Espera.iniciar();
        Espera.hasta(() -> Espera.diapositivas(b).getChildCount() > 0);
        // No assertion follows, so the test passes only if opening the series, leaving for Inicio,
        // and the 500 ms after that all run without throwing.
        Espera.sinServidor(() -> {
            Espera.diapositivas(b).getChildAt(0).performClick();
            // Commits the fragment change at once, so the series screen is in place before Inicio
            // is chosen.
            b.getSupportFragmentManager().executePendingTransactions();
            Espera.salir(b, R.id.action_inicio);
            Espera.durante(500);
        });
    }

    @Test
    public void summaryScreenChoosesTheSeason() {
        MainActivity a = abrirSerie();
        // The info button is expected to start the summary screen for a result, with serie_id 1 in
        // its Intent.
        a.findViewById(R.id.btn_info).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("serie_id", 0));
        // The summary screen is built with that same Intent, so it shows the same series.
        ResumenSerieActivity resumen = Robolectric.buildActivity(ResumenSerieActivity.class, intent).setup().get();
        RecyclerView temporadas = resumen.findViewById(R.id.recycler);
        Espera.hasta(() -> Espera.filas(temporadas) == 2);
        assertEquals("Los Detectives del Puerto", ((TextView) resumen.findViewById(R.id.tv_titulo)).getText().toString());
        assertEquals(View.VISIBLE, resumen.findViewById(R.id.cv_observacion).getVisibility());
        // Tapping the second season row is expected to finish with RESULT_OK and that season's id,
        // 12.
        Espera.fila(temporadas, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(resumen).getResultCode());
        Intent resultado = shadowOf(resumen).getResultIntent();
        assertEquals(12, resultado.getIntExtra("temporadaId", 0));

        // Hands the result back to MainActivity, which is expected to load the 2 chapters of the
        // chosen season and show it as the hint.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, resultado);
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recyclerview)) == 2);
        assertEquals("Temporada 2", ((TextView) a.findViewById(R.id.spn_my_spinner)).getHint().toString());
    }

    @Test
    public void addsTheSeriesToMiListaAndReportsAFault() {
        MainActivity a = abrirSerie();
        a.findViewById(R.id.btn_agregar_lista).performClick();
        Espera.hasta(() -> "Agregado a mi lista".equals(ShadowToast.getTextOfLatestToast()));
        Cursor lista = new DbHelper(a, "bd_enserial", null, Constantes.version_bd).buscarSerieFavoritos();
        assertEquals(1, lista.getCount());
        lista.moveToFirst();
        // Column 2 of the stored row is expected to hold the series name.
        assertEquals("Los Detectives del Puerto", lista.getString(2));

        a.findViewById(R.id.btn_reportar).performClick();
        DialogReportarSerie reporte = Espera.dialogo(a, DialogReportarSerie.class);
        EditText texto = reporte.getDialog().findViewById(R.id.et_comentarios);
        View enviar = reporte.getDialog().findViewById(R.id.btn_enviar);
        // With the field left empty, the dialog is expected to set an error on it and send
        // nothing.
        enviar.performClick();
        assertEquals("Ingrese un mensaje para continuar", texto.getError().toString());
        // blank text passes the dialog's check; the server refuses it and the field is enabled again
        texto.setText("   ");
        enviar.performClick();
        // The field is expected to be enabled again once the server refuses the report, and the
        // refusal message shows as a toast.
        Espera.hasta(() -> texto.isEnabled());
        assertEquals("Describe el problema para enviar el reporte", ShadowToast.getTextOfLatestToast());
        texto.setText("El capítulo 2 no tiene audio");
        enviar.performClick();
        // A report with text is expected to be accepted, and the server's thanks shows as a toast.
        Espera.hasta(() -> "Reporte enviado, lo revisaremos pronto".equals(ShadowToast.getTextOfLatestToast()));

        // a report the server refuses after the dialog was closed shows nothing
        a.findViewById(R.id.btn_reportar).performClick();
        Espera.enviarEnBlancoYCerrar(Espera.dialogo(a, DialogReportarSerie.class));
        // The latest toast is still the earlier success, so the refusal that comes after the
        // dialog closed shows no toast of its own.
        assertEquals("Reporte enviado, lo revisaremos pronto", ShadowToast.getTextOfLatestToast());
    }
}
