// Stand-in for the native MibevoClient library: the native side of LocalRenderer, an endpoint's
// renderer (EndpointLocal.Renderer).
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererBorderStyle;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererPipPosition;
import com.mibevo.MibevoClient.Endpoint.Participant;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(LocalRenderer.class)
public class ShadowLocalRenderer {
    @RealObject
    private LocalRenderer realRenderer;
    /** The renderers whose Java object listens to picture-in-picture moves. */
    private static final java.util.Map<RendererLayout, LocalRenderer> pipListeners = new java.util.IdentityHashMap<>();

    static synchronized void reset() {
        pipListeners.clear();
    }

    /** The layout of the renderer behind a LocalRenderer's handle, null when it is none. */
    public static RendererLayout layout(LocalRenderer renderer) {
        return renderer == null ? null : layout(renderer.GetObjectPtr());
    }

    private static RendererLayout layout(long objPtr) {
        Object renderer = StandIn.get(objPtr);
        return renderer instanceof EndpointLocal.Renderer && !((EndpointLocal.Renderer) renderer).removed
                ? ((EndpointLocal.Renderer) renderer).layout : null;
    }

    /** Tells the listening Java object where the picture in picture is now. */
    private static void pipMoved(RendererLayout layout) {
        LocalRenderer listener;
        synchronized (ShadowLocalRenderer.class) {
            listener = pipListeners.get(layout);
        }
        if (listener != null) {
            int[] pip = layout.pip();
            listener.onPipLocationChanged(pip[0], pip[1], pip[2], pip[3], false);
        }
        ShadowRoom.pipMoved(layout);
    }
    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected String getIdNative(long objPtr) {
        Devices.Local device = StandIn.get(objPtr);
        return device == null ? null : device.id;
    }

    @Implementation
    protected String getNameNative(long objPtr) {
        Devices.Local device = StandIn.get(objPtr);
        return device == null ? null : device.name;
    }

