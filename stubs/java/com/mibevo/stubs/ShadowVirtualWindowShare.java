// Stand-in for the native MibevoClient library: the native side of VirtualWindowShare.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VirtualWindowShare.class)
public class ShadowVirtualWindowShare {
    @RealObject
    private VirtualWindowShare realShare;

    private static VirtualSource source(long objPtr) {
        Object source = StandIn.get(objPtr);
        return source instanceof VirtualSource && ((VirtualSource) source).java instanceof VirtualWindowShare ? (VirtualSource) source : null;
    }

    /** Seen by the others as a window share; 0 without an id. Its callbacks go to the IConstruct given. */
    @Implementation
    protected long constructNative(String id, String name, String applicationName) {
        if (id == null || id.isEmpty())
            return 0;
        VirtualSource source = new VirtualSource(realShare, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare, id, name == null ? "" : name);
        source.applicationName = applicationName == null ? "" : applicationName;
        return StandIn.newHandle(source);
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
        VirtualSource source = source(objPtr);
        return source == null ? null : source.id;
    }

    @Implementation
    protected String getNameNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source == null ? null : source.name;
    }

    @Implementation
    protected String getApplicationNameNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source == null ? null : source.applicationName;
    }

    @Implementation
    protected void onFrameNative(long objPtr, VideoFrame videoFrame, MediaFormat format) {
        VirtualSource source = source(objPtr);
        if (source != null)
            source.send(videoFrame, format);
    }

    /** Shows the share in the renderer; the stream id, 0 when it cannot or shows it already. */
    @Implementation
    protected long addToLocalRendererNative(long objPtr, LocalRenderer renderer) {
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout == null ? 0 : layout.add(source(objPtr));
    }

    @Implementation
    protected boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer renderer, int x, int y, int w, int h, long listenId) {
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout != null && layout.place(source(objPtr), x, y, w, h);
    }

    @Implementation
    protected boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer) {
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout != null && layout.remove(source(objPtr));
    }

    /** The share goes to the member of the remote renderer as this member's window share. */
    @Implementation
    protected boolean addToRemoteRendererNative(long objPtr, RemoteRenderer renderer) {
        VirtualSource source = source(objPtr);
        return source != null && ShadowRemoteRenderer.send(renderer, source.shared(), true);
    }

    @Implementation
    protected boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer renderer) {
        VirtualSource source = source(objPtr);
        return source != null && ShadowRemoteRenderer.send(renderer, source.shared(), false);
    }

    @Implementation
    protected boolean setPreviewLabelNative(long objPtr, String label) {
        VirtualSource source = source(objPtr);
        if (source == null || label == null)
            return false;
        source.previewLabel = label;
        return true;
    }

    @Implementation
    protected String getPreviewLabelNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source == null ? null : source.previewLabel;
    }

    @Implementation
    protected void clearConstraintsNative(long objPtr) {
        VirtualSource source = source(objPtr);
        if (source != null)
            source.bounds(0, 0, 0, 0, 0, 0);
    }

    @Implementation
    protected boolean setBoundsConstraintsNative(long objPtr, long maxDeliveryInterval, long minDeliveryInterval, int maxWidth, int minWidth,
                                                 int maxHeight, int minHeight) {
        VirtualSource source = source(objPtr);
        return source != null && source.bounds(maxDeliveryInterval, minDeliveryInterval, maxWidth, minWidth, maxHeight, minHeight);
    }

    @Implementation
    protected boolean setFrameIntervalNative(long objPtr, long deliveryInterval) {
        VirtualSource source = source(objPtr);
        return source != null && deliveryInterval > 0 && source.bounds(deliveryInterval, deliveryInterval, source.maxWidth, source.minWidth,
                source.maxHeight, source.minHeight);
    }

    /** One size (width x height) and a scale factor above 0 and up to 1. */
    @Implementation
    protected boolean setDiscreteConstraintsNative(long objPtr, long deliveryInterval, long outDeliveryInterval, int width, int height,
                                                   float scaleFactor) {
        VirtualSource source = source(objPtr);
        if (source == null || !(scaleFactor > 0) || scaleFactor > 1
                || !source.bounds(deliveryInterval, outDeliveryInterval, width, width, height, height))
            return false;
        source.scaleFactor = scaleFactor;
        return true;
    }

    @Implementation
    protected boolean setScaleFactorNative(long objPtr, float scaleFactor) {
        VirtualSource source = source(objPtr);
        if (source == null || !(scaleFactor > 0) || scaleFactor > 1)
            return false;
        source.scaleFactor = scaleFactor;
        return true;
    }

    @Implementation
    protected boolean setLowLatencyProfileNative(long objPtr, boolean enable) {
        VirtualSource source = source(objPtr);
        if (source != null)
            source.lowLatency = enable;
        return source != null;
    }
}
