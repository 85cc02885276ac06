/*
 * Wraps a native camera object behind a Java handle. The constructor copies the native object at
 * the given pointer and keeps the new handle in objPtr. Apart from GetObjectPtr, dispose and
 * onGetVideoCapabilitiesComplete, each public method passes that handle and its arguments to a
 * matching native method and returns the native result unchanged. The handle is released by
 * dispose, called directly or from finalize. Video capabilities come either synchronously into a
 * caller's list or asynchronously, with the listener kept in a field and results delivered through
 * the public onGetVideoCapabilitiesComplete.
 */
package com.mibevo.MibevoClient.Device;

import java.util.ArrayList;

public class LocalCamera {
	/**
	 * Native handle for this camera. It is 0 when no native object is held, including after
	 * dispose, and every native call below receives it as its first argument.
	 */
	private long objPtr = 0;
	/**
	 * Returns the raw handle as is, and it reads 0 after dispose. Holding this number does not
	 * keep the wrapper from being garbage-collected and finalized.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}

	public enum LocalCameraPosition {
		MIBEVO_LOCALCAMERAPOSITION_Unknown, MIBEVO_LOCALCAMERAPOSITION_Front, MIBEVO_LOCALCAMERAPOSITION_Back,
	};
	/**
	 * One enum type describes both the frame-rate and the resolution trade-off profiles, through
	 * their matching getters and setters.
	 */
	public enum LocalCameraTradeOffProfile {
		MIBEVO_LOCALCAMERATRADEOFFPROFILE_High, MIBEVO_LOCALCAMERATRADEOFFPROFILE_Medium, MIBEVO_LOCALCAMERATRADEOFFPROFILE_Low,
	};

	/**
	 * Both public fields start as empty strings and nothing in this class assigns them. getId and
	 * getName query the native object instead of reading these fields.
	 */
	public String id = new String();
    public String name = new String();
	private native long constructCopyNative(long rPtr);
	private native void destructNative(long objPtr);
	/**
	 * Destroys the native object at most once. The zero check skips destruction when nothing is
	 * held, and resetting objPtr to 0 makes a second call a no-op, for example finalize after an
	 * explicit dispose.
	 */
	protected void dispose() {
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		objPtr = 0;
	}
	/**
	 * Runs dispose when the collector finalizes this wrapper. The finally block ensures the
	 * superclass finalizer still runs even if native destruction throws.
	 */
	protected void finalize() throws Throwable {
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}
	/**
	 * The handle returned by constructCopyNative becomes objPtr, not rPtr itself. That returned
	 * value is what dispose later passes to destructNative.
	 */
	public LocalCamera(long rPtr) {
		objPtr = constructCopyNative(rPtr);
	}



	/**
	 * Listener type for getVideoCapabilitiesAsync. Its method receives whatever list is handed to
	 * onGetVideoCapabilitiesComplete.
	 */
	public interface IGetVideoCapabilitiesAsync {
		void onGetVideoCapabilitiesComplete(ArrayList<VideoCapability> capabilities);
	}
	/**
	 * Holds only the listener from the most recent getVideoCapabilitiesAsync call. A second
	 * request started before the first completes replaces it, so both results reach the newer
	 * listener.
	 */
	private IGetVideoCapabilitiesAsync GetVideoCapabilitiesAsync;

	/**
	 * Delivery point for asynchronous capability results, which it forwards to the stored
	 * listener. If no listener was set, or null was passed, the list is dropped.
	 */
	public void onGetVideoCapabilitiesComplete(ArrayList<VideoCapability> capabilities) {
		if (GetVideoCapabilitiesAsync != null) {
			GetVideoCapabilitiesAsync.onGetVideoCapabilitiesComplete(capabilities);
		}
	}


