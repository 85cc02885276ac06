/*
 * Runs several users, each on its own endpoint, through the room named "lobby" and checks the
 * exact events each one receives. JUnit builds a fresh instance for each test, so the field
 * initializers log ann in and fetch her room before every test. Camera, connection, resource, pip
 * and unprocessed audio events go into the shared events list as strings, while each user's room
 * events go into a Heard object. Tests drain those with take before the step under test, so only
 * its effects are compared.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.VirtualVideoSource;
import com.mibevo.MibevoClient.Device.VirtualVideoSource.VirtualVideoSourceType;
import com.mibevo.MibevoClient.Endpoint.Room.RoomProfileControlMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Ann owns the room "lobby"; bob and carl join it, each on an endpoint that listens to remote cameras. */
@RunWith(RobolectricTestRunner.class)
public class RoomEventsTest {
    /**
     * Declared before ann, so it is assigned before user("ann") registers a listener that writes
     * into it.
     */
    private final List<String> events = new ArrayList<>();
    private final User ann = user("ann");
    private final Room annRoom = TestUsers.room(ann, "lobby");
    private final Heard annHeard = new Heard();
    private final Heard bobHeard = new Heard();
    private static final RoomProfileControlMode ON = RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOn;
    private static final RoomProfileControlMode OFF = RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOff;

    /**
     * Only users built here report remote camera events into events, prefixed with their own name;
     * members from member() get no such listener.
     */
    private User user(String name) {
        MibevoEndpoint endpoint = TestUsers.endpoint();
        // Registered before login, so no camera event from the session is missed.
        endpoint.RegisterRemoteCameraEventListener(new MibevoEndpoint.IRegisterRemoteCameraEventListener() {
            public void OnRemoteCameraAdded(RemoteCamera camera, User user, Call call, Room room, Participant who) { events.add(name + " sees " + who.name); }
            public void OnRemoteCameraRemoved(RemoteCamera camera, User user, Call call, Room room, Participant who) { events.add(name + " loses " + who.name); }
        });
        User user = new User(endpoint);
        user.login(name, name + "-secret", TestUsers.TENANT, 443, "", new TestUsers.Login());
        return user;
    }

    /**
     * Listeners go on before enter, so the joins that entering triggers are recorded; the room is
     * returned for chaining.
     */
    private static Room enter(Room room, Heard heard) {
        room.registerParticipantEventListener(heard);
        room.registerMessageEventListener(heard);
        room.registerModerationResultEventListener(heard);
        room.registerModerationCommandEventListener(heard);
        room.enter("", heard);
        return room;
    }

    private static Room member(String name, Heard heard) {
        // Logs in through TestUsers without a camera listener and enters the same room name as
        // ann.
        return enter(TestUsers.room(TestUsers.loggedIn(name), "lobby"), heard);
    }

    private static VirtualVideoSource camera() {
        // Each camera comes from a new endpoint, separate from the endpoint of the room's user.
        return new VirtualVideoSource(TestUsers.endpoint(), VirtualVideoSourceType.MIBEVO_VIRTUALVIDEOSOURCETYPE_CAMERA, "cam", "Camera");
    }

    @Test
    public void aMemberWhoseEndpointHearsTheOwnersCameraStillHearsOthersJoinAndLeave() {
        // Bob enters first, so ann's later join and carl's join and leave all reach bobHeard.
        enter(TestUsers.room(user("bob"), "lobby"), bobHeard);
        enter(annRoom, annHeard);
        annRoom.addVirtualVideoSource(camera(), true);
        member("carl", new Heard()).leave();
        // Only bob's endpoint reports ann's camera; carl sends none, and ann's endpoint does not
        // report her own.
        assertEquals(List.of("bob sees ann"), events);
        // containsAll ignores order and any other lines.
        assertTrue(bobHeard.take().containsAll(List.of("joined ann", "joined carl", "left carl")));
    }

    @Test
    public void unregisteredEventsStopComing() {
        Room bobRoom = member("bob", bobHeard);
        enter(annRoom, annHeard);
        bobRoom.registerSubjectEventListener(bobHeard);
        // Each unregister returns true once for a listener that was registered.
        assertTrue(bobRoom.unregisterMessageEventListener() && bobRoom.unregisterParticipantEventListener()
                && bobRoom.unregisterSubjectEventListener() && bobRoom.unregisterModerationCommandEventListener());
        // A second unregister and unregistering host and pip listeners that were never registered
        // return false; since all are false, || evaluates every call.
        assertFalse(bobRoom.unregisterMessageEventListener() || bobRoom.unregisterHostEventListener() || bobRoom.unregisterPipEventListener());
        bobHeard.take();
        // None of these reach bob: the message, subject, audio silence and carl's join go unheard
        // once his listeners are gone.
        annRoom.sendMessage("hi");
        annRoom.setSubject("news");
        annRoom.requestAudioSilenceForAll("a1");
        member("carl", new Heard());
        assertEquals(List.of(), bobHeard.take());
    }

