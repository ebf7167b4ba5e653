/*
 * Shows a dialog for choosing between two API servers, then reopens the main screen with that
 * choice. onCreateDialog loads the stored choice from Sesion into serverActual and marks it with
 * verificarServer. Each card's click saves its number, sets Global.FINAL_URL_SERVER, dismisses the
 * dialog and relaunches MainActivity. onStart then styles the window for light or dark mode.
 */
package mx.com.renveren.enserialhd.Dialog;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import mx.com.renveren.enserialhd.Extras.Constantes;
import mx.com.renveren.enserialhd.Extras.Global;
import mx.com.renveren.enserialhd.Extras.Sesion;
import mx.com.renveren.enserialhd.MainActivity;
import mx.com.renveren.enserialhd.R;

public class DialogServer extends DialogFragment {

    String TAG= "==>DialogServer";
    Context context;
    /**
     * Selected server: 0 until onCreateDialog loads it, then 1 for the first card (server_host) or
     * 2 for the second (server_vps).
     */
    int serverActual=0;

    ScrollView scrollPrincipal;
    CardView cvServer1, cvServer2;
    ImageView iv_check_1,iv_check_2;

    /**
     * Creates the fragment with no arguments, because its state is read from Sesion when the
     * dialog is created.
     */
    public static DialogServer newInstance() {
        return new DialogServer();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog=new Dialog(getActivity(),R.style.GenericDialog);
        // This must run before setContentView, because Android rejects window features requested
        // after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_server);

        // Kept for the click listeners, which later use it to write Sesion and start MainActivity.
        context=getContext();

        scrollPrincipal=dialog.findViewById(R.id.scroll_principal);
        cvServer1=dialog.findViewById(R.id.cv_server_1);
        cvServer2=dialog.findViewById(R.id.cv_server_2);
        iv_check_1=dialog.findViewById(R.id.iv_check_1);
        iv_check_2=dialog.findViewById(R.id.iv_check_2);

        serverActual=Sesion.getServer(context);
        verificarServer();

        cvServer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is saved and the URL is set before the host activity finishes, so the
                // relaunched MainActivity starts with server 1's host URL.
                serverActual=1;
                Sesion.setServer(context,serverActual);
                verificarServer();
                Global.FINAL_URL_SERVER= Constantes.server_host;
                dismiss();
                startActivity(new Intent(context, MainActivity.class));
                getActivity().finish();
            }
        });

        cvServer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same sequence as the first card, but it stores 2 and points the URL at
                // server_vps.
                serverActual=2;
                Sesion.setServer(context,serverActual);
                verificarServer();
                Global.FINAL_URL_SERVER= Constantes.server_vps;
                dismiss();
                startActivity(new Intent(context, MainActivity.class));
                getActivity().finish();
            }
        });

        return dialog;
    }

    /**
     * Schedules MainActivity to open about 100 ms later through an RTC alarm, then finishes the
     * current activity. FLAG_CANCEL_CURRENT drops any earlier pending intent with this request
     * code.
     */
    void restartApp(){
        Intent mStartActivity = new Intent(getActivity(), MainActivity.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        getActivity().finish();
    }


    /**
     * Shows only the selected card's check. For any other value, such as the initial 0, both icons
     * keep their current visibility.
     */
    void verificarServer(){

        if(serverActual==1){

            iv_check_1.setVisibility(View.VISIBLE);
            iv_check_2.setVisibility(View.GONE);
        }else if(serverActual==2){

            iv_check_2.setVisibility(View.VISIBLE);
            iv_check_1.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // A transparent window background lets the rounded drawable set on the scroll view
            // show its corners.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){

            // Masks uiMode down to the night bits. Dark mode gets the black rounded background;
            // light or undefined mode gets the white one.
            switch (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    Log.d(TAG, "NO esta activo el modo oscturo");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    Log.d(TAG, "Si esta activo el modo oscuro");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadonegro);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    Log.d(TAG, "No esta definido");
                    scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
                    break;
            }

        }else {

            // Below Android 6.0 the white rounded background is used.
            scrollPrincipal.setBackgroundResource(R.drawable.redondeadoblanco);
        }
    }
}
