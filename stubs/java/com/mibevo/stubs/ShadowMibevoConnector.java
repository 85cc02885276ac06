// Stand-in for the native MibevoClient library: the native side of MibevoConnector.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorDisconnectReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorFailReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(MibevoConnector.class)
public class ShadowMibevoConnector {
    @RealObject
    private MibevoConnector realConnector;

    /** The stand-in's connector: one per ConstructNative, shared by its copies. */
    public static class Connector extends StandIn.Member {
        public final MibevoConnector java;
        public final Object viewId;
        public final int remoteParticipants;
        public boolean connected;
        public final ConnectorLocal local = new ConnectorLocal(this);

        Connector(MibevoConnector java, Object viewId, int remoteParticipants) {
            this.java = java;
            this.viewId = viewId;
            this.remoteParticipants = remoteParticipants;
        }
    }

    @Implementation
    protected long ConstructNative(Object viewId, MibevoConnectorViewStyle viewStyle, int remoteParticipants,
                                   String logFileFilter, String logFileName, long userData) {
        Connector connector = new Connector(realConnector, viewId, remoteParticipants);
        connector.local.renderer.open(viewId, null);
        return StandIn.newHandle(connector);
    }

    @Implementation
    protected long ConstructCopyNative(long objPtr) {
        return StandIn.copyHandle(objPtr);
    }

    @Implementation
    protected void DestructNative(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        StandIn.forget(objPtr);
        if (connector != null && !StandIn.isHeld(connector))
            connector.local.dispose();
    }

    @Implementation
    protected boolean ConnectNative(long objPtr, String host, String token, String displayName, String resourceId) {
        Connector connector = StandIn.get(objPtr);
        if (connector == null || connector.connected)
            return false;
        MibevoConnectorFailReason reason = null;
        if (token == null || token.isEmpty())
            reason = MibevoConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidToken;
        else if (resourceId == null || resourceId.isEmpty())
            reason = MibevoConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidResourceId;
        else if (host == null || host.isEmpty())
            reason = MibevoConnectorFailReason.MIBEVO_CONNECTORFAILREASON_ConnectionFailed;
        if (reason != null) {
            connector.java.OnFailure(reason);
            return true;
        }
        connector.displayName = displayName == null ? "" : displayName;
        connector.userId = connector.displayName;
        connector.connected = true;
        connector.java.OnSuccess();
        StandIn.join(resourceId, connector);
        return true;
    }

    @Implementation
    protected void DisconnectNative(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        if (connector == null || !connector.connected)
            return;
        connector.connected = false;
        StandIn.leave(connector);
        connector.java.OnDisconnected(MibevoConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected);
    }

    // Local devices, privacy and the video view

    private static ConnectorLocal local(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        return connector == null ? null : connector.local;
    }

