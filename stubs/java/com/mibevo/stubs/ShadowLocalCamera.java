// Stand-in for the native MibevoClient library: the native side of LocalCamera.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.LocalCamera;

import com.mibevo.MibevoClient.Device.VideoCapability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;

@Implements(LocalCamera.class)
public class ShadowLocalCamera {
    @RealObject
    private LocalCamera realCamera;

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

    /** Fills capabilities with the capturer's capabilities; false when it has none. */
    @Implementation
    protected boolean getVideoCapabilitiesNative(long objPtr, ArrayList<VideoCapability> capabilities) {
        Object device = StandIn.get(objPtr);
        if (!(device instanceof Devices.Camera) || capabilities == null)
            return false;
        ArrayList<VideoCapability> found = ((Devices.Camera) device).videoCapabilities();
        capabilities.addAll(found);
        return !found.isEmpty();
    }

    @Implementation
    protected boolean getVideoCapabilitiesAsyncNative(long objPtr) {
        Object device = StandIn.get(objPtr);
        if (!(device instanceof Devices.Camera))
            return false;
        realCamera.onGetVideoCapabilitiesComplete(((Devices.Camera) device).videoCapabilities());
        return true;
    }
}
