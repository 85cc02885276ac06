// Stand-in for the native MibevoClient library: the native side of RemoteRenderer, a renderer that
// another member attached to its room, which receives what this member sends.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Device.RemoteRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;

@Implements(RemoteRenderer.class)
public class ShadowRemoteRenderer {
    /** The renderer that owner attached, handed to Java as native code does. */
    public static RemoteRenderer wrap(RemoteDevice remote) {
        RemoteRenderer wrapper = StandIn.wrap(remote, RemoteRenderer::new);
        wrapper.id = remote.id();
        wrapper.name = remote.device.name;
        return wrapper;
    }

    private static RemoteDevice remote(long objPtr) {
        Object remote = StandIn.get(objPtr);
        return remote instanceof RemoteDevice ? (RemoteDevice) remote : null;
    }

    /**
     * What this member (the renderer's viewer) sends of a device goes to the renderer's member (on),
     * seen there as this member's remote device, or stops going; false for an unknown renderer or
     * device, an add to a renderer no longer attached, a second add, or a remove of what the
     * renderer does not receive.
     */
    static boolean send(RemoteRenderer renderer, StandIn.SharedDevice device, boolean on) {
        RemoteDevice remote = renderer == null || device == null ? null : remote(renderer.GetObjectPtr());
        Object local = remote == null ? null : Media.source(remote.device);
        if (!(local instanceof EndpointLocal.Renderer) || remote.viewer == null || (on && !Media.live(remote)))
            return false;
        RendererLayout layout = ((EndpointLocal.Renderer) local).layout;
        List<Object> sent = Arrays.asList(remote.viewer, device);
        synchronized (layout) {
            if (on ? layout.received.contains(sent) : !layout.received.remove(sent))
                return false;
            if (on)
                layout.received.add(sent);
        }
        if (on)
            remote.owner.remoteDeviceAdded(remote.viewer, device);
        else
            remote.owner.remoteDeviceRemoved(remote.viewer, device);
        return true;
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

    /** Stops what this member sends to the renderer; false when it is paused already or gone. */
    @Implementation
    protected boolean pauseNative(long objPtr) {
        RemoteDevice remote = remote(objPtr);
        return remote != null && Media.live(remote) && Media.pause(remote, true);
    }

    @Implementation
    protected boolean resumeNative(long objPtr) {
        RemoteDevice remote = remote(objPtr);
        return remote != null && Media.pause(remote, false);
    }

    @Implementation
    protected boolean isPausedNative(long objPtr) {
        RemoteDevice remote = remote(objPtr);
        return remote != null && Media.paused(remote);
    }

    /** A renderer this member paused may be resumed by it. */
    @Implementation
    protected boolean isClientCanResumeNative(long objPtr) {
        return isPausedNative(objPtr);
    }
}
