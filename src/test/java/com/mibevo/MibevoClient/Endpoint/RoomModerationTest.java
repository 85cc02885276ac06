/*
 * Tests owner-only room changes, moderation, raised hands, role pass codes, invites, booting and
 * recording, using two logged-in users in one room. Each Room wrapper reports to its own Heard
 * recorder. Each test calls annRoom or bobRoom and then compares, in order, the event strings each
 * Heard collected, so the order of calls in a test fixes the order of the expected strings. A
 * third user and connectors join the same room id to check that events cross between kinds of
 * client.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The owner (ann) and a member (bob) in one room: settings, moderation, invites and recording. */
@RunWith(RobolectricTestRunner.class)
public class RoomModerationTest {
    private final User ann = TestUsers.loggedIn("ann");
    private final User bob = TestUsers.loggedIn("bob");
    /**
     * Fields initialise in declaration order, so ann's TestUsers.room call runs before bob's and
     * makes ann the owner of lobby. Swapping these lines would swap the roles that every assertion
     * assumes.
     */
    private final Room annRoom = TestUsers.room(ann, "lobby");
    private final Room bobRoom = TestUsers.room(bob, "lobby");
    /**
     * Each side uses one recorder as every listener and result callback for its room, so all of
     * that side's events interleave in one list.
     */
    private final Heard annHeard = new Heard();
    private final Heard bobHeard = new Heard();

    @Before
    public void enterBoth() {
        // All listeners are registered before enter so that events raised while joining reach the
        // recorder. The conditional pairs each room with its own Heard.
        for (Room room : List.of(annRoom, bobRoom)) {
            Heard heard = room == annRoom ? annHeard : bobHeard;
            room.registerParticipantEventListener(heard);
            room.registerLectureModeEventListener(heard);
            room.registerModerationResultEventListener(heard);
            room.registerModerationCommandEventListener(heard);
            room.registerConferenceModeEventListener(heard);
            room.enter("", heard);
        }
        // Draining both recorders here means each test's expected lists start after the join
        // events, which is why none of them contains an entered line.
        annHeard.take();
        bobHeard.take();
    }

    private Room.RoleAuthorization passCode(String code) {
        // RoleAuthorization is an inner class, so it needs an enclosing Room. annRoom serves for
        // requests from both sides.
        Room.RoleAuthorization authorization = annRoom.new RoleAuthorization();
        authorization.hasPassCode = true;
        authorization.passCode = code;
        return authorization;
    }

    @Test
    public void onlyTheOwnerChangesTheRoom() {
        // bob listens for property changes, so the owner's rename reaches him as properties
        // changed Lobby.
        bobRoom.registerRoomPropertiesEventListener(bobHeard);
        // This fills annHeard.properties, and that one object is then edited and sent by both
        // sides.
        annRoom.getRoomProperties(annHeard);
        Room.RoomProperties properties = annHeard.properties;
        properties.name = "Lobby";
        properties.maxParticipants = 2;
        // The owner's update succeeds and sets a cap of two participants. The same object sent
        // from bob's room fails with NotOwnerOfRoom.
        annRoom.setRoomProperties(properties, annHeard);
        bobRoom.setRoomProperties(properties, bobHeard);
        // An empty name is refused as NotAcceptable.
        properties.name = "";
        annRoom.setRoomProperties(properties, annHeard);
        annRoom.lockRoom(annHeard);
        bobRoom.unlockRoom(bobHeard);
        // bob's PIN calls fail on ownership, while ann's empty PIN fails as NotAcceptable.
        bobRoom.setRoomPIN("1", bobHeard);
        annRoom.setRoomPIN("", annHeard);
        bobRoom.removeRoomPIN(bobHeard);
        // Unlike the other changes, setting a favorite is accepted from a non-owner.
        bobRoom.setFavorite(true, bobHeard);
        // carl's entry reports to annHeard. With two people inside and maxParticipants 2, his
        // RoomFull result is the last line of ann's list.
        TestUsers.room(TestUsers.loggedIn("carl"), "lobby").enter("", annHeard);
        assertEquals(List.of("properties OK lobby", "set properties OK", "set properties NotAcceptable", "lock OK", "pin NotAcceptable",
                "entered RoomFull"), annHeard.take());
        assertEquals(List.of("properties changed Lobby", "set properties NotOwnerOfRoom", "unlock NotOwnerOfRoom",
                "pin NotOwnerOfRoom", "remove pin NotOwnerOfRoom", "favorite true OK"), bobHeard.take());
    }

