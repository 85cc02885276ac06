package com.mibevo.MibevoClient.Device;

/**
 * <b>Event Callback Model</b> 
 * Management is delivered through the MibevoLocalWindowShareAdded/MibevoLocalWindowShareRemoved and RemoteWindowShareAdded/RemoteWindowShareRemoved events. These events deliver a reference to LocalWindowShare and RemoteWindowShare objects. These objects are used for application sharing.
*/
public class LocalWindowShare
{
	/**
     * This enum is used to set the state of the local window.
     */
	public static enum LocalWindowShareState
	{
		/**
         * The LocalWindowShare state is retrieved successfully.
         */
		MIBEVO_LOCALWINDOWSHARESTATE_Ok,
		
		/**
         * A window was found, but it was not visible.
         */
		MIBEVO_LOCALWINDOWSHARESTATE_NotVisible,
		
		/**
         * The window was minimized.
         */
		MIBEVO_LOCALWINDOWSHARESTATE_Minimized,
		
		/**
         * The window could not be found.
         */
		MIBEVO_LOCALWINDOWSHARESTATE_Closed,
		
		/**
         * The system was unable to return the state.
         */
		MIBEVO_LOCALWINDOWSHARESTATE_MiscError
	}
	
	
    public static interface IGetApplicationIconFrameDataUriAsync
    {
        /**
         * The callback is called when the processing of the call LocalWindowShare.getApplicationIconFrameDataUriAsync is completed
         * @param sharedIcon contains the application icon data url
         */
        void onApplicationIconDataUriComplete(String sharedIcon);
    }
    
	/**
	 * state reports the window condition, for example NotVisible or Closed, alongside the frame
	 * data URI.
	 */
	public static interface IGetPreviewFrameDataUriAsync
	{
        /**
         * The callback is called when the processing of the call LocalWindowShare.getPreviewFrameDataUriAsync is completed
         * @param sharedImage contains the frame data url
         * @param state contains the LocalWindowShareState
         */
		void onPreviewDataUriComplete(String sharedImage, LocalWindowShareState state);
	}
	
	// variables for saving last values returned by callbacks
	public String applicationName = new String();
	/**
	 * getId and getName query native code and do not update these fields.
	 */
	public String id = new String(); 
    public String name = new String(); 

	// Object Pointer
    private long objPtr;
    
    // Listeners
    private IGetApplicationIconFrameDataUriAsync GetApplicationIconFrameDataUriAsync;
	/**
	 * Each field holds only the most recent callback passed in. Neither field is cleared after a
	 * result arrives.
	 */
	private IGetPreviewFrameDataUriAsync GetPreviewFrameDataUriAsync;
    
	/**
     * @return Returns the object pointer
     */
    public long GetObjectPtr(){
		return objPtr;
	}   
    
	/**
     * Constructs a local window share object.
     * @param rPtr A local window share object to clone.
     */
	public LocalWindowShare(long rPtr)
	{
		// The stored handle is the one returned by constructCopyNative, not rPtr. dispose releases
		// only that handle.
		objPtr = constructCopyNative(rPtr);
	}
	private native long constructCopyNative(long rPtr);
    
	/**
	 * Can run more than once. After the first release objPtr is 0, so destructNative is skipped.
	 */
	protected void dispose() {            
	   if (objPtr != 0) {
           destructNative(objPtr);
       }
       objPtr = 0;
   }
	private native void destructNative(long objPtr);
   
	@Override
	protected void finalize() throws Throwable 
       {
       // try/finally lets super.finalize run even when dispose throws.
       try { dispose(); }
       finally { super.finalize(); }
   }    
	
	/**
	 * Forwards the icon data URI to the most recently stored callback. The result is dropped when
	 * none was ever set.
	 */
	public void onApplicationIconDataUriComplete(String icon){
		if(GetApplicationIconFrameDataUriAsync != null)
			GetApplicationIconFrameDataUriAsync.onApplicationIconDataUriComplete(icon);
	}
	
