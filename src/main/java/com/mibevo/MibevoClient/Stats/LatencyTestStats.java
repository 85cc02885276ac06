/*
 * Latency test stats, kept as a list of per-target entries.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/**
 * Stats relating to latency tests
 */
public class LatencyTestStats
{
    public ArrayList<LatencyTestDataStats> latencyTestDataStats = new ArrayList<>(); /// One entry per tested target

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LatencyTestStats) {
            final LatencyTestStats other = (LatencyTestStats)obj;
            // ArrayList.equals compares entry by entry, in order, using each entry's equals, so
            // the same entries in another order are unequal.
            return this.latencyTestDataStats.equals(other.latencyTestDataStats);
        }
        else {
            return false;
        }
    }
}
