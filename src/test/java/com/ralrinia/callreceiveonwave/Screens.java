package com.ralrinia.callreceiveonwave;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** Starts screens the way the app does: from the launcher, then from each started intent. */
final class Screens {

    /** The intent of the manifest's launcher entry. */
    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher entry; start would then fail.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    static Activity launch() {
        return start(launchIntent());
    }

    /** The screen that {@code from} started last, set up as the system would. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return start(next);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            // A class missing from the classpath fails the test as an AssertionError.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create through resume; the idle then runs what the screen posted.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The splash screen, reached from the launcher once its 5 s have passed. */
    static Activity splash() {
        Activity loading = launch();
        // The launcher's countdown, as AppStartTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return follow(loading);
    }

    /** The settings screen, reached from the splash screen's Start. */
    static Activity settings() {
        Activity splash = splash();
        splash.findViewById(R.id.btnStart).performClick();
        Activity settings = follow(splash);
        // So later lookups see only screens the test itself opens.
        shadowOf(settings).clearNextStartedActivities();
        return settings;
    }

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Gives the host a proximity sensor; call before the app asks for it. */
    static void addProximitySensor() {
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
    }

    /** A proximity reading to every listener: 0 is covered, 5 is uncovered. */
    static void sense(float distance) {
        Sensor proximity = sensors().getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Callers change currMill between the covered and the uncovered reading, so each reading
        // must reach the listeners before this returns.
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {distance}).build());
    }
}
