/*
 * Holds a native pointer obtained from the pointer given to the constructor and frees it at most
 * once, from dispose or finalize.
 */
package com.mibevo.MibevoClient.Device;

/** Device class representing a remote speaker. */
public class RemoteSpeaker {

    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);
    public RemoteSpeaker(long rPtr) {
        objPtr = constructCopyNative(rPtr);
    }

    protected void dispose() {
        if (objPtr != 0)
            destructNative(objPtr);
        // Zeroing the pointer makes a later dispose, such as the one finalize runs, skip
        // destructNative.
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
    public String id = new String();
    public String name = new String();
}