	/**
	 * Unlike the other attach and detach calls here, which return boolean, this one returns a long
	 * straight from the native method.
	 */
	private native long addToLocalRendererNative(long objPtr, com.mibevo.MibevoClient.Device.LocalRenderer localRenderer);
	public long addToLocalRenderer(com.mibevo.MibevoClient.Device.LocalRenderer localRenderer) {
		return addToLocalRendererNative(objPtr, localRenderer);
	}

	private native boolean addToRemoteRendererNative(long objPtr, com.mibevo.MibevoClient.Device.RemoteRenderer remoteRenderer);
	public boolean addToRemoteRenderer(com.mibevo.MibevoClient.Device.RemoteRenderer remoteRenderer) {
		return addToRemoteRendererNative(objPtr, remoteRenderer);
	}

	private native boolean allowRemoteCameraControlNative(long objPtr, boolean allow);
	public boolean allowRemoteCameraControl(boolean allow) {
		return allowRemoteCameraControlNative(objPtr, allow);
	}

	/**
	 * No range checking is done on the Java side. The relative pan and tilt angles and the zoom
	 * percentage reach native code exactly as given.
	 */
	private native boolean controlPTZNative(long objPtr, int panRelAngle, int tiltRelAngle, int zoomPct);
	public boolean controlPTZ(int panRelAngle, int tiltRelAngle, int zoomPct) {
		return controlPTZNative(objPtr, panRelAngle, tiltRelAngle, zoomPct);
	}

	/**
	 * Starts a timed movement in one direction. controlPTZStop takes only the handle and is the
	 * counterpart call.
	 */
	private native boolean controlPTZStartNative(long objPtr, com.mibevo.MibevoClient.Device.CameraControlCapabilities.CameraControlDirection cmd, long durationMs);
	public boolean controlPTZStart(com.mibevo.MibevoClient.Device.CameraControlCapabilities.CameraControlDirection cmd, long durationMs) {
		return controlPTZStartNative(objPtr, cmd, durationMs);
	}

	private native boolean controlPTZStopNative(long objPtr);
	public boolean controlPTZStop() {
		return controlPTZStopNative(objPtr);
	}

	private native boolean getBacklightCompensationNative(long objPtr);
	public boolean getBacklightCompensation() {
		return getBacklightCompensationNative(objPtr);
	}

	private native com.mibevo.MibevoClient.Device.CameraControlCapabilities getControlCapabilitiesNative(long objPtr);
	public com.mibevo.MibevoClient.Device.CameraControlCapabilities getControlCapabilities() {
		return getControlCapabilitiesNative(objPtr);
	}

	private native com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile getFramerateTradeOffProfileNative(long objPtr);
	public com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile getFramerateTradeOffProfile() {
		return getFramerateTradeOffProfileNative(objPtr);
	}

	private native String getIdNative(long objPtr);
	public String getId() {
		return getIdNative(objPtr);
	}

	private native String getNameNative(long objPtr);
	public String getName() {
		return getNameNative(objPtr);
	}

	private native com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraPosition getPositionNative(long objPtr);
	public com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraPosition getPosition() {
		return getPositionNative(objPtr);
	}

	private native String getPreviewLabelNative(long objPtr);
	public String getPreviewLabel() {
		return getPreviewLabelNative(objPtr);
	}

	private native com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile getResolutionTradeOffProfileNative(long objPtr);
	public com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile getResolutionTradeOffProfile() {
		return getResolutionTradeOffProfileNative(objPtr);
	}

	/**
	 * The synchronous variant. The caller-supplied list goes to native code with the handle, and
	 * the boolean comes straight back. getVideoCapabilitiesAsync instead delivers its list through
	 * the listener.
	 */
	private native boolean getVideoCapabilitiesNative(long objPtr, ArrayList<VideoCapability> capabilities);
	public boolean getVideoCapabilities(ArrayList<VideoCapability> capabilities) {
		return getVideoCapabilitiesNative(objPtr, capabilities);
	}

