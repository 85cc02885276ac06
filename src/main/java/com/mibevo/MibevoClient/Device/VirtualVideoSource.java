/*
 * Lets the application feed video into the client as a virtual camera or share source, backed by a
 * native object. Either constructor supplies the handle objPtr, and dispose or finalization
 * releases it. The application registers one listener, and the public callback forwarders relay
 * start, stop, reconfigure and buffer-release events to it. Each event carries its frame interval,
 * preferred format and userData. Frames go in through onFrame or sendFrameWithExternalData, and
 * constraint setters pass frame interval and size limits. Renderer calls attach the source to
 * local or remote renderers, and each of these passes objPtr and its arguments straight to a
 * native method.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;
import com.mibevo.MibevoClient.Endpoint.MediaFormat;

/** Device class used to register virtual video source.

    Virtual source bridges the application with media processed by MibevoClient.
*/
public class VirtualVideoSource {

    /**
     * Chosen at construction and passed to constructNative; getType reads it back from native
     * code.
     */
    public enum VirtualVideoSourceType {
        MIBEVO_VIRTUALVIDEOSOURCETYPE_SHARE,
        /* < Virtual video source representing content share device */
        MIBEVO_VIRTUALVIDEOSOURCETYPE_CAMERA
        /* < Virtual video source representing camera device */
    }

    /**
     * Every callback carries userData, which the forwarders below pass through unchanged; the
     * listener is stored by registerEventListener.
     */
    public interface IRegisterEventListener {

        /** Indicates the application can start sending frames.
        */
        public void startCallback(long maxFrameInterval, MediaFormat videoPreference, long userData);
        /** Indicates the application must stop sending frames and wait until new parameters are in place.
         */
        public void stopCallback(long userData);
        /** Indicates that a dedicated buffer should be released.
            If frames are sent using sendFrameWithExternalData(), application must stop sending frames and wait
            until buffer release callbacks are received for all sent frames.
            @param b Video data buffer being released.
            @param length Video data buffer length.
        */
        public void externalMediaBufferReleaseCallback(byte[] b, long length, long userData);
        /** Indicates the virtual device has been reconfigured.
            If a dedicated buffer is used, all of the buffers must be released as well.
        */
        public void reconfigureCallback(long maxFrameInterval, MediaFormat videoPreference, long userData);
    }

    /**
     * Native handle from constructNative or constructCopyNative; it is zero after dispose, after
     * which calls pass zero to native code.
     */
    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    /**
     * Single listener slot, null until registerEventListener is called. The forwarders drop events
     * while it is null, and a second registration replaces the first.
     */
    private IRegisterEventListener RegisterEventListener;

    private native long constructNative(MibevoEndpoint endpoint, VirtualVideoSourceType type, String id, String name);
    /**
     * Builds a new native source for endpoint from type, id and name, and keeps the returned
     * handle.
     */
    public VirtualVideoSource(MibevoEndpoint endpoint, VirtualVideoSourceType type, String id, String name) {
        objPtr = constructNative(endpoint, type, id, name);
    }

