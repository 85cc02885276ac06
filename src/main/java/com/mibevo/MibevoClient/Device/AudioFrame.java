package com.mibevo.MibevoClient.Device;

/*! \class AudioFrame 
   
    \brief This class describes an audio frame (note that the audio data object is the actual 
		native array object itself).
*/


public class AudioFrame {
	/**
	 * Address of the owned native frame, set to 0 by dispose.
	 */
	private long objPtr;
	/**
	 * These public fields start at zero or empty and are not updated by the getters below, which
	 * read native code on every call.
	 */
	public String format = new String();
	public int bitsPerSample = 0;
	public long timestamp = 0;
	public long elapsedTime = 0;
	public boolean discontinuityBitPresent = false;
	public boolean discontinuity = false;
	public long sampleRate = 0;
	public long numberOfChannels = 0;
	public long numberOfSamples = 0;
	public boolean energyBitPresent = false;
	public int energy = 0;
	public boolean speechBitPresent = false;
	public boolean speech = false;
	
	// This will hold the address of the native array for the data.
	public long data;
	/**
	 * Public copies of the data address and its size. Like the other fields, they are not kept in
	 * step with getData and getSize.
	 */
	public long size;
	
	public long GetObjectPtr() {
		return objPtr;
	}

	/*! The constructor wraps a copy of an existing native audio frame object.
	*/
	public AudioFrame(long rPtr) {
		objPtr = constructCopyNative(rPtr);
	}
	
	/**
	 * Zero check and reset make repeated calls, including the one from finalize, destroy the
	 * native frame only once.
	 */
	protected void dispose() {
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		objPtr = 0;
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {dispose();}
		finally {super.finalize();}
	}
	
	private native long constructCopyNative(long rPtr);
	private native void destructNative(long objPtr);	
	private native String getFormatNative(long objPtr);
	/**
	 * Returns long while the bitsPerSample field is int.
	 */
	private native long getBitsPerSampleNative(long objPtr);
	private native long getTimestampNative(long objPtr);
	private native long getElapsedTimeNative(long objPtr);
	private native boolean getDiscontinuityBitPresentNative(long objPtr);
	private native boolean getDiscontinuityNative(long objPtr);
	private native long getSampleRateNative(long objPtr);
	private native long getNumberOfChannelsNative(long objPtr);
	private native long getNumberOfSamplesNative(long objPtr);
	private native boolean getEnergyBitPresentNative(long objPtr);
	private native int getEnergyNative(long objPtr);
	private native boolean getSpeechBitPresentNative(long objPtr);
	private native boolean getSpeechNative(long objPtr);
	private native long getDataNative(long objPtr);
	/**
	 * Paired with getDataNative. Together they describe the native audio buffer.
	 */
	private native long getSizeNative(long objPtr);

	/*! Returns the audio frame format.
	 
	   \return the media format.		
	*/
	public String getFormat() {
		return getFormatNative(objPtr);
	}
	
	/*! Returns the bits per sample.
	 
	   \return the bits per sample		
	*/
	public long getBitsPerSample() {
		return getBitsPerSampleNative(objPtr);
	}

	/*! Returns the source timestamp.
	 
	   \return the timestamp.		
	*/
	public long getTimestamp() {
		return getTimestampNative(objPtr);
	}

	/*! Returns the elapsed time.
	 
	   \return the elapsed time.		
	*/
	public long getElapsedTime() {
		return getElapsedTimeNative(objPtr);
	}

	/*! Returns the discontinuity bit presence.
	 
	   \return the discontinuity bit presence.		
	*/
	public boolean getDiscontinuityBitPresent() {
		return getDiscontinuityBitPresentNative(objPtr);
	}
	
	/*! Returns the discontinuity bit.
	 
	   \return the discontinuity bit.		
	*/
	public boolean getDiscontinuity() {
		return getDiscontinuityNative(objPtr);
	}

	/*! Returns the sample rate.
	 
	   \return the sample rate.		
	*/
	public long getSampleRate() {
		return getSampleRateNative(objPtr);
	}

	/*! Returns the number of channels.
	 
	   \return the number of channels.		
	*/
	public long getNumberOfChannels() {
		return getNumberOfChannelsNative(objPtr);
	}

	/*! Returns the number of samples.
	 
	   \return the number of samples.		
	*/
	public long getNumberOfSamples() {
		return getNumberOfSamplesNative(objPtr);
	}

	/*! Returns the energy bit presence.
	 
	   \return the energy bit presence.		
	*/
	public boolean getEnergyBitPresent() {
		return getEnergyBitPresentNative(objPtr);
	}
	
	/*! Returns the energy.
	 
	   \return the energy.		
	*/
	public int getEnergy() {
		return getEnergyNative(objPtr);
	}

	/*! Returns the speech bit presence.
	 
	   \return the speech bit presence.		
	*/
	public boolean getSpeechBitPresent() {
		return getSpeechBitPresentNative(objPtr);
	}
	
	/*! Returns the speech bit.
	 
	   \return the speech bit.		
	*/
	public boolean getSpeech() {
		return getSpeechNative(objPtr);
	}

	/*! Returns the native array containing the audio data .
	 
	   \return the native array containing the audio data.		
	*/
	public long getData() {
		// The value is a native address, not a Java array, and can only be read through native
		// code.
		return getDataNative(objPtr);
	}

	/*! Returns the size of the data.
	 
	   \return the size of the data.		
	*/
	public long getSize() {
		return getSizeNative(objPtr);
	}		
}
