/*
 * Runs as a started service that listens to the accelerometer and keeps a filtered measure of how
 * sharply the device's acceleration changes. onStartCommand registers the listener,
 * onSensorChanged updates the three acceleration fields on every reading, and onDestroy
 * unregisters it. Binding is refused by returning null.
 */
package mx.com.renveren.enserialhd.Servicios;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.Random;

public class ShakeService extends Service implements SensorEventListener {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The new Handler delivers sensor events on the thread that ran onStartCommand, the main
        // thread for a service.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI, new Handler());
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // registration again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The check covers a service destroyed before onStartCommand ever set the manager.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        mAccelLast = mAccelCurrent;
        // Magnitude in m/s²; a device at rest reads about 9.8 from gravity alone.
        mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
        float delta = mAccelCurrent - mAccelLast;
        // mAccel keeps 90% of its old value and adds each change, so steady motion fades toward 0
        // while quick swings build up; from 0, two changes of +6 give 6 and then 11.4.
        mAccel = mAccel * 0.9f + delta; // perform low-cut filter

        // The first reading starts from mAccelLast 0, so at rest delta is about 9.8 and stays
        // under 11; only a sharper swing passes.
        if (mAccel > 11) {
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                    rnd.nextInt(256));

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
