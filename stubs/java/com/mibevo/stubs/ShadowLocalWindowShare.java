// Stand-in for the native MibevoClient library: the native side of LocalWindowShare.
package com.mibevo.stubs;

import android.app.Application;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalWindowShare.LocalWindowShareState;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(LocalWindowShare.class)
public class ShadowLocalWindowShare {
    @RealObject
    private LocalWindowShare realShare;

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

    private static LocalScreen share(long objPtr) {
        return (LocalScreen) Devices.of(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare);
    }

    /** Shows the window share in the renderer; the stream id, 0 when it cannot or shows it already. */
    @Implementation
    protected long addToLocalRendererNative(long objPtr, LocalRenderer localRenderer) {
        RendererLayout layout = ShadowLocalRenderer.layout(localRenderer);
        return layout == null ? 0 : layout.add(share(objPtr));
    }

    @Implementation
    protected boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer localRenderer, int x, int y, int width, int height,
                                                       long frameInterval) {
        RendererLayout layout = ShadowLocalRenderer.layout(localRenderer);
        return layout != null && layout.place(share(objPtr), x, y, width, height);
    }

    @Implementation
    protected boolean removeFromLocalRendererNative(long objPtr, LocalRenderer localRenderer) {
        RendererLayout layout = ShadowLocalRenderer.layout(localRenderer);
        return layout != null && layout.remove(share(objPtr));
    }

    /** The window share goes to the member of the remote renderer as this member's window share. */
    @Implementation
    protected boolean addToRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer) {
        LocalScreen share = share(objPtr);
        return share != null && ShadowRemoteRenderer.send(remoteRenderer, share.shared(), true);
    }

    @Implementation
    protected boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer) {
        LocalScreen share = share(objPtr);
        return share != null && ShadowRemoteRenderer.send(remoteRenderer, share.shared(), false);
    }

    /**
     * An image of the app's windows as the screen shows them now, fitted into maxWidth x maxHeight,
     * as a PNG data URI; NotVisible with no image while the app shows no window.
     */
    @Implementation
    protected boolean getPreviewFrameDataUriAsyncNative(long objPtr, long maxWidth, long maxHeight) {
        if (share(objPtr) == null || maxWidth <= 0 || maxHeight <= 0)
            return false;
        if (Screens.windows().length == 0)
            realShare.onPreviewDataUriComplete("", LocalWindowShareState.MIBEVO_LOCALWINDOWSHARESTATE_NotVisible);
        else
            realShare.onPreviewDataUriComplete(Screens.dataUri(Screens.fit(Screens.capture(), maxWidth, maxHeight)),
                    LocalWindowShareState.MIBEVO_LOCALWINDOWSHARESTATE_Ok);
        return true;
    }

    /** The app's icon fitted into maxWidth x maxHeight, as a PNG data URI. */
    @Implementation
    protected boolean getApplicationIconFrameDataUriAsyncNative(long objPtr, long maxWidth, long maxHeight) {
        if (share(objPtr) == null || maxWidth <= 0 || maxHeight <= 0)
            return false;
        realShare.onApplicationIconDataUriComplete(Screens.dataUri(Screens.fit(Screens.icon(), maxWidth, maxHeight)));
        return true;
    }

    @Implementation
    protected String getApplicationNameNative(long objPtr) {
        return share(objPtr) == null ? null : Screens.applicationName();
    }

    @Implementation
    protected boolean isApplicationNameSetNative(long objPtr) {
        return share(objPtr) != null && !Screens.applicationName().isEmpty();
    }

    @Implementation
    protected boolean isNameSetNative(long objPtr) {
        LocalScreen share = share(objPtr);
        return share != null && !share.name.isEmpty();
    }

    /** The title of the app's window shown now (as accessibility reads it), or the share's name while it shows none. */
    @Implementation
    protected String getUpdatedNameNative(long objPtr) {
        LocalScreen share = share(objPtr);
        if (share == null)
            return null;
        for (View window : Screens.windows()) {
            if (!(window.getLayoutParams() instanceof WindowManager.LayoutParams))
                continue;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            CharSequence title = params.accessibilityTitle != null && params.accessibilityTitle.length() > 0 ? params.accessibilityTitle
                    : params.getTitle();
            if (title != null && title.length() > 0)
                return title.toString();
        }
        return share.name;
    }

    @Implementation
    protected int getProcessIdNative(long objPtr) {
        return share(objPtr) == null ? 0 : Process.myPid();
    }

    @Implementation
    protected String getProcessNameNative(long objPtr) {
        if (share(objPtr) == null)
            return null;
        String name = Application.getProcessName();
        return name != null && !name.isEmpty() ? name : Devices.context().getApplicationInfo().processName;
    }

    @Implementation
    protected String getPreviewLabelNative(long objPtr) {
        LocalScreen share = share(objPtr);
        return share == null ? null : share.previewLabel;
    }

    @Implementation
    protected boolean setPreviewLabelNative(long objPtr, String label) {
        LocalScreen share = share(objPtr);
        if (share == null || label == null)
            return false;
        share.previewLabel = label;
        return true;
    }

    @Implementation
    protected void clearConstraintsNative(long objPtr) {
        LocalScreen share = share(objPtr);
        if (share != null)
            share.clearConstraints();
    }

    @Implementation
    protected boolean setBoundsConstraintsNative(long objPtr, long maxFrameInterval, long minFrameInterval, int maxWidth, int minWidth,
                                                 int maxHeight, int minHeight) {
        LocalScreen share = share(objPtr);
        return share != null && share.bounds(maxFrameInterval, minFrameInterval, maxWidth, minWidth, maxHeight, minHeight);
    }

    /** One size (opt2 x opt3) and a scale factor (opt4) above 0 and up to 1. */
    @Implementation
    protected boolean setDiscreteConstraintsNative(long objPtr, long frameInterval, long opt1, int opt2, int opt3, float opt4) {
        LocalScreen share = share(objPtr);
        if (share == null || !(opt4 > 0) || opt4 > 1 || !share.bounds(frameInterval, opt1, opt2, opt2, opt3, opt3))
            return false;
        share.scaleFactor = opt4;
        return true;
    }

    @Implementation
    protected boolean setFrameIntervalNative(long objPtr, long frameInterval) {
        LocalScreen share = share(objPtr);
        if (share == null || frameInterval < 0)
            return false;
        share.frameInterval = frameInterval;
        return true;
    }

    @Implementation
    protected boolean setCapabilityNative(long objPtr, long frameInterval, boolean showCursor, boolean redactOccludedAreas) {
        LocalScreen share = share(objPtr);
        if (share == null || frameInterval < 0)
            return false;
        synchronized (share) {
            share.frameInterval = frameInterval;
            share.showCursor = showCursor;
            share.redactOccludedAreas = redactOccludedAreas;
        }
        return true;
    }

    @Implementation
    protected boolean setCursorVisibilityNative(long objPtr, boolean showCursor) {
        LocalScreen share = share(objPtr);
        if (share != null)
            share.showCursor = showCursor;
        return share != null;
    }

    @Implementation
    protected boolean setRedactOccludedAreasNative(long objPtr, boolean redactOccludedAreas) {
        LocalScreen share = share(objPtr);
        if (share != null)
            share.redactOccludedAreas = redactOccludedAreas;
        return share != null;
    }

    @Implementation
    protected boolean setLowLatencyProfileNative(long objPtr, boolean lowLatencyProfile) {
        LocalScreen share = share(objPtr);
        if (share != null)
            share.lowLatency = lowLatencyProfile;
        return share != null;
    }

    @Implementation
    protected boolean setScaleFactorNative(long objPtr, float scaleFactor) {
        LocalScreen share = share(objPtr);
        if (share == null || !(scaleFactor > 0) || scaleFactor > 1)
            return false;
        share.scaleFactor = scaleFactor;
        return true;
    }
}
