// Stand-in for the native MibevoClient library: a connector's local devices, privacy and video
// view, with the events they give to the connector's Java object.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Device.Device.DeviceState;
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
    public void added(Devices.Local device) {
        MibevoConnector java = connector.java;
        switch (device.type) {
            case MIBEVO_DEVICETYPE_LocalCamera:
                java.OnLocalCameraAdded(device.wrapper());
                break;
            case MIBEVO_DEVICETYPE_LocalMicrophone:
                java.OnLocalMicrophoneAdded(device.wrapper());
                break;
            case MIBEVO_DEVICETYPE_LocalSpeaker:
                java.OnLocalSpeakerAdded(device.wrapper());
                break;
            case MIBEVO_DEVICETYPE_LocalMonitor:
                java.OnLocalMonitorAdded(device.wrapper());
                break;
            default:
                java.OnLocalWindowShareAdded(device.wrapper());
        }
    }

    @Override
    public void removed(Devices.Local device) {
        MibevoConnector java = connector.java;
        switch (device.type) {
            case MIBEVO_DEVICETYPE_LocalCamera:
                java.OnLocalCameraRemoved(device.wrapper());
                break;
            case MIBEVO_DEVICETYPE_LocalMicrophone:
                java.OnLocalMicrophoneRemoved(device.wrapper());
                break;
            case MIBEVO_DEVICETYPE_LocalSpeaker:
                java.OnLocalSpeakerRemoved(device.wrapper());
                break;
            case MIBEVO_DEVICETYPE_LocalMonitor:
                java.OnLocalMonitorRemoved(device.wrapper());
                break;
            default:
                java.OnLocalWindowShareRemoved(device.wrapper());
        }
    }

    @Override
    public void selected(DeviceType kind, Devices.Local device) {
        MibevoConnector java = connector.java;
        switch (kind) {
            case MIBEVO_DEVICETYPE_LocalCamera:
                java.OnLocalCameraSelected(device == null ? null : device.wrapper());
                break;
            case MIBEVO_DEVICETYPE_LocalMicrophone:
                java.OnLocalMicrophoneSelected(device == null ? null : device.wrapper());
                break;
            case MIBEVO_DEVICETYPE_LocalSpeaker:
                java.OnLocalSpeakerSelected(device == null ? null : device.wrapper());
                break;
            case MIBEVO_DEVICETYPE_LocalMonitor:
                java.OnLocalMonitorSelected(device == null ? null : device.wrapper());
                break;
            default:
                java.OnLocalWindowShareSelected(device == null ? null : device.wrapper());
        }
    }

    @Override
    public void stateUpdated(Devices.Local device, DeviceState state) {
        MibevoConnector java = connector.java;
        switch (device.type) {
            case MIBEVO_DEVICETYPE_LocalCamera:
                java.OnLocalCameraStateUpdated(device.wrapper(), state);
                break;
            case MIBEVO_DEVICETYPE_LocalMicrophone:
                java.OnLocalMicrophoneStateUpdated(device.wrapper(), state);
                break;
            case MIBEVO_DEVICETYPE_LocalSpeaker:
                java.OnLocalSpeakerStateUpdated(device.wrapper(), state);
                break;
            case MIBEVO_DEVICETYPE_LocalMonitor:
                java.OnLocalMonitorStateUpdated(device.wrapper(), state);
                break;
            default:
                java.OnLocalWindowShareStateUpdated(device.wrapper(), state);
        }
    }
}
