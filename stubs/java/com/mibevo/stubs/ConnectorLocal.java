// Stand-in for the native MibevoClient library: a connector's local devices, privacy and video
// view, with the events they give to the connector's Java object.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Device.Device.DeviceType;

public final class ConnectorLocal implements Devices.Selection.Events {
    private final ShadowMibevoConnector.Connector connector;
    public final Devices.Selection devices;
    public final Renderers.Renderer renderer = new Renderers.Renderer();

    ConnectorLocal(ShadowMibevoConnector.Connector connector) {
        this.connector = connector;
        this.devices = new Devices.Selection(connector, this);
    }

    /** The local camera the connector's own view shows now, if any. */
    public Devices.Local preview() {
        DeviceType camera = DeviceType.MIBEVO_DEVICETYPE_LocalCamera;
        return renderer.preview && !devices.privacy(camera) ? devices.selected(camera) : null;
    }

    /** Drops the view and the devices when the last handle to the connector goes. */
    void dispose() {
        renderer.dispose();
        devices.dispose();
    }

    @Override
    public Object target(DeviceType kind) {
        return connector.java;
    }

    @Override
    public boolean background() {
        return connector.mode == MibevoConnector.MibevoConnectorMode.MIBEVO_CONNECTORMODE_Background;
    }
}
