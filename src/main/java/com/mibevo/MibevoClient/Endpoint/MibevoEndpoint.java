/*
 * Wraps a native endpoint object in a Java class. The constructors obtain a handle from native
 * code and keep it in objPtr. Each public operation passes that handle as the first argument of a
 * matching private native method and returns any result unchanged. Events travel the other way
 * through the public On... methods: each forwards to whichever listener the matching Register...
 * method last stored, and drops the event when none is stored. Log compression uses the same
 * pattern, with CompressLogs storing the callback that OnLogCompressionComplete later invokes.
 * dispose releases the handle at most once, either when called directly or from finalize, and
 * leaves objPtr at zero.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Stats.EndpointStats;

/**
 * State is the native handle in objPtr plus thirteen callback fields declared further down: one
 * for log compression and twelve event listener slots. The handle is meaningful between
 * construction and dispose.
 */
public class MibevoEndpoint {
    /**
     * Opaque native handle returned by ConstructNative or ConstructCopyNative. Zero means no
     * native object is held; dispose leaves that value behind and checks for it before destroying
     * anything.
     */
    private long objPtr;

    /**
     * Exposes the raw handle so other code can hand it to native calls. It returns 0 once dispose
     * has run. dispose on this object still destroys the handle, so holders of the returned value
     * should not use it after that point.
     */
    public long GetObjectPtr() {
        return objPtr;
    }

