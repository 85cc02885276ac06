/*
 * Wraps a native monitor object behind a handle. The constructor copies the native object at the
 * given pointer into objPtr, dispose destroys it once, and finalize calls dispose. Apart from
 * GetObjectPtr, dispose and onPreviewDataUriComplete, each public method forwards the handle to a
 * native call for rendering, capture timing, constraints, or excluding a window or application. A
 * preview frame can be requested as a data URI either synchronously, returning a state, or
 * asynchronously, with the listener kept in a field and results delivered through
 * onPreviewDataUriComplete.
 */
package com.mibevo.MibevoClient.Device;

public class LocalMonitor {
	/**
	 * Native handle for this monitor. It is 0 when none is held, including after dispose, and it
	 * is passed first to every native call.
	 */
	private long objPtr = 0;
	public long GetObjectPtr() {
		return objPtr;
	}

	/**
	 * Returned by getPreviewFrameDataUri and also passed to the async listener alongside the data
	 * URI.
	 */
	public enum LocalMonitorState {
		MIBEVO_LOCALMONITORSTATE_Ok, MIBEVO_LOCALMONITORSTATE_NotVisible, MIBEVO_LOCALMONITORSTATE_MiscError,
	};

	/**
	 * Never assigned in this class. getId and getName query the native object instead.
	 */
	public String id = new String();
    public String name = new String();
	private native long constructCopyNative(long rPtr);
	private native void destructNative(long objPtr);
	/**
	 * The zero check and the reset to 0 make a second call, such as finalize after an explicit
	 * dispose, skip destruction.
	 */
	protected void dispose() {
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		objPtr = 0;
	}
	/**
	 * The finally block ensures the superclass finalizer runs even if dispose throws.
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
	 * destroys.
	 */
	public LocalMonitor(long rPtr) {
		objPtr = constructCopyNative(rPtr);
	}



	public interface IGetPreviewFrameDataUriAsync {
		void onPreviewDataUriComplete(String dataUri, LocalMonitorState status);
	}
	/**
	 * Only the latest listener is kept. A new async request made before an earlier one completes
	 * sends both results to the newer listener.
	 */
	private IGetPreviewFrameDataUriAsync GetPreviewFrameDataUriAsync;

	/**
	 * If no listener has been registered, or null was passed, the data URI and state are dropped.
	 */
	public void onPreviewDataUriComplete(String dataUri, LocalMonitorState status) {
		if (GetPreviewFrameDataUriAsync != null) {
			GetPreviewFrameDataUriAsync.onPreviewDataUriComplete(dataUri, status);
		}
	}


	private native long addToLocalRendererNative(long objPtr, com.mibevo.MibevoClient.Device.LocalRenderer renderer);
	public long addToLocalRenderer(com.mibevo.MibevoClient.Device.LocalRenderer renderer) {
		return addToLocalRendererNative(objPtr, renderer);
	}

	private native boolean addToRemoteRendererNative(long objPtr, com.mibevo.MibevoClient.Device.RemoteRenderer remoteRenderer);
	public boolean addToRemoteRenderer(com.mibevo.MibevoClient.Device.RemoteRenderer remoteRenderer) {
		return addToRemoteRendererNative(objPtr, remoteRenderer);
	}

	private native void clearConstraintsNative(long objPtr);
	public void clearConstraints() {
		clearConstraintsNative(objPtr);
	}

	private native String getIdNative(long objPtr);
	public String getId() {
		return getIdNative(objPtr);
	}

	private native String getNameNative(long objPtr);
	public String getName() {
		return getNameNative(objPtr);
	}

	/**
	 * Width and height are longs here, while the constraint setters below use int sizes.
	 */
	private native com.mibevo.MibevoClient.Device.LocalMonitor.LocalMonitorState getPreviewFrameDataUriNative(long objPtr, long width, long height, String dataUri);
	public com.mibevo.MibevoClient.Device.LocalMonitor.LocalMonitorState getPreviewFrameDataUri(long width, long height, String dataUri) {
		return getPreviewFrameDataUriNative(objPtr, width, height, dataUri);
	}

