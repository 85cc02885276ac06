// Stand-in for the native MibevoClient library: the native side of RemoteMicrophone, another
// member's microphone.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.RemoteMicrophone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RemoteMicrophone.class)
public class ShadowRemoteMicrophone {
    /** The device that owner sends, handed to Java as native code does. */
    public static RemoteMicrophone wrap(RemoteDevice remote) {
        RemoteMicrophone wrapper = StandIn.wrap(remote, RemoteMicrophone::new);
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
