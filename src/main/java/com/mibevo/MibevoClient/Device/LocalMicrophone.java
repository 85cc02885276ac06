/*
 * Wraps a native microphone object behind a handle in objPtr. The constructor creates it by
 * copying the native object at the given pointer, and dispose or finalize destroys it. Apart from
 * GetObjectPtr and dispose, each public method passes the handle and its arguments to a same-named
 * native method and returns what that method returns. These calls cover routing to local and
 * remote speakers, gain, boost, echo cancellation, voice processing, volume, pausing and debug
 * recording.
 */
package com.mibevo.MibevoClient.Device;

public class LocalMicrophone {
	/**
	 * Native handle for this microphone. It is 0 before the copy is made and after dispose, and it
	 * is passed first to every native call.
	 */
	private long objPtr = 0;
	public long GetObjectPtr() {
		return objPtr;
	}

	public enum VoiceProcessingMode {
		MIBEVO_VOICEPROCESSINGMODE_Default, MIBEVO_VOICEPROCESSINGMODE_Mibevo, MIBEVO_VOICEPROCESSINGMODE_Platform,
	};

	/**
	 * Never assigned in this class. getId and getName ask the native object instead of reading
	 * these fields.
	 */
	public String id = new String();
    public String name = new String();
	private native long constructCopyNative(long rPtr);
	private native void destructNative(long objPtr);
	/**
	 * The zero check plus the reset make repeated calls destroy the native object only once, for
	 * example an explicit dispose followed by finalize.
	 */
	protected void dispose() {
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		objPtr = 0;
	}
	/**
	 * The finally block keeps the superclass finalizer running even if dispose throws.
	 */
	protected void finalize() throws Throwable {
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}
	/**
	 * The handle returned by constructCopyNative, not rPtr, becomes objPtr and is what dispose
	 * later destroys.
	 */
	public LocalMicrophone(long rPtr) {
		objPtr = constructCopyNative(rPtr);
	}




	private native boolean addToLocalSpeakerNative(long objPtr, com.mibevo.MibevoClient.Device.LocalSpeaker speaker);
	public boolean addToLocalSpeaker(com.mibevo.MibevoClient.Device.LocalSpeaker speaker) {
		return addToLocalSpeakerNative(objPtr, speaker);
	}

	private native boolean addToRemoteSpeakerNative(long objPtr, com.mibevo.MibevoClient.Device.RemoteSpeaker remoteSpeaker);
	public boolean addToRemoteSpeaker(com.mibevo.MibevoClient.Device.RemoteSpeaker remoteSpeaker) {
		return addToRemoteSpeakerNative(objPtr, remoteSpeaker);
	}

	private native boolean disableDebugRecordingNative(long objPtr);
	public boolean disableDebugRecording() {
		return disableDebugRecordingNative(objPtr);
	}

	/**
	 * logDir is passed to native code unchanged, with no check on the Java side.
	 */
	private native boolean enableDebugRecordingNative(long objPtr, String logDir);
	public boolean enableDebugRecording(String logDir) {
		return enableDebugRecordingNative(objPtr, logDir);
	}

	private native boolean getAutoGainNative(long objPtr);
	public boolean getAutoGain() {
		return getAutoGainNative(objPtr);
	}

	private native float getBoostNative(long objPtr);
	public float getBoost() {
		return getBoostNative(objPtr);
	}

	private native boolean getEchoCancellationNative(long objPtr);
	public boolean getEchoCancellation() {
		return getEchoCancellationNative(objPtr);
	}

	private native String getIdNative(long objPtr);
	public String getId() {
		return getIdNative(objPtr);
	}

	private native String getNameNative(long objPtr);
	public String getName() {
		return getNameNative(objPtr);
	}

	private native com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType getSignalTypeNative(long objPtr);
	public com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType getSignalType() {
		return getSignalTypeNative(objPtr);
	}

	private native boolean getVoiceProcessingNative(long objPtr);
	public boolean getVoiceProcessing() {
		return getVoiceProcessingNative(objPtr);
	}

