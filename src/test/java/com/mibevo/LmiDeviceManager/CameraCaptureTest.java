/*
 * Robolectric tests of camera capture through the Camera2 capturer. Fake cameras are registered on
 * the shadow CameraManager with chosen facing, frame-rate ranges and YUV sizes. Two shadows record
 * what the capturer asks of the camera session and which image readers it closes. Their static
 * fields outlive each test, so setUp clears them. Frames are produced by posting canvases to the
 * repeating request's target surface and then idling the looper of the handler thread that
 * LmiVideoCapturerManagerCamera2 shares, where the capturer's callbacks run. The tests drive
 * capture through the connector, through a room, or through an LmiVideoCapturerCamera2 built
 * directly.
 */
package com.mibevo.LmiDeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererViewStyle;
import com.mibevo.MibevoClient.Device.VideoCapability;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.stubs.Devices;
import com.mibevo.stubs.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraCaptureTest.RecordingSession.class, CameraCaptureTest.RecordingReader.class})
public class CameraCaptureTest {
    /** The camera hardware's side of a session: keeps the repeating request and the capture it was given. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class RecordingSession extends ShadowCameraCaptureSessionImpl {
        /**
         * Static so that test methods can read what the capturer asked for; setRepeatingRequest
         * sets repeating, stopRepeating nulls it, and capture sets captured.
         */
        public static CaptureRequest repeating, captured;
        /**
         * Id of the camera device whose session last received a repeating request; the room test
         * uses it to tell which camera was started.
         */
        public static String camera;
        @RealObject
        private CameraCaptureSessionImpl session;

