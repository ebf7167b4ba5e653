/*
 * The @Config qualifiers fix the screen at 411 by 891 dp at xhdpi, and native graphics mode makes
 * drawing produce real pixels, so the saved image's size and look follow from those two
 * annotations.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: opens the launcher activity as a user would, lets the home screen load
 * from the API stand-in, and writes what it shows to target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class Launcher {

    /**
     * Returns true only when every row currently laid out has a drawable in its grid_imagen. A
     * list with no rows counts as covered, which is why start also requires the most-viewed list
     * to have children.
     */
    private static boolean cubiertas(RecyclerView lista) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (((ImageView) lista.getChildAt(i).findViewById(R.id.grid_imagen)).getDrawable() == null) return false;
        }
        return true;
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Starts MainActivity with the intent the package manager gives for launching the package,
        // carrying the same action and category as a home-screen launch.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        RecyclerView masVistos = a.findViewById(R.id.recycler_mas_vistos);
        Espera.hasta(() -> masVistos.getChildCount() > 0 && cubiertas(masVistos) && cubiertas(a.findViewById(R.id.recycler_animes)));
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The "shot" system property can move the output file. PNG is lossless, so the quality
        // value of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "target/inicio.png"))) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
