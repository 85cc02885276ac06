/*
 * Drives one-to-one calls between logged-in test users through the Call API. Heard listeners
 * record what each side is told as strings, and the tests compare those lists to check order and
 * end reasons. The helper call() reads the Call captured by the createCall callback at index 0
 * right away, so it needs that callback to run before createCall returns.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** One-to-one calls: ann calls bob. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final User ann = TestUsers.loggedIn("ann");
    private final User bob = TestUsers.loggedIn("bob");
    private final Heard annHeard = new Heard();
    private final Heard bobHeard = new Heard();

    private Call call(User caller, String callee) {
        List<Call> calls = new ArrayList<>();
        caller.createCall(callee, "", (call, result, customParam) -> calls.add(call));
        return calls.get(0);
    }

    @Test
    public void callIsInitiatedAcceptedAndHungUpOnBothSides() {
        bob.registerCallEventListener(bobHeard);
        Call annCall = call(ann, "bob");
        annCall.registerMessageEventListener(annHeard);
        annCall.registerSubjectEventListener(annHeard);
        annCall.initiate(annHeard);
        // Bob's Call is the one handed to his call event listener when Ann initiates. It is a
        // separate object from annCall but has the same id.
        Call bobCall = bobHeard.calls.get(0);
        bobCall.registerMessageEventListener(bobHeard);
        bobCall.registerSubjectEventListener(bobHeard);
        bobCall.accept(bobHeard);
        annCall.sendMessage("hi bob");
        bobCall.sendMessage("hi ann");
        bobCall.setSubject("lunch");
        bobCall.hangUp();
        // Once the callee has hung up, sending on the caller's side returns false.
        assertFalse(annCall.sendMessage("still there?"));
        // Each side hears only the other side's message, not its own. The end reason depends on
        // the side: ParticipantEnded where the other party hung up, Ended where the user hung up.
        assertEquals(List.of("initiated OK bob", "message bob: hi ann Chat", "subject lunch", "ended by bob ParticipantEnded"),
                annHeard.take());
        assertEquals(List.of("call call-1 from ann", "initiated OK ann", "message ann: hi bob Chat", "subject lunch", "ended by bob Ended"),
                bobHeard.take());
        assertEquals("lunch", annCall.getSubject());
        assertEquals(annCall.getId(), bobCall.getId());
        assertSame(bob, bobCall.getUser());
    }

    @Test
    public void onlyARingingCallIsAnsweredAndOnlyByTheCallee() {
        bob.registerCallEventListener(bobHeard);
        Call annCall = call(ann, "bob");
        // Accepting is refused on the caller's own Call. A second initiate and an initiate on the
        // callee's Call are refused too.
        assertFalse(annCall.accept(annHeard));
        annCall.initiate(annHeard);
        assertFalse(annCall.initiate(annHeard));
        Call bobCall = bobHeard.calls.get(0);
        assertFalse(bobCall.initiate(bobHeard));
        // After Bob rejects, accept fails and Ann hears ParticipantRejected.
        bobCall.reject();
        assertFalse(bobCall.accept(bobHeard));

        Call second = call(ann, "bob");
        second.initiate(annHeard);
        second.hangUp();
        // A call the caller hung up while it was ringing can no longer be accepted by the callee.
        assertFalse(bobHeard.calls.get(1).accept(bobHeard));
        TestUsers.loggedIn("carl");
        // Carl logs in without a call listener, and the caller's initiation ends with NoResponse.
        call(ann, "carl").initiate(annHeard);
        assertEquals(List.of("ended by bob ParticipantRejected", "ended by ann Ended", "initiated NoResponse -"), annHeard.take());
        assertEquals(List.of("call call-1 from ann", "call call-2 from ann"), bobHeard.take());
    }
}
