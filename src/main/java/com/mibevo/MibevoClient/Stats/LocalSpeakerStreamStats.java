package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

/**
 * Stats relating to local speaker stream
 */
public class LocalSpeakerStreamStats
{
    public String   name = new String();                /// Human readable stream name

    public long     underrun;                           /// Number of audio samples underflow occurrences
    public long     overrun;                            /// Number of audio samples overflow occurrences
    public int      bitsPerSample;                      /// Bits per sample
    public int      numberOfChannels;                   /// Number of audio channels
    public int      sampleRate;                         /// Sample rate in Hz
    /**
     * Measured in samples, so its time depends on sampleRate. For example, 960 samples at 48000 Hz
     * is 20 ms.
     */
    public long     delay;                              /// Delay in samples
    public int      lastEnergy;                         /// Last energy measured
    public long     played;                             /// Audio samples played (cumulative)
    public long     lastPlayed;                         /// Played audio since last stats collection
    /**
     * The thresholds use the same sample unit as delay. At 16000 Hz a highThreshold of 1600 is 100
     * ms.
     */
    public long     highThreshold;                      /// Target high threshold in samples to trigger delay optimization
    public long     lowThreshold;                       /// Target low threshold in samples to trigger delay optimization
    public long     maxThreshold;                       /// Target maximum buffer delay
    public long     lowestThreshold;                    /// Lowest buffer delay achieved
    public long     highestThreshold;                   /// Highest buffer delay achieved
    /**
     * Defaults to the first declared MediaFormat constant and is compared by identity in equals.
     */
    public MediaFormat format = MediaFormat.values()[0];                            /// Audio format
    public boolean  isActive;                           /// Indication as to whether this speaker stream is receiving audio

    @Override
    public boolean equals(Object obj) {
        // All seventeen fields are compared, including played, lastPlayed and the underrun and
        // overrun counters. Two readings of the same stream are therefore unequal once any of
        // those values changes. Null returns false, and a null name throws NullPointerException.
        if (obj instanceof LocalSpeakerStreamStats) {
            final LocalSpeakerStreamStats other = (LocalSpeakerStreamStats)obj;
            return (this.bitsPerSample == other.bitsPerSample &&
                    this.delay == other.delay &&
                    this.format == other.format &&
                    this.highThreshold == other.highThreshold &&
                    this.highestThreshold == other.highestThreshold &&
                    this.isActive == other.isActive &&
                    this.lastEnergy == other.lastEnergy &&
                    this.lastPlayed == other.lastPlayed &&
                    this.lowThreshold == other.lowThreshold &&
                    this.lowestThreshold == other.lowestThreshold &&
                    this.maxThreshold == other.maxThreshold &&
                    this.name.equals(other.name) &&
                    this.numberOfChannels == other.numberOfChannels &&
                    this.overrun == other.overrun &&
                    this.played == other.played &&
                    this.sampleRate == other.sampleRate &&
                    this.underrun == other.underrun
            );
        }
        else {
            return false;
        }
    }
}