	private native boolean getVideoCapabilitiesAsyncNative(long objPtr);
	/**
	 * The listener is stored before the native request starts, so a completion delivered while
	 * getVideoCapabilitiesAsyncNative is still running already finds it. Passing null clears any
	 * earlier listener, and later results are then dropped.
	 */
	public boolean getVideoCapabilitiesAsync(IGetVideoCapabilitiesAsync getVideoCapabilitiesAsync) {
		GetVideoCapabilitiesAsync = getVideoCapabilitiesAsync;
		return getVideoCapabilitiesAsyncNative(objPtr);
	}

	private native boolean isControlDigitalNative(long objPtr);
	public boolean isControlDigital() {
		return isControlDigitalNative(objPtr);
	}

	private native boolean isPausedNative(long objPtr);
	public boolean isPaused() {
		return isPausedNative(objPtr);
	}

	private native boolean isSuspendedNative(long objPtr);
	public boolean isSuspended() {
		return isSuspendedNative(objPtr);
	}

	private native boolean removeFromLocalRendererNative(long objPtr, com.mibevo.MibevoClient.Device.LocalRenderer localRenderer);
	public boolean removeFromLocalRenderer(com.mibevo.MibevoClient.Device.LocalRenderer localRenderer) {
		return removeFromLocalRendererNative(objPtr, localRenderer);
	}

	private native boolean removeFromRemoteRendererNative(long objPtr, com.mibevo.MibevoClient.Device.RemoteRenderer remoteRenderer);
	public boolean removeFromRemoteRenderer(com.mibevo.MibevoClient.Device.RemoteRenderer remoteRenderer) {
		return removeFromRemoteRendererNative(objPtr, remoteRenderer);
	}

	private native void resumeNative(long objPtr);
	public void resume() {
		resumeNative(objPtr);
	}

	private native boolean setAspectRatioConstraintNative(long objPtr, int width, int height);
	public boolean setAspectRatioConstraint(int width, int height) {
		return setAspectRatioConstraintNative(objPtr, width, height);
	}

	private native boolean setBacklightCompensationNative(long objPtr, boolean status);
	public boolean setBacklightCompensation(boolean status) {
		return setBacklightCompensationNative(objPtr, status);
	}

	/**
	 * This method bounds frame rate by frame intervals as longs, whereas setConstraints takes max
	 * and min framerates as ints. A longer interval means fewer frames: an interval of one
	 * thirtieth of a second corresponds to 30 frames per second.
	 */
	private native boolean setBoundsConstraintNative(long objPtr, int maxWidth, int maxHeight, int minWidth, int minHeight, long maxFrameInterval, long minFrameInterval, int aspectRatioWidth, int aspectRatioHeight, int weight);
	public boolean setBoundsConstraint(int maxWidth, int maxHeight, int minWidth, int minHeight, long maxFrameInterval, long minFrameInterval, int aspectRatioWidth, int aspectRatioHeight, int weight) {
		return setBoundsConstraintNative(objPtr, maxWidth, maxHeight, minWidth, minHeight, maxFrameInterval, minFrameInterval, aspectRatioWidth, aspectRatioHeight, weight);
	}

	private native boolean setCapabilitiesConstraintNative(long objPtr, ArrayList<VideoCapability> capabilities, int weight);
	public boolean setCapabilitiesConstraint(ArrayList<VideoCapability> capabilities, int weight) {
		return setCapabilitiesConstraintNative(objPtr, capabilities, weight);
	}

	/**
	 * Sets bounds, aspect ratio, weight and an explicit capability list in one call.
	 * setBoundsConstraint and setCapabilitiesConstraint each set only part of these.
	 */
	private native boolean setConstraintsNative(long objPtr, int maxWidth, int maxHeight, int minWidth, int minHeight, int maxFramerate, int minFramerate, int aspectRatioWidth, int aspectRatioHeight, int weight, ArrayList<VideoCapability> capabilities);
	public boolean setConstraints(int maxWidth, int maxHeight, int minWidth, int minHeight, int maxFramerate, int minFramerate, int aspectRatioWidth, int aspectRatioHeight, int weight, ArrayList<VideoCapability> capabilities) {
		return setConstraintsNative(objPtr, maxWidth, maxHeight, minWidth, minHeight, maxFramerate, minFramerate, aspectRatioWidth, aspectRatioHeight, weight, capabilities);
	}

