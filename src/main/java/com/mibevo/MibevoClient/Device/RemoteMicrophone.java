/*
 * Wraps a native remote microphone through the handle objPtr, which comes from constructCopyNative
 * and is released by dispose or finalization. Each getter and the speaker add and remove calls
 * pass that handle to a native method and return its result. No listeners are kept.
 */
package com.mibevo.MibevoClient.Device;

/** Device class representing a  remote microphone. */
public class RemoteMicrophone {

    /**
     * Mode for addToLocalSpeaker, handed to native code unchanged.
     */
    public enum RemoteMicrophoneMode {
        MIBEVO_REMOTEMICROPHONEMODE_Dynamic,
        /**< Remote microphone is floating. It is added to a known local Speaker device and follows the current active participant. */
        MIBEVO_REMOTEMICROPHONEMODE_Static
        /**< Remote microphone is fixed. Audio comes from a specific participant. */
    }
    /**
     * Native handle; dispose sets it to zero, so a later dispose or finalize does not destroy it
     * again.
     */
    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);
    public RemoteMicrophone(long rPtr) {
        objPtr = constructCopyNative(rPtr);
    }

    protected void dispose() {
        if (objPtr != 0)
            destructNative(objPtr);
        objPtr = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // The finally block makes super.finalize run even if dispose throws.
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }
    private native void destructNative(long objPtr);
    private native String getIdNative(long objPtr);
    public String id = new String();
    private native String getNameNative(long objPtr);
    public String name = new String();
    private native Device.DeviceAudioSignalType getSignalTypeNative(long objPtr);
    public Device.DeviceAudioSignalType signalType = Device.DeviceAudioSignalType.values()[0];
    private native boolean addToLocalSpeakerNative(long objPtr, LocalSpeaker speaker, RemoteMicrophoneMode mode);
    private native boolean removeFromLocalSpeakerNative(long objPtr, LocalSpeaker speaker);

    public  String getId() {
        return getIdNative(objPtr);
    }

    public  String getName() {
        return getNameNative(objPtr);
    }

    public  Device.DeviceAudioSignalType getSignalType() {
        return getSignalTypeNative(objPtr);
    }

    public  boolean addToLocalSpeaker(LocalSpeaker speaker, RemoteMicrophoneMode mode) {
        return addToLocalSpeakerNative(objPtr, speaker, mode);
    }

    public  boolean removeFromLocalSpeaker(LocalSpeaker speaker) {
        return removeFromLocalSpeakerNative(objPtr, speaker);
    }
}
