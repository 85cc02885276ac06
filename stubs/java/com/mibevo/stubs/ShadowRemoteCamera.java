// Stand-in for the native MibevoClient library: the native side of RemoteCamera, another
// member's camera.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.CameraControlCapabilities;
import com.mibevo.MibevoClient.Device.CameraControlCapabilities.CameraControlDirection;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteCamera.RemoteCameraMode;
import com.mibevo.MibevoClient.Device.RemoteCamera.RemoteCameraPosition;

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

    private static RemoteDevice remote(long objPtr) {
        Object remote = StandIn.get(objPtr);
        return remote instanceof RemoteDevice ? (RemoteDevice) remote : null;
    }

    /** The owner's camera (its Java object) while the others may control it and it is sent; null otherwise. */
    private static LocalCamera controlled(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera != null && camera.remoteControl ? camera.wrapper() : null;
    }

    /** The owner's camera while it is sent, when it is one of the process's cameras. */
    private static Devices.Camera camera(long objPtr) {
        RemoteDevice remote = remote(objPtr);
        Object source = remote == null || !Media.live(remote) ? null : Media.source(remote.device);
        return source instanceof Devices.Camera && !((Devices.Camera) source).removed ? (Devices.Camera) source : null;
    }

    /** A move by this member's side: the camera remembers who controls it. */
    private static boolean controlledBy(long objPtr, boolean moved) {
        Devices.Camera camera = camera(objPtr);
        if (moved && camera != null)
            synchronized (camera) {
                camera.controller = remote(objPtr).viewer;
            }
        return moved;
    }

    @Implementation
    protected boolean isControllableNative(long objPtr) {
        return controlled(objPtr) != null;
    }

    @Implementation
    protected CameraControlCapabilities getControlCapabilitiesNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera == null ? null : camera.<LocalCamera>wrapper().getControlCapabilities();
    }

    @Implementation
    protected RemoteCameraPosition getPositionNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera == null ? RemoteCameraPosition.MIBEVO_REMOTECAMERAPOSITION_Unknown : RemoteCameraPosition.valueOf(
                camera.<LocalCamera>wrapper().getPosition().name().replace("_LOCALCAMERAPOSITION_", "_REMOTECAMERAPOSITION_"));
    }

    @Implementation
    protected boolean showCameraControlNative(long objPtr, boolean visible) {
        return controlled(objPtr) != null;
    }

    /** Moves the camera as its owner's controlPTZStart does, while the others may control it. */
    @Implementation
    protected boolean controlPTZStartNative(long objPtr, CameraControlDirection dir, long timeout) {
        LocalCamera camera = controlled(objPtr);
        return camera != null && controlledBy(objPtr, camera.controlPTZStart(dir, timeout));
    }

    @Implementation
    protected boolean controlPTZStopNative(long objPtr) {
        LocalCamera camera = controlled(objPtr);
        return camera != null && camera.controlPTZStop();
    }

    /** Nudges the camera as its owner's controlPTZ does, while the others may control it. */
    @Implementation
    protected boolean controlPTZNudgeNative(long objPtr, int pan, int tilt, int zoom) {
        LocalCamera camera = controlled(objPtr);
        return camera != null && controlledBy(objPtr, camera.controlPTZ(pan, tilt, zoom));
    }

    /** Shows the camera in the renderer while it is sent; the stream id, 0 when it cannot or shows it already. */
    @Implementation
    protected long addToLocalRendererNative(long objPtr, LocalRenderer renderer, RemoteCameraMode mode) {
        RemoteDevice remote = remote(objPtr);
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout == null || remote == null || mode == null || !Media.live(remote) ? 0 : layout.add(remote.key());
    }

    @Implementation
    protected boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer renderer, int x, int y, int width, int height,
                                                       long frameInterval) {
        RemoteDevice remote = remote(objPtr);
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout != null && remote != null && layout.place(remote.key(), x, y, width, height);
    }

    /** The stream id of the camera in the index-th of the viewer's renderers that show it, 0 when there is none. */
    @Implementation
    protected long getLocalRenderingStreamIdNative(long objPtr, int index) {
        RemoteDevice remote = remote(objPtr);
        EndpointLocal local = remote == null ? null : EndpointLocal.of(remote.viewer);
        if (local == null || index < 0)
            return 0;
        int shown = 0;
        for (RendererLayout layout : local.layouts()) {
            long[] stream;
            synchronized (layout) {
                stream = layout.sources.get(remote.key());
            }
            if (stream != null && shown++ == index)
                return stream[0];
        }
        return 0;
    }

    @Implementation
    protected boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer) {
        RemoteDevice remote = remote(objPtr);
        RendererLayout layout = ShadowLocalRenderer.layout(renderer);
        return layout != null && remote != null && layout.remove(remote.key());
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
