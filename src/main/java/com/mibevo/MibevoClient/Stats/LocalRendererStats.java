package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

/**
 * Stats relating to local renderer (rendering devices)
 */
public class LocalRendererStats
{
    public String   id = new String();                  /// Device handle
    public String   name = new String();                /// Device human readable name
    /**
     * Defaults to the first declared MediaFormat constant and is compared by identity in equals.
     */
    public MediaFormat format = MediaFormat.values()[0];                    /// Device media format
    public long width;                                  /// Device width
    public long height;                                 /// Device height
    /**
     * A 33333 microsecond interval gives 1,000,000 / 33333, about 30 frames per second.
     */
    public long frameIntervalSet;                       /// Frame interval in microseconds
    public long frameIntervalMeasured;                  /// Actual measured frame interval in microseconds
    public int  totalFrames;                            /// Number of frames rendered using this device
    public int  totalPixels;                            /// Number of pixels rendered using this device

    @Override
    public boolean equals(Object obj) {
        // Measured values take part too, so any drift in them makes two readings unequal. Null
        // returns false.
        if (obj instanceof LocalRendererStats) {
            final LocalRendererStats other = (LocalRendererStats)obj;
            return (this.format == other.format &&
                    this.frameIntervalMeasured == other.frameIntervalMeasured &&
                    this.frameIntervalSet == other.frameIntervalSet &&
                    this.height == other.height &&
                    this.id.equals(other.id) &&
                    this.name.equals(other.name) &&
                    this.totalFrames == other.totalFrames &&
                    this.totalPixels == other.totalPixels &&
                    this.width == other.width
            );
        }
        else {
            return false;
        }
    }
}
