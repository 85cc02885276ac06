/*
 * Log stats, kept as a list of LogDataStats entries.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/**
 * Stats relating to logs
 */
public class LogStats
{
    public ArrayList<LogDataStats> logDataStats = new ArrayList<>(); /// Counts per logged message

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LogStats) {
            final LogStats other = (LogStats)obj;
            // Equal only when both lists hold equal entries in the same order; two empty lists are
            // equal.
            return this.logDataStats.equals(other.logDataStats);
        }
        else {
            return false;
        }
    }
}