    @Test
    public void theOwnerSilencesVideoAndBootsEveryone() {
        Room bobRoom = member("bob", bobHeard);
        Heard carlHeard = new Heard();
        member("carl", carlHeard);
        enter(annRoom, annHeard);
        // Ann looks up bob's id from her own record of his join.
        String bobId = annHeard.participant("bob").getId();
        // Drains the join events so only moderation effects are compared.
        bobHeard.take();
        annHeard.take();
        carlHeard.take();
        // Bob does not own the room, so both requests come back Unauthorized with no participant,
        // printed "-".
        bobRoom.requestVideoSilenceForAll("v0");
        bobRoom.bootAllParticipants("no", "b0");
        // Ann's targeted mute reaches only bob and the room-wide one reaches bob and carl, so bob
        // sees two SoftMute commands and carl one.
        annRoom.requestVideoSilenceForParticipant(bobId, "v1");
        annRoom.requestVideoSilenceForAll("v2");
        annRoom.bootAllParticipants("bye", "b1");
        // Booted members see the others leave before their own exit; ann's DisconnectAll result
        // arrives after both have left.
        assertEquals(List.of("moderation - Unauthorized Mute v0", "moderation - Unauthorized DisconnectAll b0", "command LocalCamera SoftMute true",
                "command LocalCamera SoftMute true", "left ann", "left carl", "exited Booted"), bobHeard.take());
        assertEquals(List.of("command LocalCamera SoftMute true", "left bob", "shown [ann]", "left ann", "exited Booted"), carlHeard.take());
        assertEquals(List.of("moderation bob OK Mute v1", "moderation - OK Mute v2", "left bob", "shown [carl]", "left carl", "shown []",
                "moderation - OK DisconnectAll b1"), annHeard.take());
    }

    @Test
    public void connectionResourcePipAndUnprocessedAudioEventsReachTheRoom() {
        List<LocalRenderer> renderers = new ArrayList<>();
        List<LocalMicrophone> microphones = new ArrayList<>();
        MibevoEndpoint endpoint = TestUsers.endpoint();
        endpoint.RegisterLocalRendererEventListener(new MibevoEndpoint.IRegisterLocalRendererEventListener() {
            public void OnLocalRendererAdded(LocalRenderer renderer) { renderers.add(renderer); }
            public void OnLocalRendererRemoved(LocalRenderer renderer) { }
            public void OnLocalRendererSelected(LocalRenderer renderer) { }
            public void OnLocalRendererStateUpdated(LocalRenderer renderer, Device.DeviceState state) { }
        });
        endpoint.RegisterLocalMicrophoneEventListener(new MibevoEndpoint.IRegisterLocalMicrophoneEventListener() {
            public void OnLocalMicrophoneAdded(LocalMicrophone microphone) { microphones.add(microphone); }
            public void OnLocalMicrophoneRemoved(LocalMicrophone microphone) { }
            public void OnLocalMicrophoneSelected(LocalMicrophone microphone) { }
            public void OnLocalMicrophoneStateUpdated(LocalMicrophone microphone, Device.DeviceState state) { }
        });
        // Creates the renderer that renderers.get(0) needs later; the microphone listener must
        // likewise have reported a microphone before microphones.get(0).
        endpoint.CreateRendererFromViewId(new FrameLayout(RuntimeEnvironment.getApplication()), 0, 0, 0, 0);
        // Ann is already in the room when the listeners below register; the connection, resource
        // and unprocessed audio listeners report the current state on registration, which gives
        // the first four expected lines.
        enter(annRoom, annHeard);
        annRoom.registerConnectionPropertiesEventListener(p -> events.add("connection " + p.isRoomLocked + " " + p.hasRoomPin + " "
                + p.hasModeratorPin + " " + Heard.n(p.recordingState) + " " + p.roomName));
        annRoom.registerResourceManagerEventListener(new Room.IRegisterResourceManagerEventListener() {
            public void onAvailableResourcesChanged(int cpuEncode, int cpuDecode, int send, int receive) { events.add("cpu " + cpuEncode + " bw " + send); }
            public void onMaxRemoteSourcesChanged(int max) { events.add("max " + max); }
        });
        annRoom.registerPipEventListener((x, y, width, height, expanded) -> events.add("pip " + x + "," + y + " " + width + "x" + height));
        annRoom.registerUnprocessedAudioEventListener(new Room.IRegisterUnprocessedAudioEventListener() {
            public void onUnprocessedAudioSupportChanged(boolean supported) { events.add("unprocessed supported " + supported); }
            public void onUnprocessedAudioStarted(boolean started) { events.add("unprocessed " + started); }
        });
        // This listener never fires in the steps below, so no line from it is expected.
        assertTrue(annRoom.registerInCallEventListener(event -> events.add("in call")));
        annRoom.lockRoom(annHeard);
        // A second lock changes nothing, so only one locked connection line appears.
        annRoom.lockRoom(annHeard);
        annRoom.setRoomPIN("1234", annHeard);
        Room.RoleAuthorization passCode = annRoom.new RoleAuthorization();
        passCode.hasPassCode = true;
        passCode.passCode = "secret";
        // Setting a moderator pass code turns on the third flag, hasModeratorPin.
        annRoom.setRoleChangeAuthorization(Room.Role.MIBEVO_ROLE_Moderator, passCode, "r1");
        annRoom.startRecording("rec-sd", annHeard);
        annRoom.pauseRecording(annHeard);
        // Lowering the cap to 2 yields "max 2" followed by a fresh resource report.
        annRoom.setMaxVideoSources(2);
        annRoom.addLocalRenderer(renderers.get(0), false);
        // Moving the renderer produces the single pip event expected below.
        renderers.get(0).setPosition(0, 100, 400, 800);
        microphones.get(0).setSignalType(Device.DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed);
        annRoom.addLocalMicrophone(microphones.get(0), true, false);
        // Adding a microphone set to the unprocessed signal type starts unprocessed audio, and
        // removing it stops it.
        annRoom.removeLocalMicrophone(microphones.get(0));
        assertEquals(List.of("connection false false false NotRecording lobby", "max 4", "cpu 100 bw 100", "unprocessed supported true",
                "connection true false false NotRecording lobby", "connection true true false NotRecording lobby",
                "connection true true true NotRecording lobby", "connection true true true Recording lobby",
                "connection true true true RecordingPaused lobby", "max 2", "cpu 100 bw 100", "pip 300,700 100x200", "unprocessed true",
                "unprocessed false"), events);
    }

