package com.mibevo.MibevoClient.Stats;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.ArrayList;

/**
 * Stats relating to local microphone(s)
 */
public class LocalMicrophoneStats
{
    public String   id = new String();                  /// Device handle
    public String   name = new String();                /// Device human readable name

    public int      bitsPerSample;                      /// Device bits of audio data per sample
    public int      numberOfChannels;                   /// Device number of audio channels
    public int      agcAverageGain;                     /// Automatic Gain Control average gain
    public int      aecEchoCoupling;                    /// Automatic Echo Canceling echo coupling
    public int      sampleRateSet;                      /// Set sampling rate in Hz
    /**
     * A set rate of 48000 against a measured 47952 is 48 samples per second, a 0.1% shortfall.
     */
    public int      sampleRateMeasured;                 /// Measured sampling rate in Hz
    public int      noiseSuppressionSnr;                /// Noise suppression estimated SNR
    /**
     * Defaults to the first declared MediaFormat constant, so reordering that enum changes the
     * default. equals compares it by identity with ==.
     */
    public MediaFormat     format = MediaFormat.values()[0];                    /// Device audio format

    /**
     * Both stream lists start empty and non-null. equals compares them in order and calls each
     * stream's own equals.
     */
    public ArrayList<LocalSpeakerStreamStats>  localSpeakerStreams  = new ArrayList<>();/// List of loudspeakers streaming audio from this microphone
    public ArrayList<RemoteSpeakerStreamStats> remoteSpeakerStreams = new ArrayList<>();/// List of remote speakers receiving audio from this microphone

    @Override
    public boolean equals(Object obj) {
        // A null or non-LocalMicrophoneStats argument returns false. A String or list field set to
        // null makes this throw NullPointerException.
        if (obj instanceof LocalMicrophoneStats) {
            final LocalMicrophoneStats other = (LocalMicrophoneStats)obj;
            return (this.aecEchoCoupling == other.aecEchoCoupling &&
                    this.agcAverageGain == other.agcAverageGain &&
                    this.bitsPerSample == other.bitsPerSample &&
                    this.format == other.format &&
                    this.id.equals(other.id) &&
                    this.localSpeakerStreams.equals(other.localSpeakerStreams) &&
                    this.name.equals(other.name) &&
                    this.noiseSuppressionSnr == other.noiseSuppressionSnr &&
                    this.numberOfChannels == other.numberOfChannels &&
                    this.remoteSpeakerStreams.equals(other.remoteSpeakerStreams) &&
                    this.sampleRateMeasured == other.sampleRateMeasured &&
                    this.sampleRateSet == other.sampleRateSet
            );
        }
        else {
            return false;
        }
    }
}
