/*
 * Checks previews of the screen and of the app's own window share by decoding the PNG data URIs
 * the callbacks receive into bitmaps. showGreen fills a fresh Activity with a green view and
 * drains the main looper so there is something to capture. Each test instance builds its own
 * Owner, and results collects callback values in call order. Tests read results right after the
 * calls, expecting the callbacks to have run already.
 */
package com.mibevo.MibevoClient.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;
import android.widget.FrameLayout;

import com.mibevo.MibevoClient.Device.LocalMonitor.LocalMonitorState;
import com.mibevo.MibevoClient.Device.LocalWindowShare.LocalWindowShareState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest {
    /**
     * A new Owner per test instance, so monitors and shares come from a fresh connector.
     */
    private final Owner owner = new Owner();
    private final List<Object> results = new ArrayList<>();

    /** The PNG image a data: URI holds. */
    static Bitmap image(String dataUri) {
        // The prefix is checked before decoding, so a URI of another kind fails here rather than
        // in the decoder.
        assertTrue(dataUri.startsWith("data:image/png;base64,"));
        byte[] png = Base64.decode(dataUri.substring("data:image/png;base64,".length()), Base64.DEFAULT);
        // In every PNG file, bytes 1 to 3 spell PNG, right after the first signature byte.
        assertEquals("PNG", new String(png, 1, 3));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    static Activity showGreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setBackgroundColor(Color.GREEN);
        activity.setContentView(content);
        // Draining the main looper lets the content view be laid out before a capture is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void monitorPreviewIsAnImageOfTheScreen() {
        showGreen();
        LocalMonitor monitor = owner.monitors.get(0);
        // A zero width is refused and its callback never adds anything, so the bitmap ends up at
        // index 0.
        assertFalse(monitor.getPreviewFrameDataUriAsync(0, 100, (uri, state) -> results.add(uri)));
        assertTrue(monitor.getPreviewFrameDataUriAsync(160, 160, (uri, state) -> results.add(image(uri))));
        Bitmap image = (Bitmap) results.get(0);
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // The preview fits a box 160 high and keeps the display's ratio: a 480x800 display would
        // give round(160 * 480 / 800) = 96 by 160.
        assertEquals(List.of(Math.round(160f * width / height), 160), List.of(image.getWidth(), image.getHeight()));
        assertEquals(Color.GREEN, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        assertTrue(monitor.isPrimary());
    }

    @Test
    public void windowShareShowsTheAppWithItsNamesIconAndProcess() {
        LocalWindowShare share = owner.shares.get(0);
        // Before any activity is shown, the share reports NotVisible.
        assertTrue(share.getPreviewFrameDataUriAsync(100, 100, (uri, state) -> results.add(state)));
        Activity activity = showGreen();
        // The pixel at 40,50 lies inside the 100x100 preview and shows the green background.
        assertTrue(share.getPreviewFrameDataUriAsync(100, 100, (uri, state) -> results.add(image(uri).getPixel(40, 50))));
        // The icon only has to fit within 32 pixels of width.
        assertTrue(share.getApplicationIconFrameDataUriAsync(32, 32, icon -> results.add(image(icon).getWidth() <= 32)));
        assertEquals(List.of(LocalWindowShareState.MIBEVO_LOCALWINDOWSHARESTATE_NotVisible, Color.GREEN, true), results);

        String label = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        // The name is the application label, both through the getter and through the
        // applicationName field.
        assertEquals(label, share.getApplicationName());
        assertEquals(label, share.applicationName);
        assertTrue(share.isApplicationNameSet() && share.isNameSet());
        assertEquals(Process.myPid(), share.getProcessId());
        assertFalse(share.getProcessName().isEmpty());
        // Changing the activity title is picked up by getUpdatedName.
        activity.setTitle("Quarterly report");
        assertEquals("Quarterly report", share.getUpdatedName());
        assertTrue(share.setPreviewLabel("Slides"));
        assertEquals("Slides", share.getPreviewLabel());
        assertTrue(share.setBoundsConstraints(100, 33, 1280, 320, 720, 180));
        // Swapping the third and fourth values of the accepted call is refused, and so is a zero
        // scale factor.
        assertFalse(share.setBoundsConstraints(100, 33, 320, 1280, 720, 180));
        assertFalse(share.setScaleFactor(0));
    }
}
