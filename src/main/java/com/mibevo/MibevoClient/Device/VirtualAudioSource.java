package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;

/** Device class used to register virtual audio source.

    Virtual source bridges the application with media processed by MibevoClient.
*/
public class VirtualAudioSource {
    /**
     * All four callbacks reach the application through the forwarding methods below, and only
     * after registerEventListener has stored a listener.
     */
    public interface IRegisterEventListener {
       
        /** Indicates the application can start sending frames.
         */
        public void startCallback();
        /** Indicates the application must stop sending frames and wait until new parameters are in place.
         */
        public void stopCallback();
        /** Indicates that a dedicated buffer should be released.
            If frames are sent using sendFrameWithExternalData(), application must stop sending frames and wait
            until buffer release callbacks are received for all sent frames.
            @param b Audio data buffer being released.
            @param length Audio data buffer length.
        */
        public void externalMediaBufferReleaseCallback(byte[] b, long length);
        /** Indicates the virtual device has been reconfigured.
            The new reconfigured state is passed as argument. If a dedicated buffer is used,
            all of the buffers must be released as well.
            @param state State of virtual device recently reconfigured by MibevoClient.
        */
        public void reconfigureCallback(Device.DeviceState state);
    }
    /**
     * Native handle reset to 0 by dispose(); every method below passes it to native as is.
     */
    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    private IRegisterEventListener RegisterEventListener;

    /**
     * Argument order is name, then id, then config. VirtualVideoSource takes id before name, so
     * swapping these compiles silently.
     */
    private native long constructNative(MibevoEndpoint endpoint, String name, String id, String config);
    public VirtualAudioSource(MibevoEndpoint endpoint, String name, String id, String config) {
        objPtr = constructNative(endpoint, name, id, config);
    }

    private native long constructCopyNative(long rPtr);
    /**
     * Wraps the handle returned by constructCopyNative for an existing native object, without
     * creating a new source from an endpoint.
     */
    public VirtualAudioSource(long rPtr) {
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * Zero check plus reset ensure destructNative runs at most once, even if finalize() follows
     * dispose().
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
     * These forwarders drop the callback when no listener is registered.
     */
    public void startCallback() {
        if (RegisterEventListener !=null) RegisterEventListener.startCallback();
    }

    public void stopCallback() {
        if (RegisterEventListener !=null) RegisterEventListener.stopCallback();
    }

    public void externalMediaBufferReleaseCallback(byte[] b, long length) {
        if (RegisterEventListener !=null) RegisterEventListener.externalMediaBufferReleaseCallback(b, length);
    }

    public void reconfigureCallback(Device.DeviceState state) {
        if (RegisterEventListener !=null) RegisterEventListener.reconfigureCallback(state);
    }

    private native String getConfigurationNative(long objPtr);
    private native boolean setConfigurationNative(long objPtr, String config);
    private native String getIdNative(long objPtr);
    public String id = new String();
    private native String getNameNative(long objPtr);
    public String name = new String();
    private native boolean isSelectedNative(long objPtr);
    private native boolean registerEventListenerNative(long objPtr);
    private native boolean unregisterEventListenerNative(long objPtr);
    private native boolean setAudioContentShareNative(long objPtr, boolean share);
    private native boolean sendFrameNative(long objPtr, AudioFrame frame);
    private native boolean sendFrameWithExternalDataNative(long objPtr, byte[] b, long nbSamples, long elapsedTime);
    private native boolean addToLocalSpeakerNative(long objPtr, LocalSpeaker speaker);
    private native boolean removeFromLocalSpeakerNative(long objPtr, LocalSpeaker speaker);
    private native boolean addToRemoteSpeakerNative(long objPtr, RemoteSpeaker speaker);
    private native boolean removeFromRemoteSpeakerNative(long objPtr, RemoteSpeaker speaker);

    public  String getConfiguration() {
        return getConfigurationNative(objPtr);
    }

    public  boolean setConfiguration(String config) {
        return setConfigurationNative(objPtr, config);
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

    /**
     * Stored before native registration so callbacks during registration find it; kept even if
     * native returns false.
     */
    public  boolean registerEventListener(IRegisterEventListener listener) {
        RegisterEventListener = listener;
        return registerEventListenerNative(objPtr);
    }

    public  boolean unregisterEventListener() {
        return unregisterEventListenerNative(objPtr);
    }

    public  boolean setAudioContentShare(boolean share) {
        return setAudioContentShareNative(objPtr, share);
    }

    public  boolean sendFrame(AudioFrame frame) {
        return sendFrameNative(objPtr, frame);
    }

    /**
     * b and its sample count are passed separately. Buffers sent this way come back through
     * externalMediaBufferReleaseCallback, and before stopping, every buffer sent must have been
     * released.
     */
    public  boolean sendFrameWithExternalData(byte[] b, long nbSamples, long elapsedTime) {
        return sendFrameWithExternalDataNative(objPtr, b, nbSamples, elapsedTime);
    }

    public  boolean addToLocalSpeaker(LocalSpeaker speaker) {
        return addToLocalSpeakerNative(objPtr, speaker);
    }

    public  boolean removeFromLocalSpeaker(LocalSpeaker speaker) {
        return removeFromLocalSpeakerNative(objPtr, speaker);
    }

    public  boolean addToRemoteSpeaker(RemoteSpeaker speaker) {
        return addToRemoteSpeakerNative(objPtr, speaker);
    }

    public  boolean removeFromRemoteSpeaker(RemoteSpeaker speaker) {
        return removeFromRemoteSpeakerNative(objPtr, speaker);
    }
}
