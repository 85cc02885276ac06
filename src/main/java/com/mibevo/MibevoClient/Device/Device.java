package com.mibevo.MibevoClient.Device;

/*! \class Device 
   
    \brief This class describes a device.
*/	


public class Device {
	// Nested enumerations
	public enum DeviceAudioSignalType {
		MIBEVO_DEVICEAUDIOSIGNALTYPE_Voice, 		//! voice-filtered audio
		MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed	//! unfiltered audio
	}
	
	public enum DeviceOrientation {
		/**
		 * Describes how the device is turned relative to the user. LEFT is 90 degrees
		 * counter-clockwise and RIGHT is 90 degrees clockwise.
		 */
		MIBEVO_DEVICEORIENTATION_UP       ,			//! user is upright
		MIBEVO_DEVICEORIENTATION_DOWN     ,			//! user is upside down
		MIBEVO_DEVICEORIENTATION_LEFT     ,			//! device is turned 90 degrees CCW
		MIBEVO_DEVICEORIENTATION_RIGHT    ,			//! device is turned 90 degrees CW
	} 
	
	public enum DeviceState {
        /**
         * Most states come in pairs such as Added and Removed or Started and Stopped. The rest
         * report configuration changes and errors.
         */
        MIBEVO_DEVICESTATE_Added,                        /*!< Device has been added */
        MIBEVO_DEVICESTATE_Removed,                      /*!< Device has been removed */
        MIBEVO_DEVICESTATE_Started,                      /*!< Device has started */
        MIBEVO_DEVICESTATE_Stopped,                      /*!< Device has stopped */
        MIBEVO_DEVICESTATE_Suspended,                    /*!< Device has suspended */
        MIBEVO_DEVICESTATE_Unsuspended,                  /*!< Device has unsuspended */
        MIBEVO_DEVICESTATE_InUse,                        /*!< Device is in use */
        MIBEVO_DEVICESTATE_Available,                    /*!< Device is available */
        MIBEVO_DEVICESTATE_Paused,                       /*!< Device is paused */
        MIBEVO_DEVICESTATE_Resumed,                      /*!< Device is resumed */
        MIBEVO_DEVICESTATE_ControlledByRemoteEntity,     /*!< Device is now controlled by a remote entity */
        MIBEVO_DEVICESTATE_NotControlledByRemoteEntity,  /*!< Device is no longer controlled by a remote entity */
        MIBEVO_DEVICESTATE_Controllable,                 /*!< Device is now controllable */
        MIBEVO_DEVICESTATE_NotControllable,              /*!< Device is no longer controllable */
        MIBEVO_DEVICESTATE_DefaultChanged,               /*!< Default device changed */
        MIBEVO_DEVICESTATE_ConfigureSuccess,             /*!< Device configure was successful */
        MIBEVO_DEVICESTATE_ConfigureError,               /*!< Device configure resulted in error */
        MIBEVO_DEVICESTATE_ConfigurationChanged,         /*!< Device driver configuration changed */
        MIBEVO_DEVICESTATE_Error,                        /*!< Device error occurred */
        MIBEVO_DEVICESTATE_UnableGetDeviceData,          /*!< Failed to get device data */
        MIBEVO_DEVICESTATE_UnexpectedEvent,               /*!< Device unexpected event occurred */
  }
	/**
	 * Local, remote and virtual kinds are in one enum. The first constant, LocalCamera, is the
	 * default for the type field.
	 */
	public enum DeviceType {
		MIBEVO_DEVICETYPE_LocalCamera, 				//! Local camera				
		MIBEVO_DEVICETYPE_LocalMicrophone, 			//! Local microphone			
		MIBEVO_DEVICETYPE_LocalMonitor, 	 			//! Local monitor				
		MIBEVO_DEVICETYPE_LocalWindowShare, 			//! Local window-share device		
		MIBEVO_DEVICETYPE_LocalSpeaker,     			//! Local speaker		
		MIBEVO_DEVICETYPE_LocalRenderer,     		//! Local renderer		
		MIBEVO_DEVICETYPE_RemoteCamera, 				//! Remote camera				
		MIBEVO_DEVICETYPE_RemoteMicrophone, 			//! Remote microphone			
		MIBEVO_DEVICETYPE_RemoteWindowShare, 		//! Remote window-share device		
		MIBEVO_DEVICETYPE_RemoteSpeaker,     		//! Remote speaker
		MIBEVO_DEVICETYPE_RemoteRenderer,     		//! Remote renderer
		MIBEVO_DEVICETYPE_VirtualVideoSource,		//! Virtual VideoSource
		MIBEVO_DEVICETYPE_VirtualAudioSource		    //! Virtual AudioSource
	} 
	/**
	 * Public id, name and type start empty or at the first DeviceType constant. getId, getName and
	 * getType do not update them; they query native code each time.
	 */
	public String id = new String();
	public String name = new String();
	public DeviceType type = DeviceType.values()[0];
	/**
	 * Address of the owned native device. 0 after dispose, and calls made then pass 0.
	 */
	private long objPtr;
	
	/**
	 * Device does not override equals, so Java equality is identity. derivedEqual asks native code
	 * instead.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}

	/*! The constructor wraps a copy of an existing native device object.
	*/
	public Device(long rPtr) {
		// Wraps a native copy of rPtr, so disposing this instance leaves the source object alive.
		objPtr = constructCopyNative(rPtr);
	}
	
	/**
	 * The zero check skips destruction when dispose runs a second time, such as from finalize
	 * after an explicit call.
	 */
	protected void dispose() {
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		objPtr = 0;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// super.finalize runs even if dispose throws.
		try {dispose();}
		finally {super.finalize();}
	}
	
	private native long constructCopyNative(long rPtr);
	private native void destructNative(long objPtr);	
	private native boolean derivedEqualNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native String getNameNative(long objPtr);
	private native DeviceType getTypeNative(long objPtr);

	/*! Derived equality method
		
	    \return result - result of the operation
	 */
	public boolean derivedEqual() {
		return derivedEqualNative(objPtr);
	}
	
	/*! Method to get the id
		
	    \return result - result of the operation
	 */
	public String getId() {
		return getIdNative(objPtr);
	}
	
	/*! Method to get the name
		
	    \return result - result of the operation
	 */
	public String getName() {
		return getNameNative(objPtr);
	}
	
	/*! Method to get the type
		
	    \return result - result of the operation
	 */
	public DeviceType getType() {
		return getTypeNative(objPtr);
	}
}
