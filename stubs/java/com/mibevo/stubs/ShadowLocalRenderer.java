// Stand-in for the native MibevoClient library: the native side of LocalRenderer, an endpoint's
// renderer (EndpointLocal.Renderer).
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.LocalRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocalRenderer.class)
public class ShadowLocalRenderer {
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
}
