/*
 * Top-level statistics for one user: host, port, service type, a latency-test result and a list of
 * per-room stats. Its equals compares all six fields and recurses into LatencyTestStats and into
 * each RoomStats in list order.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/** Stats for user
 */
public class UserStats {
    public String host = new String();
    public String id = new String();
    public LatencyTestStats latencyTestStats = new LatencyTestStats();
    public int port;
    public ArrayList<RoomStats> roomStats = new ArrayList<RoomStats>();
    public String serviceType = new String();

    @Override
    public boolean equals(Object object){
        if (object instanceof UserStats) {
            UserStats userStats = (UserStats) object;

            return (this.host.equals(userStats.host))
                    && (this.id.equals(userStats.id))
                    && (this.latencyTestStats.equals(userStats.latencyTestStats))
                    && (this.port == userStats.port)
                    && (this.roomStats.equals(userStats.roomStats))
                    && (this.serviceType.equals(userStats.serviceType));
        }
        return false;
    }
}
