/*
 * Wraps a native remote camera behind one handle, objPtr, which the constructor obtains and
 * dispose releases. Every query and command passes that handle to a matching native method and
 * returns its result unchanged. Three listener slots hold the application's callbacks. The
 * register methods and requestVideo fill a slot before asking native code to start delivery. The
 * public on* methods forward an event to the stored listener, or drop it when the slot is empty.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.Participant;

/** Device class representing a remote camera. */
public class RemoteCamera {

    /**
     * Chooses how addToLocalRenderer attaches this camera's view; the value is handed to native
     * code unchanged.
     */
    public enum RemoteCameraMode {
        MIBEVO_REMOTECAMERAMODE_Dynamic,
        /**< Remote camera view is floating. It is added to a local renderer and follows current active remote participant. */
        MIBEVO_REMOTECAMERAMODE_Static
        /**< Remote camera view is fixed in this local renderer. */
    }

    public enum RemoteCameraPosition {
        MIBEVO_REMOTECAMERAPOSITION_Unknown,
        MIBEVO_REMOTECAMERAPOSITION_Front,
        MIBEVO_REMOTECAMERAPOSITION_Back
    }

    /**
     * Kept in RegisterFrameSizeListener by registerFrameSizeListener; its one method is reached
     * through the public onFrameSizeUpdate forwarder.
     */
    public interface IRegisterFrameSizeListener {
        /** Notifies each time the frame size of a remote frame changes.

            A sender may choose to send frames in the resolution derived from the negotiated bandwidth, network conditions and remote camera properties.
            @param w New width of the remote frame in pixels
            @param h New height of the remote frame in pixels
        */
        public void onFrameSizeUpdate(long w, long h);
    }

    /**
     * Callback given to requestVideo and kept in RequestVideo; only onFirstFrameReceived reaches
     * it.
     */
    public interface IRequestVideo {
        public void onFirstFrameReceived();
    }

    /**
     * Kept in RegisterFrameEventListener by registerFrameEventListener and reached through
     * onRemoteCameraFrame, which passes participant and frame through unchanged.
     */
    public interface IRegisterFrameEventListener {
        /** Notifies each time there is a new video frame for the remote camera.*/
        public void onRemoteCameraFrame(Participant participant, VideoFrame videoFrame);
    }

    /**
     * Native handle for this camera; it is zero after dispose, and any method called after that
     * passes zero to its native counterpart.
     */
    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    /**
     * Each slot holds at most one listener, and a later register or requestVideo call overwrites
     * the earlier value. The slots start null, so the forwarders ignore events that arrive before
     * registration.
     */
    private IRegisterFrameSizeListener RegisterFrameSizeListener;
    private IRegisterFrameEventListener RegisterFrameEventListener;
    private IRequestVideo RequestVideo;

