/*
 * Tests a room used by two logged-in users, with ann as its owner, plus a connector named Dan in
 * the same lobby. The tests cover entry with a PIN, members-only conversation rooms, media against
 * conference state and locks, local devices reaching others as remote devices, participant and
 * host events, chat with history and search, and stats. Each test calls annRoom and bobRoom and
 * compares each Heard's event strings in the order they were raised. The dan helper exposes the
 * connector's local devices and the remote-device events it hears. Tests hand Dan's devices to
 * ann's room and watch them come back at Dan.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Device.Device.DeviceState;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalMonitor.LocalMonitorState;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Endpoint.ChatMessage.ChatMessageTypingIndication;
import com.mibevo.MibevoClient.Stats.ParticipantStats;
import com.mibevo.MibevoClient.Stats.RoomStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Two users in one room (ann owns it): entering, media, people, chat and stats. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private final User ann = TestUsers.loggedIn("ann");
    private final User bob = TestUsers.loggedIn("bob");
    /**
     * This room is created first, so ann owns lobby and is the one able to set its PIN, lock it
     * and delete it.
     */
    private final Room annRoom = TestUsers.room(ann, "lobby");
    private final Room bobRoom = TestUsers.room(bob, "lobby");
    /**
     * Nothing enters or drains the rooms before a test here, so the expected lists include entry
     * results.
     */
    private final Heard annHeard = new Heard();
    private final Heard bobHeard = new Heard();

    @Test
    public void entersWithThePinLeavesAndDeletes() {
        // With PIN 1234 set, a wrong PIN gives InvalidPassword.
        annRoom.setRoomPIN("1234", annHeard);
        bobRoom.enter("0000", bobHeard);
        bobRoom.enter("1234", bobHeard);
        // A second enter while already inside returns false and adds no event.
        assertFalse(bobRoom.enter("1234", bobHeard));
        // leave succeeds once, and the second call returns false.
        assertTrue(bobRoom.leave());
        assertFalse(bobRoom.leave());
        // bob's delete is Unauthorized. ann's first delete is OK and a repeat fails with
        // MiscError, after which entering gives UnknownRoom.
        bobRoom.delete(bobHeard);
        annRoom.delete(annHeard);
        annRoom.delete(annHeard);
        bobRoom.enter("1234", bobHeard);
        assertEquals(List.of("pin OK", "delete OK", "delete MiscError"), annHeard.take());
        assertEquals(List.of("entered InvalidPassword", "entered OK", "exited Left", "delete Unauthorized", "entered UnknownRoom"),
                bobHeard.take());
    }

    @Test
    public void membersOnlyRoomsLetInTheirMembers() {
        List<Room> rooms = new ArrayList<>();
        // This builds a members-only room for ann and bob, and carl's Room below reuses its id
        // through TestUsers.room.
        ann.getConversationRoom(new ArrayList<>(List.of("bob")), "", (room, result, customParam) -> rooms.add(room));
        // carl is not a member, so his entry reports NotMember to annHeard, ahead of ann's own OK.
        TestUsers.room(TestUsers.loggedIn("carl"), rooms.get(0).getId()).enter("", annHeard);
        rooms.get(0).enter("", annHeard);
        assertEquals(List.of("entered NotMember", "entered OK"), annHeard.take());
    }

    @Test
    public void mediaNeedsTheConferenceAndALockedRoomKeepsNewMediaOut() {
        // Before entering there is no conference, so both the route and media fail with
        // NoConference.
        bobRoom.acquireMediaRoute(bobHeard);
        bobRoom.enableMedia(bobHeard);
        annRoom.enter("", annHeard);
        bobRoom.enter("", bobHeard);
        // After ann locks the room, her own media still starts, bob's route is acquired, and bob's
        // enableMedia fails with ConferenceLocked.
        annRoom.lockRoom(annHeard);
        annRoom.enableMedia(annHeard);
        bobRoom.acquireMediaRoute(bobHeard);
        bobRoom.enableMedia(bobHeard);
        annRoom.unlockRoom(annHeard);
        // Once the room is unlocked, bob's media starts.
        bobRoom.enableMedia(bobHeard);
        // The first disable returns true and reports Disabled, and a second call returns false.
        assertTrue(bobRoom.disableMedia());
        assertFalse(bobRoom.disableMedia());
        // ann's leave shows her media disabled before exited Left.
        annRoom.leave();
        assertEquals(List.of("route failed NoConference", "media failed NoConference", "entered OK", "route acquired",
                "media failed ConferenceLocked", "media enabled", "media disabled Disabled"), bobHeard.take());
        assertEquals(List.of("entered OK", "lock OK", "media enabled", "unlock OK", "media disabled Disabled", "exited Left"),
                annHeard.take());
    }

    @Test
    public void attachedDevicesReachTheOthersAsRemoteDevices() {
        List<Object> local = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        // The casts below rely on local holding Dan's devices in this order: microphone, speaker,
        // window share, monitor.
        dan(local, seen);
        LocalMicrophone microphone = (LocalMicrophone) local.get(0);
        LocalSpeaker speaker = (LocalSpeaker) local.get(1);
        LocalWindowShare share = (LocalWindowShare) local.get(2);
        // Both devices are added before entering, and the microphone reaches Dan as microphone of
        // ann once ann joins.
        annRoom.addLocalMicrophone(microphone, true, false);
        annRoom.addLocalSpeaker(speaker, true, false);
        annRoom.enter("", annHeard);
        // A share added and then removed while inside reaches Dan as a RemoteWindowShare object,
        // followed by share gone.
        annRoom.addLocalWindowShare(share, false);
        annRoom.removeLocalWindowShare(share);
        List<Object> selected = new ArrayList<>();
        // The selections are read after the share was removed, so only the microphone and the
        // speaker remain.
        annRoom.getSelectedLocalMicrophones(selected::addAll);
        annRoom.getSelectedLocalSpeakers(selected::addAll);
        annRoom.getSelectedLocalWindowShares(selected::addAll);
        // Leaving removes ann's microphone at Dan, which gives microphone gone.
        annRoom.leave();
        // This takes out the share object recorded between microphone of ann and share gone,
        // leaving only strings to compare.
        assertTrue(seen.remove(1) instanceof RemoteWindowShare);
        assertEquals(List.of("microphone of ann", "share gone", "microphone gone"), seen);
        assertEquals(List.of(microphone, speaker), selected);
    }

    @Test
    public void seesTheOthersAndTheHostComeAndGo() {
        bobRoom.registerParticipantEventListener(bobHeard);
        bobRoom.registerHostEventListener(bobHeard);
        // This makes bob hear his own join as joined bob, right after entered OK.
        bobRoom.reportLocalParticipantOnJoined(true);
        bobRoom.enter("", bobHeard);
        annRoom.enter("", annHeard);
        // With zero video sources, the shown list goes empty while ann is still inside.
        bobRoom.setMaxVideoSources(0);
        // ann's leave gives left ann and host ann LEFT. bob's own leave then gives left bob before
        // exited Left.
        annRoom.leave();
        bobRoom.leave();
        assertEquals(List.of("entered OK", "joined bob", "joined ann", "host ann JOINED", "shown [ann]", "loudest ann audio only",
                "shown []", "left ann", "host ann LEFT", "shown []", "left bob", "exited Left"), bobHeard.take());
        // The participant recorded for bob is marked as local.
        assertTrue(bobHeard.participant("bob").isLocal());
    }

    @Test
    public void chatsBothWaysAndReadsTheHistory() {
        // Only ann listens for participants, which annHeard.participant("bob") below needs.
        annRoom.registerParticipantEventListener(annHeard);
        for (Room room : List.of(annRoom, bobRoom)) {
            Heard heard = room == annRoom ? annHeard : bobHeard;
            room.registerMessageEventListener(heard);
            room.registerSubjectEventListener(heard);
            room.enter("", heard);
        }
        // Entry events are dropped before the chat checks.
        annHeard.take();
        bobHeard.take();
        // Senders do not hear their own messages, so each message line names the other side.
        annRoom.sendMessage("hello bob");
        bobRoom.sendMessage("hi ann");
        // The private message reaches bob with the type PrivateChat.
        annRoom.sendPrivateMessage(annHeard.participant("bob"), "psst");
        bobRoom.sendMessageTypingIndication(ChatMessageTypingIndication.MIBEVO_CHATMESSAGETYPINGINDICATION_Composing);
        // bob acknowledges the first message he received, so ann hears acknowledged hello bob.
        bobRoom.sendMessageAcknowledged(bobHeard.messages.get(0).id);
        // The subject change reaches both sides, including the one who set it.
        annRoom.setSubject("plans");
        assertEquals(List.of("message bob: hi ann Chat", "typing bob Composing", "acknowledged hello bob", "subject plans"),
                annHeard.take());
        assertEquals(List.of("message ann: hello bob Chat", "message ann: psst PrivateChat", "subject plans"), bobHeard.take());

        // The id of hello bob serves as the anchor for the id-based history lookups.
        long hello = bobHeard.messages.get(0).id;
        // Each history line lists message texts and the total count, 2. A count of 5 returns both
        // messages and a count of 1 returns only the latest.
        bobRoom.getHistory(5, bobHeard);
        bobRoom.getHistory(1, bobHeard);
        // With arguments 3 and 0 this returns hello bob alone. An id 100 past it with 1 and 1
        // gives NoRecords.
        bobRoom.getHistoryById(hello, 3, 0, bobHeard);
        bobRoom.getHistoryById(hello + 100, 1, 1, bobHeard);
        // Long.MAX_VALUE as the time bound with 1 and 5 yields the latest message, hi ann.
        bobRoom.getHistoryByTime(Long.MAX_VALUE, 1, 5, bobHeard);
        // A count of zero fails with MiscLocalError.
        bobRoom.getHistory(0, bobHeard);
        // HI matches hi ann regardless of case. An empty term fails with MiscLocalError.
        bobRoom.messageSearch("HI", 0, 10, bobHeard);
        bobRoom.messageSearch("", 0, 10, bobHeard);
        assertEquals(List.of("history [hello bob, hi ann] of 2 OK", "history [hi ann] of 2 OK", "history [hello bob] of 2 OK",
                "history [] of 2 NoRecords", "history [hi ann] of 2 OK", "history [] of 2 MiscLocalError", "search HI [hi ann] OK",
                "search  [] MiscLocalError"), bobHeard.take());
        // After bob leaves, both send and history calls return false.
        bobRoom.leave();
        assertFalse(bobRoom.sendMessage("gone"));
        assertFalse(bobRoom.getHistory(5, bobHeard));
    }

    @Test
    public void statsCountTheParticipantsAndShowTheLimitsKept() {
        annRoom.enter("", annHeard);
        bobRoom.enter("", bobHeard);
        // The limits are reported multiplied by 1000: 512 becomes 512000 and 2000 becomes 2000000.
        bobRoom.setMaxSendBitRate(512);
        bobRoom.setMaxReceiveBitRate(2000);
        assertTrue(bobRoom.setMaxVideoSources(2));
        // A negative source count is refused, and the 2 set above stays in force.
        assertFalse(bobRoom.setMaxVideoSources(-1));
        RoomStats stats = new RoomStats();
        assertTrue(bobRoom.getStats(stats));
        List<String> participants = new ArrayList<>();
        for (ParticipantStats participant : stats.participantStats)
            participants.add(participant.userId);
        // id and conferenceId both read lobby, and the participants appear as ann then bob.
        assertEquals(List.of("lobby", "lobby", "[ann, bob]", "2", "512000", "2000000"), List.of(stats.id, stats.conferenceId,
                participants.toString(), "" + stats.maxVideoSources, "" + stats.sendBitRateAvailable, "" + stats.receiveBitRateAvailable));
        // A null stats target is refused.
        assertFalse(bobRoom.getStats(null));
    }

    /**
     * Dan's connector in the lobby: the local devices it lists (microphone, speaker, window share,
     * monitor) and, in seen, the remote ones it hears of.
     */
    private static MibevoConnector dan(List<Object> local, List<Object> seen) {
        // Each local-device listener appends only on Added, so local gets one entry per listed
        // device.
        MibevoConnector dan = new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
        dan.RegisterLocalMicrophoneEventListener(new MibevoConnector.IRegisterLocalMicrophoneEventListener() {
            public void OnLocalMicrophoneAdded(LocalMicrophone device) { local.add(device); }
            public void OnLocalMicrophoneRemoved(LocalMicrophone device) { }
            public void OnLocalMicrophoneSelected(LocalMicrophone device) { }
            public void OnLocalMicrophoneStateUpdated(LocalMicrophone device, DeviceState state) { }
        });
        dan.RegisterLocalSpeakerEventListener(new MibevoConnector.IRegisterLocalSpeakerEventListener() {
            public void OnLocalSpeakerAdded(LocalSpeaker device) { local.add(device); }
            public void OnLocalSpeakerRemoved(LocalSpeaker device) { }
            public void OnLocalSpeakerSelected(LocalSpeaker device) { }
            public void OnLocalSpeakerStateUpdated(LocalSpeaker device, DeviceState state) { }
        });
        dan.RegisterLocalWindowShareEventListener(new MibevoConnector.IRegisterLocalWindowShareEventListener() {
            public void OnLocalWindowShareAdded(LocalWindowShare device) { local.add(device); }
            public void OnLocalWindowShareRemoved(LocalWindowShare device) { }
            public void OnLocalWindowShareSelected(LocalWindowShare device) { }
            public void OnLocalWindowShareStateUpdated(LocalWindowShare device, DeviceState state) { }
        });
        dan.RegisterLocalMonitorEventListener(new MibevoConnector.IRegisterLocalMonitorEventListener() {
            public void OnLocalMonitorAdded(LocalMonitor device) { local.add(device); }
            public void OnLocalMonitorRemoved(LocalMonitor device) { }
            public void OnLocalMonitorSelected(LocalMonitor device) { }
            public void OnLocalMonitorStateUpdated(LocalMonitor device, DeviceState state) { }
        });
        dan.RegisterRemoteMicrophoneEventListener(new MibevoConnector.IRegisterRemoteMicrophoneEventListener() {
            // Remote microphones are recorded by owner name, but window shares are stored as the
            // device object so tests can cast and use it.
            public void OnRemoteMicrophoneAdded(RemoteMicrophone device, Participant owner) { seen.add("microphone of " + owner.name); }
            public void OnRemoteMicrophoneRemoved(RemoteMicrophone device, Participant owner) { seen.add("microphone gone"); }
        });
        dan.RegisterRemoteWindowShareEventListener(new MibevoConnector.IRegisterRemoteWindowShareEventListener() {
            public void OnRemoteWindowShareAdded(RemoteWindowShare device, Participant owner) { seen.add(device); }
            public void OnRemoteWindowShareRemoved(RemoteWindowShare device, Participant owner) { seen.add("share gone"); }
        });
        // All listeners are registered before Connect, and no connect listener is given.
        dan.Connect("host.example", "token", "Dan", "lobby", null);
        return dan;
    }

    @Test
    public void aMonitorInTheRoomReachesTheOthersAsAWindowShareSizedByItsConstraints() {
        List<Object> local = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        dan(local, seen);
        // Index 3 is the monitor.
        LocalMonitor monitor = (LocalMonitor) local.get(3);
        // This constrains the monitor to 1280x720 at 25.
        assertTrue(monitor.setDiscreteConstraints(0, 0, 1280, 720, 25));
        annRoom.enter("", annHeard);
        annRoom.addLocalMonitor(monitor, true);
        // The added monitor reaches Dan as a RemoteWindowShare. Removing it from seen leaves only
        // the lines added after this point.
        RemoteWindowShare share = (RemoteWindowShare) seen.remove(0);
        // Each frame is recorded as its size and its owner's name.
        assertTrue(share.registerFrameEventListener((owner, frame) -> seen.add(frame.width + "x" + frame.height + " from " + owner.name)));
        // The request callback adds first frame, which the expected list places before the frame
        // line.
        assertTrue(share.requestVideo(0, 0, 0, () -> seen.add("first frame")));
        annRoom.removeLocalMonitor(monitor);
        assertEquals(List.of("first frame", "80x118 from ann", "share gone"), seen);
        // A 160x90 preview works, while a zero width gives MiscError.
        assertEquals(LocalMonitorState.MIBEVO_LOCALMONITORSTATE_Ok, monitor.getPreviewFrameDataUri(160, 90, ""));
        assertEquals(LocalMonitorState.MIBEVO_LOCALMONITORSTATE_MiscError, monitor.getPreviewFrameDataUri(0, 90, ""));
    }

    @Test
    public void aPausedRoomMicrophoneIsRemovedAtTheOthersUntilResumed() {
        List<Object> local = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        dan(local, seen);
        LocalMicrophone microphone = (LocalMicrophone) local.get(0);
        annRoom.addLocalMicrophone(microphone, true, false);
        annRoom.enter("", annHeard);
        // Pausing removes the microphone at Dan and resuming adds it back, which gives three
        // entries.
        microphone.pause();
        microphone.resume();
        assertEquals(List.of("microphone of ann", "microphone gone", "microphone of ann"), seen);
    }
}
