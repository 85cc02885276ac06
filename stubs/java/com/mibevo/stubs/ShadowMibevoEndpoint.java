// Stand-in for the native MibevoClient library: the native side of MibevoEndpoint.
package com.mibevo.stubs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint.MibevoEndpointLogCompressionResult;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint.MibevoEndpointMode;
import com.mibevo.MibevoClient.Stats.EndpointStats;
import com.mibevo.MibevoClient.Stats.LocalVideoSourceStats;
import com.mibevo.MibevoClient.Stats.ParticipantStats;
import com.mibevo.MibevoClient.Stats.RoomStats;
import com.mibevo.MibevoClient.Stats.UserStats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

@Implements(MibevoEndpoint.class)
public class ShadowMibevoEndpoint {
    @RealObject
    private MibevoEndpoint realEndpoint;

    /** The stand-in's endpoint: one per ConstructNative, shared by its copies. */
    public static class Endpoint {
        public final MibevoEndpoint java;
        public final Object viewId;
        public final LocalRenderer.LocalRendererViewStyle viewStyle;
        public final int remoteParticipants;
        public final String consoleLogFilter;
        public final String fileLogFilter;
        public final String fileLogName;
        public final String id = UUID.randomUUID().toString();
        public final String connectTime = Instant.now().toString();
        public String applicationTag = "";
        public String poolId = "";
        public MibevoEndpointMode mode = MibevoEndpointMode.MIBEVO_ENDPOINTMODE_Default;
        public double latitude;
        public double longitude;
        /** The users made on this endpoint. */
        public final List<ShadowUser.Session> users = new ArrayList<>();
        /** Its local devices, renderers and views, and where remote devices go. */
        public final EndpointLocal local = new EndpointLocal(this);
        /** Keys of the console logger (Android's log) and file logger, their filters, the file written. */
        final Object consoleLog = new Object(), fileLog = new Object();
        Logs.Filter consoleFilter, fileFilter;
        File logFile;
        /** Key of the debug output. */
        final Object debugLog = new Object();
        /** Follows Android's location while location detection runs. */
        LocationListener location;

        Endpoint(MibevoEndpoint java, Object viewId, LocalRenderer.LocalRendererViewStyle viewStyle, int remoteParticipants,
                 String consoleLogFilter, String fileLogFilter, String fileLogName) {
            this.java = java;
            this.viewId = viewId;
            this.viewStyle = viewStyle;
            this.remoteParticipants = remoteParticipants;
            this.consoleLogFilter = consoleLogFilter;
            this.fileLogFilter = fileLogFilter;
            this.fileLogName = fileLogName;
        }
    }

    @Implementation
    protected long ConstructNative(Object viewId, LocalRenderer.LocalRendererViewStyle viewStyle, int remoteParticipants,
                                   String consoleLogFilter, String fileLogFilter, String fileLogName) {
        Endpoint endpoint = new Endpoint(realEndpoint, viewId, viewStyle, remoteParticipants, consoleLogFilter,
                fileLogFilter, fileLogName);
        startLogs(endpoint);
        if (viewId != null)
            endpoint.local.rendererInView(viewId, 0, 0, 0, 0);
        return StandIn.newHandle(endpoint);
    }

