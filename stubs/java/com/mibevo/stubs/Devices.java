// Stand-in for the native MibevoClient library: the process's local devices and each owner's
// selection of them. Cameras are the Android cameras that the project's LmiVideoCapturerCamera2
// accepts, one capturer built for each camera id; a monitor and a window share of it for each of
// Android's displays; otherwise one built-in microphone and speaker.
package com.mibevo.stubs;

import android.app.ActivityThread;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.mibevo.LmiDeviceManager.LmiVideoCapturer;
import com.mibevo.LmiDeviceManager.LmiVideoCapturerCapability;
import com.mibevo.LmiDeviceManager.LmiVideoCapturerManagerCamera2;
import com.mibevo.MibevoClient.Device.CameraControlCapabilities;
import com.mibevo.MibevoClient.Device.Device.DeviceOrientation;
import com.mibevo.MibevoClient.Device.Device.DeviceState;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.VideoCapability;
import com.mibevo.MibevoClient.Device.VideoFrame;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Devices {
    private Devices() {
    }

    private static final String CAMERA2_CAPTURER = "com.mibevo.LmiDeviceManager.LmiVideoCapturerCamera2";
    /** The frame interval a camera is asked for when its capabilities allow it: 30 frames a second. */
    static final long FRAME_INTERVAL = 33333333;
    /** The largest capture size chosen when a camera offers one that fits. */
    static final int MAX_AREA = 1280 * 720;

    private static final List<Camera> cameras = new ArrayList<>();
    private static final Set<String> rejectedCameras = new LinkedHashSet<>();
    private static final Map<DeviceType, List<Local>> builtIn = new EnumMap<>(DeviceType.class);
    /** The monitors and window shares of the displays Android had at the last look. */
    private static final Map<DeviceType, List<Local>> screens = new EnumMap<>(DeviceType.class);
    private static final List<Selection> selections = new ArrayList<>();

    static synchronized void reset() {
        cameras.clear();
        rejectedCameras.clear();
        builtIn.clear();
        screens.clear();
        selections.clear();
    }

    /** The context the app handed over, or its application as native code finds it otherwise. */
    static Context context() {
        return StandIn.appContext != null ? StandIn.appContext : ActivityThread.currentApplication();
    }

    /** The devices of a kind that the process has now, in the order the system lists them. */
    public static List<Local> list(DeviceType kind) {
        if (kind == DeviceType.MIBEVO_DEVICETYPE_LocalCamera) {
            refreshCameras();
            synchronized (Devices.class) {
                return new ArrayList<>(cameras);
            }
        }
        if (kind == DeviceType.MIBEVO_DEVICETYPE_LocalMonitor || kind == DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare) {
            refreshScreens(kind);
            synchronized (Devices.class) {
                return new ArrayList<>(screens.get(kind));
            }
        }
        synchronized (Devices.class) {
            if (builtIn.isEmpty())
                addBuiltIn();
            List<Local> list = builtIn.get(kind);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** The device behind a wrapper's handle, if it is one of kind that the process still has. */
    public static Local of(long objPtr, DeviceType kind) {
        Object object = StandIn.get(objPtr);
        if (!(object instanceof Local))
            return null;
        Local device = (Local) object;
        return device.type == kind && !device.removed ? device : null;
    }

    private static void addBuiltIn() {
        builtIn.put(DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone,
                List.of(new LocalAudio(DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, "BuiltInMicrophone", "Built-in Microphone")));
        builtIn.put(DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker,
                List.of(new LocalAudio(DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker, "BuiltInSpeaker", "Built-in Speaker")));
    }

    /**
     * The monitors (kind LocalMonitor) or window shares follow Android's displays: one for each
     * display not seen yet, and those of the displays gone are dropped.
     */
    private static void refreshScreens(DeviceType kind) {
        Context context = context();
        Display[] displays = context == null ? new Display[0]
                : ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays();
        String suffix = kind == DeviceType.MIBEVO_DEVICETYPE_LocalMonitor ? "" : "/Share";
        List<Local> added = new ArrayList<>();
        List<Local> removed;
        synchronized (Devices.class) {
            List<Local> list = screens.computeIfAbsent(kind, key -> new ArrayList<>());
            List<String> present = new ArrayList<>();
            for (Display display : displays) {
                String id = "Display" + display.getDisplayId() + suffix;
                present.add(id);
                if (list.stream().noneMatch(screen -> screen.id.equals(id)))
                    added.add(new LocalScreen(kind, id, display.getName()));
            }
            removed = drop(list, present);
            list.addAll(added);
        }
        changed(removed, added);
    }

    /** Builds a capturer for each camera id not seen yet and drops the cameras gone from the list. */
    private static void refreshCameras() {
        Context context = context();
        String[] ids = new String[0];
        if (context != null) {
            try {
                ids = LmiVideoCapturerManagerCamera2.getManager(context).getCameraIdList();
            } catch (CameraAccessException e) {
                ids = new String[0];
            }
        }
        List<String> fresh = new ArrayList<>();
        List<Local> removed;
        synchronized (Devices.class) {
            for (String id : ids)
                if (!rejectedCameras.contains(id) && cameras.stream().noneMatch(camera -> camera.id.equals(id)))
                    fresh.add(id);
            removed = drop(cameras, Arrays.asList(ids));
        }
        List<Local> added = new ArrayList<>();
        for (String id : fresh) {
            Camera camera = Camera.build(context, id);
            synchronized (Devices.class) {
                if (camera == null) {
                    rejectedCameras.add(id);
                } else {
                    cameras.add(camera);
                    added.add(camera);
                }
            }
        }
        changed(removed, added);
    }

    /** Drops the devices of list whose id is not present any more, marked removed; those dropped. */
    private static List<Local> drop(List<? extends Local> list, List<String> present) {
        List<Local> removed = new ArrayList<>();
        for (Local device : new ArrayList<>(list)) {
            if (!present.contains(device.id)) {
                list.remove(device);
                device.removed = true;
                removed.add(device);
            }
        }
        return removed;
    }

    /** The owners hear of the devices removed, then of those added. */
    private static void changed(List<Local> removed, List<Local> added) {
        for (Selection selection : selections())
            for (Local device : removed)
                selection.deviceRemoved(device);
        for (Selection selection : selections())
            for (Local device : added)
                selection.deviceAdded(device);
    }

    private static synchronized List<Selection> selections() {
        return new ArrayList<>(selections);
    }

    /** One local device of the process, shared by every owner that selects it. */
    public static class Local {
        public final DeviceType type;
        public final String id;
        public String name;
        public boolean removed;
        /** The label shown with the device's preview. */
        public String previewLabel = "";
        /** Paused by the device's own pause call (privacy pauses it for one owner only). */
        boolean paused;
        /** The owners for which the device runs now: selections, and rooms it is attached to. */
        final Set<Object> users = new LinkedHashSet<>();
        private StandIn.SharedDevice shared;
        private Object wrapper;

        Local(DeviceType type, String id, String name) {
            this.type = type;
            this.id = id;
            this.name = name;
        }

        /** What an owner sends of this device: one object for as long as the device exists. */
        public synchronized StandIn.SharedDevice shared() {
            if (shared == null) {
                shared = new StandIn.SharedDevice(type, id, name);
                Media.source(shared, this);
            }
            return shared;
        }

        /** Whether the device is paused: by its own pause, or by the privacy of an owner that selected it. */
        public boolean isPaused() {
            if (paused)
                return true;
            for (Selection selection : selections())
                if (selection.selected(type) == this && selection.privacy(type))
                    return true;
            return false;
        }

        /** Pauses the device for every owner that runs it. */
        public void pause() {
            synchronized (this) {
                if (paused)
                    return;
                paused = true;
            }
            for (Selection selection : selections()) {
                if (selection.selected(type) == this && !selection.privacy(type)) {
                    selection.stopUsing(this);
                    selection.state(this, DeviceState.MIBEVO_DEVICESTATE_Paused);
                }
            }
        }

        /** Resumes the device, and ends the privacy of the owners that selected it. */
        public void resume() {
            boolean wasPaused;
            synchronized (this) {
                wasPaused = paused;
                paused = false;
            }
            for (Selection selection : selections()) {
                if (selection.selected(type) != this)
                    continue;
                if (selection.privacy(type))
                    selection.setPrivacy(type, false);
                else if (wasPaused)
                    selection.startUsing(this, DeviceState.MIBEVO_DEVICESTATE_Resumed);
            }
        }


        /** The Java object for this device, built once through its (long rPtr) constructor. */
        @SuppressWarnings("unchecked")
        public synchronized <W> W wrapper() {
            if (wrapper == null) {
                switch (type) {
                    case MIBEVO_DEVICETYPE_LocalCamera: {
                        LocalCamera camera = StandIn.wrap(this, LocalCamera::new);
                        camera.id = id;
                        camera.name = name;
                        wrapper = camera;
                        break;
                    }
                    case MIBEVO_DEVICETYPE_LocalMicrophone: {
                        LocalMicrophone microphone = StandIn.wrap(this, LocalMicrophone::new);
                        microphone.id = id;
                        microphone.name = name;
                        wrapper = microphone;
                        break;
                    }
                    case MIBEVO_DEVICETYPE_LocalSpeaker: {
                        LocalSpeaker speaker = StandIn.wrap(this, LocalSpeaker::new);
                        speaker.id = id;
                        speaker.name = name;
                        wrapper = speaker;
                        break;
                    }
                    case MIBEVO_DEVICETYPE_LocalMonitor: {
                        LocalMonitor monitor = StandIn.wrap(this, LocalMonitor::new);
                        monitor.id = id;
                        monitor.name = name;
                        wrapper = monitor;
                        break;
                    }
                    case MIBEVO_DEVICETYPE_LocalWindowShare: {
                        LocalWindowShare share = StandIn.wrap(this, LocalWindowShare::new);
                        share.id = id;
                        share.name = name;
                        share.applicationName = Screens.applicationName();
                        wrapper = share;
                        break;
                    }
                    case MIBEVO_DEVICETYPE_LocalRenderer: {
                        LocalRenderer renderer = StandIn.wrap(this, LocalRenderer::new);
                        renderer.id = id;
                        renderer.name = name;
                        wrapper = renderer;
                        break;
                    }
                    default:
                        throw new IllegalStateException("not a local device: " + type);
                }
            }
            return (W) wrapper;
        }

        /** Starts the device for owner; false when it cannot start. */
        synchronized boolean acquire(Object owner) {
            if (users.isEmpty() && !start())
                return false;
            users.add(owner);
            return true;
        }

        /** owner stops using the device; the last one stops it. */
        synchronized void release(Object owner) {
            if (users.remove(owner) && users.isEmpty())
                stop();
        }

        boolean start() {
            return true;
        }

        void stop() {
        }

        /** Suspended while an owner that selected it runs in the background. */
        public boolean isSuspended() {
            for (Selection selection : selections())
                if (selection.selected(type) == this && selection.events.background())
                    return true;
            return false;
        }

        /** Stops and starts the device again; the owners running it hear Stopped, then Started (Error when it cannot start). */
        public boolean restart() {
            List<Selection> running = new ArrayList<>();
            boolean started;
            synchronized (this) {
                if (users.isEmpty())
                    return false;
                for (Object user : users)
                    if (user instanceof Selection)
                        running.add((Selection) user);
                stop();
                started = start();
            }
            for (Selection selection : running) {
                selection.state(this, DeviceState.MIBEVO_DEVICESTATE_Stopped);
                selection.state(this, started ? DeviceState.MIBEVO_DEVICESTATE_Started : DeviceState.MIBEVO_DEVICESTATE_Error);
            }
            return started;
        }
    }

    /** A camera, captured through LmiVideoCapturerCamera2 with this object's handle as instance. */
    public static final class Camera extends Local {
        private long instance;
        private LmiVideoCapturer capturer;
        /** The capability capture runs with, null while it is stopped. */
        public LmiVideoCapturerCapability capture;
        public long frameInterval;
        /** Frames the capturer handed over, and the size of the last one. */
        public int frames;
        public int frameWidth;
        public int frameHeight;
        private final Object frameLock = new Object();
        /** Whether the others may control the camera, and the member (a room or call) that controlled it last while they may. */
        public boolean remoteControl;
        public StandIn.Member controller;
        /** What the app asked of the capture; start chooses the mode that fits it. */
        public Constraints constraints = new Constraints();
        public LocalCamera.LocalCameraTradeOffProfile framerateProfile = LocalCamera.LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_Medium;
        public LocalCamera.LocalCameraTradeOffProfile resolutionProfile = LocalCamera.LocalCameraTradeOffProfile.MIBEVO_LOCALCAMERATRADEOFFPROFILE_Medium;
        /** The preview stream's label, how long one nudge of pan, tilt and zoom moves (ms), digital control and orientation. */
        public String previewStreamLabel = "";
        public long[] nudgeMs = {0, 0, 0};
        public boolean controlDigital, autoOrientation;
        public DeviceOrientation orientation = DeviceOrientation.MIBEVO_DEVICEORIENTATION_UP;
        /** The video bit rate the app asks for, in bits a second; 0 leaves it to the encoder. */
        public int targetBitRate;
        public CameraControlCapabilities control;
        public boolean backlightCompensation;
        /** Where pan, tilt (degrees) and zoom (percent) stand, and the continuous move under way. */
        public int pan, tilt, zoom = 100;
        public CameraControlCapabilities.CameraControlDirection moving;

        private Camera(String id) {
            super(DeviceType.MIBEVO_DEVICETYPE_LocalCamera, id, id);
        }

        /** The camera for id, or null when the capturer rejects it or it offers no capability. */
        static Camera build(Context context, String id) {
            Camera camera = new Camera(id);
            camera.instance = StandIn.newHandle(camera);
            camera.capturer = newCapturer(context, id, camera.instance);
            if (camera.capturer == null || !hasCapabilities(context, id)) {
                StandIn.forget(camera.instance);
                return null;
            }
            camera.name = camera.capturer.getName();
            return camera;
        }

        /** The capturer of this camera, kept across stops and failed starts; a new one once the camera is lost. */
        public synchronized LmiVideoCapturer capturer() {
            if (capturer == null)
                capturer = newCapturer(context(), id, instance);
            return capturer;
        }

        /** The capturer's capabilities, one per format and size, with the frame intervals it offers. */
        public ArrayList<VideoCapability> videoCapabilities() {
            ArrayList<VideoCapability> list = new ArrayList<>();
            LmiVideoCapturer current = capturer();
            LmiVideoCapturerCapability[] capabilities = current == null ? null : current.getCapabilities();
            if (capabilities == null)
                return list;
            for (LmiVideoCapturerCapability capability : capabilities) {
                VideoCapability entry = null;
                for (VideoCapability known : list)
                    if (known.width == capability.width && known.height == capability.height && known.format.equals(capability.format))
                        entry = known;
                if (entry == null) {
                    entry = new VideoCapability();
                    entry.width = capability.width;
                    entry.height = capability.height;
                    entry.format = capability.format;
                    list.add(entry);
                }
                for (long interval : new long[] {capability.minFrameInterval, capability.maxFrameInterval})
                    if (!entry.frameIntervals.contains(interval))
                        entry.frameIntervals.add(interval);
                entry.frameIntervals.sort(null);
            }
            return list;
        }

        @Override
        synchronized boolean start() {
            LmiVideoCapturer current = capturer();
            if (current == null)
                return false;
            LmiVideoCapturerCapability chosen = choose(current.getCapabilities(), constraints);
            if (chosen == null)
                return false;
            long interval = constraints.interval(chosen);
            LmiVideoCapturerCapability picture = largest(current.getCapabilitiesCapture());
            int pictureWidth = picture == null ? chosen.width : picture.width;
            int pictureHeight = picture == null ? chosen.height : picture.height;
            if (!current.startInternal(chosen.format, chosen.width, chosen.height, interval, true, pictureWidth, pictureHeight, 1))
                return false;
            capture = chosen;
            frameInterval = interval;
            return true;
        }

        @Override
        synchronized void stop() {
            if (capture != null && capturer != null)
                capturer.stopInternal(true);
            capture = null;
            frameInterval = 0;
        }

        /**
         * Takes next as the constraints when some capture mode fits them, and restarts a running
         * capture in the mode they choose; false when none fits.
         */
        public synchronized boolean constrain(Constraints next) {
            LmiVideoCapturer current = capturer();
            LmiVideoCapturerCapability chosen = current == null ? null : choose(current.getCapabilities(), next);
            if (chosen == null)
                return false;
            constraints = next;
            if (capture != null && (chosen.width != capture.width || chosen.height != capture.height
                    || !chosen.format.equals(capture.format) || next.interval(chosen) != frameInterval)) {
                stop();
                return start();
            }
            return true;
        }

        /**
         * The capturer reports the camera gone or failed: capture has ended and is not stopped
         * again, the owners that selected it stop sending it and hear of state.
         */
        void lost(DeviceState state) {
            synchronized (this) {
                capturer = null;
                capture = null;
                frameInterval = 0;
                users.clear();
            }
            for (Selection selection : selections()) {
                if (selection.selected(type) == this) {
                    selection.stopUsing(this);
                    selection.state(this, state);
                }
            }
        }

        /** The control capabilities: what the app set, else a photo capture when the capturer offers one. */
        public synchronized CameraControlCapabilities control() {
            if (control == null) {
                control = new CameraControlCapabilities();
                LmiVideoCapturer current = capturer();
                LmiVideoCapturerCapability[] pictures = current == null ? null : current.getCapabilitiesCapture();
                control.hasPhotoCapture = pictures != null && pictures.length > 0;
            }
            return control;
        }

        /**
         * A frame from the capturer's thread, counted and sent to the others of the members that send
         * this camera before it is given back. Not under the camera's lock: start holds that while it
         * waits for the capturer's thread.
         */
        void frameReceived(VideoFrame frame) {
            synchronized (frameLock) {
                frames++;
                frameWidth = (int) frame.width;
                frameHeight = (int) frame.height;
            }
            Media.send(shared(), frame);
        }

        private static LmiVideoCapturer newCapturer(Context context, String id, long instance) {
            if (context == null)
                return null;
            try {
                Constructor<?> constructor = Class.forName(CAMERA2_CAPTURER)
                        .getDeclaredConstructor(Context.class, String.class, long.class);
                constructor.setAccessible(true);
                return (LmiVideoCapturer) constructor.newInstance(context, id, instance);
            } catch (InvocationTargetException e) {
                return null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static boolean hasCapabilities(Context context, String id) {
            try {
                Method method = Class.forName(CAMERA2_CAPTURER).getDeclaredMethod("hasCapabilities", CameraManager.class, String.class);
                method.setAccessible(true);
                return (Boolean) method.invoke(null, LmiVideoCapturerManagerCamera2.getManager(context), id);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The capture mode among those that fit the constraints: I420 when offered, the largest size
         * up to 1280x720 (the smallest when none fits).
         */
        static LmiVideoCapturerCapability choose(LmiVideoCapturerCapability[] capabilities, Constraints constraints) {
            if (capabilities == null)
                return null;
            boolean i420 = Arrays.stream(capabilities).anyMatch(capability -> "I420".equals(capability.format) && constraints.fits(capability));
            LmiVideoCapturerCapability best = null;
            for (LmiVideoCapturerCapability capability : capabilities) {
                if ((i420 && !"I420".equals(capability.format)) || !constraints.fits(capability))
                    continue;
                if (best == null || rank(capability) > rank(best))
                    best = capability;
            }
            return best;
        }

        private static long rank(LmiVideoCapturerCapability capability) {
            long area = (long) capability.width * capability.height;
            return area <= MAX_AREA ? area : -area;
        }

        private static LmiVideoCapturerCapability largest(LmiVideoCapturerCapability[] capabilities) {
            LmiVideoCapturerCapability best = null;
            if (capabilities != null)
                for (LmiVideoCapturerCapability capability : capabilities)
                    if (best == null || (long) capability.width * capability.height > (long) best.width * best.height)
                        best = capability;
            return best;
        }
    }

    /** An owner's (a connector's or a user's) selection of local devices, privacy and events. */
    public static final class Selection {
        /**
         * Where the events for this owner go: the Java object whose On<kind><event> methods (for
         * example OnLocalCameraSelected) hear of devices of kind, called by name as native code
         * calls them.
         */
        public interface Events {
            Object target(DeviceType kind);

            default void added(Local device) {
                dispatch(target(device.type), device.type, "Added", (Object) device.wrapper());
            }

            default void removed(Local device) {
                dispatch(target(device.type), device.type, "Removed", (Object) device.wrapper());
            }

            default void selected(DeviceType kind, Local device) {
                dispatch(target(kind), kind, "Selected", device == null ? null : (Object) device.wrapper());
            }

            default void stateUpdated(Local device, DeviceState state) {
                dispatch(target(device.type), device.type, "StateUpdated", device.wrapper(), state);
            }

            /** Whether the owner runs in the background, which suspends the cameras it selected. */
            default boolean background() {
                return false;
            }
        }

        private static void dispatch(Object java, DeviceType kind, String event, Object... arguments) {
            String name = "On" + kind.name().substring("MIBEVO_DEVICETYPE_".length()) + event;
            for (Method method : java.getClass().getMethods())
                if (method.getName().equals(name)) {
                    try {
                        method.invoke(java, arguments);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException)
                            throw (RuntimeException) e.getCause();
                        if (e.getCause() instanceof Error)
                            throw (Error) e.getCause();
                        throw new IllegalStateException(e.getCause());
                    }
                    return;
                }
        }

        private final StandIn.Member member;
        private final Events events;
        private final Set<DeviceType> registered = EnumSet.noneOf(DeviceType.class);
        private final Map<DeviceType, Local> selected = new EnumMap<>(DeviceType.class);
        private final Set<DeviceType> privacy = EnumSet.noneOf(DeviceType.class);

        public Selection(StandIn.Member member, Events events) {
            this.member = member;
            this.events = events;
            synchronized (Devices.class) {
                selections.add(this);
            }
        }

        /** Devices of this owner's own (an endpoint's renderers), listed after the process's. */
        private final List<Local> own = new ArrayList<>();

        private List<Local> list(DeviceType kind) {
            List<Local> devices = Devices.list(kind);
            synchronized (this) {
                for (Local device : own)
                    if (device.type == kind)
                        devices.add(device);
            }
            return devices;
        }

        /** Adds a device of this owner's own, reported as the process's devices are. */
        public void addOwn(Local device) {
            synchronized (this) {
                own.add(device);
            }
            deviceAdded(device);
        }

        /** Removes a device of this owner's own: unselected and reported removed; false when not owned. */
        public boolean removeOwn(Local device) {
            synchronized (this) {
                if (!own.remove(device))
                    return false;
            }
            device.removed = true;
            deviceRemoved(device);
            return true;
        }

        public synchronized boolean owns(Local device) {
            return own.contains(device);
        }

        /** The devices of this owner's own, in the order they were added. */
        public synchronized List<Local> owned() {
            return new ArrayList<>(own);
        }

        public synchronized Local selected(DeviceType kind) {
            return selected.get(kind);
        }

        public synchronized boolean privacy(DeviceType kind) {
            return privacy.contains(kind);
        }

        private synchronized boolean registered(DeviceType kind) {
            return registered.contains(kind);
        }

        /** Reports each device of kind, then the one selected, and the changes from now on. */
        public boolean register(DeviceType kind) {
            List<Local> devices = list(kind);
            synchronized (this) {
                registered.add(kind);
            }
            for (Local device : devices)
                events.added(device);
            Local current = selected(kind);
            if (current != null)
                events.selected(kind, current);
            return true;
        }

        public synchronized boolean unregister(DeviceType kind) {
            return registered.remove(kind);
        }

        /** Selects device (null unselects): the previous one stops, the new one starts. */
        public boolean select(DeviceType kind, Local device) {
            Local previous;
            synchronized (this) {
                previous = selected.get(kind);
                if (previous == device)
                    return true;
                if (device == null)
                    selected.remove(kind);
                else
                    selected.put(kind, device);
            }
            if (previous != null) {
                stopUsing(previous);
                state(previous, DeviceState.MIBEVO_DEVICESTATE_Stopped);
            }
            if (registered(kind))
                events.selected(kind, device);
            if (device != null)
                startUsing(device, DeviceState.MIBEVO_DEVICESTATE_Started);
            return true;
        }

        /** Selects the first device of kind; false when there is none. */
        public boolean selectDefault(DeviceType kind) {
            List<Local> devices = list(kind);
            return !devices.isEmpty() && select(kind, devices.get(0));
        }

        /** Selects the device after the selected one, wrapping; false when there is none. */
        public boolean cycle(DeviceType kind) {
            List<Local> devices = list(kind);
            if (devices.isEmpty())
                return false;
            int next = (devices.indexOf(selected(kind)) + 1) % devices.size();
            return select(kind, devices.get(next));
        }

        /** Pauses (true) or resumes the selected device of kind, and any selected later. */
        public boolean setPrivacy(DeviceType kind, boolean on) {
            Local device;
            synchronized (this) {
                if (on == privacy.contains(kind))
                    return true;
                if (on)
                    privacy.add(kind);
                else
                    privacy.remove(kind);
                device = selected.get(kind);
            }
            if (device == null)
                return true;
            if (on) {
                stopUsing(device);
                state(device, DeviceState.MIBEVO_DEVICESTATE_Paused);
            } else {
                startUsing(device, DeviceState.MIBEVO_DEVICESTATE_Resumed);
            }
            return true;
        }

        /** Stops every device this owner uses and sends no more events. */
        public void dispose() {
            List<Local> devices;
            synchronized (this) {
                devices = new ArrayList<>(selected.values());
                selected.clear();
                registered.clear();
            }
            for (Local device : devices)
                stopUsing(device);
            synchronized (Devices.class) {
                selections.remove(this);
            }
        }

        private void startUsing(Local device, DeviceState started) {
            if (privacy(device.type) || device.paused) {
                state(device, DeviceState.MIBEVO_DEVICESTATE_Paused);
                return;
            }
            if (!device.acquire(this)) {
                state(device, DeviceState.MIBEVO_DEVICESTATE_Error);
                return;
            }
            if (sent(device.type))
                StandIn.share(member, device.shared());
            state(device, started);
        }

        private void stopUsing(Local device) {
            device.release(this);
            if (sent(device.type))
                StandIn.unshare(member, device.shared());
        }

        private static boolean sent(DeviceType kind) {
            return kind == DeviceType.MIBEVO_DEVICETYPE_LocalCamera || kind == DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone
                    || kind == DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare || kind == DeviceType.MIBEVO_DEVICETYPE_LocalMonitor;
        }

        private void state(Local device, DeviceState state) {
            if (registered(device.type))
                events.stateUpdated(device, state);
        }

        void deviceAdded(Local device) {
            if (registered(device.type))
                events.added(device);
        }

        void deviceRemoved(Local device) {
            boolean wasSelected;
            synchronized (this) {
                wasSelected = selected.get(device.type) == device;
                if (wasSelected)
                    selected.remove(device.type);
            }
            if (wasSelected) {
                stopUsing(device);
                state(device, DeviceState.MIBEVO_DEVICESTATE_Stopped);
                if (registered(device.type))
                    events.selected(device.type, null);
            }
            if (registered(device.type))
                events.removed(device);
        }
    }
}
