package com.mibevo.MibevoClient.Stats;

/**
 * Stats summarising the bandwidth of one kind of media
 */
public class BandwidthSummaryStats
{
    public long sendBpsAvailable;     /// Bits per second available for sending
    public long sendBpsUsed;          /// Bits per second sent
    public long receiveBpsAvailable;  /// Bits per second available for receiving
    public long receiveBpsUsed;       /// Bits per second received

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BandwidthSummaryStats) {
            final BandwidthSummaryStats other = (BandwidthSummaryStats)obj;
            return (this.sendBpsAvailable == other.sendBpsAvailable &&
                    this.sendBpsUsed == other.sendBpsUsed &&
                    this.receiveBpsAvailable == other.receiveBpsAvailable &&
                    this.receiveBpsUsed == other.receiveBpsUsed
            );
        }
        else {
            return false;
        }
    }
}