    @Test
    public void profilesStopWhatAMemberSends() {
        Room bobRoom = enter(TestUsers.room(user("bob"), "lobby"), bobHeard);
        enter(annRoom, annHeard);
        bobRoom.registerRoomPropertiesEventListener(bobHeard);
        bobRoom.addVirtualVideoSource(camera(), true);
        // The assertions show that cameraOff, as the default profile, stops ann receiving bob's
        // camera, and chatOff, aimed at bob, makes his sendMessage return false.
        Room.RoomParticipantProfile cameraOff = annRoom.createParticipantProfile(null, "", ON, OFF, ON, ON);
        Room.RoomParticipantProfile chatOff = annRoom.createParticipantProfile(null, "bob", ON, ON, ON, OFF);
        // Bob does not own the room, so his attempt returns NotOwnerOfRoom and changes nothing.
        bobRoom.setDefaultProfile(cameraOff, result -> events.add("bob sets " + Heard.n(result)));
        annRoom.setDefaultProfile(cameraOff, result -> events.add("ann sets " + Heard.n(result)));
        // Still true, because so far only the default camera profile applies.
        assertTrue(bobRoom.sendMessage("hi"));
        annRoom.setParticipantProfiles(new ArrayList<>(List.of(chatOff)), result -> events.add("ann sets " + Heard.n(result)));
        assertFalse(bobRoom.sendMessage("hi"));
        annRoom.getRoomProperties(annHeard);
        // The room properties report the same profile objects that were set.
        assertEquals(cameraOff, annHeard.properties.defaultProfile);
        assertEquals(List.of(chatOff), annHeard.properties.participantProfiles);
        // Destroying the default profile lets ann see bob's camera again, which gives the final
        // "ann sees bob".
        annRoom.destroyParticipantProfile(cameraOff);
        assertEquals(List.of("ann sees bob", "bob sets NotOwnerOfRoom", "ann sets OK", "ann loses bob", "ann sets OK", "ann sees bob"), events);
        // frequency counts only the matching lines, so other properties events do not affect this
        // check.
        assertEquals(2, Collections.frequency(bobHeard.take(), "properties changed lobby"));
    }

    @Test
    public void aRoomsUserIsTheUserItCameFrom() {
        // assertSame requires the very User instance that created the room, not merely an equal
        // one.
        assertSame(ann, annRoom.getUser());
    }
}
