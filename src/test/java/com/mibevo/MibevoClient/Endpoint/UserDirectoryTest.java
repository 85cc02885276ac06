/*
 * Checks user and room directory searches against logged-in test users, writing each callback as
 * one string in the shared found list so that one assertEquals per test checks both the results
 * and their order. The users and rooms callbacks write a search id, the short result name, the
 * total, and the listed ids or room names. The listed callback writes the result of the recent and
 * favourite room lists. Rooms are created before they are searched for, so each search sees what
 * earlier calls in the same test made.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mibevo.MibevoClient.Endpoint.User.RoomSearchField;
import com.mibevo.MibevoClient.Endpoint.User.RoomSearchFieldRelation;
import com.mibevo.MibevoClient.Endpoint.User.UserSearchField;
import com.mibevo.MibevoClient.Endpoint.User.UserSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDirectoryTest {
    /**
     * Fresh users are made for each test, because JUnit builds a new instance for every test
     * method.
     */
    private final User ann = TestUsers.loggedIn("ann");
    private final User bob = TestUsers.loggedIn("bob");
    /**
     * Shared by every callback; entries stay in call order, and that order is what the assertions
     * compare.
     */
    private final List<String> found = new ArrayList<>();

    /** Each result as "searchId result total: id id ...". */
    private final User.IAdvancedSearchUsers users = (id, result, contacts, total) -> {
        // Drops the first 24 characters of the enum name so only its suffix, such as OK or
        // NoRecords, is kept; a search with no matches still ends in a colon, e.g. "2 NoRecords
        // 0:".
        StringBuilder line = new StringBuilder(id + " " + result.name().substring(24) + " " + total + ":");
        for (ContactInfo contact : contacts)
            line.append(' ').append(contact.id);
        found.add(line.toString());
    };

    /**
     * Same format as users, but lists room names, so a room shows as "Design review" or "ann,
     * carl".
     */
    private final User.IAdvancedSearchRooms rooms = (id, result, infos, total) -> {
        StringBuilder line = new StringBuilder(id + " " + result.name().substring(24) + " " + total + ":");
        for (RoomInfo info : infos)
            line.append(' ').append(info.name);
        found.add(line.toString());
    };

    /**
     * Recent and favourite room lists carry no search id, so only the result and the room count
     * are recorded.
     */
    private void listed(UserSearchResult result, ArrayList<RoomInfo> infos) {
        found.add(result.name().substring(24) + " " + infos.size());
    }

    @Test
    public void findsLoggedInUsersAndRooms() {
        // The second argument comes back as the search id 7, and "BO" still finds bob, whose id is
        // lower case.
        ann.searchUsers("BO", 7, 10, users);
        ann.createTopicRoom("Design review", "weekly design talk", "", (room, result, customParam) -> { });
        bob.searchRoomsWithName("design", 0, 10, rooms);
        bob.searchRoomsWithOwner("ann", 0, 10, rooms);
        bob.searchRoomsWithSubject("weekly", 0, 10, rooms);
        bob.searchTopicRooms("review", 0, 10, rooms);
        bob.searchRooms("talk", 0, 10, rooms);
        bob.advancedSearchRooms(new ArrayList<>(List.of(RoomSearchField.MIBEVO_ROOMSEARCHFIELD_Owner, RoomSearchField.MIBEVO_ROOMSEARCHFIELD_Type)),
                new ArrayList<>(List.of(RoomSearchFieldRelation.MIBEVO_ROOMSEARCHFIELDRELATION_AND)),
                new ArrayList<>(List.of("ann", "Topic")), "adv", 0, 10, rooms);
        // Creating a topic room does not put it in ann's recent or favourite lists: both report
        // NoRecords with 0 rooms.
        ann.getRecentRooms(0, 10, this::listed);
        ann.getFavoriteRooms(0, 10, this::listed);
        assertEquals(List.of("7 OK 1: bob", "design OK 1: Design review", "ann OK 1: Design review", "weekly OK 1: Design review",
                "review OK 1: Design review", "talk OK 1: Design review", "adv OK 1: Design review", "NoRecords 0", "NoRecords 0"), found);
    }

    @Test
    public void userSearchesPageAndCheckInput() {
        // The logged-out session and the later login under the same id count once: searching for
        // bob gives a total of 2, bob and bobby.
        User gone = TestUsers.loggedIn("bobby");
        gone.logout();
        TestUsers.loggedIn("bobby");
        // The third argument caps the listed users at one, so only bob appears while the total
        // stays 2.
        ann.searchUsers("bob", 1, 1, users);
        ann.searchUsers("zed", 2, 10, users);
        // An empty query is rejected locally with MiscLocalError and a total of 0.
        ann.searchUsers("", 3, 10, users);
        ann.advancedSearchUsers(new ArrayList<>(List.of(UserSearchField.MIBEVO_USERSEARCHFIELD_UID)), new ArrayList<>(List.of("bob")),
                "uid", 0, 10, users);
        // One field with no value gives MiscLocalError instead of a search.
        ann.advancedSearchUsers(new ArrayList<>(List.of(UserSearchField.MIBEVO_USERSEARCHFIELD_NAME)), new ArrayList<>(),
                "uneven", 0, 10, users);
        // Start index 1 skips the first match, bob, and lists bobby, while the total stays 2.
        ann.advancedSearchUsers(new ArrayList<>(List.of(UserSearchField.MIBEVO_USERSEARCHFIELD_NAME)), new ArrayList<>(List.of("bob")),
                "paged", 1, 10, users);
        // Searching from the logged-out session returns false and reaches no callback, since the
        // expected list has no entry with id 4.
        assertFalse(gone.searchUsers("bob", 4, 10, users));
        assertEquals(List.of("1 OK 2: bob", "2 NoRecords 0:", "3 MiscLocalError 0:", "uid OK 1: bob", "uneven MiscLocalError 0:",
                "paged OK 2: bobby"), found);
    }

    @Test
    public void roomSearchesShowOnlyRoomsTheUserMayFind() {
        User carl = TestUsers.loggedIn("carl");
        // Only ann and carl belong to this conversation room.
        ann.getConversationRoom(new ArrayList<>(List.of("carl")), "", (room, result, customParam) -> { });
        ann.createRoomFromId("lobby", "", (room, result, customParam) -> { });
        // Matches lobby only: the conversation room stays hidden from bob, even though its name,
        // "ann, carl", contains an a.
        bob.searchRooms("a", 0, 10, rooms);
        // Carl, a member, finds the conversation room by the other member's id.
        carl.searchConversationRooms("ann", 0, 10, rooms);
        bob.advancedSearchRooms(new ArrayList<>(List.of(RoomSearchField.MIBEVO_ROOMSEARCHFIELD_NonMembers, RoomSearchField.MIBEVO_ROOMSEARCHFIELD_Name)),
                new ArrayList<>(List.of(RoomSearchFieldRelation.MIBEVO_ROOMSEARCHFIELDRELATION_AND, RoomSearchFieldRelation.MIBEVO_ROOMSEARCHFIELDRELATION_OR)),
                new ArrayList<>(List.of("ann", "lob")), "or", 0, 10, rooms);
        // One field against two values gives MiscLocalError.
        bob.advancedSearchRooms(new ArrayList<>(List.of(RoomSearchField.MIBEVO_ROOMSEARCHFIELD_Name)), new ArrayList<>(List.of()),
                new ArrayList<>(List.of("lob", "x")), "uneven", 0, 10, rooms);
        // An empty room name is rejected the same way and comes back with the empty string as its
        // id, which is why the expected entry starts with a space.
        bob.searchRoomsWithName("", 0, 10, rooms);
        assertEquals(List.of("a OK 1: lobby", "ann OK 1: ann, carl", "or OK 1: lobby", "uneven MiscLocalError 0:", " MiscLocalError 0:"), found);
    }
}