    /**
     * Every private native method takes the handle as objectPtr first, and every public wrapper
     * below supplies objPtr for it. View identifiers are plain Object values that this class
     * passes through without inspecting them.
     */
    private native boolean AssignViewToLocalCameraNative(long objectPtr, Object viewId, LocalCamera localCamera, boolean displayCropped, boolean allowZoom);
    private native boolean AssignViewToRemoteCameraNative(long objectPtr, Object viewId, RemoteCamera camera, boolean displayCropped, boolean allowZoom);
    private native boolean AssignViewToRemoteWindowShareNative(long objectPtr, Object viewId, RemoteWindowShare remoteWindowShare, boolean displayCropped, boolean allowZoom);
    private native boolean CompressLogsNative(long objectPtr, String compressedFileName);
    /**
     * Returns the new native handle, which the main constructor stores in objPtr.
     */
    private native long ConstructNative(Object viewId, LocalRenderer.LocalRendererViewStyle viewStyle, int remoteParticipants, String consoleLogFilter,
                                        String fileLogFilter, String fileLogName);
    /**
     * Receives an existing native pointer rPtr. The value it returns, not rPtr itself, becomes
     * this object's handle and is what dispose later destroys.
     */
    private native long ConstructCopyNative(long rPtr);
    private native boolean CreateRendererNative(long objectPtr, LocalMonitor monitor, int width, int height);
    private native boolean CreateRendererFromViewIdNative(long objectPtr, Object viewId, int x, int y, int width, int height);
    private native boolean CycleCameraNative(long objectPtr);
    private native boolean CycleMicrophoneNative(long objectPtr);
    private native boolean CycleSpeakerNative(long objectPtr);
    /**
     * Called only from dispose, and only when the handle is non-zero.
     */
    private native void DestructNative(long objectPtr);
    private native void DisableNative(long objectPtr);
    private native void DisableDebugNative(long objectPtr);
    private native boolean EnableDebugNative(long objectPtr, int port, String logFilter);
    private native boolean EnableFileLoggerNative(long objectPtr, String fileLogName, String fileLogFilter);
    private native boolean GenerateLicenseKeyNative(long objectPtr, String licenseKey);
    private native String GetApplicationTagNative(long objectPtr);
    private native String GetIdNative(long objectPtr);
    /**
     * Returns statistics as a Java EndpointStats object built on the native side.
     * GetStatsJsonNative below returns JSON text instead.
     */
    private native EndpointStats GetStatsNative(long objectPtr);
    private native String GetStatsJsonNative(long objectPtr);
    private native boolean HideViewNative(long objectPtr, Object viewId);
    private native void LocalCameraSelectAdvancedNative(long objectPtr, LocalCamera localCamera, boolean previewedPreCall, boolean previewedInCall);
    private native void LocalCameraUnselectAdvancedNative(long objectPtr, LocalCamera localCamera);
    private native void LocalMicrophoneSelectAdvancedNative(long objectPtr, LocalMicrophone localMicrophone, boolean previewedPreCall);
    private native void LocalMicrophoneUnselectAdvancedNative(long objectPtr, LocalMicrophone localMicrophone);
    private native void LocalMonitorSelectAdvancedNative(long objectPtr, LocalMonitor localMonitor, boolean previewed);
    private native void LocalMonitorUnselectAdvancedNative(long objectPtr, LocalMonitor localMonitor);
    private native void LocalRendererSelectAdvancedNative(long objectPtr, LocalRenderer localRenderer);
    private native void LocalRendererUnselectAdvancedNative(long objectPtr, LocalRenderer localRenderer);
    private native void LocalSpeakerSelectAdvancedNative(long objectPtr, LocalSpeaker localSpeaker);
    private native void LocalSpeakerUnselectAdvancedNative(long objectPtr, LocalSpeaker localSpeaker);
    private native void LocalWindowShareSelectAdvancedNative(long objectPtr, LocalWindowShare localWindowShare, boolean previewed);
    private native void LocalWindowShareUnselectAdvancedNative(long objectPtr, LocalWindowShare localWindowShare);
    private native boolean RegisterLocalCameraEventListenerNative(long objectPtr);
    private native boolean RegisterLocalMicrophoneEventListenerNative(long objectPtr);
    private native boolean RegisterLocalMonitorEventListenerNative(long objectPtr);
    private native boolean RegisterLocalRendererEventListenerNative(long objectPtr);
    private native boolean RegisterLocalSpeakerEventListenerNative(long objectPtr);
    private native boolean RegisterLocalWindowShareEventListenerNative(long objectPtr);
    private native boolean RegisterLogEventListenerNative(long objectPtr, String filter);
    private native boolean RegisterRemoteCameraEventListenerNative(long objectPtr);
    private native boolean RegisterRemoteMicrophoneEventListenerNative(long objectPtr);
    private native boolean RegisterRemoteRendererEventListenerNative(long objectPtr);
    private native boolean RegisterRemoteSpeakerEventListenerNative(long objectPtr);
    private native boolean RegisterRemoteWindowShareEventListenerNative(long objectPtr);
    private native void RemoveRendererNative(long objectPtr, LocalRenderer localRenderer);
    private native boolean SelectDefaultCameraNative(long objectPtr);
    private native boolean SelectDefaultMicrophoneNative(long objectPtr);
    private native boolean SelectDefaultSpeakerNative(long objectPtr);
    private native boolean SelectLocalCameraNative(long objectPtr, LocalCamera localCamera);
    private native boolean SelectLocalMicrophoneNative(long objectPtr, LocalMicrophone localMicrophone);
    private native boolean SelectLocalMonitorNative(long objectPtr, LocalMonitor localMonitor);
    private native boolean SelectLocalSpeakerNative(long objectPtr, LocalSpeaker localSpeaker);
    private native boolean SelectLocalWindowShareNative(long objectPtr, LocalWindowShare localWindowShare);
    private native boolean SetApplicationTagNative(long objectPtr, String applicationTag);
    private native boolean SetCameraPrivacyNative(long objectPtr, boolean privacy);
    private native boolean SetConsoleLoggerFilterNative(long objectPtr, String consoleLogFilter);
    private native boolean SetConsoleLoggerLevelAndCategoryNative(long objectPtr, String levelName, String categoryName, boolean on);
    private native boolean SetDebugFilterNative(long objectPtr, String debugLogFilter);
    private native boolean SetFileLoggerFilterNative(long objectPtr, String fileLogFilter);
    private native boolean SetFileLoggerLevelAndCategoryNative(long objectPtr, String levelName, String categoryName, boolean on);
    private native boolean SetLocationNative(long objectPtr, double latitude, double longitude);
    private native boolean SetMicrophonePrivacyNative(long objectPtr, boolean privacy);
    /**
     * Receives the MibevoEndpointMode constant itself, as passed by SetMode.
     */
    private native boolean SetModeNative(long objectPtr, MibevoEndpointMode mode);
    private native boolean SetPoolIdNative(long objectPtr, String poolId);
    private native boolean SetPreviewNative(long objectPtr, boolean preview);
    private native boolean SetSpeakerPrivacyNative(long objectPtr, boolean privacy);
    private native boolean SetViewAnimationSpeedNative(long objectPtr, Object viewId, int speedPercentage);
    /**
     * The colour components arrive as Java bytes, which are signed, as passed by
     * SetViewBackgroundColor.
     */
    private native boolean SetViewBackgroundColorNative(long objectPtr, Object viewId, byte red, byte green, byte blue);
    private native boolean ShowViewAtNative(long objectPtr, Object viewId, int x, int y, int width, int height);
    private native boolean ShowViewLabelNative(long objectPtr, Object viewId, boolean showLabel);
    private native boolean StartDeviceDetectionNative(long objectPtr);
    private native boolean StartLocationDetectionNative(long objectPtr);
    private native boolean StartShareDetectionNative(long objectPtr);
    private native void StopDeviceDetectionNative(long objectPtr);
    private native void StopLocationDetectionNative(long objectPtr);
    private native void StopShareDetectionNative(long objectPtr);
    private native boolean UnregisterLocalCameraEventListenerNative(long objectPtr);
    private native boolean UnregisterLocalMicrophoneEventListenerNative(long objectPtr);
    private native boolean UnregisterLocalMonitorEventListenerNative(long objectPtr);
    private native boolean UnregisterLocalRendererEventListenerNative(long objectPtr);
    private native boolean UnregisterLocalSpeakerEventListenerNative(long objectPtr);
    private native boolean UnregisterLocalWindowShareEventListenerNative(long objectPtr);
    private native boolean UnregisterLogEventListenerNative(long objectPtr);
    private native boolean UnregisterRemoteCameraEventListenerNative(long objectPtr);
    private native boolean UnregisterRemoteMicrophoneEventListenerNative(long objectPtr);
    private native boolean UnregisterRemoteRendererEventListenerNative(long objectPtr);
    private native boolean UnregisterRemoteSpeakerEventListenerNative(long objectPtr);
    private native boolean UnregisterRemoteWindowShareEventListenerNative(long objectPtr);
    /**
     * isValid is a boxed Boolean reference. The boolean return value is what ValidateLicenseKey
     * hands back to its caller.
     */
    private native boolean ValidateLicenseKeyNative(long objectPtr, String licenseKey, Boolean isValid);

    /**
     * Outcome delivered as the second argument of ICompressLogs.OnLogCompressionComplete when a
     * CompressLogs request reports completion.
     */
    public enum MibevoEndpointLogCompressionResult {
        MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_MiscError,
        MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_Success;
    }

    public enum EndpointCameraEffectType {
        MIBEVO_ENDPOINTCAMERAEFFECTTYPE_None,
        MIBEVO_ENDPOINTCAMERAEFFECTTYPE_Blur,
        MIBEVO_ENDPOINTCAMERAEFFECTTYPE_VirtualBackground;
    }

    public enum MibevoEndpointMediaState {
        MIBEVO_ENDPOINTMEDIASTATE_GreenRoom,
        MIBEVO_ENDPOINTMEDIASTATE_Idle,
        MIBEVO_ENDPOINTMEDIASTATE_Live;
    }

    /**
     * Value that SetMode forwards to native code.
     */
    public enum MibevoEndpointMode {
        MIBEVO_ENDPOINTMODE_Background,
        MIBEVO_ENDPOINTMODE_Default,
        MIBEVO_ENDPOINTMODE_Foreground;
    }

