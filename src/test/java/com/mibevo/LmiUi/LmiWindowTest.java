/*
 * Checks how the window that a connector places in a host layout converts pixels into
 * density-independent units before reporting them. Each test drives the window through layout,
 * touch events or surface texture callbacks, then compares what the record obtained in setUp holds
 * with the expected dp values. At the hdpi density of 1.5 every dp figure is the pixel figure
 * divided by 1.5, and rounded where it does not divide evenly. Once stopCallbacks has run, only
 * size changes of a texture supplied through setVirtualSurfaceTexture are still reported.
 */
package com.mibevo.LmiUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.stubs.Renderers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The hdpi qualifier fixes the density at 1.5. Every pixel-to-dp figure asserted below depends on
 * it, except in the test that overrides the qualifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class LmiWindowTest {
    private FrameLayout frame;
    private MibevoConnector connector;
    private LmiWindow window;
    private Renderers.Window record;

    @Before
    public void setUp() {
        // Building the connector on the frame adds its window as the frame's first child. The cast
        // on the next lines relies on that child being an LmiWindow.
        frame = new FrameLayout(RuntimeEnvironment.getApplication());
        connector = new MibevoConnector(frame, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
        window = (LmiWindow) frame.getChildAt(0);
        // The record collects what the window reports: the touches list, the layout size and
        // position, and the surface state and size. Every assertion below reads these fields.
        record = Renderers.of(window);
    }

    /**
     * Lays out the frame at exactly 1000 by 1000 pixels from the origin. This gives the window a
     * real pixel size, so that it has layout to report.
     */
    private void layOut() {
        frame.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 1000, 1000);
    }

    /**
     * The arguments are read as x,y pairs, and pointer i gets id i. A trailing odd value is
     * dropped by the integer division. For example, (15, 30, 60, 90) gives two pointers, id 0 at
     * (15,30) and id 1 at (60,90).
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta state, button state, device, edge flags, source and flags are all zero, and
        // the precisions are 1. Only the action, the pointer ids and the coordinates vary between
        // events.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Flattens each recorded touch into "a:b@x,y" from its four ints. Judging by the expected
     * lists, these are the pointer id, a stage (0 down, 1 move, 2 up or cancel) and the dp
     * coordinates.
     */
    private List<String> touches() {
        List<String> list = new ArrayList<>();
        for (int[] touch : record.touches)
            list.add(touch[0] + ":" + touch[1] + "@" + touch[2] + "," + touch[3]);
        return list;
    }

    @Test
    public void layoutIsReportedInDpRounded() {
        // A width of 67 dp is 100.5 pixels at density 1.5, and the window is laid out 101 pixels
        // wide. It still reports the requested 67, 40, 10 and 20 in dp.
        assertTrue(connector.ShowViewAt(frame, 10, 20, 67, 40));
        layOut();
        assertEquals(101, window.getWidth());
        assertEquals(List.of(67, 40, 10, 20), List.of(record.width, record.height, record.left, record.top));
    }

    @Test
    @Config(qualifiers = "100dpi")
    public void densityIsFlooredAtThreeQuarters() {
        // At 100 dpi the density would be 100/160 = 0.625, but the window reports 0.75.
        assertEquals(0.75f, window.getPixelDensity(), 0f);
        window.setPositionOnUiThread(400, 200, 0, 0);
        layOut();
        // 400 dp times 0.75 gives 300 pixels of width. The record still holds the 400 dp that was
        // requested.
        assertEquals(300, window.getWidth());
        assertEquals(400, record.width);
    }

    @Test
    public void touchesMapEachPointerAndACancelStopsThemAll() {
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 15, 30));
        // The shifted index marks pointer index 1 as the one going down. Only that pointer is
        // reported at this step, so pointer 0 is not repeated.
        window.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 15, 30, 60, 90));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 45, 75, 105));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP, 30, 45, 75, 105));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 75, 105));
        // Pixels divide by 1.5: (15,30) becomes 10,20, (60,90) becomes 40,60, (30,45) becomes
        // 20,30 and (75,105) becomes 50,70. POINTER_UP without a shifted index lifts index 0. The
        // final single-pointer UP is then reported as id 0 at 50,70.
        assertEquals(List.of("0:0@10,20", "1:0@40,60", "0:1@20,30", "1:1@50,70", "0:2@20,30", "0:2@50,70"), touches());

        record.touches.clear();
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 15, 30));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 15, 30, 60, 90));
        window.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 15, 30, 60, 90));
        // A cancel ends every pointer at once, each at its own last position with stage 2. Neither
        // pointer is left active.
        assertEquals(List.of("0:0@10,20", "1:0@40,60", "0:2@10,20", "1:2@40,60"), touches());
    }

    @Test
    public void aVirtualSurfaceTextureIsAvailableThenSizedAndNullDestroysIt() {
        // A virtual texture of 300 by 150 pixels reports as available at 200 by 100 dp. Passing a
        // null texture reports the surface as gone.
        window.setVirtualSurfaceTexture(300, 150);
        assertEquals(List.of(true, 200, 100), List.of(record.surface, record.surfaceWidth, record.surfaceHeight));
        window.setVirtualSurfaceTexture(null, 0, 0);
        assertFalse(record.surface);

        SurfaceTexture texture = new SurfaceTexture(1);
        // The real listener path behaves the same way. Available at 600 by 300 and then resized to
        // 450 by 300 ends with the surface present at 300 by 200 dp.
        window.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 600, 300);
        window.getSurfaceTextureListener().onSurfaceTextureSizeChanged(texture, 450, 300);
        assertEquals(List.of(true, 300, 200), List.of(record.surface, record.surfaceWidth, record.surfaceHeight));
    }

    @Test
    public void afterStopCallbacksOnlyAVirtualTextureStillReports() {
        // After stopCallbacks, the touch, the layout and the texture becoming available all leave
        // the record untouched. That is why the width is still 0 and no surface is present.
        window.stopCallbacks();
        window.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 15, 30));
        layOut();
        SurfaceTexture texture = new SurfaceTexture(1);
        window.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 600, 300);
        assertEquals(List.of(), touches());
        assertEquals(List.of(false, 0), List.of(record.surface, record.width));

        // A texture supplied through setVirtualSurfaceTexture still reports its size changes.
        // Resizing to 900 by 300 gives 600 by 200 dp, and the surface flag is true again.
        window.setVirtualSurfaceTexture(texture, 600, 300);
        window.getSurfaceTextureListener().onSurfaceTextureSizeChanged(texture, 900, 300);
        assertEquals(List.of(true, 600, 200), List.of(record.surface, record.surfaceWidth, record.surfaceHeight));
    }
}
