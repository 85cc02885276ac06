/*
 * Checks how an endpoint routes log lines to a registered listener, to logcat under the
 * MibevoClient tag and to a file, and how CompressLogs gzips that file. Each login runs on a fresh
 * endpoint from TestUsers, yet its lines reach the sinks configured on the endpoint under test,
 * and every assertion relies on that. A login with a password writes an info line containing "as"
 * and the user name, while an empty password yields a warning naming a MIBEVO_USERLOGINRESULT_
 * value. The tests steer these lines with filters and level and category settings, and compression
 * outcomes are collected through a callback into heard.
 */
package com.mibevo.MibevoClient.Endpoint;

import static com.mibevo.MibevoClient.Endpoint.TestUsers.TENANT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererViewStyle;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint.MibevoEndpointLogCompressionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class EndpointLogsTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    private final File logFile = new File(dir, "endpoint.log");
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each compression callback as the target path, a space and the result, so one list
     * shows both the order and the outcome of the calls.
     */
    private final MibevoEndpoint.ICompressLogs compressed = (name, result) -> heard.add(name + " " + result);

    private MibevoEndpoint endpoint(String fileLogName) {
        // The assertions find warning-level output in logcat and info-level output in the file,
        // matching the "warning" and "info" filters passed here; fileLogName becomes the file used
        // when EnableFileLogger gets an empty path.
        return new MibevoEndpoint(null, LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "warning", "info", fileLogName);
    }

    private void login(String name, String password) {
        new User(TestUsers.endpoint()).login(name, password, TENANT, 443, "", new TestUsers.Login());
    }

    /**
     * Reads the whole file as UTF-8 so a test can search it or compare it exactly with the
     * decompressed archive.
     */
    private String log() throws IOException {
        return new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
    }

    private static List<String> logcat() {
        return ShadowLog.getLogsForTag("MibevoClient").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void logsToListenerConsoleAndFileAndCompressesTheFile() throws IOException {
        MibevoEndpoint endpoint = endpoint(logFile.getPath());
        List<LogRecord> records = new ArrayList<>();
        assertTrue(endpoint.RegisterLogEventListener(records::add, "warning"));
        // An empty path and filter are accepted here because the endpoint was built with a file
        // name; the same call on an endpoint built with "" is refused in the last test.
        assertTrue(endpoint.EnableFileLogger("", ""));
        login("ann", "pw");
        login("bob", "");

        // Only bob's failed login reaches the warning-level listener; ann's successful login logs
        // at info and is filtered out.
        assertEquals(1, records.size());
        assertEquals(LogLevel.MIBEVO_LOGLEVEL_WARNING, records.get(0).level);
        assertEquals("User", records.get(0).name);
        assertTrue(records.get(0).message.contains("MIBEVO_USERLOGINRESULT_"));
        List<String> console = logcat();
        assertEquals(1, console.size());
        assertTrue(console.get(0).contains("warning"));
        String written = log();
        assertTrue(written.contains(" info ") && written.contains("as ann"));
        assertTrue(written.contains(records.get(0).message));

        File gz = new File(dir, "logs.gz");
        assertTrue(endpoint.CompressLogs(gz.getPath(), compressed));
        assertEquals(List.of(gz.getPath() + " " + MibevoEndpointLogCompressionResult.MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_Success), heard);
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(gz))) {
            // The archive must decompress to exactly the file's text, not merely contain it.
            assertEquals(written, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void filtersAndLevelsChangeWhatIsLogged() throws IOException {
        MibevoEndpoint endpoint = endpoint("");
        assertTrue(endpoint.EnableFileLogger(logFile.getPath(), "error"));
        login("ann", "pw");
        // The "error" file filter drops ann's info-level login line, so the file stays empty.
        assertEquals("", log());
        assertTrue(endpoint.SetFileLoggerLevelAndCategory("info", "User", true));
        login("bob", "pw");
        assertTrue(log().contains("as bob"));
        // Turning the User category off again keeps cid's info line out, while the file still
        // holds a login result line.
        assertTrue(endpoint.SetFileLoggerLevelAndCategory("info", "User", false));
        login("cid", "pw");
        login("dan", "");
        assertFalse(log().contains("as cid"));
        assertTrue(log().contains("MIBEVO_USERLOGINRESULT_"));

        int console = logcat().size();
        assertTrue(endpoint.SetConsoleLoggerFilter("none"));
        login("eve", "");
        assertEquals(console, logcat().size());
        // Info level with an empty category lets fay's successful login add exactly one logcat
        // line.
        assertTrue(endpoint.SetConsoleLoggerLevelAndCategory("info", "", true));
        login("fay", "pw");
        assertEquals(console + 1, logcat().size());
        assertTrue(endpoint.SetFileLoggerFilter("none"));
        login("gus", "");
        assertFalse(log().contains("gus"));

        // An unknown level name, an empty filter and a level with a stray character are refused.
        assertFalse(endpoint.SetFileLoggerFilter("loud"));
        assertFalse(endpoint.SetConsoleLoggerFilter(""));
        assertFalse(endpoint.SetFileLoggerLevelAndCategory("loud", "User", true));
        assertFalse(endpoint.RegisterLogEventListener(record -> { }, "info@"));
    }

    @Test
    public void failsWithoutLogFileOrWritableTarget() throws IOException {
        List<LogRecord> records = new ArrayList<>();
        MibevoEndpoint endpoint = endpoint("");
        endpoint.RegisterLogEventListener(records::add, "all");
        // With no path and no file name from the constructor there is no target, so this is
        // refused; a missing directory or an unknown filter is refused as well.
        assertFalse(endpoint.EnableFileLogger("", "info"));
        assertFalse(endpoint.EnableFileLogger(new File(dir, "none/x.log").getPath(), "info"));
        assertFalse(endpoint.EnableFileLogger(logFile.getPath(), "loud"));
        String misc = " " + MibevoEndpointLogCompressionResult.MIBEVO_ENDPOINTLOGCOMPRESSIONRESULT_MiscError;
        File gz = new File(dir, "logs.gz");
        // CompressLogs accepts the request even with no file logger enabled; the failure arrives
        // only through the callback, as MiscError.
        assertTrue(endpoint.CompressLogs(gz.getPath(), compressed));
        assertTrue(endpoint(new File(dir, "missing.log").getPath()).CompressLogs(gz.getPath(), compressed));
        assertTrue(endpoint.EnableFileLogger(logFile.getPath(), "info"));
        File noDir = new File(dir, "none/logs.gz");
        assertTrue(endpoint.CompressLogs(noDir.getPath(), compressed));
        // Compressing onto the log file itself, like a target in a missing directory, is reported
        // as MiscError.
        assertTrue(endpoint.CompressLogs(logFile.getPath(), compressed));
        assertEquals(List.of(gz.getPath() + misc, gz.getPath() + misc, noDir.getPath() + misc, logFile.getPath() + misc), heard);
        // Failed compressions leave no partial archive behind.
        assertFalse(gz.exists() || noDir.exists());
        // The compression failures are written into the log file as lines containing "failed".
        assertTrue(log().contains("failed"));

        assertTrue(endpoint.UnregisterLogEventListener());
        int before = records.size();
        login("ann", "");
        // After unregistering, the listener receives nothing more, even for a failed login that
        // logs a warning.
        assertEquals(before, records.size());
    }
}