    @Test
    public void theOwnerSeesARaisedHandAndModerates() {
        // The participant id comes from what annHeard learned when both users entered.
        String bobId = annHeard.participant("bob").getId();
        // The strings r1 to r9 are request ids that are echoed in each moderation result, which
        // ties each result line to its call.
        bobRoom.raiseHand(bobHeard, "r1");
        annRoom.approveRaisedHand(annHeard.participant("bob"), "r2");
        annRoom.startLectureMode("r3");
        annRoom.setPresenter(annHeard.participant("bob"), "r4");
        // Silencing bob's audio reaches him as a SoftMute command on his microphone, and
        // revokeVideoForAll reaches him as a HardMute on his camera.
        annRoom.requestAudioSilenceForParticipant(bobId, "r5");
        annRoom.revokeVideoForAll(true, "r6");
        annRoom.removePresenter("r7");
        // bob is not the owner, so his stop gives Unauthorized.
        bobRoom.stopLectureMode("r8");
        // Booting bob shows ann left bob and an empty shown list before her result. bob sees ann
        // leave and then exited Booted.
        annRoom.bootParticipant(bobId, "bye", "r9");
        // A dash stands where a moderation result has no single target participant.
        assertEquals(List.of("hands [bob]", "hands []", "moderation - OK StartLectureMode r3", "mode LECTURE",
                "moderation bob OK SetPresenter r4", "presenter bob", "moderation bob OK Mute r5", "moderation - OK Mute r6",
                "moderation - OK RemovePresenter r7", "presenter -", "left bob", "shown []", "moderation bob OK DisconnectOne r9"),
                annHeard.take());
        assertEquals(List.of("hand RAISED", "moderation bob OK RaiseHand r1", "hand APPROVED", "mode LECTURE", "presenter bob",
                "command LocalMicrophone SoftMute true", "command LocalCamera HardMute true", "presenter -",
                "moderation - Unauthorized StopLectureMode r8", "left ann", "exited Booted"), bobHeard.take());
    }

