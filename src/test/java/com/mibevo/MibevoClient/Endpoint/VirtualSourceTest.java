/*
 * Tests virtual media sources and renderers in a room: a virtual camera, a virtual window share
 * and a virtual audio source that ann adds to lobby, and a local renderer whose attachment to the
 * room creates remote renderers on another endpoint. Callbacks from the sources, from dan's
 * connector and from the renderers append strings to events or objects to seen, so each test
 * compares an ordered transcript. A frame sent before its source is added produces nothing. Adding
 * a source fires its start callback, a constraint change fires reconfigure, and removing it fires
 * stop. Frames go in through onFrame or the external-data calls and reach dan as remote camera or
 * share frames.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Device.AudioFrame;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Device.VirtualAudioSource;
import com.mibevo.MibevoClient.Device.VirtualVideoSource;
import com.mibevo.MibevoClient.Device.VirtualVideoSource.VirtualVideoSourceType;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Stats.RemoteMicrophoneStats;
import com.mibevo.MibevoClient.Stats.RoomStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Ann's virtual sources in her room "lobby"; Dan's connector in the same resource receives them. */
@RunWith(RobolectricTestRunner.class)
public class VirtualSourceTest {
    /**
     * Each test gets a fresh ann, a handle on her lobby room and empty transcripts.
     */
    private final User ann = TestUsers.loggedIn("ann");
    private final Room room = TestUsers.room(ann, "lobby");
    private final Heard heard = new Heard();
    private final List<String> events = new ArrayList<>();
    /**
     * Remote camera frames that dan receives, kept so that their data and format can be compared.
     */
    private final List<VideoFrame> frames = new ArrayList<>();

    /** Dan's connector: it asks each remote camera and window share of the others for video. */
    private void dan() {
        MibevoConnector dan = new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
        dan.RegisterRemoteCameraEventListener(new MibevoConnector.IRegisterRemoteCameraEventListener() {
            public void OnRemoteCameraAdded(RemoteCamera camera, Participant owner) {
                // Reports the size each received frame actually has, which is 320x180 and then
                // 640x360, not the size requested below.
                camera.registerFrameSizeListener((width, height) -> events.add("size " + width + "x" + height));
                camera.registerFrameEventListener((from, frame) -> { frames.add(frame); events.add("camera frame of " + from.name); });
                // Dan asks for 1280x720 at 30; the callback appears in the transcript as "first
                // frame".
                camera.requestVideo(1280, 720, 30, () -> events.add("first frame"));
            }
            public void OnRemoteCameraRemoved(RemoteCamera camera, Participant owner) { }
        });
        dan.RegisterRemoteWindowShareEventListener(new MibevoConnector.IRegisterRemoteWindowShareEventListener() {
            public void OnRemoteWindowShareAdded(RemoteWindowShare share, Participant owner) {
                share.registerFrameEventListener((from, frame) -> events.add("share frame " + frame.width + "x" + frame.height + " " + frame.format));
            }
            public void OnRemoteWindowShareRemoved(RemoteWindowShare share, Participant owner) { }
        });
        dan.Connect("host.example", "token", "Dan", "lobby", null);
    }

    /**
     * I420 holds one full-size luma plane and two quarter-size chroma planes, so the buffer takes
     * width*height*3/2 bytes, e.g. 86400 for 320x180; setting the first byte to 42 lets a
     * delivered copy be told apart from an empty buffer.
     */
    private static VideoFrame frame(int width, int height) {
        VideoFrame frame = new VideoFrame();
        frame.width = width;
        frame.height = height;
        frame.format = "I420";
        frame.data = new byte[width * height * 3 / 2];
        frame.data[0] = 42;
        return frame;
    }

