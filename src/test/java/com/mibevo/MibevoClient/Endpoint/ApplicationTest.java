/*
 * Exercises the updater download in Application against a local HTTP server on a free port. Each
 * test starts and stops the update service, and the listener writes every callback as a string
 * into events, so one list shows what was reported and in what order. The server answers only
 * paths ending in .apk and asks for proxy authorization under /proxied. Its statuses 200, 404 and
 * 407 drive the success, MiscError and WebProxyAuthenticationRequired outcomes.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Endpoint.Application.ApplicationDownloadFailedReason;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /**
     * Body of every 200 response; the download test compares the written file with these exact
     * bytes.
     */
    private static final byte[] UPDATE = {1, 2, 3, 4, 5};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private Application application;
    private final List<String> events = new ArrayList<>();

    /**
     * A success is recorded as "version path" and a failure as the enum name, so both kinds of
     * callback land in one ordered list.
     */
    private final Application.IRegisterUpdaterEventListener listener = new Application.IRegisterUpdaterEventListener() {
        public void downloadCompletedCallback(String versionNumber, String installPath) { events.add(versionNumber + " " + installPath); }
        public void downloadFailedCallback(ApplicationDownloadFailedReason reason) { events.add(reason.name()); }
    };

    @Before
    public void setUp() throws Exception {
        EndpointPkg.initialize();
        // Port 0 lets the OS choose a free port, which is why base is built from the bound address
        // only after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves the update; under /proxied only with the web proxy credentials ann:pw.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String proxyAuth = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
            // Paths not ending in .apk get 404. Paths under /proxied get 407 unless
            // Proxy-Authorization equals "Basic " plus the Base64 of the expected user and
            // password. Everything else gets 200, so /missing gives 404 and /app-2.1.0.apk gives
            // 200.
            int status = !path.endsWith(".apk") ? 404 : path.startsWith("/proxied")
                    && !("Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes())).equals(proxyAuth) ? 407 : 200;
            // A length of -1 sends headers with no body, used for 404 and 407.
            exchange.sendResponseHeaders(status, status == 200 ? UPDATE.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200)
                    out.write(UPDATE);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        application = new Application(new MibevoEndpoint(null, LocalRenderer.LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "", "", ""));
        // Registration must succeed before any download so that each callback reaches events.
        assertTrue(application.registerUpdaterEventListener(listener));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsTheUpdateAndReportsAMissingOne() throws Exception {
        File target = new File(folder.getRoot(), "update.apk");
        // The success event carries 2.1.0, taken from the URL's file name, not the 2.0.0 passed
        // in. The byte check right after relies on the file already being written when the call
        // returns.
        assertTrue(application.startUpdateService("2.0.0", target.getPath(), base + "/app-2.1.0.apk", "", "", ""));
        assertArrayEquals(UPDATE, Files.readAllBytes(target.toPath()));
        application.stopUpdateService();
        // A 404 still lets the start call return true; the failure arrives only through the
        // listener, as MiscError.
        assertTrue(application.startUpdateService("2.0.0", target.getPath(), base + "/missing", "", "", ""));
        application.stopUpdateService();
        assertEquals(List.of("2.1.0 " + target.getPath(), "MIBEVO_APPLICATION_DOWNLOADFAILEDREASON_MiscError"), events);
    }

    @Test
    public void webProxyCredentialsAnswerTheProxy() {
        String url = base + "/proxied/app.apk";
        application.startUpdateService("1", folder.getRoot().getPath(), url, "", "", "");
        // Starting again without an intervening stopUpdateService returns false.
        assertFalse(application.startUpdateService("1", folder.getRoot().getPath(), url, "", "", ""));
        application.stopUpdateService();
        application.setWebProxyCredentials("ann", "pw");
        // With credentials set, the download is saved under the folder as app.apk. Its recorded
        // version is empty, whereas app-2.1.0.apk gave 2.1.0.
        application.startUpdateService("1", folder.getRoot().getPath(), url, "", "", "");
        application.stopUpdateService();
        // An empty install path is reported as MiscError even though the proxy now accepts the
        // request.
        application.startUpdateService("1", "", url, "", "", "");
        assertEquals(List.of("MIBEVO_APPLICATION_DOWNLOADFAILEDREASON_WebProxyAuthenticationRequired",
                " " + new File(folder.getRoot(), "app.apk").getPath(), "MIBEVO_APPLICATION_DOWNLOADFAILEDREASON_MiscError"), events);
    }
}
