/*
 * Exercises how a User creates and joins rooms and calls, and what other logged-in users then see.
 * The rooms and calls callbacks append to heard the caller's custom parameter, the short result
 * name and, when an object came back, its id and room type, so each test checks an ordered
 * transcript. Rooms are keyed by id, name or member set across users, so one user's creation
 * decides what another user's later request gets. Logout is checked for its effect on rooms
 * entered and calls in progress.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.Endpoint.User.UserRecordingServiceResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserRoomsAndCallsTest {
    private final User ann = TestUsers.loggedIn("ann");
    private final User bob = TestUsers.loggedIn("bob");
    /**
     * Shared transcript, appended in callback order by every listener in the test.
     */
    private final List<String> heard = new ArrayList<>();

    /** Each room as "customParam result id type", its id read from the Room. */
    private final User.ICreateRoomFromId rooms = (room, result, customParam) -> heard.add(customParam + " " + result.name().substring(28)
            + (room == null ? "" : " " + room.getId() + " " + room.getType().name().substring(16)));

    /**
     * As in rooms, the 28-character cut keeps only the suffix of the result name, such as OK or
     * NoResponse; the call is null on failure, so no id is added then.
     */
    private final User.ICreateCall calls = (call, result, customParam) -> heard.add(customParam + " " + result.name().substring(28)
            + (call == null ? "" : " " + call.getId()));

    /**
     * The start and end strings are passed through unparsed, so malformed or reversed dates reach
     * createScheduledRoom.
     */
    private static EventSchedule schedule(String start, String end, String timeZone) {
        EventSchedule schedule = new EventSchedule();
        schedule.startDateTime = start;
        schedule.endDateTime = end;
        schedule.timeZone = timeZone;
        return schedule;
    }

    @Test
    public void createsRoomsAndCallsThatOthersReceive() {
        // Bob hears of the call only after ann initiates it inside the creation callback, so the
        // invite comes after the c1 entry.
        bob.registerCallEventListener((call, inviter) -> heard.add("invite " + call.id + " from " + inviter.id));
        ann.createRoomFromId("standup", "r1", rooms);
        ann.createCall("bob", "c1", (call, result, customParam) -> {
            calls.onCallCreated(call, result, customParam);
            call.initiate(null);
        });
        // Records only whether the profile list and the prefix list have equal length.
        ann.getRecordingServiceProfiles((profiles, prefixes, result) -> heard.add(result.name() + " " + (profiles.size() == prefixes.size())));
        assertEquals(List.of("r1 OK standup Unknown", "c1 OK call-1", "invite call-1 from ann",
                UserRecordingServiceResult.MIBEVO_USERRECORDINGSERVICERESULT_Success.name() + " true"), heard);
    }

    @Test
    public void eachKindOfRoomIsMadeFromItsInput() {
        ann.createTopicRoom("Design", "weekly", "topic", rooms);
        // Topic names clash regardless of case, so Design and design give DuplicateName.
        bob.createTopicRoom("design", "", "same topic", rooms);
        ann.createScheduledRoom(schedule("2030-05-01T10:00", "2030-05-01T11:00", "Europe/Berlin"), "scheduled", rooms);
        // An end before the start, and a start that is not a date, are both rejected with
        // MiscLocalError.
        ann.createScheduledRoom(schedule("2030-05-01T11:00:00Z", "2030-05-01T10:00:00Z", ""), "ends first", rooms);
        ann.createScheduledRoom(schedule("tomorrow", "2030-05-01T10:00", ""), "no date", rooms);
        ann.createTestCallRoom("test", rooms);
        // The conversation id is built from both member ids in the same order whichever of them
        // asks, so bob gets the room ann made.
        ann.getConversationRoom(new ArrayList<>(List.of("bob")), "chat", rooms);
        bob.getConversationRoom(new ArrayList<>(List.of("ann")), "same chat", rooms);
        // An unknown member gives NotFound.
        ann.getConversationRoom(new ArrayList<>(List.of("nobody")), "no user", rooms);
        ann.createRoomWithId("lobby", "new", rooms);
        // createRoomWithId refuses an id that is in use, while createRoomFromId returns the
        // existing room.
        bob.createRoomWithId("lobby", "taken", rooms);
        bob.createRoomFromId("lobby", "existing", rooms);
        bob.createRoomFromId("", "no id", rooms);
        bob.createRoomFromKey("unknown-key", "no key", rooms);
        assertEquals(List.of("topic OK topic-1 Topic", "same topic DuplicateName", "scheduled OK scheduled-2 Scheduled",
                "ends first MiscLocalError", "no date MiscLocalError", "test OK testcall-ann TestCall",
                "chat OK conversation-ann+bob Conversation", "same chat OK conversation-ann+bob Conversation", "no user NotFound",
                "new OK lobby Unknown", "taken DuplicateName", "existing OK lobby Unknown", "no id NotFound", "no key NotFound"), heard);
    }

    @Test
    public void callsNeedAReachableCallee() {
        User carl = TestUsers.loggedIn("carl");
        carl.logout();
        // An empty callee and calling oneself fail locally; a logged-out callee gives NoResponse,
        // and a callee who blocked the caller gives NotAllowed.
        ann.createCall("", "empty", calls);
        ann.createCall("ann", "self", calls);
        ann.createCall("carl", "offline", calls);
        bob.blockSubscriber("ann");
        ann.createCall("bob", "blocked", calls);
        // A logged-out caller gets false and no callback, so the transcript has no "logged out"
        // entry.
        assertFalse(carl.createCall("ann", "logged out", calls));
        assertEquals(List.of("empty MiscLocalError", "self MiscLocalError", "offline NoResponse", "blocked NotAllowed"), heard);
    }

    @Test
    public void theKeyInARoomsWebLinkGivesThatRoom() {
        Heard annHeard = new Heard();
        TestUsers.room(ann, "standup").getRoomProperties(annHeard);
        String link = annHeard.properties.webLink;
        // The room key is the last path segment of the web link.
        bob.createRoomFromKey(link.substring(link.lastIndexOf('/') + 1), "key", rooms);
        bob.createRoomFromKey("no-such-key", "unknown", rooms);
        assertEquals(List.of("key OK standup Unknown", "unknown NotFound"), heard);
    }

    @Test
    public void logoutLeavesRoomsAndCalls() {
        Heard annHeard = new Heard();
        Heard bobHeard = new Heard();
        Room bobRoom = TestUsers.room(bob, "standup");
        bobRoom.registerParticipantEventListener(bobHeard);
        bobRoom.enter("", bobHeard);
        TestUsers.room(ann, "standup").enter("", annHeard);
        bob.registerCallEventListener(bobHeard);
        ann.createCall("bob", "", (call, result, customParam) -> call.initiate(annHeard));
        // Bob accepts the first call; the second one is left ringing.
        bobHeard.calls.get(0).accept(bobHeard);
        Heard ringing = new Heard();
        ann.createCall("bob", "", (call, result, customParam) -> call.initiate(ringing));
        // Clears bob's events so far, so only what ann's logout causes remains.
        bobHeard.take();
        // Logging out makes ann leave the room and ends both calls, the accepted one and the
        // ringing one.
        ann.logout();
        assertEquals(List.of("exited Left", "ended by ann Ended"), annHeard.take().subList(2, 4));
        assertEquals(List.of("ended by ann Ended"), ringing.take());
        // The ringing call can no longer be accepted once its caller has gone.
        assertFalse(bobHeard.calls.get(1).accept(bobHeard));
        assertEquals(List.of("left ann", "shown []", "ended by ann ParticipantEnded"), bobHeard.take());
        // The room outlives ann's logout and counts only bob.
        bob.searchRooms("standup", 0, 10, (id, result, infos, total) -> heard.add(id + " " + infos.get(0).numUsers));
        assertEquals(List.of("standup 1"), heard);
    }
}
