package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void homeListsSeriesFromTheServer() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView masVistos = a.findViewById(R.id.recycler_mas_vistos);
        Espera.hasta(() -> masVistos.getAdapter() != null && masVistos.getAdapter().getItemCount() > 0);
        assertEquals(8, masVistos.getAdapter().getItemCount());
        masVistos.measure(0, 0);
        masVistos.layout(0, 0, 1000, 1000);
        TextView nombre = masVistos.getChildAt(0).findViewById(R.id.grid_nombre);
        assertEquals("Guerreros de Acero", nombre.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tv_error).getVisibility());
    }
}
