// Stand-in for the native MibevoClient library: a device that another member of the resource
// sends, as the native side of RemoteCamera, RemoteMicrophone and RemoteWindowShare holds it.
package com.mibevo.stubs;

public final class RemoteDevice {
    public final StandIn.Member owner;
    public final StandIn.SharedDevice device;
    /** The member that sees the device, when known. */
    public final StandIn.Member viewer;

    RemoteDevice(StandIn.Member owner, StandIn.SharedDevice device) {
        this(owner, device, null);
    }

    RemoteDevice(StandIn.Member owner, StandIn.SharedDevice device, StandIn.Member viewer) {
        this.owner = owner;
        this.device = device;
        this.viewer = viewer;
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
