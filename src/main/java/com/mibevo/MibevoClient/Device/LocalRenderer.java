package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.Participant;

/**
LocalRenderer Rendered Object
*/
public class LocalRenderer
{
    /**
    LocalRenderer View Border Styles
    */
    public static enum LocalRendererBorderStyle { MIBEVO_LOCALRENDERERBORDERSTYLE_None,  MIBEVO_LOCALRENDERERBORDERSTYLE_Same,   MIBEVO_LOCALRENDERERBORDERSTYLE_Highlight,   MIBEVO_LOCALRENDERERBORDERSTYLE_Flash }
    
    /**
     * Implemented by the caller and stored by registerPipEventListener. onPipLocationChanged below
     * forwards its five arguments to it unchanged.
     */
    public static interface IRegisterPipEventListener
    {
        /**
         * Invoked when a participant's PIP location and dimensions are changed
         * @param x          horizontal coordinate of PIP's top left corner
         * @param y          vertical coordinate of PIP's top left corner
         * @param width      width of PIP
         * @param height     height of PIP
         * @param isExpanded is PIP expanded
         */
        void onPipLocationChanged(int x, int y, int width, int height, boolean isExpanded);
    }
        
    /**
    LocalRenderer PIP Position
    */
    public static enum LocalRendererPipPosition { MIBEVO_LOCALRENDERERPIPPOSITION_MIN,  MIBEVO_LOCALRENDERERPIPPOSITION_CENTER,   MIBEVO_LOCALRENDERERPIPPOSITION_MAX }
    

    public static enum LocalRendererViewStyle {
        /**
         * Participants are rendered using the same one Main layout algorithm that is used on desktop. [Applies for Reception use cases only]
         */
        MIBEVO_LOCALRENDERERVIEWSTYLE_Default,
        
        /**
         * Participants are rendered as adaptive grid tiles. [Applies for Reception use cases only]
         */
        MIBEVO_LOCALRENDERERVIEWSTYLE_Tiles,
        
        /**
         * Grid-style layout for Ambient Clients like Touchscreen and Meeting room immersive clients
         */
        MIBEVO_LOCALRENDERERVIEWSTYLE_TilesWithRemoteCameraControlV2
    }
        
	// variables for saving last values returned by callbacks
    public String id = new String(); 
    /**
     * getId and getName below query native code on every call. They neither read nor update these
     * public fields, which start as empty strings.
     */
    public String name = new String(); 

	// Object Pointer
    private long objPtr;
    
    // Listeners
    private IRegisterPipEventListener RegisterPipEventListener;
    
	/**
     * @return Returns the object pointer
     */
    public long GetObjectPtr(){
		// Returns the raw native handle. It is 0 after dispose, and every method in this class
		// passes it to native code without checking it.
		return objPtr;
	}    
    
	/**
	 * Constructs a local renderer as a copy of a native local renderer
	 * @param rPtr Pointer to the native local renderer to copy
	 */
	public LocalRenderer(long rPtr)
	{
		// The stored handle is the one returned by constructCopyNative, not rPtr. dispose never
		// passes rPtr to destructNative.
		objPtr = constructCopyNative(rPtr);
	}
	private native long constructCopyNative(long rPtr);
    
