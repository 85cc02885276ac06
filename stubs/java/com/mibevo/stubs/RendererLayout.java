// Stand-in for the native MibevoClient library: the layout of a local renderer (its place, picture
// in picture, streams, borders, labels, pinned participant, pause and view settings) and the
// sources placed in it, as LocalRenderer's calls and the devices' addToLocalRenderer change them.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererBorderStyle;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererPipPosition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class RendererLayout {
    /** Where the renderer draws, in screen coordinates (0 x 0 until placed). */
    public int x, y, width, height;
    public LocalRendererPipPosition pipX = LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_MAX;
    public LocalRendererPipPosition pipY = LocalRendererPipPosition.MIBEVO_LOCALRENDERERPIPPOSITION_MAX;
    public boolean pipLocked;
    public int maxStreams = 8;
    public LocalRendererBorderStyle borderStyle = LocalRendererBorderStyle.MIBEVO_LOCALRENDERERBORDERSTYLE_Same;
    public boolean label = true, paused, feccIconCustomLayout, showAudioTiles, verticalVideoCentering;
    /** In feet. */
    public float viewingDistance = 2.5f;
    /** The other settings the app made: colours as 0-255 RGB, animation speed and cropping in percent. */
    public boolean disabled, selfViewCustomLayout, cropped, remoteWindowSharePinMode, audioMeters, debugStats, touchInput;
    public int animationSpeed = 100, maxCropping, numPreferred = 1;
    public int[] backgroundColor = {0, 0, 0}, tilesBackgroundColor = {0, 0, 0};
    public float pixelsPerInch;
    /** By display index: the streams shown there, their priority, and whether content and preview may go there. */
    public final Map<Integer, Integer> maxStreamsByDisplay = new LinkedHashMap<>(), priorityByDisplay = new LinkedHashMap<>();
    public final Map<Integer, Boolean> contentByDisplay = new LinkedHashMap<>(), previewByDisplay = new LinkedHashMap<>();
    /** The participant pinned (a stand-in member), null for none. */
    public StandIn.Member pinned;
    /** The sources placed in the renderer with their stream id and, once set, their place. */
    public final Map<Object, long[]> sources = new LinkedHashMap<>();
    private long nextStream = 1;
    /** The stream asked of each source placed here: {width, height, longest frame interval}. */
    public final Map<Object, long[]> streamParameters = new LinkedHashMap<>();
    /** Where each generation of a room's loudest participants is shown (0 the loudest): {x, y, width, height, frame interval}. */
    public final Map<Integer, long[]> generations = new TreeMap<>();
    /** What other members send to this renderer, a remote renderer to them: each as {member, device it sends}. */
    public final List<List<Object>> received = new ArrayList<>();

    /** The picture in picture: a quarter of the width and height, at the MIN, CENTER or MAX end of each. */
    public synchronized int[] pip() {
        int pipWidth = width / 4, pipHeight = height / 4;
        return new int[] {x + offset(pipX, width - pipWidth), y + offset(pipY, height - pipHeight), pipWidth, pipHeight};
    }

    private static int offset(LocalRendererPipPosition position, int room) {
        switch (position) {
            case MIBEVO_LOCALRENDERERPIPPOSITION_MIN:
                return 0;
            case MIBEVO_LOCALRENDERERPIPPOSITION_CENTER:
                return room / 2;
            default:
                return room;
        }
    }

    /** Places source in the renderer; its stream id, 0 when it is there already. */
    public synchronized long add(Object source) {
        if (source == null || sources.containsKey(source))
            return 0;
        long stream = nextStream++;
        sources.put(source, new long[] {stream});
        return stream;
    }

    public synchronized boolean remove(Object source) {
        streamParameters.remove(source);
        return sources.remove(source) != null;
    }

    /** Moves a source placed in the renderer to x, y, width, height; false for a source not in it or no size. */
    public synchronized boolean place(Object source, int x, int y, int width, int height) {
        long[] stream = sources.get(source);
        if (stream == null || width <= 0 || height <= 0)
            return false;
        sources.put(source, new long[] {stream[0], x, y, width, height});
        return true;
    }

    /** Asks a source placed here for width x height frames at most every maxFrameInterval; false for a source not in it or no size. */
    public synchronized boolean setStreamParameters(Object source, int width, int height, long maxFrameInterval) {
        if (!sources.containsKey(source) || width <= 0 || height <= 0 || maxFrameInterval < 0)
            return false;
        streamParameters.put(source, new long[] {width, height, maxFrameInterval});
        return true;
    }
}
