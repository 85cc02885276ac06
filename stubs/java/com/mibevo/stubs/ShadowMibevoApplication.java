// Stand-in for the native MibevoClient library: the native side of Application, the updater that
// downloads an update over HTTP from the URL it is given to the path it is given.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Endpoint.Application;
import com.mibevo.MibevoClient.Endpoint.Application.ApplicationDownloadFailedReason;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(Application.class)
public class ShadowMibevoApplication {
    @RealObject
    private Application realApplication;

    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)+");

    /** The stand-in's updater: one per constructNative, shared by its copies. */
    static class Updater {
        String proxyUserName = "";
        String proxyPassword = "";
        boolean started;
    }

    @Implementation
    protected long constructNative(MibevoEndpoint ep) {
        return StandIn.newHandle(new Updater());
    }

    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected boolean registerUpdaterEventListenerNative(long objPtr) {
        return StandIn.get(objPtr) != null;
    }

    @Implementation
    protected void setWebProxyCredentialsNative(long objPtr, String webProxycredentialsUserName, String webProxycredentialsPassword) {
        Updater updater = StandIn.get(objPtr);
        if (updater == null)
            return;
        updater.proxyUserName = webProxycredentialsUserName == null ? "" : webProxycredentialsUserName;
        updater.proxyPassword = webProxycredentialsPassword == null ? "" : webProxycredentialsPassword;
    }

    @Implementation
    protected boolean startUpdateServiceNative(long objPtr, String currentUpdaterVersion, String updaterPath, String updaterServerUrl,
                                               String caFilePath, String httpAuthUsername, String httpAuthPassword) {
        Updater updater = StandIn.get(objPtr);
        if (updater == null || updater.started)
            return false;
        updater.started = true;
        if (StandInHttp.isEmpty(updaterPath) || StandInHttp.isEmpty(updaterServerUrl)) {
            realApplication.downloadFailedCallback(ApplicationDownloadFailedReason.MIBEVO_APPLICATION_DOWNLOADFAILEDREASON_MiscError);
            return true;
        }
        ApplicationDownloadFailedReason reason = ApplicationDownloadFailedReason.MIBEVO_APPLICATION_DOWNLOADFAILEDREASON_MiscError;
        File target = new File(updaterPath);
        try {
            HttpURLConnection connection = StandInHttp.open(updaterServerUrl, caFilePath, null);
            try {
                StandInHttp.basicAuth(connection, "Authorization", httpAuthUsername, httpAuthPassword);
                StandInHttp.basicAuth(connection, "Proxy-Authorization", updater.proxyUserName, updater.proxyPassword);
                byte[] body = StandInHttp.body(connection);
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_PROXY_AUTH)
                    reason = ApplicationDownloadFailedReason.MIBEVO_APPLICATION_DOWNLOADFAILEDREASON_WebProxyAuthenticationRequired;
                if (status / 100 == 2) {
                    if (target.isDirectory())
                        target = new File(target, fileName(updaterServerUrl));
                    Files.write(target.toPath(), body);
                    reason = null;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            reason = ApplicationDownloadFailedReason.MIBEVO_APPLICATION_DOWNLOADFAILEDREASON_MiscError;
        }
        if (reason != null) {
            realApplication.downloadFailedCallback(reason);
        } else {
            Matcher version = VERSION.matcher(fileName(updaterServerUrl));
            realApplication.downloadCompletedCallback(version.find() ? version.group() : "", target.getPath());
        }
        return true;
    }

    @Implementation
    protected void stopUpdateServiceNative(long objPtr) {
        Updater updater = StandIn.get(objPtr);
        if (updater != null)
            updater.started = false;
    }

    /** The last segment of the URL's path: the update's file name, which carries its version. */
    private static String fileName(String url) {
        String path = URI.create(url).getPath();
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "update" : name;
    }
}
