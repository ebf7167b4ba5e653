package mx.com.renveren.enserialhd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import berlin.volders.badger.Badger;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;

/** Test helpers: the app runs against the API stand-in, so each step waits for its answer. */
final class Espera {
    private Espera() {
    }

    /** Runs the paused main looper until the condition holds (the network works on other threads). */
    static void hasta(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A host that doesn't resolve here: the app's server, down. */
    static final String CAIDO = "https://caido.stub.example/movil";

    /** Runs the steps with the app's server down, then points the app at the stand-in again. */
    static void sinServidor(Runnable pasos) {
        Global.FINAL_URL_SERVER = CAIDO;
        try {
            pasos.run();
        } finally {
            Global.FINAL_URL_SERVER = Constantes.server_host;
        }
    }

    /** Sends blank text, which the server refuses, and closes the dialog before the answer comes. */
    static void enviarEnBlancoYCerrar(DialogFragment dialogo) {
        ((EditText) dialogo.getDialog().findViewById(R.id.et_comentarios)).setText("   ");
        dialogo.getDialog().findViewById(R.id.btn_enviar).performClick();
        dialogo.dismiss();
        dialogo.getParentFragmentManager().executePendingTransactions();
        durante(500);
    }

    /** Runs the main looper for a while, for answers that show nothing when they come. */
    static void durante(long ms) {
        long fin = System.currentTimeMillis() + ms;
        hasta(() -> System.currentTimeMillis() > fin);
    }

    /** Taps a toolbar menu item and changes screens at once, before any answer on its way is run. */
    static void salir(MainActivity a, int id) {
        shadowOf(a).clickMenuItem(id);
        a.getSupportFragmentManager().executePendingTransactions();
    }

    /** Starts the launcher activity and waits for the home screen's lists. */
    static MainActivity iniciar() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        hasta(() -> filas(a.findViewById(R.id.recycler_mas_vistos)) > 0);
        return a;
    }

    /** The carousel's slides, side by side in the stand-in slider's one child. */
    static ViewGroup diapositivas(MainActivity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.slider)).getChildAt(0);
    }

    /** Waits for the series screen's first chapters, the last of the answers that open it. */
    static void capitulos(MainActivity a) {
        hasta(() -> filas(a.findViewById(R.id.recyclerview)) > 0);
    }

    /** Taps a toolbar menu item and lets the screen it opens come up. */
    static void menu(MainActivity a, int id) {
        shadowOf(a).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The count on the toolbar's bell, or -1 while it has no badge. */
    static int insignia(MainActivity a) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        return menu.findItem(R.id.action_notificaciones).getIcon() instanceof Badger
                ? ((Badger) menu.findItem(R.id.action_notificaciones).getIcon()).getCount() : -1;
    }

    static Fragment actual(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentoInicio);
    }

    /** The shown dialog of that class, once its window exists. */
    static <T extends DialogFragment> T dialogo(FragmentActivity a, Class<T> tipo) {
        Object[] hallado = new Object[1];
        hasta(() -> (hallado[0] = buscar(a.getSupportFragmentManager(), tipo)) != null);
        return tipo.cast(hallado[0]);
    }

    private static <T extends DialogFragment> T buscar(FragmentManager fm, Class<T> tipo) {
        for (Fragment f : fm.getFragments()) {
            if (tipo.isInstance(f) && !f.isRemoving() && ((DialogFragment) f).getDialog() != null) return tipo.cast(f);
            T hijo = f.isAdded() ? buscar(f.getChildFragmentManager(), tipo) : null;
            if (hijo != null) return hijo;
        }
        return null;
    }

    static int filas(RecyclerView lista) {
        return lista == null || lista.getAdapter() == null ? 0 : lista.getAdapter().getItemCount();
    }

    /** Lays the list out so its rows exist as views, and returns row i. */
    static ViewGroup fila(RecyclerView lista, int i) {
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 20000);
        lista.scrollToPosition(i);
        lista.layout(0, 0, 1080, 20000);
        return (ViewGroup) lista.findViewHolderForAdapterPosition(i).itemView;
    }
}