	/**
	 * Can run more than once. A later call finds objPtr at 0 and skips destructNative.
	 */
	protected void dispose() {            
	   if (objPtr != 0) {
           destructNative(objPtr);
       }
       // Zeroing after the release is what lets a repeated dispose, including the one from
       // finalize, skip the native release.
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
     * Receives PIP events. When no listener is stored, the event is dropped. Otherwise the
     * position, size and expanded flag pass through unchanged.
     */
    public void onPipLocationChanged(int x, int y, int width, int height, boolean isExpanded)
    {
       if(RegisterPipEventListener != null)
           RegisterPipEventListener.onPipLocationChanged(x ,y ,width ,height,isExpanded);
    }
    
	/**
	 * Disables a local renderer
	 * @return true for success and false for failure
	 */
	public boolean disable()
	{
		return disableNative(objPtr);
	}
	private native boolean disableNative(long objPtr);

    /**
	 * Specifies whether to enable rendering FECC icon on participant tiles when customizing layout
	 * @param enable true to enable and false to disable
	 * @return true for success and false for failure
	 * @see #isFECCIconCustomLayoutEnabled()
	 */
    public boolean enableFECCIconCustomLayout(boolean enable)
    {
       return enableFECCIconCustomLayoutNative(objPtr, enable);
    }
    private native boolean enableFECCIconCustomLayoutNative(long objPtr, boolean enable);
    
    /**
	 * Enables or disables the custom layout for the self view.
	 * @param enable true to enable, and false to disable
	 */
    public void enableSelfViewCustomLayout(boolean enable)
    {
       enableSelfViewCustomLayoutNative(objPtr, enable);
    }
    private native void enableSelfViewCustomLayoutNative(long objPtr, boolean enable);

    /**
    Enables showing audio-only tiles when content is being shared.
	@param enable - Specify whether to enable showing audio-only tiles
	@return true for success and false for failure
	@see #isShowAudioTilesEnabled()
    */
    public boolean enableShowAudioTiles(boolean enable)
    {
       return enableShowAudioTilesNative(objPtr, enable);
    }
    private native boolean enableShowAudioTilesNative(long objPtr, boolean enable); 

    /**
	 * Enable vertical centering of participant video in case of rendering and cropping
	 * @param enable - specify whether to enable vertical centering of participant video
	 * @return true for success and false for failure
	 */
    public boolean enableVerticalVideoCentering(boolean enable)
    {
       return enableVerticalVideoCenteringNative(objPtr, enable);
    }
    private native boolean enableVerticalVideoCenteringNative(long objPtr, boolean enable);
    
    /**
	 * Gets the identifier for this renderer.
	 * @return The identifier for this renderer.
	 */
	public String getId()
	{
		return getIdNative(objPtr);
	}  
	private native String getIdNative(long objPtr);
	
	/**
	 * Gets the name for this renderer.
	 * @return The name for this renderer.
	 */
	public String getName()
	{
		return getNameNative(objPtr);
	}	
	private native String getNameNative(long objPtr);

    /**
	 * Returns the Viewing Distance.
	 * @return The Viewing Distance.
	 */
	public float getViewingDistance()
	{
		return getViewingDistanceNative(objPtr);
	}	
	private native float getViewingDistanceNative(long objPtr);
    
    /**
	 * This function checks for the enabled FECC icon custom layout
	 * @return True if FECC icon is enabled.
	 */
    public boolean isFECCIconCustomLayoutEnabled()
    {
       return isFECCIconCustomLayoutEnabledNative(objPtr);
    }   
    private native boolean isFECCIconCustomLayoutEnabledNative(long objPtr);

    /**
	 * Gets renderer paused state
	 * @return Returns a renderer paused state
	 */
	public boolean isPaused()
	{
		return isPausedNative(objPtr);
	}		
	private native boolean isPausedNative(long objPtr);
   
    /**
     * Returns true if "local renderer" view style is used and the selected tile is controlling remote camera
     * This property is read-only.
     * @return true if selected tile controls remote camera
     */
    public boolean isSelectedTileControllingRemoteCamera()
    {
       return isSelectedTileControllingRemoteCameraNative(objPtr);
    }   
    private native boolean isSelectedTileControllingRemoteCameraNative(long objPtr);   

    /**
    Returns true if "local renderer" view style is used and showing audio tiles is enabled.
    This property is read-only.
    @return true if showing audio tiles is enabled
    */
    public boolean isShowAudioTilesEnabled()
    {
       return isShowAudioTilesEnabledNative(objPtr);
    }   
    private native boolean isShowAudioTilesEnabledNative(long objPtr);
    
    /**
	 * If vertical video centering is enabled
	 * @return Returns true if enabled
	 */
    public boolean isVerticalVideoCenteringEnabled()
    {
       return isVerticalVideoCenteringEnabledNative(objPtr);
    }
    private native boolean isVerticalVideoCenteringEnabledNative(long objPtr);
    
	/**
	 * Pause renderer
	 */
	public void pause()
	{
		pauseNative(objPtr);
	}	
	private native void pauseNative(long objPtr);
   
    /**
     * Pins or un-pins the specified participant.
     * Only one participant can be pinned at the same time, pinning another participant un-pins the previously pinned one.
     * To un-pin a participant pass Participant object associated with that participant
     * @param p The participant to pin or un-pin.
     * @param pin - true if PIN, false - UN-PIN
     * @return true for success and false for failure
     */
    public boolean pinParticipant(Participant p, boolean pin)
    {
       // At most one participant is pinned, because pinning another un-pins the first. Un-pinning
       // takes the Participant object of the pinned one with pin set to false.
       return pinParticipantNative(objPtr, p, pin);
    }
    private native boolean pinParticipantNative(long objPtr, Participant p, boolean pin);
	
    /**
	 * Registers a callback when PIP is swapped or moved.
	 * @param RegisterPipEventListener Method to register for event notifications
	 * @return true for success and false for failure
	 */
    public boolean registerPipEventListener(IRegisterPipEventListener RegisterPipEventListener)
    {
       // The listener is stored before native registration is requested, and it is kept even when
       // the native call returns false. Passing null leaves no Java listener, so later PIP events
       // are dropped, but native registration is still requested.
       this.RegisterPipEventListener = RegisterPipEventListener;
       return registerPipEventListenerNative(objPtr);
    }    
    private native boolean registerPipEventListenerNative(long objPtr);
    
	/**
	 * Resume render
	 */
	public void resume()
	{
		resumeNative(objPtr);
	}		 
	private native void resumeNative(long objPtr);
   
	/**
	 * Set display index to render content on local renderer on multiple screen configurations. 
	 * By default, content is shared on the primary display.
	 * @param allow         if allow 
	 * @param displayIndex  display index to render content on
	 * @return true for success and false for failure
	 */
    public boolean setAllowContentMultiScreen(boolean allow, int displayIndex)
    {
       // allow and displayIndex are forwarded unchecked. Without this call, content goes to the
       // primary display.
       return setAllowContentMultiScreenNative(objPtr, allow, displayIndex); 
    }
    private native boolean setAllowContentMultiScreenNative(long objPtr, boolean allow, int displayIndex); 
    
    /**
	 * Set display index to render preview (camera capture) on local renderer on multiple screen configurations. 
	 * By default, preview is shared on the primary display.
	 * @param allow          if allow 
	 * @param displayIndex   display index to render preview on
	 * @return true for success and false for failure
	 */
    public boolean setAllowPreviewMultiScreen(boolean allow, int displayIndex)
    {
       return setAllowPreviewMultiScreenNative(objPtr, allow, displayIndex); 
    }
    private native boolean setAllowPreviewMultiScreenNative(long objPtr, boolean allow, int displayIndex); 

    /**
     * Sets the animation speed as a percentage of the default speed.
     * @param speedPercentage The animation speed as a percentage where 100 is the default speed.
     * @return true on success and false on failure
     */
    public boolean setAnimationSpeed(int speedPercentage)
    {
       // 100 keeps the default speed, 50 is half of it and 200 is double. The value is not checked
       // here.
       return setAnimationSpeedNative(objPtr, speedPercentage);
    }

    private native boolean setAnimationSpeedNative(long objPtr, int speedPercentage);
    
	/**
	 * Set display background color in RGB
	 * @param red   red component color
	 * @param green green component color
	 * @param blue  blue component color
	 * @return true for success and false for failure
	 */
    public boolean setBackgroundColor(byte red, byte green, byte blue)
    {
       // Java bytes are signed, so components above 127 arrive as negative values. For example,
       // (byte) 200 holds -56. The same applies to setTilesBackgroundColor.
       return setBackgroundColorNative(objPtr, red, green, blue);
    }
    private native boolean setBackgroundColorNative(long objPtr,  byte r, byte g, byte b);
    
	/**
	 * Set local renderer border style
	 * @param style local renderer border style
	 */
	public void setBorderStyle(LocalRendererBorderStyle style)
	{
		setBorderStyleNative(objPtr, style);
	}		
	private native void setBorderStyleNative(long objPtr, LocalRendererBorderStyle style);

	/**
	 * Sets automatic process-specific window cropping. By default, auto cropping is disabled.
	 * @param cropped true to enable, false otherwise
	 * @return true for success and false for failure
	 */
    public boolean setCropped(boolean cropped)
    {
       return setCroppedNative(objPtr, cropped);
    }
    private native boolean setCroppedNative(long objPtr, boolean isCropped);
    
	/**
	 * Sets maximum percentage of client area to crop to when attempting blanking. 
	 * Once the threshold is reached, cropping will be disabled. The parameter must be
	 * set in the interval [0 .. 100).<br/>
     * 0 - will disable the cropping functionality
     * @param maxCropPct max cropping
	 * @return true for success and false for failure
	 */
    public boolean setMaxCropping(int maxCropPct)
    {
       // No range check happens on the Java side. A value of 0 turns cropping off, and the
       // documented upper bound of 100 is exclusive.
       return setMaxCroppingNative(objPtr, maxCropPct);
    }
    private native boolean setMaxCroppingNative(long objPtr, int maxCropping);
    
    /**
     * Allows you to see fewer than the maximum number of participants.<br/>
     * Note: The number of streams (maxStreams) will also affect the maximum number of Participants that you <br/>
     * can see in the renderer. The maximum number of displayed participants = number of streams - number <br/>
     * of content streams - N + 1. The default is 1 to make sure that pager and multi-split tiles can see <br/>
     * all participants. Array recall tiles will see fewer participants because of reserved streams. <br/>
     * (Applies only to client rendering use cases.)
     * @param numStreams the number of maximum streams
	 * @return true for success and false for failure
     */
    public boolean setMaxStreams(int numStreams)
    {
       // Worked example of the formula above: 8 streams, 1 content stream and N = 1 give 8 - 1 - 1
       // + 1 = 7 participants shown.
       return setMaxStreamsNative(objPtr, numStreams);
    }
    private native boolean setMaxStreamsNative(long objPtr, int maxStreams);
    
    /**
     * Set display index to render maxStreams on local renderer on multiple screen configurations. 
     * By default, visible camera/content streams are received on all screens.
     * Note: eRendererMaxStreamsOnly layout will be overridden if both max streams and primary array index are non-zero values.
     * @param numStreams    how may streams to show on display
     * @param displayIndex  display index to render content on
     * @return true for success and false for failure
     */
    public boolean setMaxStreamsMultiScreen(int numStreams, int displayIndex)
    {
       return setMaxStreamsMultiScreenNative(objPtr, numStreams, displayIndex); 
    }
    private native boolean setMaxStreamsMultiScreenNative(long objPtr, int maxStreams, int displayIndex); 
    
    /**
     * Allows you to set the default value for numPreferred for participant controllers
     * that are added to this renderer after this call. This has an effect only on the Mibevo client rendering.
     * @param numPreferred the number of participants at each layer
     * @return true for success and false for failure
     */
    public boolean setNumPreferred(int numPreferred)
    {
       // Only participant controllers added after this call get the new default. Ones added
       // earlier keep theirs.
       return setNumPreferredNative(objPtr, numPreferred);
    }
    private native boolean setNumPreferredNative(long objPtr, int numPreferred);
    
    /**
     * Sets multiple parameters related to the layout and rendering for High DPI devices
     * @param pixelsPerInch:        The High DPI device's screen pixel density such that the apparent image size is normal.
     *                              For example, a 15 inch screen that is 2880x1800 has pixelsPerInch = 2880 / 15 = 192;
     *                              Make sure that pixelsPerInch is in units of pixels/inch.
     * @param viewingDistance:      The average viewing distance in feet.  This is used to control the layout parameters.
     *                              The apparent image size should remain normal when this value is set properly.
     *                              Make sure that this value is in units of feet, and not inches or centimeters.
     * @param isTouchInputDevice:   Whether the device uses touch input.
     * @return true for success and false for failure
     */
    public boolean setParametersForHighDPIDevice(float pixelsPerInch, float viewingDistance, boolean isTouchInputDevice)
    {
        // isTouchInputDevice goes into the native parameter named useMaxCellSize. No unit
        // conversion happens here, so values must already be in pixels per inch and feet. For
        // example, 2880 pixels across 15 inches gives 192.
        return setParametersForHighDPIDeviceNative(objPtr, pixelsPerInch, viewingDistance, isTouchInputDevice);
    }
    private native boolean setParametersForHighDPIDeviceNative(long objPtr, float pixelsPerInch, float viewingDistanceFt, boolean useMaxCellSize);
    
    /**
	 * Sets pip position to the given location.
	 * @param x          horizontal location
	 * @param y          vertical location
	 * @param lockPip    when set the pip will not move
	 * @return true for success and false for failure
	 */
    public boolean setPipPosition(LocalRendererPipPosition x, LocalRendererPipPosition y, boolean lockPip)
    {
       // x and y take MIN, CENTER or MAX rather than pixel coordinates. lockPip is passed as
       // lockInPlace and keeps the PIP from moving.
       return setPipPositionNative(objPtr, x, y, lockPip);
    }
    private native boolean setPipPositionNative(long objPtr, LocalRendererPipPosition x, LocalRendererPipPosition y, boolean lockInPlace);
    
    /**
	 * Set the renderer's location to the given rectangle. The coordinates are in screen coordinates. One can move the window freely in
	 * WindowsManager, while the bounding renderer will move accordingly.
	 * @param x       horizontal location
	 * @param y       vertical location
	 * @param width   width of the renderer over the drawing surface
	 * @param height  height of the renderer over the drawing surface
	 * @return true for success and false for failure
	 */
    public boolean setPosition(int x, int y, int width, int height)
    {
       // Coordinates are screen coordinates, not relative to the drawing surface.
       return setPositionNative(objPtr, x, y, width, height);
    }
    private native boolean setPositionNative(long objPtr, int x, int y, int width, int height);
    
    /**
     * Set relative priority and select visible camera/content streams per display index on local renderer on multiple screen configurations.
     * @param priority      array index to be used for camera/content
     * @param displayIndex  display index to render content on
     * @return true for success and false for failure
     */
    public boolean setPriorityMultiScreen(int priority, int displayIndex)
    {
       return setPriorityMultiScreenNative(objPtr, priority, displayIndex); 
    }
    private native boolean setPriorityMultiScreenNative(long objPtr, int priority, int displayIndex); 

    /**
     * Enable/disable remote window share auto pinning
     * @param autoPin true to enable, false to disable
     * @return true for success and false for failure
     */
    public boolean setRemoteWindowSharePinMode(boolean autoPin)
    {
       return setRemoteWindowSharePinModeNative(objPtr, autoPin);
    }
    private native boolean setRemoteWindowSharePinModeNative(long objPtr, boolean autoPin);
    
    /**
     * Set tiles background color in RGB
     * @param red    red component color
     * @param green  green component color
     * @param blue   blue component color
     * @return true for success and false for failure
     */
    public boolean setTilesBackgroundColor(byte red, byte green, byte blue)
    {
       return setTilesBackgroundColorNative(objPtr, red, green, blue);
    }
    private native boolean setTilesBackgroundColorNative(long objPtr,  byte r, byte g, byte b);
    
    /**
	 * Set Viewing distance for gallery view
	 * @param viewingDistanceFt The viewing distance in feet
	 * @return true for success and false for failure
	 */
    public boolean setViewingDistance(float viewingDistanceFt)
    {
       // Viewing distance is in feet, the same unit as in setParametersForHighDPIDevice.
       // getViewingDistance reads it back.
       return setViewingDistanceNative(objPtr, viewingDistanceFt);
    }   
    
    private native boolean setViewingDistanceNative(long objPtr, float ViewingDistanceFt);
    
	/**
	 * Shows/hides audio meters in the the renderer.
	 * @param showMeters whether audio meters should be shown
	 * @return true for success and false for failure
 	 */
    public boolean showAudioMeters(boolean showMeters)
    {
       return showAudioMetersNative(objPtr, showMeters);
    }
    private native boolean showAudioMetersNative(long objPtr, boolean showMeters);
    
	/**
	 * Shows/hides debug stats in the the renderer.
	 * @param showStats whether debug stats should be shown
	 * @return true for success and false for failure
	 */
    public boolean showDebugStats(boolean showStats)
    {
       return showDebugStatsNative(objPtr, showStats);
    }
    private native boolean showDebugStatsNative(long objPtr, boolean showStats);   

	/**
	 * Shows/hides label in the the renderer.
	 * @param showLabel whether label should be shown
	 * @return true for success and false for failure
	 */
    public boolean showLabel(boolean showLabel)
    {
       return showLabelNative(objPtr, showLabel);
    }
    private native boolean showLabelNative(long objPtr, boolean showLabel);   
    
    /**
     * Unregister an event to get notified if PIP event occurs.
     * @return true for success and false for failure
     */
    public boolean unregisterPipEventListener()
    {
       // Only the native registration is undone here. The listener field set by
       // registerPipEventListener keeps its value.
       return unregisterPipEventListenerNative(objPtr);
    }
    private native boolean unregisterPipEventListenerNative(long objPtr);

}
