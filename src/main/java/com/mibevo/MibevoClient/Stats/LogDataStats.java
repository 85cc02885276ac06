package com.mibevo.MibevoClient.Stats;

/**
 * Stats relating to log data
 */
public class LogDataStats
{
    public String   name = new String();    /// Component and message ID
    public int      occurances;             /// Number of message occurrences

    @Override
    public boolean equals(Object obj) {
        // Equal only when both name and count match, so the same message with a different count
        // differs.
        if (obj instanceof LogDataStats) {
            final LogDataStats other = (LogDataStats)obj;
            return (this.name.equals(other.name) &&
                    this.occurances == other.occurances
            );
        }
        else {
            return false;
        }
    }
}
