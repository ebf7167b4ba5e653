/*
 * Connects a screen to push events sent inside the app through LocalBroadcastManager. The
 * constructor builds one receiver. When the token-registration broadcast arrives, it subscribes to
 * the global topic. When a push broadcast arrives, it unpacks a Notificacion and hands it to the
 * listener. Nothing arrives until register is called, and each register needs a matching
 * unregister, or the receiver stays attached and keeps calling the listener.
 */
package mx.com.renveren.enserialhd.Servicios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.NotificationUtils;
import mx.com.renveren.enserialhd.Model.Notificacion;

public class DispatcherFCM {
    public static final String TAG = "===>DispatcherFCM";
    private BroadcastReceiver broadcastReceiver;
    private alRecibirNotificacion listener;

    /**
     * Callback for the owner of the dispatcher; it is given only non-null notifications.
     */
    public interface alRecibirNotificacion{
        void notificacionRecibidaFCM(Notificacion notificacion);
    }

    public DispatcherFCM(alRecibirNotificacion listener){
        this.listener = listener;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both filters set up in register lead here, so the action picks the path;
                // LocalBroadcastManager calls onReceive on the main thread.
                if (intent.getAction().equals(Constantes.REGISTRATION_COMPLETE)) {
                    // FCM successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    subscribirseATopico(context);
                } else if (intent.getAction().equals(Constantes.PUSH_NOTIFICATION)) {
                    // new push notification is received
                    Log.d(TAG, " =======> onReceive: LLEGA UNA NUEVA NOTIFICACION");
                    // The key "notificacion" matches the extra put by
                    // FireMessagingService.abrirSingle; a missing extra yields null and the event
                    // is dropped.
                    Notificacion notificacion = (Notificacion) intent.getSerializableExtra("notificacion");
                    if(notificacion != null){
                        listener.notificacionRecibidaFCM(notificacion);
                    }
                }
            }
        };
    }


    /**
     * Static because the topic subscription is not tied to any dispatcher instance, so it can be
     * called without one.
     */
    public static void subscribirseATopico(Context context){
        FirebaseMessaging.getInstance().subscribeToTopic(Constantes.TOPIC_GLOBAL);
    }

    public void register(Context context) {
        Log.d(TAG,"==>register");
        // The same receiver is registered under two filters; unregister detaches it from both in a
        // single call.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
                new IntentFilter(Constantes.REGISTRATION_COMPLETE));
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
                new IntentFilter(Constantes.PUSH_NOTIFICATION));
        // clear the notification area
        NotificationUtils.clearNotifications(context.getApplicationContext());
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }
}