    private native long constructCopyNative(long rPtr);
    /**
     * Takes the handle constructCopyNative returns for an existing native object rPtr, rather than
     * creating a source from an endpoint; dispose later destroys that returned handle.
     */
    public VirtualVideoSource(long rPtr) {
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * Zeroing objPtr after destructNative keeps the finalizer from destroying a handle that an
     * explicit dispose already released.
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

    /**
     * Relays the start event with its maxFrameInterval, preferred format and userData unchanged;
     * it is ignored when no listener is registered.
     */
    public void startCallback(long maxFrameInterval, MediaFormat videoPreference, long userData) {
        if (RegisterEventListener !=null) RegisterEventListener.startCallback(maxFrameInterval, videoPreference, userData);
    }

    public void stopCallback(long userData) {
        if (RegisterEventListener !=null) RegisterEventListener.stopCallback(userData);
    }

    /**
     * The buffer b is handed to the listener as received, together with length and userData. This
     * lets the application match it to a buffer it earlier gave sendFrameWithExternalData.
     */
    public void externalMediaBufferReleaseCallback(byte[] b, long length, long userData) {
        if (RegisterEventListener !=null) RegisterEventListener.externalMediaBufferReleaseCallback(b, length, userData);
    }

    public void reconfigureCallback(long maxFrameInterval, MediaFormat videoPreference, long userData) {
        if (RegisterEventListener !=null) RegisterEventListener.reconfigureCallback(maxFrameInterval, videoPreference, userData);
    }

    private native VirtualVideoSourceType getTypeNative(long objPtr);
    /**
     * Always starts as MIBEVO_VIRTUALVIDEOSOURCETYPE_SHARE whatever type the constructor received.
     * Only getType() reports the native value, and it never updates this field.
     */
    public VirtualVideoSourceType type = VirtualVideoSourceType.values()[0];
    private native String getIdNative(long objPtr);
    public String id = new String();
    private native String getNameNative(long objPtr);
    public String name = new String();
    private native boolean isSelectedNative(long objPtr);
    private native MediaFormat getMediaTypeNative(long objPtr);
    private native void onFrameNative(long objPtr, VideoFrame videoFrame, MediaFormat frameFormat);
    private native boolean sendFrameWithExternalDataNative(long objPtr, MediaFormat format, byte[] b, long size, long width, long height);
    private native long addToLocalRendererNative(long objPtr, LocalRenderer renderer);
    private native boolean setStreamParametersInLocalRendererNative(long objPtr, LocalRenderer renderer, int width, int height, long maxFrameInterval);
    private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer);
    private native boolean addToRemoteRendererNative(long objPtr, RemoteRenderer renderer);
    private native boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer renderer);
    private native boolean setPreviewLabelNative(long objPtr, String previewLabel);
    private native String getPreviewLabelNative(long objPtr);
    private native boolean isPreviewOnNative(long objPtr);
    private native boolean registerEventListenerNative(long objPtr);
    private native void clearConstraintsNative(long objPtr);
    private native boolean setDiscreteConstraintsNative(long objPtr, long maxFrameInterval, long minFrameInterval, int width, int height);
    private native boolean setBoundsConstraintsNative(long objPtr, long maxFrameInterval, long minFrameInterval, int maxWidth, int minWidth, int maxHeight, int minHeight);
    private native boolean setLowLatencyProfileNative(long objPtr, boolean on);
    private native boolean setMinFrameIntervalNative(long objPtr, long minFrameInterval);
    private native long getCurrentEncodeFrameIntervalNative(long objPtr);

    public  VirtualVideoSourceType getType() {
        return getTypeNative(objPtr);
    }

    public  String getId() {
        return getIdNative(objPtr);
    }

    public  String getName() {
        return getNameNative(objPtr);
    }

    public  boolean isSelected() {
        return isSelectedNative(objPtr);
    }

    public  MediaFormat getMediaType() {
        return getMediaTypeNative(objPtr);
    }

    /**
     * The frame and its format go straight to native code; there is no return value, so success
     * cannot be checked here.
     */
    public  void onFrame(VideoFrame videoFrame, MediaFormat frameFormat) {
        onFrameNative(objPtr, videoFrame, frameFormat);
    }

    /**
     * Size, width and height are passed unchanged with the buffer and format. The release of the
     * buffer is reported later through externalMediaBufferReleaseCallback, as the listener's
     * documentation describes.
     */
    public  boolean sendFrameWithExternalData(MediaFormat format, byte[] b, long size, long width, long height) {
        return sendFrameWithExternalDataNative(objPtr, format, b, size, width, height);
    }

    public  long addToLocalRenderer(LocalRenderer renderer) {
        return addToLocalRendererNative(objPtr, renderer);
    }

    public  boolean setStreamParametersInLocalRenderer(LocalRenderer renderer, int width, int height, long maxFrameInterval) {
        return setStreamParametersInLocalRendererNative(objPtr, renderer, width, height, maxFrameInterval);
    }

    public  boolean removeFromLocalRenderer(LocalRenderer renderer) {
        return removeFromLocalRendererNative(objPtr, renderer);
    }

    public  boolean addToRemoteRenderer(RemoteRenderer renderer) {
        return addToRemoteRendererNative(objPtr, renderer);
    }

    public  boolean removeFromRemoteRenderer(RemoteRenderer renderer) {
        return removeFromRemoteRendererNative(objPtr, renderer);
    }

    public  boolean setPreviewLabel(String previewLabel) {
        return setPreviewLabelNative(objPtr, previewLabel);
    }

    public  String getPreviewLabel() {
        return getPreviewLabelNative(objPtr);
    }

    public  boolean isPreviewOn() {
        return isPreviewOnNative(objPtr);
    }

    /**
     * The listener is stored before native registration, so a start event relayed as soon as
     * registration succeeds finds it. It stays stored even if the native call returns false.
     */
    public  boolean registerEventListener(IRegisterEventListener listener) {
        RegisterEventListener = listener;
        return registerEventListenerNative(objPtr);
    }

    public  void clearConstraints() {
        clearConstraintsNative(objPtr);
    }

    /**
     * Discrete form, taking one width and height plus a frame-interval range; the bounds form
     * below takes ranges for width and height too.
     */
    public  boolean setDiscreteConstraints(long maxFrameInterval, long minFrameInterval, int width, int height) {
        return setDiscreteConstraintsNative(objPtr, maxFrameInterval, minFrameInterval, width, height);
    }

    /**
     * Arguments go in as max then min for each dimension. For example, a width range of 320 to
     * 1280 is passed as maxWidth=1280, minWidth=320.
     */
    public  boolean setBoundsConstraints(long maxFrameInterval, long minFrameInterval, int maxWidth, int minWidth, int maxHeight, int minHeight) {
        return setBoundsConstraintsNative(objPtr, maxFrameInterval, minFrameInterval, maxWidth, minWidth, maxHeight, minHeight);
    }

    public  boolean setLowLatencyProfile(boolean on) {
        return setLowLatencyProfileNative(objPtr, on);
    }

    public  boolean setMinFrameInterval(long minFrameInterval) {
        return setMinFrameIntervalNative(objPtr, minFrameInterval);
    }

    /**
     * Reads the value from native code on each call; nothing is cached here.
     */
    public  long getCurrentEncodeFrameInterval() {
        return getCurrentEncodeFrameIntervalNative(objPtr);
    }
}
