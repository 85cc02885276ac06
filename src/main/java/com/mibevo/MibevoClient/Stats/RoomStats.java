/*
 * Aggregates statistics for one room: scalar capacity and rate figures, nested bandwidth and
 * rate-shaper summaries, and lists of participant, selected-participant and transport entries, all
 * as public mutable fields. equals walks every field and delegates to the nested types' own
 * equals, so equality of two rooms depends on the equality defined in those classes. UserStats
 * holds a list of these and compares them through this method.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/** Stats for a room
 */
public class RoomStats {
    public int availableDecodeBwPercent;
    public int availableDecodeCpuPercent;
    public int availableEncodeBwPercent;
    public int availableEncodeCpuPercent;
    /**
     * The three bandwidth and three rate-shaper objects are created eagerly so equals can call
     * their equals without null checks; replacing one with null makes equals throw
     * NullPointerException.
     */
    public BandwidthSummaryStats bandwidthApp = new BandwidthSummaryStats();
    public BandwidthSummaryStats bandwidthAudio = new BandwidthSummaryStats();
    public BandwidthSummaryStats bandwidthVideo = new BandwidthSummaryStats();
    /**
     * String fields start empty, not null, for the same reason; equals compares their contents, so
     * two distinct empty strings match.
     */
    public String callId = new String();
    public String conferenceId = new String();
    public int cpuUsage;
    public long currentBandwidthDecodePixelRate;
    public long currentBandwidthEncodePixelRate;
    public long currentCpuDecodePixelRate;
    public long currentCpuEncodePixelRate;
    public String id = new String();
    public long maxDecodePixelRate;
    public long maxEncodePixelRate;
    public int maxVideoSources;
    /**
     * participantGenerationStats and selectedParticipantsStats share an element type but are
     * separate lists compared independently; an entry present in only one of them makes two rooms
     * unequal.
     */
    public ArrayList<ParticipantGenerationStats> participantGenerationStats = new ArrayList<ParticipantGenerationStats>();
    public ArrayList<ParticipantStats> participantStats = new ArrayList<ParticipantStats>();
    public RateShaperStats rateShaperApp = new RateShaperStats();
    public RateShaperStats rateShaperAudio = new RateShaperStats();
    public RateShaperStats rateShaperVideo = new RateShaperStats();
    public long receiveBitRateAvailable;
    public long receiveBitRateTotal;
    public String reflectorId = new String();
    public ArrayList<ParticipantGenerationStats> selectedParticipantsStats = new ArrayList<ParticipantGenerationStats>();
    public long sendBitRateAvailable;
    public long sendBitRateTotal;
    public int staticSources;
    /**
     * List order counts in equals: ArrayList.equals compares position by position, so the same
     * transports stored in a different order give false.
     */
    public ArrayList<MediaConnectionTransportInfo> transportInformation = new ArrayList<MediaConnectionTransportInfo>();

    @Override
    public boolean equals(Object object){
        // Null or a non-RoomStats object fails here, and the method returns false without touching
        // any field.
        if (object instanceof RoomStats) {
            RoomStats roomStats = (RoomStats) object;

            // Every field takes part, and with && the checks stop at the first difference; for
            // example, rooms equal except for cpuUsage 40 versus 55 stop at that comparison and
            // return false.
            return (this.availableDecodeBwPercent == roomStats.availableDecodeBwPercent)
                    && (this.availableDecodeCpuPercent == roomStats.availableDecodeCpuPercent)
                    && (this.availableEncodeBwPercent == roomStats.availableEncodeBwPercent)
                    && (this.availableEncodeCpuPercent == roomStats.availableEncodeCpuPercent)
                    && (this.bandwidthApp.equals(roomStats.bandwidthApp))
                    && (this.bandwidthAudio.equals(roomStats.bandwidthAudio))
                    && (this.bandwidthVideo.equals(roomStats.bandwidthVideo))
                    && (this.callId.equals(roomStats.callId))
                    && (this.conferenceId.equals(roomStats.conferenceId))
                    && (this.cpuUsage == roomStats.cpuUsage)
                    && (this.currentBandwidthDecodePixelRate == roomStats.currentBandwidthDecodePixelRate)
                    && (this.currentBandwidthEncodePixelRate == roomStats.currentBandwidthEncodePixelRate)
                    && (this.currentCpuDecodePixelRate == roomStats.currentCpuDecodePixelRate)
                    && (this.currentCpuEncodePixelRate == roomStats.currentCpuEncodePixelRate)
                    && (this.id.equals(roomStats.id))
                    && (this.maxDecodePixelRate == roomStats.maxDecodePixelRate)
                    && (this.maxEncodePixelRate == roomStats.maxEncodePixelRate)
                    && (this.maxVideoSources == roomStats.maxVideoSources)
                    && (this.participantGenerationStats.equals(roomStats.participantGenerationStats))
                    && (this.participantStats.equals(roomStats.participantStats))
                    && (this.rateShaperApp.equals(roomStats.rateShaperApp))
                    && (this.rateShaperAudio.equals(roomStats.rateShaperAudio))
                    && (this.rateShaperVideo.equals(roomStats.rateShaperVideo))
                    && (this.receiveBitRateAvailable == roomStats.receiveBitRateAvailable)
                    && (this.receiveBitRateTotal == roomStats.receiveBitRateTotal)
                    && (this.reflectorId.equals(roomStats.reflectorId))
                    && (this.selectedParticipantsStats.equals(roomStats.selectedParticipantsStats))
                    && (this.sendBitRateAvailable == roomStats.sendBitRateAvailable)
                    && (this.sendBitRateTotal == roomStats.sendBitRateTotal)
                    && (this.staticSources == roomStats.staticSources)
                    && (this.transportInformation.equals(roomStats.transportInformation));
        }
        return false;
    }
}
