// Stand-in for the native MibevoClient library: the native side of VirtualVideoSource.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Device.VirtualVideoSource;
import com.mibevo.MibevoClient.Device.VirtualVideoSource.VirtualVideoSourceType;
import com.mibevo.MibevoClient.Endpoint.MediaFormat;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Arrays;

@Implements(VirtualVideoSource.class)
public class ShadowVirtualVideoSource {
    @RealObject
    private VirtualVideoSource realSource;

    private static VirtualSource source(long objPtr) {
        Object source = StandIn.get(objPtr);
        return source instanceof VirtualSource && ((VirtualSource) source).java instanceof VirtualVideoSource ? (VirtualSource) source : null;
    }

    /** A camera source is seen by the others as a camera, a share source as a window share; 0 without a type or an id. */
    @Implementation
    protected long constructNative(MibevoEndpoint endpoint, VirtualVideoSourceType type, String id, String name) {
        if (type == null || id == null || id.isEmpty())
            return 0;
        VirtualSource source = new VirtualSource(realSource, type == VirtualVideoSourceType.MIBEVO_VIRTUALVIDEOSOURCETYPE_CAMERA
                ? DeviceType.MIBEVO_DEVICETYPE_LocalCamera : DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare, id, name == null ? "" : name);
        source.videoType = type;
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
    protected VirtualVideoSourceType getTypeNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source == null ? null : source.videoType;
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
    protected boolean isSelectedNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source != null && source.started;
    }

    @Implementation
    protected MediaFormat getMediaTypeNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source == null ? null : source.format;
    }

    /** Callbacks go to this Java object from now on; a started source tells it at once. */
    @Implementation
    protected boolean registerEventListenerNative(long objPtr) {
        VirtualSource source = source(objPtr);
        if (source == null)
            return false;
        source.java = realSource;
        if (source.started)
            source.start();
        return true;
    }

    @Implementation
    protected void onFrameNative(long objPtr, VideoFrame videoFrame, MediaFormat frameFormat) {
        VirtualSource source = source(objPtr);
        if (source != null)
            source.send(videoFrame, frameFormat);
    }

    /** Sends size bytes of b as a width x height frame, then gives b back through externalMediaBufferReleaseCallback. */
    @Implementation
    protected boolean sendFrameWithExternalDataNative(long objPtr, MediaFormat format, byte[] b, long size, long width, long height) {
        VirtualSource source = source(objPtr);
        if (source == null || format == null || b == null || size <= 0 || size > b.length)
            return false;
        VideoFrame frame = new VideoFrame();
        frame.width = width;
        frame.height = height;
        frame.data = Arrays.copyOf(b, (int) size);
        frame.timestamp = System.nanoTime();
        if (!source.send(frame, format))
            return false;
        ((VirtualVideoSource) source.java).externalMediaBufferReleaseCallback(b, size, 0);
        return true;
    }

    /** Shows the source in the renderer (its preview); the stream id, 0 when it cannot or shows it already. */
    @Implementation
    protected long addToLocalRendererNative(long objPtr, LocalRenderer renderer) {
        VirtualSource source = source(objPtr);
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        long stream = layout == null ? 0 : layout.add(source);
        if (stream != 0)
            synchronized (source) {
                source.previews.add(layout);
            }
        return stream;
    }

    @Implementation
    protected boolean setStreamParametersInLocalRendererNative(long objPtr, LocalRenderer renderer, int width, int height,
                                                               long maxFrameInterval) {
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout != null && layout.setStreamParameters(source(objPtr), width, height, maxFrameInterval);
    }

    @Implementation
    protected boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer) {
        VirtualSource source = source(objPtr);
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        if (layout == null || !layout.remove(source))
            return false;
        synchronized (source) {
            source.previews.remove(layout);
        }
        return true;
    }

    /** Whether some local renderer shows the source. */
    @Implementation
    protected boolean isPreviewOnNative(long objPtr) {
        VirtualSource source = source(objPtr);
        if (source == null)
            return false;
        synchronized (source) {
            return !source.previews.isEmpty();
        }
    }

    /** The source goes to the member of the remote renderer as this member's camera or window share. */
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
    protected boolean setPreviewLabelNative(long objPtr, String previewLabel) {
        VirtualSource source = source(objPtr);
        if (source == null || previewLabel == null)
            return false;
        source.previewLabel = previewLabel;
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
    protected boolean setBoundsConstraintsNative(long objPtr, long maxFrameInterval, long minFrameInterval, int maxWidth, int minWidth,
                                                 int maxHeight, int minHeight) {
        VirtualSource source = source(objPtr);
        return source != null && source.bounds(maxFrameInterval, minFrameInterval, maxWidth, minWidth, maxHeight, minHeight);
    }

    @Implementation
    protected boolean setDiscreteConstraintsNative(long objPtr, long maxFrameInterval, long minFrameInterval, int width, int height) {
        VirtualSource source = source(objPtr);
        return source != null && source.bounds(maxFrameInterval, minFrameInterval, width, width, height, height);
    }

    @Implementation
    protected boolean setMinFrameIntervalNative(long objPtr, long minFrameInterval) {
        VirtualSource source = source(objPtr);
        return source != null && source.bounds(source.maxInterval, minFrameInterval, source.maxWidth, source.minWidth, source.maxHeight,
                source.minHeight);
    }

    @Implementation
    protected long getCurrentEncodeFrameIntervalNative(long objPtr) {
        VirtualSource source = source(objPtr);
        return source == null ? 0 : source.interval();
    }

    @Implementation
    protected boolean setLowLatencyProfileNative(long objPtr, boolean on) {
        VirtualSource source = source(objPtr);
        if (source != null)
            source.lowLatency = on;
        return source != null;
    }
}
