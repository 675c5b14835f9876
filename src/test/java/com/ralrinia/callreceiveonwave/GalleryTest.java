/*
 * Fills the host's media store with two PNGs of different widths, opens the gallery from settings
 * and checks that proximity waves step through the images. Decoding runs on a background thread
 * that posts back to the main looper, so the checks poll in real time while idling the looper.
 * Each shown bitmap is identified by its width, halved by the gallery's downsampling.
 */
package com.ralrinia.callreceiveonwave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Adds to the host's media store a PNG image whose width tells it apart. */
    static void image(Uri volume, String name, int width) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        try (OutputStream out = resolver.openOutputStream(resolver.insert(volume, row))) {
            // The height stays 20 and only the width differs: 40 for a.png and 60 for b.png.
            ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", out);
        }
    }

    GalleryActivity gallery;

    /** Lets the gallery's threads run until it shows that item, loaded at half its width. */
    void assertShows(int position, int width) throws InterruptedException {
        // The loader thread runs in real time, so the loop sleeps to give it time and idles the
        // looper to apply its posted result. It gives up after ten seconds and leaves the assert
        // to report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!shows(position, width) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("item " + position + " is not shown", shows(position, width));
        assertEquals(View.GONE, gallery.progressBar.getVisibility());
        assertEquals(View.VISIBLE, gallery.mSwitcher.getVisibility());
    }

    boolean shows(int position, int width) {
        // The test expects sampling by 2, so a 40-pixel-wide image must show as a 20-pixel-wide
        // bitmap.
        return !GalleryActivity.isLoading && gallery.gallery.getSelectedItemPosition() == position
                && gallery.mSwitcher.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) gallery.mSwitcher.getDrawable()).getBitmap().getWidth() == width / 2;
    }

    void wave(long coveredMillis) {
        Screens.sense(0);
        gallery.currMill -= coveredMillis;
        Screens.sense(5);
    }

    @Test
    public void wavesStepThroughMediaStoreImages() throws Exception {
        Screens.addProximitySensor();
        image(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "a.png", 40);
        image(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.png", 60);
        Activity settings = Screens.settings();
        settings.findViewById(R.id.rippleGallery).performClick();
        gallery = (GalleryActivity) Screens.follow(settings);

        assertShows(0, 40);
        // The host's media store answers each volume's query with all of its rows.
        List<String> names = new ArrayList<>();
        for (HashMap<String, String> image : gallery.imagesPathList) {
            names.add(image.get("imageDisplayName"));
        }
        assertEquals(Arrays.asList("a.png", "b.png", "a.png", "b.png"), names);
        // Positions 0 to 3 hold images 40, 60, 40 and 60 pixels wide.
        assertEquals(4, gallery.gallery.getCount());

        // From position 0, a long cover steps back and wraps to the last item, 3. A quick wave
        // from there wraps forward to 0, the next goes to 1, and a long cover returns to 0.
        wave(600);
        assertShows(3, 60);
        wave(100);
        assertShows(0, 40);
        wave(100);
        assertShows(1, 60);
        wave(600);
        assertShows(0, 40);
    }
}
