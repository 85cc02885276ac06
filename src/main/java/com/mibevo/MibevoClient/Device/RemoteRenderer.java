/*
 * Wraps a native remote renderer through the handle objPtr, which comes from constructCopyNative
 * and is released by dispose or finalization. Pause, resume and the two status queries each pass
 * that handle to native code and return its boolean unchanged.
 */
package com.mibevo.MibevoClient.Device;

/** Device class representing a  remote renderer. */
public class RemoteRenderer {

    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);
    public RemoteRenderer(long rPtr) {
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * Clearing objPtr after destructNative keeps a repeated dispose, such as the one finalize
     * makes, from destroying the handle twice.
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
    private native String getIdNative(long objPtr);
    public String id = new String();
    private native String getNameNative(long objPtr);
    public String name = new String();
    private native boolean pauseNative(long objPtr);
    private native boolean resumeNative(long objPtr);
    private native boolean isPausedNative(long objPtr);
    private native boolean isClientCanResumeNative(long objPtr);

    public  String getId() {
        return getIdNative(objPtr);
    }

    public  String getName() {
        return getNameNative(objPtr);
    }

    /**
     * Pause state lives on the native side; this object keeps no flag, so isPaused always asks
     * native code.
     */
    public  boolean pause() {
        return pauseNative(objPtr);
    }

    public  boolean resume() {
        return resumeNative(objPtr);
    }

    public  boolean isPaused() {
        return isPausedNative(objPtr);
    }

    public  boolean isClientCanResume() {
        return isClientCanResumeNative(objPtr);
    }

}