    @Test
    public void aVirtualVideoSourceStartsInARoomAndItsFramesReachTheOthers() {
        VirtualVideoSource source = new VirtualVideoSource(TestUsers.endpoint(), VirtualVideoSourceType.MIBEVO_VIRTUALVIDEOSOURCETYPE_CAMERA,
                "synthetic", "Synthetic camera");
        assertTrue(source.registerEventListener(new VirtualVideoSource.IRegisterEventListener() {
            public void startCallback(long interval, MediaFormat format, long userData) { events.add("start " + interval + " " + format); }
            public void stopCallback(long userData) { events.add("stop"); }
            public void externalMediaBufferReleaseCallback(byte[] b, long length, long userData) { events.add("released " + length); }
            public void reconfigureCallback(long interval, MediaFormat format, long userData) { events.add("reconfigured " + interval); }
        }));
        // Sent before the source is in a room, this frame adds no event; the transcript begins
        // with start.
        source.onFrame(frame(320, 180), MediaFormat.MIBEVO_MEDIAFORMAT_I420);
        room.enter("", heard);
        dan();
        // Adding the source starts it with interval 33333333 and I420; only after that do dan's
        // first-frame, size and frame events follow.
        room.addVirtualVideoSource(source, false);
        assertTrue(source.isSelected());
        source.onFrame(frame(320, 180), MediaFormat.MIBEVO_MEDIAFORMAT_I420);
        // New bounds reconfigure the source, and the first argument, 66666666, is reported as the
        // new interval.
        assertTrue(source.setBoundsConstraints(66666666, 33333333, 1280, 0, 720, 0));
        byte[] external = new byte[640 * 360 * 3 / 2];
        // 640x360 NV12 data takes 640*360*3/2 = 345600 bytes, and that length comes back in the
        // release callback.
        assertTrue(source.sendFrameWithExternalData(MediaFormat.MIBEVO_MEDIAFORMAT_NV12, external, external.length, 640, 360));
        room.removeVirtualVideoSource(source);
        assertFalse(source.isSelected());
        // Once removed, the source is deselected, its stop callback has run, and external frames
        // are refused.
        assertFalse(source.sendFrameWithExternalData(MediaFormat.MIBEVO_MEDIAFORMAT_NV12, external, external.length, 640, 360));
        assertEquals(List.of("start 33333333 MIBEVO_MEDIAFORMAT_I420", "first frame", "size 320x180", "camera frame of ann",
                "reconfigured 66666666", "size 640x360", "camera frame of ann", "released 345600", "stop"), events);
        // The first delivered frame matches a freshly built 320x180 frame byte for byte; the
        // second keeps the NV12 format it was sent in.
        assertArrayEquals(frame(320, 180).data, frames.get(0).data);
        assertEquals("NV12", frames.get(1).format);
    }

    @Test
    public void aVirtualWindowShareAndAVirtualAudioSourceSendToTheOthers() {
        VirtualWindowShare share = new VirtualWindowShare("deck", "Deck", "Slides", new VirtualWindowShare.IConstruct() {
            public void reconfigureCallback(long interval, MediaFormat format, long userData) { }
            public void startCallback(long interval, MediaFormat format, long userData) { events.add("share start"); }
            public void stopCallback(long userData) { events.add("share stop"); }
        });
        VirtualAudioSource music = new VirtualAudioSource(TestUsers.endpoint(), "Music", "music", "stereo");
        music.registerEventListener(new VirtualAudioSource.IRegisterEventListener() {
            public void startCallback() { events.add("audio start"); }
            public void stopCallback() { events.add("audio stop"); }
            public void externalMediaBufferReleaseCallback(byte[] b, long length) { events.add("audio released " + length); }
            public void reconfigureCallback(Device.DeviceState state) { }
        });
        room.enter("", heard);
        dan();
        // The window share and the audio source start in the order they are added.
        room.addVirtualWindowShare(share, false);
        room.addVirtualAudioSource(music, false);
        share.onFrame(frame(1280, 720), MediaFormat.MIBEVO_MEDIAFORMAT_I420);
        AudioFrame frame = new AudioFrame(0);
        frame.bitsPerSample = 16;
        frame.numberOfChannels = 2;
        frame.sampleRate = 48000;
        frame.numberOfSamples = 480;
        // 480 samples of 2 channels at 16 bits take 480*2*2 = 1920 bytes.
        frame.size = 1920;
        // The getters return the fields as longs, hence 16L and the others.
        assertEquals(List.of(16L, 2L, 48000L, 480L, 1920L), List.of(frame.getBitsPerSample(), frame.getNumberOfChannels(),
                frame.getSampleRate(), frame.getNumberOfSamples(), frame.getSize()));
        // sendFrame adds no event, while the external-data send below reports its 1920-byte buffer
        // as released.
        assertTrue(music.sendFrame(frame));
        assertTrue(music.sendFrameWithExternalData(new byte[1920], 480, 10));

        // Bob joins later and sees Music as a remote microphone with the format of the frames sent
        // to it.
        Room bobRoom = TestUsers.room(TestUsers.loggedIn("bob"), "lobby");
        bobRoom.enter("", heard);
        RoomStats stats = new RoomStats();
        assertTrue(bobRoom.getStats(stats));
        RemoteMicrophoneStats heardMusic = stats.participantStats.get(0).remoteMicrophoneStats.get(0);
        assertEquals(List.of("Music", 16, 2, 48000), List.of(heardMusic.name, heardMusic.bitsPerSample, heardMusic.numberOfChannels,
                heardMusic.sampleRateSet));
        room.removeVirtualWindowShare(share);
        room.removeVirtualAudioSource(music);
        // The share stops before the audio, following the order of removal.
        assertEquals(List.of("share start", "audio start", "share frame 1280x720 I420", "audio released 1920", "share stop", "audio stop"),
                events);
    }

