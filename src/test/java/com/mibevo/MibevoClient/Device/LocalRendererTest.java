/*
 * Exercises a local renderer's layout, pip, stream, pause and display settings, and placing a
 * local camera in it. The renderer helper builds a live Activity and an endpoint, registers a
 * listener that collects each added renderer, and creates the renderer over a new FrameLayout so
 * the listener can hand it back. Settings are checked either through the renderer's own getters or
 * through the RendererLayout that ShadowLocalRenderer.layout returns.
 */
package com.mibevo.MibevoClient.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;
import android.widget.FrameLayout;

import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererBorderStyle;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererPipPosition;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererViewStyle;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;
import com.mibevo.stubs.RendererLayout;
import com.mibevo.stubs.ShadowLocalRenderer;
import com.mibevo.stubs.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalRendererTest {
    /**
     * Filled by the endpoint's added-renderer callback; each test calls renderer() once, so the
     * first entry is the one it created.
     */
    private final List<LocalRenderer> renderers = new ArrayList<>();
    /**
     * One string per pip event, formatted as x,y widthxheight.
     */
    private final List<String> pips = new ArrayList<>();

    private LocalRenderer renderer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MibevoEndpoint endpoint = new MibevoEndpoint(null, LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "", "", "");
        endpoint.RegisterLocalRendererEventListener(new MibevoEndpoint.IRegisterLocalRendererEventListener() {
            public void OnLocalRendererAdded(LocalRenderer renderer) { renderers.add(renderer); }
            public void OnLocalRendererRemoved(LocalRenderer renderer) { }
            public void OnLocalRendererSelected(LocalRenderer renderer) { }
            public void OnLocalRendererStateUpdated(LocalRenderer renderer, Device.DeviceState state) { }
        });
        // The test reads renderers.get(0) right after this call, expecting OnLocalRendererAdded to
        // have run before it returns.
        assertTrue(endpoint.CreateRendererFromViewId(new FrameLayout(activity), 0, 0, 0, 0));
        return renderers.get(0);
    }

    @Test
    public void layoutCallsChangeWhatTheRendererReadsBack() {
        LocalRenderer renderer = renderer();
        assertTrue(renderer.registerPipEventListener((x, y, width, height, expanded) -> pips.add(x + "," + y + " " + width + "x" + height)));
        // The renderer spans 400x800 starting at y 100; a zero-size position is refused.
        assertTrue(renderer.setPosition(0, 100, 400, 800));
        assertFalse(renderer.setPosition(0, 0, 0, 0));
        assertTrue(renderer.setPipPosition(LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_MIN,
                LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_CENTER, true));
        assertTrue(renderer.unregisterPipEventListener());
        renderer.setPipPosition(LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_MAX,
                LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_MAX, false);
        // Both recorded pips are 100x200, a quarter of the renderer's 400 width and 800 height.
        assertEquals(List.of("300,700 100x200", "0,400 100x200"), pips);

        assertTrue(renderer.setMaxStreams(3));
        // A negative stream count is refused and leaves 3 in place for the layout check.
        assertFalse(renderer.setMaxStreams(-1));
        renderer.setBorderStyle(LocalRendererBorderStyle.MIBEVO_LOCALRENDERERBORDERSTYLE_Highlight);
        assertTrue(renderer.showLabel(false));
        // The shadow keeps the values set above, so the border style can be checked even though
        // setBorderStyle's result is never asserted.
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        assertEquals(List.of(3, LocalRendererBorderStyle.MIBEVO_LOCALRENDERERBORDERSTYLE_Highlight, false),
                List.of(layout.maxStreams, layout.borderStyle, layout.label));
        renderer.pause();
        assertTrue(renderer.isPaused());
        renderer.resume();
        assertFalse(renderer.isPaused());
        assertTrue(renderer.setViewingDistance(6));
        assertFalse(renderer.setViewingDistance(-1));
        // A delta of 0 makes the floating-point comparison exact.
        assertEquals(6, renderer.getViewingDistance(), 0);
        assertTrue(renderer.enableShowAudioTiles(true) && renderer.enableVerticalVideoCentering(true)
                && renderer.enableFECCIconCustomLayout(true));
        assertTrue(renderer.isShowAudioTilesEnabled() && renderer.isVerticalVideoCenteringEnabled()
                && renderer.isFECCIconCustomLayoutEnabled());
    }

    @Test
    public void aCameraIsPlacedInTheRenderer() {
        Owner.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, new Size(640, 480));
        Owner owner = new Owner();
        LocalRenderer renderer = renderer();
        LocalCamera camera = owner.cameras.get(0);
        // Positioning fails until the camera has been added to this renderer.
        assertFalse(camera.setPositionInLocalRenderer(renderer, 0, 0, 160, 120, 0));
        long stream = camera.addToLocalRenderer(renderer);
        // A first add returns a nonzero stream handle; adding the same camera again returns 0.
        assertNotEquals(0, stream);
        assertEquals(0, camera.addToLocalRenderer(renderer));
        assertTrue(camera.setPositionInLocalRenderer(renderer, 10, 20, 160, 120, 0));
        // The shadow maps each source to its stream handle followed by x, y, width and height; the
        // last argument of setPositionInLocalRenderer is not part of this entry.
        assertArrayEquals(new long[] {stream, 10, 20, 160, 120}, ShadowLocalRenderer.layout(renderer).sources.get(StandIn.get(camera.GetObjectPtr())));
        assertTrue(camera.removeFromLocalRenderer(renderer));
        // Removal works once; a second removal is refused.
        assertFalse(camera.removeFromLocalRenderer(renderer));
    }

    @Test
    public void otherSettingsAreKeptAndTheHighDpiViewingDistanceReadsBack() {
        LocalRenderer renderer = renderer();
        renderer.enableSelfViewCustomLayout(true);
        // Every setter in the && chain must succeed, and a false stops the chain at that call.
        assertTrue(renderer.setAnimationSpeed(50) && renderer.setBackgroundColor((byte) 200, (byte) 0, (byte) 0)
                && renderer.setTilesBackgroundColor((byte) 0, (byte) 0, (byte) 255) && renderer.setCropped(true)
                && renderer.setMaxCropping(20) && renderer.setNumPreferred(2) && renderer.setMaxStreamsMultiScreen(4, 0)
                && renderer.setPriorityMultiScreen(1, 0) && renderer.setAllowContentMultiScreen(true, 0)
                && renderer.setAllowPreviewMultiScreen(false, 0) && renderer.setRemoteWindowSharePinMode(true)
                && renderer.showAudioMeters(true) && renderer.showDebugStats(true) && renderer.setParametersForHighDPIDevice(192, 4, true));
        // The second argument to setParametersForHighDPIDevice is what the viewing distance now
        // reads.
        assertEquals(4, renderer.getViewingDistance(), 0);
        // Each call is expected to be refused, for example a maximum cropping of 100 after 20 was
        // accepted, or a second argument of 1 where 0 was accepted; the || stops at the first
        // true.
        assertFalse(renderer.setMaxCropping(100) || renderer.setAnimationSpeed(-1) || renderer.setNumPreferred(0)
                || renderer.setMaxStreamsMultiScreen(4, 1) || renderer.setPriorityMultiScreen(-1, 0)
                || renderer.setParametersForHighDPIDevice(0, 4, true));
        assertTrue(renderer.disable());
    }
}