    @Implementation
    protected long ConstructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void DestructNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        StandIn.forget(objectPtr);
        if (endpoint != null && !StandIn.isHeld(endpoint)) {
            endpoint.local.dispose();
            Logs.stop(endpoint);
            Logs.stop(endpoint.consoleLog);
            Logs.stop(endpoint.fileLog);
        }
    }

    // Identity and stats

    @Implementation
    protected String GetIdNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        return endpoint == null ? null : endpoint.id;
    }

    @Implementation
    protected boolean SetApplicationTagNative(long objectPtr, String applicationTag) {
        Endpoint endpoint = StandIn.get(objectPtr);
        if (endpoint == null || applicationTag == null)
            return false;
        endpoint.applicationTag = applicationTag;
        return true;
    }

    @Implementation
    protected String GetApplicationTagNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        return endpoint == null ? null : endpoint.applicationTag;
    }

    @Implementation
    protected boolean SetPoolIdNative(long objectPtr, String poolId) {
        Endpoint endpoint = StandIn.get(objectPtr);
        if (endpoint == null || poolId == null || poolId.isEmpty())
            return false;
        endpoint.poolId = poolId;
        return true;
    }

    @Implementation
    protected boolean SetModeNative(long objectPtr, MibevoEndpointMode mode) {
        Endpoint endpoint = StandIn.get(objectPtr);
        if (endpoint == null || mode == null)
            return false;
        endpoint.mode = mode;
        return true;
    }

    @Implementation
    protected boolean SetLocationNative(long objectPtr, double latitude, double longitude) {
        Endpoint endpoint = StandIn.get(objectPtr);
        if (endpoint == null || !(Math.abs(latitude) <= 90) || !(Math.abs(longitude) <= 180))
            return false;
        endpoint.latitude = latitude;
        endpoint.longitude = longitude;
        return true;
    }

    @Implementation
    protected EndpointStats GetStatsNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        return endpoint == null ? null : stats(endpoint);
    }

    @Implementation
    protected String GetStatsJsonNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        if (endpoint == null)
            return null;
        try {
            JSONObject json = (JSONObject) toJson(stats(endpoint));
            json.put("poolId", endpoint.poolId);
            json.put("mode", endpoint.mode.name());
            json.put("latitude", endpoint.latitude);
            json.put("longitude", endpoint.longitude);
            return json.toString();
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The endpoint's stats from the stand-in's state: identity, its users and their rooms. */
    static EndpointStats stats(Endpoint endpoint) {
        EndpointStats stats = new EndpointStats();
        stats.timeStamp = Instant.now().toString();
        stats.connectTime = endpoint.connectTime;
        stats.applicationTag = endpoint.applicationTag;
        stats.buildTag = ShadowEndpointPkg.BUILD_TAG;
        stats.id = endpoint.id;
        stats.libraryVersion = ShadowEndpointPkg.VERSION + "." + ShadowEndpointPkg.BUILD_NUMBER;
        stats.osName = "Android";
        stats.osVersion = Build.VERSION.RELEASE;
        stats.processorModel = Build.HARDWARE;
        stats.processorLogicalCores = Runtime.getRuntime().availableProcessors();
        List<ShadowUser.Session> users;
        synchronized (StandIn.class) {
            users = new ArrayList<>(endpoint.users);
        }
        for (ShadowUser.Session user : users) {
            if (user.account == null)
                continue;
            UserStats userStats = new UserStats();
            userStats.id = user.account.id;
            userStats.host = user.tenant;
            userStats.port = user.port;
            List<ShadowRoom.State> rooms;
            synchronized (StandIn.class) {
                rooms = new ArrayList<>(user.rooms);
            }
            for (ShadowRoom.State room : rooms) {
                RoomStats roomStats = new RoomStats();
                roomStats.id = room.roomId;
                if (room.resourceId != null) {
                    roomStats.conferenceId = room.resourceId;
                    for (StandIn.Member member : StandIn.members(room.resourceId)) {
                        ParticipantStats participant = new ParticipantStats();
                        participant.userId = member.userId;
                        participant.id = member.participantId;
                        participant.name = member.displayName;
                        roomStats.participantStats.add(participant);
                    }
                }
                userStats.roomStats.add(roomStats);
            }
            stats.userStats.add(userStats);
        }
        for (Devices.Local device : Devices.list(DeviceType.MIBEVO_DEVICETYPE_LocalCamera)) {
            LocalVideoSourceStats camera = new LocalVideoSourceStats();
            camera.id = device.id;
            camera.name = device.name;
            camera.targetBitRate = ((Devices.Camera) device).targetBitRate;
            stats.localCameraStats.add(camera);
        }
        return stats;
    }

    /** The public fields of a stats object, as JSON: objects, lists, strings, numbers and enums. */
    static Object toJson(Object value) throws JSONException, IllegalAccessException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value == null ? JSONObject.NULL : value;
        if (value instanceof Enum)
            return ((Enum<?>) value).name();
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value)
                array.put(toJson(item));
            return array;
        }
        JSONObject object = new JSONObject();
        for (Field field : value.getClass().getFields())
            if (!Modifier.isStatic(field.getModifiers()))
                object.put(field.getName(), toJson(field.get(value)));
        return object;
    }

    // Licence: the stand-in validates no key and generates none

    @Implementation
    protected boolean ValidateLicenseKeyNative(long objectPtr, String licenseKey, Boolean isValid) {
        return false;
    }

    @Implementation
    protected boolean GenerateLicenseKeyNative(long objectPtr, String licenseKey) {
        return false;
    }

    // Local devices, rendering and remote devices

    private static EndpointLocal local(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        return endpoint == null ? null : endpoint.local;
    }

    private boolean register(long objectPtr, DeviceType kind) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.register(realEndpoint, kind);
    }

    private static boolean unregister(long objectPtr, DeviceType kind) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.unregister(kind);
    }

    /** The device behind a wrapper: one the process has, or one of this endpoint's renderers. */
    private static Devices.Local device(EndpointLocal local, DeviceType kind, long wrapperPtr) {
        Devices.Local device = Devices.of(wrapperPtr, kind);
        return device == null || kind == DeviceType.MIBEVO_DEVICETYPE_LocalRenderer && !local.devices.owns(device) ? null : device;
    }

    /** Selects the device behind wrapperPtr; a null wrapper unselects, an unknown one fails. */
    private static boolean select(long objectPtr, DeviceType kind, Object wrapper, long wrapperPtr) {
        EndpointLocal local = local(objectPtr);
        Devices.Local device = local == null || wrapper == null ? null : device(local, kind, wrapperPtr);
        return local != null && (wrapper == null || device != null) && local.devices.select(kind, device);
    }

    /** Unselects the device behind wrapperPtr when it is the one selected. */
    private static void unselect(long objectPtr, DeviceType kind, long wrapperPtr) {
        EndpointLocal local = local(objectPtr);
        Devices.Local device = local == null ? null : device(local, kind, wrapperPtr);
        if (device != null && local.devices.selected(kind) == device)
            local.devices.select(kind, null);
    }

    private static boolean selectDefault(long objectPtr, DeviceType kind) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.devices.selectDefault(kind);
    }

    private static boolean cycle(long objectPtr, DeviceType kind) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.devices.cycle(kind);
    }

    private static boolean privacy(long objectPtr, DeviceType kind, boolean privacy) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.devices.setPrivacy(kind, privacy);
    }

    private static long ptr(LocalCamera device) {
        return device == null ? 0 : device.GetObjectPtr();
    }

    @Implementation
    protected boolean RegisterLocalCameraEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
    }

    @Implementation
    protected boolean RegisterLocalMicrophoneEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean RegisterLocalMonitorEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor);
    }

    @Implementation
    protected boolean RegisterLocalRendererEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalRenderer);
    }

    @Implementation
    protected boolean RegisterLocalSpeakerEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    @Implementation
    protected boolean RegisterLocalWindowShareEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare);
    }

    @Implementation
    protected boolean RegisterRemoteCameraEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteCamera);
    }

    @Implementation
    protected boolean RegisterRemoteMicrophoneEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteMicrophone);
    }

    @Implementation
    protected boolean RegisterRemoteRendererEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteRenderer);
    }

    @Implementation
    protected boolean RegisterRemoteSpeakerEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteSpeaker);
    }

    @Implementation
    protected boolean RegisterRemoteWindowShareEventListenerNative(long objectPtr) {
        return register(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteWindowShare);
    }

    @Implementation
    protected boolean UnregisterLocalCameraEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
    }

    @Implementation
    protected boolean UnregisterLocalMicrophoneEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean UnregisterLocalMonitorEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor);
    }

    @Implementation
    protected boolean UnregisterLocalRendererEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalRenderer);
    }

    @Implementation
    protected boolean UnregisterLocalSpeakerEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    @Implementation
    protected boolean UnregisterLocalWindowShareEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare);
    }

    @Implementation
    protected boolean UnregisterRemoteCameraEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteCamera);
    }

    @Implementation
    protected boolean UnregisterRemoteMicrophoneEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteMicrophone);
    }

    @Implementation
    protected boolean UnregisterRemoteRendererEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteRenderer);
    }

    @Implementation
    protected boolean UnregisterRemoteSpeakerEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteSpeaker);
    }

    @Implementation
    protected boolean UnregisterRemoteWindowShareEventListenerNative(long objectPtr) {
        return unregister(objectPtr, DeviceType.MIBEVO_DEVICETYPE_RemoteWindowShare);
    }

    @Implementation
    protected boolean SelectLocalCameraNative(long objectPtr, LocalCamera localCamera) {
        return select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera, localCamera, ptr(localCamera));
    }

    @Implementation
    protected boolean SelectLocalMicrophoneNative(long objectPtr, LocalMicrophone localMicrophone) {
        return select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, localMicrophone,
                localMicrophone == null ? 0 : localMicrophone.GetObjectPtr());
    }

    @Implementation
    protected boolean SelectLocalMonitorNative(long objectPtr, LocalMonitor localMonitor) {
        return select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor, localMonitor,
                localMonitor == null ? 0 : localMonitor.GetObjectPtr());
    }

    @Implementation
    protected boolean SelectLocalSpeakerNative(long objectPtr, LocalSpeaker localSpeaker) {
        return select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker, localSpeaker,
                localSpeaker == null ? 0 : localSpeaker.GetObjectPtr());
    }

    @Implementation
    protected boolean SelectLocalWindowShareNative(long objectPtr, LocalWindowShare localWindowShare) {
        return select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare, localWindowShare,
                localWindowShare == null ? 0 : localWindowShare.GetObjectPtr());
    }

    @Implementation
    protected boolean SelectDefaultCameraNative(long objectPtr) {
        return selectDefault(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
    }

    @Implementation
    protected boolean SelectDefaultMicrophoneNative(long objectPtr) {
        return selectDefault(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean SelectDefaultSpeakerNative(long objectPtr) {
        return selectDefault(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    @Implementation
    protected boolean CycleCameraNative(long objectPtr) {
        return cycle(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
    }

    @Implementation
    protected boolean CycleMicrophoneNative(long objectPtr) {
        return cycle(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone);
    }

    @Implementation
    protected boolean CycleSpeakerNative(long objectPtr) {
        return cycle(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker);
    }

    /** The advanced forms select as the plain ones do; the stand-in keeps no preview flags. */
    @Implementation
    protected void LocalCameraSelectAdvancedNative(long objectPtr, LocalCamera localCamera, boolean previewedPreCall,
                                                   boolean previewedInCall) {
        if (localCamera != null)
            select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera, localCamera, ptr(localCamera));
    }

    @Implementation
    protected void LocalCameraUnselectAdvancedNative(long objectPtr, LocalCamera localCamera) {
        unselect(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera, ptr(localCamera));
    }

    @Implementation
    protected void LocalMicrophoneSelectAdvancedNative(long objectPtr, LocalMicrophone localMicrophone, boolean previewedPreCall) {
        if (localMicrophone != null)
            select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, localMicrophone, localMicrophone.GetObjectPtr());
    }

    @Implementation
    protected void LocalMicrophoneUnselectAdvancedNative(long objectPtr, LocalMicrophone localMicrophone) {
        unselect(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, localMicrophone == null ? 0 : localMicrophone.GetObjectPtr());
    }

    @Implementation
    protected void LocalMonitorSelectAdvancedNative(long objectPtr, LocalMonitor localMonitor, boolean previewed) {
        if (localMonitor != null)
            select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor, localMonitor, localMonitor.GetObjectPtr());
    }

    @Implementation
    protected void LocalMonitorUnselectAdvancedNative(long objectPtr, LocalMonitor localMonitor) {
        unselect(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor, localMonitor == null ? 0 : localMonitor.GetObjectPtr());
    }

    @Implementation
    protected void LocalRendererSelectAdvancedNative(long objectPtr, LocalRenderer localRenderer) {
        if (localRenderer != null)
            select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalRenderer, localRenderer, localRenderer.GetObjectPtr());
    }

    @Implementation
    protected void LocalRendererUnselectAdvancedNative(long objectPtr, LocalRenderer localRenderer) {
        unselect(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalRenderer, localRenderer == null ? 0 : localRenderer.GetObjectPtr());
    }

    @Implementation
    protected void LocalSpeakerSelectAdvancedNative(long objectPtr, LocalSpeaker localSpeaker) {
        if (localSpeaker != null)
            select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker, localSpeaker, localSpeaker.GetObjectPtr());
    }

    @Implementation
    protected void LocalSpeakerUnselectAdvancedNative(long objectPtr, LocalSpeaker localSpeaker) {
        unselect(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker, localSpeaker == null ? 0 : localSpeaker.GetObjectPtr());
    }

    @Implementation
    protected void LocalWindowShareSelectAdvancedNative(long objectPtr, LocalWindowShare localWindowShare, boolean previewed) {
        if (localWindowShare != null)
            select(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare, localWindowShare, localWindowShare.GetObjectPtr());
    }

    @Implementation
    protected void LocalWindowShareUnselectAdvancedNative(long objectPtr, LocalWindowShare localWindowShare) {
        unselect(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare, localWindowShare == null ? 0 : localWindowShare.GetObjectPtr());
    }

    @Implementation
    protected boolean SetCameraPrivacyNative(long objectPtr, boolean privacy) {
        return privacy(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalCamera, privacy);
    }

    @Implementation
    protected boolean SetMicrophonePrivacyNative(long objectPtr, boolean privacy) {
        return privacy(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, privacy);
    }

    @Implementation
    protected boolean SetSpeakerPrivacyNative(long objectPtr, boolean privacy) {
        return privacy(objectPtr, DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker, privacy);
    }

    @Implementation
    protected boolean SetPreviewNative(long objectPtr, boolean preview) {
        EndpointLocal local = local(objectPtr);
        if (local != null)
            local.renderer.preview = preview;
        return local != null;
    }

    /** Looks for devices now: cameras plugged in or out since the last look are reported. */
    @Implementation
    protected boolean StartDeviceDetectionNative(long objectPtr) {
        if (local(objectPtr) == null)
            return false;
        for (DeviceType kind : new DeviceType[] {DeviceType.MIBEVO_DEVICETYPE_LocalCamera, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone,
                DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker, DeviceType.MIBEVO_DEVICETYPE_LocalMonitor})
            Devices.list(kind);
        return true;
    }

    /** Looks for window shares now, as device detection looks for devices. */
    @Implementation
    protected boolean StartShareDetectionNative(long objectPtr) {
        if (local(objectPtr) == null)
            return false;
        Devices.list(DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare);
        return true;
    }

    @Implementation
    protected void StopShareDetectionNative(long objectPtr) {
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_DEBUG, "MibevoEndpoint", "share detection stopped");
    }

    /** Stops the devices, renderers, events, debug output and location detection; the handle stays valid. */
    @Implementation
    protected void DisableNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        if (endpoint == null)
            return;
        StopLocationDetectionNative(objectPtr);
        DisableDebugNative(objectPtr);
        endpoint.local.disable();
        Logs.stop(endpoint);
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "MibevoEndpoint", "endpoint " + endpoint.id + " disabled");
    }

    /** The stand-in only looks for devices when asked: there is nothing to stop. */
    @Implementation
    protected void StopDeviceDetectionNative(long objectPtr) {
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_DEBUG, "MibevoEndpoint", "device detection stopped");
    }

    /** A renderer filling monitor at width x height; it has no window of its own in the stand-in. */
    @Implementation
    protected boolean CreateRendererNative(long objectPtr, LocalMonitor monitor, int width, int height) {
        EndpointLocal local = local(objectPtr);
        Devices.Local device = monitor == null ? null : Devices.of(monitor.GetObjectPtr(), DeviceType.MIBEVO_DEVICETYPE_LocalMonitor);
        return local != null && local.rendererOnMonitor(device, width, height) != null;
    }

    /** A renderer in a new LmiWindow of viewId (a ViewGroup), at x, y, width, height. */
    @Implementation
    protected boolean CreateRendererFromViewIdNative(long objectPtr, Object viewId, int x, int y, int width, int height) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.rendererInView(viewId, x, y, width, height) != null;
    }

    @Implementation
    protected void RemoveRendererNative(long objectPtr, LocalRenderer localRenderer) {
        EndpointLocal local = local(objectPtr);
        if (local != null && localRenderer != null)
            local.removeRenderer(StandIn.<Object>get(localRenderer.GetObjectPtr()));
    }

    @Implementation
    protected boolean ShowViewAtNative(long objectPtr, Object viewId, int x, int y, int width, int height) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.renderer.showAt(viewId, x, y, width, height);
    }

    @Implementation
    protected boolean HideViewNative(long objectPtr, Object viewId) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.renderer.hide(viewId);
    }

    @Implementation
    protected boolean ShowViewLabelNative(long objectPtr, Object viewId, boolean showLabel) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.renderer.showLabel(viewId, showLabel);
    }

    @Implementation
    protected boolean SetViewAnimationSpeedNative(long objectPtr, Object viewId, int speedPercentage) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.renderer.setAnimationSpeed(viewId, speedPercentage);
    }

    @Implementation
    protected boolean SetViewBackgroundColorNative(long objectPtr, Object viewId, byte red, byte green, byte blue) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.renderer.setBackgroundColor(viewId, red, green, blue);
    }

    @Implementation
    protected boolean AssignViewToLocalCameraNative(long objectPtr, Object viewId, LocalCamera localCamera, boolean displayCropped,
                                                    boolean allowZoom) {
        EndpointLocal local = local(objectPtr);
        return local != null && local.renderer.assign(viewId, Devices.of(ptr(localCamera), DeviceType.MIBEVO_DEVICETYPE_LocalCamera),
                displayCropped, allowZoom);
    }

    @Implementation
    protected boolean AssignViewToRemoteCameraNative(long objectPtr, Object viewId, RemoteCamera camera, boolean displayCropped,
                                                     boolean allowZoom) {
        EndpointLocal local = local(objectPtr);
        return local != null && camera != null
                && local.renderer.assign(viewId, StandIn.get(camera.GetObjectPtr()), displayCropped, allowZoom);
    }

    @Implementation
    protected boolean AssignViewToRemoteWindowShareNative(long objectPtr, Object viewId, RemoteWindowShare remoteWindowShare,
                                                          boolean displayCropped, boolean allowZoom) {
        EndpointLocal local = local(objectPtr);
        return local != null && remoteWindowShare != null
                && local.renderer.assign(viewId, StandIn.get(remoteWindowShare.GetObjectPtr()), displayCropped, allowZoom);
    }

    // Location: Android's last known location, then its updates while detection runs

    private static LocationManager locationManager() {
        Context context = Devices.context();
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Sets the endpoint's location from Android's latest known one and follows its updates; false without a location service. */
    @Implementation
    protected boolean StartLocationDetectionNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        LocationManager manager = locationManager();
        if (endpoint == null || manager == null)
            return false;
        StopLocationDetectionNative(objectPtr);
        LocationListener listener = update -> SetLocationNative(objectPtr, update.getLatitude(), update.getLongitude());
        Location latest = null;
        for (String provider : manager.getProviders(true)) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (latest == null || known.getTime() > latest.getTime()))
                latest = known;
            manager.requestLocationUpdates(provider, 0, 0f, Runnable::run, listener);
        }
        endpoint.location = listener;
        if (latest != null)
            listener.onLocationChanged(latest);
        return true;
    }

    @Implementation
    protected void StopLocationDetectionNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        LocationManager manager = locationManager();
        if (endpoint != null && manager != null && endpoint.location != null)
            manager.removeUpdates(endpoint.location);
        if (endpoint != null)
            endpoint.location = null;
    }

    // Logs

    /** Debug output (records passing logFilter) goes to Android's log, as the connector's does; port must be a TCP port. */
    @Implementation
    protected boolean EnableDebugNative(long objectPtr, int port, String logFilter) {
        Endpoint endpoint = StandIn.get(objectPtr);
        return endpoint != null && port > 0 && port <= 65535 && Logs.toLogcat(endpoint.debugLog, logFilter);
    }

    /** Changes the filter of the debug output while it runs. */
    @Implementation
    protected boolean SetDebugFilterNative(long objectPtr, String debugLogFilter) {
        Endpoint endpoint = StandIn.get(objectPtr);
        return endpoint != null && Logs.listening(endpoint.debugLog) && Logs.toLogcat(endpoint.debugLog, debugLogFilter);
    }

    @Implementation
    protected void DisableDebugNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        if (endpoint != null)
            Logs.stop(endpoint.debugLog);
    }

    /** The console logger runs from the start, with the constructor's filter (none when it has none). */
    private static void startLogs(Endpoint endpoint) {
        endpoint.consoleFilter = filterOrNone(endpoint.consoleLogFilter);
        endpoint.fileFilter = filterOrNone(endpoint.fileLogFilter);
        Logs.toLogcat(endpoint.consoleLog, endpoint.consoleFilter);
    }

    /** filter parsed, or the filter that passes nothing when it does not parse. */
    static Logs.Filter filterOrNone(String filter) {
        Logs.Filter parsed = Logs.Filter.parse(filter);
        return parsed != null ? parsed : Logs.Filter.parse("none");
    }

    @Implementation
    protected boolean RegisterLogEventListenerNative(long objectPtr, String filter) {
        Endpoint endpoint = StandIn.get(objectPtr);
        MibevoEndpoint listener = realEndpoint;
        return endpoint != null && Logs.listen(endpoint, filter, listener::OnLog);
    }

    @Implementation
    protected boolean UnregisterLogEventListenerNative(long objectPtr) {
        Endpoint endpoint = StandIn.get(objectPtr);
        return endpoint != null && Logs.stop(endpoint);
    }

    /**
     * Starts (or moves) the file logger: records passing fileLogFilter (the current file filter when
     * empty) are appended to fileLogName (the constructor's when empty), a path as given.
     */
    @Implementation
    protected boolean EnableFileLoggerNative(long objectPtr, String fileLogName, String fileLogFilter) {
        Endpoint endpoint = StandIn.get(objectPtr);
        if (endpoint == null)
            return false;
        String name = fileLogName == null || fileLogName.isEmpty() ? endpoint.fileLogName : fileLogName;
        if (name == null || name.isEmpty())
            return false;
        Logs.Filter filter = fileLogFilter == null || fileLogFilter.isEmpty() ? endpoint.fileFilter : Logs.Filter.parse(fileLogFilter);
        if (filter == null || !Logs.toFile(endpoint.fileLog, filter, new File(name)))
            return false;
        endpoint.fileFilter = filter;
        endpoint.logFile = new File(name);
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "MibevoEndpoint", "file log " + name);
        return true;
    }

    @Implementation
    protected boolean SetFileLoggerFilterNative(long objectPtr, String fileLogFilter) {
        Endpoint endpoint = StandIn.get(objectPtr);
        Logs.Filter filter = Logs.Filter.parse(fileLogFilter);
        if (endpoint == null || filter == null)
            return false;
        endpoint.fileFilter = filter;
        return endpoint.logFile == null || Logs.toFile(endpoint.fileLog, filter, endpoint.logFile);
    }

    @Implementation
    protected boolean SetConsoleLoggerFilterNative(long objectPtr, String consoleLogFilter) {
        Endpoint endpoint = StandIn.get(objectPtr);
        Logs.Filter filter = Logs.Filter.parse(consoleLogFilter);
        if (endpoint == null || filter == null)
            return false;
        endpoint.consoleFilter = filter;
        return Logs.toLogcat(endpoint.consoleLog, filter);
    }

    @Implementation
    protected boolean SetFileLoggerLevelAndCategoryNative(long objectPtr, String levelName, String categoryName, boolean on) {
        Endpoint endpoint = StandIn.get(objectPtr);
        return endpoint != null && setLevel(endpoint.fileFilter, levelName, categoryName, on);
    }

    @Implementation
    protected boolean SetConsoleLoggerLevelAndCategoryNative(long objectPtr, String levelName, String categoryName, boolean on) {
        Endpoint endpoint = StandIn.get(objectPtr);
        return endpoint != null && setLevel(endpoint.consoleFilter, levelName, categoryName, on);
    }

    private static boolean setLevel(Logs.Filter filter, String levelName, String categoryName, boolean on) {
        LogLevel level = levelName == null ? null : Logs.level(levelName);
        if (level == null || level == LogLevel.MIBEVO_LOGLEVEL_INVALID)
            return false;
        filter.set(level, categoryName, on);
        return true;
    }

    /**
     * Gzips the log file (the file logger's, else the constructor's fileLogName) into
     * compressedFileName; MiscError when there is no log file or the target can't be written.
     */
    @Implementation
    protected boolean CompressLogsNative(long objectPtr, String compressedFileName) {
        Endpoint endpoint = StandIn.get(objectPtr);
        if (endpoint == null)
            return false;
        File log = endpoint.logFile != null ? endpoint.logFile
                : endpoint.fileLogName == null || endpoint.fileLogName.isEmpty() ? null : new File(endpoint.fileLogName);
        boolean done = false;
        if (log != null && log.isFile() && compressedFileName != null && !compressedFileName.isEmpty()) {
            File target = new File(compressedFileName);
            synchronized (endpoint.fileLog) {
                try {
                    if (!target.getCanonicalFile().equals(log.getCanonicalFile())) {
                        OutputStream file = new FileOutputStream(target);
                        try (InputStream in = new FileInputStream(log); OutputStream out = file) {
                            GZIPOutputStream gzip = new GZIPOutputStream(out);
                            in.transferTo(gzip);
                            gzip.finish();
                            done = true;
                        } finally {
                            if (!done)
                                target.delete();
                        }
                    }
                } catch (IOException e) {
                    // done stays false: the target could not be written
                }
            }
        }
        Logs.log(done ? LogLevel.MIBEVO_LOGLEVEL_INFO : LogLevel.MIBEVO_LOGLEVEL_WARNING, "MibevoEndpoint",
                "compress " + log + " into " + compressedFileName + (done ? "" : " failed"));
        realEndpoint.OnLogCompressionComplete(compressedFileName, done
                ? MibevoEndpointLogCompressionResult.MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_Success
                : MibevoEndpointLogCompressionResult.MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_MiscError);
        return true;
    }
}