    @Implementation
    protected boolean registerPipEventListenerNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        if (layout == null)
            return false;
        synchronized (ShadowLocalRenderer.class) {
            pipListeners.put(layout, realRenderer);
        }
        return true;
    }

    @Implementation
    protected boolean unregisterPipEventListenerNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        synchronized (ShadowLocalRenderer.class) {
            return layout != null && pipListeners.remove(layout) != null;
        }
    }

    /** Places the renderer; the picture in picture moves with it. */
    @Implementation
    protected boolean setPositionNative(long objPtr, int x, int y, int width, int height) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || width <= 0 || height <= 0)
            return false;
        synchronized (layout) {
            layout.x = x;
            layout.y = y;
            layout.width = width;
            layout.height = height;
        }
        pipMoved(layout);
        return true;
    }

    /** Moves the picture in picture to the MIN, CENTER or MAX end of each side; lockInPlace keeps it there. */
    @Implementation
    protected boolean setPipPositionNative(long objPtr, LocalRendererPipPosition x, LocalRendererPipPosition y, boolean lockInPlace) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || x == null || y == null)
            return false;
        synchronized (layout) {
            layout.pipX = x;
            layout.pipY = y;
            layout.pipLocked = lockInPlace;
        }
        pipMoved(layout);
        return true;
    }

    @Implementation
    protected boolean setMaxStreamsNative(long objPtr, int maxStreams) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || maxStreams < 0)
            return false;
        layout.maxStreams = maxStreams;
        return true;
    }

    @Implementation
    protected void setBorderStyleNative(long objPtr, LocalRendererBorderStyle style) {
        RendererLayout layout = layout(objPtr);
        if (layout != null && style != null)
            layout.borderStyle = style;
    }

    @Implementation
    protected boolean showLabelNative(long objPtr, boolean showLabel) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.label = showLabel;
        return layout != null;
    }

    /** Pins a participant (unpinning the one pinned before), or unpins the one pinned. */
    @Implementation
    protected boolean pinParticipantNative(long objPtr, Participant p, boolean pin) {
        RendererLayout layout = layout(objPtr);
        Object seen = p == null ? null : StandIn.get(p.GetObjectPtr());
        if (layout == null || !(seen instanceof ShadowParticipant.Seen))
            return false;
        StandIn.Member member = ((ShadowParticipant.Seen) seen).member;
        synchronized (layout) {
            if (!pin && layout.pinned != member)
                return false;
            layout.pinned = pin ? member : null;
        }
        return true;
    }

    /** Whether the pinned participant sends a camera that a room or call of this renderer's endpoint controls now. */
    @Implementation
    protected boolean isSelectedTileControllingRemoteCameraNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        StandIn.Member pinned = layout == null ? null : layout.pinned;
        if (pinned == null)
            return false;
        for (StandIn.SharedDevice device : new java.util.ArrayList<>(pinned.shared)) {
            Object camera = Media.source(device);
            if (!(camera instanceof Devices.Camera))
                continue;
            EndpointLocal controller;
            synchronized (camera) {
                controller = EndpointLocal.of(((Devices.Camera) camera).controller);
            }
            if (controller != null && controller.devices.owns(StandIn.get(objPtr)))
                return true;
        }
        return false;
    }

    @Implementation
    protected void pauseNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.paused = true;
    }

    @Implementation
    protected void resumeNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.paused = false;
    }

    @Implementation
    protected boolean isPausedNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        return layout != null && layout.paused;
    }

    @Implementation
    protected float getViewingDistanceNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        return layout == null ? 0 : layout.viewingDistance;
    }

    @Implementation
    protected boolean setViewingDistanceNative(long objPtr, float viewingDistanceFt) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || !(viewingDistanceFt > 0) || Float.isInfinite(viewingDistanceFt))
            return false;
        layout.viewingDistance = viewingDistanceFt;
        return true;
    }

    @Implementation
    protected boolean enableFECCIconCustomLayoutNative(long objPtr, boolean enable) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.feccIconCustomLayout = enable;
        return layout != null;
    }

    @Implementation
    protected boolean isFECCIconCustomLayoutEnabledNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        return layout != null && layout.feccIconCustomLayout;
    }

    @Implementation
    protected boolean enableShowAudioTilesNative(long objPtr, boolean enable) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.showAudioTiles = enable;
        return layout != null;
    }

    @Implementation
    protected boolean isShowAudioTilesEnabledNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        return layout != null && layout.showAudioTiles;
    }

    @Implementation
    protected boolean enableVerticalVideoCenteringNative(long objPtr, boolean enable) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.verticalVideoCentering = enable;
        return layout != null;
    }

    @Implementation
    protected boolean isVerticalVideoCenteringEnabledNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        return layout != null && layout.verticalVideoCentering;
    }

    @Implementation
    protected boolean disableNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.disabled = true;
        return layout != null;
    }

    @Implementation
    protected void enableSelfViewCustomLayoutNative(long objPtr, boolean enable) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.selfViewCustomLayout = enable;
    }

    @Implementation
    protected boolean setAnimationSpeedNative(long objPtr, int speedPercentage) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || speedPercentage < 0)
            return false;
        layout.animationSpeed = speedPercentage;
        return true;
    }

    @Implementation
    protected boolean setBackgroundColorNative(long objPtr, byte r, byte g, byte b) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.backgroundColor = new int[] {r & 0xFF, g & 0xFF, b & 0xFF};
        return layout != null;
    }

    @Implementation
    protected boolean setTilesBackgroundColorNative(long objPtr, byte r, byte g, byte b) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.tilesBackgroundColor = new int[] {r & 0xFF, g & 0xFF, b & 0xFF};
        return layout != null;
    }

    @Implementation
    protected boolean setCroppedNative(long objPtr, boolean isCropped) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.cropped = isCropped;
        return layout != null;
    }

    /** In [0, 100); 0 turns cropping off. */
    @Implementation
    protected boolean setMaxCroppingNative(long objPtr, int maxCropping) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || maxCropping < 0 || maxCropping >= 100)
            return false;
        layout.maxCropping = maxCropping;
        return true;
    }

    @Implementation
    protected boolean setNumPreferredNative(long objPtr, int numPreferred) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || numPreferred < 1)
            return false;
        layout.numPreferred = numPreferred;
        return true;
    }

    /** Whether displayIndex is a display of the process. */
    private static boolean display(int displayIndex) {
        android.content.Context context = Devices.context();
        return context != null && displayIndex >= 0 && displayIndex < ((android.hardware.display.DisplayManager)
                context.getSystemService(android.content.Context.DISPLAY_SERVICE)).getDisplays().length;
    }

    @Implementation
    protected boolean setMaxStreamsMultiScreenNative(long objPtr, int maxStreams, int displayIndex) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || maxStreams < 0 || !display(displayIndex))
            return false;
        synchronized (layout) {
            layout.maxStreamsByDisplay.put(displayIndex, maxStreams);
        }
        return true;
    }

    @Implementation
    protected boolean setPriorityMultiScreenNative(long objPtr, int priority, int displayIndex) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || priority < 0 || !display(displayIndex))
            return false;
        synchronized (layout) {
            layout.priorityByDisplay.put(displayIndex, priority);
        }
        return true;
    }

    @Implementation
    protected boolean setAllowContentMultiScreenNative(long objPtr, boolean allow, int displayIndex) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || !display(displayIndex))
            return false;
        synchronized (layout) {
            layout.contentByDisplay.put(displayIndex, allow);
        }
        return true;
    }

    @Implementation
    protected boolean setAllowPreviewMultiScreenNative(long objPtr, boolean allow, int displayIndex) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || !display(displayIndex))
            return false;
        synchronized (layout) {
            layout.previewByDisplay.put(displayIndex, allow);
        }
        return true;
    }

    /** The viewing distance (feet) is the one getViewingDistance reads; both it and the density above 0. */
    @Implementation
    protected boolean setParametersForHighDPIDeviceNative(long objPtr, float pixelsPerInch, float viewingDistanceFt, boolean useMaxCellSize) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || !(pixelsPerInch > 0) || Float.isInfinite(pixelsPerInch) || !(viewingDistanceFt > 0)
                || Float.isInfinite(viewingDistanceFt))
            return false;
        synchronized (layout) {
            layout.pixelsPerInch = pixelsPerInch;
            layout.viewingDistance = viewingDistanceFt;
            layout.touchInput = useMaxCellSize;
        }
        return true;
    }

    @Implementation
    protected boolean setRemoteWindowSharePinModeNative(long objPtr, boolean autoPin) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.remoteWindowSharePinMode = autoPin;
        return layout != null;
    }

    @Implementation
    protected boolean showAudioMetersNative(long objPtr, boolean showMeters) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.audioMeters = showMeters;
        return layout != null;
    }

    @Implementation
    protected boolean showDebugStatsNative(long objPtr, boolean showStats) {
        RendererLayout layout = layout(objPtr);
        if (layout != null)
            layout.debugStats = showStats;
        return layout != null;
    }
}
