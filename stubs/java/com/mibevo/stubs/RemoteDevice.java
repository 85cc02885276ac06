// Stand-in for the native MibevoClient library: a device that another member of the resource
// sends, as the native side of RemoteCamera, RemoteMicrophone and RemoteWindowShare holds it.
package com.mibevo.stubs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RemoteDevice {
    /** The device each owner sends to each viewer now, one object from its added event to its removed event. */
    private static final Map<List<Object>, RemoteDevice> current = new HashMap<>();
    public final StandIn.Member owner;
    public final StandIn.SharedDevice device;
    /** The member that sees the device, when known. */
    public final StandIn.Member viewer;
    /** Reported removed to its viewer: it receives nothing more. */
    volatile boolean gone;

    RemoteDevice(StandIn.Member owner, StandIn.SharedDevice device) {
        this(owner, device, null);
    }

    RemoteDevice(StandIn.Member owner, StandIn.SharedDevice device, StandIn.Member viewer) {
        this.owner = owner;
        this.device = device;
        this.viewer = viewer;
    }

    static synchronized void reset() {
        current.clear();
    }

    /**
     * The device owner sends to viewer, as its added event (added) or its removed event hands it
     * over: the same object until the removed event, which ends it.
     */
    static synchronized RemoteDevice of(StandIn.Member owner, StandIn.SharedDevice device, StandIn.Member viewer, boolean added) {
        List<Object> key = Arrays.asList(owner, device, viewer);
        RemoteDevice remote = added ? current.get(key) : current.remove(key);
        if (remote == null)
            remote = new RemoteDevice(owner, device, viewer);
        if (added)
            current.put(key, remote);
        remote.gone = !added;
        return remote;
    }

    /** Unique in the resource: the owner's participant id and the device's own id. */
    public String id() {
        return owner.participantId + "/" + device.id;
    }

    /** What a local renderer shows of it: the same for each handle to the device. */
    public Object key() {
        return java.util.Arrays.asList(owner, device);
    }

    static String id(long objPtr) {
        RemoteDevice remote = StandIn.get(objPtr);
        return remote == null ? null : remote.id();
    }

    static String name(long objPtr) {
        RemoteDevice remote = StandIn.get(objPtr);
        return remote == null ? null : remote.device.name;
    }
}
