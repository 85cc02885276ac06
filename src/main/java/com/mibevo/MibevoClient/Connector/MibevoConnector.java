/*
 * Wraps one native connector object behind a long handle kept in objPtr, so Java code can drive it
 * through plain methods. The constructors get the handle from ConstructNative or
 * ConstructCopyNative. Every public operation passes objPtr and its own arguments to a matching
 * native method and returns that method's result unchanged. Each Register method first stores a
 * Java listener in its own field and then calls the matching native register method; the public
 * On* methods hand an event to the stored listener, or drop it when that field is null. dispose,
 * also reached through finalize, releases the handle and sets objPtr to 0, after which every
 * operation passes 0 to native code.
 */
package com.mibevo.MibevoClient.Connector;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.MibevoClient.Device.RemoteMicrophone;
import com.mibevo.MibevoClient.Device.RemoteWindowShare;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.LogRecord;
import com.mibevo.MibevoClient.Endpoint.Participant;

import java.util.ArrayList;

/**
 * Holds no state besides objPtr and one listener field per callback interface. objPtr is 0 until a
 * constructor assigns it and again after dispose; a nonzero value means this instance still holds
 * a handle that dispose will pass to DestructNative.
 */
public class MibevoConnector
{
    /**
     * Hands all six arguments unchanged to ConstructNative and keeps the returned handle. The
     * result is not checked here: if it is 0, dispose later skips DestructNative and every other
     * method passes 0 to its native counterpart.
     */
    public MibevoConnector(Object viewId,
                          MibevoConnectorViewStyle viewStyle,
                          int remoteParticipants,
                          String logFileFilter,
                          String logFileName,
                          long userData) {
        objPtr = ConstructNative(viewId, viewStyle, remoteParticipants, logFileFilter, logFileName, userData);
    }

    /**
     * Returns the raw handle as stored, and 0 after dispose. dispose zeroes only this field, so a
     * copy of the number taken earlier keeps its old value even after DestructNative has been
     * called with it.
     */
    public long GetObjectPtr() { return objPtr; }

    /**
     * Builds a second Java wrapper from an existing handle, for example new
     * MibevoConnector(other.GetObjectPtr()). The new instance keeps whatever handle
     * ConstructCopyNative returns and starts with every listener field null, so listeners
     * registered on the source instance are not carried over on the Java side.
     */
    public MibevoConnector(long rPtr) {
        objPtr = ConstructCopyNative(rPtr);
    }

    /**
     * The nonzero check keeps DestructNative from being called with no handle. Because objPtr is
     * reset right after, an explicit dispose followed later by the one from finalize calls
     * DestructNative only once. Being protected, it can be called only from this package or from a
     * subclass.
     */
    protected void dispose() {
        if (objPtr != 0) {
            DestructNative(objPtr);
        }
        objPtr = 0; // Prevent double delete
    }

    /**
     * Runs dispose when the garbage collector finalizes this object, so a wrapper that was never
     * disposed still releases its handle, though only at a time the collector chooses.
     * super.finalize sits in a finally block so it still runs if dispose throws.
     */
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    /**
     * Chosen once at construction and passed straight to ConstructNative; no method in this class
     * changes it afterwards.
     */
    public enum MibevoConnectorViewStyle {
        MIBEVO_CONNECTORVIEWSTYLE_Default,
        MIBEVO_CONNECTORVIEWSTYLE_Tiles
    }

    public enum ConnectorCameraEffectType {
        MIBEVO_CONNECTORCAMERAEFFECTTYPE_None,
        MIBEVO_CONNECTORCAMERAEFFECTTYPE_Blur,
        MIBEVO_CONNECTORCAMERAEFFECTTYPE_VirtualBackground
    }

    public enum MibevoConnectorState {
        MIBEVO_CONNECTORSTATE_Connected,
        MIBEVO_CONNECTORSTATE_ConnectingToResource,
        MIBEVO_CONNECTORSTATE_EnablingMedia,
        MIBEVO_CONNECTORSTATE_EstablishingConnection,
        MIBEVO_CONNECTORSTATE_FindingResource,
        MIBEVO_CONNECTORSTATE_Idle
    }

    /**
     * Argument type of SetMode, which hands the chosen constant unchanged to SetModeNative.
     */
    public enum MibevoConnectorMode {
        MIBEVO_CONNECTORMODE_Background,
        MIBEVO_CONNECTORMODE_Default,
        MIBEVO_CONNECTORMODE_Foreground
    }

    /**
     * Reaches the caller only through OnFailure and then IConnect.OnFailure; this class never
     * creates these values itself, it only forwards the one it is given.
     */
    public enum MibevoConnectorFailReason {
        MIBEVO_CONNECTORFAILREASON_Banned,
        MIBEVO_CONNECTORFAILREASON_ConnectionFailed,
        MIBEVO_CONNECTORFAILREASON_ConnectionLost,
        MIBEVO_CONNECTORFAILREASON_ConnectionTimeout,
        MIBEVO_CONNECTORFAILREASON_InvalidResourceId,
        MIBEVO_CONNECTORFAILREASON_InvalidToken,
        MIBEVO_CONNECTORFAILREASON_MediaFailed,
        MIBEVO_CONNECTORFAILREASON_MediaNotEnabled,
        MIBEVO_CONNECTORFAILREASON_MiscError,
        MIBEVO_CONNECTORFAILREASON_MiscLocalError,
        MIBEVO_CONNECTORFAILREASON_MiscRemoteError,
        MIBEVO_CONNECTORFAILREASON_NoResponse,
        MIBEVO_CONNECTORFAILREASON_NoResponseFromResource,
        MIBEVO_CONNECTORFAILREASON_NotMember,
        MIBEVO_CONNECTORFAILREASON_ResourceFull,
        MIBEVO_CONNECTORFAILREASON_Terminated,
        MIBEVO_CONNECTORFAILREASON_UnableToCreateResource
    }

