/*
 * Tests the connector services other than calling: log listeners with level filters, the log file,
 * Android debug output, recording notices, battery-based resource notices, web proxy credential
 * requests, and the stats JSON, version and Assign copy. Before each test,
 * ConferenceTest.connector builds ann with 4 and bob with 2, the numbers that later come back as
 * "max sources". ConferenceTest.connect joins them to the resource "standup", so one member's
 * actions reach the other. Each member has its own Recorder, used as listener and connect callback
 * at once, so its lines stay in one order and can be drained with take().
 */
package com.mibevo.MibevoClient.Connector;

import static com.mibevo.MibevoClient.Connector.ConferenceTest.connect;
import static com.mibevo.MibevoClient.Connector.ConferenceTest.connector;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorMode;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;
import com.mibevo.MibevoClient.Endpoint.LogRecord;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;
import com.mibevo.stubs.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Logs, recording, resources, web proxy and diagnostics of connectors in one resource. */
@RunWith(RobolectricTestRunner.class)
public class ConnectorServicesTest {
    /**
     * One Recorder per connector. Passing the same object as every listener and as the connect
     * callback keeps all of that member's events in one ordered list.
     */
    private final Recorder annEvents = new Recorder();
    private final Recorder bobEvents = new Recorder();
    private final Application app = RuntimeEnvironment.getApplication();
    private MibevoConnector ann;
    private MibevoConnector bob;

    @Before
    public void setUp() {
        // The application context is set before initialize and before the connectors are built.
        // availableResourcesFollowTheBattery later sets it to null to see the connector without
        // one.
        EndpointPkg.setApplicationUIContext(app);
        EndpointPkg.initialize();
        ann = connector(4);
        bob = connector(2);
    }

    @After
    public void clearProxy() {
        // http.proxyHost is a JVM-wide property set by asksForWebProxyCredentials. Clearing it
        // after every test stops later tests from being asked for proxy credentials.
        System.clearProperty("http.proxyHost");
    }

    /**
     * Reduces records to their levels, so filtering and order can be compared without messages or
     * timestamps.
     */
    private static List<LogLevel> levels(List<LogRecord> records) {
        List<LogLevel> levels = new ArrayList<>();
        for (LogRecord record : records)
            levels.add(record.level);
        return levels;
    }

    @Test
    public void logsAtOrAboveTheFilterLevel() {
        // Ann filters at warning and Bob at debug. Both registrations succeed because the level
        // names are known.
        assertTrue(ann.RegisterLogEventListener(annEvents, "warning"));
        assertTrue(bob.RegisterLogEventListener(bobEvents, "debug"));
        // An empty token makes this Connect fail. The InvalidToken failure is the only record at
        // warning, and the join that follows logs below it.
        ann.Connect("conference.test", "", "Ann", "standup", annEvents);
        connect(ann, "Ann", annEvents);
        connect(bob, "Bob", bobEvents);
        bob.SendChatMessage("hello");
        // Ann's warning filter lets through just that one failure. Bob's debug filter lets four
        // records through in this order, and the fourth is his own chat line.
        assertEquals(List.of(LogLevel.MIBEVO_LOGLEVEL_WARNING), levels(annEvents.logs));
        assertEquals(List.of(LogLevel.MIBEVO_LOGLEVEL_WARNING, LogLevel.MIBEVO_LOGLEVEL_INFO,
                LogLevel.MIBEVO_LOGLEVEL_INFO, LogLevel.MIBEVO_LOGLEVEL_DEBUG), levels(bobEvents.logs));

        // The failure record carries its source: class MibevoConnector, method ConnectNative, a
        // .java file with a positive line, the calling thread's name and a positive event time.
        LogRecord failure = annEvents.logs.get(0);
        assertTrue(failure.message.contains("MIBEVO_CONNECTORFAILREASON_InvalidToken"));
        assertEquals("MibevoConnector", failure.name);
        assertEquals("ConnectNative", failure.functionName);
        assertTrue(failure.file.endsWith(".java") && failure.line > 0);
        assertEquals(Thread.currentThread().getName(), failure.threadName);
        assertTrue(failure.eventTime > 0);
        assertEquals("Bob says: hello", bobEvents.logs.get(3).message);

        // Registering again replaces the earlier filter with "info@Conference". Under it, Bob's
        // mode change yields nothing for Ann, and only the leave line arrives.
        assertTrue(ann.RegisterLogEventListener(annEvents, "info@Conference"));
        annEvents.logs.clear();
        bob.SetMode(MibevoConnectorMode.MIBEVO_CONNECTORMODE_Background);
        bob.Disconnect();
        assertEquals(List.of("Bob left standup"), List.of(annEvents.logs.get(0).message));
        assertEquals(1, annEvents.logs.size());

        // Unregistering succeeds once and then reports false. Unknown level names such as "loud"
        // and the empty string are refused.
        assertTrue(ann.UnregisterLogEventListener());
        assertFalse(ann.UnregisterLogEventListener());
        assertFalse(ann.RegisterLogEventListener(annEvents, "loud"));
        assertFalse(ann.RegisterLogEventListener(annEvents, ""));
        // With no listener left, Ann's own leave adds nothing, so the count stays at 1.
        ann.Disconnect();
        assertEquals(1, annEvents.logs.size());
    }

