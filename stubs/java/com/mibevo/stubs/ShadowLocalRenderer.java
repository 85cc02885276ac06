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
}
