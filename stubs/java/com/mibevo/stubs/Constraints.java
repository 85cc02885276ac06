// Stand-in for the native MibevoClient library: what an app asks of a local camera's capture (size,
// frame interval, aspect ratio, capabilities), and which capture modes fit it.
package com.mibevo.stubs;

import com.mibevo.LmiDeviceManager.LmiVideoCapturerCapability;
import com.mibevo.MibevoClient.Device.VideoCapability;

import java.util.ArrayList;
import java.util.List;

public final class Constraints {
    /** Bounds in pixels and nanoseconds; 0 leaves a bound open. */
    public int maxWidth, maxHeight, minWidth, minHeight;
    public long maxInterval, minInterval;
    public int aspectWidth, aspectHeight;
    /** The capabilities the capture is limited to, null for any. */
    public List<VideoCapability> capabilities;
    public int weight;

    public Constraints copy() {
        Constraints copy = new Constraints();
        copy.maxWidth = maxWidth;
        copy.maxHeight = maxHeight;
        copy.minWidth = minWidth;
        copy.minHeight = minHeight;
        copy.maxInterval = maxInterval;
        copy.minInterval = minInterval;
        copy.aspectWidth = aspectWidth;
        copy.aspectHeight = aspectHeight;
        copy.capabilities = capabilities == null ? null : new ArrayList<>(capabilities);
        copy.weight = weight;
        return copy;
    }

    /** No bound negative, no maximum below its minimum, an aspect ratio with both terms or none. */
    public boolean valid() {
        return maxWidth >= 0 && maxHeight >= 0 && minWidth >= 0 && minHeight >= 0 && maxInterval >= 0 && minInterval >= 0
                && (maxWidth == 0 || maxWidth >= minWidth) && (maxHeight == 0 || maxHeight >= minHeight)
                && (maxInterval == 0 || maxInterval >= minInterval) && aspectWidth >= 0 && aspectHeight >= 0
                && (aspectWidth == 0) == (aspectHeight == 0);
    }

    public boolean fits(LmiVideoCapturerCapability mode) {
        if ((maxWidth > 0 && mode.width > maxWidth) || mode.width < minWidth || (maxHeight > 0 && mode.height > maxHeight)
                || mode.height < minHeight)
            return false;
        if (aspectWidth > 0 && (long) mode.width * aspectHeight != (long) mode.height * aspectWidth)
            return false;
        if (mode.maxFrameInterval < minInterval || (maxInterval > 0 && mode.minFrameInterval > maxInterval))
            return false;
        return capabilities == null || capabilities.stream().anyMatch(capability -> capability.width == mode.width
                && capability.height == mode.height && capability.format.equals(mode.format));
    }

    /** The frame interval for mode: 30 frames a second when the bounds allow, the nearest otherwise. */
    public long interval(LmiVideoCapturerCapability mode) {
        long shortest = Math.max(mode.minFrameInterval, minInterval);
        long longest = maxInterval > 0 ? Math.min(mode.maxFrameInterval, maxInterval) : mode.maxFrameInterval;
        return Math.max(shortest, Math.min(Devices.FRAME_INTERVAL, longest));
    }
}
