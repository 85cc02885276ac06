package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

/**
 * Stats relating to local speaker(s)
 */
public class LocalSpeakerStats
{
    public String   id = new String();              /// Device handle
    /**
     * Defaults to the first declared MediaFormat constant and is compared by identity in equals.
     */
    public MediaFormat format = MediaFormat.values()[0];                /// Device media format
    public String   name = new String();            /// Device human readable name

    public int      bitsPerSample;                  /// Bits of audio data per sample
    public int      numberOfChannels;               /// Number of audio channels
    public int      sampleRateSet;                  /// Set sampling rate in Hz
    /**
     * A set rate of 44100 against a measured 44055 is 45 samples per second short.
     */
    public int      sampleRateMeasured;             /// Measured sampling rate in Hz

    @Override
    public boolean equals(Object obj) {
        // All seven fields are compared. Null returns false.
        if (obj instanceof LocalSpeakerStats) {
            final LocalSpeakerStats other = (LocalSpeakerStats)obj;
            return (this.bitsPerSample == other.bitsPerSample &&
                    this.format == other.format &&
                    this.id.equals(other.id) &&
                    this.name.equals(other.name) &&
                    this.numberOfChannels == other.numberOfChannels &&
                    this.sampleRateMeasured == other.sampleRateMeasured &&
                    this.sampleRateSet == other.sampleRateSet
            );
        }
        else {
            return false;
        }
    }
}
