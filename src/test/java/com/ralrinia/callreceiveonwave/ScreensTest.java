/*
 * Walks the app's screens through their buttons: the splash screen's store link and Start, the
 * settings toggles and rows, the back path to the get-more screen, and the help screen's sections.
 * Screens are reached as the app reaches them, through Screens. Each check reads the intent a
 * click started, or the preference, toast or service change it caused. Store links are checked as
 * market URIs opened with ACTION_VIEW.
 */
package com.ralrinia.callreceiveonwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The store search that the get-more buttons are expected to open.
     */
    static final String STORE_SEARCH = "market://search?q=pub:Sample Studio";

    /**
     * Idles the main looper after the click so any work the click posts runs before the caller
     * asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String nextUri(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    static Class<?> nextScreen(Activity activity) throws Exception {
        // Resolves the started intent's component to its class, so tests can compare it with
        // activity classes.
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOpensStoreSearchAndSettings() throws Exception {
        Activity splash = Screens.splash();
        click(splash, R.id.imgGetMore); // through the interstitial's close
        assertEquals(STORE_SEARCH, nextUri(splash));
        click(splash, R.id.imgGetMore); // the ad is used up: directly
        assertEquals(STORE_SEARCH, nextUri(splash));
        click(splash, R.id.btnStart);
        assertEquals(ProximitySensorActivity.class, nextScreen(splash));
        assertTrue(splash.isFinishing());

        // A fresh splash screen, whose get-more link was never clicked, must also open settings
        // and finish.
        Activity other = Screens.splash();
        click(other, R.id.btnStart);
        assertEquals(ProximitySensorActivity.class, nextScreen(other));
        assertTrue(other.isFinishing());
    }

    @Test
    public void settingsShowsSavedTogglesAndOpensEveryRow() throws Exception {
        // Saving Air Call off before settings opens lets the test see the toggle show the saved
        // state and then flip it on.
        Prefrences.setIsAirCallReceiveOn(RuntimeEnvironment.getApplication(), false);
        Activity settings = Screens.settings();
        ToggleButton call = settings.findViewById(R.id.tgCall);
        ToggleButton media = settings.findViewById(R.id.tgMedia);
        assertFalse(call.isChecked());
        assertTrue(media.isChecked());

        // Clears the services the screen started on opening, so the next started service is the
        // one the click starts.
        shadowOf(settings).clearStartedServices();
        click(settings, R.id.tgCall);
        assertTrue(Prefrences.getIsAirCallReceiveOn(settings));
        assertEquals("Air Call manage is activated.", ShadowToast.getTextOfLatestToast());
        assertEquals(ProximitySensorService.class.getName(),
                shadowOf(settings).getNextStartedService().getComponent().getClassName());
        // Media was on, so this click turns it off, saves false and stops the music service.
        click(settings, R.id.tgMedia);
        assertFalse(Prefrences.getIsAirMusicChangeOn(settings));
        assertEquals("Air media manage is deactivated.", ShadowToast.getTextOfLatestToast());
        assertEquals(ProximitySensorMusicService.class.getName(),
                shadowOf(settings).getNextStoppedService().getComponent().getClassName());

        click(settings, R.id.rippleGallery);
        assertEquals(GalleryActivity.class, nextScreen(settings));
        click(settings, R.id.rippleGetMore);
        assertEquals(STORE_SEARCH, nextUri(settings));
        click(settings, R.id.ivGet_More);
        assertEquals(STORE_SEARCH, nextUri(settings));
        click(settings, R.id.rippleRateUs);
        assertEquals("market://details?id=com.ralrinia.callreceiveonwave", nextUri(settings));
        click(settings, R.id.rippleHelp);
        assertEquals(HelpActivity.class, nextScreen(settings));

        // Back does more than close settings: it opens the get-more screen, which then offers the
        // store link and Start.
        settings.onBackPressed();
        Activity getMore = Screens.follow(settings);
        assertEquals(GetMoreActivity.class, getMore.getClass());
        assertTrue(settings.isFinishing());

        click(getMore, R.id.imgGetMore);
        assertEquals(STORE_SEARCH, nextUri(getMore));
        click(getMore, R.id.btnStart);
        assertEquals(ProximitySensorActivity.class, nextScreen(getMore));
        // A second Start click on the same screen must open settings again.
        click(getMore, R.id.btnStart);
        assertEquals(ProximitySensorActivity.class, nextScreen(getMore));
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so index 2 is the header's
     * right-hand arrow. The shadow reports which drawable resource that arrow came from.
     */
    static int arrow(TextView header) {
        Drawable right = header.getCompoundDrawables()[2];
        return shadowOf(right).getCreatedFromResId();
    }

    @Test
    public void helpOpensOneSectionAtATime() {
        Activity settings = Screens.settings();
        click(settings, R.id.rippleHelp);
        Activity help = Screens.follow(settings);
        View call = help.findViewById(R.id.llHelpCall);
        View media = help.findViewById(R.id.llHelpMedia);
        View gallery = help.findViewById(R.id.llHelpGallery);
        TextView callHeader = help.findViewById(R.id.tvCallExpander);
        TextView mediaHeader = help.findViewById(R.id.tvMediaExpander);

        // On opening, only the call section is expanded, its header shows the open arrow, and its
        // first help text carries style spans.
        assertEquals(View.VISIBLE, call.getVisibility());
        assertEquals(View.GONE, media.getVisibility());
        assertEquals(View.GONE, gallery.getVisibility());
        assertEquals(R.drawable.arrow_open, arrow(callHeader));
        Spanned text = (Spanned) ((TextView) help.findViewById(R.id.tvCallHelp1)).getText();
        assertTrue(text.getSpans(0, text.length(), StyleSpan.class).length > 0);

        // Opening one section collapses any other and flips that section's arrow; clicking an open
        // header collapses it.
        click(help, R.id.tvMediaExpander);
        assertEquals(View.GONE, call.getVisibility());
        assertEquals(View.VISIBLE, media.getVisibility());
        assertEquals(R.drawable.arrow_close, arrow(callHeader));
        assertEquals(R.drawable.arrow_open, arrow(mediaHeader));
        click(help, R.id.tvMediaExpander);
        assertEquals(View.GONE, media.getVisibility());
        assertEquals(R.drawable.arrow_close, arrow(mediaHeader));
        click(help, R.id.tvGalleryExpander);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // rpCallExpander toggles the call section too, and opening it closes the gallery section.
        click(help, R.id.rpCallExpander);
        assertEquals(View.VISIBLE, call.getVisibility());
        assertEquals(View.GONE, gallery.getVisibility());
        click(help, R.id.rpCallExpander);
        assertEquals(View.GONE, call.getVisibility());

        click(help, R.id.ivGet_More);
        // Help's get-more link builds its search from DEV_ACC_NAME.
        assertEquals("market://search?q=pub:" + Prefrences.DEV_ACC_NAME, nextUri(help));
    }
}
