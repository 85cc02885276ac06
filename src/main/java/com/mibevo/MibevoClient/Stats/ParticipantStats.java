/*
 * Holds one participant's identity strings plus lists of remote camera, microphone and
 * window-share stats, and equals compares them all field by field. List fields match only when
 * they have the same length and equal elements in the same order, each element judged by its own
 * class's equals.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/**
 * Stats relating to participant device(s)
 */
public class ParticipantStats
{
    public String                               userId = new String();              /// Unique participant identifier
    public String                               id = new String();                  /// Device handle
    public String                               name = new String();                /// Device human readable name

    public ArrayList<RemoteVideoSourceStats>    remoteCameraStats = new ArrayList<>();  /// Statistics for remote cameras
    public ArrayList<RemoteMicrophoneStats>     remoteMicrophoneStats = new ArrayList<>();/// Statistics for remote microphones
    public ArrayList<RemoteVideoSourceStats>    remoteWindowShareStats = new ArrayList<>();/// Statistics for remote window shares

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (obj instanceof ParticipantStats) {
            final ParticipantStats other = (ParticipantStats)obj;
            // Each field starts non-null and must stay that way, since equals is called on it
            // directly.
            return (this.id.equals(other.id) &&
                    this.name.equals(other.name) &&
                    this.remoteCameraStats.equals(other.remoteCameraStats) &&
                    this.remoteMicrophoneStats.equals(other.remoteMicrophoneStats) &&
                    this.remoteWindowShareStats.equals(other.remoteWindowShareStats) &&
                    this.userId.equals(other.userId)
            );
        }
        else {
            return false;
        }
    }
}