    public enum MibevoEndpointTone {
        MIBEVO_ENDPOINTTONE_Join,
        MIBEVO_ENDPOINTTONE_Leave,
        MIBEVO_ENDPOINTTONE_Max,
        MIBEVO_ENDPOINTTONE_MsgRecv,
        MIBEVO_ENDPOINTTONE_MsgSend,
        MIBEVO_ENDPOINTTONE_Ring;
    }

    /**
     * Creates the native endpoint in a single call and keeps only the returned handle. The view,
     * style, participant count, log filters and log file name are not stored on the Java side, so
     * nothing here can read them back later.
     */
    public MibevoEndpoint(Object viewId, LocalRenderer.LocalRendererViewStyle viewStyle, int remoteParticipants, String consoleLogFilter,
                         String fileLogFilter, String fileLogName) {
        objPtr = ConstructNative(viewId, viewStyle, remoteParticipants, consoleLogFilter, fileLogFilter, fileLogName);
    }

    /**
     * Makes this object own a handle derived from rPtr through ConstructCopyNative. From then on
     * this object's dispose and finalize manage that handle like any other.
     */
    public MibevoEndpoint(long rPtr) {
        objPtr = ConstructCopyNative(rPtr);
    }

    /**
     * Releases the native object at most once. The zero check skips DestructNative when nothing is
     * held, and resetting objPtr makes a second call a no-op, for example finalize after an
     * explicit dispose. Because the method is protected, only code in the same package or a
     * subclass can call it directly.
     */
    protected void dispose() {
        if (objPtr != 0)
            DestructNative(objPtr);

        // Also runs when the handle was already 0, so the field ends at zero on every normal path.
        // If DestructNative throws, this line is skipped and the old handle stays in objPtr.
        objPtr = 0;
    }

    /**
     * Runs dispose when the garbage collector finalizes the object. The finally block ensures
     * Object.finalize still runs even if dispose throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    /**
     * Callback for the most recent CompressLogs call. A later call overwrites it, so a completion
     * that arrives afterwards for an earlier request is delivered to the newer callback. The
     * compressedFileName argument is what tells the requests apart.
     */
    private ICompressLogs CompressLogs;
    /**
     * One listener slot per event category. The matching Register... method writes the slot and
     * the On... forwarders read it. Each slot holds a single listener, so registering again
     * replaces the previous one instead of adding another. Until a slot is written it is null and
     * its events are dropped.
     */
    private IRegisterLocalCameraEventListener RegisterLocalCameraEventListener;
    private IRegisterLocalMicrophoneEventListener RegisterLocalMicrophoneEventListener;
    private IRegisterLocalMonitorEventListener RegisterLocalMonitorEventListener;
    private IRegisterLocalRendererEventListener RegisterLocalRendererEventListener;
    private IRegisterLocalSpeakerEventListener RegisterLocalSpeakerEventListener;
    private IRegisterLocalWindowShareEventListener RegisterLocalWindowShareEventListener;
    /**
     * The log filter given to RegisterLogEventListener goes only to native code and is not kept in
     * this field.
     */
    private IRegisterLogEventListener RegisterLogEventListener;
    private IRegisterRemoteCameraEventListener RegisterRemoteCameraEventListener;
    private IRegisterRemoteMicrophoneEventListener RegisterRemoteMicrophoneEventListener;
    private IRegisterRemoteRendererEventListener RegisterRemoteRendererEventListener;
    private IRegisterRemoteSpeakerEventListener RegisterRemoteSpeakerEventListener;
    private IRegisterRemoteWindowShareEventListener RegisterRemoteWindowShareEventListener;

    /**
     * Receives the same file name that was passed to CompressLogs, together with the result value.
     */
    public interface ICompressLogs {
        void OnLogCompressionComplete(String compressedFileName, MibevoEndpointLogCompressionResult result);
    }

    /**
     * Every local device listener interface here has the same four callbacks: added, removed,
     * selected, and a state update carrying a Device.DeviceState. Only the device type changes
     * between them.
     */
    public interface IRegisterLocalCameraEventListener {
        void OnLocalCameraAdded(LocalCamera localCamera);

        void OnLocalCameraRemoved(LocalCamera localCamera);

        void OnLocalCameraSelected(LocalCamera localCamera);

