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

import java.util.function.Consumer;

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

    /** Applies change to the layout of objPtr when it has one and valid holds; whether it did. */
    private static boolean keep(long objPtr, boolean valid, Consumer<RendererLayout> change) {
        RendererLayout layout = layout(objPtr);
        if (layout == null || !valid)
            return false;
        synchronized (layout) {
            change.accept(layout);
        }
        return true;
    }

    /** Above 0 and finite. */
    private static boolean positive(float value) {
        return value > 0 && !Float.isInfinite(value);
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
        return keep(objPtr, true, layout -> layout.label = showLabel);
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
        keep(objPtr, true, layout -> layout.paused = true);
    }

    @Implementation
    protected void resumeNative(long objPtr) {
        keep(objPtr, true, layout -> layout.paused = false);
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
        return keep(objPtr, positive(viewingDistanceFt), layout -> layout.viewingDistance = viewingDistanceFt);
    }

    @Implementation
    protected boolean enableFECCIconCustomLayoutNative(long objPtr, boolean enable) {
        return keep(objPtr, true, layout -> layout.feccIconCustomLayout = enable);
    }

    @Implementation
    protected boolean isFECCIconCustomLayoutEnabledNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        return layout != null && layout.feccIconCustomLayout;
    }

    @Implementation
    protected boolean enableShowAudioTilesNative(long objPtr, boolean enable) {
        return keep(objPtr, true, layout -> layout.showAudioTiles = enable);
    }

    @Implementation
    protected boolean isShowAudioTilesEnabledNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        return layout != null && layout.showAudioTiles;
    }

    @Implementation
    protected boolean enableVerticalVideoCenteringNative(long objPtr, boolean enable) {
        return keep(objPtr, true, layout -> layout.verticalVideoCentering = enable);
    }

    @Implementation
    protected boolean isVerticalVideoCenteringEnabledNative(long objPtr) {
        RendererLayout layout = layout(objPtr);
        return layout != null && layout.verticalVideoCentering;
    }

    @Implementation
    protected boolean disableNative(long objPtr) {
        return keep(objPtr, true, layout -> layout.disabled = true);
    }

    @Implementation
    protected void enableSelfViewCustomLayoutNative(long objPtr, boolean enable) {
        keep(objPtr, true, layout -> layout.selfViewCustomLayout = enable);
    }

    @Implementation
    protected boolean setAnimationSpeedNative(long objPtr, int speedPercentage) {
        return keep(objPtr, speedPercentage >= 0, layout -> layout.animationSpeed = speedPercentage);
    }

    @Implementation
    protected boolean setBackgroundColorNative(long objPtr, byte r, byte g, byte b) {
        return keep(objPtr, true, layout -> layout.backgroundColor = new int[] {r & 0xFF, g & 0xFF, b & 0xFF});
    }

    @Implementation
    protected boolean setTilesBackgroundColorNative(long objPtr, byte r, byte g, byte b) {
        return keep(objPtr, true, layout -> layout.tilesBackgroundColor = new int[] {r & 0xFF, g & 0xFF, b & 0xFF});
    }

    @Implementation
    protected boolean setCroppedNative(long objPtr, boolean isCropped) {
        return keep(objPtr, true, layout -> layout.cropped = isCropped);
    }

    /** In [0, 100); 0 turns cropping off. */
    @Implementation
    protected boolean setMaxCroppingNative(long objPtr, int maxCropping) {
        return keep(objPtr, maxCropping >= 0 && maxCropping < 100, layout -> layout.maxCropping = maxCropping);
    }

    @Implementation
    protected boolean setNumPreferredNative(long objPtr, int numPreferred) {
        return keep(objPtr, numPreferred >= 1, layout -> layout.numPreferred = numPreferred);
    }

    /** Whether displayIndex is a display of the process. */
    private static boolean display(int displayIndex) {
        android.content.Context context = Devices.context();
        return context != null && displayIndex >= 0 && displayIndex < ((android.hardware.display.DisplayManager)
                context.getSystemService(android.content.Context.DISPLAY_SERVICE)).getDisplays().length;
    }

    @Implementation
    protected boolean setMaxStreamsMultiScreenNative(long objPtr, int maxStreams, int displayIndex) {
        return keep(objPtr, maxStreams >= 0 && display(displayIndex), layout -> layout.maxStreamsByDisplay.put(displayIndex, maxStreams));
    }

    @Implementation
    protected boolean setPriorityMultiScreenNative(long objPtr, int priority, int displayIndex) {
        return keep(objPtr, priority >= 0 && display(displayIndex), layout -> layout.priorityByDisplay.put(displayIndex, priority));
    }

    @Implementation
    protected boolean setAllowContentMultiScreenNative(long objPtr, boolean allow, int displayIndex) {
        return keep(objPtr, display(displayIndex), layout -> layout.contentByDisplay.put(displayIndex, allow));
    }

    @Implementation
    protected boolean setAllowPreviewMultiScreenNative(long objPtr, boolean allow, int displayIndex) {
        return keep(objPtr, display(displayIndex), layout -> layout.previewByDisplay.put(displayIndex, allow));
    }

    /** The viewing distance (feet) is the one getViewingDistance reads; both it and the density above 0. */
    @Implementation
    protected boolean setParametersForHighDPIDeviceNative(long objPtr, float pixelsPerInch, float viewingDistanceFt, boolean useMaxCellSize) {
        return keep(objPtr, positive(pixelsPerInch) && positive(viewingDistanceFt), layout -> {
            layout.pixelsPerInch = pixelsPerInch;
            layout.viewingDistance = viewingDistanceFt;
            layout.touchInput = useMaxCellSize;
        });
    }

    @Implementation
    protected boolean setRemoteWindowSharePinModeNative(long objPtr, boolean autoPin) {
        return keep(objPtr, true, layout -> layout.remoteWindowSharePinMode = autoPin);
    }

    @Implementation
    protected boolean showAudioMetersNative(long objPtr, boolean showMeters) {
        return keep(objPtr, true, layout -> layout.audioMeters = showMeters);
    }

    @Implementation
    protected boolean showDebugStatsNative(long objPtr, boolean showStats) {
        return keep(objPtr, true, layout -> layout.debugStats = showStats);
    }
}
