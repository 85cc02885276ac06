/*
 * Tests roster contacts, presence, subscriptions and contact lookups between two logged-in users,
 * recording every contact event as one line of text per user. line flattens a Contact to its
 * event, id, name, presence, subscription and status. recorder wraps line in a contact listener,
 * so each expected list checks a whole sequence of updates in the order they arrived.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.Endpoint.Contact.ContactPresenceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserContactsTest {
    private final User ann = TestUsers.loggedIn("ann");
    private final User bob = TestUsers.loggedIn("bob");
    private final List<String> annHeard = new ArrayList<>();
    private final List<String> bobHeard = new ArrayList<>();

    /** Each contact as "event id name presence subscription [status]". */
    private static String line(String event, Contact contact) {
        // substring(28) and substring(32) strip the MIBEVO_CONTACTPRESENCESTATE_ and
        // MIBEVO_CONTACTSUBSCRIPTIONSTATE_ prefixes, which are 28 and 32 characters long. trim
        // drops the trailing space when the status is empty.
        return (event + " " + contact.id + " " + contact.name + " " + contact.presenceState.name().substring(28) + " "
                + contact.subscriptionState.name().substring(32) + " " + contact.presenceStatus).trim();
    }

    private static User.IRegisterContactEventListener recorder(List<String> heard) {
        return new User.IRegisterContactEventListener() {
            public void onUpdateSelf(Contact contact) { heard.add(line("self", contact)); }
            public void onUpdateRosterContact(Contact contact) { heard.add(line("update", contact)); }
            public void onRemoveRosterContact(String uri) { heard.add("remove " + uri); }
        };
    }

    @Test
    public void contactsSeeEachOthersPresence() {
        ann.registerContactEventListener(recorder(annHeard));
        bob.registerContactEventListener(recorder(bobHeard));
        // After ann's add, bob first shows as Unavailable AwaitingApproval. Once bob adds ann,
        // each sees the other as Available Subscribed.
        assertTrue(ann.addRosterContact("bob"));
        assertTrue(bob.addRosterContact("ann"));
        // bob's own presence and name changes reach him as self lines with NotSubscribed, and
        // reach ann as update lines.
        bob.updatePresence(ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Away, "lunch");
        bob.setDisplayName("Bob B");
        ann.getCurrentRoster(roster -> annHeard.add(line("roster", roster.get(0))));
        ann.getContact("bob", (contact, result) -> annHeard.add(line(result.name(), contact)));
        // Removing bob gives ann remove bob, and it gives bob an update showing ann back at
        // AwaitingApproval.
        assertTrue(ann.removeRosterContact("bob"));
        assertEquals(List.of("update bob bob Unavailable AwaitingApproval", "update bob bob Available Subscribed",
                "update bob bob Away Subscribed lunch", "update bob Bob B Away Subscribed lunch", "roster bob Bob B Away Subscribed lunch",
                "MIBEVO_USERGETCONTACTRESULT_OK bob Bob B Away Subscribed lunch", "remove bob"), annHeard);
        assertEquals(List.of("update ann ann Available Subscribed", "self bob bob Away NotSubscribed lunch",
                "self bob Bob B Away NotSubscribed lunch", "update ann ann Unavailable AwaitingApproval"), bobHeard);
    }

    @Test
    public void subscribersAreAllowedOrBlocked() {
        ann.registerContactEventListener(recorder(annHeard));
        ann.addRosterContact("bob");
        assertTrue(bob.allowSubscriber("ann"));
        // When bob logs out, ann sees him Unavailable. A new login shows him Available, and
        // blocking turns ann's subscription to NotSubscribed.
        bob.logout();
        assertTrue(TestUsers.loggedIn("bob").blockSubscriber("ann"));
        assertEquals(List.of("update bob bob Unavailable AwaitingApproval", "update bob bob Available Subscribed",
                "update bob bob Unavailable Subscribed", "update bob bob Available Subscribed", "update bob bob Unavailable NotSubscribed"), annHeard);
    }

    @Test
    public void contactRequestsNeedAKnownOtherUser() {
        // An unknown user gives MiscRemoteError and an empty one gives MiscLocalError.
        ann.getContact("nobody", (contact, result) -> annHeard.add(result.name()));
        ann.getContact("", (contact, result) -> annHeard.add(result.name()));
        assertEquals(List.of("MIBEVO_USERGETCONTACTRESULT_MiscRemoteError", "MIBEVO_USERGETCONTACTRESULT_MiscLocalError"), annHeard);
        assertFalse(ann.addRosterContact("nobody"));
        // Adding oneself, removing a contact never added, an empty display name and a null
        // presence all return false.
        assertFalse(ann.addRosterContact("ann"));
        assertFalse(ann.removeRosterContact("bob"));
        assertFalse(ann.setDisplayName(""));
        assertFalse(ann.updatePresence(null, ""));
        // After unregistering, later events no longer reach annHeard, which stays at its two
        // lookup lines.
        ann.unregisterContactEventListener();
        bob.addRosterContact("ann");
        ann.addRosterContact("bob");
        assertEquals(2, annHeard.size());
    }
}
