package com.mibevo.MibevoClient.Stats;

/**
 * Stats relating to network interface
 */
public class NetworkInterfaceStats
{
    public String              name = new String();             /// Network interface name
    public String              type = new String();             /// Network interface type
    public boolean             isUp;                            /// Whether it is up

    @Override
    public boolean equals(Object obj) {
        // isUp is part of equality, so an interface that goes up or down compares unequal to its
        // earlier snapshot. Null returns false.
        if (obj instanceof NetworkInterfaceStats) {
            final NetworkInterfaceStats other = (NetworkInterfaceStats)obj;
            return (this.isUp == other.isUp &&
                    this.name.equals(other.name) &&
                    this.type.equals(other.type)
            );
        }
        else {
            return false;
        }
    }
}
