package com.ralrinia.callreceiveonwave;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Watches the proximity sensor while a call rings: a quick wave over the sensor answers the call,
 * a longer cover rejects it.
 */
public class ProximitySensorService extends Service implements SensorEventListener {
    SensorManager manager;
    Sensor sensor;
    TelecomManager telecom;
    long newMill;
    /**
     * When the sensor was last covered, in ms; 0 until the first cover. An answer or reject does
     * not reset it, so a second far reading with no cover between is timed from the same cover.
     */
    long currMill;
    long timeDiff;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        telecom = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A killed service is recreated and this runs again with a null intent, which is not read,
        // so the listener is registered anew.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values[0] != 0) { // object moved away: act on how long the sensor was covered
            if (currMill == 0) return; // no cover since registering, e.g. the first far reading
            newMill = System.currentTimeMillis();
            // Covered at 10,000 ms and uncovered at 10,250 gives 250: under 400, so the call is
            // answered.
            timeDiff = newMill - currMill;
            Log.i("ACR", "Diff time " + timeDiff);
            // Only while a call rings (CallReceiver) and Air Call is on (settings screen).
            if (Prefrences.isAirAnswerOn && TelephonyManager.EXTRA_STATE_RINGING.equals(Prefrences.PHONE_STATE)) {
                // A failure, such as a SecurityException without the answer-calls permission, is
                // only printed.
                try {
                    if (timeDiff < 400) {
                        Log.i("ACR", "Action Answer");
                        telecom.acceptRingingCall();
                    } else {
                        Log.i("ACR", "Action Reject");
                        telecom.endCall();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // sensor covered: remember when it started
            currMill = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
