// Stand-in for the native MibevoClient library: the native side of Call, a one-to-one call. The
// caller's initiate rings the callee's users, the callee's accept puts both sides in StandIn's
// resource of the call id, where they chat and receive what the other's endpoint has selected; either
// side hangs up.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Endpoint.Call;
import com.mibevo.MibevoClient.Endpoint.Call.CallEndReason;
import com.mibevo.MibevoClient.Endpoint.Call.CallInitiatedResult;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;
import com.mibevo.MibevoClient.Endpoint.User;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

@Implements(Call.class)
public class ShadowCall {
    @RealObject
    private Call realCall;

    /** What both sides of a call share. */
    public static class Line {
        public String subject = "";
        /** The side that initiated, and the side that accepted; null until then. */
        public State caller;
        public State callee;
        public boolean ended;
    }

    /**
     * One Call object's native side: a call between caller and callee as one of them (user) holds
     * it. Both sides share callId, the resource in which they meet.
     */
    public static class State extends StandIn.Member {
        public final String callId;
        public final Directory.Account caller;
        public final Directory.Account callee;
        public final ShadowUser.Session user;
        public Line line = new Line();
        /** The wrapper whose initiate or accept is in force, and those registered for messages and subject. */
        Call accept;
        Call messages;
        Call subjects;

        public State(String callId, Directory.Account caller, Directory.Account callee, ShadowUser.Session user) {
            this.callId = callId;
            this.caller = caller;
            this.callee = callee;
            this.user = user;
            this.userId = user.account.id;
            this.displayName = user.account.displayName;
        }

        @Override
        public void chatReceived(StandIn.Member sender, ChatMessage message) {
            if (messages != null)
                messages.onMessageReceived(ShadowParticipant.wrap(sender, this), message);
        }
    }

    /** Hands the call to its user's Java side as native code does: a Call with its id filled. */
    public static Call create(State state) {
        Call call = StandIn.wrap(state, Call::new);
        call.id = state.callId;
        return call;
    }

    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected String getIdNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null ? null : state.callId;
    }

    @Implementation
    protected User getUserNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null ? null : state.user.java;
    }

    /**
     * The caller's side rings every session of the callee that registered its call events
     * (onCallCreatedByInvite with a Call of its own); with none, the call ends at once (NoResponse).
     */
    @Implementation
    protected boolean initiateNative(long objPtr) {
        State state = StandIn.get(objPtr);
        if (state == null || state.user.account != state.caller || state.line.caller != null || state.line.ended)
            return false;
        state.line.caller = state;
        state.accept = realCall;
        synchronized (StandIn.class) {
            state.user.calls.add(state);
        }
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Call", state.caller.id + " calls " + state.callee.id);
        int rung = 0;
        for (ShadowUser.Session session : Directory.sessions(state.callee)) {
            if (!session.callEvents)
                continue;
            State callee = new State(state.callId, state.caller, state.callee, session);
            callee.line = state.line;
            session.java.onCallCreatedByInvite(create(callee), Directory.contact(state.callee, state.caller));
            rung++;
        }
        if (rung == 0) {
            state.line.ended = true;
            realCall.onInitiated(CallInitiatedResult.MIBEVO_CALLINITIATEDRESULT_NoResponse, null);
        }
        return true;
    }

    /** A rung callee answers: both sides meet in the call's resource and hear onInitiated. */
    @Implementation
    protected boolean acceptNative(long objPtr) {
        State state = StandIn.get(objPtr);
        Line line = state == null ? null : state.line;
        if (line == null || line.caller == null || line.caller == state || line.callee != null || line.ended)
            return false;
        line.callee = state;
        state.accept = realCall;
        StandIn.join(state.callId, line.caller);
        StandIn.join(state.callId, state);
        synchronized (StandIn.class) {
            state.user.calls.add(state);
        }
        for (State side : new State[] {line.caller, state})
            for (StandIn.SharedDevice device : side.user.endpoint.local.sent())
                StandIn.share(side, device);
        line.caller.accept.onInitiated(CallInitiatedResult.MIBEVO_CALLINITIATEDRESULT_OK, ShadowParticipant.wrap(state, line.caller));
        realCall.onInitiated(CallInitiatedResult.MIBEVO_CALLINITIATEDRESULT_OK, ShadowParticipant.wrap(line.caller, state));
        return true;
    }

    @Implementation
    protected void rejectNative(long objPtr) {
        State state = StandIn.get(objPtr);
        Line line = state == null ? null : state.line;
        if (line == null || line.caller == null || line.caller == state || line.callee != null || line.ended)
            return;
        line.ended = true;
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Call", state.callee.id + " rejects " + state.callId);
        line.caller.accept.onEnded(ShadowParticipant.wrap(state, line.caller), CallEndReason.MIBEVO_CALLENDREASON_ParticipantRejected);
    }

    /** Either side ends the call (the caller also while it rings). */
    @Implementation
    protected void hangUpNative(long objPtr) {
        hangUp(StandIn.get(objPtr));
    }

    /** state's side ends its call: what each side sends leaves the other, both leave and hear onEnded. */
    static void hangUp(State state) {
        Line line = state == null ? null : state.line;
        if (line == null || line.ended || (state != line.caller && state != line.callee))
            return;
        line.ended = true;
        State other = state == line.caller ? line.callee : line.caller;
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Call", state.userId + " hangs up " + state.callId);
        for (State side : new State[] {state, other})
            if (side != null)
                for (StandIn.SharedDevice device : new ArrayList<>(side.shared))
                    StandIn.unshare(side, device);
        synchronized (StandIn.class) {
            state.user.calls.remove(state);
            if (other != null)
                other.user.calls.remove(other);
        }
        StandIn.leave(state);
        if (other != null)
            StandIn.leave(other);
        state.accept.onEnded(ShadowParticipant.wrap(state, state), CallEndReason.MIBEVO_CALLENDREASON_Ended);
        if (other != null)
            other.accept.onEnded(ShadowParticipant.wrap(state, other), CallEndReason.MIBEVO_CALLENDREASON_ParticipantEnded);
    }

    @Implementation
    protected boolean registerMessageEventListenerNative(long objPtr) {
        State state = StandIn.get(objPtr);
        if (state != null)
            state.messages = realCall;
        return state != null;
    }

    @Implementation
    protected boolean registerSubjectEventListenerNative(long objPtr) {
        State state = StandIn.get(objPtr);
        if (state != null)
            state.subjects = realCall;
        return state != null;
    }

    /** A message to the other side, while the call is up. */
    @Implementation
    protected boolean sendMessageNative(long objPtr, String body) {
        State state = StandIn.get(objPtr);
        return state != null && state.resourceId != null && StandIn.chat(state, body);
    }

    /** Both sides (this one whether or not it rang yet) hear of the new subject. */
    @Implementation
    protected boolean setSubjectNative(long objPtr, String subject) {
        State state = StandIn.get(objPtr);
        if (state == null || subject == null)
            return false;
        state.line.subject = subject;
        Set<State> sides = new LinkedHashSet<>();
        sides.add(state);
        if (state.line.caller != null)
            sides.add(state.line.caller);
        if (state.line.callee != null)
            sides.add(state.line.callee);
        for (State side : sides)
            if (side.subjects != null)
                side.subjects.onSetSubject(subject);
        return true;
    }

    @Implementation
    protected String getSubjectNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null ? null : state.line.subject;
    }
}