	private native boolean setControlCapabilitiesNative(long objPtr, com.mibevo.MibevoClient.Device.CameraControlCapabilities capabilities);
	public boolean setControlCapabilities(com.mibevo.MibevoClient.Device.CameraControlCapabilities capabilities) {
		return setControlCapabilitiesNative(objPtr, capabilities);
	}

	private native void setControlDigitalNative(long objPtr, boolean digital);
	public void setControlDigital(boolean digital) {
		setControlDigitalNative(objPtr, digital);
	}

	private native boolean setFramerateTradeOffProfileNative(long objPtr, com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile tradeoffProfile);
	public boolean setFramerateTradeOffProfile(com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile tradeoffProfile) {
		return setFramerateTradeOffProfileNative(objPtr, tradeoffProfile);
	}

	/**
	 * Takes upper limits only, with no minimum size or minimum interval arguments, unlike
	 * setBoundsConstraint.
	 */
	private native boolean setMaxConstraintNative(long objPtr, int maxWidth, int maxHeight, long maxFrameInterval);
	public boolean setMaxConstraint(int maxWidth, int maxHeight, long maxFrameInterval) {
		return setMaxConstraintNative(objPtr, maxWidth, maxHeight, maxFrameInterval);
	}

	private native boolean setNudgeTimesNative(long objPtr, long panMs, long tiltMs, long zoomMs);
	public boolean setNudgeTimes(long panMs, long tiltMs, long zoomMs) {
		return setNudgeTimesNative(objPtr, panMs, tiltMs, zoomMs);
	}

	private native boolean setOrientationNative(long objPtr, com.mibevo.MibevoClient.Device.Device.DeviceOrientation orientation, boolean auto);
	public boolean setOrientation(com.mibevo.MibevoClient.Device.Device.DeviceOrientation orientation, boolean auto) {
		return setOrientationNative(objPtr, orientation, auto);
	}

	/**
	 * The flags value is passed through without any interpretation on the Java side.
	 */
	private native boolean setPositionInLocalRendererNative(long objPtr, com.mibevo.MibevoClient.Device.LocalRenderer localRenderer, int x, int y, int width, int height, long flags);
	public boolean setPositionInLocalRenderer(com.mibevo.MibevoClient.Device.LocalRenderer localRenderer, int x, int y, int width, int height, long flags) {
		return setPositionInLocalRendererNative(objPtr, localRenderer, x, y, width, height, flags);
	}

	private native boolean setPreviewLabelNative(long objPtr, String previewLabel);
	public boolean setPreviewLabel(String previewLabel) {
		return setPreviewLabelNative(objPtr, previewLabel);
	}

	private native boolean setPreviewStreamLabelNative(long objPtr, String previewLabel);
	public boolean setPreviewStreamLabel(String previewLabel) {
		return setPreviewStreamLabelNative(objPtr, previewLabel);
	}

	private native boolean setResolutionTradeOffProfileNative(long objPtr, com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile tradeoffProfile);
	public boolean setResolutionTradeOffProfile(com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile tradeoffProfile) {
		return setResolutionTradeOffProfileNative(objPtr, tradeoffProfile);
	}

	/**
	 * Returns nothing, so the caller cannot see whether the bit rate was accepted.
	 */
	private native void setTargetBitRateNative(long objPtr, int bitRate);
	public void setTargetBitRate(int bitRate) {
		setTargetBitRateNative(objPtr, bitRate);
	}

	private native boolean showCameraControlNative(long objPtr, boolean forAnnotation);
	public boolean showCameraControl(boolean forAnnotation) {
		return showCameraControlNative(objPtr, forAnnotation);
	}

};