	private native int getVolumeNative(long objPtr);
	public int getVolume() {
		return getVolumeNative(objPtr);
	}

	private native void hideDebugDialogNative(long objPtr);
	public void hideDebugDialog() {
		hideDebugDialogNative(objPtr);
	}

	private native boolean isDebugRecordingEnabledNative(long objPtr);
	public boolean isDebugRecordingEnabled() {
		return isDebugRecordingEnabledNative(objPtr);
	}

	private native boolean isPausedNative(long objPtr);
	public boolean isPaused() {
		return isPausedNative(objPtr);
	}

	private native void pauseNative(long objPtr);
	public void pause() {
		pauseNative(objPtr);
	}

	/**
	 * The key is a Java char, a single 16-bit UTF-16 unit, and it goes to native code as is.
	 */
	private native void playToneNative(long objPtr, char key);
	public void playTone(char key) {
		playToneNative(objPtr, key);
	}

	private native boolean removeFromLocalSpeakerNative(long objPtr, com.mibevo.MibevoClient.Device.LocalSpeaker speaker);
	public boolean removeFromLocalSpeaker(com.mibevo.MibevoClient.Device.LocalSpeaker speaker) {
		return removeFromLocalSpeakerNative(objPtr, speaker);
	}

	private native boolean removeFromRemoteSpeakerNative(long objPtr, com.mibevo.MibevoClient.Device.RemoteSpeaker remoteSpeaker);
	public boolean removeFromRemoteSpeaker(com.mibevo.MibevoClient.Device.RemoteSpeaker remoteSpeaker) {
		return removeFromRemoteSpeakerNative(objPtr, remoteSpeaker);
	}

	private native boolean restartNative(long objPtr);
	public boolean restart() {
		return restartNative(objPtr);
	}

	private native void resumeNative(long objPtr);
	public void resume() {
		resumeNative(objPtr);
	}

	private native boolean setAutoGainNative(long objPtr, boolean enable);
	public boolean setAutoGain(boolean enable) {
		return setAutoGainNative(objPtr, enable);
	}

	private native boolean setBoostNative(long objPtr, float boost);
	public boolean setBoost(float boost) {
		return setBoostNative(objPtr, boost);
	}

	/**
	 * Echo cancellation is set against a specific LocalSpeaker. getEchoCancellation, by contrast,
	 * takes no speaker and returns a single boolean.
	 */
	private native boolean setEchoCancellationNative(long objPtr, com.mibevo.MibevoClient.Device.LocalSpeaker speaker, boolean enable);
	public boolean setEchoCancellation(com.mibevo.MibevoClient.Device.LocalSpeaker speaker, boolean enable) {
		return setEchoCancellationNative(objPtr, speaker, enable);
	}

	private native boolean setSignalTypeNative(long objPtr, com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType signalType);
	public boolean setSignalType(com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType signalType) {
		return setSignalTypeNative(objPtr, signalType);
	}

	/**
	 * The on/off flag and a VoiceProcessingMode go to native code in one call. getVoiceProcessing
	 * returns only a boolean, not the mode.
	 */
	private native boolean setVoiceProcessingNative(long objPtr, boolean enable, com.mibevo.MibevoClient.Device.LocalMicrophone.VoiceProcessingMode mode);
	public boolean setVoiceProcessing(boolean enable, com.mibevo.MibevoClient.Device.LocalMicrophone.VoiceProcessingMode mode) {
		return setVoiceProcessingNative(objPtr, enable, mode);
	}

	/**
	 * Returns nothing, so a rejected volume is not reported. getVolume reads the value back as an
	 * int.
	 */
	private native void setVolumeNative(long objPtr, int volume);
	public void setVolume(int volume) {
		setVolumeNative(objPtr, volume);
	}

	private native void showDebugDialogNative(long objPtr);
	public void showDebugDialog() {
		showDebugDialogNative(objPtr);
	}

};
