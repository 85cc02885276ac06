/*
 * Tests that a connector built on a FrameLayout puts one LmiWindow into it, and that view calls
 * reach both the Android layout and the renderer record Renderers keeps for that window. setUp
 * starts an Activity with an empty frame as content, sets it as the application context and builds
 * the connector on the frame. One test follows the main window through placement, touch, label,
 * animation speed, background colour, hiding and dispose. The other assigns a second view to a
 * local camera and checks calls that are refused.
 */
package com.mibevo.MibevoClient.Connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mibevo.LmiUi.LmiWindow;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;
import com.mibevo.stubs.Renderers;
import com.mibevo.stubs.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private Activity activity;
    private FrameLayout frame;
    private MibevoConnector connector;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        EndpointPkg.setApplicationUIContext(activity);
        EndpointPkg.initialize();
        connector = new MibevoConnector(frame, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
    }

    @Test
    public void theConnectorsWindowFollowsTheViewCalls() {
        // Building the connector alone adds exactly one visible child, the window.
        assertEquals(1, frame.getChildCount());
        LmiWindow window = (LmiWindow) frame.getChildAt(0);
        Renderers.Window record = Renderers.of(window);
        assertEquals(View.VISIBLE, window.getVisibility());

        assertTrue(connector.ShowViewAt(frame, 10, 20, 200, 150));
        // Idling the main looper runs queued main-thread work before the layout params are read.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) window.getLayoutParams();
        // Width, height, left margin and top margin come back as 200, 150, 10 and 20, both in the
        // layout and in the renderer record.
        assertEquals(List.of(200, 150, 10, 20), List.of(params.width, params.height, params.leftMargin, params.topMargin));
        assertEquals(List.of(200, 150, 10, 20), List.of(record.width, record.height, record.left, record.top));

        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0));
        // The record stores each touch as four ints; a down at 30,40 gives 0, 0, 30, 40.
        assertEquals(List.of(0, 0, 30, 40), asList(record.touches.get(0)));

        assertTrue(connector.ShowViewLabel(frame, true));
        assertTrue(connector.SetViewAnimationSpeed(frame, 40));
        // The byte 200 is -56 when signed, yet the record holds Color.rgb(200, 10, 0), so each
        // component is read as unsigned.
        assertTrue(connector.SetViewBackgroundColor(frame, (byte) 200, (byte) 10, (byte) 0));
        assertEquals(List.of(true, 40, Color.rgb(200, 10, 0)), List.of(record.label, record.animationSpeed, record.backgroundColor));
        assertTrue(connector.HideView(frame));
        assertEquals(View.GONE, window.getVisibility());

        // Dispose removes the window and detaches its record. A later touch is not recorded, and
        // Renderers.of gives null.
        connector.dispose();
        assertEquals(0, frame.getChildCount());
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, record.touches.size());
        assertNull(Renderers.of(window));
    }

    @Test
    public void aViewAssignedToALocalCameraGetsAWindowOfItsOwn() {
        // The camera must exist before the listener registers, because registering reports
        // existing devices.
        LocalDevicesTest.addCamera(RuntimeEnvironment.getApplication(), "0", CameraCharacteristics.LENS_FACING_BACK);
        List<LocalCamera> cameras = new ArrayList<>();
        connector.RegisterLocalCameraEventListener(new MibevoConnector.IRegisterLocalCameraEventListener() {
            public void OnLocalCameraAdded(LocalCamera camera) { cameras.add(camera); }
            public void OnLocalCameraRemoved(LocalCamera camera) { }
            public void OnLocalCameraSelected(LocalCamera camera) { }
            public void OnLocalCameraStateUpdated(LocalCamera camera, com.mibevo.MibevoClient.Device.Device.DeviceState state) { }
        });
        FrameLayout other = new FrameLayout(activity);
        // The assigned view gets its own window. The window's record source is the StandIn object
        // for the camera's pointer.
        assertTrue(connector.AssignViewToLocalCamera(other, cameras.get(0), true, false));
        Renderers.Window record = Renderers.of((LmiWindow) other.getChildAt(0));
        assertSame(StandIn.get(cameras.get(0).GetObjectPtr()), record.source);
        assertTrue(connector.ShowViewAt(other, 0, 0, 100, 100));

        // Refused cases: a non-view object, a RemoteCamera the connector does not know, a null
        // share, a frame with no window, and a null view. None of them adds a child to other.
        assertFalse(connector.AssignViewToLocalCamera(new Object(), cameras.get(0), true, false));
        assertFalse(connector.AssignViewToRemoteCamera(other, new RemoteCamera(0), true, false));
        assertFalse(connector.AssignViewToRemoteWindowShare(other, null, true, false));
        assertFalse(connector.ShowViewAt(new FrameLayout(activity), 0, 0, 10, 10));
        assertFalse(connector.HideView(null));
        assertEquals(1, other.getChildCount());
    }

    /**
     * Boxes an int array so it can be compared with List.of.
     */
    private static List<Integer> asList(int[] values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values)
            list.add(value);
        return list;
    }
}
