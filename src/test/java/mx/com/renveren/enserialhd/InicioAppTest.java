/*
 * Drives the app from MainActivity's start under Robolectric and checks what that start leaves
 * behind: the promotion dialog, the published build number, the session flags and the started
 * ShakeService. A second test ties ShakeService's sensor listener to the service's own life cycle.
 * A third walks the navigation menu and checks which fragment each entry puts on screen. The last
 * toggles the error banner. Each activity test gets its activity from Espera.iniciar and reads the
 * current screen through Espera.actual.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensorManager;

import mx.com.renveren.enserialhd.Dialog.DialogMiPub;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Model.MiPublicidad;
import mx.com.renveren.enserialhd.Servicios.ShakeService;
import mx.com.renveren.enserialhd.Fragment.Directorio.FragmentDirectorioTipo;
import mx.com.renveren.enserialhd.Fragment.FragmentBusqueda;
import mx.com.renveren.enserialhd.Fragment.FragmentChart;
import mx.com.renveren.enserialhd.Fragment.FragmentComentario;
import mx.com.renveren.enserialhd.Fragment.FragmentConfiguracion;
import mx.com.renveren.enserialhd.Fragment.FragmentFavorito;
import mx.com.renveren.enserialhd.Fragment.FragmentSerieFavorito;
import mx.com.renveren.enserialhd.Fragment.Home.FragmentHomeNuevo;

@RunWith(RobolectricTestRunner.class)
public class InicioAppTest {

    @Test
    public void startAppliesTheAppConfigurationAndShowsTheOwnPromotion() {
        MainActivity a = Espera.iniciar();
        // The promotion shown at start is a DialogMiPub, and its title must read "EnMovie"; the
        // static version_enserial_playstore must already hold 21 by this point.
        DialogMiPub promo = Espera.dialogo(a, DialogMiPub.class);
        assertEquals("EnMovie", ((TextView) promo.getDialog().findViewById(R.id.tv_titulo)).getText().toString());
        assertEquals(21, MainActivity.version_enserial_playstore);
        assertFalse(Sesion.getDesactivarOpciones(a));
        // getNextStartedService pops the oldest recorded start, so ShakeService must be the first
        // service MainActivity started; any service started ahead of it breaks this check.
        assertEquals(ShakeService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // "no volver a mostrar" keeps it away on the next start
        promo.getDialog().findViewById(R.id.tv_dismiss).performClick();
        // The dismiss tap has to store its choice in Sesion before returning, because the flag is
        // read back at once with no wait.
        assertTrue(Sesion.getMiPub(a));

        // a promotion whose link no app opens leaves the app running
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes the shadow application throw when no activity resolves an
        // intent, which is how the link of a promotion that no app can open is produced here.
        Bundle args = new Bundle();
        // The MiPublicidad has id 2, title "Otra" and empty strings for its text fields, and the
        // dialog reads it back from the "miPublicidad" argument.
        args.putSerializable("miPublicidad", new MiPublicidad(2, "Otra", "", "", "", 1, 0));
        DialogMiPub otra = DialogMiPub.newInstance(args);
        otra.show(a.getSupportFragmentManager(), "otra_pub");
        // show() commits the fragment later, so getDialog() stays null for a while; clicking
        // before the dialog exists would throw a NullPointerException.
        Espera.hasta(() -> otra.getDialog() != null);
        otra.getDialog().findViewById(R.id.btn_descarga).performClick();
        // Reaching this line shows that the failed launch did not escape the click handler, and
        // the button keeps its "Ir al enlace" text.
        assertEquals("Ir al enlace", ((TextView) otra.getDialog().findViewById(R.id.btn_descarga)).getText().toString());
    }

    @Test
    public void shakeServiceStopsListeningWhenItStops() {
        // The shadow sensor manager records registered listeners, so the test can ask whether the
        // service object itself is registered.
        ShadowSensorManager sensores = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // startCommand(0, 1) passes flags 0 and start id 1; registration must have happened by the
        // end of onCreate or onStartCommand.
        ServiceController<ShakeService> servicio = Robolectric.buildService(ShakeService.class).create().startCommand(0, 1);
        assertTrue(sensores.hasListener(servicio.get()));
        // destroy() runs onDestroy, and the listener is expected to be unregistered there.
        servicio.destroy();
        assertFalse(sensores.hasListener(servicio.get()));
    }

    @Test
    public void menuReachesEveryScreen() {
        MainActivity a = Espera.iniciar();
        // items and pantallas are parallel arrays: items[i] must show exactly pantallas[i], with
        // the class compared by equality, so a subclass fails. A new menu entry goes into both
        // arrays at the same index.
        int[] items = {R.id.action_busqueda, R.id.action_favoritos, R.id.action_configuracion, R.id.action_comentarios,
                R.id.action_mi_lista, R.id.action_grafica, R.id.action_directorio};
        Class<?>[] pantallas = {FragmentBusqueda.class, FragmentFavorito.class, FragmentConfiguracion.class,
                FragmentComentario.class, FragmentSerieFavorito.class, FragmentChart.class, FragmentDirectorioTipo.class};
        for (int i = 0; i < items.length; i++) {
            Espera.menu(a, items[i]);
            assertEquals(pantallas[i], Espera.actual(a).getClass());
        }
        // the directory asks for its carousel once its list has come: both come before it is left
        Espera.hasta(() -> Espera.diapositivas(a).getChildCount() > 0);
        Espera.menu(a, R.id.action_inicio);
        assertEquals(FragmentHomeNuevo.class, Espera.actual(a).getClass());
        // Before the test ends it also waits for the home screen's most-viewed list to get rows.
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recycler_mas_vistos)) > 0);
        // "Inicio" clears the way back
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void errorBannerShowsAndHides() {
        MainActivity a = Espera.iniciar();
        // Passing true shows the banner with the given text; passing false hides it with GONE
        // rather than INVISIBLE, so it takes no space in the layout.
        a.mostrarMensajeError("Sin conexión", true);
        assertEquals("Sin conexión", ((TextView) a.findViewById(R.id.tv_error)).getText().toString());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.tv_error).getVisibility());
        a.mostrarMensajeError("", false);
        assertEquals(android.view.View.GONE, a.findViewById(R.id.tv_error).getVisibility());
    }
}
