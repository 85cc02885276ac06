/*
 * Builds the test app's connector and records what its listeners report. Every local camera,
 * microphone, speaker, monitor and window share the connector announces goes into its own list,
 * and every device state change becomes a line in states. addCamera installs a camera into
 * Robolectric's CameraManager, and tests call it before constructing an Owner so that the camera
 * list already includes it. takeStates hands over the recorded lines and clears them, so
 * successive calls see separate events.
 */
package com.mibevo.MibevoClient.Device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.Size;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.List;

/** An app's connector with the local devices its listeners were told of, and the state events. */
class Owner {
    /**
     * Created with a null first argument and empty strings; the listeners registered in the
     * constructor fill the lists below.
     */
    final MibevoConnector connector;
    final List<LocalCamera> cameras = new ArrayList<>();
    final List<LocalMicrophone> microphones = new ArrayList<>();
    final List<LocalSpeaker> speakers = new ArrayList<>();
    final List<LocalMonitor> monitors = new ArrayList<>();
    final List<LocalWindowShare> shares = new ArrayList<>();
    /**
     * Lines such as "Back Started", in the order the state callbacks arrive.
     */
    final List<String> states = new ArrayList<>();

    /** Adds a camera with these YUV sizes at 15 to 30 frames a second to the system. */
    @SuppressWarnings("unchecked")
    static void addCamera(String id, int facing, Size... sizes) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        // Every size is listed under YUV_420_888 only; with no sizes the map is empty.
        for (Size size : sizes)
            map.addOutputSize(ImageFormat.YUV_420_888, size);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        // The id passed here is the camera's id, as the "0" that later appears in the endpoint
        // stats.
        shadowOf((CameraManager) app.getSystemService(CameraManager.class)).addCamera(id, characteristics);
    }

    Owner() {
        // The application context is set and the package initialized before the connector is
        // built, in that order.
        EndpointPkg.setApplicationUIContext(RuntimeEnvironment.getApplication());
        EndpointPkg.initialize();
        connector = new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
        // Tests read cameras.get(0) right after construction, so the added events for existing
        // devices arrive by the time the constructor returns.
        connector.RegisterLocalCameraEventListener(new MibevoConnector.IRegisterLocalCameraEventListener() {
            public void OnLocalCameraAdded(LocalCamera d) { cameras.add(d); }
            public void OnLocalCameraRemoved(LocalCamera d) { }
            public void OnLocalCameraSelected(LocalCamera d) { }
            // All five state callbacks route into state, so states interleaves events from every
            // kind of device.
            public void OnLocalCameraStateUpdated(LocalCamera d, Device.DeviceState s) { state(d.name, s); }
        });
        connector.RegisterLocalMicrophoneEventListener(new MibevoConnector.IRegisterLocalMicrophoneEventListener() {
            public void OnLocalMicrophoneAdded(LocalMicrophone d) { microphones.add(d); }
            public void OnLocalMicrophoneRemoved(LocalMicrophone d) { }
            public void OnLocalMicrophoneSelected(LocalMicrophone d) { }
            public void OnLocalMicrophoneStateUpdated(LocalMicrophone d, Device.DeviceState s) { state(d.name, s); }
        });
        connector.RegisterLocalSpeakerEventListener(new MibevoConnector.IRegisterLocalSpeakerEventListener() {
            public void OnLocalSpeakerAdded(LocalSpeaker d) { speakers.add(d); }
            public void OnLocalSpeakerRemoved(LocalSpeaker d) { }
            public void OnLocalSpeakerSelected(LocalSpeaker d) { }
            public void OnLocalSpeakerStateUpdated(LocalSpeaker d, Device.DeviceState s) { state(d.name, s); }
        });
        connector.RegisterLocalMonitorEventListener(new MibevoConnector.IRegisterLocalMonitorEventListener() {
            public void OnLocalMonitorAdded(LocalMonitor d) { monitors.add(d); }
            public void OnLocalMonitorRemoved(LocalMonitor d) { }
            public void OnLocalMonitorSelected(LocalMonitor d) { }
            public void OnLocalMonitorStateUpdated(LocalMonitor d, Device.DeviceState s) { state(d.name, s); }
        });
        connector.RegisterLocalWindowShareEventListener(new MibevoConnector.IRegisterLocalWindowShareEventListener() {
            public void OnLocalWindowShareAdded(LocalWindowShare d) { shares.add(d); }
            public void OnLocalWindowShareRemoved(LocalWindowShare d) { }
            public void OnLocalWindowShareSelected(LocalWindowShare d) { }
            public void OnLocalWindowShareStateUpdated(LocalWindowShare d, Device.DeviceState s) { state(d.name, s); }
        });
    }

    private void state(String name, Device.DeviceState state) {
        // Strips the MIBEVO_DEVICESTATE_ prefix from the enum name: a device named Back reaching
        // MIBEVO_DEVICESTATE_Paused adds "Back Paused".
        states.add(name + " " + state.name().substring("MIBEVO_DEVICESTATE_".length()));
    }

    /** The state events since the last call. */
    List<String> takeStates() {
        // Copying before clearing keeps the returned list intact when states is emptied.
        List<String> taken = new ArrayList<>(states);
        states.clear();
        return taken;
    }
}
