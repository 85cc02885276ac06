package com.mibevo.MibevoClient.Stats;

/**
 * Stats relating to remote speaker stream
 */
public class RemoteSpeakerStreamStats
{
    public String   codecName = new String();           /// Audio codec name
    public int      codecQualitySetting;                /// Audio codec quality setting
    public int      codecDtx;                           /// Indication if codec uses DTX
    public String   name = new String();                /// Human readable name
    public int      bitsPerSample;                      /// Audio bits of audio data per sample
    public int      numberOfChannels;                   /// Audio number of audio channels
    public int      sampleRate;                         /// Audio sampling rate in Hz
    /**
     * Stored as int. At 64,000 bits per second a 20 ms frame carries 1,280 bits, which is 160
     * bytes.
     */
    public int      sendNetworkBitRate;                 /// Send bitrate
    public long     sendNetworkRtt;                     /// Send network round trip time

    @Override
    public boolean equals(Object obj) {
        // All nine fields are compared. Null returns false, and a null codecName or name throws
        // NullPointerException.
        if (obj instanceof RemoteSpeakerStreamStats) {
            final RemoteSpeakerStreamStats other = (RemoteSpeakerStreamStats)obj;
            return (this.bitsPerSample == other.bitsPerSample &&
                    this.codecDtx == other.codecDtx &&
                    this.codecName.equals(other.codecName) &&
                    this.codecQualitySetting == other.codecQualitySetting &&
                    this.name.equals(other.name) &&
                    this.numberOfChannels == other.numberOfChannels &&
                    this.sampleRate == other.sampleRate &&
                    this.sendNetworkBitRate == other.sendNetworkBitRate &&
                    this.sendNetworkRtt == other.sendNetworkRtt
            );
        }
        else {
            return false;
        }
    }
}
