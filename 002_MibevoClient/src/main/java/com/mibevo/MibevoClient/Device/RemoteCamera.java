/*
 * Wraps a native remote camera object in a Java class. The constructor gets a handle from
 * constructCopyNative and stores it in objPtr, and each public method passes that handle to a
 * private native counterpart and returns its result unchanged. requestVideo and
 * registerFrameSizeListener each store a callback before the native request is made. The public
 * onFirstFrameReceived and onFrameSizeUpdate methods forward to whichever callback is stored and
 * do nothing when none is. dispose releases the handle, and finalize also calls dispose.
 */
package com.mibevo.MibevoClient.Device;

public class RemoteCamera
{
    /**
     * Holds the handle returned by constructCopyNative and is zero after dispose. Every native
     * call here passes it back, and GetObjectPtr exposes the raw value to callers.
     */
    private long objPtr;
    public long GetObjectPtr()
    {
        return objPtr;
    }

    /**
     * Passed to addToLocalRenderer and handed on to native code as is.
     */
    public enum RemoteCameraMode
    {
        MIBEVO_REMOTECAMERAMODE_Dynamic,
        MIBEVO_REMOTECAMERAMODE_Static,
    }

    public enum RemoteCameraPosition
    {
        MIBEVO_REMOTECAMERAPOSITION_Unknown,
        MIBEVO_REMOTECAMERAPOSITION_Front,
        MIBEVO_REMOTECAMERAPOSITION_Back,
    }

    /**
     * A single callback kept in RequestVideo. Each camera holds only one, so a later requestVideo
     * call replaces the earlier one.
     */
    public interface IRequestVideo
    {
        public void onFirstFrameReceived();
    }

    public interface IRegisterFrameSizeListener
    {
        public void onFrameSizeUpdate(long width, long  height);
    }

    /**
     * The constructor sets these to empty strings and no code here updates them. getId and getName
     * read the values from the native object instead.
     */
    public String id;
    public String name;

    private IRequestVideo RequestVideo;
    private IRegisterFrameSizeListener RegisterFrameSizeListener;

    public RemoteCamera(long rPtr)
    {

        id = new String();
        name = new String();
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * The zero check, followed by resetting the handle to zero, means a second call does not reach
     * destructNative again. This covers finalize running after an explicit dispose.
     */
    protected void dispose() {
        if (objPtr != 0)
            destructNative(objPtr);
        objPtr = 0;
    }

    /**
     * Runs dispose when the object is finalized. The finally block still calls the superclass
     * finalize if dispose throws.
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
     * Returns the native long result directly. The mode is passed through without any check.
     */
    public long addToLocalRenderer(LocalRenderer localRenderer, RemoteCameraMode remoteCameraMode)
    {
        return addToLocalRendererNative(objPtr, localRenderer, remoteCameraMode);
    }
    private native long addToLocalRendererNative(long objPtr, LocalRenderer localRenderer, RemoteCameraMode remoteCameraMode);

    /**
     * Forwards to the callback stored by requestVideo. If none is stored (null), the call is
     * ignored.
     */
    public void onFirstFrameReceived()
    {
        if (RequestVideo != null) {
            RequestVideo.onFirstFrameReceived();
        }
    }

    /**
     * Forwards the new width and height to the callback stored by registerFrameSizeListener. It is
     * ignored while that field is null.
     */
    public void onFrameSizeUpdate(long  newWidth, long  newHeight)
    {
        if (RegisterFrameSizeListener != null) {
            RegisterFrameSizeListener.onFrameSizeUpdate(newWidth, newHeight);
        }
    }

    public boolean controlPTZNudge(int pan, int tilt, int zoom)
    {
        return controlPTZNudgeNative(objPtr, pan, tilt, zoom);
    }
    private native boolean controlPTZNudgeNative(long objPtr, int pan, int tilt, int zoom);

    /**
     * controlPTZStart and controlPTZStop are separate native calls. This class keeps no state
     * between them, so the caller is responsible for pairing a start with a stop.
     */
    public boolean controlPTZStart(CameraControlCapabilities.CameraControlDirection cameraControlDirection, long speedPTZ)
    {
        return controlPTZStartNative(objPtr, cameraControlDirection, speedPTZ);
    }
    private native boolean controlPTZStartNative(long objPtr, CameraControlCapabilities.CameraControlDirection cameraControlDirection, long speedPTZ);

    public boolean controlPTZStop()
    {
        return controlPTZStopNative(objPtr);
    }
    private native boolean controlPTZStopNative(long objPtr);

    public CameraControlCapabilities getControlCapabilities()
    {
        return getControlCapabilitiesNative(objPtr);
    }
    private native CameraControlCapabilities getControlCapabilitiesNative(long objPtr);

    public String getId()
    {
        return getIdNative(objPtr);
    }
    private native String getIdNative(long objPtr);

    /**
     * The index i is passed to native code without a range check.
     */
    public long getLocalRenderingStreamId(int i)
    {
        return getLocalRenderingStreamIdNative(objPtr, i);
    }
    private native long getLocalRenderingStreamIdNative(long objPtr, int i);

    public String getName()
    {
        return getNameNative(objPtr);
    }
    private native String getNameNative(long objPtr);

    public RemoteCameraPosition getPosition()
    {
        return getPositionNative(objPtr);
    }
    private native RemoteCameraPosition getPositionNative(long objPtr);

    public boolean isControllable()
    {
        return isControllableNative(objPtr);
    }
    private native boolean isControllableNative(long objPtr);

    /**
     * Stores the callback before the native registration and keeps it whatever the native result
     * is. A new callback replaces the previous one.
     */
    public boolean registerFrameSizeListener(IRegisterFrameSizeListener callback)
    {
        RegisterFrameSizeListener = callback;
        return registerFrameSizeListenerNative(objPtr);
    }
    private native boolean registerFrameSizeListenerNative(long objPtr);

    public boolean removeFromLocalRenderer(LocalRenderer localRenderer)
    {
        return removeFromLocalRendererNative(objPtr, localRenderer);
    }
    private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer localRenderer);

    /**
     * The callback is put in place before the native request is issued and stays set even if the
     * request returns false.
     */
    public boolean requestVideo(int maxWidth, int maxHeight, long maxFrameRate, IRequestVideo callback)
    {
        RequestVideo = callback;
        return requestVideoNative(objPtr, maxWidth, maxHeight, maxFrameRate);
    }
    private native boolean requestVideoNative(long objPtr, int maxWidth, int maxHeight, long maxFrameRate);

    /**
     * The position, size and compose values pass through unchanged. The boolean result comes
     * straight from native code.
     */
    public boolean setPositionInLocalRenderer(LocalRenderer localRenderer, int x, int y, int width, int height, long compose)
    {
        return setPositionInLocalRendererNative(objPtr, localRenderer, x, y, width, height, compose);
    }
    private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer localRenderer, int x, int y, int width, int height, long compose);

    public boolean showCameraControl(boolean show)
    {
        return showCameraControlNative(objPtr, show);
    }
    private native boolean showCameraControlNative(long objPtr, boolean show);

    /**
     * Only the native call is made here. The RegisterFrameSizeListener field is left as it was.
     */
    public boolean unregisterFrameSizeListener()
    {
        return unregisterFrameSizeListenerNative(objPtr);
    }
    private native boolean unregisterFrameSizeListenerNative(long objPtr);

    /**
     * The native hooks used by the constructor and by dispose.
     */
    private native long constructCopyNative(long rPtr);
    private native void destructNative(long objPtr);
}
