/*
 * Checks the connect listener's callbacks for a single connector. A connect that succeeds reports
 * success, and only one disconnection follows it. Disconnect calls made before connecting, or
 * repeated after disconnecting, produce no events. Each missing input fails with its own reason:
 * InvalidToken, InvalidResourceId, or ConnectionFailed for an empty host.
 */
package com.mibevo.MibevoClient.Connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorDisconnectReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorFailReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private final List<String> events = new ArrayList<>();
    private MibevoConnector connector;

    /**
     * Callbacks append "success" or the enum name of the reason, so the order of events can be
     * compared as strings.
     */
    private final MibevoConnector.IConnect listener = new MibevoConnector.IConnect() {
        public void OnSuccess() { events.add("success"); }
        public void OnFailure(MibevoConnectorFailReason reason) { events.add(reason.name()); }
        public void OnDisconnected(MibevoConnectorDisconnectReason reason) { events.add(reason.name()); }
    };

    @Before
    public void setUp() {
        EndpointPkg.initialize();
        connector = new MibevoConnector(null, MibevoConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
    }

    @Test
    public void connectsAndDisconnects() {
        // Disconnecting before any connect, and disconnecting a second time, add nothing. That
        // leaves exactly "success" and one Disconnected event.
        connector.Disconnect();
        assertTrue(connector.Connect("host.example", "token", "Ann", "room1", listener));
        connector.Disconnect();
        connector.Disconnect();
        assertEquals(List.of("success", "MIBEVO_CONNECTORDISCONNECTREASON_Disconnected"), events);
    }

    @Test
    public void missingInputFailsWithItsReason() {
        // Every failed connect reports a reason, and the final Disconnect adds nothing because no
        // connect succeeded. The return values of these failed calls are not checked.
        connector.Connect("host.example", "", "Ann", "room1", listener);
        connector.Connect("host.example", "token", "Ann", "", listener);
        connector.Connect("", "token", "Ann", "room1", listener);
        connector.Disconnect();
        assertEquals(List.of("MIBEVO_CONNECTORFAILREASON_InvalidToken", "MIBEVO_CONNECTORFAILREASON_InvalidResourceId",
                "MIBEVO_CONNECTORFAILREASON_ConnectionFailed"), events);
    }
}
