/*
 * Runs two Owners in one process: Ann's connector selects local devices and joins a room, then
 * Dan's connector joins the same room and gathers what arrives. The remote list is ordered, with
 * Dan's first local speaker at index 0 and then the remote camera, microphone or window share in
 * the order their added events fire. Camera frames are pushed by hand through capture, which draws
 * into the capture session's repeating target and drains the capturer's looper, so each expected
 * event is already recorded when capture returns.
 */
package com.mibevo.MibevoClient.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;
import android.view.Surface;

import com.mibevo.LmiDeviceManager.CameraCaptureTest;
import com.mibevo.LmiDeviceManager.LmiVideoCapturerManagerCamera2;
import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType;
import com.mibevo.MibevoClient.Endpoint.Participant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Ann's connector sends her camera, microphone and window share; Dan's connector receives them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraCaptureTest.RecordingSession.class)
public class RemoteMediaTest {
    /**
     * Event strings from the listeners, checked in order at the end of each test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Mixed types; tests cast each entry by its position.
     */
    private final List<Object> remote = new ArrayList<>();

    private MibevoConnector dan() {
        Owner dan = new Owner();
        dan.connector.RegisterRemoteCameraEventListener(new MibevoConnector.IRegisterRemoteCameraEventListener() {
            public void OnRemoteCameraAdded(RemoteCamera camera, Participant owner) { remote.add(camera); }
            public void OnRemoteCameraRemoved(RemoteCamera camera, Participant owner) { events.add("camera gone"); }
        });
        dan.connector.RegisterRemoteMicrophoneEventListener(new MibevoConnector.IRegisterRemoteMicrophoneEventListener() {
            public void OnRemoteMicrophoneAdded(RemoteMicrophone microphone, Participant owner) { remote.add(microphone); }
            public void OnRemoteMicrophoneRemoved(RemoteMicrophone microphone, Participant owner) { }
        });
        dan.connector.RegisterRemoteWindowShareEventListener(new MibevoConnector.IRegisterRemoteWindowShareEventListener() {
            public void OnRemoteWindowShareAdded(RemoteWindowShare share, Participant owner) { remote.add(share); }
            public void OnRemoteWindowShareRemoved(RemoteWindowShare share, Participant owner) { }
        });
        // The speaker is added before Connect, so remote devices that arrive on connect come after
        // it.
        remote.add(dan.speakers.get(0));
        // Same room name as Ann's Connect, so both connectors meet.
        dan.connector.Connect("example.com", "token", "Dan", "standup", null);
        return dan.connector;
    }

    /** The camera hands n frames to the stand-in, as the capture session delivers them. */
    public static void capture(int n) {
        // The target comes from the repeating request recorded by
        // CameraCaptureTest.RecordingSession, so a camera must already be capturing.
        Surface surface = CameraCaptureTest.RecordingSession.repeating.getTargets().iterator().next();
        for (int i = 0; i < n; i++) {
            // Locking and posting one canvas delivers one frame; the Rect passed is empty.
            surface.unlockCanvasAndPost(surface.lockCanvas(new Rect()));
            // Idling the capturer's looper after each post lets that frame be handled before the
            // next one.
            shadowOf(LmiVideoCapturerManagerCamera2.getHandler().getLooper()).idle();
        }
    }

    @Test
    public void remoteCameraFramesFollowTheCapture() {
        Owner.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, new Size(640, 480), new Size(320, 240));
        Owner ann = new Owner();
        ann.connector.SelectLocalCamera(ann.cameras.get(0));
        ann.connector.Connect("example.com", "token", "Ann", "standup", null);
        dan();
        // Index 1, because index 0 holds Dan's speaker.
        RemoteCamera camera = (RemoteCamera) remote.get(1);
        // This frame comes before any listener, so it adds no frame event; registering the size
        // listener is still expected to report the current 640x480.
        capture(1);
        assertTrue(camera.registerFrameSizeListener((width, height) -> events.add("size " + width + "x" + height)));
        assertTrue(camera.registerFrameEventListener((owner, frame) -> events.add(frame.width + "x" + frame.height + " " + frame.format
                + " from " + owner.name)));
        // Although 1280x720 is asked for, frames keep Ann's capture size; the first-frame callback
        // fires before the frame events.
        assertTrue(camera.requestVideo(1280, 720, 30, () -> events.add("first frame")));
        capture(2);
        // Capping Ann's capture at 320x240 makes the next frame report a size change before the
        // smaller frame.
        assertTrue(ann.cameras.get(0).setMaxConstraint(320, 240, 0));
        capture(1);
        assertTrue(camera.unregisterFrameEventListener());
        assertFalse(camera.unregisterFrameEventListener());
        // With the frame listener removed, this frame adds no event.
        capture(1);
        ann.connector.Disconnect();
        // Once Ann disconnects, the remote camera is removed, which records "camera gone", and
        // further video requests are refused.
        assertFalse(camera.requestVideo(1280, 720, 30, () -> events.add("first frame")));
        assertEquals(List.of("size 640x480", "first frame", "640x480 I420 from Ann", "640x480 I420 from Ann", "size 320x240",
                "320x240 I420 from Ann", "camera gone"), events);
    }

    @Test
    public void aWindowShareSendsItsFrameWhenAskedAndTheMicrophoneItsSignalType() {
        Owner ann = new Owner();
        ann.connector.SelectLocalMicrophone(ann.microphones.get(0));
        ann.connector.SelectLocalWindowShare(ann.shares.get(0));
        assertTrue(ann.microphones.get(0).setSignalType(DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed));
        // Limits the share's frames to 160, and the 108x160 frame Dan receives stays within that.
        assertTrue(ann.shares.get(0).setBoundsConstraints(0, 0, 160, 0, 160, 0));
        ann.connector.Connect("example.com", "token", "Ann", "standup", null);
        dan();
        RemoteMicrophone microphone = (RemoteMicrophone) remote.get(1);
        RemoteWindowShare share = (RemoteWindowShare) remote.get(2);
        assertTrue(share.registerFrameEventListener((owner, frame) -> events.add(frame.width + "x" + frame.height + " from " + owner.name)));
        // The first-frame callback is expected before the frame event.
        assertTrue(share.requestVideo(0, 0, 0, () -> events.add("first frame")));
        assertEquals(List.of("first frame", "108x160 from Ann"), events);

        // The signal type Ann set on her microphone is what Dan's remote microphone reports.
        assertEquals(DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed, microphone.getSignalType());
        LocalSpeaker speaker = (LocalSpeaker) remote.get(0);
        assertTrue(microphone.addToLocalSpeaker(speaker, RemoteMicrophone.RemoteMicrophoneMode.MIBEVO_REMOTEMICROPHONEMODE_Static));
        // Adding the same microphone to the same speaker twice is refused; removal then succeeds.
        assertFalse(microphone.addToLocalSpeaker(speaker, RemoteMicrophone.RemoteMicrophoneMode.MIBEVO_REMOTEMICROPHONEMODE_Static));
        assertTrue(microphone.removeFromLocalSpeaker(speaker));
    }
}
