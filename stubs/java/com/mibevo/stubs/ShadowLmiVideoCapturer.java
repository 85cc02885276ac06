// Stand-in for the native MibevoClient library: what the capturers of LmiDeviceManager hand to it.
package com.mibevo.stubs;

import android.media.Image;

import com.mibevo.LmiDeviceManager.LmiVideoCapturer;
import com.mibevo.LmiDeviceManager.LmiVideoFrame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(LmiVideoCapturer.class)
public class ShadowLmiVideoCapturer {
    @RealObject
    private LmiVideoCapturer realCapturer;

    /** A video frame of the camera with handle instance: taken in, then given back. */
    @Implementation
    protected void frameReceivedNative(long instance, LmiVideoFrame frame) {
        Object camera = StandIn.get(instance);
        Image image = frame.getImage();
        if (camera instanceof Devices.Camera)
            ((Devices.Camera) camera).frameReceived(image.getWidth(), image.getHeight());
        realCapturer.releaseFrame(frame);
    }
}
