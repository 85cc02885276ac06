// Stand-in for the native MibevoClient library: a virtual video source, audio source or window
// share that an app makes. It starts (startCallback) when a room first takes it and stops
// (stopCallback) when the last room lets it go; what the app sends while it runs goes to the other
// members of those rooms as the frames of a camera, microphone or window share.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Device.VirtualAudioSource;
import com.mibevo.MibevoClient.Device.VirtualVideoSource;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.HashSet;
import java.util.Set;

public final class VirtualSource {
    /** The Java object its callbacks go to, while listening. */
    Object java;
    boolean listening = true;
    /** What the others see it as: a camera, microphone or window share. */
    public final DeviceType sentAs;
    public final String id, name;
    public String applicationName = "", configuration = "", previewLabel = "";
    public VirtualVideoSource.VirtualVideoSourceType videoType;
    public boolean started, contentShare, lowLatency;
    public MediaFormat format = MediaFormat.MIBEVO_MEDIAFORMAT_I420;
    /** Interval bounds in nanoseconds and sizes in pixels; 0 leaves a bound open. */
    public long maxInterval, minInterval;
    public int maxWidth, minWidth, maxHeight, minHeight;
    public float scaleFactor = 1;
    /** What it has sent since it was made. */
    public long frames, bytes;
    private StandIn.SharedDevice shared;
    /** The local renderers that show it (its preview). */
    final Set<RendererLayout> previews = new HashSet<>();

    VirtualSource(Object java, DeviceType sentAs, String id, String name) {
        this.java = java;
        this.sentAs = sentAs;
        this.id = id;
        this.name = name;
    }

    /** What the others receive of it: one object for as long as the source exists. */
    public synchronized StandIn.SharedDevice shared() {
        if (shared == null) {
            shared = new StandIn.SharedDevice(sentAs, id, name);
            Media.source(shared, this);
        }
        return shared;
    }

    /** The frame interval it is asked for: the longest its bounds allow, 30 frames a second when open. */
    public synchronized long interval() {
        return maxInterval > 0 ? maxInterval : Math.max(minInterval, Devices.FRAME_INTERVAL);
    }

    /** Starts it when some room holds it, stops it when none does. */
    public void attachmentsChanged() {
        boolean attached = !ShadowRoom.attachedTo(this).isEmpty();
        synchronized (this) {
            if (attached == started)
                return;
            started = attached;
        }
        if (attached)
            start();
        else if (!listening)
            return;
        else if (java instanceof VirtualVideoSource)
            ((VirtualVideoSource) java).stopCallback(0);
        else if (java instanceof VirtualAudioSource)
            ((VirtualAudioSource) java).stopCallback();
        else
            ((VirtualWindowShare) java).stopCallback(0);
    }

    /** Tells the Java object it may send, with the interval and format it is asked for. */
    void start() {
        if (!listening)
            return;
        if (java instanceof VirtualVideoSource)
            ((VirtualVideoSource) java).startCallback(interval(), format, 0);
        else if (java instanceof VirtualAudioSource)
            ((VirtualAudioSource) java).startCallback();
        else
            ((VirtualWindowShare) java).startCallback(interval(), format, 0);
    }

    /** Tells a started source's Java object of its new interval and format after its bounds changed. */
    void reconfigured() {
        if (!started || !listening)
            return;
        if (java instanceof VirtualVideoSource)
            ((VirtualVideoSource) java).reconfigureCallback(interval(), format, 0);
        else if (java instanceof VirtualWindowShare)
            ((VirtualWindowShare) java).reconfigureCallback(interval(), format, 0);
    }

    /** Keeps size and interval bounds: none negative, no maximum below its minimum; a started source is reconfigured. */
    public boolean bounds(long maxInterval, long minInterval, int maxWidth, int minWidth, int maxHeight, int minHeight) {
        synchronized (this) {
            if (maxInterval < 0 || minInterval < 0 || maxWidth < 0 || minWidth < 0 || maxHeight < 0 || minHeight < 0
                    || (maxInterval > 0 && maxInterval < minInterval) || (maxWidth > 0 && maxWidth < minWidth)
                    || (maxHeight > 0 && maxHeight < minHeight))
                return false;
            this.maxInterval = maxInterval;
            this.minInterval = minInterval;
            this.maxWidth = maxWidth;
            this.minWidth = minWidth;
            this.maxHeight = maxHeight;
            this.minHeight = minHeight;
        }
        reconfigured();
        return true;
    }

    /**
     * Sends a video frame (in format, when given) to the others of each room that holds the source;
     * false when it is not started or the frame has no size or no data.
     */
    public boolean send(VideoFrame frame, MediaFormat format) {
        if (frame == null || frame.width <= 0 || frame.height <= 0 || frame.data == null || frame.data.length == 0)
            return false;
        VideoFrame sent = Media.copy(frame);
        if (format != null)
            sent.format = format.name().substring("MIBEVO_MEDIAFORMAT_".length());
        if (!count(sent.data.length))
            return false;
        Media.send(shared(), sent);
        return true;
    }

    /** Counts what a started source sends; false when it is not started. */
    synchronized boolean count(long size) {
        if (!started)
            return false;
        frames++;
        bytes += size;
        return true;
    }
}
