/*
 * Wraps a native remote window share through the handle objPtr, like the remote camera wrapper but
 * without camera control. Getters, renderer placement and video requests each pass the handle to a
 * native method and return its result. Two slots hold the frame-event listener and the first-frame
 * callback, and registerFrameEventListener and requestVideo set them before calling native code.
 * The public on* forwarders hand events to these slots, or drop them when the slot is null.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.Participant;

/** Device class representing a remote window share.
    Remote source bridges the application with media processed by MibevoClient.
    Remote source interface provides information regarding the Window device
    being shared. This device cannot be controlled in any way
*/
public class RemoteWindowShare {

    public interface IRequestVideo {
        public void onFirstFrameReceived();
    }

    /**
     * Kept by registerFrameEventListener and reached through onRemoteWindowShareFrame, which
     * passes participant and frame unchanged.
     */
    public interface IRegisterFrameEventListener {
        /** Notifies each time there is a new frame.
        */
        public void onRemoteWindowShareFrame(Participant participant, VideoFrame videoFrame);
    }

    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    /**
     * Both slots start null and hold one value each; a new registration or request overwrites the
     * previous one.
     */
    private IRegisterFrameEventListener RegisterFrameEventListener;
    private IRequestVideo RequestVideo;

    private native long constructCopyNative(long rPtr);
    public RemoteWindowShare(long rPtr) {
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * Zeroing objPtr after destructNative makes the finalizer's dispose skip a handle that was
     * already destroyed explicitly.
     */
    protected void dispose() {
        if (objPtr != 0)
            destructNative(objPtr);
        objPtr = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }
    private native void destructNative(long objPtr);

    public void onFirstFrameReceived() {
        if (RequestVideo !=null) RequestVideo.onFirstFrameReceived();
    }

    public void onRemoteWindowShareFrame(Participant participant, VideoFrame videoFrame) {
        if (RegisterFrameEventListener !=null) RegisterFrameEventListener.onRemoteWindowShareFrame(participant, videoFrame);
    }

    private native String getIdNative(long objPtr);
    public String id = new String();
    private native String getNameNative(long objPtr);
    public String name = new String();
    private native boolean registerFrameEventListenerNative(long objPtr);
    private native boolean unregisterFrameEventListenerNative(long objPtr);
    private native long addToLocalRendererNative(long objPtr, LocalRenderer renderer);
    private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer renderer, int x, int y, int width, int height, long frameInterval);
    private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer);
    private native boolean requestVideoNative(long objPtr, int maxWidth, int maxHeight, long maxFrameRate);

    public  String getId() {
        return getIdNative(objPtr);
    }

    public  String getName() {
        return getNameNative(objPtr);
    }

    /**
     * Stores the listener before native registration, so a frame forwarded right after
     * registration reaches it. The listener stays stored even if the native call returns false.
     */
    public  boolean registerFrameEventListener(IRegisterFrameEventListener listener) {
        RegisterFrameEventListener = listener;
        return registerFrameEventListenerNative(objPtr);
    }

    public  boolean unregisterFrameEventListener() {
        return unregisterFrameEventListenerNative(objPtr);
    }

    /**
     * Unlike the camera wrapper this takes no mode argument; the long result comes straight from
     * native code.
     */
    public  long addToLocalRenderer(LocalRenderer renderer) {
        return addToLocalRendererNative(objPtr, renderer);
    }

    public  boolean setPositionInLocalRenderer(LocalRenderer renderer, int x, int y, int width, int height, long frameInterval) {
        return setPositionInLocalRendererNative(objPtr, renderer, x, y, width, height, frameInterval);
    }

    public  boolean removeFromLocalRenderer(LocalRenderer renderer) {
        return removeFromLocalRendererNative(objPtr, renderer);
    }

    /**
     * The new callback replaces any earlier one before the request is made, so a first-frame event
     * is reported to the latest callback only.
     */
    public  boolean requestVideo(int maxWidth, int maxHeight, long maxFrameRate, IRequestVideo callback) {
        RequestVideo = callback;
        return requestVideoNative(objPtr, maxWidth, maxHeight, maxFrameRate);
    }
}
