// Stand-in for the native MibevoClient library: an endpoint's local devices, renderers and views,
// and the remote devices its users' rooms and calls receive, with the events they give to the
// endpoint's Java object.
package com.mibevo.stubs;

import android.view.ViewGroup;

import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Endpoint.Call;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.User;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class EndpointLocal implements Devices.Selection.Events {
    private final ShadowMibevoEndpoint.Endpoint endpoint;
    /** Holds what the selection starts sending; rooms attach devices themselves, accepted calls send it too. */
    private final StandIn.Member sender = new StandIn.Member() {
        @Override
        public void sent(StandIn.SharedDevice device, boolean on) {
            for (ShadowUser.Session user : users()) {
                List<ShadowCall.State> calls;
                synchronized (StandIn.class) {
                    calls = new ArrayList<>(user.calls);
                }
                for (ShadowCall.State call : calls)
                    if (on)
                        StandIn.share(call, device);
                    else
                        StandIn.unshare(call, device);
            }
        }
    };
    public final Devices.Selection devices;
    public final Renderers.Renderer renderer = new Renderers.Renderer();
    /** The wrapper whose Register... call is in force for each kind of device, local or remote. */
    private final Map<DeviceType, MibevoEndpoint> targets = new EnumMap<>(DeviceType.class);
    private int renderers;

    /** A renderer of the endpoint: a window in a view, or the whole of a monitor (no window). */
    public static final class Renderer extends Devices.Local {
        public final Object viewId;
        public final Devices.Local monitor;
        public final RendererLayout layout = new RendererLayout();

        Renderer(String id, String name, Object viewId, Devices.Local monitor) {
            super(DeviceType.MIBEVO_DEVICETYPE_LocalRenderer, id, name);
            this.viewId = viewId;
            this.monitor = monitor;
        }
    }

    EndpointLocal(ShadowMibevoEndpoint.Endpoint endpoint) {
        this.endpoint = endpoint;
        this.devices = new Devices.Selection(sender, this);
    }

    /**
     * A renderer in a new window of viewId, moved to x, y, width, height (dp) when width and
     * height are set; null when viewId is no ViewGroup or shows a window of this endpoint already.
     */
    public Renderer rendererInView(Object viewId, int x, int y, int width, int height) {
        if (!(viewId instanceof ViewGroup) || renderer.window(viewId) != null || width < 0 || height < 0)
            return null;
        renderer.open(viewId, null);
        if (width > 0 && height > 0)
            renderer.showAt(viewId, x, y, width, height);
        return addRenderer(viewId, null);
    }

    /** A renderer filling monitor; null when monitor is no monitor the process has or a size is not positive. */
    public Renderer rendererOnMonitor(Devices.Local monitor, int width, int height) {
        return monitor == null || width <= 0 || height <= 0 ? null : addRenderer(null, monitor);
    }

    private Renderer addRenderer(Object viewId, Devices.Local monitor) {
        int number;
        synchronized (this) {
            number = ++renderers;
        }
        Renderer created = new Renderer(endpoint.id + "/Renderer" + number, "Renderer " + number, viewId, monitor);
        devices.addOwn(created);
        return created;
    }

    /** Removes one of this endpoint's renderers and its window; false for any other device. */
    public boolean removeRenderer(Object device) {
        if (!(device instanceof Renderer) || !devices.removeOwn((Renderer) device))
            return false;
        if (((Renderer) device).viewId != null)
            renderer.close(((Renderer) device).viewId);
        return true;
    }

    /** The endpoint of member's user when member is a room or call, null for any other member. */
    static EndpointLocal of(StandIn.Member member) {
        ShadowUser.Session user = member instanceof ShadowRoom.State ? ((ShadowRoom.State) member).user
                : member instanceof ShadowCall.State ? ((ShadowCall.State) member).user : null;
        return user == null ? null : user.endpoint.local;
    }

    /** The layouts of this endpoint's renderers, in the order they were made. */
    List<RendererLayout> layouts() {
        List<RendererLayout> layouts = new ArrayList<>();
        for (Devices.Local device : devices.owned())
            if (device instanceof Renderer)
                layouts.add(((Renderer) device).layout);
        return layouts;
    }

    /** wrapper's listener hears of devices of kind from now on (local kinds: those there now first). */
    public boolean register(MibevoEndpoint wrapper, DeviceType kind) {
        synchronized (this) {
            targets.put(kind, wrapper);
        }
        if (kind.name().contains("Local"))
            return devices.register(kind);
        for (ShadowUser.Session user : users())
            for (ShadowRoom.State room : rooms(user))
                for (StandIn.Member owner : StandIn.others(room))
                    for (StandIn.SharedDevice device : new ArrayList<>(owner.shared))
                        if (remoteKind(device.type) == kind)
                            remoteDevice(room, owner, device, true);
        return true;
    }

    public boolean unregister(DeviceType kind) {
        synchronized (this) {
            if (targets.remove(kind) == null)
                return false;
        }
        return !kind.name().contains("Local") || devices.unregister(kind);
    }

    @Override
    public synchronized MibevoEndpoint target(DeviceType kind) {
        MibevoEndpoint target = targets.get(kind);
        return target != null ? target : endpoint.java;
    }

    private List<ShadowUser.Session> users() {
        synchronized (StandIn.class) {
            return new ArrayList<>(endpoint.users);
        }
    }

    private static List<ShadowRoom.State> rooms(ShadowUser.Session user) {
        List<ShadowRoom.State> entered = new ArrayList<>();
        synchronized (StandIn.class) {
            for (ShadowRoom.State room : user.rooms)
                if (room.resourceId != null)
                    entered.add(room);
        }
        return entered;
    }

    /** What the endpoint's selection sends now: its selected camera, microphone and window share. */
    List<StandIn.SharedDevice> sent() {
        synchronized (StandIn.class) {
            return new ArrayList<>(sender.shared);
        }
    }

    /** Stops the devices, renderers and device events, the endpoint itself staying in place. */
    void disable() {
        dispose();
        synchronized (this) {
            targets.clear();
        }
    }

    /** Drops the windows and the devices when the last handle to the endpoint goes. */
    void dispose() {
        renderer.dispose();
        devices.dispose();
    }

    private static DeviceType remoteKind(DeviceType sent) {
        switch (sent) {
            case MIBEVO_DEVICETYPE_LocalCamera:
                return DeviceType.MIBEVO_DEVICETYPE_RemoteCamera;
            case MIBEVO_DEVICETYPE_LocalMicrophone:
                return DeviceType.MIBEVO_DEVICETYPE_RemoteMicrophone;
            case MIBEVO_DEVICETYPE_LocalWindowShare:
            case MIBEVO_DEVICETYPE_LocalMonitor:
                return DeviceType.MIBEVO_DEVICETYPE_RemoteWindowShare;
            case MIBEVO_DEVICETYPE_LocalRenderer:
                return DeviceType.MIBEVO_DEVICETYPE_RemoteRenderer;
            case MIBEVO_DEVICETYPE_LocalSpeaker:
                return DeviceType.MIBEVO_DEVICETYPE_RemoteSpeaker;
            default:
                return null;
        }
    }

    /**
     * owner's device reaches viewer, or leaves it: when viewer is a room or call of an endpoint's
     * user, that endpoint's remote device listener hears of it with the user, call or room and
     * participant, as native code builds them.
     */
    static void remoteDevice(StandIn.Member viewer, StandIn.Member owner, StandIn.SharedDevice device, boolean added) {
        ShadowUser.Session user;
        if (viewer instanceof ShadowRoom.State)
            user = ((ShadowRoom.State) viewer).user;
        else if (viewer instanceof ShadowCall.State)
            user = ((ShadowCall.State) viewer).user;
        else
            return;
        DeviceType kind = remoteKind(device.type);
        MibevoEndpoint target;
        synchronized (user.endpoint.local) {
            target = kind == null ? null : user.endpoint.local.targets.get(kind);
        }
        if (target == null)
            return;
        Room room = null;
        Call call = null;
        if (viewer instanceof ShadowRoom.State) {
            ShadowRoom.State state = (ShadowRoom.State) viewer;
            room = StandIn.wrap(state, Room::new);
            room.id = state.roomId;
            room.type = state.info.type;
        } else {
            call = ShadowCall.create((ShadowCall.State) viewer);
        }
        User java = user.java;
        RemoteDevice remote = RemoteDevice.of(owner, device, viewer, added);
        Participant participant = ShadowParticipant.wrap(owner, viewer);
        switch (kind) {
            case MIBEVO_DEVICETYPE_RemoteCamera:
                if (added)
                    target.OnRemoteCameraAdded(ShadowRemoteCamera.wrap(remote), java, call, room, participant);
                else
                    target.OnRemoteCameraRemoved(ShadowRemoteCamera.wrap(remote), java, call, room, participant);
                break;
            case MIBEVO_DEVICETYPE_RemoteMicrophone:
                if (added)
                    target.OnRemoteMicrophoneAdded(ShadowRemoteMicrophone.wrap(remote), java, call, room, participant);
                else
                    target.OnRemoteMicrophoneRemoved(ShadowRemoteMicrophone.wrap(remote), java, call, room, participant);
                break;
            case MIBEVO_DEVICETYPE_RemoteRenderer:
                if (added)
                    target.OnRemoteRendererAdded(ShadowRemoteRenderer.wrap(remote), java, call, room);
                else
                    target.OnRemoteRendererRemoved(ShadowRemoteRenderer.wrap(remote), java, call, room);
                break;
            case MIBEVO_DEVICETYPE_RemoteSpeaker:
                if (added)
                    target.OnRemoteSpeakerAdded(ShadowRemoteSpeaker.wrap(remote), java, call, room);
                else
                    target.OnRemoteSpeakerRemoved(ShadowRemoteSpeaker.wrap(remote), java, call, room);
                break;
            default:
                if (added)
                    target.OnRemoteWindowShareAdded(ShadowRemoteWindowShare.wrap(remote), java, call, room, participant);
                else
                    target.OnRemoteWindowShareRemoved(ShadowRemoteWindowShare.wrap(remote), java, call, room, participant);
        }
    }

    @Override
    public boolean background() {
        return endpoint.mode == MibevoEndpoint.MibevoEndpointMode.MIBEVO_ENDPOINTMODE_Background;
    }
}
