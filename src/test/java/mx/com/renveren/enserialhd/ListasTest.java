/*
 * Tests the two saved lists under "Mi lista": series favourites and chapter favourites. Each test
 * writes rows straight into the app's SQLite database through DbHelper, lets the fragment load
 * them, and then checks what the RecyclerView shows, what a row tap opens and what a remove tap
 * deletes. The first test relies on the series list starting empty.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mx.com.renveren.enserialhd.Dialog.DialogSeleccionOpcion;
import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Fragment.FragmentFavorito;
import mx.com.renveren.enserialhd.Fragment.FragmentSerieFavorito;
import mx.com.renveren.enserialhd.Fragment.FragmentTemp;
import mx.com.renveren.enserialhd.Model.Favorito;
import mx.com.renveren.enserialhd.Model.Serie;
import mx.com.renveren.enserialhd.Model.SerieFavorito;
import mx.com.renveren.enserialhd.Servicios.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    @Test
    public void miListaShowsOpensAndRemovesSeries() {
        MainActivity a = Espera.iniciar();
        Espera.menu(a, R.id.action_mi_lista);
        FragmentSerieFavorito lista = (FragmentSerieFavorito) Espera.actual(a);
        RecyclerView filas = a.findViewById(R.id.recycler);
        // With nothing saved, the no-results panel must be shown and the RecyclerView hidden.
        Espera.hasta(() -> a.findViewById(R.id.ll_noresults).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, filas.getVisibility());

        // Uses the app's database name and Constantes.version_bd so that it opens the same file
        // the fragment reads; a different version would make SQLiteOpenHelper run its upgrade or
        // downgrade.
        DbHelper db = new DbHelper(a, "bd_enserial", null, Constantes.version_bd);
        db.guardarSerieFavorito(new SerieFavorito(4, "Guerreros de Acero", "Pilotos", "serie4.png",
                "https://media.stub.example/img/serie4.png", "Sin observaciones"));
        db.guardarSerieFavorito(new SerieFavorito(7, "El Show de Lucy", "Comedia", "serie7.png",
                "https://media.stub.example/img/serie7.png", ""));
        // Rows written behind the fragment's back appear only after cargarFavoritos reloads them.
        lista.cargarFavoritos();
        Espera.hasta(() -> Espera.filas(filas) == 2);
        assertEquals(View.VISIBLE, filas.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_noresults).getVisibility());
        // a row tapped while the list is being redrawn opens nothing
        View fila = Espera.fila(filas, 0);
        // After notifyDataSetChanged a holder has no adapter position until the next layout, and
        // the test expects a click in that window to be ignored, leaving FragmentSerieFavorito on
        // screen.
        filas.getAdapter().notifyDataSetChanged();
        fila.performClick();
        assertTrue(Espera.actual(a) instanceof FragmentSerieFavorito);

        // Of the saved ids 4 and 7, the row at index 1 is removed; the remaining row later opens
        // id 4.
        Espera.fila(filas, 1).findViewById(R.id.bi_favorito).performClick();
        Espera.hasta(() -> "Se eliminó el favorito".equals(ShadowToast.getTextOfLatestToast()));
        // The count is read from the database rather than the list, so the deletion is confirmed
        // in storage.
        Espera.hasta(() -> db.buscarSerieFavoritos().getCount() == 1);

        Espera.fila(filas, 0).performClick();
        // The series screen gets a Serie under "serieModel" built from the favourite, with its id
        // and cover URL carried over.
        Serie serie = (Serie) ((FragmentTemp) Espera.actual(a)).getArguments().getSerializable("serieModel");
        assertEquals(4, serie.getId());
        assertEquals("https://media.stub.example/img/serie4.png", serie.getPortada_url());
        Espera.capitulos(a);
    }

    @Test
    public void favouriteChaptersListPlayAndRemove() {
        MainActivity a = Espera.iniciar();
        DbHelper db = new DbHelper(a, "bd_enserial", null, Constantes.version_bd);
        // Chapter 1 has a second link, while chapter 2 has null in that place; the option dialog
        // later exposes that second link.
        db.guardarFavorito(new Favorito(1, 1, 11, "Capítulo 1", "Primero", "https://sendvid.stub.example/embed/cap1",
                "https://blogger.stub.example/video/cap1", null, null, "cap1.png", "https://media.stub.example/img/cap1.png"));
        db.guardarFavorito(new Favorito(2, 1, 11, "Capítulo 2", "Segundo", "https://sendvid.stub.example/embed/cap2",
                null, null, null, "cap2.png", "https://media.stub.example/img/cap2.png"));
        Espera.menu(a, R.id.action_mi_lista);
        // btn_favoritos switches to FragmentFavorito, which uses the same recycler id, so
        // R.id.recycler is looked up again after the switch.
        a.findViewById(R.id.btn_favoritos).performClick();
        assertTrue(Espera.actual(a) instanceof FragmentFavorito);
        RecyclerView filas = a.findViewById(R.id.recycler);
        Espera.hasta(() -> Espera.filas(filas) == 2);
        // Rows follow insertion order, so "Capítulo 2" is at index 1.
        assertEquals("Capítulo 2", ((TextView) Espera.fila(filas, 1).findViewById(R.id.tv_nombre)).getText().toString());

        Espera.fila(filas, 0).performClick();
        DialogSeleccionOpcion opciones = Espera.dialogo(a, DialogSeleccionOpcion.class);
        // The favourite's second link must reach the dialog's arguments under "video_2".
        assertEquals("https://blogger.stub.example/video/cap1", opciones.getArguments().getString("video_2"));
        // The dialog is dismissed so that the next tap reaches the list underneath.
        opciones.dismiss();

        // Removing row 0 drops "Capítulo 1", leaving "Capítulo 2" as the only row.
        Espera.fila(filas, 0).findViewById(R.id.bi_favorito).performClick();
        Espera.hasta(() -> Espera.filas(filas) == 1);
        assertEquals("Capítulo 2", ((TextView) Espera.fila(filas, 0).findViewById(R.id.tv_nombre)).getText().toString());
    }
}
