/*
 * Started service that listens to the proximity sensor and turns how long it stays covered into
 * media commands broadcast on the music service command action. A near reading of 0 records the
 * start time; the next far reading measures the time since then and picks next, previous, pause or
 * play. Each action checks the stored media setting when the event arrives, and next, previous and
 * pause are sent only while music is playing. START_STICKY asks the system to restart the service,
 * and onDestroy removes the sensor listener.
 */
package com.ralrinia.callreceiveonwave;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

public class ProximitySensorMusicService extends Service implements SensorEventListener {
    /**
     * Set once in onCreate and used for registration in onStartCommand and removal in onDestroy.
     */
    SensorManager manager;
    Sensor sensor;

    Context context;
    SensorEvent sensorEvent;
    AudioManager audio;
    /**
     * currMill holds when the latest cover began and stays 0 until the first near reading; newMill
     * and timeDiff hold the release time and the cover length.
     */
    long newMill;
    long currMill;
    long timeDiff;

    /**
     * Command values sent as the CMDNAME extra of a SERVICECMD broadcast.
     */
    String CMDTOGGLEPAUSE = "togglepause";
    String CMDPAUSE = "pause";
    String CMDPLAY = "play";
    String CMDPREVIOUS = "previous";
    String CMDNEXT = "next";
    String SERVICECMD = "com.android.music.musicservicecommand";
    String CMDNAME = "command";
    String CMDSTOP = "stop";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Registration happens on each start request, not in onCreate, so it follows every
            // startService from the settings screen.
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sticky restart brings the listener back after the process is killed; the intent is not
        // read, so a null restart intent does no harm.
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
            // For example covered at 1000 and released at 1300 gives 300, which means next; 700
            // means previous; 1000 or more means pause while music plays, play while it does not.
            timeDiff = newMill - currMill;
            Log.i("ACR", "Diff time " + timeDiff);
            // Bounds are half-open: exactly 400 ms means previous and exactly 1000 ms falls
            // through to pause or play.
            if (timeDiff < 400) {
                Log.i("ACR", "Action Next");
                if (Prefrences.getIsAirMusicChangeOn(ProximitySensorMusicService.this.getApplicationContext()))
                    getDefaultMusicPlayerControl(CMDNEXT);
            } else if (timeDiff >= 400 && timeDiff < 1000) {
                Log.i("ACR", "Action Prev");
                if (Prefrences.getIsAirMusicChangeOn(ProximitySensorMusicService.this.getApplicationContext()))
                    getDefaultMusicPlayerControl(CMDPREVIOUS);
            } else if (audio.isMusicActive()) {
                Log.i("ACR", "Action Pause");
                if (Prefrences.getIsAirMusicChangeOn(ProximitySensorMusicService.this.getApplicationContext()))
                    getDefaultMusicPlayerControl(CMDPAUSE);
            } else if (Prefrences.getIsAirMusicChangeOn(ProximitySensorMusicService.this.getApplicationContext())) {
                Log.i("ACR", "Action Play");
                // Play sends togglepause rather than play, and unlike the branches above it does
                // not require music to be active.
                Intent i = new Intent(SERVICECMD);
                i.putExtra(CMDNAME, CMDTOGGLEPAUSE);
                getApplicationContext().sendBroadcast(i);
            }
        } else {
            // sensor covered: remember when it started
            currMill = System.currentTimeMillis();
        }
    }

    /**
     * Sends the command only while music is playing, so next, previous and pause do nothing when
     * the player is idle.
     */
    public void getDefaultMusicPlayerControl(String cmd) {
        if (audio.isMusicActive()) {
            Log.i("ACR", "Action " + cmd);
            Intent i = new Intent(SERVICECMD);
            i.putExtra(CMDNAME, cmd);
            getApplicationContext().sendBroadcast(i);

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