    @Test
    public void theOthersPauseWhatTheySendToARendererAttachedToTheRoomWhichPinsOneOfThem() {
        MibevoEndpoint annEndpoint = TestUsers.endpoint();
        List<Object> seen = new ArrayList<>();
        // The test takes the local renderer from this callback, as the first entry in seen.
        annEndpoint.RegisterLocalRendererEventListener(new MibevoEndpoint.IRegisterLocalRendererEventListener() {
            public void OnLocalRendererAdded(LocalRenderer renderer) { seen.add(renderer); }
            public void OnLocalRendererRemoved(LocalRenderer renderer) { }
            public void OnLocalRendererSelected(LocalRenderer renderer) { }
            public void OnLocalRendererStateUpdated(LocalRenderer renderer, Device.DeviceState state) { }
        });
        annEndpoint.CreateRendererFromViewId(new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get()), 0, 0, 0, 0);
        MibevoEndpoint bobEndpoint = TestUsers.endpoint();
        User bob = new User(bobEndpoint);
        // Bob logs in on his own endpoint, so the remote renderers made from ann's local renderer
        // reach his listener.
        bob.login("bob", "bob-secret", TestUsers.TENANT, 443, "", new TestUsers.Login());
        bobEndpoint.RegisterRemoteRendererEventListener(new MibevoEndpoint.IRegisterRemoteRendererEventListener() {
            public void OnRemoteRendererAdded(RemoteRenderer renderer, User user, Call call, Room room) { seen.add(renderer); }
            public void OnRemoteRendererRemoved(RemoteRenderer renderer, User user, Call call, Room room) { seen.add("gone"); }
        });
        // Registered before either user enters, so heard can later return bob's Participant for
        // pinning.
        room.registerParticipantEventListener(heard);
        TestUsers.room(bob, "lobby").enter("", heard);
        room.enter("", heard);
        LocalRenderer local = (LocalRenderer) seen.get(0);
        // Unpinning a participant who is not pinned returns false; pin and then unpin succeed, and
        // pinning null is refused.
        assertFalse(local.pinParticipant(heard.participant("bob"), false));
        assertTrue(local.pinParticipant(heard.participant("bob"), true));
        assertTrue(local.pinParticipant(heard.participant("bob"), false));
        assertFalse(local.pinParticipant(null, true));
        // Attaching ann's local renderer to the room gives bob a remote renderer, the second entry
        // in seen.
        room.addLocalRenderer(local, false);
        RemoteRenderer renderer = (RemoteRenderer) seen.get(1);
        // A second pause on a renderer that is already paused returns false, and the pause is
        // marked as one the client may resume.
        assertTrue(renderer.pause());
        assertFalse(renderer.pause());
        assertTrue(renderer.isPaused() && renderer.isClientCanResume());
        assertTrue(renderer.resume());
        assertFalse(renderer.isPaused());
        // Detaching the local renderer removes bob's remote renderer, which his listener records
        // as "gone".
        room.removeLocalRenderer(local);
        assertEquals("gone", seen.get(2));
    }

    @Test
    public void aVirtualWindowShareTakesConstraintsAsAVirtualVideoSourceDoes() {
        VirtualWindowShare share = new VirtualWindowShare("deck", "Deck", "Slides", new VirtualWindowShare.IConstruct() {
            public void reconfigureCallback(long interval, MediaFormat format, long userData) { events.add("reconfigure " + interval); }
            public void startCallback(long interval, MediaFormat format, long userData) { }
            public void stopCallback(long userData) { }
        });
        room.enter("", heard);
        room.addVirtualWindowShare(share, false);
        // Valid discrete constraints reconfigure the share once, with the first argument as its
        // interval.
        assertTrue(share.setDiscreteConstraints(66666666, 33333333, 640, 360, 0.5f));
        assertTrue(share.setScaleFactor(1) && share.setLowLatencyProfile(true));
        // Scale factor 0 is refused, so the || goes on to the second call, which is refused too: a
        // zero second argument with 1.5 causes no further reconfigure.
        assertFalse(share.setScaleFactor(0) || share.setDiscreteConstraints(66666666, 0, 640, 360, 1.5f));
        assertEquals(List.of("reconfigure 66666666"), events);
    }
}
