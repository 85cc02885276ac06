/*
 * Wraps a native virtual window share object behind a long handle, objPtr, which each instance
 * method passes to a matching private native method before returning that method's result
 * unchanged. An instance either copies an existing native object from a handle or builds a new one
 * from id, name and application name, and only the second path stores an IConstruct listener. The
 * public reconfigureCallback, startCallback and stopCallback forward to that listener. dispose
 * releases the native object once and zeroes the handle, and finalize calls dispose when the
 * object is collected.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class VirtualWindowShare {
    /**
     * getId, getName and getApplicationName read their values from the native object, not from
     * these three public fields, which start as empty strings.
     */
    public String applicationName = new String();
    public String id = new String();
    public String name = new String();
    /**
     * Handle to the native object, set by either constructor and reset to 0 by dispose.
     */
    private long objPtr;
    private IConstruct Construct;
    
    /**
     * Returns the raw handle as it stands, which is 0 once dispose has run.
     */
    public long GetObjectPtr()
    {
        return objPtr;
    }
    private native long constructCopyNative(long rPtr);
    private native long constructNative(String id, String name, String applicationName);
    private native void destructNative(long objPtr);
    
    /**
     * The copy path never sets Construct, so on an instance built this way the three callback
     * methods do nothing.
     */
    public VirtualWindowShare(long rPtr)
    {
        objPtr = constructCopyNative(rPtr);
    }
    
    /**
     * Setting objPtr to 0 after destruction makes any later call skip destructNative, so an
     * explicit dispose followed by the one from finalize releases the native object only once.
     */
    protected void dispose() {
        if (objPtr != 0) {
            destructNative(objPtr);
        }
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
     * Listener stored by the four-argument constructor; the forwarders below hand it the delivery
     * interval, MediaFormat and userData exactly as they receive them.
     */
    public interface IConstruct
    {
        public void reconfigureCallback(long deliveryInterval, MediaFormat format, long userData);
        public void startCallback(long deliveryInterval, MediaFormat format, long userData);
        public void stopCallback(long userData);
    }

    /**
     * Each of the three forwarders passes its arguments straight to Construct and is a no-op while
     * Construct is null.
     */
    public void reconfigureCallback(long deliveryInterval, MediaFormat format, long userData)
    {
        if(Construct != null)
        {
            Construct.reconfigureCallback(deliveryInterval, format, userData);
        }
    }
    public void startCallback(long deliveryInterval, MediaFormat format, long userData)
    {
        if(Construct != null)
        {
            Construct.startCallback(deliveryInterval, format, userData);
        }
    }
    public void stopCallback(long userData)
    {
        if(Construct != null)
        {
            Construct.stopCallback(userData);
        }
    }
    public enum VirtualWindowShareState
    {
        MIBEVO_VIRTUALWINDOWSHARESTATE_Ok,
        MIBEVO_VIRTUALWINDOWSHARESTATE_NotVisible,
        MIBEVO_VIRTUALWINDOWSHARESTATE_Minimized,
        MIBEVO_VIRTUALWINDOWSHARESTATE_Closed,
        MIBEVO_VIRTUALWINDOWSHARESTATE_MiscError;
    }
    private native long addToLocalRendererNative(long objPtr, LocalRenderer renderer);
	private native boolean addToRemoteRendererNative(long objPtr, RemoteRenderer renderer);
	private native void clearConstraintsNative(long objPtr);
	private native String getApplicationNameNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native String getNameNative(long objPtr);
	private native String getPreviewLabelNative(long objPtr);
	private native void onFrameNative(long objPtr, VideoFrame videoFrame, MediaFormat format);
	private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer);
	private native boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer renderer);
	private native boolean setBoundsConstraintsNative(long objPtr, long maxDeliveryInterval, long minDeliveryInterval, int maxWidth, int minWidth, int maxHeight, int minHeight);
	private native boolean setDiscreteConstraintsNative(long objPtr, long deliveryInterval, long outDeliveryInterval, int width, int height, float scaleFactor);
	private native boolean setFrameIntervalNative(long objPtr, long deliveryInterval);
	private native boolean setLowLatencyProfileNative(long objPtr, boolean enable);
	private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer renderer, int x, int y, int w, int h, long listenId);
	private native boolean setPreviewLabelNative(long objPtr, String label);
	private native boolean setScaleFactorNative(long objPtr, float scaleFactor);
    /**
     * Construct is stored before the native object is created; passing null is allowed and leaves
     * every callback a no-op.
     */
    public VirtualWindowShare(String id, String name, String applicationName, IConstruct Construct)
    {
        this.Construct = Construct;
        this.objPtr = constructNative(id, name, applicationName);
    }
    /**
     * Returns a long from the native side, while the other add and remove methods return a
     * boolean.
     */
    public long addToLocalRenderer(LocalRenderer renderer)
    {
        return addToLocalRendererNative(objPtr, renderer);
    }
    public boolean addToRemoteRenderer(RemoteRenderer renderer)
    {
        return addToRemoteRendererNative(objPtr, renderer);
    }
    public void clearConstraints()
    {
        clearConstraintsNative(objPtr);
    }
    public String getApplicationName()
    {
        return getApplicationNameNative(objPtr);
    }
    public String getId()
    {
        return getIdNative(objPtr);
    }
    public String getName()
    {
        return getNameNative(objPtr);
    }
    public String getPreviewLabel()
    {
        return getPreviewLabelNative(objPtr);
    }
    public void onFrame(VideoFrame videoFrame, MediaFormat format)
    {
        onFrameNative(objPtr, videoFrame, format);
    }
    public boolean removeFromLocalRenderer(LocalRenderer renderer)
    {
        return removeFromLocalRendererNative(objPtr, renderer);
    }
    public boolean removeFromRemoteRenderer(RemoteRenderer renderer)
    {
        return removeFromRemoteRendererNative(objPtr, renderer);
    }
    /**
     * Arguments go through in max-then-min pairs for interval, width and height; for example
     * setBoundsConstraints(100, 33, 1920, 640, 1080, 360) passes 100 as maxDeliveryInterval, 33 as
     * minDeliveryInterval, 1920 and 640 as max and min width, and 1080 and 360 as max and min
     * height.
     */
    public boolean setBoundsConstraints(long maxDeliveryInterval, long minDeliveryInterval, int maxWidth, int minWidth, int maxHeight, int minHeight)
    {
        return setBoundsConstraintsNative(objPtr, maxDeliveryInterval, minDeliveryInterval, maxWidth, minWidth, maxHeight, minHeight);
    }
    /**
     * Values pass by position, so failoverDeliveryInterval arrives as the native
     * outDeliveryInterval, maxWidth and maxHeight as width and height, and constantScale as
     * scaleFactor.
     */
    public boolean setDiscreteConstraints(long deliveryInterval, long failoverDeliveryInterval, int maxWidth, int maxHeight, float constantScale)
    {
        return setDiscreteConstraintsNative(objPtr, deliveryInterval, failoverDeliveryInterval, maxWidth, maxHeight, constantScale);
    }
    public boolean setFrameInterval(long deliveryInterval)
    {
        return setFrameIntervalNative(objPtr, deliveryInterval);
    }
    public boolean setLowLatencyProfile(boolean enable)
    {
        return setLowLatencyProfileNative(objPtr, enable);
    }
    /**
     * The rectangle x, y, w, h and listenId are forwarded unchanged after the renderer.
     */
    public boolean setPositionInLocalRenderer(LocalRenderer renderer, int x, int y, int w, int h, long listenId)
    {
        return setPositionInLocalRendererNative(objPtr, renderer, x, y, w, h, listenId);
    }
    public boolean setPreviewLabel(String label)
    {
        return setPreviewLabelNative(objPtr, label);
    }
    public boolean setScaleFactor(float scaleFactor)
    {
        return setScaleFactorNative(objPtr, scaleFactor);
    }
}
