package com.mibevo.MibevoClient.Stats;

/**
 * Stats relating to a latency test
 */
public class LatencyTestDataStats
{
    public String   name                  = new String();/// Tested target name
    public String   address               = new String();/// Tested target address
    /**
     * Coordinates are compared with == in equals, so a NaN coordinate never matches and 0.0 equals
     * -0.0.
     */
    public double   latitude;                          /// Latitude of the tested target
    public double   longitude;                         /// Longitude of the tested target
    public boolean  responseReceived;                  /// Whether a response was received
    public int      latencyMs;                         /// Estimated latency in milliseconds

    @Override
    public boolean equals(Object obj) {
        // latencyMs is compared even when responseReceived is false, so two failed tests with
        // different latency values are unequal. Null returns false.
        if (obj instanceof LatencyTestDataStats) {
            final LatencyTestDataStats other = (LatencyTestDataStats)obj;
            return (this.address.equals(other.address) &&
                    this.latencyMs == other.latencyMs &&
                    this.latitude == other.latitude &&
                    this.longitude == other.longitude &&
                    this.name.equals(other.name) &&
                    this.responseReceived == other.responseReceived
            );
        }
        else {
            return false;
        }
    }
}
