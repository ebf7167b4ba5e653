/*
 * Robolectric tests of the search screen, driven through the Espera helpers: abrir opens search
 * from the toolbar and waits for its categories, buscar types text and taps search. The first test
 * covers empty text, paging, a failing later page, refresh and the category filter; the second
 * covers favourites in the local database, a chapter result's options dialog and a series result's
 * seasons screen.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mx.com.renveren.enserialhd.Dialog.DialogSeleccionOpcion;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Fragment.FragmentBusqueda;
import mx.com.renveren.enserialhd.Fragment.FragmentTemp;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class BusquedaTest {

    /**
     * Waiting for exactly five category rows makes sure the category list has loaded before any
     * text is searched.
     */
    private MainActivity abrir() {
        MainActivity a = Espera.iniciar();
        Espera.menu(a, R.id.action_busqueda);
        assertTrue(Espera.actual(a) instanceof FragmentBusqueda);
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recycler_categoria)) == 5);
        return a;
    }

    private static void buscar(MainActivity a, String texto) {
        ((EditText) a.findViewById(R.id.et_busqueda)).setText(texto);
        a.findViewById(R.id.btn_buscar).performClick();
    }

    @Test
    public void searchesByTextPagesAndFiltersByCategory() {
        MainActivity a = abrir();
        // Empty text is refused with a toast instead of being searched.
        buscar(a, "");
        assertEquals("Ingrese un texto para buscar", ShadowToast.getTextOfLatestToast());

        buscar(a, "detectives");
        RecyclerView resultados = a.findViewById(R.id.recycler);
        // the list asks for the next page of 10 whenever its end shows, so it may already hold more
        Espera.hasta(() -> Espera.filas(resultados) >= 10);
        assertEquals("Serie", ((TextView) Espera.fila(resultados, 0).findViewById(R.id.tv_tipo)).getText().toString());
        // a later page that fails leaves the results already shown
        Espera.sinServidor(() -> Espera.hasta(() -> {
            resultados.scrollBy(0, 2000);
            return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Ha ocurrido un error");
        }));
        assertEquals(View.VISIBLE, resultados.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_noresults).getVisibility());
        // a refresh asks again from the first page, and the list pages on by itself
        a.findViewById(R.id.btn_refresh).performClick();
        // 26 rows means paging reached the full result count; with pages of 10 that is two full
        // pages and a last one of 6.
        Espera.hasta(() -> {
            resultados.scrollBy(0, 2000);
            return Espera.filas(resultados) == 26;
        });

        RecyclerView categorias = a.findViewById(R.id.recycler_categoria);
        // Row 1 of the category list is Aventura, which yields no series here, so the no-results
        // view replaces the result list.
        Espera.fila(categorias, 1).performClick();
        assertEquals("Aventura", ((TextView) a.findViewById(R.id.tv_categoria_seleccionada)).getText().toString());
        Espera.hasta(() -> a.findViewById(R.id.ll_noresults).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, resultados.getVisibility());

        a.findViewById(R.id.ll_categoria).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_categoria).getVisibility());
        assertEquals(View.VISIBLE, categorias.getVisibility());
    }

    @Test
    public void opensSeriesAndChapterResultsAndSavesChapterFavourites() {
        MainActivity a = abrir();
        buscar(a, "detectives");
        RecyclerView resultados = a.findViewById(R.id.recycler);
        Espera.hasta(() -> Espera.filas(resultados) >= 10);

        // two chapters of the same series are both kept, each under its own id; each save shows
        // its toast once its row is in, and only then does the test open the database itself
        Espera.fila(resultados, 1).findViewById(R.id.bi_favorito).performClick();
        Espera.hasta(() -> "Favorito agregado".equals(ShadowToast.getTextOfLatestToast()));
        Espera.fila(resultados, 2).findViewById(R.id.bi_favorito).performClick();
        Espera.hasta(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Favorito agregado", ShadowToast.getTextOfLatestToast());
        // Opened only after both toasts, so both inserts have finished; the database name and
        // version match the app's own constants.
        Cursor c = new DbHelper(a, "bd_enserial", null, Constantes.version_bd).buscarFavoritos();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // Column 1 carries each chapter's own id, 1 in the first row and 2 in the second; column 2
        // is read as text and holds "1".
        assertEquals(1, c.getInt(1));
        assertEquals("1", c.getString(2));
        c.moveToNext();
        assertEquals(2, c.getInt(1));
        // a star tapped while the list is being redrawn saves nothing
        View estrella = Espera.fila(resultados, 3).findViewById(R.id.bi_favorito);
        // notifyDataSetChanged leaves every row's adapter position unknown until the next layout,
        // so the star taken before it is clicked inside that window.
        resultados.getAdapter().notifyDataSetChanged();
        estrella.performClick();
        // Gives a save 300 ms to show its toast, had one started, before the count is checked.
        Espera.durante(300);
        assertEquals(2, ShadowToast.shownToastCount());

        // A chapter row opens the options dialog with its video URL as the first option, while the
        // series row at 0 opens the seasons screen for series id 1.
        Espera.fila(resultados, 1).performClick();
        DialogSeleccionOpcion opciones = Espera.dialogo(a, DialogSeleccionOpcion.class);
        assertEquals("https://sendvid.stub.example/embed/cap1", opciones.getArguments().getString("video_1"));
        opciones.dismiss();

        Espera.fila(resultados, 0).performClick();
        FragmentTemp temp = (FragmentTemp) Espera.actual(a);
        assertEquals(1, ((Serie) temp.getArguments().getSerializable("serieModel")).getId());
        Espera.capitulos(a);
    }
}
