package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.ArrayList;

/**
 * Stats relating to local video source(s)
 */
public class LocalVideoSourceStats
{
    public String            id = new String();                 /// Device handle
    /**
     * Defaults to the first declared MediaFormat constant and is compared by identity in equals.
     */
    public MediaFormat         format = MediaFormat.values()[0];                         /// Device video format
    public String            name = new String();               /// Device human readable name

    public long              width;                             /// Device width
    public long              height;                            /// Device height
    /**
     * A 16667 microsecond interval gives 1,000,000 / 16667, about 60 frames per second.
     */
    public long              frameIntervalSet;                  /// Frame interval in microseconds
    public long              frameIntervalMeasured;             /// Actual measured frame interval in microseconds
    public int               totalFrames;                       /// Number of frames processed by the video capture driver from the last time
    /**
     * In bits per second, so 1,500,000 here is 1.5 Mbit/s.
     */
    public long              targetBitRate;                     /// Target send video bitrate in bits per second

    /**
     * Starts non-null because equals calls cameraEffect.equals directly. Setting it to null makes
     * equals throw NullPointerException.
     */
    public CameraEffectStats cameraEffect = new CameraEffectStats();
                                                                /// Stats relating to camera effect

    public ArrayList<LocalRendererStreamStats>  localRendererStreams = new ArrayList<>();
                                                                /// local renderers linked to this device
    public ArrayList<RemoteRendererStreamStats> remoteRendererStreams = new ArrayList<>();
                                                                /// List of remote renderers receiving video from this device

    @Override
    public boolean equals(Object obj) {
        // Comparison is deep: cameraEffect must match, and every renderer stream in both lists
        // must match in the same order. Null returns false.
        if (obj instanceof LocalVideoSourceStats) {
            final LocalVideoSourceStats other = (LocalVideoSourceStats)obj;
            return (this.cameraEffect.equals(other.cameraEffect) &&
                    this.format == other.format &&
                    this.frameIntervalMeasured == other.frameIntervalMeasured &&
                    this.frameIntervalSet == other.frameIntervalSet &&
                    this.height == other.height &&
                    this.id.equals(other.id) &&
                    this.localRendererStreams.equals(other.localRendererStreams) &&
                    this.name.equals(other.name) &&
                    this.remoteRendererStreams.equals(other.remoteRendererStreams) &&
                    this.targetBitRate == other.targetBitRate &&
                    this.totalFrames == other.totalFrames &&
                    this.width == other.width
            );
        }
        else {
            return false;
        }
    }
}
