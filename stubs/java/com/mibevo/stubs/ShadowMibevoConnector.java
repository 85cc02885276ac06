// Stand-in for the native MibevoClient library: the native side of MibevoConnector.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorDisconnectReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorFailReason;
import com.mibevo.MibevoClient.Connector.MibevoConnector.MibevoConnectorViewStyle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(MibevoConnector.class)
public class ShadowMibevoConnector {
    @RealObject
    private MibevoConnector realConnector;

    /** The stand-in's connector: one per ConstructNative, shared by its copies. */
    public static class Connector extends StandIn.Member {
        public final MibevoConnector java;
        public final Object viewId;
        public final int remoteParticipants;
        public boolean connected;

        Connector(MibevoConnector java, Object viewId, int remoteParticipants) {
            this.java = java;
            this.viewId = viewId;
            this.remoteParticipants = remoteParticipants;
        }
    }

    @Implementation
    protected long ConstructNative(Object viewId, MibevoConnectorViewStyle viewStyle, int remoteParticipants,
                                   String logFileFilter, String logFileName, long userData) {
        return StandIn.newHandle(new Connector(realConnector, viewId, remoteParticipants));
    }

    @Implementation
    protected long ConstructCopyNative(long objPtr) {
        return StandIn.copyHandle(objPtr);
    }

    @Implementation
    protected void DestructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected boolean ConnectNative(long objPtr, String host, String token, String displayName, String resourceId) {
        Connector connector = StandIn.get(objPtr);
        if (connector == null || connector.connected)
            return false;
        MibevoConnectorFailReason reason = null;
        if (token == null || token.isEmpty())
            reason = MibevoConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidToken;
        else if (resourceId == null || resourceId.isEmpty())
            reason = MibevoConnectorFailReason.MIBEVO_CONNECTORFAILREASON_InvalidResourceId;
        else if (host == null || host.isEmpty())
            reason = MibevoConnectorFailReason.MIBEVO_CONNECTORFAILREASON_ConnectionFailed;
        if (reason != null) {
            connector.java.OnFailure(reason);
            return true;
        }
        connector.displayName = displayName == null ? "" : displayName;
        connector.userId = connector.displayName;
        connector.connected = true;
        connector.java.OnSuccess();
        StandIn.join(resourceId, connector);
        return true;
    }

    @Implementation
    protected void DisconnectNative(long objPtr) {
        Connector connector = StandIn.get(objPtr);
        if (connector == null || !connector.connected)
            return;
        connector.connected = false;
        StandIn.leave(connector);
        connector.java.OnDisconnected(MibevoConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected);
    }

    // Local devices, privacy and the video view

    // Participants, chat, remote media, logs and conference events
}
