/*
 * Tests how MibevoEndpoint finds, selects and renders local devices under Robolectric, and how
 * devices one user sends reach the listeners and renderers of another in a shared room or call.
 * setUp grants the camera permission, fakes front camera 0, sets the activity as UI context and
 * initializes the package before building the endpoint on a FrameLayout. The endpoint then reports
 * camera 0 and Renderer 1 inside that frame. Many tests first call registerAll, whose listeners
 * fill the shared events, cameras and renderers lists and keep the monitor. bobAndAnnInLobby adds
 * two users of two endpoints in one room.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;

import com.mibevo.LmiDeviceManager.CameraCaptureTest;
import com.mibevo.LmiUi.LmiWindow;
import com.mibevo.MibevoClient.Device.CameraControlCapabilities;
import com.mibevo.MibevoClient.Device.CameraControlCapabilities.CameraControlDirection;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererViewStyle;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteCamera.RemoteCameraMode;
import com.mibevo.MibevoClient.Device.RemoteCamera.RemoteCameraPosition;
import com.mibevo.MibevoClient.Device.RemoteMediaTest;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.VirtualVideoSource;
import com.mibevo.MibevoClient.Device.VirtualVideoSource.VirtualVideoSourceType;
import com.mibevo.stubs.ShadowLocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Device.VirtualAudioSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndpointDevicesTest {
    private Activity activity;
    private FrameLayout frame;
    private MibevoEndpoint endpoint;
    /**
     * Every listener appends a short string here, so a test can assert the order of events across
     * device kinds.
     */
    private final List<String> events = new ArrayList<>();
    private final List<LocalCamera> cameras = new ArrayList<>();
    private final List<LocalRenderer> renderers = new ArrayList<>();
    private LocalMonitor monitor;
    /**
     * Remote cameras and renderers in arrival order; tests cast entries by index, so the order of
     * sends matters.
     */
    private final List<Object> remote = new ArrayList<>();
    /**
     * Participant listener of Bob's room; the control test looks up Ann's Participant in it by
     * name.
     */
    private final Heard heard = new Heard();
    private Room bobRoom;
    private Room annRoom;

    @Before
    public void setUp() {
        // A started activity supplies real views and system services. The CAMERA grant has to
        // precede the endpoint probing the camera.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        frame = view();
        activity.setContentView(frame);
        // The UI context and initialize come before the endpoint constructor. Camera 0 is added
        // before it too, so it is reported as soon as a camera listener registers.
        EndpointPkg.setApplicationUIContext(activity);
        EndpointPkg.initialize();
        addCamera("0");
        endpoint = new MibevoEndpoint(frame, LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "", "", "");
    }

    private FrameLayout view() {
        return new FrameLayout(activity);
    }

    /**
     * Registers a fake front camera with sensor orientation 90, one 15–30 fps range and a single
     * 640x480 YUV_420_888 output. That size is the frame size seen later in the remote-frame test.
     */
    private void addCamera(String id) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480)).build());
        shadowOf(activity.getSystemService(CameraManager.class)).addCamera(id, characteristics);
    }

    /**
     * Strips the enum prefix, so MIBEVO_DEVICESTATE_Started becomes Started.
     */
    private static String state(Device.DeviceState state) {
        return state.name().substring("MIBEVO_DEVICESTATE_".length());
    }

    /**
     * Registering reports devices already known, so camera 0, Renderer 1 and the monitor arrive
     * during these calls.
     */
    private void registerAll() {
        assertTrue(endpoint.RegisterLocalCameraEventListener(new MibevoEndpoint.IRegisterLocalCameraEventListener() {
            public void OnLocalCameraAdded(LocalCamera camera) { cameras.add(camera); events.add("camera added " + camera.id); }
            public void OnLocalCameraRemoved(LocalCamera camera) { events.add("camera removed " + camera.id); }
            // Unselecting passes null, which is logged as "null".
            public void OnLocalCameraSelected(LocalCamera camera) { events.add("camera selected " + (camera == null ? null : camera.id)); }
            public void OnLocalCameraStateUpdated(LocalCamera camera, Device.DeviceState s) { events.add("camera " + camera.id + " " + state(s)); }
        }));
        assertTrue(endpoint.RegisterLocalRendererEventListener(new MibevoEndpoint.IRegisterLocalRendererEventListener() {
            public void OnLocalRendererAdded(LocalRenderer renderer) { renderers.add(renderer); events.add("renderer added " + renderer.getName()); }
            public void OnLocalRendererRemoved(LocalRenderer renderer) { events.add("renderer removed " + renderer.getName()); }
            public void OnLocalRendererSelected(LocalRenderer renderer) { events.add("renderer selected " + (renderer == null ? null : renderer.name)); }
            public void OnLocalRendererStateUpdated(LocalRenderer renderer, Device.DeviceState s) { events.add("renderer " + renderer.name + " " + state(s)); }
        }));
        assertTrue(endpoint.RegisterLocalMonitorEventListener(new MibevoEndpoint.IRegisterLocalMonitorEventListener() {
            public void OnLocalMonitorAdded(LocalMonitor added) { monitor = added; }
            public void OnLocalMonitorRemoved(LocalMonitor removed) { }
            public void OnLocalMonitorSelected(LocalMonitor selected) { }
            public void OnLocalMonitorStateUpdated(LocalMonitor device, Device.DeviceState s) { }
        }));
    }

    @Test
    public void endpointSelectsDevicesAndRendersIntoViews() {
        registerAll();
        assertTrue(endpoint.SelectDefaultCamera());
        assertTrue(endpoint.SetCameraPrivacy(true));
        addCamera("1");
        assertTrue(endpoint.StartDeviceDetection());
        assertTrue(endpoint.CycleCamera());
        endpoint.LocalCameraUnselectAdvanced(cameras.get(1));
        // Selecting the default starts camera 0, and privacy pauses it. Detection adds camera 1.
        // Cycling stops 0 and selects 1, which stays Paused because privacy still holds. The
        // advanced unselect stops 1 and selects null.
        assertEquals(List.of("camera added 0", "renderer added Renderer 1", "camera selected 0", "camera 0 Started", "camera 0 Paused",
                "camera added 1", "camera 0 Stopped", "camera selected 1", "camera 1 Paused", "camera 1 Stopped", "camera selected null"), events);

        events.clear();
        FrameLayout side = view();
        frame.addView(side);
        // Creating a renderer in a child view puts an LmiWindow into it as Renderer 2. The
        // monitor-sized renderer from CreateRenderer is Renderer 3.
        assertTrue(endpoint.CreateRendererFromViewId(side, 0, 0, 160, 90));
        assertTrue(side.getChildAt(0) instanceof LmiWindow);
        assertTrue(endpoint.CreateRenderer(monitor, 1280, 720));
        endpoint.LocalRendererSelectAdvanced(renderers.get(1));
        // Removing Renderer 2 first stops and unselects it, then takes its LmiWindow out of side.
        endpoint.RemoveRenderer(renderers.get(1));
        assertEquals(0, side.getChildCount());
        assertEquals(List.of("renderer added Renderer 2", "renderer added Renderer 3", "renderer selected Renderer 2",
                "renderer Renderer 2 Started", "renderer Renderer 2 Stopped", "renderer selected null", "renderer removed Renderer 2"), events);

        // The endpoint's own renderer window is the frame's first child, and HideView on frame
        // sets it to GONE.
        LmiWindow window = (LmiWindow) frame.getChildAt(0);
        assertTrue(endpoint.ShowViewAt(frame, 10, 20, 200, 150));
        assertTrue(endpoint.HideView(frame));
        assertEquals(View.GONE, window.getVisibility());
        FrameLayout preview = view();
        // Assigning a view to a camera preview also puts an LmiWindow into that view.
        assertTrue(endpoint.AssignViewToLocalCamera(preview, cameras.get(0), true, false));
        assertTrue(preview.getChildAt(0) instanceof LmiWindow);
    }

    @Test
    public void refusesViewsAndDevicesItDoesNotHave() {
        registerAll();
        FrameLayout side = view();
        // Each of these is refused: a view that already holds a renderer, an object that is not a
        // view, a null monitor, a zero width, a view with no renderer to show, and a null camera.
        assertFalse(endpoint.CreateRendererFromViewId(frame, 0, 0, 10, 10));
        assertFalse(endpoint.CreateRendererFromViewId("not a view", 0, 0, 10, 10));
        assertFalse(endpoint.CreateRenderer(null, 1280, 720));
        assertFalse(endpoint.CreateRenderer(monitor, 0, 720));
        assertFalse(endpoint.ShowViewAt(side, 0, 0, 10, 10));
        assertFalse(endpoint.AssignViewToLocalCamera(side, null, false, false));

        // A second endpoint cannot remove or select a renderer the first one owns. Only the
        // owner's RemoveRenderer empties the frame and reports the removal.
        MibevoEndpoint other = new MibevoEndpoint(side, LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "", "", "");
        events.clear();
        other.RemoveRenderer(renderers.get(0));
        other.LocalRendererSelectAdvanced(renderers.get(0));
        assertEquals(1, frame.getChildCount());
        endpoint.RemoveRenderer(renderers.get(0));
        assertEquals(0, frame.getChildCount());
        assertTrue(endpoint.UnregisterLocalCameraEventListener());
        // The second unregister fails. After unregistering, SelectDefaultCamera adds nothing to
        // events.
        assertFalse(endpoint.UnregisterLocalCameraEventListener());
        endpoint.SelectDefaultCamera();
        assertEquals(List.of("renderer removed Renderer 1"), events);
    }

    @Test
    public void hearsTheCamerasOthersSendInTheRoomsOfItsUsers() {
        registerAll();
        List<Object> heard = new ArrayList<>();
        assertTrue(endpoint.RegisterRemoteCameraEventListener(new MibevoEndpoint.IRegisterRemoteCameraEventListener() {
            public void OnRemoteCameraAdded(RemoteCamera camera, User user, Call call, Room room, Participant who) { heard.add(Arrays.asList(camera.name, user, call, room.getId(), who.name)); }
            public void OnRemoteCameraRemoved(RemoteCamera camera, User user, Call call, Room room, Participant who) { heard.add(Arrays.asList("gone", user, call, room.getId(), who.name)); }
        }));
        // Ann logs in on this endpoint and Bob on one from TestUsers, and both enter lobby. When
        // Bob sends camera 0 into the room, this endpoint hears it as Camera 0, with Ann as user,
        // no call and Bob as participant, then hears it gone on removal.
        User ann = new User(endpoint);
        ann.login("ann", "ann-secret", TestUsers.TENANT, 443, "", new TestUsers.Login());
        TestUsers.room(ann, "lobby").enter("", null);
        Room bobRoom = TestUsers.room(TestUsers.loggedIn("bob"), "lobby");
        bobRoom.enter("", null);
        bobRoom.addLocalCamera(cameras.get(0), true);
        bobRoom.removeLocalCamera(cameras.get(0));
        assertEquals(List.of(Arrays.asList("Camera 0", ann, null, "lobby", "bob"), Arrays.asList("gone", ann, null, "lobby", "bob")), heard);
    }

    /**
     * Bob, a user of endpoint, enters "lobby" and hears of the cameras others send; then Ann, a user
     * of another endpoint that hears of the renderers others attach.
     */
    private void bobAndAnnInLobby() {
        // Bob's room registers its participant listener before entering, so Ann's later arrival is
        // captured.
        registerAll();
        endpoint.RegisterRemoteCameraEventListener(new MibevoEndpoint.IRegisterRemoteCameraEventListener() {
            public void OnRemoteCameraAdded(RemoteCamera camera, User user, Call call, Room room, Participant who) { remote.add(camera); events.add("camera of " + who.name); }
            public void OnRemoteCameraRemoved(RemoteCamera camera, User user, Call call, Room room, Participant who) { events.add("camera gone of " + who.name); }
        });
        User bob = new User(endpoint);
        bob.login("bob", "bob-secret", TestUsers.TENANT, 443, "", new TestUsers.Login());
        bobRoom = TestUsers.room(bob, "lobby");
        bobRoom.registerParticipantEventListener(heard);
        bobRoom.enter("", null);
        // Ann uses a separate endpoint. What she sends into the room is remote to endpoint, and a
        // renderer Bob attaches is remote to hers.
        MibevoEndpoint annEndpoint = TestUsers.endpoint();
        annEndpoint.RegisterRemoteRendererEventListener(new MibevoEndpoint.IRegisterRemoteRendererEventListener() {
            public void OnRemoteRendererAdded(RemoteRenderer renderer, User user, Call call, Room room) { remote.add(renderer); }
            public void OnRemoteRendererRemoved(RemoteRenderer renderer, User user, Call call, Room room) { }
        });
        User ann = new User(annEndpoint);
        ann.login("ann", "ann-secret", TestUsers.TENANT, 443, "", new TestUsers.Login());
        annRoom = TestUsers.room(ann, "lobby");
        annRoom.enter("", null);
        // Clears the events of this setup so each test sees only what follows.
        events.clear();
    }

    @Test
    public void bobControlsAnnsCameraOnlyWhileSheAllowsIt() {
        bobAndAnnInLobby();
        LocalCamera annsCamera = cameras.get(0);
        // Nudge and continuous pan/tilt are set on the local camera before it is sent, and the
        // remote side reads the nudge capability back.
        CameraControlCapabilities capabilities = new CameraControlCapabilities();
        capabilities.panTiltHasNudge = capabilities.panTiltHasContinuousMove = true;
        assertTrue(annsCamera.setControlCapabilities(capabilities));
        annRoom.addLocalCamera(annsCamera, true);
        RemoteCamera camera = (RemoteCamera) remote.get(0);
        LocalRenderer renderer = renderers.get(0);
        // Pins Ann's participant in Renderer 1; that tile is the one later reported as controlling
        // the remote camera.
        assertTrue(renderer.pinParticipant(heard.participant("ann"), true));
        assertEquals(RemoteCameraPosition.MIBEVO_REMOTECAMERAPOSITION_Front, camera.getPosition());
        assertTrue(camera.getControlCapabilities().panTiltHasNudge);
        // Until Ann allows control, the camera is not controllable and each control call fails.
        assertFalse(camera.isControllable() || camera.showCameraControl(true) || camera.controlPTZNudge(5, 0, 0));

        assertTrue(annsCamera.allowRemoteCameraControl(true));
        assertTrue(camera.isControllable() && camera.showCameraControl(true));
        assertFalse(renderer.isSelectedTileControllingRemoteCamera());
        // A pan/tilt nudge succeeds; a zoom-only nudge is refused when only pan/tilt capabilities
        // are set.
        assertTrue(camera.controlPTZNudge(5, -3, 0));
        assertFalse(camera.controlPTZNudge(0, 0, 10));
        // A continuous move marks the pinned tile as controlling. Once Ann's camera stops it, a
        // further stop from the remote side returns false.
        assertTrue(camera.controlPTZStart(CameraControlDirection.MIBEVO_CAMERACONTROLDIRECTION_PanLeft, 500));
        assertTrue(renderer.isSelectedTileControllingRemoteCamera());
        assertTrue(annsCamera.controlPTZStop());
        assertFalse(camera.controlPTZStop());

        // Withdrawing permission makes the camera uncontrollable, clears the controlling tile and
        // refuses new moves.
        assertTrue(annsCamera.allowRemoteCameraControl(false));
        assertFalse(camera.isControllable() || renderer.isSelectedTileControllingRemoteCamera()
                || camera.controlPTZStart(CameraControlDirection.MIBEVO_CAMERACONTROLDIRECTION_PanLeft, 500));
    }

    @Test
    public void aRemoteCameraAMonitorAndAVirtualSourceGetStreamsInMyRendererAndTheRoomItsLoudestTiles() {
        bobAndAnnInLobby();
        annRoom.addLocalCamera(cameras.get(0), true);
        RemoteCamera camera = (RemoteCamera) remote.get(0);
        LocalRenderer renderer = renderers.get(0);
        // A nonzero stream id means the camera was added; adding it to the same renderer again
        // returns 0.
        long stream = camera.addToLocalRenderer(renderer, RemoteCameraMode.MIBEVO_REMOTECAMERAMODE_Static);
        assertNotEquals(0, stream);
        assertEquals(0, camera.addToLocalRenderer(renderer, RemoteCameraMode.MIBEVO_REMOTECAMERAMODE_Static));
        assertTrue(camera.setPositionInLocalRenderer(renderer, 0, 0, 320, 180, 0));
        // Stream index 0 holds this id until the camera is removed, and reads 0 afterwards. A
        // second removal fails.
        assertEquals(stream, camera.getLocalRenderingStreamId(0));
        assertTrue(camera.removeFromLocalRenderer(renderer));
        assertFalse(camera.removeFromLocalRenderer(renderer));
        assertEquals(0, camera.getLocalRenderingStreamId(0));
        assertNotEquals(0, monitor.addToLocalRenderer(renderer));
        assertTrue(monitor.setPositionInLocalRenderer(renderer, 320, 0, 320, 180, 0));
        // The virtual camera source's preview is off until it is added to a renderer.
        VirtualVideoSource source = new VirtualVideoSource(endpoint, VirtualVideoSourceType.MIBEVO_VIRTUALVIDEOSOURCETYPE_CAMERA, "synthetic", "");
        assertFalse(source.isPreviewOn());
        assertNotEquals(0, source.addToLocalRenderer(renderer));
        assertTrue(source.isPreviewOn() && source.setStreamParametersInLocalRenderer(renderer, 320, 180, 33333333));

        // Dynamic positions are refused until the room has a dynamic local renderer, and index 4
        // is refused even then. Index 0 is stored in the renderer layout as the five values after
        // the index: 0, 180, 320, 180, 0.
        assertFalse(bobRoom.setDynamicGenerationPosition(0, 0, 180, 320, 180, 0));
        assertTrue(bobRoom.setDynamicLocalRenderer(renderer));
        assertTrue(bobRoom.setDynamicGenerationPosition(0, 0, 180, 320, 180, 0));
        assertFalse(bobRoom.setDynamicGenerationPosition(4, 0, 180, 320, 180, 0));
        assertArrayEquals(new long[] {0, 180, 320, 180, 0}, ShadowLocalRenderer.layout(renderer).generations.get(0));
    }

    @Test
    public void annsCameraAddedToBobsRemoteRendererReachesBobUntilRemoved() {
        bobAndAnnInLobby();
        // Bob attaches Renderer 1 to the room, and Ann's endpoint hears it as a RemoteRenderer.
        bobRoom.addLocalRenderer(renderers.get(0), false);
        RemoteRenderer renderer = (RemoteRenderer) remote.get(0);
        LocalCamera annsCamera = cameras.get(0);
        // Null and a repeated add are refused. The one accepted add makes Bob's endpoint hear the
        // camera as Ann's.
        assertFalse(annsCamera.addToRemoteRenderer(null));
        assertTrue(annsCamera.addToRemoteRenderer(renderer));
        assertFalse(annsCamera.addToRemoteRenderer(renderer));
        assertEquals(List.of("camera of ann"), events);
        // After Bob detaches the renderer, the removal still succeeds once. After that, both
        // removing and re-adding fail, and Bob's endpoint hears the camera go.
        bobRoom.removeLocalRenderer(renderers.get(0));
        assertTrue(annsCamera.removeFromRemoteRenderer(renderer));
        assertFalse(annsCamera.removeFromRemoteRenderer(renderer) || annsCamera.addToRemoteRenderer(renderer));
        assertEquals(List.of("camera of ann", "camera gone of ann"), events);
    }

    @Test
    @Config(shadows = CameraCaptureTest.RecordingSession.class)
    public void annsCameraInBobsRemoteRendererSendsBobItsFramesUntilRemoved() {
        bobAndAnnInLobby();
        annRoom.getUser().getEndpoint().SelectDefaultCamera();
        bobRoom.addLocalRenderer(renderers.get(0), false);
        RemoteRenderer renderer = (RemoteRenderer) remote.get(0);
        assertTrue(cameras.get(0).addToRemoteRenderer(renderer));
        RemoteCamera camera = (RemoteCamera) remote.get(1);
        assertTrue(camera.registerFrameEventListener((owner, frame) -> events.add(frame.width + "x" + frame.height + " of " + owner.name)));
        // requestVideo registers a first-frame callback. The frame that capture(1) delivers has
        // the fake camera's 640x480 size, not the 1280x720 requested.
        assertTrue(camera.requestVideo(1280, 720, 30, () -> events.add("first frame")));
        RemoteMediaTest.capture(1);
        assertTrue(cameras.get(0).removeFromRemoteRenderer(renderer));
        // After removal, a further capture adds no frame event and requestVideo returns false.
        RemoteMediaTest.capture(1);
        assertFalse(camera.requestVideo(1280, 720, 30, () -> events.add("first frame")));
        assertEquals(List.of("camera of ann", "first frame", "640x480 of ann", "camera gone of ann"), events);
    }

    @Test
    public void aRemoteWindowShareReportedRemovedGetsNoFramesWhenTheShareIsSentAgain() {
        bobAndAnnInLobby();
        List<RemoteWindowShare> shares = new ArrayList<>();
        endpoint.RegisterRemoteWindowShareEventListener(new MibevoEndpoint.IRegisterRemoteWindowShareEventListener() {
            public void OnRemoteWindowShareAdded(RemoteWindowShare share, User user, Call call, Room room, Participant who) { shares.add(share); }
            public void OnRemoteWindowShareRemoved(RemoteWindowShare share, User user, Call call, Room room, Participant who) { events.add("share gone"); }
        });
        // Ann shares the monitor, removes it and shares it again, so Bob's endpoint receives two
        // separate RemoteWindowShare objects.
        annRoom.addLocalMonitor(monitor, false);
        shares.get(0).registerFrameEventListener((owner, frame) -> events.add("removed share's frame"));
        annRoom.removeLocalMonitor(monitor);
        annRoom.addLocalMonitor(monitor, false);
        shares.get(1).registerFrameEventListener((owner, frame) -> events.add("frame"));
        // The share reported removed refuses requestVideo, and its frame listener never fires.
        // Only the second share delivers a first frame and a frame.
        assertFalse(shares.get(0).requestVideo(0, 0, 0, () -> events.add("removed share's first frame")));
        assertTrue(shares.get(1).requestVideo(0, 0, 0, () -> events.add("first frame")));
        assertEquals(List.of("share gone", "first frame", "frame"), events);
    }

    @Test
    public void shareAndDeviceDetectionFindTheDisplaysAndroidAddsAndRemoves() {
        List<String> found = new ArrayList<>();
        // Registered before registerAll, so the first share id is found before the monitor id is
        // read.
        endpoint.RegisterLocalWindowShareEventListener(new MibevoEndpoint.IRegisterLocalWindowShareEventListener() {
            public void OnLocalWindowShareAdded(LocalWindowShare share) { found.add(share.id); }
            public void OnLocalWindowShareRemoved(LocalWindowShare share) { found.add("gone " + share.id); }
            public void OnLocalWindowShareSelected(LocalWindowShare share) { }
            public void OnLocalWindowShareStateUpdated(LocalWindowShare share, Device.DeviceState s) { }
        });
        registerAll();
        // The monitor id read before and after device detection shows which monitor the listener
        // last reported: first Display0, then the added display.
        found.add(monitor.id);
        // addDisplay returns the new display id, which the expected ids embed.
        int display = ShadowDisplayManager.addDisplay("w320dp-h240dp");
        assertTrue(endpoint.StartShareDetection());
        assertTrue(endpoint.StartDeviceDetection());
        found.add(monitor.id);
        ShadowDisplayManager.removeDisplay(display);
        assertTrue(endpoint.StartShareDetection());
        // Share ids are the display id followed by /Share. Share detection after the display is
        // removed reports only that share gone.
        assertEquals(List.of("Display0/Share", "Display0", "Display" + display + "/Share", "Display" + display,
                "gone Display" + display + "/Share"), found);
    }

    @Test
    public void aSpeakerOthersAddToTheRoomIsARemoteSpeakerAudioIsRoutedTo() {
        List<Object> heard = new ArrayList<>();
        List<RemoteSpeaker> speakers = new ArrayList<>();
        assertTrue(endpoint.RegisterRemoteSpeakerEventListener(new MibevoEndpoint.IRegisterRemoteSpeakerEventListener() {
            public void OnRemoteSpeakerAdded(RemoteSpeaker speaker, User user, Call call, Room room) { speakers.add(speaker); heard.add(Arrays.asList(speaker.name, user, call, room.getId())); }
            public void OnRemoteSpeakerRemoved(RemoteSpeaker speaker, User user, Call call, Room room) { heard.add(Arrays.asList("gone", user, call, room.getId())); }
        }));
        List<Object> devices = new ArrayList<>();
        endpoint.RegisterLocalMicrophoneEventListener(new MibevoEndpoint.IRegisterLocalMicrophoneEventListener() {
            public void OnLocalMicrophoneAdded(LocalMicrophone microphone) { devices.add(microphone); }
            public void OnLocalMicrophoneRemoved(LocalMicrophone microphone) { }
            public void OnLocalMicrophoneSelected(LocalMicrophone microphone) { }
            public void OnLocalMicrophoneStateUpdated(LocalMicrophone microphone, Device.DeviceState state) { }
        });
        // Bob's own endpoint supplies the speaker he adds. devices holds this endpoint's
        // microphone first, then that speaker, so the casts by index depend on that order.
        User bob = TestUsers.loggedIn("bob");
        bob.getEndpoint().RegisterLocalSpeakerEventListener(new MibevoEndpoint.IRegisterLocalSpeakerEventListener() {
            public void OnLocalSpeakerAdded(LocalSpeaker speaker) { devices.add(speaker); }
            public void OnLocalSpeakerRemoved(LocalSpeaker speaker) { }
            public void OnLocalSpeakerSelected(LocalSpeaker speaker) { }
            public void OnLocalSpeakerStateUpdated(LocalSpeaker speaker, Device.DeviceState state) { }
        });
        User ann = new User(endpoint);
        ann.login("ann", "ann-secret", TestUsers.TENANT, 443, "", new TestUsers.Login());
        TestUsers.room(ann, "lobby").enter("", null);
        Room bobRoom = TestUsers.room(bob, "lobby");
        bobRoom.enter("", null);
        // Adding the speaker to the room is heard here as a RemoteSpeaker named Built-in Speaker,
        // with Ann as user and no call.
        bobRoom.addLocalSpeaker((LocalSpeaker) devices.get(1), true, false);
        LocalMicrophone microphone = (LocalMicrophone) devices.get(0);
        VirtualAudioSource music = new VirtualAudioSource(endpoint, "Music", "music", "");
        // The microphone is routed once and removed once, and a second removal fails. The virtual
        // source routes until Bob leaves; then the speaker is reported gone and routing fails.
        assertTrue(microphone.addToRemoteSpeaker(speakers.get(0)));
        assertTrue(microphone.removeFromRemoteSpeaker(speakers.get(0)));
        assertFalse(microphone.removeFromRemoteSpeaker(speakers.get(0)));
        assertTrue(music.addToRemoteSpeaker(speakers.get(0)));
        bobRoom.leave();
        assertFalse(music.addToRemoteSpeaker(speakers.get(0)));
        assertEquals(List.of(Arrays.asList("Built-in Speaker", ann, null, "lobby"), Arrays.asList("gone", ann, null, "lobby")), heard);
    }

    @Test
    public void anAcceptedCallCarriesWhatEachEndpointSelected() {
        List<Object> heard = new ArrayList<>();
        User ann = new User(endpoint);
        ann.login("ann", "ann-secret", TestUsers.TENANT, 443, "", new TestUsers.Login());
        // The camera selected before the call is carried by it once accepted, so Bob's endpoint
        // hears Camera 0 from Ann under call-1.
        endpoint.SelectDefaultCamera();
        endpoint.RegisterRemoteMicrophoneEventListener(new MibevoEndpoint.IRegisterRemoteMicrophoneEventListener() {
            public void OnRemoteMicrophoneAdded(RemoteMicrophone microphone, User user, Call call, Room room, Participant who) { heard.add(Arrays.asList(microphone.name, user, call.getId(), who.name)); }
            public void OnRemoteMicrophoneRemoved(RemoteMicrophone microphone, User user, Call call, Room room, Participant who) { heard.add(Arrays.asList("gone", user, call.getId(), who.name)); }
        });
        User bob = TestUsers.loggedIn("bob");
        bob.getEndpoint().RegisterRemoteCameraEventListener(new MibevoEndpoint.IRegisterRemoteCameraEventListener() {
            public void OnRemoteCameraAdded(RemoteCamera camera, User user, Call call, Room room, Participant who) { heard.add(Arrays.asList(camera.name, user, call.getId(), who.name)); }
            public void OnRemoteCameraRemoved(RemoteCamera camera, User user, Call call, Room room, Participant who) { heard.add(Arrays.asList("gone", user, call.getId(), who.name)); }
        });
        Heard bobHeard = new Heard();
        bob.registerCallEventListener(bobHeard);
        // Ann initiates from inside the createCall callback, and Bob accepts the Call his listener
        // received.
        ann.createCall("bob", "", (call, result, customParam) -> call.initiate(new Heard()));
        bobHeard.calls.get(0).accept(bobHeard);
        // Bob's microphone, selected only after he accepts, still reaches Ann's endpoint in the
        // call. Hanging up reports the microphone gone before the camera.
        bob.getEndpoint().SelectDefaultMicrophone();
        bobHeard.calls.get(0).hangUp();
        assertEquals(List.of(Arrays.asList("Camera 0", bob, "call-1", "ann"), Arrays.asList("Built-in Microphone", ann, "call-1", "bob"),
                Arrays.asList("gone", ann, "call-1", "bob"), Arrays.asList("gone", bob, "call-1", "ann")), heard);
    }
}
