// Stand-in for the native MibevoClient library: the handle table and the in-process conference
// service that every shadow of this package shares. No network, no fixed address.
package com.mibevo.stubs;

import android.content.Context;

import com.mibevo.MibevoClient.Device.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandIn {
    private StandIn() {
    }

    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;
    private static final Map<String, List<Member>> resources = new LinkedHashMap<>();
    private static long nextMemberId = 1;

    /** The UI context handed to EndpointPkg.setApplicationUIContext. */
    public static Context appContext;
    public static boolean initialized;

    /**
     * Forgets every handle and every resource; run after each test. Handle numbers go on from where
     * they were, so a wrapper of an earlier test that is finalized late forgets no new handle.
     */
    public static synchronized void reset() {
        handles.clear();
        resources.clear();
        nextMemberId = 1;
        appContext = null;
        initialized = false;
        Devices.reset();
    }

    /** A new nonzero handle for the stand-in object. */
    public static synchronized long newHandle(Object object) {
        long handle = nextHandle++;
        handles.put(handle, object);
        return handle;
    }

    /** A new handle to the same stand-in object as handle, or 0 when handle is unknown. */
    public static synchronized long copyHandle(long handle) {
        Object object = handles.get(handle);
        return object == null ? 0 : newHandle(object);
    }

    public static synchronized void forget(long handle) {
        handles.remove(handle);
    }

    /** Whether some handle still refers to object. */
    public static synchronized boolean isHeld(Object object) {
        return handles.values().stream().anyMatch(held -> held == object);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(long handle) {
        return (T) handles.get(handle);
    }

    /**
     * Hands a stand-in object to Java as native code does: a temporary handle that the wrapper's
     * (long rPtr) constructor copies, then forgets.
     */
    public interface WrapperFactory<W> {
        W create(long rPtr);
    }

    public static <W> W wrap(Object object, WrapperFactory<W> factory) {
        long temporary = newHandle(object);
        try {
            return factory.create(temporary);
        } finally {
            forget(temporary);
        }
    }

    /** Anything that takes part in a resource (room) of the conference service. */
    public abstract static class Member {
        public final String participantId = "participant-" + nextMemberId();
        public String displayName = "";
        public String userId = "";
        public String resourceId;

        /** Another member entered the resource (also called for those already there on entry). */
        public void memberJoined(Member other) {
        }

        /** Another member left the resource. */
        public void memberLeft(Member other) {
        }

        /** The devices this member sends to the others of its resource. */
        public final List<SharedDevice> shared = new ArrayList<>();

        /** Another member of the resource started sending a device. */
        public void remoteDeviceAdded(Member owner, SharedDevice device) {
        }

        /** Another member of the resource stopped sending a device (also when it leaves). */
        public void remoteDeviceRemoved(Member owner, SharedDevice device) {
        }
    }

    /** A device that a member sends: a camera, microphone or window share of its own. */
    public static final class SharedDevice {
        public final Device.DeviceType type;
        public final String id;
        public final String name;

        public SharedDevice(Device.DeviceType type, String id, String name) {
            this.type = type;
            this.id = id;
            this.name = name;
        }
    }

    /** member starts sending device; the others of its resource see it as a remote device. */
    public static void share(Member member, SharedDevice device) {
        synchronized (StandIn.class) {
            if (member.shared.contains(device))
                return;
            member.shared.add(device);
        }
        if (member.resourceId != null)
            for (Member other : others(member))
                other.remoteDeviceAdded(member, device);
    }

    /** member stops sending device. */
    public static void unshare(Member member, SharedDevice device) {
        synchronized (StandIn.class) {
            if (!member.shared.remove(device))
                return;
        }
        if (member.resourceId != null)
            for (Member other : others(member))
                other.remoteDeviceRemoved(member, device);
    }

    private static synchronized long nextMemberId() {
        return nextMemberId++;
    }

    /** The members now in the resource, in the order they joined. */
    public static synchronized List<Member> members(String resourceId) {
        List<Member> list = resources.get(resourceId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The members of the resource other than member. */
    public static List<Member> others(Member member) {
        List<Member> list = members(member.resourceId);
        list.remove(member);
        return list;
    }

    /** Puts member into the resource; the others hear of it and it hears of them. */
    public static void join(String resourceId, Member member) {
        List<Member> already;
        synchronized (StandIn.class) {
            member.resourceId = resourceId;
            List<Member> list = resources.computeIfAbsent(resourceId, key -> new ArrayList<>());
            already = new ArrayList<>(list);
            list.add(member);
        }
        for (Member other : already) {
            other.memberJoined(member);
            member.memberJoined(other);
        }
        for (Member other : already) {
            for (SharedDevice device : new ArrayList<>(other.shared))
                member.remoteDeviceAdded(other, device);
            for (SharedDevice device : new ArrayList<>(member.shared))
                other.remoteDeviceAdded(member, device);
        }
    }

    /** Takes member out of its resource; the others hear of it. */
    public static void leave(Member member) {
        List<Member> rest;
        synchronized (StandIn.class) {
            List<Member> list = resources.get(member.resourceId);
            if (list == null || !list.remove(member))
                return;
            if (list.isEmpty())
                resources.remove(member.resourceId);
            rest = new ArrayList<>(list);
        }
        for (Member other : rest) {
            for (SharedDevice device : new ArrayList<>(member.shared))
                other.remoteDeviceRemoved(member, device);
            other.memberLeft(member);
        }
        member.resourceId = null;
    }
}
