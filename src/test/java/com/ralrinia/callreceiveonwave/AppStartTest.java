/*
 * Checks the launcher screen's countdown: nothing starts before 5 s, then the splash screen opens
 * and the launcher finishes. A second test checks that leaving early opens nothing.
 */
package com.ralrinia.callreceiveonwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherWaitsFiveSecondsThenOpensSplash() {
        Activity loading = Screens.launch();
        assertEquals(LoadingAppActivity.class, loading.getClass());

        // 4900 ms is just short of the 5 s delay, so no screen may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(loading).getNextStartedActivity());

        // 200 ms more makes 5100 ms, which is past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity splash = Screens.follow(loading);
        assertEquals(SplashScreenActivity.class, splash.getClass());
        assertTrue(loading.isFinishing());
        System.out.println("Started " + loading.getLocalClassName() + ", now showing "
                + splash.getLocalClassName());
    }

    @Test
    public void leavingBeforeTheCountdownEndsOpensNothing() {
        ActivityController<LoadingAppActivity> loading =
                Robolectric.buildActivity(LoadingAppActivity.class, Screens.launchIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Leaves after 2 s, three seconds before the countdown ends, and then runs the screen
        // through to destroy.
        loading.get().onBackPressed();
        loading.pause().stop().destroy();

        // Five more seconds would cover the rest of the delay if it were still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(loading.get()).getNextStartedActivity());
    }
}
