package com.mibevo.MibevoClient.Device;

/**
<b>Event Callback Model</b>
Device Management is delivered through the MibevoLocalCameraAdded/MibevoLocalCameraRemoved, MibevoLocalMicrophoneAdded/MibevoLocalMicrophoneRemoved, MibevoLocalSpeakerAdded/MibevoLocalSpeakerRemoved.
These events deliver a reference to LocalCamera, LocalMicrophone and LocalSpeaker objects.
These objects are used for camera selection and for camera capability selection.
Additionally these objects deliver status changes through MibevoLocalCameraStateUpdated, MibevoLocalMicrophoneStateUpdated and MibevoLocalSpeakerStateUpdated events.
*/
public class LocalSpeaker
{
	/**
	 * getId and getName query native code and do not update these fields.
	 */
	public String id = new String();
	public String name = new String(); 

	// Object Pointer
    private long objPtr;
    
	/**
     * @return Get the object pointer
     */
    public long GetObjectPtr(){
		return objPtr;
	}  
	 
	/**
	 * Constructs a LocalSpeaker
	 * @param rPtr Pointer to the native local speaker to copy
	 */
	public LocalSpeaker(long rPtr)
    {
       // The stored handle is the one returned by constructCopyNative, not rPtr. dispose releases
       // only that handle.
       objPtr = constructCopyNative(rPtr);
    }
    private native long constructCopyNative(long rPtr); 
    
    /**
     * A second call, including the one from finalize, finds objPtr at 0 and skips destructNative.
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
           try { dispose(); }
           finally { super.finalize(); }
       }   
    
    /**
	 * Gets the id for this speaker.
	 * @return Contains the string of the speaker's ID that was requested
	 */
    public String getId()
    {
       return getIdNative(objPtr);
    }
    private native String getIdNative(long objPtr);        

    /**
	 * Gets the name for this speaker.
	 * @return Contains the string of the speaker's name that was requested
	 */
    public String getName()
    {
       return getNameNative(objPtr);
    }
    private native String getNameNative(long objPtr);        
    
 	/**
	 * Gets volume of this speaker
	 * @return Volume of device (0-100)
	 */    
    public int getVolume()
    {
       return getVolumeNative(objPtr);
    } 
    private native int getVolumeNative(long objPtr);        

    /**
	 * Gets speaker paused state
	 * @return Returns a speaker paused state
	 */
	public boolean isPaused()
	{
		return isPausedNative(objPtr);
	}	 
	private native boolean isPausedNative(long objPtr); 
    
	/**
	 * Pause speaker
	 */
	public void pause()
	{
		pauseNative(objPtr);
	}	 
	private native void pauseNative(long objPtr); 
  
	/**
	 * Plays DTMF tone for this speaker
	 * @param dtmfTone Valid digits are 0-9, *, # and A-D
	 */    
    public void playTone(char dtmfTone)
    {
       // The char is forwarded without validation. Valid tones are 0-9, *, # and A-D, for example
       // '5' or '#'.
       playToneNative(objPtr, dtmfTone);
    } 
    private native void playToneNative(long objPtr, char digit);        

	/**
	 * Resume speaker
	 */
	public void resume()
	{
		resumeNative(objPtr);
	}	 
	private native void resumeNative(long objPtr); 
  
	/**
	 * Sets volume of this speaker
	 * @param volumePercent Volume to set for device (0-100)
	 * @see #getVolume()
	 */     
    public void setVolume(int volumePercent)
    {
       // The percentage is forwarded without clamping. getVolume reports in the same 0-100 range.
       setVolumeNative(objPtr, volumePercent);
    }  
    private native void setVolumeNative(long objPtr, int volume);        

    /**
	 * Stops playing any sounds for this speaker.
	 */
    public void stopSound()
      {
       stopSoundNative(objPtr);
    } 
    private native void stopSoundNative(long objPtr);     
}
