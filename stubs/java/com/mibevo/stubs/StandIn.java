// Stand-in for the native MibevoClient library: the handle table and the in-process conference
// service that every shadow of this package shares. No network, no fixed address.
package com.mibevo.stubs;

import android.content.Context;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandIn {
    private StandIn() {
    }

    private static final Map<Long, Object> handles = new HashMap<>();
    /** Never restarts, so a finalizer of an earlier test's wrapper cannot destroy a later object. */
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
        recorded.clear();
        nextMessageId = 1;
        Logs.reset();
        Directory.reset();
        Devices.reset();
        Media.reset();
        RemoteDevice.reset();
        ResourceManager.reset();
        ShadowLocalRenderer.reset();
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

        /** Another member of the resource started sending a device; a room's or call's endpoint hears of it. */
        public void remoteDeviceAdded(Member owner, SharedDevice device) {
            EndpointLocal.remoteDevice(this, owner, device, true);
        }

        /** Another member of the resource stopped sending a device (also when it leaves). */
        public void remoteDeviceRemoved(Member owner, SharedDevice device) {
            EndpointLocal.remoteDevice(this, owner, device, false);
        }

        /** This member started (true) or stopped (false) sending device. */
        public void sent(SharedDevice device, boolean on) {
        }

        /** Recording of this member's resource started (true) or stopped (false). */
        public void recorderInCall(boolean recording) {
        }

        /** Another member of the resource sent a chat message. */
        public void chatReceived(Member sender, ChatMessage message) {
        }

        /** Whether this member may send device (a room's participant profile may forbid a kind). */
        public boolean maySend(SharedDevice device) {
            return true;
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
        if (!member.maySend(device))
            return;
        synchronized (StandIn.class) {
            if (member.shared.contains(device))
                return;
            member.shared.add(device);
        }
        member.sent(device, true);
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Conference", member.displayName + " sends " + device.type + " " + device.name);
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
        member.sent(device, false);
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Conference", member.displayName + " stops " + device.type + " " + device.name);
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
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Conference", member.displayName + " joined " + resourceId);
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
        if (isRecording(resourceId))
            member.recorderInCall(true);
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
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Conference", member.displayName + " left " + member.resourceId);
        for (Member other : rest) {
            for (SharedDevice device : new ArrayList<>(member.shared))
                other.remoteDeviceRemoved(member, device);
            other.memberLeft(member);
        }
        member.resourceId = null;
    }

    // Recording and chat in a resource

    private static final Set<String> recorded = new HashSet<>();
    private static long nextMessageId = 1;

    /** Starts (on) or stops recording in the resource; each member hears of a change. */
    public static void setRecording(String resourceId, boolean on) {
        synchronized (StandIn.class) {
            if (on ? !recorded.add(resourceId) : !recorded.remove(resourceId))
                return;
        }
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Conference", "recording " + (on ? "started" : "stopped") + " in " + resourceId);
        for (Member member : members(resourceId))
            member.recorderInCall(on);
    }

    public static synchronized boolean isRecording(String resourceId) {
        return resourceId != null && recorded.contains(resourceId);
    }

    /** sender sends a chat message to the other members of its resource; false when it is in none. */
    public static boolean chat(Member sender, String body) {
        return send(sender, body, null, ChatMessage.ChatMessageType.MIBEVO_CHATMESSAGETYPE_Chat) != null;
    }

    /**
     * sender sends body as type to the other members of its resource, or to only when only is not
     * null; the message as sent (each receiver gets a copy), null when sender is in no resource,
     * body is empty or only is not in sender's resource.
     */
    public static ChatMessage send(Member sender, String body, Member only, ChatMessage.ChatMessageType type) {
        if (sender.resourceId == null || body == null || body.isEmpty())
            return null;
        List<Member> receivers = others(sender);
        if (only != null && !receivers.contains(only))
            return null;
        ChatMessage sent = new ChatMessage();
        synchronized (StandIn.class) {
            sent.id = nextMessageId++;
        }
        sent.body = body;
        sent.senderType = ChatMessage.ChatMessageSenderType.MIBEVO_CHATMESSAGESENDERTYPE_User;
        sent.timestamp = System.currentTimeMillis();
        sent.type = type;
        sent.userId = sender.userId;
        sent.userName = sender.displayName;
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_DEBUG, "Conference", sender.displayName + (only == null ? " says: " : " says to "
                + only.displayName + ": ") + body);
        for (Member other : only == null ? receivers : List.of(only))
            other.chatReceived(sender, copy(sent));
        return sent;
    }

    /** A copy of message, as each receiver of a message gets its own. */
    public static ChatMessage copy(ChatMessage message) {
        ChatMessage copy = new ChatMessage();
        copy.body = message.body;
        copy.id = message.id;
        copy.senderType = message.senderType;
        copy.timestamp = message.timestamp;
        copy.type = message.type;
        copy.userId = message.userId;
        copy.userName = message.userName;
        return copy;
    }
}
