package com.mibevo.LmiDeviceManager;

/**
 * Base of the capturers that the native library drives. The native side builds a capturer with
 * its own handle (instance), calls the methods below, and receives frames, pictures and camera
 * events through the native methods, which pass that handle back.
 */
public abstract class LmiVideoCapturer
{
    static final String TAG = "LmiVideoCapturer";

    private long instance;

    public LmiVideoCapturer(long instance)
    {
        this.instance = instance;
    }

    public abstract LmiVideoCapturerCapability[] getCapabilities();

    public abstract LmiVideoCapturerCapability[] getCapabilitiesCapture();

    public abstract boolean startInternal(String codecString, int width, int height, long frameInterval, boolean videoNotPicture, int widthPicture, int heightPicture, int numberOfJpegCaptureBuffers);

    public abstract void stopInternal(boolean stopPictureAndVideo);

    public abstract boolean hasTorchInternal();

    public abstract boolean isTorchModeSupportedInternal(int torchMode);

    public abstract int getTorchModeInternal();

    public abstract void setTorchModeInternal(int torchMode);

    public abstract boolean CapturePicture(int capturePictureQuality, int capturePictureFlashMode);

    public abstract int getOrientation();

    public abstract boolean getMirrored();

    public abstract int getFacing();

    public abstract String getName();

    /**
     * Gives back a frame that frameReceived or pictureReceived handed out.
     */
    public abstract void releaseFrame(LmiVideoFrame frame);

    /**
     * Hands a captured video frame to the native side, which gives it back through releaseFrame.
     */
    protected void frameReceived(LmiVideoFrame frame)
    {
        frameReceivedNative(instance, frame);
    }

    /**
     * Hands a captured picture to the native side; null reports a failed picture.
     */
    protected void pictureReceived(LmiVideoFrame frame)
    {
        pictureReceivedNative(instance, frame);
    }

    protected void pictureReceivedStop()
    {
        pictureReceivedStopNative(instance);
    }

    protected void notifyDisconnected()
    {
        notifyDisconnectedNative(instance);
    }

    protected void notifyError(String error)
    {
        notifyErrorNative(instance, error);
    }

    private native void frameReceivedNative(long instance, LmiVideoFrame frame);
    private native void pictureReceivedNative(long instance, LmiVideoFrame frame);
    private native void pictureReceivedStopNative(long instance);
    private native void notifyDisconnectedNative(long instance);
    private native void notifyErrorNative(long instance, String error);
}