	private native boolean getPreviewFrameDataUriAsyncNative(long objPtr, long width, long height);
	/**
	 * The listener is stored before the native request starts, so a completion arriving during the
	 * call already finds it.
	 */
	public boolean getPreviewFrameDataUriAsync(long width, long height, IGetPreviewFrameDataUriAsync getPreviewFrameDataUriAsync) {
		GetPreviewFrameDataUriAsync = getPreviewFrameDataUriAsync;
		return getPreviewFrameDataUriAsyncNative(objPtr, width, height);
	}

	private native boolean isPrimaryNative(long objPtr);
	public boolean isPrimary() {
		return isPrimaryNative(objPtr);
	}

	private native void precludeApplicationNative(long objPtr, com.mibevo.MibevoClient.Device.LocalWindowShare w);
	public void precludeApplication(com.mibevo.MibevoClient.Device.LocalWindowShare w) {
		precludeApplicationNative(objPtr, w);
	}

	private native void precludeWindowNative(long objPtr, com.mibevo.MibevoClient.Device.LocalWindowShare w);
	public void precludeWindow(com.mibevo.MibevoClient.Device.LocalWindowShare w) {
		precludeWindowNative(objPtr, w);
	}

	private native boolean removeFromLocalRendererNative(long objPtr, com.mibevo.MibevoClient.Device.LocalRenderer renderer);
	public boolean removeFromLocalRenderer(com.mibevo.MibevoClient.Device.LocalRenderer renderer) {
		return removeFromLocalRendererNative(objPtr, renderer);
	}

	private native boolean removeFromRemoteRendererNative(long objPtr, com.mibevo.MibevoClient.Device.RemoteRenderer remoteRenderer);
	public boolean removeFromRemoteRenderer(com.mibevo.MibevoClient.Device.RemoteRenderer remoteRenderer) {
		return removeFromRemoteRendererNative(objPtr, remoteRenderer);
	}

	/**
	 * Argument order differs from LocalCamera.setBoundsConstraint: the max and min frame intervals
	 * come first, then width max and min, then height max and min.
	 */
	private native boolean setBoundsConstraintsNative(long objPtr, long frameIntervalMaxMs, long frameIntervalMinMs, int widthMax, int widthMin, int heightMax, int heightMin);
	public boolean setBoundsConstraints(long frameIntervalMaxMs, long frameIntervalMinMs, int widthMax, int widthMin, int heightMax, int heightMin) {
		return setBoundsConstraintsNative(objPtr, frameIntervalMaxMs, frameIntervalMinMs, widthMax, widthMin, heightMax, heightMin);
	}

	private native boolean setCaptureIntervalNative(long objPtr, long ms);
	public boolean setCaptureInterval(long ms) {
		return setCaptureIntervalNative(objPtr, ms);
	}

	/**
	 * Takes the interval range, a single width and height, and a float percent, all passed through
	 * unchecked.
	 */
	private native boolean setDiscreteConstraintsNative(long objPtr, long frameIntervalMaxMs, long frameIntervalMinMs, int width, int height, float percent);
	public boolean setDiscreteConstraints(long frameIntervalMaxMs, long frameIntervalMinMs, int width, int height, float percent) {
		return setDiscreteConstraintsNative(objPtr, frameIntervalMaxMs, frameIntervalMinMs, width, height, percent);
	}

	/**
	 * Takes the same single long as setCaptureInterval, but the two are separate native calls.
	 */
	private native boolean setFrameIntervalNative(long objPtr, long ms);
	public boolean setFrameInterval(long ms) {
		return setFrameIntervalNative(objPtr, ms);
	}

	private native boolean setLowLatencyProfileNative(long objPtr, boolean enable);
	public boolean setLowLatencyProfile(boolean enable) {
		return setLowLatencyProfileNative(objPtr, enable);
	}

	private native boolean setPositionInLocalRendererNative(long objPtr, com.mibevo.MibevoClient.Device.LocalRenderer localRenderer, int x, int y, int width, int height, long flags);
	public boolean setPositionInLocalRenderer(com.mibevo.MibevoClient.Device.LocalRenderer localRenderer, int x, int y, int width, int height, long flags) {
		return setPositionInLocalRendererNative(objPtr, localRenderer, x, y, width, height, flags);
	}

};
