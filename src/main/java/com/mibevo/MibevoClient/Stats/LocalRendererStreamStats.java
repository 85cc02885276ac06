package com.mibevo.MibevoClient.Stats;

/**
 * Stats relating to local renderer stream
 */
public class LocalRendererStreamStats
{
    public String   name = new String();        /// Human readable name
    public String   id = new String();          /// Unique handle

    /**
     * Counted in frames, not bytes. At 30 frames per second a bufferSize of 3 holds about 100 ms.
     */
    public int      bufferSize;                 /// Target buffer size in frames
    public int      bufferDropped;              /// Frames dropped from incoming queue due to buffer overflow
    public long     width;                      /// The remote device frame width
    public long     height;                     /// The remote device frame height
    public long     maxSpatialLayers;           /// Maximum number of layers supported by underlying codec
    public long     activeSpatialLayers;        /// Currently active number of layers

    @Override
    public boolean equals(Object obj) {
        // Null returns false. name and id start as empty strings so their equals calls work. A
        // null assigned to either later makes this throw NullPointerException.
        if (obj instanceof LocalRendererStreamStats) {
            final LocalRendererStreamStats other = (LocalRendererStreamStats)obj;
            return (this.activeSpatialLayers == other.activeSpatialLayers &&
                    this.bufferDropped == other.bufferDropped &&
                    this.bufferSize == other.bufferSize &&
                    this.height == other.height &&
                    this.id.equals(other.id) &&
                    this.maxSpatialLayers == other.maxSpatialLayers &&
                    this.name.equals(other.name) &&
                    this.width == other.width
            );
        }
        else {
            return false;
        }
    }

}