        /**
         * Records the request instead of streaming, so frames only arrive when a test posts to the
         * request's target surface.
         */
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            repeating = request;
            camera = session.getDevice().getId();
            // Stands for the sequence id that the API returns.
            return 1;
        }

        @Implementation
        protected void stopRepeating() {
            repeating = null;
        }

        /**
         * Keeps the still-picture request so a test can read fields such as JPEG_ORIENTATION.
         */
        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            captured = request;
            return 1;
        }
    }

    /** Keeps the size of each image reader closed. */
    @Implements(ImageReader.class)
    public static class RecordingReader extends ShadowImageReader {
        public static final List<String> closed = new ArrayList<>();
        @RealObject
        private ImageReader reader;

        @Implementation
        protected void close() {
            // Stored as width x height text, for example "640x480", so a test can compare the
            // closing order with a list of strings.
            closed.add(reader.getWidth() + "x" + reader.getHeight());
            super.close();
        }
    }

    // The same application object whose camera manager receives the fake cameras and whose
    // permissions the tests grant or deny.
    private final Application app = RuntimeEnvironment.getApplication();
    // Listener calls in arrival order, as text such as "added Back" or "Back
    // MIBEVO_DEVICESTATE_Started".
    private final List<String> events = new ArrayList<>();
    // Cameras in the order OnLocalCameraAdded reported them, which follows the order of addCamera
    // calls.
    private final List<LocalCamera> cameras = new ArrayList<>();
    private MibevoConnector connector;

    // Allows 15 to 30 and fixed 30 frames per second; the capture tests expect a requested range
    // of 15 to 30 and frame intervals for 30 and 15 frames per second.
    @SuppressWarnings("unchecked")
    private static final Range<Integer>[] AE_RANGES = new Range[] {new Range<>(15, 30), new Range<>(30, 30)};

    @Before
    public void setUp() {
        // Clears the static records left over from an earlier test; captured is not cleared.
        RecordingSession.repeating = null;
        RecordingSession.camera = null;
        RecordingReader.closed.clear();
        // Camera permission is granted by default; startFailsWithoutCameraPermission denies it for
        // its first half.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        EndpointPkg.setApplicationUIContext(app);
        EndpointPkg.initialize();
        // The connector has no view, because these tests only look at camera events and capture
        // requests.
        connector = new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
    }

    @SuppressWarnings("unchecked")
    private void addCamera(String id, int facing, Range<Integer>[] aeRanges, Size... sizes) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        // Every fake camera reports a sensor rotated 90 degrees unless a test changes it, as
        // aPictureTakenUpright does.
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, aeRanges);
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        // Each size is offered only in YUV_420_888, yet the capabilities test expects the format
        // name I420.
        for (Size size : sizes)
            map.addOutputSize(ImageFormat.YUV_420_888, size);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        // The camera becomes visible to the capturer only once it is registered on the shadow
        // manager.
        shadowOf((CameraManager) app.getSystemService(CameraManager.class)).addCamera(id, characteristics);
    }

    private void register() {
        // Registering reports cameras that already exist, so the "added" events follow at once.
        connector.RegisterLocalCameraEventListener(new MibevoConnector.IRegisterLocalCameraEventListener() {
            public void OnLocalCameraAdded(LocalCamera camera) { cameras.add(camera); events.add("added " + camera.getName()); }
            public void OnLocalCameraRemoved(LocalCamera camera) { events.add("removed " + camera.getName()); }
            // A deselection reports a null camera, recorded as "selected null".
            public void OnLocalCameraSelected(LocalCamera camera) { events.add("selected " + (camera == null ? null : camera.getName())); }
            public void OnLocalCameraStateUpdated(LocalCamera camera, Device.DeviceState state) { events.add(camera.getName() + " " + state); }
        });
    }

    @Test
    public void listsTheCamerasTheCapturerAcceptsAndSelectsOne() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, AE_RANGES, new Size(640, 480));
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, AE_RANGES, new Size(640, 480));
        @SuppressWarnings("unchecked")
        Range<Integer>[] absurd = new Range[] {new Range<>(15000, 30000)};
        // Camera "2" reports frame rates in the thousands; the expected events have no third
        // "added" entry, so it is not listed.
        addCamera("2", CameraCharacteristics.LENS_FACING_BACK, absurd, new Size(640, 480));
        register();
        // The second reported camera is id "1", which shows that cameras are listed in the order
        // they were added.
        assertEquals("1", cameras.get(1).getId());
        assertTrue(connector.SelectLocalCamera(cameras.get(1)));
        // Selecting a camera reports the selection and then the Started state; the names Back and
        // Front come from LENS_FACING.
        assertEquals(List.of("added Back", "added Front", "selected Front", "Front MIBEVO_DEVICESTATE_Started"), events);
    }

    @Test
    public void selectingStartsCaptureAtTheChosenSizeAndRateAndFramesAreReleased() {
        // Three sizes are offered; the frames checked below arrive at 1280x720, the middle one.
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, AE_RANGES,
                new Size(1920, 1080), new Size(1280, 720), new Size(640, 480));
        register();
        assertTrue(connector.SelectDefaultCamera());
        CaptureRequest request = RecordingSession.repeating;
        assertNotNull(request);
        // The repeating request asks for the wider of the two AE_RANGES, 15 to 30 frames per
        // second.
        assertEquals(new Range<>(15, 30), request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));
        // The first target of the repeating request; each canvas posted to it arrives at the
        // capturer as an image.
        Surface surface = request.getTargets().iterator().next();
        for (int i = 0; i < 12; i++) {
            surface.unlockCanvasAndPost(surface.lockCanvas(new Rect()));
            // Runs the image-available callback queued on the capturer's handler thread, so each
            // frame is delivered before the next one is posted.
            shadowOf(LmiVideoCapturerManagerCamera2.getHandler().getLooper()).idle();
        }
        // StandIn.get looks up, by the camera's native object pointer, the Devices.Camera record
        // that counts the frames received and their size and interval.
        Devices.Camera camera = StandIn.get(cameras.get(0).GetObjectPtr());
        assertEquals(12, camera.frames);
        assertEquals(1280, camera.frameWidth);
        assertEquals(720, camera.frameHeight);
        // 33333333 ns is 10^9 / 30 rounded down, the interval at the upper bound of the 15 to 30
        // range.
        assertEquals(33333333, camera.frameInterval);

        // Selecting null stops the running camera: the session's stopRepeating clears the recorded
        // request, and Stopped is reported before "selected null".
        assertTrue(connector.SelectLocalCamera(null));
        assertNull(RecordingSession.repeating);
        assertEquals(List.of("added Back", "selected Back", "Back MIBEVO_DEVICESTATE_Started",
                "Back MIBEVO_DEVICESTATE_Stopped", "selected null"), events);

        // A camera that was stopped can be selected again and starts a new repeating request.
        assertTrue(connector.SelectDefaultCamera());
        assertNotNull(RecordingSession.repeating);
    }

    @Test
    public void aCameraAddedToAnEnteredRoomCapturesUntilItIsRemoved() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, AE_RANGES, new Size(640, 480));
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, AE_RANGES, new Size(640, 480));
        register();
        // The user, its login and the room exist only so that a camera can be added to a room
        // after the room is entered.
        User ann = new User(new MibevoEndpoint(null, LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "", "", ""));
        ann.login("ann", "ann-secret", "tenant.example", 443, "", null);
        List<Room> rooms = new ArrayList<>();
        // The room is read at once below, which relies on this callback having run before
        // createRoomFromId returned.
        ann.createRoomFromId("lobby", "", (room, result, customParam) -> rooms.add(room));
        rooms.get(0).enter("", null);
        // Adds the front camera; the session's device id then shows that camera "1" is the one
        // capturing.
        rooms.get(0).addLocalCamera(cameras.get(1), true);
        assertEquals("1", RecordingSession.camera);
        rooms.get(0).removeLocalCamera(cameras.get(1));
        // Removing the camera from the room stops its repeating request.
        assertNull(RecordingSession.repeating);
    }

    @Test
    public void aDisconnectedOrFailedCameraIsReportedAndNotStoppedAgain() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, AE_RANGES, new Size(640, 480));
        register();
        assertTrue(connector.SelectDefaultCamera());
        // Disconnects the cameras; the capturer learns of it through a camera callback queued on
        // its handler thread.
        shadowOf((CameraManager) app.getSystemService(CameraManager.class)).triggerDisconnect();
        shadowOf(LmiVideoCapturerManagerCamera2.getHandler().getLooper()).idle();
        // The disconnect is reported as Stopped, with no new selection event.
        assertEquals(List.of("added Back", "selected Back", "Back MIBEVO_DEVICESTATE_Started", "Back MIBEVO_DEVICESTATE_Stopped"), events);
        assertTrue(connector.SelectLocalCamera(null));
        // Deselecting after the disconnect does not call stopRepeating again, so the last recorded
        // request remains.
        assertNotNull(RecordingSession.repeating);

        assertTrue(connector.SelectDefaultCamera());
        Devices.Camera camera = StandIn.get(cameras.get(0).GetObjectPtr());
        // notifyError is reached here directly on the running capturer, and the connector reports
        // it as the Error state.
        camera.capturer().notifyError("ERROR_CAMERA_DEVICE");
        assertEquals("Back MIBEVO_DEVICESTATE_Error", events.get(events.size() - 1));
    }

    @Test
    public void startFailsWithoutCameraPermissionOrWithAnUnknownFormat() throws Exception {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, AE_RANGES, new Size(640, 480));
        // Without camera permission the capturer cannot open the camera, so no request is recorded
        // and the camera is reported in the Error state.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        register();
        // The return value is not checked, because only the reported state and the missing request
        // matter here.
        connector.SelectDefaultCamera();
        assertNull(RecordingSession.repeating);
        assertEquals("Back MIBEVO_DEVICESTATE_Error", events.get(events.size() - 1));

        // Once permission is granted, deselecting and selecting again starts capture normally.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(connector.SelectLocalCamera(null));
        assertTrue(connector.SelectDefaultCamera());
        assertNotNull(RecordingSession.repeating);
        // Built on its own with id "0" and a native handle of 0, outside the connector.
        LmiVideoCapturerCamera2 capturer = new LmiVideoCapturerCamera2(app, "0", 0);
        // An unknown format name makes start fail, while I420 on the next line succeeds with the
        // same sizes.
        assertFalse(capturer.startInternal("XXXX", 640, 480, 33333333, true, 640, 480, 1));
        assertTrue(capturer.startInternal("I420", 640, 480, 33333333, true, 640, 480, 1));
        assertNotNull(RecordingSession.repeating);
        capturer.stopInternal(true);
    }

    @Test
    public void aFrameStillHeldKeepsItsReaderOpenThroughAStop() throws Exception {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, AE_RANGES, new Size(640, 480));
        List<LmiVideoFrame> held = new ArrayList<>();
        // Keeps each frame instead of handing it to the native side, so the frame stays unreleased
        // until the test releases it.
        LmiVideoCapturerCamera2 capturer = new LmiVideoCapturerCamera2(app, "0", 0) {
            @Override
            protected void frameReceived(LmiVideoFrame frame) {
                held.add(frame);
            }
        };
        // Video at 640x480 and pictures at 320x240 use two readers, which the closing order below
        // tells apart.
        assertTrue(capturer.startInternal("I420", 640, 480, 33333333, true, 320, 240, 1));
        Surface surface = RecordingSession.repeating.getTargets().iterator().next();
        surface.unlockCanvasAndPost(surface.lockCanvas(new Rect()));
        // Delivers the posted frame, which the override then holds.
        shadowOf(LmiVideoCapturerManagerCamera2.getHandler().getLooper()).idle();
        capturer.stopInternal(true);
        // Stopping closes only the picture reader; the video reader stays open because a frame
        // from it is still held.
        assertEquals(List.of("320x240"), RecordingReader.closed);
        capturer.releaseFrame(held.get(0));
        // Releasing the last held frame closes the video reader as well.
        assertEquals(List.of("320x240", "640x480"), RecordingReader.closed);
    }

    @Test
    public void aPictureTakenUprightAsksForJpegOrientationZero() throws Exception {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, AE_RANGES, new Size(640, 480));
        CameraManager manager = app.getSystemService(CameraManager.class);
        ShadowCameraCharacteristics characteristics = shadowOf(manager.getCameraCharacteristics("0"));
        // Changes the registered camera so that its sensor is upright and it has no flash.
        characteristics.set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        characteristics.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        LmiVideoCapturerCamera2 capturer = new LmiVideoCapturerCamera2(app, "0", 0);
        assertTrue(capturer.startInternal("I420", 640, 480, 33333333, true, 640, 480, 1));
        // Asks for a picture at quality 90 and flash mode 0.
        assertTrue(capturer.CapturePicture(90, 0));
        // With sensor orientation 0 and the capturer's orientation 0, the JPEG needs no rotation.
        assertEquals(Integer.valueOf(0), RecordingSession.captured.get(CaptureRequest.JPEG_ORIENTATION));
        capturer.stopInternal(true);
    }

    @Test
    public void videoCapabilitiesFollowTheStreamConfigurationMap() {
        // Two sizes are registered; the capabilities are expected in the same order as they were
        // added.
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, AE_RANGES, new Size(1280, 720), new Size(640, 480));
        register();
        ArrayList<VideoCapability> capabilities = new ArrayList<>();
        assertTrue(cameras.get(0).getVideoCapabilities(capabilities));
        assertEquals(2, capabilities.size());
        assertEquals(List.of(1280L, 720L, 640L, 480L), List.of(capabilities.get(0).width, capabilities.get(0).height,
                capabilities.get(1).width, capabilities.get(1).height));
        // One interval per end of the frame-rate range: 10^9 / 30 and 10^9 / 15 nanoseconds,
        // rounded down.
        assertEquals(List.of(33333333L, 66666666L), capabilities.get(0).frameIntervals);
        // YUV_420_888 output is reported under the format name I420.
        assertEquals("I420", capabilities.get(1).format);

        List<ArrayList<VideoCapability>> async = new ArrayList<>();
        assertTrue(cameras.get(0).getVideoCapabilitiesAsync(async::add));
        // The callback has run exactly once by the time the call returns, with a list equal to the
        // one the synchronous call filled, compared field by field through VideoCapability.equals.
        assertEquals(List.of(capabilities), async);
    }
}