    /**
     * Passed along unchanged by OnDisconnected to IConnect.OnDisconnected; nothing in this class
     * inspects the value.
     */
    public enum MibevoConnectorDisconnectReason {
        MIBEVO_CONNECTORDISCONNECTREASON_ConnectionLost,
        MIBEVO_CONNECTORDISCONNECTREASON_ConnectionTimeout,
        MIBEVO_CONNECTORDISCONNECTREASON_Disconnected,
        MIBEVO_CONNECTORDISCONNECTREASON_MiscError,
        MIBEVO_CONNECTORDISCONNECTREASON_MiscLocalError,
        MIBEVO_CONNECTORDISCONNECTREASON_MiscRemoteError,
        MIBEVO_CONNECTORDISCONNECTREASON_NoResponse,
        MIBEVO_CONNECTORDISCONNECTREASON_Terminated
    }

    /**
     * Receives the outcome of a Connect call. Only one IConnect is held at a time: each Connect
     * call replaces the stored one, and the relays OnSuccess, OnFailure and OnDisconnected read
     * whichever is current at the moment they run.
     */
    public interface IConnect {
        void OnSuccess();
        void OnFailure(MibevoConnectorFailReason reason);
        void OnDisconnected(MibevoConnectorDisconnectReason reason);
    }
    /**
     * Set only by Connect, even when ConnectNative then returns false, and null until the first
     * Connect call, so events relayed before that are dropped. The field shares its name with the
     * Connect method, which Java allows because fields and methods live in separate namespaces.
     */
    private IConnect Connect;