    private native long constructCopyNative(long rPtr);
    /**
     * Stores the handle constructCopyNative returns for rPtr; that returned handle, not rPtr, is
     * the one dispose later destroys.
     */
    public RemoteCamera(long rPtr) {
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * Zeroing objPtr after destroying it makes a second call skip destructNative, so the same
     * handle is not destroyed twice. Finalization after an explicit dispose is one such second
     * call.
     */
    protected void dispose() {
        if (objPtr != 0)
            destructNative(objPtr);
        objPtr = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // The finally block makes super.finalize run even when dispose throws.
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }
    private native void destructNative(long objPtr);

    /**
     * Forwards a new frame size and drops it when no listener is registered. For example, a change
     * to 1280x720 arrives as w=1280, h=720 and is passed on as is.
     */
    public void onFrameSizeUpdate(long w, long h) {
        if (RegisterFrameSizeListener !=null) RegisterFrameSizeListener.onFrameSizeUpdate(w, h);
    }

    public void onFirstFrameReceived() {
        if (RequestVideo !=null) RequestVideo.onFirstFrameReceived();
    }

    public void onRemoteCameraFrame(Participant participant, VideoFrame videoFrame) {
        if (RegisterFrameEventListener !=null) RegisterFrameEventListener.onRemoteCameraFrame(participant, videoFrame);
    }

    private native CameraControlCapabilities getControlCapabilitiesNative(long objPtr);
    private native RemoteCameraPosition getPositionNative(long objPtr);
    private native String getIdNative(long objPtr);
    /**
     * Nothing in this class writes this field; getId() asks native on every call instead of
     * reading it, and getName() does the same for name.
     */
    public String id = new String();
    private native String getNameNative(long objPtr);
    public String name = new String();
    private native boolean isControllableNative(long objPtr);
    private native boolean registerFrameSizeListenerNative(long objPtr);
    private native boolean unregisterFrameSizeListenerNative(long objPtr);
    private native boolean registerFrameEventListenerNative(long objPtr);
    private native boolean unregisterFrameEventListenerNative(long objPtr);
    private native boolean showCameraControlNative(long objPtr, boolean visible);
    private native long addToLocalRendererNative(long objPtr, LocalRenderer renderer, RemoteCameraMode mode);
    private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer renderer, int x, int y, int width, int height, long frameInterval);
    private native long getLocalRenderingStreamIdNative(long objPtr, int index);
    private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer);
    private native boolean controlPTZStartNative(long objPtr, CameraControlCapabilities.CameraControlDirection dir, long timeout);
    private native boolean controlPTZStopNative(long objPtr);
    private native boolean controlPTZNudgeNative(long objPtr, int pan, int tilt, int zoom);
    private native boolean requestVideoNative(long objPtr, int maxWidth, int maxHeight, long maxFrameRate);

    public  CameraControlCapabilities getControlCapabilities() {
        return getControlCapabilitiesNative(objPtr);
    }

    public  RemoteCameraPosition getPosition() {
        return getPositionNative(objPtr);
    }

    public  String getId() {
        return getIdNative(objPtr);
    }

    public  String getName() {
        return getNameNative(objPtr);
    }

    public  boolean isControllable() {
        return isControllableNative(objPtr);
    }

    /**
     * The listener is stored before native registration, so a size update delivered as soon as
     * registration takes effect already finds it. It stays stored even if the native call returns
     * false.
     */
    public  boolean registerFrameSizeListener(IRegisterFrameSizeListener listener) {
        RegisterFrameSizeListener = listener;
        return registerFrameSizeListenerNative(objPtr);
    }

    public  boolean unregisterFrameSizeListener() {
        return unregisterFrameSizeListenerNative(objPtr);
    }

    public  boolean registerFrameEventListener(IRegisterFrameEventListener listener) {
        RegisterFrameEventListener = listener;
        return registerFrameEventListenerNative(objPtr);
    }

    public  boolean unregisterFrameEventListener() {
        return unregisterFrameEventListenerNative(objPtr);
    }

    public  boolean showCameraControl(boolean visible) {
        return showCameraControlNative(objPtr, visible);
    }

    /**
     * Returns the native result as a long without interpreting it; the mode selects dynamic or
     * static placement as described on RemoteCameraMode.
     */
    public  long addToLocalRenderer(LocalRenderer renderer, RemoteCameraMode remoteCameraMode) {
        return addToLocalRendererNative(objPtr, renderer, remoteCameraMode);
    }

    public  boolean setPositionInLocalRenderer(LocalRenderer renderer, int x, int y, int width, int height, long frameInterval) {
        return setPositionInLocalRendererNative(objPtr, renderer, x, y, width, height, frameInterval);
    }

    public  long getLocalRenderingStreamId(int index) {
        return getLocalRenderingStreamIdNative(objPtr, index);
    }

    public  boolean removeFromLocalRenderer(LocalRenderer renderer) {
        return removeFromLocalRendererNative(objPtr, renderer);
    }

    public  boolean controlPTZStart(CameraControlCapabilities.CameraControlDirection dir, long timeout) {
        return controlPTZStartNative(objPtr, dir, timeout);
    }

    public  boolean controlPTZStop() {
        return controlPTZStopNative(objPtr);
    }

    public  boolean controlPTZNudge(int pan, int tilt, int zoom) {
        return controlPTZNudgeNative(objPtr, pan, tilt, zoom);
    }

    /**
     * The callback replaces any earlier one before the native request, so onFirstFrameReceived
     * reports to the callback of the latest request only. The callback is stored even when the
     * native call returns false.
     */
    public  boolean requestVideo(int maxWidth, int maxHeight, long maxFrameRate, IRequestVideo callback) {
        RequestVideo = callback;
        return requestVideoNative(objPtr, maxWidth, maxHeight, maxFrameRate);
    }
}
