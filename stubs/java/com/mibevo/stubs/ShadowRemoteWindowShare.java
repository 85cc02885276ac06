// Stand-in for the native MibevoClient library: the native side of RemoteWindowShare, another
// member's window share.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.RemoteWindowShare;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RemoteWindowShare.class)
public class ShadowRemoteWindowShare {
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
}
