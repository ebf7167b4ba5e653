/*
 * Robolectric tests of the home tabs, the paged series grid, the directories and the server
 * choice, run through Espera against the app's API host. Several tests switch tabs, screens or the
 * host while answers are still on their way, checking that late or failed answers do not break the
 * screen shown and leave no progress dialog, and that a refresh tapped twice reports each row only
 * once.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mx.com.renveren.enserialhd.Dialog.DialogServer;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Fragment.Directorio.FragmentDirectorioAnime;
import mx.com.renveren.enserialhd.Fragment.Directorio.FragmentDirectorioClasic;
import mx.com.renveren.enserialhd.Fragment.Directorio.FragmentDirectorioTipo;
import mx.com.renveren.enserialhd.Fragment.FragmentInicio;
import mx.com.renveren.enserialhd.Fragment.Home.FragmentHomeNuevo;
import mx.com.renveren.enserialhd.Fragment.FragmentTemp;
import mx.com.renveren.enserialhd.Fragment.Home.FragmentHomeTodos;
import mx.com.renveren.enserialhd.Model.Serie;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Lays the row out through Espera.fila before reading its name, so rows off screen can be read
     * too.
     */
    private static String nombre(RecyclerView lista, int i) {
        return ((TextView) Espera.fila(lista, i).findViewById(R.id.grid_nombre)).getText().toString();
    }

    @Test
    public void inicioShowsTheListsAndTheCarouselOpensASeries() {
        MainActivity a = Espera.iniciar();
        RecyclerView masVistos = a.findViewById(R.id.recycler_mas_vistos);
        // The home answer gives eight most-viewed, three anime and three classic series, and the
        // error text stays hidden on success.
        assertEquals(8, Espera.filas(masVistos));
        assertEquals("Guerreros de Acero", nombre(masVistos, 0));
        assertEquals(3, Espera.filas(a.findViewById(R.id.recycler_animes)));
        assertEquals(3, Espera.filas(a.findViewById(R.id.recycler_clasicos)));
        assertEquals(View.GONE, a.findViewById(R.id.tv_error).getVisibility());
        // a card re-used for a series not updated loses the green background and badge
        RecyclerView.ViewHolder holder = masVistos.getAdapter().createViewHolder(masVistos, 0);
        masVistos.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_new).getVisibility());
        masVistos.getAdapter().bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_new).getVisibility());
        assertEquals(null, holder.itemView.findViewById(R.id.grid_item).getBackground());

        // The carousel has five slides; tapping the first opens the seasons screen with that
        // series in its arguments.
        ViewGroup slides = Espera.diapositivas(a);
        assertEquals(5, slides.getChildCount());
        slides.getChildAt(0).performClick();
        FragmentTemp temp = (FragmentTemp) Espera.actual(a);
        assertEquals("Los Detectives del Puerto", ((Serie) temp.getArguments().getSerializable("serieModel")).getNombre());
        Espera.capitulos(a);

        // back on Inicio, the rebuilt screen shows the carousel again from the lists it kept
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(Espera.actual(a) instanceof FragmentHomeNuevo);
        assertEquals(5, Espera.diapositivas(a).getChildCount());
        // The progress bar stays hidden because the carousel is rebuilt from kept lists with no
        // new request.
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * Selects tab i and runs the fragment change at once, so the tab left behind is gone before
     * its answers arrive.
     */
    private static void pestana(MainActivity a, int i) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(i).select();
        a.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void answersForAHomeTabLeftBeforeTheyCameAreDropped() {
        MainActivity a = Espera.iniciar();
        // "Todos" is left for "Inicio" before its series arrive
        pestana(a, 1);
        pestana(a, 0);
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recycler_mas_vistos)) == 8);
        Espera.durante(500);
        // with the server down, "Todos" and then "Inicio" fail after they were left
        String servidor = Constantes.server_host;
        // These are static values that outlive this test, so finally puts back both the host
        // constant and the URL built from it, even if an assertion fails.
        Constantes.server_host = Espera.CAIDO;
        try {
            pestana(a, 1);
            pestana(a, 0);
            pestana(a, 1);
            // The error view shows a failure reached the tab on screen; the extra 500 ms lets the
            // failures for the tabs left behind come in too.
            Espera.hasta(() -> a.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
            Espera.durante(500);
        } finally {
            Constantes.server_host = servidor;
            Global.FINAL_URL_SERVER = servidor;
        }
    }

    @Test
    public void todosTabSearchesByName() {
        MainActivity a = Espera.iniciar();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        assertTrue(Espera.actual(a) instanceof FragmentHomeTodos);
        RecyclerView todos = a.findViewById(R.id.recycler_todos);
        Espera.hasta(() -> Espera.filas(todos) == 9);
        EditText busqueda = a.findViewById(R.id.et_busqueda);
        busqueda.setText("acero");
        busqueda.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Espera.hasta(() -> Espera.filas(todos) == 1);
        assertEquals("Guerreros de Acero", nombre(todos, 0));
    }

    @Test
    public void choosingTheSecondServerRestartsOnIt() {
        MainActivity a = Espera.iniciar();
        a.findViewById(R.id.btn_cambiar_server).performClick();
        DialogServer dialog = Espera.dialogo(a, DialogServer.class);
        // Choosing server 2 stores 2 through Sesion, sets the global URL to Constantes.server_vps
        // and restarts MainActivity.
        dialog.getDialog().findViewById(R.id.cv_server_2).performClick();
        assertEquals(2, Sesion.getServer(a));
        assertEquals(Constantes.server_vps, Global.FINAL_URL_SERVER);
        Intent reinicio = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reinicio.getComponent().getClassName());
        // the restarted app reads the second host and still shows its series
        MainActivity otra = Espera.iniciar();
        assertEquals(Constantes.server_vps, Global.FINAL_URL_SERVER);
        assertEquals(8, Espera.filas(otra.findViewById(R.id.recycler_mas_vistos)));
        // The stored choice and the static URL are set back to server 1, which later tests expect.
        Sesion.setServer(otra, 1);
        Global.FINAL_URL_SERVER = Constantes.server_host;
    }

    @Test
    public void pagedGridListsEverySeriesAndStopsPaging() {
        MainActivity a = Espera.iniciar();
        Espera.menu(a, R.id.action_todas);
        assertTrue(Espera.actual(a) instanceof FragmentInicio);
        RecyclerView grid = a.findViewById(R.id.recycler_inicio);
        // Waits for all nine series and the five carousel slides before the refresh.
        Espera.hasta(() -> Espera.filas(grid) == 9);
        ViewGroup slides = Espera.diapositivas(a);
        Espera.hasta(() -> slides.getChildCount() == 5);
        View primera = slides.getChildAt(0);
        // a pull to refresh after the last page reloads page 1 again, and with it the carousel
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout)).setRefreshing(true);
        // Calling onResume by hand with the refresh spinner on starts the reload; a new first
        // slide view shows the carousel was rebuilt, and nine rows rather than 18 show page 1
        // replaced the list instead of being appended.
        Espera.actual(a).onResume();
        Espera.hasta(() -> Espera.filas(grid) == 9);
        Espera.hasta(() -> slides.getChildAt(0) != primera);
    }

    @Test
    public void directoriesListTheirKind() {
        MainActivity a = Espera.iniciar();
        Espera.menu(a, R.id.action_directorio);
        assertTrue(Espera.actual(a) instanceof FragmentDirectorioTipo);
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recycler_inicio)) == 9);
        Espera.hasta(() -> Espera.diapositivas(a).getChildCount() == 5);
        // The general directory lists nine series and is then refreshed twice.
        refrescarDosVeces(a, 9);

        Espera.menu(a, R.id.action_clasicos);
        assertTrue(Espera.actual(a) instanceof FragmentDirectorioClasic);
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recycler_inicio)) == 3);
        assertEquals("El Show de Lucy", nombre(a.findViewById(R.id.recycler_inicio), 0));
        refrescarDosVeces(a, 3);

        Espera.menu(a, R.id.action_anime);
        assertTrue(Espera.actual(a) instanceof FragmentDirectorioAnime);
        // the anime directory loads on its refresh button
        a.findViewById(R.id.btn_refresh).performClick();
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recycler_inicio)) == 3);
        // The anime and classic directories each hold three series, headed by different names.
        assertEquals("Guerreros de Acero", nombre(a.findViewById(R.id.recycler_inicio), 0));
    }

    /**
     * Taps refresh again while the first one loads: both answers come in, the grid is told of each
     * row once, and no progress dialog is left.
     */
    private static void refrescarDosVeces(MainActivity a, int filas) {
        // avisadas starts at the rows already shown and follows each insert and removal, so it
        // must end at the final count; with 9 shown, a second answer that only appended would
        // leave it at 18.
        RecyclerView lista = a.findViewById(R.id.recycler_inicio);
        int[] avisadas = {Espera.filas(lista)};
        lista.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int inicio, int cuantas) {
                avisadas[0] += cuantas;
            }

            @Override
            public void onItemRangeRemoved(int inicio, int cuantas) {
                avisadas[0] -= cuantas;
            }
        });
        a.findViewById(R.id.btn_refresh).performClick();
        a.findViewById(R.id.btn_refresh).performClick();
        // Waits until the rows are in and the fragment tagged tag_progress_dialog is gone.
        Espera.hasta(() -> Espera.filas(lista) == filas
                && a.getSupportFragmentManager().findFragmentByTag("tag_progress_dialog") == null);
        assertEquals(filas, avisadas[0]);
    }

    @Test
    public void directoryAnswerAfterTheAppWentToTheBackground() {
        // The controller is kept so the activity can be paused, have its state saved and be
        // stopped while the directory request is still out.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recycler_mas_vistos)) > 0);
        Espera.salir(a, R.id.action_directorio);
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The rows still arrive after stop; the 300 ms wait and destroy let any late work run
        // before the activity closes.
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recycler_inicio)) == 9);
        Espera.durante(300);
        controller.destroy();
    }
}
