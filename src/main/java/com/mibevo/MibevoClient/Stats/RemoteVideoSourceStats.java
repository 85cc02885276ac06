/*
 * Holds one snapshot of receive-side video statistics as public mutable fields and defines value
 * equality over all of them. Callers fill the fields directly. There is no constructor logic or
 * validation, so any value in a field's numeric range is accepted. Reference fields start non-null
 * so that equals can dereference them without checks, and that holds only while callers never
 * assign null.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/** Stats for remote video source
 */
public class RemoteVideoSourceStats  {
    /**
     * Each of the four String fields starts as an empty string rather than null because equals
     * calls .equals on them directly; a null here makes equals throw NullPointerException.
     */
    public String codecName = new String();
    public long codecIFrames;
    public long codecNacks;
    public long codecFir;
    public long codecLayers;
    public int firstFrameDelay;
    public long fpsDecoded;
    public long fpsDecoderInput;
    public long fpsRendered;
    public long height;
    public String id = new String();
    public int lastFrameMs; //ms
    /**
     * Compared in equals through ArrayList.equals, which needs equal size and pairwise equal
     * elements in the same order, using LocalRendererStreamStats.equals; so [a, b] and [b, a] are
     * unequal.
     */
    public ArrayList<LocalRendererStreamStats> localRendererStreams = new ArrayList<LocalRendererStreamStats>();
    public int maxStreamFrameRate;
    public long maxStreamHeight;
    public long maxStreamWidth;
    public String name = new String();
    public long receiveNetworkBitRate;
    public long receiveNetworkPacketsConcealed;
    public long receiveNetworkPacketsLost;
    public long receiveNetworkPacketsReordered;
    public long receiveNetworkRecoveredWithFec;
    public int showFrameRate;
    public long showHeight;
    public long showPixelRate;
    public String showState = new String();
    public long showWidth;
    public int videoDeltaFromAudioMs;
    public long width;

    @Override
    public boolean equals(Object object){
        // A null argument or an object of another class fails this instanceof test and falls
        // through to false; a subclass instance passes it and is compared on these fields only.
        if (object instanceof RemoteVideoSourceStats) {
            RemoteVideoSourceStats remoteVideoSourceStats = (RemoteVideoSourceStats) object;

            // The result is the conjunction of one comparison per field, with primitives compared
            // by == and references by equals. Evaluation stops at the first mismatch, so two
            // snapshots that differ only in width return false after every earlier field has
            // matched.
            return (this.codecFir == remoteVideoSourceStats.codecFir)
                    && (this.codecIFrames == remoteVideoSourceStats.codecIFrames)
                    && (this.codecLayers == remoteVideoSourceStats.codecLayers)
                    && (this.codecNacks == remoteVideoSourceStats.codecNacks)
                    && (this.codecName.equals(remoteVideoSourceStats.codecName))
                    && (this.firstFrameDelay == remoteVideoSourceStats.firstFrameDelay)
                    && (this.fpsDecoded == remoteVideoSourceStats.fpsDecoded)
                    && (this.fpsDecoderInput == remoteVideoSourceStats.fpsDecoderInput)
                    && (this.fpsRendered == remoteVideoSourceStats.fpsRendered)
                    && (this.height == remoteVideoSourceStats.height)
                    && (this.id.equals(remoteVideoSourceStats.id))
                    && (this.lastFrameMs == remoteVideoSourceStats.lastFrameMs)
                    && (this.localRendererStreams.equals(remoteVideoSourceStats.localRendererStreams))
                    && (this.maxStreamFrameRate == remoteVideoSourceStats.maxStreamFrameRate)
                    && (this.maxStreamHeight == remoteVideoSourceStats.maxStreamHeight)
                    && (this.maxStreamWidth == remoteVideoSourceStats.maxStreamWidth)
                    && (this.name.equals(remoteVideoSourceStats.name))
                    && (this.receiveNetworkBitRate == remoteVideoSourceStats.receiveNetworkBitRate)
                    && (this.receiveNetworkPacketsConcealed == remoteVideoSourceStats.receiveNetworkPacketsConcealed)
                    && (this.receiveNetworkPacketsLost == remoteVideoSourceStats.receiveNetworkPacketsLost)
                    && (this.receiveNetworkPacketsReordered == remoteVideoSourceStats.receiveNetworkPacketsReordered)
                    && (this.receiveNetworkRecoveredWithFec == remoteVideoSourceStats.receiveNetworkRecoveredWithFec)
                    && (this.showFrameRate == remoteVideoSourceStats.showFrameRate)
                    && (this.showHeight == remoteVideoSourceStats.showHeight)
                    && (this.showPixelRate == remoteVideoSourceStats.showPixelRate)
                    && (this.showState.equals(remoteVideoSourceStats.showState))
                    && (this.showWidth == remoteVideoSourceStats.showWidth)
                    && (this.videoDeltaFromAudioMs == remoteVideoSourceStats.videoDeltaFromAudioMs)
                    && (this.width == remoteVideoSourceStats.width);
        }
        return false;
    }
}
