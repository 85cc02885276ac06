// Stand-in for the native MibevoClient library: what the capturers of LmiDeviceManager hand to it.
package com.mibevo.stubs;

import android.media.Image;

import com.mibevo.LmiDeviceManager.LmiVideoCapturer;
import com.mibevo.LmiDeviceManager.LmiVideoFrame;
import com.mibevo.MibevoClient.Device.Device.DeviceState;
import com.mibevo.MibevoClient.Device.VideoFrame;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@Implements(LmiVideoCapturer.class)
public class ShadowLmiVideoCapturer {
    @RealObject
    private LmiVideoCapturer realCapturer;

    /** A video frame of the camera with handle instance: taken in as a VideoFrame, then given back. */
    @Implementation
    protected void frameReceivedNative(long instance, LmiVideoFrame frame) {
        Object camera = StandIn.get(instance);
        if (camera instanceof Devices.Camera) {
            Devices.Camera source = (Devices.Camera) camera;
            Image image = frame.getImage();
            VideoFrame video = new VideoFrame();
            video.width = image.getWidth();
            video.height = image.getHeight();
            video.format = source.capture == null ? "I420" : source.capture.format;
            video.timestamp = image.getTimestamp();
            video.data = planes(image);
            source.frameReceived(video);
        }
        realCapturer.releaseFrame(frame);
    }

    /** The camera with handle instance is gone: its owners hear it stopped. */
    @Implementation
    protected void notifyDisconnectedNative(long instance) {
        Object camera = StandIn.get(instance);
        if (camera instanceof Devices.Camera)
            ((Devices.Camera) camera).lost(DeviceState.MIBEVO_DEVICESTATE_Stopped);
    }

    /** The camera with handle instance failed: the error is logged and its owners hear of it. */
    @Implementation
    protected void notifyErrorNative(long instance, String error) {
        Object camera = StandIn.get(instance);
        if (camera instanceof Devices.Camera) {
            Logs.log(LogLevel.MIBEVO_LOGLEVEL_ERROR, "Camera", ((Devices.Camera) camera).name + ": " + error);
            ((Devices.Camera) camera).lost(DeviceState.MIBEVO_DEVICESTATE_Error);
        }
    }

    /** The image's planes one after the other; none when the image gives no planes. */
    private static byte[] planes(Image image) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            for (Image.Plane plane : image.getPlanes()) {
                ByteBuffer buffer = plane.getBuffer().duplicate();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                data.write(bytes, 0, bytes.length);
            }
        } catch (RuntimeException e) {
            data.reset();
        }
        return data.toByteArray();
    }
}