    private static boolean register(long objPtr, DeviceType kind) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.devices.register(kind);
    }

    private static boolean unregister(long objPtr, DeviceType kind) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.devices.unregister(kind);
    }

    /** Selects the device behind wrapperPtr; a null wrapper unselects, an unknown one fails. */
    private static boolean select(long objPtr, DeviceType kind, Object wrapper, long wrapperPtr) {
        ConnectorLocal local = local(objPtr);
        Devices.Local device = wrapper == null ? null : Devices.of(wrapperPtr, kind);
        return local != null && (wrapper == null || device != null) && local.devices.select(kind, device);
    }

    private static boolean selectDefault(long objPtr, DeviceType kind) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.devices.selectDefault(kind);
    }

    private static boolean cycle(long objPtr, DeviceType kind) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.devices.cycle(kind);
    }

    private static boolean privacy(long objPtr, DeviceType kind, boolean privacy) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.devices.setPrivacy(kind, privacy);
    }

    @Implementation
    protected boolean RegisterLocalCameraEventListenerNative(long objPtr) {
        return register(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
    }

    @Implementation
    protected boolean RegisterLocalMicrophoneEventListenerNative(long objPtr) {
        return register(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean RegisterLocalMonitorEventListenerNative(long objPtr) {
        return register(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor);
    }

    @Implementation
    protected boolean RegisterLocalSpeakerEventListenerNative(long objPtr) {
        return register(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    @Implementation
    protected boolean RegisterLocalWindowShareEventListenerNative(long objPtr) {
        return register(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare);
    }

    @Implementation
    protected boolean UnregisterLocalCameraEventListenerNative(long objPtr) {
        return unregister(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
    }

    @Implementation
    protected boolean UnregisterLocalMicrophoneEventListenerNative(long objPtr) {
        return unregister(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean UnregisterLocalMonitorEventListenerNative(long objPtr) {
        return unregister(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor);
    }

    @Implementation
    protected boolean UnregisterLocalSpeakerEventListenerNative(long objPtr) {
        return unregister(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    @Implementation
    protected boolean UnregisterLocalWindowShareEventListenerNative(long objPtr) {
        return unregister(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare);
    }

    @Implementation
    protected boolean SelectLocalCameraNative(long objPtr, LocalCamera camera) {
        return select(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera, camera, camera == null ? 0 : camera.GetObjectPtr());
    }

    @Implementation
    protected boolean SelectLocalMicrophoneNative(long objPtr, LocalMicrophone microphone) {
        return select(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, microphone,
                microphone == null ? 0 : microphone.GetObjectPtr());
    }

    @Implementation
    protected boolean SelectLocalMonitorNative(long objPtr, LocalMonitor monitor) {
        return select(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor, monitor, monitor == null ? 0 : monitor.GetObjectPtr());
    }

    @Implementation
    protected boolean SelectLocalSpeakerNative(long objPtr, LocalSpeaker speaker) {
        return select(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker, speaker, speaker == null ? 0 : speaker.GetObjectPtr());
    }

    @Implementation
    protected boolean SelectLocalWindowShareNative(long objPtr, LocalWindowShare windowShare) {
        return select(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare, windowShare,
                windowShare == null ? 0 : windowShare.GetObjectPtr());
    }

    @Implementation
    protected boolean SelectDefaultCameraNative(long objPtr) {
        return selectDefault(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
    }

    @Implementation
    protected boolean SelectDefaultMicrophoneNative(long objPtr) {
        return selectDefault(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean SelectDefaultSpeakerNative(long objPtr) {
        return selectDefault(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    @Implementation
    protected boolean CycleCameraNative(long objPtr) {
        return cycle(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
    }

    @Implementation
    protected boolean CycleMicrophoneNative(long objPtr) {
        return cycle(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean CycleSpeakerNative(long objPtr) {
        return cycle(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    @Implementation
    protected boolean SetCameraPrivacyNative(long objPtr, boolean privacy) {
        return privacy(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera, privacy);
    }

    @Implementation
    protected boolean SetMicrophonePrivacyNative(long objPtr, boolean privacy) {
        return privacy(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, privacy);
    }

    @Implementation
    protected boolean SetSpeakerPrivacyNative(long objPtr, boolean privacy) {
        return privacy(objPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker, privacy);
    }

    @Implementation
    protected boolean SetPreviewNative(long objPtr, boolean preview) {
        ConnectorLocal local = local(objPtr);
        if (local != null)
            local.renderer.preview = preview;
        return local != null;
    }

    @Implementation
    protected boolean ShowViewAtNative(long objPtr, Object viewId, int x, int y, int width, int height) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.renderer.showAt(viewId, x, y, width, height);
    }

    @Implementation
    protected boolean HideViewNative(long objPtr, Object viewId) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.renderer.hide(viewId);
    }

    @Implementation
    protected boolean ShowViewLabelNative(long objPtr, Object viewId, boolean label) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.renderer.showLabel(viewId, label);
    }

    @Implementation
    protected boolean SetViewAnimationSpeedNative(long objPtr, Object viewId, int animationSpeed) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.renderer.setAnimationSpeed(viewId, animationSpeed);
    }

    @Implementation
    protected boolean SetViewBackgroundColorNative(long objPtr, Object viewId, byte r, byte g, byte b) {
        ConnectorLocal local = local(objPtr);
        return local != null && local.renderer.setBackgroundColor(viewId, r, g, b);
    }

    @Implementation
    protected boolean AssignViewToLocalCameraNative(long objPtr, Object viewId, LocalCamera localCamera,
                                                    boolean displayCropped, boolean allowZoom) {
        Object source = localCamera == null ? null : Devices.of(localCamera.GetObjectPtr(), DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
        return assign(objPtr, viewId, source, displayCropped, allowZoom);
    }

    @Implementation
    protected boolean AssignViewToRemoteCameraNative(long objPtr, Object viewId, RemoteCamera remoteCamera,
                                                     boolean displayCropped, boolean allowZoom) {
        return assign(objPtr, viewId, remoteCamera == null ? null : StandIn.get(remoteCamera.GetObjectPtr()), displayCropped, allowZoom);
    }

    @Implementation
    protected boolean AssignViewToRemoteWindowShareNative(long objPtr, Object viewId, RemoteWindowShare remoteWindowShare,
                                                          boolean displayCropped, boolean allowZoom) {
        return assign(objPtr, viewId, remoteWindowShare == null ? null : StandIn.get(remoteWindowShare.GetObjectPtr()),
                displayCropped, allowZoom);
    }

    /** Puts a window showing source (a device the stand-in knows) into viewId. */
    private static boolean assign(long objPtr, Object viewId, Object source, boolean displayCropped, boolean allowZoom) {
        ConnectorLocal local = local(objPtr);
        Renderers.Window window = local == null || source == null ? null : local.renderer.open(viewId, source);
        if (window == null)
            return false;
        window.displayCropped = displayCropped;
        window.allowZoom = allowZoom;
        return true;
    }

    // Participants, chat, remote media, logs and conference events
}
