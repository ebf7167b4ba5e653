/*
 * Helpers for push notifications. isAppIsInBackground tells callers whether the app is in the
 * foreground. showNotificationMessage makes sure the channel exists, wraps the given intent in a
 * PendingIntent and posts under one of two fixed ids. clearNotifications removes everything this
 * app has posted.
 */
package mx.com.renveren.enserialhd.Extras;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.List;

import mx.com.renveren.enserialhd.Model.Notificacion;
import mx.com.renveren.enserialhd.R;

/**
 * Tray notifications for the push messages.
 */
public class NotificationUtils {

    /**
     * The same id names the channel when it is created and when the builder posts to it.
     */
    static final String CANAL = "enserial_notificaciones";

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procesos = am.getRunningAppProcesses();
        // A null process list is treated as the app being in the background.
        if (procesos == null) return true;
        for (ActivityManager.RunningAppProcessInfo proceso : procesos) {
            // Only a foreground process whose name equals the package name counts. A process of
            // this app running under a suffixed name does not match.
            if (proceso.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && proceso.processName.equals(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the notification's title and text; tapping it opens the intent. One with an image
     * gets its own id, so both kinds can show side by side.
     */
    public static void showNotificationMessage(Context context, Notificacion notificacion, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels only exist from Android O onward. Creating one that already exists with the
        // same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CANAL, "Notificaciones", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the context may not be an activity. CLEAR_TOP brings an
        // existing instance of the target to the front instead of stacking a copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means a newer notification with a matching
        // intent overwrites the extras of the earlier PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CANAL)
                .setSmallIcon(R.drawable.ic_enserial)
                .setContentTitle(notificacion.getTitulo())
                .setContentText(notificacion.getDescripcion())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificacion.getDescripcion()))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The image is never downloaded; it only chooses the id. Because both ids are fixed, a new
        // notification of the same kind replaces the previous one.
        boolean conImagen = notificacion.getImagen() != null && !notificacion.getImagen().isEmpty();
        manager.notify(conImagen ? Constantes.NOTIFICATION_ID_BIG_IMAGE : Constantes.NOTIFICATION_ID, builder.build());
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This cancels every notification the app has posted, under both ids.
        manager.cancelAll();
    }
}
