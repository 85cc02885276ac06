// Stand-in for the native MibevoClient library: the media that members send, and the remote camera
// and window share objects of the other members that asked for it (requestVideo, frame size and
// frame listeners), also when sent to a remote renderer; what the others' stats show of it, and the
// remote renderers their viewer paused.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Stats.ParticipantStats;
import com.mibevo.MibevoClient.Stats.RemoteMicrophoneStats;
import com.mibevo.MibevoClient.Stats.RemoteVideoSourceStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Media {
    private Media() {
    }

    /** What sends each shared device: a local device or a virtual source. */
    private static final Map<StandIn.SharedDevice, Object> sources = new IdentityHashMap<>();
    /** The last frame sent of each shared device. */
    private static final Map<StandIn.SharedDevice, VideoFrame> last = new IdentityHashMap<>();
    private static final Map<Object, Receiver> receivers = new IdentityHashMap<>();
    /** The format of the last audio heard of each shared device: bits per sample, channels, sample rate. */
    private static final Map<StandIn.SharedDevice, long[]> audio = new IdentityHashMap<>();
    /** The remote renderers (viewer and RemoteDevice id) that their viewer paused. */
    private static final Set<String> paused = new HashSet<>();

    static synchronized void reset() {
        sources.clear();
        last.clear();
        receivers.clear();
        audio.clear();
        paused.clear();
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

    /** Turns a receiver's listening to frames (or to frame sizes) on or off; false when turned off and it did not listen. */
    static boolean listen(Receiver receiver, boolean sizes, boolean on) {
        if (receiver == null)
            return false;
        synchronized (Media.class) {
            boolean was = sizes ? receiver.sizes : receiver.frames;
            if (sizes) {
                receiver.sizes = on;
                receiver.width = receiver.height = 0;
            } else {
                receiver.frames = on;
            }
            return on || was;
        }
    }

    /**
     * Whether the device is sent now by its owner to viewer's resource, or to a remote renderer
     * that viewer attached there; never once it was reported removed.
     */
    static boolean live(RemoteDevice remote) {
        return !remote.gone && remote.owner.resourceId != null
                && (remote.viewer == null || remote.owner.resourceId.equals(remote.viewer.resourceId))
                && (remote.owner.shared.contains(remote.device) || toRenderer(remote.owner, remote.device, remote.viewer));
    }

    /** Whether owner sends device to a renderer that viewer attached, and has not paused it. */
    private static boolean toRenderer(StandIn.Member owner, StandIn.SharedDevice device, StandIn.Member viewer) {
        if (viewer == null)
            return false;
        List<Object> sent = Arrays.asList(owner, device);
        for (StandIn.SharedDevice attached : new ArrayList<>(viewer.shared)) {
            Object renderer = source(attached);
            if (!(renderer instanceof EndpointLocal.Renderer) || paused(new RemoteDevice(viewer, attached, owner)))
                continue;
            RendererLayout layout = ((EndpointLocal.Renderer) renderer).layout;
            synchronized (layout) {
                if (layout.received.contains(sent))
                    return true;
            }
        }
        return false;
    }

    /** The frame size listener hears of the size of the frames now sent, if any. */
    static void sizeListened(Receiver receiver) {
        VideoFrame frame = last(receiver.remote.device);
        if (frame != null && live(receiver.remote))
            deliver(receiver, frame, false);
    }

    /**
     * A frame of device goes to the receivers of the members its senders share it with, the first
     * frame once asked for.
     */
    public static void send(StandIn.SharedDevice device, VideoFrame frame) {
        List<Receiver> targets = new ArrayList<>();
        synchronized (Media.class) {
            last.put(device, frame);
            for (Receiver receiver : receivers.values())
                if (receiver.remote.device == device)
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

    /** Audio of device in this format goes to the others. */
    static synchronized void heard(StandIn.SharedDevice device, long bitsPerSample, long channels, long sampleRate) {
        audio.put(device, new long[] {bitsPerSample, channels, sampleRate});
    }

    /** What member sends, as the others' stats show it: its remote cameras, microphones and window shares. */
    static void stats(StandIn.Member member, ParticipantStats stats) {
        for (StandIn.SharedDevice device : new ArrayList<>(member.shared)) {
            String id = new RemoteDevice(member, device).id();
            if (device.type == DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone) {
                RemoteMicrophoneStats microphone = new RemoteMicrophoneStats();
                microphone.id = id;
                microphone.name = device.name;
                long[] format;
                synchronized (Media.class) {
                    format = audio.get(device);
                }
                if (format != null) {
                    microphone.bitsPerSample = (int) format[0];
                    microphone.numberOfChannels = (int) format[1];
                    microphone.sampleRateSet = (int) format[2];
                }
                stats.remoteMicrophoneStats.add(microphone);
            } else if (device.type == DeviceType.MIBEVO_DEVICETYPE_LocalCamera || device.type == DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare) {
                RemoteVideoSourceStats video = new RemoteVideoSourceStats();
                video.id = id;
                video.name = device.name;
                VideoFrame frame = last(device);
                if (frame != null) {
                    video.width = frame.width;
                    video.height = frame.height;
                }
                (device.type == DeviceType.MIBEVO_DEVICETYPE_LocalCamera ? stats.remoteCameraStats : stats.remoteWindowShareStats).add(video);
            }
        }
    }

    /** Pauses (on) or resumes what viewer's remote renderer remote receives; false when nothing changed. */
    static synchronized boolean pause(RemoteDevice remote, boolean on) {
        String key = (remote.viewer == null ? "" : remote.viewer.participantId) + ">" + remote.id();
        return on ? paused.add(key) : paused.remove(key);
    }

    static synchronized boolean paused(RemoteDevice remote) {
        return paused.contains((remote.viewer == null ? "" : remote.viewer.participantId) + ">" + remote.id());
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
