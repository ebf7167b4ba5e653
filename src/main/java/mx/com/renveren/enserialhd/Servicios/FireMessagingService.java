/*
 * Turns an incoming Firebase message that has a notification part into a Notificacion and shows
 * it. onMessageReceived takes the title, body and click action from the notification part, pulls
 * serie_id, temporada_id and a url from the data map, and passes the result to abrirSingle. When
 * the app is in the foreground, abrirSingle broadcasts the Notificacion to a registered
 * DispatcherFCM. In every case it also posts a tray notification with an intent for MainActivity
 * carrying the same Notificacion. Messages with only a data part produce nothing here.
 */
package mx.com.renveren.enserialhd.Servicios;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.NotificationUtils;
import mx.com.renveren.enserialhd.MainActivity;
import mx.com.renveren.enserialhd.Model.Notificacion;

import org.json.JSONObject;

public class FireMessagingService extends FireIDService {
    String TAG = "====>FireMessagingService";
    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            String titulo = remoteMessage.getNotification().getTitle();
            String mensaje = remoteMessage.getNotification().getBody();
            String imagen = "";
            String dataPayload = "";
            String url="";
            // The click action is only logged in abrirSingle; the tray intent always targets
            // MainActivity.
            String clickAction=remoteMessage.getNotification().getClickAction();
            int serie_id=0;
            int temporada_id=0;

            // The data payload may be empty; the notification is then shown with both ids at 0.
            if (remoteMessage.getData() != null) {
                Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
                dataPayload = remoteMessage.getData().toString();

                try {
                    // getData() is a Map of strings; JSONObject copies it as it is, so values with
                    // colons, slashes or spaces are kept whole.
                    JSONObject json = new JSONObject(remoteMessage.getData());

                    for(int i = 0; i < json.length(); i++){
                        if(json.has("serie_id")){
                            // getInt also accepts numeric strings, so a data value "42" becomes
                            // 42; a non-numeric value throws, and the catch below drops the whole
                            // notification.
                            serie_id=json.getInt("serie_id");
                        }
                        if(json.has("temporada_id")){
                            temporada_id=json.getInt("temporada_id");
                        }
                        if(json.has("tipo")){
                            url=json.getString("tipo");
                        }
                        if(json.has("link")){
                            // link is read after tipo, so when both keys exist url holds link;
                            // with neither, url stays empty.
                            url=json.getString("link");
                        }
                    }
                    Log.w("Json", String.valueOf(json));

                    // Id 0, source "enserialhd", the empty image and the trailing null and "" are
                    // fixed; title, body, raw data text, url and the two ids come from the
                    // message.
                    Notificacion notificacion=new Notificacion(0,
                            titulo,
                            mensaje,
                            imagen,
                            dataPayload,
                            url,
                            "enserialhd",
                            serie_id,
                            temporada_id,
                            null, "");

                    // Reached only when every lookup above succeeded; any exception skips both the
                    // broadcast and the tray notification.
                    abrirSingle(notificacion, clickAction);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "al convertir el payload en json");
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
    }

    public void abrirSingle(Notificacion notificacion, String accion) {
        Log.w(TAG, "dentro de abrir single");
        Log.w(TAG, "click"+accion);

        // In the foreground, the in-app broadcast lets an open screen react at once; the tray
        // notification below is posted either way, so a foreground user gets both.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent(Constantes.PUSH_NOTIFICATION);
            pushNotification.putExtra("nueva_notificacion", true);
            // Sent as a Serializable extra under "notificacion", the key DispatcherFCM reads back
            // with getSerializableExtra.
            pushNotification.putExtra("notificacion", notificacion);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        }

        // show the notification in the notification tray
        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        resultIntent.putExtra("nueva_notificacion", true);
        resultIntent.putExtra("notificacion", notificacion);
        // resultIntent carries the same two extras as the broadcast and is handed to
        // NotificationUtils for the tray entry.
        NotificationUtils.showNotificationMessage(getApplicationContext(), notificacion, resultIntent);
    }
}