    @Test
    public void handsAreDismissedOrLoweredAndTheModeratorRoleNeedsItsPassCode() {
        bobRoom.raiseHand(bobHeard, "r1");
        annRoom.dismissAllRaisedHands("d1");
        bobRoom.raiseHand(bobHeard, "r2");
        // The hand was already lowered by u1, so the second unraise fails with InvalidInput.
        bobRoom.unraiseHand("u1");
        bobRoom.unraiseHand("u2");
        // Dismissing an empty list is InvalidInput, yet ann still gets a hands [] update.
        annRoom.dismissRaisedHand(new ArrayList<>(), "d2");
        // bob cannot approve hands. The call returns false and adds no event.
        assertFalse(bobRoom.approveRaisedHand(annHeard.participant("bob"), "a1"));
        assertEquals(List.of("hand RAISED", "moderation bob OK RaiseHand r1", "hand DISMISSED", "hand RAISED",
                "moderation bob OK RaiseHand r2", "hand UNRAISED", "moderation bob OK UnraiseHand u1",
                "moderation bob InvalidInput UnraiseHand u2"), bobHeard.take());
        assertEquals(List.of("hands [bob]", "moderation - OK DismissAllRaisedHands d1", "hands []", "hands [bob]", "hands []",
                "moderation - InvalidInput DismissRaisedHand d2", "hands []"), annHeard.take());

        Room.Role moderator = Room.Role.MIBEVO_ROLE_Moderator;
        // No authorization is set yet, so the request is Unauthorized.
        bobRoom.requestRoleChange(moderator, passCode("x"), bobHeard, "q1");
        // Only the owner may set an authorization. An empty pass code from ann is InvalidInput.
        bobRoom.setRoleChangeAuthorization(moderator, passCode("x"), bobHeard, "s1");
        annRoom.setRoleChangeAuthorization(moderator, passCode(""), annHeard, "s2");
        annRoom.setRoleChangeAuthorization(moderator, passCode("secret"), annHeard, "s3");
        // Once secret is set, a wrong code fails and the matching code gives OK.
        bobRoom.requestRoleChange(moderator, passCode("x"), bobHeard, "q2");
        bobRoom.requestRoleChange(moderator, passCode("secret"), bobHeard, "q3");
        // Holding the moderator role, bob can now lock the room, which gives lock OK.
        bobRoom.lockRoom(bobHeard);
        annRoom.removeRoleChangeAuthorization(moderator, annHeard, "s4");
        // Dropping back to no role needs no authorization, so null is passed and the result is OK.
        bobRoom.requestRoleChange(Room.Role.MIBEVO_ROLE_None, null, bobHeard, "q4");
        // bob, who now has no role again, cannot remove the authorization.
        bobRoom.removeRoleChangeAuthorization(moderator, bobHeard, "s5");
        assertEquals(List.of("role Unauthorized q1", "set authorization Unauthorized s1", "role Unauthorized q2", "role OK q3", "lock OK",
                "role OK q4", "remove authorization Unauthorized s5"), bobHeard.take());
        assertEquals(List.of("set authorization InvalidInput s2", "set authorization OK s3", "remove authorization OK s4"),
                annHeard.take());
    }

    @Test
    public void invitesReachTheInviteeWhoAcceptsRejectsOrIsCancelled() {
        User carl = TestUsers.loggedIn("carl");
        Heard carlHeard = new Heard();
        // Invitations reach carl through his user-level room listener, which collects each invited
        // Room in arrival order.
        carl.registerRoomEventListener(carlHeard);
        annRoom.invite("carl", "join us", annHeard);
        // Index 0 is the room from the first invite. Accepting it enters carl, and leaving gives
        // exited Left.
        Room invited = carlHeard.invitedRooms.get(0);
        invited.acceptIncoming(carlHeard);
        invited.leave();
        // inviteN sends one invite per name. The unknown name gives MiscError, while carl gets his
        // second invitation.
        annRoom.inviteN(new ArrayList<>(List.of("carl", "nobody")), "again", annHeard);
        // The first cancel withdraws the pending invite and the second finds none. Accepting the
        // cancelled invitation then reports Cancelled.
        assertTrue(annRoom.cancelInvite("carl"));
        assertFalse(annRoom.cancelInvite("carl"));
        carlHeard.invitedRooms.get(1).acceptIncoming(carlHeard);
        annRoom.invite("carl", "third", annHeard);
        // The invite came from ann, so a cancel from bob's room returns false.
        assertFalse(bobRoom.cancelInvite("carl"));
        // Once the invitation is rejected, accepting it returns false.
        assertTrue(carlHeard.invitedRooms.get(2).rejectIncoming());
        assertFalse(carlHeard.invitedRooms.get(2).acceptIncoming(carlHeard));
        // Only the last of bob's events is checked: his invite to ann ends as NoResponse.
        bobRoom.invite("ann", "", bobHeard);
        assertEquals(List.of("invited to lobby by ann: join us", "incoming entered OK", "incoming exited Left", "invited to lobby by ann: again",
                "invite cancelled lobby: again", "incoming entered Cancelled", "invited to lobby by ann: third"), carlHeard.take());
        // ann's list also carries shown and loudest updates as carl joins and leaves the view.
        assertEquals(List.of("invite carl OK", "joined carl", "shown [carl, bob]", "loudest carl audio only", "left carl", "shown [bob]",
                "loudest bob audio only", "invite carl OK", "invite nobody MiscError", "invite carl OK"), annHeard.take());
        List<String> bobEvents = bobHeard.take();
        assertEquals("invite ann NoResponse", bobEvents.get(bobEvents.size() - 1));
    }

