/*
 * Wraps a native remote window share in the same way as the camera class. The constructor stores a
 * handle from constructCopyNative in objPtr, and each public method passes that handle to a
 * private native method and returns its result unchanged. requestVideo keeps one IRequestVideo
 * callback, and onFirstFrameReceived forwards to it when it is set. dispose frees the handle once
 * and zeroes it, and finalize calls dispose.
 */
package com.mibevo.MibevoClient.Device;

public class RemoteWindowShare
{
    private long objPtr;
    public long GetObjectPtr()
    {
        return objPtr;
    }


    public interface IRequestVideo
    {
        public void onFirstFrameReceived();
    }


    /**
     * Initialized to empty strings and not updated here. getId and getName read the values from
     * the native object.
     */
    public String id;
    public String name;

    private IRequestVideo RequestVideo;

    public RemoteWindowShare(long rPtr)
    {

        id = new String();
        name = new String();
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * The zero check together with the reset to zero means repeated calls do not reach
     * destructNative twice.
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

    /**
     * Takes no mode argument. The native long result is returned as is.
     */
    public long addToLocalRenderer(LocalRenderer localRenderer)
    {
        return addToLocalRendererNative(objPtr, localRenderer);
    }
    private native long addToLocalRendererNative(long objPtr, LocalRenderer localRenderer);

    /**
     * Forwards only when requestVideo has stored a callback. Otherwise nothing happens.
     */
    public void onFirstFrameReceived()
    {
        if (RequestVideo != null) {
            RequestVideo.onFirstFrameReceived();
        }
    }

    public String getId()
    {
        return getIdNative(objPtr);
    }
    private native String getIdNative(long objPtr);

    public String getName()
    {
        return getNameNative(objPtr);
    }
    private native String getNameNative(long objPtr);

    public boolean removeFromLocalRenderer(LocalRenderer localRenderer)
    {
        return removeFromLocalRendererNative(objPtr, localRenderer);
    }
    private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer localRenderer);

    /**
     * The callback is stored before the native request and kept regardless of the result. A later
     * call replaces it.
     */
    public boolean requestVideo(int maxWidth, int maxHeight, long maxFrameRate, IRequestVideo callback)
    {
        RequestVideo = callback;
        return requestVideoNative(objPtr, maxWidth, maxHeight, maxFrameRate);
    }
    private native boolean requestVideoNative(long objPtr, int maxWidth, int maxHeight, long maxFrameRate);

    public boolean setPositionInLocalRenderer(LocalRenderer localRenderer, int x, int y, int width, int height, long compose)
    {
        return setPositionInLocalRendererNative(objPtr, localRenderer, x, y, width, height, compose);
    }
    private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer localRenderer, int x, int y, int width, int height, long compose);

    private native long constructCopyNative(long rPtr);
    private native void destructNative(long objPtr);
}
