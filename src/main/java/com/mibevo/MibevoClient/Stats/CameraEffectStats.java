package com.mibevo.MibevoClient.Stats;

/**
 *  Stats relating to camera effect
 */
public class CameraEffectStats
{
    public int             framesDropped;             /// Frames dropped during the last time period
    public double          averageFrameProcessingTime;/// Average time consumed for each frame processed
    public double          maxFrameProcessingTime;    /// Maximum time consumed for each frame processed
    public double          averageBanubaProcessingTime;/// Average time consumed by Banuba for each frame processed
    public double          maxBanubaProcessingTime;   /// Maximum time consumed by Banuba for each frame processed

    @Override
    public boolean equals(Object obj) {
        // Doubles are compared with ==, so a NaN time makes an instance unequal even to itself,
        // while 0.0 and -0.0 match. A null or non-CameraEffectStats argument returns false.
        if (obj instanceof CameraEffectStats) {
            final CameraEffectStats other = (CameraEffectStats)obj;
            return (this.averageBanubaProcessingTime == other.averageBanubaProcessingTime &&
                    this.averageFrameProcessingTime == other.averageFrameProcessingTime &&
                    this.framesDropped == other.framesDropped &&
                    this.maxBanubaProcessingTime == other.maxBanubaProcessingTime &&
                    this.maxFrameProcessingTime == other.maxFrameProcessingTime);
        }
        else {
            return false;
        }
    }
}
