/*
 * Drives one local camera through capture constraints, trade-off profiles, pan-tilt-zoom control,
 * privacy pausing and background suspension, and checks each setting by reading it back.
 * Owner.addCamera registers a system camera before an Owner is built, so the connector's listener
 * has already reported it when the test takes cameras.get(0). The capture helper reads the width,
 * height and frame interval straight from the state that StandIn.get returns for the camera's
 * object pointer. Assertions therefore see what the camera was actually set to, not what a getter
 * reports.
 */
package com.mibevo.MibevoClient.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorMode;
import com.mibevo.MibevoClient.Device.CameraControlCapabilities.CameraControlDirection;
import com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraPosition;
import com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererViewStyle;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;
import com.mibevo.MibevoClient.Stats.LocalVideoSourceStats;
import com.mibevo.stubs.Devices;
import com.mibevo.stubs.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalCameraTest {
    /**
     * Returns a list so one assertEquals compares all three values; the interval is boxed as a
     * Long, which is why the expected lists write 33333333L.
     */
    private static List<Object> capture(LocalCamera camera) {
        Devices.Camera state = StandIn.get(camera.GetObjectPtr());
        return List.of(state.capture.width, state.capture.height, state.frameInterval);
    }

    @Test
    public void constraintsChooseTheCaptureModeAndSettingsReadBack() {
        Owner.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, new Size(1280, 720), new Size(640, 480), new Size(320, 240));
        Owner owner = new Owner();
        LocalCamera camera = owner.cameras.get(0);
        assertTrue(owner.connector.SelectLocalCamera(camera));
        // Selecting the camera starts it at 1280x720, the largest size given to addCamera, with an
        // interval of 33333333.
        assertEquals(List.of(1280, 720, 33333333L), capture(camera));
        // The interval passed here is read back unchanged, together with the 640x480 cap.
        assertTrue(camera.setMaxConstraint(640, 480, 66666666));
        assertEquals(List.of(640, 480, 66666666L), capture(camera));
        // The accepted 4:3 matches the current 640x480; none of the three listed sizes is square,
        // and 1:1 is expected to fail.
        assertTrue(camera.setAspectRatioConstraint(4, 3));
        assertFalse(camera.setAspectRatioConstraint(1, 1));
        // Refused calls leave the capture as it was, which the next check confirms.
        assertFalse(camera.setBoundsConstraint(320, 240, 640, 480, 0, 0, 0, 0, 1));
        assertEquals(List.of(640, 480, 66666666L), capture(camera));
        ArrayList<VideoCapability> capabilities = new ArrayList<>();
        assertTrue(camera.getVideoCapabilities(capabilities));
        // The third reported capability is expected to be 320x240, the order in which the sizes
        // were given to addCamera; choosing it keeps the 66666666 interval set earlier.
        assertTrue(camera.setCapabilitiesConstraint(new ArrayList<>(capabilities.subList(2, 3)), 1));
        assertEquals(List.of(320, 240, 66666666L), capture(camera));
        // Zero sizes, the 30 and 15 frame rates and a null last argument clear the earlier limits
        // and return the camera to its starting mode and interval.
        assertTrue(camera.setConstraints(0, 0, 0, 0, 30, 15, 0, 0, 1, null));
        assertEquals(List.of(1280, 720, 33333333L), capture(camera));

        assertEquals(LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Front, camera.getPosition());
        // Each direction keeps its own profile: framerate High and resolution Low are read back
        // separately, and a null profile is refused without replacing the stored Low.
        assertTrue(camera.setFramerateTradeOffProfile(LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_High));
        assertTrue(camera.setResolutionTradeOffProfile(LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_Low));
        assertFalse(camera.setResolutionTradeOffProfile(null));
        assertEquals(LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_High, camera.getFramerateTradeOffProfile());
        assertEquals(LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_Low, camera.getResolutionTradeOffProfile());
        assertTrue(camera.setPreviewLabel("Me"));
        // A second wrapper over the same object pointer reads the label, so the label is held by
        // the object behind the pointer, not by the Java instance.
        assertEquals("Me", new LocalCamera(camera.GetObjectPtr()).getPreviewLabel());
        assertTrue(camera.setBacklightCompensation(true));
        assertTrue(camera.getBacklightCompensation());
    }

    @Test
    public void ptzMovesOnlyAsTheControlCapabilitiesAllow() {
        Owner.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, new Size(640, 480));
        LocalCamera camera = new Owner().cameras.get(0);
        assertEquals(LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Back, camera.getPosition());
        // equals compares against a freshly built CameraControlCapabilities, so a new camera
        // reports no control ability and the next two moves are refused.
        assertEquals(new CameraControlCapabilities(), camera.getControlCapabilities());
        assertFalse(camera.controlPTZ(10, 0, 0));
        assertFalse(camera.controlPTZStart(CameraControlDirection.MIBEVO_CAMERACONTROLDIRECTION_PanLeft, 500));
        CameraControlCapabilities capabilities = new CameraControlCapabilities();
        capabilities.panTiltHasNudge = true;
        capabilities.zooomHasContinuousMove = true;
        assertTrue(camera.setControlCapabilities(capabilities));
        assertEquals(capabilities, camera.getControlCapabilities());
        // With only pan-tilt nudge enabled, a pan and tilt nudge passes but a zoom-only nudge does
        // not; with only zoom continuous move, ZoomIn can start while PanLeft cannot.
        assertTrue(camera.controlPTZ(10, -5, 0));
        assertFalse(camera.controlPTZ(0, 0, 50));
        assertFalse(camera.controlPTZStart(CameraControlDirection.MIBEVO_CAMERACONTROLDIRECTION_PanLeft, 500));
        assertTrue(camera.controlPTZStart(CameraControlDirection.MIBEVO_CAMERACONTROLDIRECTION_ZoomIn, 500));
        // Stop succeeds once for the started zoom; a second stop with nothing running is refused.
        assertTrue(camera.controlPTZStop());
        assertFalse(camera.controlPTZStop());
    }

    @Test
    public void resumeEndsThePauseThatPrivacyMade() {
        Owner.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, new Size(640, 480));
        Owner owner = new Owner();
        LocalCamera camera = owner.cameras.get(0);
        owner.connector.SelectLocalCamera(camera);
        assertFalse(camera.isPaused());
        // Turning camera privacy on from the connector pauses the selected camera, and resume on
        // the camera ends that pause.
        owner.connector.SetCameraPrivacy(true);
        assertTrue(camera.isPaused());
        camera.resume();
        assertFalse(camera.isPaused());
        // Each event is the camera name plus the state with its prefix removed, as Owner.state
        // builds them.
        assertEquals(List.of("Back Started", "Back Paused", "Back Resumed"), owner.takeStates());
        // The connector's shared list is expected to hold exactly one entry, the camera's shared
        // state.
        assertEquals(List.of(StandIn.<Devices.Camera>get(camera.GetObjectPtr()).shared()),
                StandIn.<StandIn.Member>get(owner.connector.GetObjectPtr()).shared);
    }

    @Test
    public void settingsAreKeptAndTheBitRateShowsInTheEndpointStats() {
        Owner.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, new Size(640, 480));
        Owner owner = new Owner();
        LocalCamera camera = owner.cameras.get(0);
        owner.connector.SelectLocalCamera(camera);
        assertFalse(camera.isSuspended());
        // Switching the connector to background mode suspends the selected camera.
        assertTrue(owner.connector.SetMode(MibevoConnectorMode.MIBEVO_CONNECTORMODE_Background));
        assertTrue(camera.isSuspended());
        // The && chain stops at the first false, so a failing setter leaves the rest uncalled and
        // the assertion fails.
        assertTrue(camera.setPreviewStreamLabel("Me") && camera.setNudgeTimes(200, 200, 100)
                && camera.setOrientation(Device.DeviceOrientation.MIBEVO_DEVICEORIENTATION_LEFT, false));
        camera.setControlDigital(true);
        assertTrue(camera.isControlDigital());
        camera.setTargetBitRate(512000);
        // The stats are read through a new endpoint; its first local camera entry carries the id
        // given to addCamera and the bit rate just set.
        LocalVideoSourceStats stats = new MibevoEndpoint(null, LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "", "", "")
                .GetStats().localCameraStats.get(0);
        assertEquals(List.of("0", 512000L), List.of(stats.id, stats.targetBitRate));
        // The || chain stops at the first true; each call is expected to be refused: a zero first
        // nudge time, a null orientation and a null label.
        assertFalse(camera.setNudgeTimes(0, 200, 100) || camera.setOrientation(null, true) || camera.setPreviewStreamLabel(null));
    }
}
