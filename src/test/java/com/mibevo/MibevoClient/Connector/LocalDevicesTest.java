/*
 * Tests how a connector reports, selects, cycles, pauses and previews local cameras, microphones,
 * speakers, monitors and window shares. Cameras are added to Robolectric's camera manager by
 * addCamera; the microphone, speaker and screen entries appear without any setup. The listeners
 * from registerAll turn each callback into a line in events and keep each added device in devices,
 * in announce order, so tests can hand those objects back to select calls. shared() and preview()
 * read the connector state that StandIn keeps under the connector's object pointer.
 */
package com.mibevo.MibevoClient.Connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.Size;

import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;
import com.mibevo.stubs.ShadowMibevoConnector;
import com.mibevo.stubs.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocalDevicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<Object> devices = new ArrayList<>();
    private MibevoConnector connector;

    @Before
    public void setUp() {
        // Permission, context and initialize are all set before the connector is built in each
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        EndpointPkg.setApplicationUIContext(app);
        EndpointPkg.initialize();
        // No view, default style, 4, and empty log filter and file path.
        connector = new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
    }

    /**
     * Static so that VideoViewTest can reuse it. Each camera gets one YUV 640x480 output size, a
     * 15–30 fps range, sensor orientation 90 and the given facing. Back and front facing show up
     * as the names "Back" and "Front".
     */
    @SuppressWarnings("unchecked")
    static void addCamera(Application app, String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480)).build());
        // The id given here becomes the device id seen in shared(), for example "0".
        shadowOf((CameraManager) app.getSystemService(CameraManager.class)).addCamera(id, characteristics);
    }

    /**
     * Builds "kind what name", where name is left out when null. Only "added" devices are kept, so
     * in the first test devices holds the camera, microphone, speaker, monitor and share at
     * indexes 0 to 4.
     */
    private void log(String kind, String what, String name, Object device) {
        events.add(kind + " " + what + (name == null ? "" : " " + name));
        if (what.equals("added"))
            devices.add(device);
    }

    private void registerAll() {
        connector.RegisterLocalCameraEventListener(new MibevoConnector.IRegisterLocalCameraEventListener() {
            public void OnLocalCameraAdded(LocalCamera d) { log("camera", "added", d.getName(), d); }
            public void OnLocalCameraRemoved(LocalCamera d) { log("camera", "removed", d.getName(), d); }
            // A null selection is logged as "none".
            public void OnLocalCameraSelected(LocalCamera d) { log("camera", "selected", d == null ? "none" : d.getName(), d); }
            // For state updates the device name takes the middle slot. The state name loses its
            // first 19 characters, leaving words like "Started" or "Paused", as the expected lists
            // show.
            public void OnLocalCameraStateUpdated(LocalCamera d, Device.DeviceState s) { log("camera", d.getName(), s.name().substring(19), d); }
        });
        connector.RegisterLocalMicrophoneEventListener(new MibevoConnector.IRegisterLocalMicrophoneEventListener() {
            public void OnLocalMicrophoneAdded(LocalMicrophone d) { log("microphone", "added", d.getName(), d); }
            public void OnLocalMicrophoneRemoved(LocalMicrophone d) { log("microphone", "removed", d.getName(), d); }
            public void OnLocalMicrophoneSelected(LocalMicrophone d) { log("microphone", "selected", d == null ? "none" : d.getName(), d); }
            public void OnLocalMicrophoneStateUpdated(LocalMicrophone d, Device.DeviceState s) { log("microphone", d.getName(), s.name().substring(19), d); }
        });
        connector.RegisterLocalSpeakerEventListener(new MibevoConnector.IRegisterLocalSpeakerEventListener() {
            public void OnLocalSpeakerAdded(LocalSpeaker d) { log("speaker", "added", d.getName(), d); }
            public void OnLocalSpeakerRemoved(LocalSpeaker d) { log("speaker", "removed", d.getName(), d); }
            public void OnLocalSpeakerSelected(LocalSpeaker d) { log("speaker", "selected", d == null ? "none" : d.getName(), d); }
            public void OnLocalSpeakerStateUpdated(LocalSpeaker d, Device.DeviceState s) { log("speaker", d.getName(), s.name().substring(19), d); }
        });
        connector.RegisterLocalMonitorEventListener(new MibevoConnector.IRegisterLocalMonitorEventListener() {
            public void OnLocalMonitorAdded(LocalMonitor d) { log("monitor", "added", d.getName(), d); }
            public void OnLocalMonitorRemoved(LocalMonitor d) { log("monitor", "removed", d.getName(), d); }
            public void OnLocalMonitorSelected(LocalMonitor d) { log("monitor", "selected", d == null ? "none" : d.getName(), d); }
            public void OnLocalMonitorStateUpdated(LocalMonitor d, Device.DeviceState s) { log("monitor", d.getName(), s.name().substring(19), d); }
        });
        connector.RegisterLocalWindowShareEventListener(new MibevoConnector.IRegisterLocalWindowShareEventListener() {
            public void OnLocalWindowShareAdded(LocalWindowShare d) { log("share", "added", d.getName(), d); }
            public void OnLocalWindowShareRemoved(LocalWindowShare d) { log("share", "removed", d.getName(), d); }
            public void OnLocalWindowShareSelected(LocalWindowShare d) { log("share", "selected", d == null ? "none" : d.getName(), d); }
            public void OnLocalWindowShareStateUpdated(LocalWindowShare d, Device.DeviceState s) { log("share", d.getName(), s.name().substring(19), d); }
        });
    }

    /** The ids of the devices the connector now sends. */
    private List<String> shared() {
        // StandIn holds the connector's state keyed by its object pointer; shared lists the
        // devices being sent.
        ShadowMibevoConnector.Connector state = StandIn.get(connector.GetObjectPtr());
        return state.shared.stream().map(device -> device.id).collect(Collectors.toList());
    }

    /** The local camera the stand-in's renderer shows in the connector's view. */
    private com.mibevo.stubs.Devices.Local preview() {
        // local.preview() is null when nothing is previewed, as the privacy test checks.
        ShadowMibevoConnector.Connector state = StandIn.get(connector.GetObjectPtr());
        return state.local.preview();
    }

    @Test
    public void reportsSelectsAndUnselectsEachKindOfLocalDevice() {
        // Registering reports every existing device at once, one kind after another in
        // registration order.
        addCamera(app, "0", CameraCharacteristics.LENS_FACING_BACK);
        registerAll();
        assertEquals(List.of("camera added Back", "microphone added Built-in Microphone", "speaker added Built-in Speaker",
                "monitor added Built-in screen", "share added Built-in screen"), events);
        assertEquals("BuiltInMicrophone", ((LocalMicrophone) devices.get(1)).getId());
        events.clear();
        // Each select reports "selected" and then a "Started" state.
        assertTrue(connector.SelectLocalCamera((LocalCamera) devices.get(0)));
        assertTrue(connector.SelectDefaultMicrophone());
        assertTrue(connector.SelectDefaultSpeaker());
        assertTrue(connector.SelectLocalMonitor((LocalMonitor) devices.get(3)));
        assertTrue(connector.SelectLocalWindowShare((LocalWindowShare) devices.get(4)));
        // The speaker does not appear in shared. The monitor and the share are sent as "Display0"
        // and "Display0/Share".
        assertEquals(List.of("0", "BuiltInMicrophone", "Display0", "Display0/Share"), shared());
        // Selecting null first stops the device and then reports "selected none", which removes it
        // from shared.
        assertTrue(connector.SelectLocalCamera(null));
        assertTrue(connector.SelectLocalWindowShare(null));
        assertEquals(List.of("camera selected Back", "camera Back Started", "microphone selected Built-in Microphone",
                "microphone Built-in Microphone Started", "speaker selected Built-in Speaker", "speaker Built-in Speaker Started",
                "monitor selected Built-in screen", "monitor Built-in screen Started", "share selected Built-in screen",
                "share Built-in screen Started", "camera Back Stopped", "camera selected none", "share Built-in screen Stopped",
                "share selected none"), events);
        assertEquals(List.of("BuiltInMicrophone", "Display0"), shared());
    }

    @Test
    public void cyclingWrapsAndStaysWithOneDevice() {
        addCamera(app, "0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera(app, "1", CameraCharacteristics.LENS_FACING_FRONT);
        registerAll();
        events.clear();
        // With nothing selected, the first cycle picks Back, the camera added first. Further
        // cycles go Front and then wrap to Back, each stopping the old camera before selecting the
        // next.
        assertTrue(connector.CycleCamera());
        assertTrue(connector.CycleCamera());
        assertTrue(connector.CycleCamera());
        assertTrue(connector.SelectDefaultMicrophone());
        // With one microphone already selected, cycling keeps it and adds no lines. Cycling the
        // speaker with none selected selects and starts it.
        assertTrue(connector.CycleMicrophone());
        assertTrue(connector.CycleSpeaker());
        assertEquals(List.of("camera selected Back", "camera Back Started", "camera Back Stopped", "camera selected Front",
                "camera Front Started", "camera Front Stopped", "camera selected Back", "camera Back Started",
                "microphone selected Built-in Microphone", "microphone Built-in Microphone Started",
                "speaker selected Built-in Speaker", "speaker Built-in Speaker Started"), events);
    }

    @Test
    public void withoutCamerasOrRegistrationNothingIsReported() {
        registerAll();
        // With no cameras these calls fail, including a LocalCamera built from pointer 0 that the
        // connector does not know.
        assertFalse(connector.SelectDefaultCamera());
        assertFalse(connector.CycleCamera());
        assertFalse(connector.SelectLocalCamera(new LocalCamera(0)));
        // Unregistering succeeds once and then reports false.
        assertTrue(connector.UnregisterLocalMicrophoneEventListener());
        assertFalse(connector.UnregisterLocalMicrophoneEventListener());
        events.clear();
        // Selecting still succeeds after the microphone listener is gone, but no lines are
        // written. Privacy keeps the microphone out of shared.
        assertTrue(connector.SelectDefaultMicrophone());
        assertTrue(connector.SetMicrophonePrivacy(true));
        assertEquals(List.of(), events);
        assertEquals(List.of(), shared());
    }

    @Test
    public void privacyPausesAndResumesTheSelectedDevices() {
        addCamera(app, "0", CameraCharacteristics.LENS_FACING_BACK);
        registerAll();
        connector.SelectDefaultCamera();
        connector.SelectDefaultMicrophone();
        connector.SelectDefaultSpeaker();
        events.clear();
        // Privacy pauses the selected devices: nothing is sent and the preview is cleared.
        assertTrue(connector.SetCameraPrivacy(true));
        assertTrue(connector.SetMicrophonePrivacy(true));
        assertTrue(connector.SetSpeakerPrivacy(true));
        assertEquals(List.of(), shared());
        assertNull(preview());
        assertTrue(connector.SetCameraPrivacy(false));
        assertTrue(connector.SetMicrophonePrivacy(false));
        assertTrue(connector.SetSpeakerPrivacy(false));
        assertEquals(List.of("0", "BuiltInMicrophone"), shared());
        // Privacy gives Paused and Resumed states, not Stopped and Started.
        assertEquals(List.of("camera Back Paused", "microphone Built-in Microphone Paused", "speaker Built-in Speaker Paused",
                "camera Back Resumed", "microphone Built-in Microphone Resumed", "speaker Built-in Speaker Resumed"), events);

        // The preview wraps the same LocalCamera object the listener received. SetPreview false
        // clears it and true brings that same object back.
        assertSame(devices.get(0), preview().wrapper());
        assertTrue(connector.SetPreview(false));
        assertNull(preview());
        assertTrue(connector.SetPreview(true));
        assertSame(devices.get(0), preview().wrapper());
    }
}
