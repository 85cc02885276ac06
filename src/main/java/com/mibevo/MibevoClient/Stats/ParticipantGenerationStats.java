package com.mibevo.MibevoClient.Stats;

/**
 * Stats relating to participant video generation
 */
public class ParticipantGenerationStats
{
    /**
     * id and name belong to the generation, while cameraId and cameraName belong to the camera.
     * equals compares all four strings, and a null in any of them throws NullPointerException.
     */
    public String           id = new String();         /// Camera user generation id
    public String           name = new String();       /// Camera user generation name
    public String           cameraName = new String(); /// Camera name
    public String           cameraId = new String();   /// Camera id
    public boolean          enabled;                   /// Camera user generation enabled flag
    public long             width;                     /// Camera user generation frame width
    public long             height;                    /// Camera user generation frame height
    public long             pixelRate;                 /// Camera user generation pixel rate
    public long             frameInterval;             /// Camera user generation frame interval

    @Override
    public boolean equals(Object obj) {
        // enabled is compared, so a disabled generation differs from an enabled one with the same
        // geometry and rates. Null returns false.
        if (obj instanceof ParticipantGenerationStats) {
            final ParticipantGenerationStats other = (ParticipantGenerationStats)obj;
            return (this.cameraId.equals(other.cameraId) &&
                    this.cameraName.equals(other.cameraName) &&
                    this.enabled == other.enabled &&
                    this.frameInterval == other.frameInterval &&
                    this.height == other.height &&
                    this.id.equals(other.id) &&
                    this.name.equals(other.name) &&
                    this.pixelRate == other.pixelRate &&
                    this.width == other.width
            );
        }
        else {
            return false;
        }
    }
}