    /**
     * The object registered through RegisterLocalCameraEventListener receives these four callbacks
     * via the four OnLocalCamera* relay methods, each passing its arguments through untouched.
     */
    public interface IRegisterLocalCameraEventListener {
        void OnLocalCameraAdded(LocalCamera localCamera);
        void OnLocalCameraRemoved(LocalCamera localCamera);
        void OnLocalCameraSelected(LocalCamera localCamera);
        void OnLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state);
    }
    /**
     * Holds at most one listener; a new registration overwrites it, and
     * UnregisterLocalCameraEventListener leaves it in place because that method calls only the
     * native unregister.
     */
    private IRegisterLocalCameraEventListener RegisterLocalCameraEventListener;

    /**
     * Same shape as the camera listener with LocalMicrophone in place of LocalCamera; the state
     * callback also carries a Device.DeviceState.
     */
    public interface IRegisterLocalMicrophoneEventListener {
        void OnLocalMicrophoneAdded(LocalMicrophone localMicrophone);
        void OnLocalMicrophoneRemoved(LocalMicrophone localMicrophone);
        void OnLocalMicrophoneSelected(LocalMicrophone localMicrophone);
        void OnLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state);
    }
    private IRegisterLocalMicrophoneEventListener RegisterLocalMicrophoneEventListener;

    public interface IRegisterLocalMonitorEventListener {
        void OnLocalMonitorAdded(LocalMonitor localMonitor);
        void OnLocalMonitorRemoved(LocalMonitor localMonitor);
        void OnLocalMonitorSelected(LocalMonitor localMonitor);
        void OnLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState state);
    }
    private IRegisterLocalMonitorEventListener RegisterLocalMonitorEventListener;

    public interface IRegisterLocalSpeakerEventListener {
        void OnLocalSpeakerAdded(LocalSpeaker localSpeaker);
        void OnLocalSpeakerRemoved(LocalSpeaker localSpeaker);
        void OnLocalSpeakerSelected(LocalSpeaker localSpeaker);
        void OnLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state);
    }
    private IRegisterLocalSpeakerEventListener RegisterLocalSpeakerEventListener;

    /**
     * Window-share counterpart of the other local device listeners, stored in its own field and
     * relayed by the four OnLocalWindowShare* methods.
     */
    public interface IRegisterLocalWindowShareEventListener {
        void OnLocalWindowShareAdded(LocalWindowShare localWindowShare);
        void OnLocalWindowShareRemoved(LocalWindowShare localWindowShare);
        void OnLocalWindowShareSelected(LocalWindowShare localWindowShare);
        void OnLocalWindowShareStateUpdated(LocalWindowShare localWindowShare, Device.DeviceState state);
    }
    private IRegisterLocalWindowShareEventListener RegisterLocalWindowShareEventListener;

    /**
     * Single callback for log records. RegisterLogEventListener, unlike the other register
     * methods, also takes a filter string and passes it to the native side; the Java relay OnLog
     * does no filtering of its own.
     */
    public interface IRegisterLogEventListener {
        void OnLog(LogRecord logRecord);
    }
    private IRegisterLogEventListener RegisterLogEventListener;

    /**
     * Invoked with the sending Participant and the ChatMessage; OnChatMessageReceived forwards
     * both exactly as given, null values included.
     */
    public interface IRegisterMessageEventListener {
        void OnChatMessageReceived(Participant participant,
                                   ChatMessage chatMessage);
    }
    private IRegisterMessageEventListener RegisterMessageEventListener;

    /**
     * Groups participant events on one listener: join, leave, a changed dynamic set given as a
     * list of participants plus a list of remote cameras, and the loudest participant with an
     * audio-only flag.
     */
    public interface IRegisterParticipantEventListener {
        void OnParticipantJoined(Participant participant);
        void OnParticipantLeft(Participant participant);
        void OnDynamicParticipantChanged(ArrayList<Participant> participants,
                                         ArrayList<RemoteCamera> cameras);
        void OnLoudestParticipantChanged(Participant participant,
                                         boolean audioOnly);
    }
    private IRegisterParticipantEventListener RegisterParticipantEventListener;

    /**
     * Takes one flag; the RecorderInCall relay passes true or false through as received.
     */
    public interface IRegisterRecoderInCallEventListener {
        void RecorderInCall(boolean recorderInCall);
    }
    private IRegisterRecoderInCallEventListener RegisterRecoderInCallEventListener;

    /**
     * Remote device callbacks carry the device together with a Participant, and the relays keep
     * that argument order.
     */
    public interface IRegisterRemoteCameraEventListener {
        void OnRemoteCameraAdded(RemoteCamera remoteCamera,
                                 Participant participant);
        void OnRemoteCameraRemoved(RemoteCamera remoteCamera,
                                   Participant participant);
    }
    private IRegisterRemoteCameraEventListener RegisterRemoteCameraEventListener;

    public interface IRegisterRemoteMicrophoneEventListener {
        void OnRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone,
                                     Participant participant);
        void OnRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone,
                                       Participant participant);
    }
    private IRegisterRemoteMicrophoneEventListener RegisterRemoteMicrophoneEventListener;

    public interface IRegisterRemoteWindowShareEventListener {
        void OnRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare,
                                      Participant participant);
        void OnRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare,
                                        Participant participant);
    }
    private IRegisterRemoteWindowShareEventListener RegisterRemoteWindowShareEventListener;

    /**
     * The four int readings arrive in the fixed order cpuEncode, cpuDecode, bandwidthSend,
     * bandwidthReceive and are relayed in that same order; because all four share one type,
     * swapping two parameters in either place would compile and silently mix the values up.
     */
    public interface IRegisterResourceManagerEventListener {
        void OnAvailableResourcesChanged(int cpuEncode,
                                         int cpuDecode,
                                         int bandwidthSend,
                                         int bandwidthReceive);
        void OnMaxRemoteSourcesChanged(int maxRemoteSources);
    }
    private IRegisterResourceManagerEventListener RegisterResourceManagerEventListener;

    /**
     * Has no parameters, so the listener learns only that a credentials request occurred, with no
     * detail about which proxy.
     */
    public interface IRegisterWebProxyEventListener {
        void OnWebProxyCredentialsRequest();
    }
    private IRegisterWebProxyEventListener RegisterWebProxyEventListener;

    // Internal methods

    public void OnSuccess() {
        // Drops the event without any report when no IConnect is stored, for instance if OnSuccess
        // fires before any Connect call or Connect was given null.
        if (Connect != null)
            Connect.OnSuccess();
    }

    /**
     * The reason is forwarded as received; a null reason reaches the listener as null.
     */
    public void OnFailure(MibevoConnectorFailReason reason) {
        if (Connect != null)
            Connect.OnFailure(reason);
    }

    public void OnDisconnected(MibevoConnectorDisconnectReason reason) {
        if (Connect != null)
            Connect.OnDisconnected(reason);
    }

    /**
     * Device relays all follow one rule: forward the same object to the registered listener when
     * there is one, otherwise do nothing and report nothing.
     */
    public void OnLocalCameraAdded(LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.OnLocalCameraAdded(localCamera);
    }

    public void OnLocalCameraRemoved(LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.OnLocalCameraRemoved(localCamera);
    }

    public void OnLocalCameraSelected(LocalCamera localCamera) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.OnLocalCameraSelected(localCamera);
    }

    /**
     * Passes the device and its new Device.DeviceState together, so the listener sees both which
     * device changed and what it changed to.
     */
    public void OnLocalCameraStateUpdated(LocalCamera localCamera, Device.DeviceState state) {
        if (RegisterLocalCameraEventListener != null)
            RegisterLocalCameraEventListener.OnLocalCameraStateUpdated(localCamera, state);
    }

    public void OnLocalMicrophoneAdded(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.OnLocalMicrophoneAdded(localMicrophone);
    }

    public void OnLocalMicrophoneRemoved(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.OnLocalMicrophoneRemoved(localMicrophone);
    }

    public void OnLocalMicrophoneSelected(LocalMicrophone localMicrophone) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.OnLocalMicrophoneSelected(localMicrophone);
    }

    public void OnLocalMicrophoneStateUpdated(LocalMicrophone localMicrophone, Device.DeviceState state) {
        if (RegisterLocalMicrophoneEventListener != null)
            RegisterLocalMicrophoneEventListener.OnLocalMicrophoneStateUpdated(localMicrophone, state);
    }

    public void OnLocalMonitorAdded(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.OnLocalMonitorAdded(localMonitor);
    }

    public void OnLocalMonitorRemoved(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.OnLocalMonitorRemoved(localMonitor);
    }

    public void OnLocalMonitorSelected(LocalMonitor localMonitor) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.OnLocalMonitorSelected(localMonitor);
    }

    public void OnLocalMonitorStateUpdated(LocalMonitor localMonitor, Device.DeviceState state) {
        if (RegisterLocalMonitorEventListener != null)
            RegisterLocalMonitorEventListener.OnLocalMonitorStateUpdated(localMonitor, state);
    }

    public void OnLocalSpeakerAdded(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.OnLocalSpeakerAdded(localSpeaker);
    }

    public void OnLocalSpeakerRemoved(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.OnLocalSpeakerRemoved(localSpeaker);
    }

    public void OnLocalSpeakerSelected(LocalSpeaker localSpeaker) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.OnLocalSpeakerSelected(localSpeaker);
    }

    public void OnLocalSpeakerStateUpdated(LocalSpeaker localSpeaker, Device.DeviceState state) {
        if (RegisterLocalSpeakerEventListener != null)
            RegisterLocalSpeakerEventListener.OnLocalSpeakerStateUpdated(localSpeaker, state);
    }

    public void OnLocalWindowShareAdded(LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.OnLocalWindowShareAdded(localWindowShare);
    }

    public void OnLocalWindowShareRemoved(LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.OnLocalWindowShareRemoved(localWindowShare);
    }

    public void OnLocalWindowShareSelected(LocalWindowShare localWindowShare) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.OnLocalWindowShareSelected(localWindowShare);
    }

    public void OnLocalWindowShareStateUpdated(LocalWindowShare localWindowShare, Device.DeviceState state) {
        if (RegisterLocalWindowShareEventListener != null)
            RegisterLocalWindowShareEventListener.OnLocalWindowShareStateUpdated(localWindowShare, state);
    }

    public void OnLog(LogRecord logRecord) {
        if (RegisterLogEventListener != null)
            RegisterLogEventListener.OnLog(logRecord);
    }

    /**
     * The participant comes first and the message second, matching the interface; both are passed
     * on without checks.
     */
    public void OnChatMessageReceived(Participant participant, ChatMessage chatMessage) {
        if (RegisterMessageEventListener != null)
            RegisterMessageEventListener.OnChatMessageReceived(participant, chatMessage);
    }

    public void OnParticipantJoined(Participant participant) {
        if (RegisterParticipantEventListener != null)
            RegisterParticipantEventListener.OnParticipantJoined(participant);
    }

    public void OnParticipantLeft(Participant participant) {
        if (RegisterParticipantEventListener != null)
            RegisterParticipantEventListener.OnParticipantLeft(participant);
    }

    /**
     * Hands on the same two ArrayList objects it was given, not copies, so any change the listener
     * makes to them is visible to whoever else holds those lists.
     */
    public void OnDynamicParticipantChanged(ArrayList<Participant> participants,
                                            ArrayList<RemoteCamera> cameras) {
        if (RegisterParticipantEventListener != null)
            RegisterParticipantEventListener.OnDynamicParticipantChanged(participants, cameras);
    }

    /**
     * audioOnly is relayed as given; this class attaches no meaning of its own to it.
     */
    public void OnLoudestParticipantChanged(Participant participant, boolean audioOnly) {
        if (RegisterParticipantEventListener != null)
            RegisterParticipantEventListener.OnLoudestParticipantChanged(participant, audioOnly);
    }

    public void RecorderInCall(boolean recorderInCall) {
        if (RegisterRecoderInCallEventListener != null)
            RegisterRecoderInCallEventListener.RecorderInCall(recorderInCall);
    }

    /**
     * Remote device relays mirror the local ones but always pass the Participant as a second
     * argument.
     */
    public void OnRemoteCameraAdded(RemoteCamera remoteCamera, Participant participant) {
        if (RegisterRemoteCameraEventListener != null)
            RegisterRemoteCameraEventListener.OnRemoteCameraAdded(remoteCamera, participant);
    }

    public void OnRemoteCameraRemoved(RemoteCamera remoteCamera, Participant participant) {
        if (RegisterRemoteCameraEventListener != null)
            RegisterRemoteCameraEventListener.OnRemoteCameraRemoved(remoteCamera, participant);
    }

    public void OnRemoteMicrophoneAdded(RemoteMicrophone remoteMicrophone, Participant participant) {
        if (RegisterRemoteMicrophoneEventListener != null)
            RegisterRemoteMicrophoneEventListener.OnRemoteMicrophoneAdded(remoteMicrophone, participant);
    }

    public void OnRemoteMicrophoneRemoved(RemoteMicrophone remoteMicrophone, Participant participant) {
        if (RegisterRemoteMicrophoneEventListener != null)
            RegisterRemoteMicrophoneEventListener.OnRemoteMicrophoneRemoved(remoteMicrophone, participant);
    }

    public void OnRemoteWindowShareAdded(RemoteWindowShare remoteWindowShare, Participant participant) {
        if (RegisterRemoteWindowShareEventListener != null)
            RegisterRemoteWindowShareEventListener.OnRemoteWindowShareAdded(remoteWindowShare, participant);
    }

    public void OnRemoteWindowShareRemoved(RemoteWindowShare remoteWindowShare, Participant participant) {
        if (RegisterRemoteWindowShareEventListener != null)
            RegisterRemoteWindowShareEventListener.OnRemoteWindowShareRemoved(remoteWindowShare, participant);
    }

    public void OnAvailableResourcesChanged(int cpuEncode,
                                            int cpuDecode,
                                            int bandwidthSend,
                                            int bandwidthReceive) {
        if (RegisterResourceManagerEventListener != null)
            RegisterResourceManagerEventListener.OnAvailableResourcesChanged(cpuEncode, cpuDecode, bandwidthSend, bandwidthReceive);
    }

    /**
     * The single int is relayed unchanged, with no range check in Java.
     */
    public void OnMaxRemoteSourcesChanged(int maxRemoteSources) {
        if (RegisterResourceManagerEventListener != null)
            RegisterResourceManagerEventListener.OnMaxRemoteSourcesChanged(maxRemoteSources);
    }

    /**
     * Carries no data; the listener, when present, is only notified.
     */
    public void OnWebProxyCredentialsRequest() {
        if (RegisterWebProxyEventListener != null)
            RegisterWebProxyEventListener.OnWebProxyCredentialsRequest();
    }

    // Native methods

    private native long ConstructNative(Object viewId, MibevoConnectorViewStyle viewStyle, int remoteParticipants, String logFileFilter, String logFileName, long userData);
    /**
     * Used only by the MibevoConnector(long) constructor. Its argument is the caller's handle, not
     * this instance's objPtr.
     */
    private native long ConstructCopyNative(long objPtr);
    /**
     * Called only from dispose, and only while objPtr is nonzero.
     */
    private native void DestructNative(long objPtr);
    /**
     * Returns a Java MibevoConnector produced on the native side; Assign is its only caller and
     * passes this instance's handle.
     */
    private native MibevoConnector AssignNative(long objPtr);
    private native boolean AssignViewToLocalCameraNative(long objPtr, Object viewId, LocalCamera localCamera, boolean displayCropped, boolean allowZoom);
    private native boolean AssignViewToRemoteCameraNative(long objPtr, Object viewId, RemoteCamera remoteCamera, boolean displayCropped, boolean allowZoom);
    private native boolean AssignViewToRemoteWindowShareNative(long objPtr, Object viewId, RemoteWindowShare remoteWindowShare, boolean displayCropped, boolean allowZoom);
    /**
     * Takes host, token, displayName and resourceId in that order; all four are Strings, so the
     * Java wrapper has to keep that order exactly when passing them on.
     */
    private native boolean ConnectNative(long objPtr, String host, String token, String displayName, String resourceId);
    private native boolean CycleCameraNative(long objPtr);
    private native boolean CycleMicrophoneNative(long objPtr);
    private native boolean CycleSpeakerNative(long objPtr);
    private native void DisableDebugNative(long objPtr);
    private native void DisconnectNative(long objPtr);
    private native boolean EnableDebugNative(long objPtr, int port, String logFilter);
    /**
     * Both this and GetVersionNative return a String built natively, which the wrappers hand back
     * without parsing or checking it.
     */
    private native String GetStatsJsonNative(long objPtr);
    private native String GetVersionNative(long objPtr);
    private native boolean HideViewNative(long objPtr, Object viewId);

    /**
     * Register natives take only the handle: the Java listener object itself stays in a field of
     * this class and is not passed here. Renaming any native method in Java needs the matching
     * change on the native side, since JNI links these methods to native code by name.
     */
    private native boolean RegisterLocalCameraEventListenerNative(long objPtr);
    private native boolean RegisterLocalMicrophoneEventListenerNative(long objPtr);
    private native boolean RegisterLocalMonitorEventListenerNative(long objPtr);
    private native boolean RegisterLocalSpeakerEventListenerNative(long objPtr);
    private native boolean RegisterLocalWindowShareEventListenerNative(long objPtr);
    /**
     * The only register native with an extra argument, the log filter string.
     */
    private native boolean RegisterLogEventListenerNative(long objPtr, String filter);
    private native boolean RegisterMessageEventListenerNative(long objPtr);
    private native boolean RegisterParticipantEventListenerNative(long objPtr);
    private native boolean RegisterRecoderInCallEventListenerNative(long objPtr);
    private native boolean RegisterRemoteCameraEventListenerNative(long objPtr);
    private native boolean RegisterRemoteMicrophoneEventListenerNative(long objPtr);
    private native boolean RegisterRemoteWindowShareEventListenerNative(long objPtr);
    private native boolean RegisterResourceManagerEventListenerNative(long objPtr);
    private native boolean RegisterWebProxyEventListenerNative(long objPtr);

    private native boolean SelectDefaultCameraNative(long objPtr);
    private native boolean SelectDefaultMicrophoneNative(long objPtr);
    private native boolean SelectDefaultSpeakerNative(long objPtr);
    private native boolean SelectLocalCameraNative(long objPtr, LocalCamera camera);
    private native boolean SelectLocalMicrophoneNative(long objPtr, LocalMicrophone microphone);
    private native boolean SelectLocalMonitorNative(long objPtr, LocalMonitor monitor);
    private native boolean SelectLocalSpeakerNative(long objPtr, LocalSpeaker speaker);
    private native boolean SelectLocalWindowShareNative(long objPtr, LocalWindowShare windowShare);
    private native boolean SendChatMessageNative(long objPtr, String chatMessage);
    private native boolean SetCameraPrivacyNative(long objPtr, boolean privacy);
    private native boolean SetLocationNative(long objPtr, double latitude, double longitude);
    private native boolean SetMicrophonePrivacyNative(long objPtr, boolean privacy);
    private native boolean SetModeNative(long objPtr, MibevoConnectorMode mode);
    private native boolean SetPreviewNative(long objPtr, boolean preview);
    private native boolean SetSpeakerPrivacyNative(long objPtr, boolean privacy);
    private native boolean SetViewAnimationSpeedNative(long objPtr, Object viewId, int animationSpeed);
    /**
     * Colour channels are Java bytes, which are signed: a channel value of 200 must be passed as
     * (byte)200, which is -56, and 255 becomes -1.
     */
    private native boolean SetViewBackgroundColorNative(long objPtr, Object viewId, byte r, byte g, byte b);
    /**
     * Returns nothing, so the wrapper cannot tell the caller whether the proxy settings were
     * accepted.
     */
    private native void SetWebProxyAddressCredentialsNative(long objPtr, String proxyAddress, String username, String password);
    /**
     * Position and size arrive as four separate ints, in the order x, y, width, height.
     */
    private native boolean ShowViewAtNative(long objPtr, Object viewId, int x, int y, int width, int height);
    private native boolean ShowViewLabelNative(long objPtr, Object viewId, boolean label);

    /**
     * Unregister natives take only the handle; neither they nor their wrappers clear any Java
     * listener field.
     */
    private native boolean UnregisterLocalCameraEventListenerNative(long objPtr);
    private native boolean UnregisterLocalMicrophoneEventListenerNative(long objPtr);
    private native boolean UnregisterLocalMonitorEventListenerNative(long objPtr);
    private native boolean UnregisterLocalSpeakerEventListenerNative(long objPtr);
    private native boolean UnregisterLocalWindowShareEventListenerNative(long objPtr);
    private native boolean UnregisterLogEventListenerNative(long objPtr);
    private native boolean UnregisterMessageEventListenerNative(long objPtr);
    private native boolean UnregisterParticipantEventListenerNative(long objPtr);
    private native boolean UnregisterRecoderInCallEventListenerNative(long objPtr);
    private native boolean UnregisterRemoteCameraEventListenerNative(long objPtr);
    private native boolean UnregisterRemoteMicrophoneEventListenerNative(long objPtr);
    private native boolean UnregisterRemoteWindowShareEventListenerNative(long objPtr);
    private native boolean UnregisterResourceManagerEventListenerNative(long objPtr);
    private native boolean UnregisterWebProxyEventListenerNative(long objPtr);

    /**
     * Returns whatever MibevoConnector AssignNative produces for this handle; Java code here
     * copies no listener of this instance onto it.
     */
    public MibevoConnector Assign()
    {
        return AssignNative(objPtr);
    }
    /**
     * Forwards the view id, camera and both display flags unchanged; the Object viewId is neither
     * inspected nor type-checked in Java.
     */
    public boolean AssignViewToLocalCamera(Object viewId, LocalCamera localCamera, boolean displayCropped, boolean allowZoom)
    {
        return AssignViewToLocalCameraNative(objPtr, viewId, localCamera, displayCropped, allowZoom);
    }
    public boolean AssignViewToRemoteCamera(Object viewId, RemoteCamera remoteCamera, boolean displayCropped, boolean allowZoom)
    {
        return AssignViewToRemoteCameraNative(objPtr, viewId, remoteCamera, displayCropped, allowZoom);
    }
    public boolean AssignViewToRemoteWindowShare(Object viewId, RemoteWindowShare remoteWindowShare, boolean displayCropped, boolean allowZoom)
    {
        return AssignViewToRemoteWindowShareNative(objPtr, viewId, remoteWindowShare, displayCropped, allowZoom);
    }
    /**
     * Stores the callback before calling ConnectNative, so it is already in place for any outcome
     * relayed through OnSuccess, OnFailure or OnDisconnected from then on. It stays stored even if
     * ConnectNative returns false, and it replaces any callback given to an earlier Connect call.
     */
    public boolean Connect(String host, String token, String displayName, String resourceId, IConnect Connect)
    {
        this.Connect = Connect;
        return ConnectNative(objPtr, host, token, displayName, resourceId);
    }
    public boolean CycleCamera()
    {
        return CycleCameraNative(objPtr);
    }
    public boolean CycleMicrophone()
    {
        return CycleMicrophoneNative(objPtr);
    }
    public boolean CycleSpeaker()
    {
        return CycleSpeakerNative(objPtr);
    }
    /**
     * Returns nothing, so whether debugging was actually turned off is not reported back.
     */
    public void DisableDebug()
    {
        DisableDebugNative(objPtr);
    }
    /**
     * Returns nothing and leaves the stored IConnect in place, so OnDisconnected can still reach
     * it.
     */
    public void Disconnect()
    {
        DisconnectNative(objPtr);
    }
    /**
     * port and logFilter go to native code unchecked; a negative or out-of-range port is not
     * rejected here.
     */
    public boolean EnableDebug(int port, String logFilter)
    {
        return EnableDebugNative(objPtr, port, logFilter);
    }
    /**
     * Returns the native String as is; no parsing happens in Java.
     */
    public String GetStatsJson()
    {
        return GetStatsJsonNative(objPtr);
    }
    public String GetVersion()
    {
        return GetVersionNative(objPtr);
    }
    public boolean HideView(Object viewId)
    {
        return HideViewNative(objPtr, viewId);
    }
    /**
     * Stores the listener first and then asks native code to register. The field keeps the new
     * listener even when the native call returns false, and passing null clears it so the relay
     * methods drop those events.
     */
    public boolean RegisterLocalCameraEventListener(IRegisterLocalCameraEventListener RegisterLocalCameraEventListener)
    {
        this.RegisterLocalCameraEventListener = RegisterLocalCameraEventListener;
        return RegisterLocalCameraEventListenerNative(objPtr);
    }
    public boolean RegisterLocalMicrophoneEventListener(IRegisterLocalMicrophoneEventListener RegisterLocalMicrophoneEventListener)
    {
        this.RegisterLocalMicrophoneEventListener = RegisterLocalMicrophoneEventListener;
        return RegisterLocalMicrophoneEventListenerNative(objPtr);
    }
    public boolean RegisterLocalMonitorEventListener(IRegisterLocalMonitorEventListener RegisterLocalMonitorEventListener)
    {
        this.RegisterLocalMonitorEventListener = RegisterLocalMonitorEventListener;
        return RegisterLocalMonitorEventListenerNative(objPtr);
    }
    public boolean RegisterLocalSpeakerEventListener(IRegisterLocalSpeakerEventListener RegisterLocalSpeakerEventListener)
    {
        this.RegisterLocalSpeakerEventListener = RegisterLocalSpeakerEventListener;
        return RegisterLocalSpeakerEventListenerNative(objPtr);
    }
    public boolean RegisterLocalWindowShareEventListener(IRegisterLocalWindowShareEventListener RegisterLocalWindowShareEventListener)
    {
        this.RegisterLocalWindowShareEventListener = RegisterLocalWindowShareEventListener;
        return RegisterLocalWindowShareEventListenerNative(objPtr);
    }
    /**
     * Follows the same order as the other register methods; the filter string reaches only
     * RegisterLogEventListenerNative and is not kept in Java.
     */
    public boolean RegisterLogEventListener(IRegisterLogEventListener RegisterLogEventListener, String filter)
    {
        this.RegisterLogEventListener = RegisterLogEventListener;
        return RegisterLogEventListenerNative(objPtr, filter);
    }
    public boolean RegisterMessageEventListener(IRegisterMessageEventListener RegisterMessageEventListener)
    {
        this.RegisterMessageEventListener = RegisterMessageEventListener;
        return RegisterMessageEventListenerNative(objPtr);
    }
    public boolean RegisterParticipantEventListener(IRegisterParticipantEventListener RegisterParticipantEventListener)
    {
        this.RegisterParticipantEventListener = RegisterParticipantEventListener;
        return RegisterParticipantEventListenerNative(objPtr);
    }
    public boolean RegisterRecoderInCallEventListener(IRegisterRecoderInCallEventListener RegisterRecoderInCallEventListener)
    {
        this.RegisterRecoderInCallEventListener = RegisterRecoderInCallEventListener;
        return RegisterRecoderInCallEventListenerNative(objPtr);
    }
    public boolean RegisterRemoteCameraEventListener(IRegisterRemoteCameraEventListener RegisterRemoteCameraEventListener)
    {
        this.RegisterRemoteCameraEventListener = RegisterRemoteCameraEventListener;
        return RegisterRemoteCameraEventListenerNative(objPtr);
    }
    public boolean RegisterRemoteMicrophoneEventListener(IRegisterRemoteMicrophoneEventListener RegisterRemoteMicrophoneEventListener)
    {
        this.RegisterRemoteMicrophoneEventListener = RegisterRemoteMicrophoneEventListener;
        return RegisterRemoteMicrophoneEventListenerNative(objPtr);
    }
    public boolean RegisterRemoteWindowShareEventListener(IRegisterRemoteWindowShareEventListener RegisterRemoteWindowShareEventListener)
    {
        this.RegisterRemoteWindowShareEventListener = RegisterRemoteWindowShareEventListener;
        return RegisterRemoteWindowShareEventListenerNative(objPtr);
    }
    public boolean RegisterResourceManagerEventListener(IRegisterResourceManagerEventListener RegisterResourceManagerEventListener)
    {
        this.RegisterResourceManagerEventListener = RegisterResourceManagerEventListener;
        return RegisterResourceManagerEventListenerNative(objPtr);
    }
    public boolean RegisterWebProxyEventListener(IRegisterWebProxyEventListener RegisterWebProxyEventListener)
    {
        this.RegisterWebProxyEventListener = RegisterWebProxyEventListener;
        return RegisterWebProxyEventListenerNative(objPtr);
    }
    /**
     * Takes no device argument; which camera counts as the default is decided natively, not here.
     */
    public boolean SelectDefaultCamera()
    {
        return SelectDefaultCameraNative(objPtr);
    }
    public boolean SelectDefaultMicrophone()
    {
        return SelectDefaultMicrophoneNative(objPtr);
    }
    public boolean SelectDefaultSpeaker()
    {
        return SelectDefaultSpeakerNative(objPtr);
    }
    /**
     * Passes the LocalCamera object as given; nothing in Java checks where it came from or whether
     * it is null.
     */
    public boolean SelectLocalCamera(LocalCamera camera)
    {
        return SelectLocalCameraNative(objPtr, camera);
    }
    public boolean SelectLocalMicrophone(LocalMicrophone microphone)
    {
        return SelectLocalMicrophoneNative(objPtr, microphone);
    }
    public boolean SelectLocalMonitor(LocalMonitor monitor)
    {
        return SelectLocalMonitorNative(objPtr, monitor);
    }
    public boolean SelectLocalSpeaker(LocalSpeaker speaker)
    {
        return SelectLocalSpeakerNative(objPtr, speaker);
    }
    public boolean SelectLocalWindowShare(LocalWindowShare windowShare)
    {
        return SelectLocalWindowShareNative(objPtr, windowShare);
    }
    /**
     * Sends the text unchanged; empty or null strings are not filtered out in Java.
     */
    public boolean SendChatMessage(String chatMessage)
    {
        return SendChatMessageNative(objPtr, chatMessage);
    }
    public boolean SetCameraPrivacy(boolean privacy)
    {
        return SetCameraPrivacyNative(objPtr, privacy);
    }
    /**
     * Coordinates pass through as doubles with no range check, so a latitude of 91.0 reaches
     * native code as is.
     */
    public boolean SetLocation(double latitude, double longitude)
    {
        return SetLocationNative(objPtr, latitude, longitude);
    }
    public boolean SetMicrophonePrivacy(boolean privacy)
    {
        return SetMicrophonePrivacyNative(objPtr, privacy);
    }
    public boolean SetMode(MibevoConnectorMode mode)
    {
        return SetModeNative(objPtr, mode);
    }
    public boolean SetPreview(boolean preview)
    {
        return SetPreviewNative(objPtr, preview);
    }
    public boolean SetSpeakerPrivacy(boolean privacy)
    {
        return SetSpeakerPrivacyNative(objPtr, privacy);
    }
    public boolean SetViewAnimationSpeed(Object viewId, int animationSpeed)
    {
        return SetViewAnimationSpeedNative(objPtr, viewId, animationSpeed);
    }
    /**
     * Channels are passed as signed bytes, so an RGB of 255, 128, 0 arrives as -1, -128, 0.
     */
    public boolean SetViewBackgroundColor(Object viewId, byte r, byte g, byte b)
    {
        return SetViewBackgroundColorNative(objPtr, viewId, r, g, b);
    }
    /**
     * The three strings are passed straight through; this class stores none of them.
     */
    public void SetWebProxyAddressCredentials(String proxyAddress, String username, String password)
    {
        SetWebProxyAddressCredentialsNative(objPtr, proxyAddress, username, password);
    }
    /**
     * x, y, width and height go on in that order without checks; a zero or negative width is not
     * rejected here.
     */
    public boolean ShowViewAt(Object viewId, int x, int y, int width, int height)
    {
        return ShowViewAtNative(objPtr, viewId, x, y, width, height);
    }
    public boolean ShowViewLabel(Object viewId, boolean label)
    {
        return ShowViewLabelNative(objPtr, viewId, label);
    }
    /**
     * Calls only the native unregister; the Java field still holds the camera listener afterwards,
     * so a later OnLocalCamera* call would still reach it.
     */
    public boolean UnregisterLocalCameraEventListener()
    {
        return UnregisterLocalCameraEventListenerNative(objPtr);
    }
    public boolean UnregisterLocalMicrophoneEventListener()
    {
        return UnregisterLocalMicrophoneEventListenerNative(objPtr);
    }
    public boolean UnregisterLocalMonitorEventListener()
    {
        return UnregisterLocalMonitorEventListenerNative(objPtr);
    }
    public boolean UnregisterLocalSpeakerEventListener()
    {
        return UnregisterLocalSpeakerEventListenerNative(objPtr);
    }
    public boolean UnregisterLocalWindowShareEventListener()
    {
        return UnregisterLocalWindowShareEventListenerNative(objPtr);
    }
    /**
     * Takes no filter, unlike the matching register method; the stored log listener is left in its
     * field.
     */
    public boolean UnregisterLogEventListener()
    {
        return UnregisterLogEventListenerNative(objPtr);
    }
    public boolean UnregisterMessageEventListener()
    {
        return UnregisterMessageEventListenerNative(objPtr);
    }
    public boolean UnregisterParticipantEventListener()
    {
        return UnregisterParticipantEventListenerNative(objPtr);
    }
    public boolean UnregisterRecoderInCallEventListener()
    {
        return UnregisterRecoderInCallEventListenerNative(objPtr);
    }
    public boolean UnregisterRemoteCameraEventListener()
    {
        return UnregisterRemoteCameraEventListenerNative(objPtr);
    }
    public boolean UnregisterRemoteMicrophoneEventListener()
    {
        return UnregisterRemoteMicrophoneEventListenerNative(objPtr);
    }
    public boolean UnregisterRemoteWindowShareEventListener()
    {
        return UnregisterRemoteWindowShareEventListenerNative(objPtr);
    }
    public boolean UnregisterResourceManagerEventListener()
    {
        return UnregisterResourceManagerEventListenerNative(objPtr);
    }
    public boolean UnregisterWebProxyEventListener()
    {
        // Like the other unregister wrappers, this leaves RegisterWebProxyEventListener set, so
        // OnWebProxyCredentialsRequest still forwards if called.
        return UnregisterWebProxyEventListenerNative(objPtr);
    }

    // Member data

    private long objPtr;
}
