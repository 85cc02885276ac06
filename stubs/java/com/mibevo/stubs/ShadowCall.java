// Stand-in for the native MibevoClient library: the native side of Call.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Endpoint.Call;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Call.class)
public class ShadowCall {
    /**
     * One Call object's native side: a call between caller and callee as one of them (user) holds
     * it. Both sides share callId, the resource in which they meet.
     */
    public static class State extends StandIn.Member {
        public final String callId;
        public final Directory.Account caller;
        public final Directory.Account callee;
        public final ShadowUser.Session user;

        public State(String callId, Directory.Account caller, Directory.Account callee, ShadowUser.Session user) {
            this.callId = callId;
            this.caller = caller;
            this.callee = callee;
            this.user = user;
            this.userId = user.account.id;
            this.displayName = user.account.displayName;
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
}
