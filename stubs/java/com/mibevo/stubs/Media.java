// Stand-in for the native MibevoClient library: the video that members send, and the remote camera
// and window share objects of the other members that asked for it (requestVideo, frame size and
// frame listeners).
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Device.VideoFrame;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Media {
    private Media() {
    }

    /** What sends each shared device: a local device or a virtual source. */
    private static final Map<StandIn.SharedDevice, Object> sources = new IdentityHashMap<>();
    /** The last frame sent of each shared device. */
    private static final Map<StandIn.SharedDevice, VideoFrame> last = new IdentityHashMap<>();
    private static final Map<Object, Receiver> receivers = new IdentityHashMap<>();

    static synchronized void reset() {
        sources.clear();
        last.clear();
        receivers.clear();
    }

    /** A Java RemoteCamera or RemoteWindowShare and what it asked for. */
    static final class Receiver {
        final Object java;
        final RemoteDevice remote;
        boolean frames, sizes, requested;
        long width, height;

        Receiver(Object java, RemoteDevice remote) {
            this.java = java;
            this.remote = remote;
        }
    }

    static synchronized void source(StandIn.SharedDevice device, Object source) {
        sources.put(device, source);
    }

    public static synchronized Object source(StandIn.SharedDevice device) {
        return sources.get(device);
    }

    public static synchronized VideoFrame last(StandIn.SharedDevice device) {
        return last.get(device);
    }

    /** The receiver for the Java object java whose handle is objPtr; null when that is no remote device. */
    static synchronized Receiver receiver(Object java, long objPtr) {
        Object remote = StandIn.get(objPtr);
        if (!(remote instanceof RemoteDevice))
            return null;
        return receivers.computeIfAbsent(java, key -> new Receiver(java, (RemoteDevice) remote));
    }

    /** Whether the device is sent now by its owner to viewer's resource. */
    static boolean live(RemoteDevice remote) {
        return remote.owner.resourceId != null && remote.owner.shared.contains(remote.device)
                && (remote.viewer == null || remote.owner.resourceId.equals(remote.viewer.resourceId));
    }

    /** The frame size listener hears of the size of the frames now sent, if any. */
    static void sizeListened(Receiver receiver) {
        VideoFrame frame = last(receiver.remote.device);
        if (frame != null && live(receiver.remote))
            deliver(receiver, frame, false);
    }

    /** owner sends frame of device; the receivers of the others get it, the first one once asked. */
    public static void send(StandIn.Member owner, StandIn.SharedDevice device, VideoFrame frame) {
        List<Receiver> targets = new ArrayList<>();
        synchronized (Media.class) {
            last.put(device, frame);
            for (Receiver receiver : receivers.values())
                if (receiver.remote.owner == owner && receiver.remote.device == device)
                    targets.add(receiver);
        }
        for (Receiver receiver : targets)
            if (live(receiver.remote))
                deliver(receiver, frame, true);
    }

    private static void deliver(Receiver receiver, VideoFrame frame, boolean sent) {
        boolean first, resized;
        synchronized (Media.class) {
            first = sent && receiver.requested;
            receiver.requested &= !first;
            resized = receiver.sizes && (frame.width != receiver.width || frame.height != receiver.height);
            if (resized) {
                receiver.width = frame.width;
                receiver.height = frame.height;
            }
        }
        if (receiver.java instanceof RemoteCamera) {
            RemoteCamera camera = (RemoteCamera) receiver.java;
            if (first)
                camera.onFirstFrameReceived();
            if (resized)
                camera.onFrameSizeUpdate(frame.width, frame.height);
            if (sent && receiver.frames)
                camera.onRemoteCameraFrame(ShadowParticipant.wrap(receiver.remote.owner, receiver.remote.viewer), copy(frame));
        } else {
            RemoteWindowShare share = (RemoteWindowShare) receiver.java;
            if (first)
                share.onFirstFrameReceived();
            if (sent && receiver.frames)
                share.onRemoteWindowShareFrame(ShadowParticipant.wrap(receiver.remote.owner, receiver.remote.viewer), copy(frame));
        }
    }

    /** Each receiver gets its own copy of a frame, as it gets its own buffer. */
    static VideoFrame copy(VideoFrame frame) {
        VideoFrame copy = new VideoFrame();
        copy.width = frame.width;
        copy.height = frame.height;
        copy.format = frame.format;
        copy.data = frame.data.clone();
        copy.timestamp = frame.timestamp;
        return copy;
    }
}
