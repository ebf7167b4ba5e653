/*
 * Handles Firebase token refresh. When a new token is issued, it reads the current instance ID
 * token, saves it in shared preferences under "regId" and logs it as the server step. It then
 * broadcasts REGISTRATION_COMPLETE inside the app with the token as the "token" extra. A
 * registered DispatcherFCM reacts to that broadcast by subscribing to the global topic.
 * FireMessagingService extends this class and inherits the same token handling.
 */
package mx.com.renveren.enserialhd.Servicios;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;

import mx.com.renveren.enserialhd.Extras.Constantes;

public class FireIDService extends FirebaseMessagingService {
    private static final String TAG = "===>FireIDService";




    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // Instead of the argument, the token is read back from FirebaseInstanceId, and the rest of
        // the work runs later in the completion listener.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure nothing is stored or broadcast, so no topic subscription
                        // follows until the next token event.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Log.d(TAG,"===>token: "+ token);

                        // Saved before the broadcast, so a receiver reacting to
                        // REGISTRATION_COMPLETE can already read the token from preferences.
                        storeRegIdInPref(token);

                        sendRegistrationToServer(token);

                        // Notify that registration has completed
                        Intent registrationComplete = new Intent(Constantes.REGISTRATION_COMPLETE);
                        registrationComplete.putExtra("token", token);
                        // Only receivers registered in this process through LocalBroadcastManager,
                        // such as DispatcherFCM, see this broadcast.
                        LocalBroadcastManager.getInstance(FireIDService.this).sendBroadcast(registrationComplete);

                        Log.d(TAG,  token);
                    }
                });


    }
    private void sendRegistrationToServer(String token) {
        // only logs the token
        Log.e(TAG, "sendRegistrationToServer: " + token);
    }

    private void storeRegIdInPref(String token) {
        Log.d(TAG,"===>storeRegIdInPref: "+ token);
        // The file name and the key "regId" must match whatever reads the token.
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Constantes.SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously before returning, so the value is on disk by the time the
        // broadcast goes out.
        editor.commit();
    }



}
