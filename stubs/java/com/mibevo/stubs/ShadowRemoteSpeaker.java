// Stand-in for the native MibevoClient library: the native side of RemoteSpeaker, a speaker that
// another member attached to its room, and the local microphones and virtual audio sources routed
// to it.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

@Implements(RemoteSpeaker.class)
public class ShadowRemoteSpeaker {
    /** The remote speakers (by id) each audio source is routed to. */
    private static final Map<Object, Set<String>> routes = new WeakHashMap<>();

    /** The speaker that owner attached, handed to Java as native code does. */
    public static RemoteSpeaker wrap(RemoteDevice remote) {
        RemoteSpeaker wrapper = StandIn.wrap(remote, RemoteSpeaker::new);
        wrapper.id = remote.id();
        wrapper.name = remote.device.name;
        return wrapper;
    }

    /**
     * Routes source (a local microphone or virtual source) to speaker, or stops routing it (on
     * false); false when either is unknown, the speaker's owner no longer sends it, or (on false)
     * source was not routed to it.
     */
    static boolean route(Object source, RemoteSpeaker speaker, boolean on) {
        Object held = speaker == null ? null : StandIn.get(speaker.GetObjectPtr());
        if (source == null || !(held instanceof RemoteDevice))
            return false;
        RemoteDevice remote = (RemoteDevice) held;
        synchronized (StandIn.class) {
            if (remote.device.type != DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker || remote.owner.resourceId == null
                    || !remote.owner.shared.contains(remote.device))
                return false;
        }
        synchronized (routes) {
            Set<String> speakers = routes.computeIfAbsent(source, key -> new LinkedHashSet<>());
            if (on)
                speakers.add(remote.id());
            return on || speakers.remove(remote.id());
        }
    }

    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }
}
