// Stand-in for the native MibevoClient library: the native side of LocalMonitor.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalMonitor.LocalMonitorState;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(LocalMonitor.class)
public class ShadowLocalMonitor {
    @RealObject
    private LocalMonitor realMonitor;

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

    private static LocalScreen monitor(long objPtr) {
        return (LocalScreen) Devices.of(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor);
    }

    /** Shows the monitor in the renderer; the stream id, 0 when it cannot or shows it already. */
    @Implementation
    protected long addToLocalRendererNative(long objPtr, LocalRenderer renderer) {
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout == null ? 0 : layout.add(monitor(objPtr));
    }

    @Implementation
    protected boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer localRenderer, int x, int y, int width, int height, long flags) {
        RendererLayout layout = ShadowLocalRenderer.layout(localRenderer);
        return layout != null && layout.place(monitor(objPtr), x, y, width, height);
    }

    @Implementation
    protected boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer) {
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout != null && layout.remove(monitor(objPtr));
    }

    /** The monitor goes to the member of the remote renderer as this member's window share. */
    @Implementation
    protected boolean addToRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer) {
        LocalScreen monitor = monitor(objPtr);
        return monitor != null && ShadowRemoteRenderer.send(remoteRenderer, monitor.shared(), true);
    }

    @Implementation
    protected boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer) {
        LocalScreen monitor = monitor(objPtr);
        return monitor != null && ShadowRemoteRenderer.send(remoteRenderer, monitor.shared(), false);
    }

    /** An image of the screen's current frame, fitted into width x height, as a PNG data URI. */
    @Implementation
    protected boolean getPreviewFrameDataUriAsyncNative(long objPtr, long width, long height) {
        if (monitor(objPtr) == null || width <= 0 || height <= 0)
            return false;
        realMonitor.onPreviewDataUriComplete(Screens.dataUri(Screens.fit(Screens.capture(), width, height)),
                LocalMonitorState.MIBEVO_LOCALMONITORSTATE_Ok);
        return true;
    }

    /**
     * The state of the preview, as the async form reports it (a Java string argument cannot take
     * the image back); MiscError for no monitor or no size.
     */
    @Implementation
    protected LocalMonitorState getPreviewFrameDataUriNative(long objPtr, long width, long height, String dataUri) {
        return monitor(objPtr) == null || width <= 0 || height <= 0 ? LocalMonitorState.MIBEVO_LOCALMONITORSTATE_MiscError
                : LocalMonitorState.MIBEVO_LOCALMONITORSTATE_Ok;
    }

    @Implementation
    protected boolean isPrimaryNative(long objPtr) {
        LocalScreen monitor = monitor(objPtr);
        return monitor != null && monitor.id.equals("Display" + android.view.Display.DEFAULT_DISPLAY);
    }

    @Implementation
    protected void clearConstraintsNative(long objPtr) {
        LocalScreen monitor = monitor(objPtr);
        if (monitor != null)
            monitor.clearConstraints();
    }

    @Implementation
    protected boolean setBoundsConstraintsNative(long objPtr, long frameIntervalMaxMs, long frameIntervalMinMs, int widthMax, int widthMin,
                                                 int heightMax, int heightMin) {
        LocalScreen monitor = monitor(objPtr);
        return monitor != null && monitor.bounds(frameIntervalMaxMs, frameIntervalMinMs, widthMax, widthMin, heightMax, heightMin);
    }

    /** One size, with the scale in percent. */
    @Implementation
    protected boolean setDiscreteConstraintsNative(long objPtr, long frameIntervalMaxMs, long frameIntervalMinMs, int width, int height,
                                                   float percent) {
        LocalScreen monitor = monitor(objPtr);
        if (monitor == null || !(percent > 0) || percent > 100 || !monitor.bounds(frameIntervalMaxMs, frameIntervalMinMs, width, width, height, height))
            return false;
        monitor.scaleFactor = percent / 100;
        return true;
    }

    @Implementation
    protected boolean setFrameIntervalNative(long objPtr, long ms) {
        LocalScreen monitor = monitor(objPtr);
        if (monitor == null || ms < 0)
            return false;
        monitor.frameInterval = ms;
        return true;
    }

    @Implementation
    protected boolean setCaptureIntervalNative(long objPtr, long ms) {
        LocalScreen monitor = monitor(objPtr);
        if (monitor == null || ms < 0)
            return false;
        monitor.captureInterval = ms;
        return true;
    }

    @Implementation
    protected boolean setLowLatencyProfileNative(long objPtr, boolean enable) {
        LocalScreen monitor = monitor(objPtr);
        if (monitor != null)
            monitor.lowLatency = enable;
        return monitor != null;
    }
}
