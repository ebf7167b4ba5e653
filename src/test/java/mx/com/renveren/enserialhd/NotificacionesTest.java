/*
 * Covers both ways notifications reach the user. In the in-app path, MainActivity's bell count
 * leads to NotificacionActivity opened for a result; its pages load as the list scrolls, and a row
 * either fires a VIEW intent for its link or returns a result that MainActivity turns into the
 * notified season. In the push path, FireMessagingService.onMessageReceived is handed
 * RemoteMessages built in the test. The checks read the dialog it shows and the tray notification
 * it posts, whose content intent must reopen the season. muestraTemporada2 holds the end state
 * both paths must reach.
 */
package mx.com.renveren.enserialhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mx.com.renveren.enserialhd.Dialog.DialogGenerico;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.Fragment.FragmentTemp;
import mx.com.renveren.enserialhd.Servicios.FireMessagingService;

@RunWith(RobolectricTestRunner.class)
public class NotificacionesTest {

    /** The series screen opened from a notification shows the notified season. */
    private static void muestraTemporada2(MainActivity a) {
        // Both paths must end on FragmentTemp showing two chapter rows, with "Temporada 2" as the
        // spinner's hint.
        assertTrue(Espera.actual(a) instanceof FragmentTemp);
        Espera.hasta(() -> Espera.filas(a.findViewById(R.id.recyclerview)) == 2);
        assertEquals("Temporada 2", ((TextView) a.findViewById(R.id.spn_my_spinner)).getHint().toString());
    }

    @Test
    public void listOpensALinkOrTheNotifiedSeason() {
        MainActivity a = Espera.iniciar();
        // The badge must reach 12 before the menu is used; 12 is also the number of rows the list
        // reaches after paging.
        Espera.hasta(() -> Espera.insignia(a) == 12);
        Espera.menu(a, R.id.action_notificaciones);
        // The menu uses startActivityForResult, which Robolectric only records, so the test builds
        // NotificacionActivity from the recorded intent itself.
        Intent abrir = shadowOf(a).getNextStartedActivityForResult().intent;
        NotificacionActivity lista = Robolectric.buildActivity(NotificacionActivity.class, abrir).setup().get();
        RecyclerView filas = lista.findViewById(R.id.recyclerview);
        // The first page gives at least ten rows; scrolling 5000 pixels down then brings the rest,
        // up to all twelve.
        Espera.hasta(() -> Espera.filas(filas) >= 10);
        filas.scrollBy(0, 5000);
        Espera.hasta(() -> Espera.filas(filas) == 12);
        // Once the list is shown, the count kept in Sesion also reads 12.
        assertEquals(12, Sesion.getNotificaciones(lista));

        // a later page that fails leaves the rows already shown
        NotificacionActivity otra = Robolectric.buildActivity(NotificacionActivity.class, abrir).setup().get();
        RecyclerView otras = otra.findViewById(R.id.recyclerview);
        Espera.hasta(() -> Espera.filas(otras) >= 10);
        Espera.sinServidor(() -> {
            otras.scrollBy(0, 5000);
            Espera.hasta(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Ha ocurrido un error"));
        });
        // After the failure the rows already shown stay visible and the empty panel stays hidden.
        assertEquals(View.VISIBLE, otras.getVisibility());
        assertEquals(View.GONE, otra.findViewById(R.id.ll_noresults).getVisibility());

        // Row 1 carries a link, which the list activity itself opens with ACTION_VIEW.
        Espera.fila(filas, 1).performClick();
        Intent enlace = shadowOf(lista).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertEquals("https://player.stub.example/noticias", enlace.getDataString());

        // Row 0 points at a season: the list sets RESULT_OK, and receiveResult hands that result
        // intent to MainActivity as onActivityResult would, since neither activity was started
        // through a real task stack.
        Espera.fila(filas, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(lista).getResultCode());
        shadowOf(a).receiveResult(abrir, Activity.RESULT_OK, shadowOf(lista).getResultIntent());
        muestraTemporada2(a);
        // The badge must end at 0 once this path has run.
        Espera.hasta(() -> Espera.insignia(a) == 0);
    }

    @Test
    public void pushMessageShowsADialogAndATrayNotificationThatOpensTheSeason() {
        Context app = RuntimeEnvironment.getApplication();
        // The app's process is reported at IMPORTANCE_FOREGROUND before the message arrives; with
        // that, the service is expected to show a DialogGenerico in the open activity as well as
        // the tray notification.
        ActivityManager.RunningAppProcessInfo proceso = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        proceso.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(proceso));
        MainActivity a = Espera.iniciar();

        // The gcm.n.* keys are how RemoteMessage carries a notification payload, so
        // getNotification() yields the title and body; serie_id and temporada_id stay plain data
        // entries.
        RemoteMessage mensaje = new RemoteMessage.Builder("enserial@fcm")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Nuevos capítulos").addData("gcm.n.body", "Temporada 2")
                .addData("serie_id", "1").addData("temporada_id", "12").build();
        // The service is built by Robolectric and its handler called directly, with no Firebase
        // delivery involved.
        Robolectric.buildService(FireMessagingService.class).create().get().onMessageReceived(mensaje);

        DialogGenerico dialogo = Espera.dialogo(a, DialogGenerico.class);
        assertEquals("Nuevos capítulos", ((TextView) dialogo.getDialog().findViewById(R.id.tv_titulo)).getText().toString());
        Notification bandeja = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Nuevos capítulos", shadowOf(bandeja).getContentTitle().toString());

        // getSavedIntent returns the intent wrapped in the PendingIntent; starting MainActivity
        // with it must land on the same season screen as the list path.
        Intent tocar = shadowOf(bandeja.contentIntent).getSavedIntent();
        MainActivity otra = Robolectric.buildActivity(MainActivity.class, tocar).setup().get();
        muestraTemporada2(otra);
    }

    @Test
    public void pushMessagesWithoutDataOrWithALinkReachTheTray() {
        NotificationManager bandeja = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        FireMessagingService servicio = Robolectric.buildService(FireMessagingService.class).create().get();
        // A message with no series or link data must still post a notification.
        servicio.onMessageReceived(new RemoteMessage.Builder("enserial@fcm")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Aviso").addData("gcm.n.body", "Sin datos").build());
        assertEquals("Aviso", shadowOf(shadowOf(bandeja).getAllNotifications().get(0)).getContentTitle().toString());
        servicio.onMessageReceived(new RemoteMessage.Builder("enserial@fcm")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Noticias").addData("gcm.n.body", "Con enlace")
                .addData("link", "https://player.stub.example/noticias").build());
        // Index 0 is read again and must now hold "Noticias", so the second notification has to
        // come first in that list or replace the first one.
        assertEquals("Noticias", shadowOf(shadowOf(bandeja).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
