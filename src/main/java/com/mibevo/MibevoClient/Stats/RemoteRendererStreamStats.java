package com.mibevo.MibevoClient.Stats;

/**
 * Stats relating to remote renderer stream
 */
public class RemoteRendererStreamStats
{
    public String   name = new String();        /// Human readable name
    public String   codecName = new String();   /// Codec used

    public int      codecFir;                   /// Number of FIR messages
    public int      codecIFrames;               /// Number of I frames
    public int      codecLayers;                /// Number of codec layers
    public int      codecNacks;                 /// Number of NACK messages
    public int      fps;                        /// FPS
    public int      fpsInput;                   /// FPS encoder input
    /**
     * Comparing fpsInput with fpsSent shows encoder loss: 30 in and 24 sent means 6 frames per
     * second, 20%, did not go out.
     */
    public int      fpsSent;                    /// FPS encoder sent
    /**
     * Stored as int, so this rate tops out at 2,147,483,647 bits per second.
     */
    public int      sendNetworkBitRate;         /// Send bit rate

    public long     framesDropped;              /// Number of dropped frames
    public long     height;                     /// Frame height
    /**
     * lastWidth and lastHeight are kept beside width and height, and each of the four is compared
     * separately.
     */
    public long     lastHeight;                 /// Last frame height
    public long     lastWidth;                  /// Last frame width
    public long     sendNetworkRtt;             /// Round trip time
    public long     width;                      /// Frame width

    @Override
    public boolean equals(Object obj) {
        // All sixteen fields are compared. Null returns false, and a null name or codecName throws
        // NullPointerException.
        if (obj instanceof RemoteRendererStreamStats) {
            final RemoteRendererStreamStats other = (RemoteRendererStreamStats)obj;
            return (this.codecFir == other.codecFir &&
                    this.codecIFrames == other.codecIFrames &&
                    this.codecLayers == other.codecLayers &&
                    this.codecNacks == other.codecNacks &&
                    this.codecName.equals(other.codecName) &&
                    this.fps == other.fps &&
                    this.fpsInput == other.fpsInput &&
                    this.fpsSent == other.fpsSent &&
                    this.framesDropped == other.framesDropped &&
                    this.height == other.height &&
                    this.lastHeight == other.lastHeight &&
                    this.lastWidth == other.lastWidth &&
                    this.name.equals(other.name) &&
                    this.sendNetworkBitRate == other.sendNetworkBitRate &&
                    this.sendNetworkRtt == other.sendNetworkRtt &&
                    this.width == other.width
            );
        }
        else {
            return false;
        }
    }
}
