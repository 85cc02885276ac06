package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/**
 * Stats relating to endpoint
 */
public class EndpointStats
{
    /**
     * Every String, list and logStats field starts non-null because equals dereferences each one
     * with no null check. Assigning null to any of them makes equals throw NullPointerException.
     */
    public String                               timeStamp = new String();               /// Statistics timestamp
    public String                               connectTime = new String();             /// Timestamp when the endpoint started
    public String                               applicationTag = new String();          /// Internal tag
    public String                               buildTag = new String();                /// Internal tag
    public String                               id = new String();                      /// The client unique universal identifier
    public String                               libraryVersion = new String();          /// The client library Version string
    public String                               osName = new String();                  /// OS Name
    public String                               osVersion = new String();               /// OS Version
    public String                               processorBrand = new String();          /// CPU brand
    public String                               processorModel = new String();          /// CPU model
    public int                                  processorPhysicalCores;                 /// Number of physical cores
    public int                                  processorLogicalCores;                  /// Number of logical cores
    public int                                  processorSpeed;                         /// CPU frequency

    /**
     * These counters are long, so per-period byte counts above 2,147,483,647 (about 2 GB) still
     * fit.
     */
    public long                                 bytesReceivedTcp;                       /// Bytes received during the last time period over TCP
    public long                                 bytesReceivedUdp;                       /// Bytes received during the last time period over UDP
    public long                                 bytesSentTcp;                           /// Bytes sent during the last time period over TCP
    public long                                 bytesSentUdp;                           /// Bytes sent during the last time period over UDP
    public long                                 loginTimeConsumedMs;                    /// Time consumed for login
    public long                                 maxBitRate;                             /// Maximum bitrate
    public long                                 maxEncodePixelRateInitial;              /// Maximum encoding pixel rate
    public long                                 mediaEnableTimeConsumedMs;              /// Time consumed for media enabling
    public long                                 mediaRouteAcquireTimeConsumedMs;        /// Time consumed for media route acquire
    public long                                 roomEnterTimeConsumedMs;                /// Time consumed for room entering
    /**
     * Lists are compared element by element and in order, so the same entries in a different order
     * make two EndpointStats unequal.
     */
    public ArrayList<UserStats>                 userStats           = new ArrayList<>();/// Statistics for users
    public ArrayList<NetworkInterfaceStats>     networkInterfaceStats= new ArrayList<>();/// Statistics for network interfaces
    /**
     * Starts non-null since equals calls logStats.equals directly.
     */
    public LogStats                             logStats             = new LogStats(); /// Statistics for logs
    public ArrayList<LocalMicrophoneStats>      localMicrophoneStats = new ArrayList<>(); /// Statistics for local microphones
    /**
     * Holds the same type as localMicrophoneStats but is a separate list compared on its own, so
     * an entry moved from one list to the other breaks equality.
     */
    public ArrayList<LocalMicrophoneStats>      virtualAudioSourceStats = new ArrayList<>(); /// Statistics for virtual audio sources
    public ArrayList<LocalVideoSourceStats>     localCameraStats     = new ArrayList<>(); /// Statistics for local cameras
    public ArrayList<LocalVideoSourceStats>     virtualVideoSourceStats = new ArrayList<>();/// Statistics for virtual video sources
    public ArrayList<LocalVideoSourceStats>     localMonitorStats    = new ArrayList<>(); /// Statistics for local monitors
    public ArrayList<LocalVideoSourceStats>     localWindowShareStats= new ArrayList<>(); /// Statistics for local windows share
    public ArrayList<LocalVideoSourceStats>     virtualWindowShareStats = new ArrayList<>();/// Statistics for virtual window shares
    public ArrayList<LocalSpeakerStats>         localSpeakerStats    = new ArrayList<>();/// Statistics for local speakers
    public ArrayList<LocalRendererStats>        localRendererStats   = new ArrayList<>();/// Statistics for local renderers

    @Override
    public boolean equals(Object obj) {
        // Compares all thirty-five fields, so a field added to this class must be added here or
        // equality ignores it. List comparison calls each element's own equals, so equality is
        // deep across the whole stats tree. timeStamp takes part, so snapshots with different
        // timestamps are unequal even when every other field matches. Null returns false, and a
        // subclass instance passes the instanceof check.
        if (obj instanceof EndpointStats) {
            final EndpointStats other = (EndpointStats)obj;
            return (this.applicationTag.equals(other.applicationTag) &&
                    this.buildTag.equals(other.buildTag) &&
                    this.bytesReceivedTcp == other.bytesReceivedTcp &&
                    this.bytesReceivedUdp == other.bytesReceivedUdp &&
                    this.bytesSentTcp == other.bytesSentTcp &&
                    this.bytesSentUdp == other.bytesSentUdp &&
                    this.connectTime.equals(other.connectTime) &&
                    this.id.equals(other.id) &&
                    this.libraryVersion.equals(other.libraryVersion) &&
                    this.localCameraStats.equals(other.localCameraStats) &&
                    this.localMicrophoneStats.equals(other.localMicrophoneStats) &&
                    this.localMonitorStats.equals(other.localMonitorStats) &&
                    this.localRendererStats.equals(other.localRendererStats) &&
                    this.localSpeakerStats.equals(other.localSpeakerStats) &&
                    this.localWindowShareStats.equals(other.localWindowShareStats) &&
                    this.logStats.equals(other.logStats) &&
                    this.loginTimeConsumedMs == other.loginTimeConsumedMs &&
                    this.maxBitRate == other.maxBitRate &&
                    this.maxEncodePixelRateInitial == other.maxEncodePixelRateInitial &&
                    this.mediaEnableTimeConsumedMs == other.mediaEnableTimeConsumedMs &&
                    this.mediaRouteAcquireTimeConsumedMs == other.mediaRouteAcquireTimeConsumedMs &&
                    this.networkInterfaceStats.equals(other.networkInterfaceStats) &&
                    this.osName.equals(other.osName) &&
                    this.osVersion.equals(other.osVersion) &&
                    this.processorBrand.equals(other.processorBrand) &&
                    this.processorLogicalCores == other.processorLogicalCores &&
                    this.processorModel.equals(other.processorModel) &&
                    this.processorPhysicalCores == other.processorPhysicalCores &&
                    this.processorSpeed == other.processorSpeed &&
                    this.roomEnterTimeConsumedMs == other.roomEnterTimeConsumedMs &&
                    this.timeStamp.equals(other.timeStamp) &&
                    this.userStats.equals(other.userStats) &&
                    this.virtualAudioSourceStats.equals(other.virtualAudioSourceStats) &&
                    this.virtualVideoSourceStats.equals(other.virtualVideoSourceStats) &&
                    this.virtualWindowShareStats.equals(other.virtualWindowShareStats)
            );
        }
        else {
            return false;
        }
    }
}