    @Test
    public void writesTheLogFileAtTheFilterLevel() throws Exception {
        // The log file lives in the app cache dir. The constructor takes the filter as its fourth
        // argument and the file path as its fifth.
        File log = new File(app.getCacheDir(), "connector.log");
        MibevoConnector cy = new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4,
                "warning", log.getPath(), 0);
        cy.Connect("conference.test", "", "Cy", "standup", annEvents);
        connect(cy, "Cy", annEvents);
        // Only the InvalidToken warning from the failed Connect reaches the file. The join logs at
        // info and is filtered out.
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("warning [") && lines.get(0).contains("InvalidToken"));
    }

    @Test
    public void debugOutputGoesToTheAndroidLog() {
        // Port 0 and the unknown level "everything" are refused, and 7000 with "info" is accepted.
        assertFalse(ann.EnableDebug(0, "debug"));
        assertFalse(ann.EnableDebug(7000, "everything"));
        assertTrue(ann.EnableDebug(7000, "info"));
        // The join logs at info and reaches the Android log under tag MibevoClient. The chat line
        // logs at debug and is dropped. DisableDebug runs before Disconnect, so the leave line is
        // not written either.
        connect(ann, "Ann", annEvents);
        ann.SendChatMessage("not at info");
        ann.DisableDebug();
        ann.Disconnect();
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("MibevoClient");
        assertEquals(1, items.size());
        assertEquals(Log.INFO, items.get(0).type);
        assertTrue(items.get(0).msg.contains("Ann joined standup"));
    }

    @Test
    public void tellsWhenRecordingStartsAndStops() {
        // Both members register for recording notices before joining.
        assertTrue(ann.RegisterRecoderInCallEventListener(annEvents));
        assertTrue(bob.RegisterRecoderInCallEventListener(bobEvents));
        connect(ann, "Ann", annEvents);
        // Stands for Room.startRecording/stopRecording on the same resource (the room issue).
        StandIn.setRecording("standup", true);
        // Bob joins while recording is on and is told at once. Ann, already in the room, is told
        // when it changes, so both end with the same three lines.
        connect(bob, "Bob", bobEvents);
        StandIn.setRecording("standup", false);
        assertEquals(List.of("connected", "recording true", "recording false"), annEvents.take());
        assertEquals(List.of("connected", "recording true", "recording false"), bobEvents.take());

        // After Bob unregisters he gets nothing for the new change. Ann gets one line from the
        // change and a second when she registers again, because registering reports the current
        // state.
        assertTrue(bob.UnregisterRecoderInCallEventListener());
        StandIn.setRecording("standup", true);
        assertTrue(ann.RegisterRecoderInCallEventListener(annEvents));
        assertEquals(List.of("recording true", "recording true"), annEvents.take());
        assertEquals(List.of(), bobEvents.take());
    }

    /**
     * The scale is 200, so a level of 90 is 45 percent. The broadcast is sticky, so the latest
     * battery state is kept for later readers.
     */
    private void setBattery(int plugged, int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200));
    }

    @Test
    public void availableResourcesFollowTheBattery() {
        // Unplugged at 45 percent, registration at once reports "max sources 4" and CPU encode and
        // decode at 45, while both bandwidths stay at 100. After plugging in AC, the connector
        // reports again only after "connected", this time with 100 for all four.
        setBattery(0, 90);
        assertTrue(ann.RegisterResourceManagerEventListener(annEvents));
        setBattery(BatteryManager.BATTERY_PLUGGED_AC, 90);
        connect(ann, "Ann", annEvents);
        assertEquals(List.of("max sources 4", "resources 45 45 100 100", "connected", "max sources 4",
                "resources 100 100 100 100"), annEvents.take());

        // Without an application context, Bob's registration reports 100 for everything. After he
        // unregisters, joining adds only "connected".
        EndpointPkg.setApplicationUIContext(null);
        assertTrue(bob.RegisterResourceManagerEventListener(bobEvents));
        assertTrue(bob.UnregisterResourceManagerEventListener());
        connect(bob, "Bob", bobEvents);
        assertEquals(List.of("max sources 2", "resources 100 100 100 100", "connected"), bobEvents.take());
    }

    @Test
    public void asksForWebProxyCredentials() {
        // The proxy property makes the connector ask for credentials. The hook answers from inside
        // the request callback, so "connected" follows "proxy credentials asked". The reconnect
        // does not ask again, which shows the answer is kept across Disconnect.
        System.setProperty("http.proxyHost", "proxy.test");
        annEvents.onProxyRequest = () -> ann.SetWebProxyAddressCredentials("http://proxy.test:3128", "ann", "secret");
        assertTrue(ann.RegisterWebProxyEventListener(annEvents));
        assertTrue(connect(ann, "Ann", annEvents));
        ann.Disconnect();
        connect(ann, "Ann", annEvents);
        assertEquals(List.of("proxy credentials asked", "connected", "disconnected", "connected"), annEvents.take());

        // Bob's listener does not answer, so he stays in EstablishingConnection. The regex pulls
        // the state value out of the stats JSON.
        assertTrue(bob.RegisterWebProxyEventListener(bobEvents));
        connect(bob, "Bob", bobEvents);
        assertEquals("MIBEVO_CONNECTORSTATE_EstablishingConnection", bob.GetStatsJson().replaceAll(".*\"state\":\"(\\w+)\".*", "$1"));
        // This answer names a host other than proxy.test, and the connect then fails with
        // ConnectionFailed.
        bob.SetWebProxyAddressCredentials("other.proxy", "bob", "secret");
        assertEquals(List.of("proxy credentials asked", "failed MIBEVO_CONNECTORFAILREASON_ConnectionFailed"), bobEvents.take());

        // With no proxy listener registered, the connect goes straight through without a
        // credentials line.
        assertTrue(bob.UnregisterWebProxyEventListener());
        connect(bob, "Bob", bobEvents);
        assertEquals(List.of("connected"), bobEvents.take());
    }

    @Test
    public void reportsStatsVersionAndCopies() throws Exception {
        // Before any join the stats report 0 participants.
        assertEquals(0, new JSONObject(ann.GetStatsJson()).getInt("participantCount"));
        connect(ann, "Ann", annEvents);
        connect(bob, "Bob", bobEvents);
        // A null mode is refused. A latitude of 91 is refused as outside the -90..90 range, while
        // 52.52 is kept.
        assertTrue(ann.SetMode(MibevoConnectorMode.MIBEVO_CONNECTORMODE_Foreground));
        assertFalse(ann.SetMode(null));
        assertTrue(ann.SetLocation(52.52, 13.405));
        assertFalse(ann.SetLocation(91, 0));
        JSONObject stats = new JSONObject(ann.GetStatsJson());
        assertEquals("MIBEVO_CONNECTORSTATE_Connected", stats.getString("state"));
        assertEquals("standup", stats.getString("resourceId"));
        assertEquals(2, stats.getInt("participantCount"));
        assertEquals("MIBEVO_CONNECTORMODE_Foreground", stats.getString("mode"));
        assertEquals(52.52, stats.getJSONObject("location").getDouble("latitude"), 0);
        assertEquals(EndpointPkg.getVersion(), ann.GetVersion());

        // Assign returns a new object for the same participant, so participantId matches. A chat
        // sent through the copy reaches Bob as Ann. Disconnecting the copy leaves Bob alone with
        // count 1 and puts ann back in Idle.
        MibevoConnector copy = ann.Assign();
        assertNotSame(ann, copy);
        assertEquals(stats.getString("participantId"), new JSONObject(copy.GetStatsJson()).getString("participantId"));
        assertTrue(bob.RegisterMessageEventListener(bobEvents));
        // Drops Bob's earlier lines so that only the chat line is compared.
        bobEvents.take();
        assertTrue(copy.SendChatMessage("sent through the copy"));
        copy.Disconnect();
        assertEquals(List.of("chat Ann: sent through the copy"), bobEvents.take());
        assertEquals(1, new JSONObject(bob.GetStatsJson()).getInt("participantCount"));
        assertEquals("MIBEVO_CONNECTORSTATE_Idle", new JSONObject(ann.GetStatsJson()).getString("state"));
    }
}
