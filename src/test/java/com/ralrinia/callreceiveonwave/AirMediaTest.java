/*
 * Checks the music commands that ProximitySensorMusicService broadcasts for covers of different
 * lengths, depending on whether music plays and on the Air Media toggle. Saving the preference off
 * first makes the settings click switch it on and start the service, which the test then builds
 * and starts itself.
 */
package com.ralrinia.callreceiveonwave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AirMediaTest {

    final Application app = RuntimeEnvironment.getApplication();
    ProximitySensorMusicService service;

    /** The music command that a cover of that length broadcasts, or null for none. */
    String command(long coveredMillis) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Counting the broadcasts before the wave lets an unchanged count mean that the cover sent
        // nothing.
        int before = sent.size();
        Screens.sense(0);
        service.currMill -= coveredMillis;
        Screens.sense(5);
        if (sent.size() == before) {
            return null;
        }
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.android.music.musicservicecommand", last.getAction());
        return last.getStringExtra("command");
    }

    @Test
    public void coversBroadcastMusicCommandsWhileAirMediaIsOn() {
        Prefrences.setIsAirMusicChangeOn(app, false);
        Screens.addProximitySensor();
        Activity settings = Screens.settings();
        // Drops the services the screen started on opening, so the next started service is the one
        // the click starts.
        shadowOf(settings).clearStartedServices();
        settings.findViewById(R.id.tgMedia).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<ProximitySensorMusicService> started = Robolectric.buildService(
                ProximitySensorMusicService.class, shadowOf(settings).getNextStartedService()).create().startCommand(0, 1);
        service = started.get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        shadowOf(audio).setIsMusicActive(true);
        assertEquals("next", command(100));
        assertEquals("previous", command(700));
        assertEquals("pause", command(1500));
        // With no music playing, a long cover toggles pause and a quick wave sends nothing.
        shadowOf(audio).setIsMusicActive(false);
        assertEquals("togglepause", command(1500));
        assertEquals(null, command(100));

        // With the toggle off, no cover sends a command, whether music plays or not.
        settings.findViewById(R.id.tgMedia).performClick();
        assertEquals(null, command(1500));
        shadowOf(audio).setIsMusicActive(true);
        assertEquals(null, command(100));

        settings.findViewById(R.id.tgMedia).performClick();
        // The toggle is on again, but once the service is destroyed a quick wave must send
        // nothing.
        started.destroy();
        assertEquals(null, command(100));
    }
}