	public void onPreviewDataUriComplete(String videoFrame, LocalWindowShareState state)
	{
       // Forwards the frame together with the window state. A state such as Minimized or Closed
       // arrives through the same call as a successful frame.
       if(GetPreviewFrameDataUriAsync != null)
           GetPreviewFrameDataUriAsync.onPreviewDataUriComplete(videoFrame, state);
	}
    /**
     * Adds this shared window to a specific local renderer object.
     * @param renderer A local renderer to add
     * @return A pointer (as long) to the renderer associated with the added window.
     */
	public long addToLocalRenderer(LocalRenderer renderer)
	{
		// Unlike the other add and remove methods, this returns a long handle for the associated
		// renderer rather than a success flag.
		return addToLocalRendererNative(objPtr, renderer);
	}
	private native long addToLocalRendererNative(long objPtr, LocalRenderer localRenderer);

	/**
     * Adds this shared window to a specific remote renderer object.
     * @param remoteRenderer A remote renderer to add
     * @return true for success and false for failure
     */
	public boolean addToRemoteRenderer(RemoteRenderer remoteRenderer)
	{
		return addToRemoteRendererNative(objPtr, remoteRenderer);
	}
	private native boolean addToRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer);

    /**
    If any constraints were previously set, use this method to remove them.
    */
	public void clearConstraints()
	{
		clearConstraintsNative(objPtr);
	}
	private native void clearConstraintsNative(long objPtr);

    /**
	 * Retrieves the application icon frame asynchronously, at a maximum of the specified dimensions
	 * @param maxWidth Highest possible width
	 * @param maxHeight Highest possible height
	 * @param GetApplicationIconFrameDataUriAsync Callback for processing the frame data
	 * @return true for success and false for failure
	 */
    public boolean getApplicationIconFrameDataUriAsync(long maxWidth, long maxHeight, IGetApplicationIconFrameDataUriAsync GetApplicationIconFrameDataUriAsync)
    {
        // The callback is stored before the native request is made, so the completion can reach
        // it. A second call before the first completes replaces the first callback, and the
        // callback is kept even when the native call returns false.
        this.GetApplicationIconFrameDataUriAsync = GetApplicationIconFrameDataUriAsync;
    	// maxWidth and maxHeight are upper bounds. The icon may come back smaller.
    	return getApplicationIconFrameDataUriAsyncNative(objPtr, maxWidth, maxHeight);
    }
    private native boolean getApplicationIconFrameDataUriAsyncNative(long objPtr, long maxWidth, long maxHeight);
    
	/**
     * Gets the name of the application to which this window belongs.
     * @return The application name for this window.
     */
	public String getApplicationName()
	{
		return getApplicationNameNative(objPtr);
	}
	private native String getApplicationNameNative(long objPtr);

	/**
     * Gets the identifier for this shared window.
     * @return The identifier for this shared window.
     */
	public String getId()
	{
		return getIdNative(objPtr);
	}
	private native String getIdNative(long objPtr);

	/**
     * Gets the name of this shared window.
     * @return The name for this shared window.
     */
	public String getName()
	{
		return getNameNative(objPtr);
	}
	private native String getNameNative(long objPtr);

	/**
     * Retrieves a preview frame asynchronously, at a maximum of the specified dimensions
     * @param maxWidth Highest possible width
     * @param maxHeight Highest possible height
     * @param GetPreviewFrameDataUriAsync Callback for processing the frame data
     * @return true for success and false for failure
     */
	public boolean getPreviewFrameDataUriAsync(long maxWidth, long maxHeight, IGetPreviewFrameDataUriAsync GetPreviewFrameDataUriAsync)
	{
		// Same rule as the icon request: only the latest callback is held. A result from an
		// earlier request arriving late goes to the newer callback.
		this.GetPreviewFrameDataUriAsync = GetPreviewFrameDataUriAsync;
		return getPreviewFrameDataUriAsyncNative(objPtr, maxWidth, maxHeight);
	}
	private native boolean getPreviewFrameDataUriAsyncNative(long objPtr, long maxWidth, long maxHeight);

	/**
     * Gets the client-defined label (if any) to be applied when preview frames are 
     * rendered in a preview pane. By default, no label is applied.
     * @return Returns the current preview label.
     */
	public String getPreviewLabel()
	{
		return getPreviewLabelNative(objPtr);
	}
	private native String getPreviewLabelNative(long objPtr);

	/**
     * Gets the process ID for the application that created this shared window.
     * @return The process ID that created this shared window.
     */
	public int getProcessId()
	{
		return getProcessIdNative(objPtr);
	}
	private native int getProcessIdNative(long objPtr);

	/**
     * Gets the name of the process that created this window.
     * @return The name of the process that created this shared window.
     */
	public String getProcessName()
	{
		return getProcessNameNative(objPtr);
	}
	private native String getProcessNameNative(long objPtr);

	/**
     * Returns the String related to the window's current title. This can be used to further identify 
     * the shared window. This function will retrieve the current name.
     * Depending on the application, this may not exactly match what the name was when the LocalWindowShare object was created.
     * For example, the application may have a name that gets updated when a document is saved. 
     * Polling this property can be used to detect changes if needed.
     * @return The name of the local window.
     */
	public String getUpdatedName()
	{
		// Reads the current title on every call, which may differ from the name the window had
		// when this object was created. Poll it to notice changes.
		return getUpdatedNameNative(objPtr);
	}
	private native String getUpdatedNameNative(long objPtr);

	/**
     * Returns true if the application name is set.
     * @see #getApplicationName()
     * @return true if the application name is set
     */
	public boolean isApplicationNameSet()
	{
		return isApplicationNameSetNative(objPtr);
	}
	private native boolean isApplicationNameSetNative(long objPtr);

	/**
     * Returns true if the name is set.
     * @see #getUpdatedName()
     * @return true if the name of the shared window is set
     */
	public boolean isNameSet()
	{
		return isNameSetNative(objPtr);
	}
	private native boolean isNameSetNative(long objPtr);

    /**
     * Removes this shared window object from a specific local renderer object.
     * @param renderer A local renderer to remove
     * @return true for success and false for failure
     */
	public boolean removeFromLocalRenderer(LocalRenderer renderer)
	{
		return removeFromLocalRendererNative(objPtr, renderer);
	}
	private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer localRenderer);

    /**
     * Removes this shared window object from a specific remote renderer object.
     * @param remoteRenderer A remote renderer to remove
     * @return true for success and false for failure
     */
	public boolean removeFromRemoteRenderer(RemoteRenderer remoteRenderer)
	{
		return removeFromRemoteRendererNative(objPtr, remoteRenderer);
	}
	private native boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer);
	
    /** 
     * The feature is not supported.
     * @return true for success and false for failure
     */
	public boolean setBoundsConstraints(long maxFrameInterval, long minFrameInterval, int maxWidth, int minWidth, int maxHeight, int minHeight)
	{
		// Documented as unsupported, but the call is still forwarded and the native result
		// returned. Each pair is given as maximum before minimum.
		return setBoundsConstraintsNative(objPtr, maxFrameInterval, minFrameInterval, maxWidth, minWidth, maxHeight, minHeight);
	}
	private native boolean setBoundsConstraintsNative(long objPtr, long maxFrameInterval, long minFrameInterval, int maxWidth, int minWidth, int maxHeight, int minHeight);

    /**
    The feature is not supported.
    Sets the desired capability in terms of frame interval and whether or not the cursor should be captured and sent along with the other frame data.
    If any constraints were previously set, use clearConstraints() to remove them.
    @param frameInterval Frame interval in milliseconds.
    @param showCursor Show the cursor.
    @param redactOccludedAreas Redact portions [with no content] of the window.
    @return true if the value is set
    */
	public boolean setCapability(long frameInterval, boolean showCursor, boolean redactOccludedAreas)
	{
		return setCapabilityNative(objPtr, frameInterval, showCursor, redactOccludedAreas);
	}
	private native boolean setCapabilityNative(long objPtr, long frameInterval, boolean showCursor, boolean redactOccludedAreas);

    /**
	 * The feature is not supported.
	 * @param showCursor Show the cursor.
	 * @return true if the value is set
	 */
	public boolean setCursorVisibility(boolean showCursor)
	{
		return setCursorVisibilityNative(objPtr, showCursor);
	}
	private native boolean setCursorVisibilityNative(long objPtr, boolean showCursor);

	/**
     * The feature is not supported.
     * @return <b>true</b> for success and <b>false</b> for failure
     */
    public boolean setDiscreteConstraints(long maxFrameInterval, long minFrameInterval, int width, int height, float scaleFactor)
	{
		return setDiscreteConstraintsNative(objPtr, maxFrameInterval, minFrameInterval, width, height, scaleFactor);
	}
	/**
	 * Arguments map by position. maxFrameInterval goes to frameInterval, minFrameInterval to opt1,
	 * width to opt2, height to opt3 and scaleFactor to opt4.
	 */
	private native boolean setDiscreteConstraintsNative(long objPtr, long frameInterval, long opt1, int opt2, int opt3, float opt4);
    
    /**
	 * The feature is not supported.
	 * @return true for success and false for failure
	 */
    public boolean setFrameInterval(long frameInterval)
    {
        return setFrameIntervalNative(objPtr, frameInterval);
    }
    private native boolean setFrameIntervalNative(long objPtr, long frameInterval);
 
    /**
	 * The feature is not supported.
	 * @param profile LowLatencyProfile is set in LocalWindowShare while Adding Content Capture Device
	 * @return true for success and false for failure
	 */
	public boolean setLowLatencyProfile(boolean profile)
	{
		return setLowLatencyProfileNative(objPtr, profile);
	}
    private native boolean setLowLatencyProfileNative(long objPtr, boolean lowLatencyProfile);
	
    /*
     * The feature is not supported.
     * @param x Specifies the horizontal placement.
     * @param y Specifies the vertical placement.
     * @param width Specifies the width.
     * @param height Specifies the height.
     * @param frameInterval Defines the frame interval value. When set a value of 0 will be ignored.
     */
    public boolean setPositionInLocalRenderer(LocalRenderer localRenderer, int x, int y, int width, int height, long frameInterval)
    {
       // A frameInterval of 0 is ignored. The call is still forwarded even though the feature is
       // documented as unsupported.
       return setPositionInLocalRendererNative(objPtr, localRenderer, x, y, width, height, frameInterval);
    }
    private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer localRenderer, int x, int y, int width, int height, long frameInterval);
    
	/**
     * Allows you to set a String related to this shared window if you are using showPreview 
     * to display a preview to the user. This String will be displayed in the preview area.
     * @param previewLabel The preview label related to the shared window.
     * @return <b>true</b> for success and <b>false</b> for failure
     */
	public boolean setPreviewLabel(String previewLabel)
	{
		// The label is shown in the preview area and read back by getPreviewLabel. No label is
		// applied by default.
		return setPreviewLabelNative(objPtr, previewLabel);
	}
	private native boolean setPreviewLabelNative(long objPtr, String label);

	/**
     * The feature is not supported.
     * @return true for success and false for failure
     */
	public boolean setRedactOccludedAreas(boolean redactOccludedAreas)
	{
		return setRedactOccludedAreasNative(objPtr, redactOccludedAreas);
	}
	private native boolean setRedactOccludedAreasNative(long objPtr, boolean redactOccludedAreas);

	/**
     * The feature is not supported.
     * @param scaleFactor The scale factor for the margin area
     * @return true for success and false for failure
     */
     public boolean setScaleFactor(float scaleFactor)
    {
        return setScaleFactorNative(objPtr, scaleFactor);
    }
    private native boolean setScaleFactorNative(long objPtr, float scaleFactor);
}
