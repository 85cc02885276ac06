// Stand-in for the native MibevoClient library: the native side of MibevoConnector.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorDisconnectReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorFailReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorMode;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorState;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;
import com.mibevo.MibevoClient.Endpoint.Participant;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

        // Participants, chat, remote media, logs and conference events

        /** The wrapper whose Register... call is in force for each kind of event. */
        final Map<Events, MibevoConnector> targets = new EnumMap<>(Events.class);
        /** The other members of the resource, the latest to join or to chat first. */
        final List<StandIn.Member> speakers = new ArrayList<>();
        /** The devices the other members send, as this connector has been told of them. */
        final Map<StandIn.Member, List<StandIn.SharedDevice>> remote = new LinkedHashMap<>();
        final Object debugLog = new Object();
        /** Key of the file logger that logFileName and logFileFilter of the constructor start. */
        final Object fileLog = new Object();
        MibevoConnectorMode mode = MibevoConnectorMode.MIBEVO_CONNECTORMODE_Default;
        double[] location;
        /** The resource a connect waits to enter until web proxy credentials come. */
        String pendingResource;
        String proxyAddress, proxyUsername;

        MibevoConnector target(Events kind) {
            return targets.get(kind);
        }

        @Override
        public void memberJoined(StandIn.Member other) {
            speakers.add(0, other);
            remote.put(other, new ArrayList<>());
            if (target(Events.PARTICIPANT) != null)
                target(Events.PARTICIPANT).OnParticipantJoined(ShadowParticipant.wrap(other, this));
            participantsChanged(true);
        }

        @Override
        public void memberLeft(StandIn.Member other) {
            boolean wasLoudest = !speakers.isEmpty() && speakers.get(0) == other;
            speakers.remove(other);
            remote.remove(other);
            if (target(Events.PARTICIPANT) != null)
                target(Events.PARTICIPANT).OnParticipantLeft(ShadowParticipant.wrap(other, this));
            participantsChanged(wasLoudest);
        }

        @Override
        public void chatReceived(StandIn.Member sender, ChatMessage message) {
            boolean louder = speakers.isEmpty() || speakers.get(0) != sender;
            if (louder && speakers.remove(sender))
                speakers.add(0, sender);
            if (target(Events.MESSAGE) != null)
                target(Events.MESSAGE).OnChatMessageReceived(ShadowParticipant.wrap(sender, this), message);
            if (louder)
                participantsChanged(true);
        }

        @Override
        public void remoteDeviceAdded(StandIn.Member owner, StandIn.SharedDevice device) {
            List<StandIn.SharedDevice> devices = remote.get(owner);
            if (devices == null || devices.contains(device))
                return;
            devices.add(device);
            remoteDeviceEvent(owner, device, true);
        }

        @Override
        public void remoteDeviceRemoved(StandIn.Member owner, StandIn.SharedDevice device) {
            List<StandIn.SharedDevice> devices = remote.get(owner);
            if (devices == null || !devices.remove(device))
                return;
            remoteDeviceEvent(owner, device, false);
        }

        @Override
        public void recorderInCall(boolean recording) {
            if (target(Events.RECORDER) != null)
                target(Events.RECORDER).RecorderInCall(recording);
        }

        /** Tells the listener of device's kind that owner's device came (added) or went. */
        void remoteDeviceEvent(StandIn.Member owner, StandIn.SharedDevice device, boolean added) {
            RemoteDevice remoteDevice = RemoteDevice.of(owner, device, this, added);
            switch (device.type) {
                case MIBEVO_DEVICETYPE_LocalCamera:
                    MibevoConnector cameras = target(Events.REMOTE_CAMERA);
                    if (cameras != null && added)
                        cameras.OnRemoteCameraAdded(ShadowRemoteCamera.wrap(remoteDevice), ShadowParticipant.wrap(owner, this));
                    else if (cameras != null)
                        cameras.OnRemoteCameraRemoved(ShadowRemoteCamera.wrap(remoteDevice), ShadowParticipant.wrap(owner, this));
                    if (shown().contains(owner))
                        participantsChanged(false);
                    break;
                case MIBEVO_DEVICETYPE_LocalMicrophone:
                    MibevoConnector microphones = target(Events.REMOTE_MICROPHONE);
                    if (microphones != null && added)
                        microphones.OnRemoteMicrophoneAdded(ShadowRemoteMicrophone.wrap(remoteDevice), ShadowParticipant.wrap(owner, this));
                    else if (microphones != null)
                        microphones.OnRemoteMicrophoneRemoved(ShadowRemoteMicrophone.wrap(remoteDevice), ShadowParticipant.wrap(owner, this));
                    break;
                case MIBEVO_DEVICETYPE_LocalWindowShare:
                    MibevoConnector shares = target(Events.REMOTE_WINDOW_SHARE);
                    if (shares != null && added)
                        shares.OnRemoteWindowShareAdded(ShadowRemoteWindowShare.wrap(remoteDevice), ShadowParticipant.wrap(owner, this));
                    else if (shares != null)
                        shares.OnRemoteWindowShareRemoved(ShadowRemoteWindowShare.wrap(remoteDevice), ShadowParticipant.wrap(owner, this));
                    break;
                default:
                    break;
            }
        }

        /** The remote participants the connector shows: up to remoteParticipants, loudest first. */
        List<StandIn.Member> shown() {
            return speakers.subList(0, Math.max(0, Math.min(speakers.size(), remoteParticipants)));
        }

        /** Reports the participants shown now with their cameras, and the loudest when it changed. */
        void participantsChanged(boolean loudestChanged) {
            MibevoConnector listener = target(Events.PARTICIPANT);
            if (listener == null)
                return;
            ArrayList<Participant> participants = new ArrayList<>();
            ArrayList<RemoteCamera> cameras = new ArrayList<>();
            for (StandIn.Member member : shown()) {
                participants.add(ShadowParticipant.wrap(member, this));
                for (StandIn.SharedDevice device : remote.get(member))
                    if (device.type == Device.DeviceType.MIBEVO_DEVICETYPE_LocalCamera)
                        cameras.add(ShadowRemoteCamera.wrap(RemoteDevice.of(member, device, this, true)));
            }
            listener.OnDynamicParticipantChanged(participants, cameras);
            if (loudestChanged && !speakers.isEmpty()) {
                StandIn.Member loudest = speakers.get(0);
                boolean audioOnly = loudest.shared.stream()
                        .noneMatch(device -> device.type == Device.DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
                listener.OnLoudestParticipantChanged(ShadowParticipant.wrap(loudest, this), audioOnly);
            }
        }

        /** After this connector left its resource: the others' devices go, then the others. */
        void leftResource() {
            for (StandIn.Member other : new ArrayList<>(speakers)) {
                for (StandIn.SharedDevice device : new ArrayList<>(remote.get(other)))
                    remoteDeviceRemoved(other, device);
                memberLeft(other);
            }
        }

        /** Tells the resource manager listener how many sources it may show and what it may use. */
        void resourcesChanged(long objPtr) {
            MibevoConnector listener = target(Events.RESOURCES);
            if (listener == null)
                return;
            listener.OnMaxRemoteSourcesChanged(remoteParticipants);
            int cpu = ResourceManager.cpuShare(objPtr);
            listener.OnAvailableResourcesChanged(cpu, cpu, ResourceManager.BANDWIDTH, ResourceManager.BANDWIDTH);
        }

        /**
         * With an HTTP proxy set for the process and no credentials for it, asks the web proxy
         * listener for them and keeps the connect to resourceId waiting; true when it waits.
         */
        boolean askProxyCredentials(String resourceId) {
            String proxyHost = System.getProperty("http.proxyHost");
            if (proxyHost == null || proxyHost.isEmpty() || target(Events.WEB_PROXY) == null || credentialsFor(proxyHost))
                return false;
            pendingResource = resourceId;
            Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "MibevoConnector", "web proxy " + proxyHost + " needs credentials");
            target(Events.WEB_PROXY).OnWebProxyCredentialsRequest();
            return true;
        }

        /** Whether the credentials given are for proxyHost (host or host:port, a scheme allowed). */
        boolean credentialsFor(String proxyHost) {
            if (proxyAddress == null || proxyUsername == null || proxyUsername.isEmpty())
                return false;
            String address = proxyAddress.replaceFirst("^[A-Za-z]+://", "");
            return address.equals(proxyHost) || address.startsWith(proxyHost + ":");
        }
    }

    @Implementation
    protected long ConstructNative(Object viewId, MibevoConnectorViewStyle viewStyle, int remoteParticipants,
                                   String logFileFilter, String logFileName, long userData) {
        Connector connector = new Connector(realConnector, viewId, remoteParticipants);
        connector.local.renderer.open(viewId, null);
        if (logFileName != null && !logFileName.isEmpty())
            Logs.toFile(connector.fileLog, ShadowMibevoEndpoint.filterOrNone(logFileFilter), new File(logFileName));
        return StandIn.newHandle(connector);
    }

    @Implementation
    protected long ConstructCopyNative(long objPtr) {
        return StandIn.copyHandle(objPtr);
    }

    /**
     * The events this wrapper registered for stop; when the last handle goes, the connector leaves
     * its resource as Disconnect does, without telling the destroyed connector, and its logs stop.
     */
    @Implementation
    protected void DestructNative(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        StandIn.forget(objPtr);
        if (connector != null)
            connector.targets.values().removeIf(target -> target == realConnector);
        if (connector != null && !StandIn.isHeld(connector)) {
            Logs.stop(connector);
            Logs.stop(connector.debugLog);
            Logs.stop(connector.fileLog);
            if (connector.connected) {
                connector.connected = false;
                StandIn.leave(connector);
                connector.leftResource();
            }
            connector.local.dispose();
        }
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
            Logs.log(LogLevel.MIBEVO_LOGLEVEL_WARNING, "MibevoConnector", "connect to " + resourceId + " failed: " + reason);
            connector.java.OnFailure(reason);
            return true;
        }
        connector.displayName = displayName == null ? "" : displayName;
        connector.userId = connector.displayName;
        if (!connector.askProxyCredentials(resourceId))
            finishConnect(objPtr, connector, resourceId);
        return true;
    }

    private static void finishConnect(long objPtr, Connector connector, String resourceId) {
        connector.connected = true;
        connector.java.OnSuccess();
        StandIn.join(resourceId, connector);
        connector.resourcesChanged(objPtr);
    }

    @Implementation
    protected void DisconnectNative(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        if (connector != null)
            connector.pendingResource = null;
        if (connector != null && connector.connected)
            disconnect(connector, MibevoConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected);
    }

    /** The connector leaves its resource: by Disconnect, or Terminated when a room's owner boots it. */
    static void disconnect(Connector connector, MibevoConnectorDisconnectReason reason) {
        connector.connected = false;
        StandIn.leave(connector);
        connector.leftResource();
        connector.java.OnDisconnected(reason);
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
        return local != null && local.renderer.assign(viewId, source, displayCropped, allowZoom);
    }

    // Participants, chat, remote media, logs and conference events

    /** The kinds of conference events a connector's wrapper registers for. */
    enum Events {
        PARTICIPANT, MESSAGE, REMOTE_CAMERA, REMOTE_MICROPHONE, REMOTE_WINDOW_SHARE, RECORDER, RESOURCES, WEB_PROXY
    }

    /** The connector behind objPtr with realConnector's events of kind in force (or dropped). */
    private Connector register(long objPtr, Events kind, boolean on) {
        Connector connector = StandIn.get(objPtr);
        if (connector == null || (!on && connector.targets.get(kind) == null))
            return null;
        if (on)
            connector.targets.put(kind, realConnector);
        else
            connector.targets.remove(kind);
        return connector;
    }

    @Implementation
    protected boolean RegisterParticipantEventListenerNative(long objPtr) {
        return register(objPtr, Events.PARTICIPANT, true) != null;
    }

    @Implementation
    protected boolean UnregisterParticipantEventListenerNative(long objPtr) {
        return register(objPtr, Events.PARTICIPANT, false) != null;
    }

    @Implementation
    protected boolean RegisterMessageEventListenerNative(long objPtr) {
        return register(objPtr, Events.MESSAGE, true) != null;
    }

    @Implementation
    protected boolean UnregisterMessageEventListenerNative(long objPtr) {
        return register(objPtr, Events.MESSAGE, false) != null;
    }

    /** Registering a remote device listener reports the devices the others already send. */
    private boolean registerRemote(long objPtr, Events kind, Device.DeviceType type) {
        Connector connector = register(objPtr, kind, true);
        if (connector == null)
            return false;
        for (Map.Entry<StandIn.Member, List<StandIn.SharedDevice>> entry : new ArrayList<>(connector.remote.entrySet()))
            for (StandIn.SharedDevice device : new ArrayList<>(entry.getValue()))
                if (device.type == type)
                    connector.remoteDeviceEvent(entry.getKey(), device, true);
        return true;
    }

    @Implementation
    protected boolean RegisterRemoteCameraEventListenerNative(long objPtr) {
        return registerRemote(objPtr, Events.REMOTE_CAMERA, Device.DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
    }

    @Implementation
    protected boolean UnregisterRemoteCameraEventListenerNative(long objPtr) {
        return register(objPtr, Events.REMOTE_CAMERA, false) != null;
    }

    @Implementation
    protected boolean RegisterRemoteMicrophoneEventListenerNative(long objPtr) {
        return registerRemote(objPtr, Events.REMOTE_MICROPHONE, Device.DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean UnregisterRemoteMicrophoneEventListenerNative(long objPtr) {
        return register(objPtr, Events.REMOTE_MICROPHONE, false) != null;
    }

    @Implementation
    protected boolean RegisterRemoteWindowShareEventListenerNative(long objPtr) {
        return registerRemote(objPtr, Events.REMOTE_WINDOW_SHARE, Device.DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare);
    }

    @Implementation
    protected boolean UnregisterRemoteWindowShareEventListenerNative(long objPtr) {
        return register(objPtr, Events.REMOTE_WINDOW_SHARE, false) != null;
    }

    @Implementation
    protected boolean SendChatMessageNative(long objPtr, String chatMessage) {
        Connector connector = StandIn.get(objPtr);
        return connector != null && connector.connected && StandIn.chat(connector, chatMessage);
    }

    @Implementation
    protected boolean RegisterLogEventListenerNative(long objPtr, String filter) {
        Connector connector = StandIn.get(objPtr);
        MibevoConnector listener = realConnector;
        return connector != null && Logs.listen(connector, filter, listener::OnLog);
    }

    @Implementation
    protected boolean UnregisterLogEventListenerNative(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        return connector != null && Logs.stop(connector);
    }

    /** Debug output (records passing logFilter) goes to Android's log; port must be a TCP port. */
    @Implementation
    protected boolean EnableDebugNative(long objPtr, int port, String logFilter) {
        Connector connector = StandIn.get(objPtr);
        return connector != null && port > 0 && port <= 65535 && Logs.toLogcat(connector.debugLog, logFilter);
    }

    @Implementation
    protected void DisableDebugNative(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        if (connector != null)
            Logs.stop(connector.debugLog);
    }

    /** Registering while recording goes on reports it at once. */
    @Implementation
    protected boolean RegisterRecoderInCallEventListenerNative(long objPtr) {
        Connector connector = register(objPtr, Events.RECORDER, true);
        if (connector != null && connector.connected && StandIn.isRecording(connector.resourceId))
            connector.recorderInCall(true);
        return connector != null;
    }

    @Implementation
    protected boolean UnregisterRecoderInCallEventListenerNative(long objPtr) {
        return register(objPtr, Events.RECORDER, false) != null;
    }

    /** Registering reports the current limits at once; each connect reports them again. */
    @Implementation
    protected boolean RegisterResourceManagerEventListenerNative(long objPtr) {
        Connector connector = register(objPtr, Events.RESOURCES, true);
        if (connector != null)
            connector.resourcesChanged(objPtr);
        return connector != null;
    }

    @Implementation
    protected boolean UnregisterResourceManagerEventListenerNative(long objPtr) {
        return register(objPtr, Events.RESOURCES, false) != null;
    }

    @Implementation
    protected boolean RegisterWebProxyEventListenerNative(long objPtr) {
        return register(objPtr, Events.WEB_PROXY, true) != null;
    }

    @Implementation
    protected boolean UnregisterWebProxyEventListenerNative(long objPtr) {
        return register(objPtr, Events.WEB_PROXY, false) != null;
    }

    /** Stores the credentials; a connect waiting for them goes on, or fails if they don't fit. */
    @Implementation
    protected void SetWebProxyAddressCredentialsNative(long objPtr, String proxyAddress, String username, String password) {
        Connector connector = StandIn.get(objPtr);
        if (connector == null)
            return;
        connector.proxyAddress = proxyAddress;
        connector.proxyUsername = username;
        String resourceId = connector.pendingResource;
        if (resourceId == null)
            return;
        connector.pendingResource = null;
        if (connector.credentialsFor(System.getProperty("http.proxyHost"))) {
            finishConnect(objPtr, connector, resourceId);
        } else {
            Logs.log(LogLevel.MIBEVO_LOGLEVEL_WARNING, "MibevoConnector", "web proxy credentials refused");
            connector.java.OnFailure(MibevoConnectorFailReason.MIBEVO_CONNECTORFAILREASON_ConnectionFailed);
        }
    }

    @Implementation
    protected String GetStatsJsonNative(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        if (connector == null)
            return null;
        MibevoConnectorState state = connector.connected ? MibevoConnectorState.MIBEVO_CONNECTORSTATE_Connected
                : connector.pendingResource != null ? MibevoConnectorState.MIBEVO_CONNECTORSTATE_EstablishingConnection
                : MibevoConnectorState.MIBEVO_CONNECTORSTATE_Idle;
        try {
            JSONObject stats = new JSONObject()
                    .put("state", state.name())
                    .put("resourceId", connector.connected ? connector.resourceId : "")
                    .put("participantId", connector.participantId)
                    .put("displayName", connector.displayName)
                    .put("participantCount", connector.connected ? StandIn.members(connector.resourceId).size() : 0)
                    .put("maxRemoteSources", connector.remoteParticipants)
                    .put("recording", connector.connected && StandIn.isRecording(connector.resourceId))
                    .put("mode", connector.mode.name());
            if (connector.location != null)
                stats.put("location", new JSONObject().put("latitude", connector.location[0]).put("longitude", connector.location[1]));
            return stats.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Implementation
    protected String GetVersionNative(long objPtr) {
        return StandIn.get(objPtr) == null ? null : ShadowEndpointPkg.getVersionNative();
    }

    /** A second Java wrapper on the same stand-in connector, built as native code builds one. */
    @Implementation
    protected MibevoConnector AssignNative(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        return connector == null ? null : StandIn.wrap(connector, MibevoConnector::new);
    }

    @Implementation
    protected boolean SetModeNative(long objPtr, MibevoConnectorMode mode) {
        Connector connector = StandIn.get(objPtr);
        if (connector == null || mode == null)
            return false;
        connector.mode = mode;
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_DEBUG, "MibevoConnector", "mode " + mode);
        return true;
    }

    @Implementation
    protected boolean SetLocationNative(long objPtr, double latitude, double longitude) {
        Connector connector = StandIn.get(objPtr);
        if (connector == null || !(latitude >= -90 && latitude <= 90) || !(longitude >= -180 && longitude <= 180))
            return false;
        connector.location = new double[] {latitude, longitude};
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_DEBUG, "MibevoConnector", "location " + latitude + "," + longitude);
        return true;
    }
}
