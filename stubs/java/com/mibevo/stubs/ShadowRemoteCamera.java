// Stand-in for the native MibevoClient library: the native side of RemoteCamera, another
// member's camera.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.RemoteCamera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(RemoteCamera.class)
public class ShadowRemoteCamera {
    @RealObject
    private RemoteCamera realCamera;

    /** The device that owner sends, handed to Java as native code does. */
    public static RemoteCamera wrap(RemoteDevice remote) {
        RemoteCamera wrapper = StandIn.wrap(remote, RemoteCamera::new);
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

    /** The first frame of the camera that arrives from now on is reported; false when the camera is no longer sent. */
    @Implementation
    protected boolean requestVideoNative(long objPtr, int maxWidth, int maxHeight, long maxFrameRate) {
        Media.Receiver receiver = Media.receiver(realCamera, objPtr);
        if (receiver == null || maxWidth < 0 || maxHeight < 0 || maxFrameRate < 0 || !Media.live(receiver.remote))
            return false;
        synchronized (Media.class) {
            receiver.requested = true;
        }
        return true;
    }

    /** Reports the size of the frames sent now, and each change from now on. */
    @Implementation
    protected boolean registerFrameSizeListenerNative(long objPtr) {
        Media.Receiver receiver = Media.receiver(realCamera, objPtr);
        if (!Media.listen(receiver, true, true))
            return false;
        Media.sizeListened(receiver);
        return true;
    }

    @Implementation
    protected boolean unregisterFrameSizeListenerNative(long objPtr) {
        return Media.listen(Media.receiver(realCamera, objPtr), true, false);
    }

    @Implementation
    protected boolean registerFrameEventListenerNative(long objPtr) {
        return Media.listen(Media.receiver(realCamera, objPtr), false, true);
    }

    @Implementation
    protected boolean unregisterFrameEventListenerNative(long objPtr) {
        return Media.listen(Media.receiver(realCamera, objPtr), false, false);
    }
}
