package com.mibevo.LmiDeviceManager;

/**
 * One capture mode of a capturer: a size, the frame interval range in nanoseconds and the pixel
 * format name.
 */
public class LmiVideoCapturerCapability
{
    public final int width;
    public final int height;
    public final long maxFrameInterval;
    public final long minFrameInterval;
    public final String format;

    public LmiVideoCapturerCapability(int width, int height, long maxFrameInterval, long minFrameInterval, String format)
    {
        this.width = width;
        this.height = height;
        this.maxFrameInterval = maxFrameInterval;
        this.minFrameInterval = minFrameInterval;
        this.format = format;
    }
}
