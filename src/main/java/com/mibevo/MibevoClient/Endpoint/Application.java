/*
 * Wraps a native application object that runs an update service and reports its download results.
 * The object is either created for a MibevoEndpoint or copied from an existing native handle.
 * registerUpdaterEventListener stores a Java listener, and the two public callback methods forward
 * download completion and failure to it. dispose and finalize release the native object once.
 */
package com.mibevo.MibevoClient.Endpoint;

public class Application {
    /**
     * Handle to the native object; 0 after dispose.
     */
    private long objPtr;
    private IRegisterUpdaterEventListener RegisterUpdaterEventListener;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);

    private native long constructNative(MibevoEndpoint ep);

    private native void destructNative(long objPtr);

    private native boolean registerUpdaterEventListenerNative(long objPtr);

    private native void setWebProxyCredentialsNative(long objPtr, String webProxycredentialsUserName, String webProxycredentialsPassword);

    private native boolean startUpdateServiceNative(long objPtr, String currentUpdaterVersion, String updaterPath, String updaterServerUrl, String caFilePath, String httpAuthUsername, String httpAuthPassword);

    private native void stopUpdateServiceNative(long objPtr);

    public Application(MibevoEndpoint ep) {
        objPtr = constructNative(ep);
    }

    /**
     * Instances built from a handle start with no listener, so both download callbacks are no-ops
     * until registerUpdaterEventListener is called.
     */
    public Application(long rPtr) {
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * Zeroing the handle makes a second dispose, such as the one from finalize, skip
     * destructNative.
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

    public enum ApplicationDownloadFailedReason {
        MIBEVO_APPLICATION_DOWNLOADFAILEDREASON_WebProxyAuthenticationRequired,
        MIBEVO_APPLICATION_DOWNLOADFAILEDREASON_MiscError
    }

    public interface IRegisterUpdaterEventListener {
        void downloadCompletedCallback(String versionNumber, String installPath);

        void downloadFailedCallback(ApplicationDownloadFailedReason reason);
    }

    /**
     * Both forwarders pass their arguments to the stored listener unchanged and do nothing while
     * it is null.
     */
    public void downloadCompletedCallback(String versionNumber, String installPath) {
        if (RegisterUpdaterEventListener != null) {
            RegisterUpdaterEventListener.downloadCompletedCallback(versionNumber, installPath);
        }
    }

    public void downloadFailedCallback(ApplicationDownloadFailedReason reason) {
        if (RegisterUpdaterEventListener != null) {
            RegisterUpdaterEventListener.downloadFailedCallback(reason);
        }
    }

    /**
     * The listener is stored before the native registration and stays stored even if that call
     * returns false.
     */
    public boolean registerUpdaterEventListener(IRegisterUpdaterEventListener RegisterUpdaterEventListener) {
        this.RegisterUpdaterEventListener = RegisterUpdaterEventListener;
        return registerUpdaterEventListenerNative(objPtr);
    }

    public void setWebProxyCredentials(String userName, String password) {
        setWebProxyCredentialsNative(objPtr, userName, password);
    }

    /**
     * All six strings are forwarded in this order, and the native boolean result is returned as
     * is.
     */
    public boolean startUpdateService(String currentUpdaterVersion, String updaterPath, String updaterServerUrl, String caFilePath, String httpAuthUsername, String httpAuthPassword) {
        return startUpdateServiceNative(objPtr, currentUpdaterVersion, updaterPath, updaterServerUrl, caFilePath, httpAuthUsername, httpAuthPassword);
    }

    public void stopUpdateService() {
        stopUpdateServiceNative(objPtr);
    }
}
