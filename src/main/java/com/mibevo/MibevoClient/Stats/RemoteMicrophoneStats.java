package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/**
 * Stats relating to remote microphone(s)
 */
public class RemoteMicrophoneStats
{
    public String   id = new String();                  /// Device handle
    public String   name = new String();                /// Device human readable name

    public String   codecName = new String();           /// Audio codec name
    public int      codecQualitySetting;                /// Audio codec quality setting
    public int      codecDtx;                           /// Indication if codec uses DTX
    /**
     * A 20 ms frame at 48000 Hz is 960 samples per channel.
     */
    public int      lastFrameMs;                        /// Last audio frame payload in milliseconds
    public int      bitsPerSample;                      /// Audio bits of audio data per sample
    public int      numberOfChannels;                   /// Audio number of audio channels
    public int      sampleRateSet;                      /// Audio set sampling rate in Hz
    /**
     * A set rate of 16000 against a measured 15984 is 16 samples per second, 0.1% slow.
     */
    public int      sampleRateMeasured;                 /// Audio measured sampling rate in Hz
    public int      receiveNetworkJitter;               /// Receive network jitter
    public long     receiveNetworkBitRate;              /// Receive bitrate
    /**
     * Concealed, lost and dropped packets are kept as separate counters, and equals compares each
     * one.
     */
    public long     receiveNetworkPacketsConcealed;     /// Number of concealed packets
    public long     receiveNetworkPacketsLost;          /// Number of lost packets
    public long     receiveNetworkDroppedPackets;       /// Number of dropped packets
    public long     receiveNetworkDelay;                /// Receive network delay

    /**
     * Starts empty and non-null. equals compares it in order, calling each stream's own equals.
     */
    public ArrayList<LocalSpeakerStreamStats> localSpeakerStreams = new ArrayList<>();
                                                        /// Linked to list of local speakers

    @Override
    public boolean equals(Object obj) {
        // All seventeen fields take part. A null argument returns false, and a String or list
        // field set to null makes this throw NullPointerException.
        if (obj instanceof RemoteMicrophoneStats) {
            final RemoteMicrophoneStats other = (RemoteMicrophoneStats)obj;
            return (this.bitsPerSample == other.bitsPerSample &&
                    this.codecDtx == other.codecDtx &&
                    this.codecName.equals(other.codecName) &&
                    this.codecQualitySetting == other.codecQualitySetting &&
                    this.id.equals(other.id) &&
                    this.lastFrameMs == other.lastFrameMs &&
                    this.localSpeakerStreams.equals(other.localSpeakerStreams) &&
                    this.name.equals(other.name) &&
                    this.numberOfChannels == other.numberOfChannels &&
                    this.receiveNetworkBitRate == other.receiveNetworkBitRate &&
                    this.receiveNetworkDelay == other.receiveNetworkDelay &&
                    this.receiveNetworkDroppedPackets == other.receiveNetworkDroppedPackets &&
                    this.receiveNetworkJitter == other.receiveNetworkJitter &&
                    this.receiveNetworkPacketsConcealed == other.receiveNetworkPacketsConcealed &&
                    this.receiveNetworkPacketsLost == other.receiveNetworkPacketsLost &&
                    this.sampleRateMeasured == other.sampleRateMeasured &&
                    this.sampleRateSet == other.sampleRateSet
            );
        }
        else {
            return false;
        }
    }
}
