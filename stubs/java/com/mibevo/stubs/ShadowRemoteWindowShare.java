// Stand-in for the native MibevoClient library: the native side of RemoteWindowShare, another
// member's window share.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RemoteWindowShare.class)
public class ShadowRemoteWindowShare {
    @RealObject
    private RemoteWindowShare realShare;

    /** The device that owner sends, handed to Java as native code does. */
    public static RemoteWindowShare wrap(RemoteDevice remote) {
        RemoteWindowShare wrapper = StandIn.wrap(remote, RemoteWindowShare::new);
        wrapper.id = remote.id();
        wrapper.name = remote.device.name;
        return wrapper;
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
        return RemoteDevice.id(objPtr);
    }

    @Implementation
    protected String getNameNative(long objPtr) {
        return RemoteDevice.name(objPtr);
    }

    /** Shows the share in the renderer while it is sent; the stream id, 0 when it cannot or shows it already. */
    @Implementation
    protected long addToLocalRendererNative(long objPtr, LocalRenderer renderer) {
        Object remote = StandIn.get(objPtr);
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout == null || !(remote instanceof RemoteDevice) || !Media.live((RemoteDevice) remote) ? 0
                : layout.add(((RemoteDevice) remote).key());
    }

    @Implementation
    protected boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer renderer, int x, int y, int width, int height,
                                                       long frameInterval) {
        Object remote = StandIn.get(objPtr);
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout != null && remote instanceof RemoteDevice && layout.place(((RemoteDevice) remote).key(), x, y, width, height);
    }

    @Implementation
    protected boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer) {
        Object remote = StandIn.get(objPtr);
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout != null && remote instanceof RemoteDevice && layout.remove(((RemoteDevice) remote).key());
    }

    /**
     * The first frame of the share that arrives from now on is reported; a local window share sends
     * its current frame at once. False when the share is no longer sent.
     */
    @Implementation
    protected boolean requestVideoNative(long objPtr, int maxWidth, int maxHeight, long maxFrameRate) {
        Media.Receiver receiver = Media.receiver(realShare, objPtr);
        if (receiver == null || maxWidth < 0 || maxHeight < 0 || maxFrameRate < 0 || !Media.live(receiver.remote))
            return false;
        synchronized (Media.class) {
            receiver.requested = true;
        }
        Object source = Media.source(receiver.remote.device);
        if (source instanceof LocalScreen)
            Media.send(receiver.remote.device, ((LocalScreen) source).frame());
        return true;
    }

    @Implementation
    protected boolean registerFrameEventListenerNative(long objPtr) {
        return Media.listen(Media.receiver(realShare, objPtr), false, true);
    }

    @Implementation
    protected boolean unregisterFrameEventListenerNative(long objPtr) {
        return Media.listen(Media.receiver(realShare, objPtr), false, false);
    }
}
