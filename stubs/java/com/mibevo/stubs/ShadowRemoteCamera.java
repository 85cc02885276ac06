// Stand-in for the native MibevoClient library: the native side of RemoteCamera, another
// member's camera.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.RemoteCamera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RemoteCamera.class)
public class ShadowRemoteCamera {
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
}