    @Test
    public void theOwnerBootsAConnectorInTheRoom() {
        List<String> connectorHeard = new ArrayList<>();
        // The connector joins the same lobby by name, and its listener records only disconnect
        // reasons.
        MibevoConnector connector = new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
        MibevoConnector.IConnect listener = new MibevoConnector.IConnect() {
            public void OnSuccess() { }
            public void OnFailure(MibevoConnector.MibevoConnectorFailReason reason) { }
            public void OnDisconnected(MibevoConnector.MibevoConnectorDisconnectReason reason) { connectorHeard.add(reason.name()); }
        };
        connector.Connect("host.example", "token", "Dan", "lobby", listener);
        // The connector appears to ann as participant Dan, so booting that id disconnects it with
        // Terminated.
        annRoom.bootParticipant(annHeard.participant("Dan").getId(), "bye", "b1");
        // The connector rejoins, and then bootAllParticipants removes both bob and Dan, each with
        // a left line.
        connector.Connect("host.example", "token", "Dan", "lobby", listener);
        annRoom.bootAllParticipants("bye", "b2");
        String terminated = MibevoConnector.MibevoConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Terminated.name();
        assertEquals(List.of(terminated, terminated), connectorHeard);
        List<String> annEvents = annHeard.take();
        // The shown and loudest lines are dropped so that the check covers only joins, leaves and
        // moderation results.
        annEvents.removeIf(event -> event.startsWith("shown") || event.startsWith("loudest"));
        assertEquals(List.of("joined Dan", "left Dan", "moderation Dan OK DisconnectOne b1", "joined Dan", "left bob", "left Dan",
                "moderation - OK DisconnectAll b2"), annEvents);
    }

    @Test
    public void recordingReachesEveryMemberAndTheConnectorsInTheRoom() {
        List<String> connectorHeard = new ArrayList<>();
        MibevoConnector connector = new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
        // The connector records each change in recording state as recording true or recording
        // false.
        connector.RegisterRecoderInCallEventListener(recording -> connectorHeard.add("recording " + recording));
        // No connect listener is given, because connect results are not checked here.
        connector.Connect("host.example", "token", "Dan", "lobby", null);
        annRoom.registerRecorderInCallEventListener(annHeard);
        bobRoom.registerRecorderInCallEventListener(bobHeard);
        // Anything heard up to this point, including on registration, is dropped.
        annHeard.take();
        bobHeard.take();
        // Only the owner may start recording, and an empty profile name is NotAcceptable.
        bobRoom.startRecording("rec-sd", bobHeard);
        annRoom.startRecording("", annHeard);
        annRoom.startRecording("rec-sd", annHeard);
        // Starting while recording, a second pause and a second stop each give NotAllowed. Every
        // successful change reaches both members as a recorder line.
        annRoom.startRecording("rec-sd", annHeard);
        annRoom.pauseRecording(annHeard);
        annRoom.pauseRecording(annHeard);
        annRoom.resumeRecording(annHeard);
        annRoom.stopRecording(annHeard);
        annRoom.stopRecording(annHeard);
        assertEquals(List.of("start NotOwnerOfRoom", "recorder true", "recorder true paused", "recorder true", "recorder false"),
                bobHeard.take());
        assertEquals(List.of("start NotAcceptable", "start OK", "recorder true", "start NotAllowed", "pause OK", "recorder true paused",
                "pause NotAllowed", "resume OK", "recorder true", "stop OK", "recorder false", "stop NotAllowed"), annHeard.take());
        // The connector hears only the start and the stop, not the pause and the resume.
        assertEquals(List.of("recording true", "recording false"), connectorHeard);
    }
}