        void OnLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state);
    }

    public interface IRegisterLocalMicrophoneEventListener {
        void OnLocalMicrophoneAdded(LocalMicrophone localMicrophone);

        void OnLocalMicrophoneRemoved(LocalMicrophone localMicrophone);

        void OnLocalMicrophoneSelected(LocalMicrophone localMicrophone);

        void OnLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state);
    }

    public interface IRegisterLocalMonitorEventListener {
        void OnLocalMonitorAdded(LocalMonitor localMonitor);

        void OnLocalMonitorRemoved(LocalMonitor localMonitor);

        void OnLocalMonitorSelected(LocalMonitor localMonitor);

        void OnLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState state);
    }

    public interface IRegisterLocalRendererEventListener {
        void OnLocalRendererAdded(LocalRenderer localRenderer);

        void OnLocalRendererRemoved(LocalRenderer localRenderer);

        void OnLocalRendererSelected(LocalRenderer localRenderer);

        void OnLocalRendererStateUpdated(LocalRenderer localRenderer, Device.DeviceState state);
    }

    public interface IRegisterLocalSpeakerEventListener {
        void OnLocalSpeakerAdded(LocalSpeaker localSpeaker);

        void OnLocalSpeakerRemoved(LocalSpeaker localSpeaker);

        void OnLocalSpeakerSelected(LocalSpeaker localSpeaker);

        void OnLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state);
    }

    public interface IRegisterLocalWindowShareEventListener {
        void OnLocalWindowShareAdded(LocalWindowShare localWindowShare);

        void OnLocalWindowShareRemoved(LocalWindowShare localWindowShare);

        void OnLocalWindowShareSelected(LocalWindowShare localWindowShare);

        void OnLocalWindowShareStateUpdated(LocalWindowShare localWindowShare, Device.DeviceState state);
    }

    /**
     * Receives one LogRecord per call. Which records reach this listener depends on the filter
     * passed to RegisterLogEventListener.
     */
    public interface IRegisterLogEventListener {
        void OnLog(LogRecord logRecord);
    }

    /**
     * Remote device callbacks carry the owning User, Call and Room. The camera, microphone and
     * window-share variants also pass a Participant; the renderer and speaker variants do not.
     */
    public interface IRegisterRemoteCameraEventListener {
        void OnRemoteCameraAdded(RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant);

        void OnRemoteCameraRemoved(RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant);
    }

    public interface IRegisterRemoteMicrophoneEventListener {
        void OnRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant);

        void OnRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant);
    }

    public interface IRegisterRemoteRendererEventListener {
        void OnRemoteRendererAdded(RemoteRenderer remoteRenderer, User user, Call call, Room room);

        void OnRemoteRendererRemoved(RemoteRenderer remoteRenderer, User user, Call call, Room room);
    }

    public interface IRegisterRemoteSpeakerEventListener {
        void OnRemoteSpeakerAdded(RemoteSpeaker remoteSpeaker, User user, Call call, Room room);

        void OnRemoteSpeakerRemoved(RemoteSpeaker remoteSpeaker, User user, Call call, Room room);
    }

    public interface IRegisterRemoteWindowShareEventListener {
        void OnRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant);

        void OnRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant);
    }


    /**
     * Forwards to the local camera listener when one is stored; if the slot is null the event is
     * discarded without error. Every On... method below uses the same null-checked forwarding and
     * reads its own slot at the moment of the call, so a listener replaced between events only
     * sees the later ones.
     */
    public void OnLocalCameraAdded(LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null) {
            RegisterLocalCameraEventListener.OnLocalCameraAdded(localCamera);
        }
    }

    public void OnLocalCameraRemoved(LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null) {
            RegisterLocalCameraEventListener.OnLocalCameraRemoved(localCamera);
        }
    }

    /**
     * Goes to the same slot as the add, remove and state callbacks, so one listener object
     * receives all four kinds of local camera event.
     */
    public void OnLocalCameraSelected(LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null) {
            RegisterLocalCameraEventListener.OnLocalCameraSelected(localCamera);
        }

    }

    /**
     * Passes the DeviceState through unchanged; the Java side does not track or compare states.
     */
    public void OnLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state) {
        if (RegisterLocalCameraEventListener != null) {
            RegisterLocalCameraEventListener.OnLocalCameraStateUpdated(localCamera, state);
        }

    }

    /**
     * Reads the microphone slot, which is separate from the camera slot, so each category can have
     * a different listener or none at all.
     */
    public void OnLocalMicrophoneAdded(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null) {
            RegisterLocalMicrophoneEventListener.OnLocalMicrophoneAdded(localMicrophone);
        }

    }

    public void OnLocalMicrophoneRemoved(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null) {
            RegisterLocalMicrophoneEventListener.OnLocalMicrophoneRemoved(localMicrophone);
        }

    }

    public void OnLocalMicrophoneSelected(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null) {
            RegisterLocalMicrophoneEventListener.OnLocalMicrophoneSelected(localMicrophone);
        }

    }

    public void OnLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state) {
        if (RegisterLocalMicrophoneEventListener != null) {
            RegisterLocalMicrophoneEventListener.OnLocalMicrophoneStateUpdated(localMicrophone, state);
        }
    }

    /**
     * Monitor events go to the listener stored by RegisterLocalMonitorEventListener and are
     * dropped when none is stored.
     */
    public void OnLocalMonitorAdded(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null) {
            RegisterLocalMonitorEventListener.OnLocalMonitorAdded(localMonitor);
        }

    }

    public void OnLocalMonitorRemoved(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null) {
            RegisterLocalMonitorEventListener.OnLocalMonitorRemoved(localMonitor);
        }

    }

    public void OnLocalMonitorSelected(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null) {
            RegisterLocalMonitorEventListener.OnLocalMonitorSelected(localMonitor);
        }

    }

    public void OnLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState state) {
        if (RegisterLocalMonitorEventListener != null) {
            RegisterLocalMonitorEventListener.OnLocalMonitorStateUpdated(localMonitor, state);
        }
    }

    /**
     * Renderer events are forwarded the same way, from the slot written by
     * RegisterLocalRendererEventListener.
     */
    public void OnLocalRendererAdded(LocalRenderer localRenderer) {
        if (RegisterLocalRendererEventListener != null) {
            RegisterLocalRendererEventListener.OnLocalRendererAdded(localRenderer);
        }

    }

    public void OnLocalRendererRemoved(LocalRenderer localRenderer) {
        if (RegisterLocalRendererEventListener != null) {
            RegisterLocalRendererEventListener.OnLocalRendererRemoved(localRenderer);
        }

    }

    public void OnLocalRendererSelected(LocalRenderer localRenderer) {
        if (RegisterLocalRendererEventListener != null) {
            RegisterLocalRendererEventListener.OnLocalRendererSelected(localRenderer);
        }

    }

    public void OnLocalRendererStateUpdated(LocalRenderer localRenderer, Device.DeviceState state) {
        if (RegisterLocalRendererEventListener != null) {
            RegisterLocalRendererEventListener.OnLocalRendererStateUpdated(localRenderer, state);
        }

    }

    /**
     * Speaker events go to the listener stored by RegisterLocalSpeakerEventListener.
     */
    public void OnLocalSpeakerAdded(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null) {
            RegisterLocalSpeakerEventListener.OnLocalSpeakerAdded(localSpeaker);
        }
    }

    public void OnLocalSpeakerRemoved(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null) {
            RegisterLocalSpeakerEventListener.OnLocalSpeakerRemoved(localSpeaker);
        }

    }

    public void OnLocalSpeakerSelected(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null) {
            RegisterLocalSpeakerEventListener.OnLocalSpeakerSelected(localSpeaker);
        }

    }

    public void OnLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state) {
        if (RegisterLocalSpeakerEventListener != null) {
            RegisterLocalSpeakerEventListener.OnLocalSpeakerStateUpdated(localSpeaker, state);
        }
    }

    /**
     * Window-share events go to the listener stored by RegisterLocalWindowShareEventListener.
     */
    public void OnLocalWindowShareAdded(LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null) {
            RegisterLocalWindowShareEventListener.OnLocalWindowShareAdded(localWindowShare);
        }
    }

    public void OnLocalWindowShareRemoved(LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null) {
            RegisterLocalWindowShareEventListener.OnLocalWindowShareRemoved(localWindowShare);
        }

    }

    public void OnLocalWindowShareSelected(LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null) {
            RegisterLocalWindowShareEventListener.OnLocalWindowShareSelected(localWindowShare);
        }

    }

    public void OnLocalWindowShareStateUpdated(LocalWindowShare localWindowShare, Device.DeviceState state) {
        if (RegisterLocalWindowShareEventListener != null) {
            RegisterLocalWindowShareEventListener.OnLocalWindowShareStateUpdated(localWindowShare, state);
        }

    }

    /**
     * Forwards each log record to the stored log listener. With no listener stored the record is
     * discarded here.
     */
    public void OnLog(LogRecord logRecord) {
        if (RegisterLogEventListener != null) {
            RegisterLogEventListener.OnLog(logRecord);
        }

    }

    /**
     * Delivers completion to the callback from the most recent CompressLogs call. If that call
     * passed null, the completion is silently dropped.
     */
    public void OnLogCompressionComplete(String compressedFileName, MibevoEndpointLogCompressionResult result) {
        if (CompressLogs != null) {
            CompressLogs.OnLogCompressionComplete(compressedFileName, result);
        }

    }

    /**
     * Passes all five context arguments through unchanged. This forwarder does not check any of
     * them for null.
     */
    public void OnRemoteCameraAdded(RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant) {
        if (RegisterRemoteCameraEventListener != null) {
            RegisterRemoteCameraEventListener.OnRemoteCameraAdded(remoteCamera, user, call, room, participant);
        }

    }

    public void OnRemoteCameraRemoved(RemoteCamera remoteCamera, User user, Call call, Room room, Participant participant) {
        if (RegisterRemoteCameraEventListener != null) {
            RegisterRemoteCameraEventListener.OnRemoteCameraRemoved(remoteCamera, user, call, room, participant);
        }

    }

    public void OnRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant) {
        if (RegisterRemoteMicrophoneEventListener != null) {
            RegisterRemoteMicrophoneEventListener.OnRemoteMicrophoneAdded(remoteMicrophone, user, call, room, participant);
        }

    }

    public void OnRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, User user, Call call, Room room, Participant participant) {
        if (RegisterRemoteMicrophoneEventListener != null) {
            RegisterRemoteMicrophoneEventListener.OnRemoteMicrophoneRemoved(remoteMicrophone, user, call, room, participant);
        }

    }

    /**
     * Same forwarding as the other remote events, with four arguments because renderer callbacks
     * carry no Participant.
     */
    public void OnRemoteRendererAdded(RemoteRenderer remoteRenderer, User user, Call call, Room room) {
        if (RegisterRemoteRendererEventListener != null) {
            RegisterRemoteRendererEventListener.OnRemoteRendererAdded(remoteRenderer, user, call, room);
        }

    }

    public void OnRemoteRendererRemoved(RemoteRenderer remoteRenderer, User user, Call call, Room room) {
        if (RegisterRemoteRendererEventListener != null) {
            RegisterRemoteRendererEventListener.OnRemoteRendererRemoved(remoteRenderer, user, call, room);
        }

    }

    public void OnRemoteSpeakerAdded(RemoteSpeaker remoteSpeaker, User user, Call call, Room room) {
        if (RegisterRemoteSpeakerEventListener != null) {
            RegisterRemoteSpeakerEventListener.OnRemoteSpeakerAdded(remoteSpeaker, user, call, room);
        }

    }

    public void OnRemoteSpeakerRemoved(RemoteSpeaker remoteSpeaker, User user, Call call, Room room) {
        if (RegisterRemoteSpeakerEventListener != null) {
            RegisterRemoteSpeakerEventListener.OnRemoteSpeakerRemoved(remoteSpeaker, user, call, room);
        }

    }

    /**
     * Window-share forwarding uses the five-argument form, including the Participant.
     */
    public void OnRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant) {
        if (RegisterRemoteWindowShareEventListener != null) {
            RegisterRemoteWindowShareEventListener.OnRemoteWindowShareAdded(remoteWindowShare, user, call, room, participant);
        }

    }

    public void OnRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare, User user, Call call, Room room, Participant participant) {
        if (RegisterRemoteWindowShareEventListener != null) {
            RegisterRemoteWindowShareEventListener.OnRemoteWindowShareRemoved(remoteWindowShare, user, call, room, participant);
        }

    }

    /**
     * Passes the view, the camera and the two display flags to native code and returns its success
     * flag as is.
     */
    public boolean AssignViewToLocalCamera(Object viewId, LocalCamera localCamera, boolean displayCropped, boolean allowZoom) {
        return AssignViewToLocalCameraNative(objPtr, viewId, localCamera, displayCropped, allowZoom);
    }

    /**
     * Same as the local-camera form, but targets a RemoteCamera received through the remote camera
     * listener callbacks.
     */
    public boolean AssignViewToRemoteCamera(Object viewId, RemoteCamera camera, boolean displayCropped, boolean allowZoom) {
        return AssignViewToRemoteCameraNative(objPtr, viewId, camera, displayCropped, allowZoom);
    }

    public boolean AssignViewToRemoteWindowShare(Object viewId, RemoteWindowShare remoteWindowShare, boolean displayCropped, boolean allowZoom) {
        return AssignViewToRemoteWindowShareNative(objPtr, viewId, remoteWindowShare, displayCropped, allowZoom);
    }

    /**
     * Stores the callback before starting compression, so OnLogCompressionComplete already has a
     * target. The callback stays stored even when the native call returns false.
     */
    public boolean CompressLogs(String compressedFileName, ICompressLogs CompressLogs) {
        this.CompressLogs = CompressLogs;
        return CompressLogsNative(objPtr, compressedFileName);
    }

    /**
     * Forwards width and height as given. No range check happens on the Java side, so zero or
     * negative sizes reach native code unchanged.
     */
    public boolean CreateRenderer(LocalMonitor monitor, int width, int height) {
        return CreateRendererNative(objPtr, monitor, width, height);
    }

    /**
     * Places a renderer at x,y with the given size inside the supplied view. All four numbers are
     * forwarded without adjustment.
     */
    public boolean CreateRendererFromViewId(Object viewId, int x, int y, int width, int height) {
        return CreateRendererFromViewIdNative(objPtr, viewId, x, y, width, height);
    }

    /**
     * Returns the native result. Which camera becomes current is decided entirely on the native
     * side.
     */
    public boolean CycleCamera() {
        return CycleCameraNative(objPtr);
    }

    public boolean CycleMicrophone() {
        return CycleMicrophoneNative(objPtr);
    }

    public boolean CycleSpeaker() {
        return CycleSpeakerNative(objPtr);
    }

    /**
     * Returns nothing and does not touch objPtr, so the native object still exists afterwards and
     * dispose is still needed to destroy it.
     */
    public void Disable() {
        DisableNative(objPtr);
    }

    public void DisableDebug() {
        DisableDebugNative(objPtr);
    }

    /**
     * The port is an int forwarded unchanged, with no range check here. logFilter is passed
     * alongside it in the same call.
     */
    public boolean EnableDebug(int port, String logFilter) {
        return EnableDebugNative(objPtr, port, logFilter);
    }

    /**
     * Takes the file name and filter in this order, which is the reverse of the constructor's
     * fileLogFilter, fileLogName order.
     */
    public boolean EnableFileLogger(String fileLogName, String fileLogFilter) {
        return EnableFileLoggerNative(objPtr, fileLogName, fileLogFilter);
    }

    public boolean GenerateLicenseKey(String licenseKey) {
        return GenerateLicenseKeyNative(objPtr, licenseKey);
    }

    /**
     * Returns whatever string native code reports. SetApplicationTag is the matching setter.
     */
    public String GetApplicationTag() {
        return GetApplicationTagNative(objPtr);
    }

    public String GetId() {
        return GetIdNative(objPtr);
    }

    /**
     * Object form of the statistics. GetStatsJson returns the text form from a separate native
     * call, so the two results come from different snapshots.
     */
    public EndpointStats GetStats() {
        return GetStatsNative(objPtr);
    }

    public String GetStatsJson() {
        return GetStatsJsonNative(objPtr);
    }

    /**
     * Returns the native success flag for hiding the given view.
     */
    public boolean HideView(Object viewId) {
        return HideViewNative(objPtr, viewId);
    }

    /**
     * Returns no result, so success cannot be checked here. The two flags are forwarded separately
     * for pre-call and in-call preview.
     */
    public void LocalCameraSelectAdvanced(LocalCamera localCamera, boolean previewedPreCall, boolean previewedInCall) {
        LocalCameraSelectAdvancedNative(objPtr, localCamera, previewedPreCall, previewedInCall);
    }

    public void LocalCameraUnselectAdvanced(LocalCamera localCamera) {
        LocalCameraUnselectAdvancedNative(objPtr, localCamera);
    }

    /**
     * The microphone variant takes only a pre-call preview flag.
     */
    public void LocalMicrophoneSelectAdvanced(LocalMicrophone localMicrophone, boolean previewedPreCall) {
        LocalMicrophoneSelectAdvancedNative(objPtr, localMicrophone, previewedPreCall);
    }

    public void LocalMicrophoneUnselectAdvanced(LocalMicrophone localMicrophone) {
        LocalMicrophoneUnselectAdvancedNative(objPtr, localMicrophone);
    }

    /**
     * The monitor variant takes a single previewed flag.
     */
    public void LocalMonitorSelectAdvanced(LocalMonitor localMonitor, boolean previewed) {
        LocalMonitorSelectAdvancedNative(objPtr, localMonitor, previewed);
    }

    public void LocalMonitorUnselectAdvanced(LocalMonitor localMonitor) {
        LocalMonitorUnselectAdvancedNative(objPtr, localMonitor);
    }

    /**
     * The renderer variant takes no flags, only the renderer.
     */
    public void LocalRendererSelectAdvanced(LocalRenderer localRenderer) {
        LocalRendererSelectAdvancedNative(objPtr, localRenderer);
    }

    public void LocalRendererUnselectAdvanced(LocalRenderer localRenderer) {
        LocalRendererUnselectAdvancedNative(objPtr, localRenderer);
    }

    public void LocalSpeakerSelectAdvanced(LocalSpeaker localSpeaker) {
        LocalSpeakerSelectAdvancedNative(objPtr, localSpeaker);
    }

    public void LocalSpeakerUnselectAdvanced(LocalSpeaker localSpeaker) {
        LocalSpeakerUnselectAdvancedNative(objPtr, localSpeaker);
    }

    /**
     * The window-share variant takes a single previewed flag, like the monitor variant.
     */
    public void LocalWindowShareSelectAdvanced(LocalWindowShare localWindowShare, boolean previewed) {
        LocalWindowShareSelectAdvancedNative(objPtr, localWindowShare, previewed);
    }

    public void LocalWindowShareUnselectAdvanced(LocalWindowShare localWindowShare) {
        LocalWindowShareUnselectAdvancedNative(objPtr, localWindowShare);
    }

    /**
     * Stores the listener first and then asks native code to start reporting. Storing first means
     * the forwarder already has a target if an event arrives during the native call. The field
     * stays set even when the call returns false, and passing null here stops forwarding on the
     * Java side.
     */
    public boolean RegisterLocalCameraEventListener(IRegisterLocalCameraEventListener RegisterLocalCameraEventListener) {
        this.RegisterLocalCameraEventListener = RegisterLocalCameraEventListener;
        return RegisterLocalCameraEventListenerNative(objPtr);
    }

    public boolean RegisterLocalMicrophoneEventListener(IRegisterLocalMicrophoneEventListener RegisterLocalMicrophoneEventListener) {
        this.RegisterLocalMicrophoneEventListener = RegisterLocalMicrophoneEventListener;
        return RegisterLocalMicrophoneEventListenerNative(objPtr);
    }

    public boolean RegisterLocalMonitorEventListener(IRegisterLocalMonitorEventListener RegisterLocalMonitorEventListener) {
        this.RegisterLocalMonitorEventListener = RegisterLocalMonitorEventListener;
        return RegisterLocalMonitorEventListenerNative(objPtr);
    }

    public boolean RegisterLocalRendererEventListener(IRegisterLocalRendererEventListener RegisterLocalRendererEventListener) {
        this.RegisterLocalRendererEventListener = RegisterLocalRendererEventListener;
        return RegisterLocalRendererEventListenerNative(objPtr);
    }

    public boolean RegisterLocalSpeakerEventListener(IRegisterLocalSpeakerEventListener RegisterLocalSpeakerEventListener) {
        this.RegisterLocalSpeakerEventListener = RegisterLocalSpeakerEventListener;
        return RegisterLocalSpeakerEventListenerNative(objPtr);
    }

    public boolean RegisterLocalWindowShareEventListener(IRegisterLocalWindowShareEventListener RegisterLocalWindowShareEventListener) {
        this.RegisterLocalWindowShareEventListener = RegisterLocalWindowShareEventListener;
        return RegisterLocalWindowShareEventListenerNative(objPtr);
    }

    /**
     * The filter goes only to the native registration; changing it means calling this method
     * again.
     */
    public boolean RegisterLogEventListener(IRegisterLogEventListener RegisterLogEventListener, String filter) {
        this.RegisterLogEventListener = RegisterLogEventListener;
        return RegisterLogEventListenerNative(objPtr, filter);
    }

    /**
     * Remote listeners follow the same store-then-register order as the local ones.
     */
    public boolean RegisterRemoteCameraEventListener(IRegisterRemoteCameraEventListener RegisterRemoteCameraEventListener) {
        this.RegisterRemoteCameraEventListener = RegisterRemoteCameraEventListener;
        return RegisterRemoteCameraEventListenerNative(objPtr);
    }

    public boolean RegisterRemoteMicrophoneEventListener(IRegisterRemoteMicrophoneEventListener RegisterRemoteMicrophoneEventListener) {
        this.RegisterRemoteMicrophoneEventListener = RegisterRemoteMicrophoneEventListener;
        return RegisterRemoteMicrophoneEventListenerNative(objPtr);
    }

    public boolean RegisterRemoteRendererEventListener(IRegisterRemoteRendererEventListener RegisterRemoteRendererEventListener) {
        this.RegisterRemoteRendererEventListener = RegisterRemoteRendererEventListener;
        return RegisterRemoteRendererEventListenerNative(objPtr);
    }

    public boolean RegisterRemoteSpeakerEventListener(IRegisterRemoteSpeakerEventListener RegisterRemoteSpeakerEventListener) {
        this.RegisterRemoteSpeakerEventListener = RegisterRemoteSpeakerEventListener;
        return RegisterRemoteSpeakerEventListenerNative(objPtr);
    }

    public boolean RegisterRemoteWindowShareEventListener(IRegisterRemoteWindowShareEventListener RegisterRemoteWindowShareEventListener) {
        this.RegisterRemoteWindowShareEventListener = RegisterRemoteWindowShareEventListener;
        return RegisterRemoteWindowShareEventListenerNative(objPtr);
    }

    /**
     * Returns nothing. The renderer object itself is only passed through.
     */
    public void RemoveRenderer(LocalRenderer localRenderer) {
        RemoveRendererNative(objPtr, localRenderer);
    }

    /**
     * Lets native code choose the default camera and returns its success flag.
     */
    public boolean SelectDefaultCamera() {
        return SelectDefaultCameraNative(objPtr);
    }

    public boolean SelectDefaultMicrophone() {
        return SelectDefaultMicrophoneNative(objPtr);
    }

    public boolean SelectDefaultSpeaker() {
        return SelectDefaultSpeakerNative(objPtr);
    }

    /**
     * Boolean-returning selection. The Advanced variant above takes preview flags instead and
     * returns nothing.
     */
    public boolean SelectLocalCamera(LocalCamera localCamera) {
        return SelectLocalCameraNative(objPtr, localCamera);
    }

    public boolean SelectLocalMicrophone(LocalMicrophone localMicrophone) {
        return SelectLocalMicrophoneNative(objPtr, localMicrophone);
    }

    public boolean SelectLocalMonitor(LocalMonitor localMonitor) {
        return SelectLocalMonitorNative(objPtr, localMonitor);
    }

    public boolean SelectLocalSpeaker(LocalSpeaker localSpeaker) {
        return SelectLocalSpeakerNative(objPtr, localSpeaker);
    }

    public boolean SelectLocalWindowShare(LocalWindowShare localWindowShare) {
        return SelectLocalWindowShareNative(objPtr, localWindowShare);
    }

    /**
     * Forwards the tag string unchanged. GetApplicationTag reads the value back from native code.
     */
    public boolean SetApplicationTag(String applicationTag) {
        return SetApplicationTagNative(objPtr, applicationTag);
    }

    /**
     * The privacy setters for camera, microphone and speaker each take a single flag and return
     * the native result.
     */
    public boolean SetCameraPrivacy(boolean privacy) {
        return SetCameraPrivacyNative(objPtr, privacy);
    }

    /**
     * Replaces the console filter first given to the constructor.
     */
    public boolean SetConsoleLoggerFilter(String consoleLogFilter) {
        return SetConsoleLoggerFilterNative(objPtr, consoleLogFilter);
    }

    /**
     * on switches the named level and category for console output. Both names are forwarded as raw
     * strings without validation here.
     */
    public boolean SetConsoleLoggerLevelAndCategory(String levelName, String categoryName, boolean on) {
        return SetConsoleLoggerLevelAndCategoryNative(objPtr, levelName, categoryName, on);
    }

    public boolean SetDebugFilter(String debugLogFilter) {
        return SetDebugFilterNative(objPtr, debugLogFilter);
    }

    public boolean SetFileLoggerFilter(String fileLogFilter) {
        return SetFileLoggerFilterNative(objPtr, fileLogFilter);
    }

    /**
     * File-logger counterpart of SetConsoleLoggerLevelAndCategory, with the same argument order.
     */
    public boolean SetFileLoggerLevelAndCategory(String levelName, String categoryName, boolean on) {
        return SetFileLoggerLevelAndCategoryNative(objPtr, levelName, categoryName, on);
    }

    /**
     * Coordinates are forwarded as doubles with no range check, so out-of-range values reach
     * native code unchanged.
     */
    public boolean SetLocation(double latitude, double longitude) {
        return SetLocationNative(objPtr, latitude, longitude);
    }

    public boolean SetMicrophonePrivacy(boolean privacy) {
        return SetMicrophonePrivacyNative(objPtr, privacy);
    }

    public boolean SetMode(MibevoEndpointMode mode) {
        return SetModeNative(objPtr, mode);
    }

    public boolean SetPoolId(String poolId) {
        return SetPoolIdNative(objPtr, poolId);
    }

    /**
     * Takes a single flag and returns the native success result.
     */
    public boolean SetPreview(boolean preview) {
        return SetPreviewNative(objPtr, preview);
    }

    public boolean SetSpeakerPrivacy(boolean privacy) {
        return SetSpeakerPrivacyNative(objPtr, privacy);
    }

    /**
     * speedPercentage is forwarded unchanged; it is not clamped here.
     */
    public boolean SetViewAnimationSpeed(Object viewId, int speedPercentage) {
        return SetViewAnimationSpeedNative(objPtr, viewId, speedPercentage);
    }

    /**
     * Java bytes are signed, so a component of 255 must be passed as (byte) 255, which is -1.
     * Likewise 128 becomes -128. The values reach native code bit-for-bit unchanged.
     */
    public boolean SetViewBackgroundColor(Object viewId, byte red, byte green, byte blue) {
        return SetViewBackgroundColorNative(objPtr, viewId, red, green, blue);
    }

    /**
     * Position and size are forwarded as given to show the view at that rectangle.
     */
    public boolean ShowViewAt(Object viewId, int x, int y, int width, int height) {
        return ShowViewAtNative(objPtr, viewId, x, y, width, height);
    }

    /**
     * Toggles the label on the given view; the result is the native success flag.
     */
    public boolean ShowViewLabel(Object viewId, boolean showLabel) {
        return ShowViewLabelNative(objPtr, viewId, showLabel);
    }

    /**
     * Each Start... returns a success flag. The matching Stop... methods below return nothing.
     */
    public boolean StartDeviceDetection() {
        return StartDeviceDetectionNative(objPtr);
    }

    public boolean StartLocationDetection() {
        return StartLocationDetectionNative(objPtr);
    }

    public boolean StartShareDetection() {
        return StartShareDetectionNative(objPtr);
    }

    /**
     * Counterpart of StartDeviceDetection; no result is reported.
     */
    public void StopDeviceDetection() {
        StopDeviceDetectionNative(objPtr);
    }

    public void StopLocationDetection() {
        StopLocationDetectionNative(objPtr);
    }

    public void StopShareDetection() {
        StopShareDetectionNative(objPtr);
    }

    /**
     * Asks native code to stop reporting this category and returns its result.
     */
    public boolean UnregisterLocalCameraEventListener() {
        return UnregisterLocalCameraEventListenerNative(objPtr);
    }

    public boolean UnregisterLocalMicrophoneEventListener() {
        return UnregisterLocalMicrophoneEventListenerNative(objPtr);
    }

    public boolean UnregisterLocalMonitorEventListener() {
        return UnregisterLocalMonitorEventListenerNative(objPtr);
    }

    public boolean UnregisterLocalRendererEventListener() {
        return UnregisterLocalRendererEventListenerNative(objPtr);
    }

    public boolean UnregisterLocalSpeakerEventListener() {
        return UnregisterLocalSpeakerEventListenerNative(objPtr);
    }

    public boolean UnregisterLocalWindowShareEventListener() {
        return UnregisterLocalWindowShareEventListenerNative(objPtr);
    }

    /**
     * Counterpart of RegisterLogEventListener; it takes no filter.
     */
    public boolean UnregisterLogEventListener() {
        return UnregisterLogEventListenerNative(objPtr);
    }

    public boolean UnregisterRemoteCameraEventListener() {
        return UnregisterRemoteCameraEventListenerNative(objPtr);
    }

    public boolean UnregisterRemoteMicrophoneEventListener() {
        return UnregisterRemoteMicrophoneEventListenerNative(objPtr);
    }

    public boolean UnregisterRemoteRendererEventListener() {
        return UnregisterRemoteRendererEventListenerNative(objPtr);
    }

    public boolean UnregisterRemoteSpeakerEventListener() {
        return UnregisterRemoteSpeakerEventListenerNative(objPtr);
    }

    public boolean UnregisterRemoteWindowShareEventListener() {
        return UnregisterRemoteWindowShareEventListenerNative(objPtr);
    }

    /**
     * Passes the key and the boxed isValid reference to native code and returns the native
     * boolean.
     */
    public boolean ValidateLicenseKey(String licenseKey, Boolean isValid) {
        return ValidateLicenseKeyNative(objPtr, licenseKey, isValid);
    }
}
