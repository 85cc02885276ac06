package com.mibevo.MibevoClient.Stats;

/**
 * Stats relating to the rate shaper of one kind of media
 */
public class RateShaperStats
{
    public long delayNormal;        /// Delay of normal packets in milliseconds
    public long delayRetransmit;    /// Delay of retransmitted packets in milliseconds
    public long packetsNormal;      /// Normal packets sent
    public long packetsRetransmit;  /// Packets retransmitted
    public long dropNormal;         /// Normal packets dropped

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RateShaperStats) {
            final RateShaperStats other = (RateShaperStats)obj;
            return (this.delayNormal == other.delayNormal &&
                    this.delayRetransmit == other.delayRetransmit &&
                    this.packetsNormal == other.packetsNormal &&
                    this.packetsRetransmit == other.packetsRetransmit &&
                    this.dropNormal == other.dropNormal
            );
        }
        else {
            return false;
        }
    }
}
