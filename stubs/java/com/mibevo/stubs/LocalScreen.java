// Stand-in for the native MibevoClient library: a local monitor or window share, its preview
// label and the constraints its wrapper's calls keep; what it sends is the screen's current frame.
package com.mibevo.stubs;

import android.graphics.Bitmap;

import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.VideoFrame;

public final class LocalScreen extends Devices.Local {
    /** Frame intervals (as the app gives them), sizes in pixels; 0 leaves a bound open. */
    public long maxInterval, minInterval, frameInterval, captureInterval;
    public int maxWidth, minWidth, maxHeight, minHeight;
    public float scaleFactor = 1;
    public boolean lowLatency, showCursor = true, redactOccludedAreas;
    /** What a monitor sends: a window share of the whole screen. */
    private StandIn.SharedDevice sentAsShare;
    /** The last frame a monitor sent, sent again until its shortest, frame or capture interval (ms) has passed. */
    private VideoFrame lastFrame;

    LocalScreen(DeviceType type, String id, String name) {
        super(type, id, name);
    }

    public synchronized void clearConstraints() {
        maxInterval = minInterval = frameInterval = captureInterval = 0;
        maxWidth = minWidth = maxHeight = minHeight = 0;
        scaleFactor = 1;
        lowLatency = redactOccludedAreas = false;
        showCursor = true;
    }

    /** Keeps size and interval bounds: none negative, no maximum below its minimum. */
    public synchronized boolean bounds(long maxInterval, long minInterval, int maxWidth, int minWidth, int maxHeight, int minHeight) {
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
        return true;
    }

    /** A monitor goes to the others as a window share of the screen, under its own id. */
    @Override
    public synchronized StandIn.SharedDevice shared() {
        if (type != DeviceType.MIBEVO_DEVICETYPE_LocalMonitor)
            return super.shared();
        if (sentAsShare == null) {
            sentAsShare = new StandIn.SharedDevice(DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare, id, name);
            Media.source(sentAsShare, this);
        }
        return sentAsShare;
    }

    /** The frame it sends now: the screen scaled by the scale factor, fitted into the maximum size. */
    public VideoFrame frame() {
        synchronized (this) {
            long interval = type == DeviceType.MIBEVO_DEVICETYPE_LocalMonitor ? Math.max(minInterval, Math.max(frameInterval, captureInterval)) : 0;
            if (lastFrame != null && System.nanoTime() - lastFrame.timestamp < interval * 1000000)
                return lastFrame;
        }
        Bitmap screen = Screens.capture();
        long width, height;
        synchronized (this) {
            width = Math.round(screen.getWidth() * scaleFactor);
            height = Math.round(screen.getHeight() * scaleFactor);
            if (maxWidth > 0)
                width = Math.min(width, maxWidth);
            if (maxHeight > 0)
                height = Math.min(height, maxHeight);
        }
        VideoFrame frame = Screens.videoFrame(Screens.fit(screen, Math.max(1, width), Math.max(1, height)));
        synchronized (this) {
            lastFrame = frame;
        }
        return frame;
    }
}
