/*
 * Gives static access to process-wide native functions for initialization, version and build
 * queries, and option strings. Each public method forwards to a private static native method and
 * returns its result unchanged. The static block loads the native library when the class is first
 * initialized.
 */
package com.mibevo.MibevoClient.Endpoint;

import android.content.Context;

public class EndpointPkg {
    private static native String getBuildTagNative();

    private static native String getVersionNative();

    private static native String getVersionWithoutBuildNumberNative();

    private static native boolean initializeNative();

    private static native void setApplicationUIContextNative(Context appCtx);

    private static native boolean setConstructOptionsNative(String options);

    private static native boolean setExperimentalOptionsNative(String options);

    private static native void uninitializeNative();

    public static String getBuildTag() {
        return getBuildTagNative();
    }

    public static String getVersion() {
        return getVersionNative();
    }

    public static String getVersionWithoutBuildNumber() {
        return getVersionWithoutBuildNumberNative();
    }

    /**
     * The boolean result of the native initialization is returned as is.
     */
    public static boolean initialize() {
        return initializeNative();
    }

    /**
     * Hands the Android Context straight to native code.
     */
    public static void setApplicationUIContext(Context appCtx) {
        setApplicationUIContextNative(appCtx);
    }

    /**
     * Both option setters pass the string through unparsed and return the native result.
     */
    public static boolean setConstructOptions(String options) {
        return setConstructOptionsNative(options);
    }

    public static boolean setExperimentalOptions(String options) {
        return setExperimentalOptionsNative(options);
    }

    public static void uninitialize() {
        uninitializeNative();
    }

    static {
        // Loads the MibevoClient native library when this class is first initialized, before any of
        // its native methods can run. If the library is missing, this throws UnsatisfiedLinkError.
        System.loadLibrary("MibevoClient");
    }
}
