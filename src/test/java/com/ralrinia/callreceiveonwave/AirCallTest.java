/*
 * Drives ProximitySensorService with simulated proximity readings and phone-state broadcasts, and
 * records answers and rejects through a shadowed TelecomManager instead of a real call. Each wave
 * reports a cover and then an uncover, with the service's cover start pushed back so the measured
 * cover lasts the given time. The service answers below 400 ms and rejects otherwise, but only
 * while the phone rings and Air Call is on. A second test checks which sensor service the boot
 * broadcast starts under each saved preference.
 */
package com.ralrinia.callreceiveonwave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AirCallTest.RecordingTelecom.class)
public class AirCallTest {

    /** The host's TelecomManager, counting the calls answered and rejected. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecom extends ShadowTelecomManager {
        /**
         * Static, so every shadow instance shares them; the test zeroes both before its first
         * wave.
         */
        static int answered;
        static int rejected;

        @Implementation
        protected void acceptRingingCall() {
            answered++;
        }

        @Implementation
        public boolean endCall() {
            rejected++;
            return true;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    ProximitySensorService service;

    /**
     * Broadcasts are delivered on the main looper, so idling it makes the receivers run before the
     * next step depends on the phone state.
     */
    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void phone(String state) {
        broadcast(new Intent(CallReceiver.PHONE_STATE_STRING).putExtra("state", state));
    }

    /**
     * sense(0) stamps currMill with the current time, and subtracting moves that stamp back. On
     * sense(5), timeDiff is coveredMillis plus the few milliseconds the test itself takes, so 100
     * answers and 600 rejects.
     */
    void wave(long coveredMillis) {
        Screens.sense(0);
        service.currMill -= coveredMillis;
        Screens.sense(5);
    }

    void assertCalls(int answered, int rejected) {
        assertEquals(answered, RecordingTelecom.answered);
        assertEquals(rejected, RecordingTelecom.rejected);
    }

    @Test
    public void quickWaveAnswersAndLongCoverRejectsOnlyWhileRinging() {
        RecordingTelecom.answered = RecordingTelecom.rejected = 0;
        Screens.addProximitySensor();
        Activity settings = Screens.settings();
        // Builds the service from the intent the settings screen issued. create and startCommand
        // run onCreate and onStartCommand, which register the listener on the sensor added above.
        service = Robolectric.buildService(ProximitySensorService.class, shadowOf(settings).getNextStartedService())
                .create().startCommand(0, 1).get();

        phone(TelephonyManager.EXTRA_STATE_RINGING);
        wave(100);
        assertCalls(1, 0);
        wave(600);
        assertCalls(1, 1);

        // Once the phone is idle, neither a quick wave nor a long cover may touch the call.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        wave(100);
        wave(600);
        assertCalls(1, 1);

        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // The phone rings again, but this click turns Air Call off, so both counts stay put.
        settings.findViewById(R.id.tgCall).performClick();
        wave(100);
        wave(600);
        assertCalls(1, 1);
    }

    Intent nextStartedService() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootStartsEachServiceUnderItsOwnPreference() {
        Prefrences.setIsAirCallReceiveOn(app, false);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ProximitySensorMusicService.class.getName(), nextStartedService().getComponent().getClassName());
        // null means the queue of started services is empty, so boot started only the music
        // service.
        assertEquals(null, nextStartedService());

        Prefrences.setIsAirCallReceiveOn(app, true);
        Prefrences.setIsAirMusicChangeOn(app, false);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ProximitySensorService.class.getName(), nextStartedService().getComponent().getClassName());
        assertEquals(null, nextStartedService());
    }
}
