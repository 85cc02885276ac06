/*
 * Runs several connectors joined to the same resource, each with its own Recorder, and checks what
 * each one hears from the others. A connector only hears about others: their joining and leaving,
 * the list of participants and cameras it shows, the loudest speaker, chat messages, and the
 * cameras, microphones and window shares they send. take() returns the events recorded since the
 * previous take, so each assertion sees only what the steps before it caused. Registering or
 * unregistering a listener decides which of these events reach a recorder.
 */
package com.mibevo.MibevoClient.Connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.camera2.CameraCharacteristics;

import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.stubs.Devices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Two (or three) connectors in one resource: participants, chat and remote media. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {
    /**
     * Each Recorder keeps event strings for take() and the participant, message and camera objects
     * the assertions read. A test may attach one recorder to several listeners and connectors.
     */
    private final Recorder annEvents = new Recorder();
    private final Recorder bobEvents = new Recorder();
    private MibevoConnector ann;
    private MibevoConnector bob;

    @Before
    public void setUp() {
        EndpointPkg.setApplicationUIContext(RuntimeEnvironment.getApplication());
        EndpointPkg.initialize();
        // Camera permission is granted and a front camera named "Front" is added, so
        // device(LocalCamera) finds one to select.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LocalDevicesTest.addCamera(RuntimeEnvironment.getApplication(), "1", CameraCharacteristics.LENS_FACING_FRONT);
        ann = connector(4);
        bob = connector(4);
    }

    /**
     * remoteParticipants limits how many others the connector shows at once. With 1, every change
     * replaces the single shown slot.
     */
    static MibevoConnector connector(int remoteParticipants) {
        return new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, remoteParticipants,
                "", "", 0);
    }

    static boolean connect(MibevoConnector connector, String name, Recorder events) {
        return connector.Connect("conference.test", "token", name, "standup", events);
    }

    /** The stand-in's first local device of type, as a connector's listener reports it. */
    static <W> W device(DeviceType type) {
        return Devices.list(type).get(0).wrapper();
    }

    @Test
    public void followsTheOthersJoiningAndLeaving() {
        assertTrue(ann.RegisterParticipantEventListener(annEvents));
        assertTrue(bob.RegisterParticipantEventListener(bobEvents));
        connect(ann, "Ann", annEvents);
        bob.SelectLocalCamera(device(DeviceType.MIBEVO_DEVICETYPE_LocalCamera));
        connect(bob, "Bob", bobEvents);
        // bob selected a camera, so ann ends up showing bob's "Front" camera and is told bob is
        // loudest. ann sent no camera, so bob hears of ann as loudest only with "audio only".
        assertEquals(List.of("connected", "joined Bob", "shown [Bob] []", "loudest Bob",
                "shown [Bob] [Front]"), annEvents.take());
        assertEquals(List.of("connected", "joined Ann", "shown [Ann] []", "loudest Ann audio only"), bobEvents.take());

        Participant seenBob = annEvents.participants.get(0);
        assertEquals("Bob", seenBob.name);
        assertEquals(seenBob.id, seenBob.getId());
        // Each connector has its own participant object for a given person. ann's view of bob and
        // bob's view of ann carry different ids.
        assertNotEquals(bobEvents.participants.get(0).getId(), seenBob.getId());
        assertEquals("Bob", seenBob.getUserId());
        assertFalse(seenBob.isLocal());
        assertEquals(Participant.ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Local, seenBob.getTrust());
        assertEquals(Participant.ParticipantApplicationType.MIBEVO_PARTICIPANT_APPLICATIONTYPE_None,
                seenBob.getApplicationType());
        assertEquals(Participant.ParticipantClearanceType.MIBEVO_PARTICIPANT_CLEARANCETYPE_Member,
                seenBob.getClearanceType());
        // bob is a Member as seen by ann, while ann, who joined first, is the Owner as seen by
        // bob.
        assertEquals(Participant.ParticipantClearanceType.MIBEVO_PARTICIPANT_CLEARANCETYPE_Owner,
                bobEvents.participants.get(0).getClearanceType());
        assertFalse(seenBob.isHidden() || seenBob.isRecording());
        assertTrue(seenBob.isSelectable());
        // A Participant rebuilt from the same object pointer compares equal. ann's and bob's
        // participant objects do not.
        assertEquals(seenBob, new Participant(seenBob.GetObjectPtr()));
        assertNotEquals(seenBob, bobEvents.participants.get(0));
        List<Contact> contacts = new ArrayList<>();
        assertTrue(seenBob.getContactAsync((contact, result) -> contacts.add(contact)));
        assertEquals("Bob", contacts.get(0).name);
        assertEquals(Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Available, contacts.get(0).presenceState);
        assertEquals("Bob", seenBob.getContact(null).id);

        // When bob leaves, ann first drops bob's camera from the shown list, then hears that bob
        // left, then shows nobody. bob hears about ann leaving his view and then its own
        // disconnection.
        bob.Disconnect();
        assertEquals(List.of("shown [Bob] []", "left Bob", "shown [] []"), annEvents.take());
        assertEquals(List.of("left Ann", "shown [] []", "disconnected"), bobEvents.take());
        assertFalse(seenBob.isSelectable());

        // Only the first unregister succeeds. After it, bob rejoining adds nothing to ann's
        // events.
        assertTrue(ann.UnregisterParticipantEventListener());
        assertFalse(ann.UnregisterParticipantEventListener());
        connect(bob, "Bob", bobEvents);
        assertEquals(List.of(), annEvents.take());
    }

    @Test
    public void aDisposedConnectorLeavesTheOthers() {
        ann.RegisterParticipantEventListener(annEvents);
        ann.RegisterRemoteCameraEventListener(annEvents);
        bob.RegisterParticipantEventListener(bobEvents);
        bob.SelectLocalCamera(device(DeviceType.MIBEVO_DEVICETYPE_LocalCamera));
        connect(ann, "Ann", annEvents);
        connect(bob, "Bob", bobEvents);
        annEvents.take();
        bobEvents.take();
        // Disposing bob tells ann the same things a disconnect would, but bob's recorder gets
        // nothing, not even "disconnected".
        bob.dispose();
        assertEquals(List.of("camera gone Front of Bob", "shown [Bob] []", "left Bob", "shown [] []"), annEvents.take());
        assertEquals(List.of(), bobEvents.take());
    }

    @Test
    public void showsTheLatestToJoinOrChatFirst() {
        MibevoConnector cy = connector(4);
        // dee shows one participant and records into annEvents. Each newcomer takes the slot, and
        // cy also adds its camera. bob's chat brings bob back into the slot. bob's second message,
        // sent while bob is already shown, adds nothing.
        MibevoConnector dee = connector(1);
        dee.RegisterParticipantEventListener(annEvents);
        connect(ann, "Ann", bobEvents);
        connect(bob, "Bob", bobEvents);
        connect(dee, "Dee", annEvents);
        cy.SelectLocalCamera(device(DeviceType.MIBEVO_DEVICETYPE_LocalCamera));
        connect(cy, "Cy", bobEvents);
        bob.SendChatMessage("me next");
        bob.SendChatMessage("still me");
        assertEquals(List.of("connected", "joined Ann", "shown [Ann] []", "loudest Ann audio only",
                "joined Bob", "shown [Bob] []", "loudest Bob audio only",
                "joined Cy", "shown [Cy] []", "loudest Cy", "shown [Cy] [Front]",
                "shown [Bob] []", "loudest Bob audio only"), annEvents.take());
    }

    @Test
    public void chatReachesTheOthers() {
        // Sending fails before connecting, and also with an empty message.
        assertFalse(ann.SendChatMessage("nobody here"));
        assertTrue(ann.RegisterMessageEventListener(annEvents));
        assertTrue(bob.RegisterMessageEventListener(bobEvents));
        connect(ann, "Ann", annEvents);
        connect(bob, "Bob", bobEvents);
        annEvents.take();
        bobEvents.take();
        long before = System.currentTimeMillis();
        assertTrue(ann.SendChatMessage("Hello Bob"));
        assertTrue(bob.SendChatMessage("Hi Ann"));
        assertTrue(ann.SendChatMessage("Shall we start?"));
        assertTrue(bob.SendChatMessage("Yes"));
        assertFalse(bob.SendChatMessage(""));
        // Each side receives only the other's messages, in send order, never its own.
        assertEquals(List.of("chat Ann: Hello Bob", "chat Ann: Shall we start?"), bobEvents.take());
        assertEquals(List.of("chat Bob: Hi Ann", "chat Bob: Yes"), annEvents.take());

        ChatMessage message = bobEvents.messages.get(1);
        assertEquals("Ann", message.userName);
        assertEquals("Ann", message.userId);
        assertEquals(ChatMessage.ChatMessageType.MIBEVO_CHATMESSAGETYPE_Chat, message.type);
        assertEquals(ChatMessage.ChatMessageSenderType.MIBEVO_CHATMESSAGESENDERTYPE_User, message.senderType);
        // The timestamp is in milliseconds and falls between the moments before and after sending.
        // Each message gets a different id.
        assertTrue(message.timestamp >= before && message.timestamp <= System.currentTimeMillis());
        assertNotEquals(bobEvents.messages.get(0).id, message.id);

        assertTrue(bob.UnregisterMessageEventListener());
        ann.SendChatMessage("Bob?");
        ann.Disconnect();
        // After unregistering, bob gets nothing from ann's next message. Once ann disconnects,
        // sending fails.
        assertFalse(ann.SendChatMessage("gone"));
        assertEquals(List.of(), bobEvents.take());
    }

    @Test
    public void seesTheDevicesTheOthersSend() {
        assertTrue(ann.RegisterRemoteCameraEventListener(annEvents));
        bob.SelectLocalCamera(device(DeviceType.MIBEVO_DEVICETYPE_LocalCamera));
        bob.SelectLocalMicrophone(device(DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone));
        connect(ann, "Ann", annEvents);
        connect(bob, "Bob", bobEvents);
        assertEquals(List.of("connected", "camera Front of Bob"), annEvents.take());
        RemoteCamera camera = annEvents.cameras.get(0);
        assertEquals("Front", camera.name);
        assertEquals(camera.id, camera.getId());

        // The microphone bob was already sending is reported as soon as the microphone listener is
        // registered. It appears before the share events.
        assertTrue(ann.RegisterRemoteMicrophoneEventListener(annEvents));
        assertTrue(ann.RegisterRemoteWindowShareEventListener(annEvents));
        bob.SelectLocalWindowShare(device(DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare));
        bob.SelectLocalWindowShare(null);
        bob.SelectLocalWindowShare(device(DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare));
        // Selecting null stops the share, and ann is told it is gone. Selecting the share again
        // reports it anew.
        assertEquals(List.of("microphone Built-in Microphone of Bob", "share Built-in screen of Bob",
                "share gone Built-in screen of Bob", "share Built-in screen of Bob"), annEvents.take());

        assertTrue(ann.UnregisterRemoteWindowShareEventListener());
        bob.Disconnect();
        // With the share listener unregistered, bob's disconnect reports only the camera and
        // microphone going away.
        assertEquals(List.of("camera gone Front of Bob", "microphone gone Built-in Microphone of Bob"), annEvents.take());
    }
}
