// Stand-in for the native MibevoClient library: the static entry points of EndpointPkg.
package com.mibevo.stubs;

import android.content.Context;

import com.mibevo.MibevoClient.Endpoint.EndpointPkg;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers version and build queries with fixed values, records initialization and the UI context
 * in StandIn, and accepts option strings only when they parse as JSON objects.
 */
@Implements(EndpointPkg.class)
public class ShadowEndpointPkg {
    static final String VERSION = "1.0.0";
    static final int BUILD_NUMBER = 1;
    static final String BUILD_TAG = "stand-in";

    @Implementation
    protected static String getBuildTagNative() {
        return BUILD_TAG;
    }

    @Implementation
    protected static String getVersionNative() {
        return VERSION + "." + BUILD_NUMBER;
    }

    @Implementation
    protected static String getVersionWithoutBuildNumberNative() {
        return VERSION;
    }

    @Implementation
    protected static boolean initializeNative() {
        StandIn.initialized = true;
        return true;
    }

    @Implementation
    protected static void setApplicationUIContextNative(Context appCtx) {
        StandIn.appContext = appCtx;
    }

    @Implementation
    protected static boolean setConstructOptionsNative(String options) {
        return isJsonObject(options);
    }

    @Implementation
    protected static boolean setExperimentalOptionsNative(String options) {
        return isJsonObject(options);
    }

    @Implementation
    protected static void uninitializeNative() {
        StandIn.initialized = false;
    }

    private static boolean isJsonObject(String options) {
        if (options == null)
            return false;
        try {
            new JSONObject(options);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
