// Stand-in for the native MibevoClient library: the native side of LocalCamera.
package com.mibevo.stubs;

import android.hardware.camera2.CameraCharacteristics;

import com.mibevo.LmiDeviceManager.LmiVideoCapturer;
import com.mibevo.MibevoClient.Device.CameraControlCapabilities;
import com.mibevo.MibevoClient.Device.CameraControlCapabilities.CameraControlDirection;
import com.mibevo.MibevoClient.Device.Device.DeviceOrientation;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraPosition;
import com.mibevo.MibevoClient.Device.LocalCamera.LocalCameraTradeOffProfile;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.VideoCapability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;

@Implements(LocalCamera.class)
public class ShadowLocalCamera {
    @RealObject
    private LocalCamera realCamera;

    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected String getIdNative(long objPtr) {
        Devices.Local device = StandIn.get(objPtr);
        return device == null ? null : device.id;
    }

    @Implementation
    protected String getNameNative(long objPtr) {
        Devices.Local device = StandIn.get(objPtr);
        return device == null ? null : device.name;
    }

    /** Fills capabilities with the capturer's capabilities; false when it has none. */
    @Implementation
    protected boolean getVideoCapabilitiesNative(long objPtr, ArrayList<VideoCapability> capabilities) {
        Object device = StandIn.get(objPtr);
        if (!(device instanceof Devices.Camera) || capabilities == null)
            return false;
        ArrayList<VideoCapability> found = ((Devices.Camera) device).videoCapabilities();
        capabilities.addAll(found);
        return !found.isEmpty();
    }

    @Implementation
    protected boolean getVideoCapabilitiesAsyncNative(long objPtr) {
        Object device = StandIn.get(objPtr);
        if (!(device instanceof Devices.Camera))
            return false;
        realCamera.onGetVideoCapabilitiesComplete(((Devices.Camera) device).videoCapabilities());
        return true;
    }

    private static Devices.Camera camera(long objPtr) {
        Object device = StandIn.get(objPtr);
        return device instanceof Devices.Camera && !((Devices.Camera) device).removed ? (Devices.Camera) device : null;
    }

    /** The camera's constraints changed by change; false when the result is invalid or nothing fits. */
    private static boolean constrain(long objPtr, java.util.function.Consumer<Constraints> change) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null)
            return false;
        Constraints next = camera.constraints.copy();
        change.accept(next);
        return next.valid() && camera.constrain(next);
    }

    /** Limits the size, and the frame rate to the one of maxFrameInterval. */
    @Implementation
    protected boolean setMaxConstraintNative(long objPtr, int maxWidth, int maxHeight, long maxFrameInterval) {
        return maxWidth > 0 && maxHeight > 0 && maxFrameInterval >= 0 && constrain(objPtr, next -> {
            next.maxWidth = maxWidth;
            next.maxHeight = maxHeight;
            next.minInterval = maxFrameInterval;
        });
    }

    @Implementation
    protected boolean setBoundsConstraintNative(long objPtr, int maxWidth, int maxHeight, int minWidth, int minHeight, long maxFrameInterval,
                                                long minFrameInterval, int aspectRatioWidth, int aspectRatioHeight, int weight) {
        return constrain(objPtr, next -> {
            next.maxWidth = maxWidth;
            next.maxHeight = maxHeight;
            next.minWidth = minWidth;
            next.minHeight = minHeight;
            next.maxInterval = maxFrameInterval;
            next.minInterval = minFrameInterval;
            next.aspectWidth = aspectRatioWidth;
            next.aspectHeight = aspectRatioHeight;
            next.weight = weight;
        });
    }

    @Implementation
    protected boolean setCapabilitiesConstraintNative(long objPtr, ArrayList<VideoCapability> capabilities, int weight) {
        return capabilities != null && !capabilities.isEmpty() && constrain(objPtr, next -> {
            next.capabilities = new ArrayList<>(capabilities);
            next.weight = weight;
        });
    }

    @Implementation
    protected boolean setAspectRatioConstraintNative(long objPtr, int width, int height) {
        return width > 0 && height > 0 && constrain(objPtr, next -> {
            next.aspectWidth = width;
            next.aspectHeight = height;
        });
    }

    /** All constraints at once, frame rates in frames a second (0 leaves one open). */
    @Implementation
    protected boolean setConstraintsNative(long objPtr, int maxWidth, int maxHeight, int minWidth, int minHeight, int maxFramerate,
                                           int minFramerate, int aspectRatioWidth, int aspectRatioHeight, int weight,
                                           ArrayList<VideoCapability> capabilities) {
        return maxFramerate >= 0 && minFramerate >= 0 && (maxFramerate == 0 || maxFramerate >= minFramerate) && constrain(objPtr, next -> {
            next.maxWidth = maxWidth;
            next.maxHeight = maxHeight;
            next.minWidth = minWidth;
            next.minHeight = minHeight;
            next.minInterval = maxFramerate > 0 ? 1000000000L / maxFramerate : 0;
            next.maxInterval = minFramerate > 0 ? 1000000000L / minFramerate : 0;
            next.aspectWidth = aspectRatioWidth;
            next.aspectHeight = aspectRatioHeight;
            next.weight = weight;
            next.capabilities = capabilities == null || capabilities.isEmpty() ? null : new ArrayList<>(capabilities);
        });
    }

    @Implementation
    protected LocalCameraTradeOffProfile getFramerateTradeOffProfileNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera == null ? null : camera.framerateProfile;
    }

    @Implementation
    protected boolean setFramerateTradeOffProfileNative(long objPtr, LocalCameraTradeOffProfile profile) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null || profile == null)
            return false;
        camera.framerateProfile = profile;
        return true;
    }

    @Implementation
    protected LocalCameraTradeOffProfile getResolutionTradeOffProfileNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera == null ? null : camera.resolutionProfile;
    }

    @Implementation
    protected boolean setResolutionTradeOffProfileNative(long objPtr, LocalCameraTradeOffProfile profile) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null || profile == null)
            return false;
        camera.resolutionProfile = profile;
        return true;
    }

    @Implementation
    protected String getPreviewLabelNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera == null ? null : camera.previewLabel;
    }

    @Implementation
    protected boolean setPreviewLabelNative(long objPtr, String previewLabel) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null || previewLabel == null)
            return false;
        camera.previewLabel = previewLabel;
        return true;
    }

    /** Front or Back as the capturer's lens faces. */
    @Implementation
    protected LocalCameraPosition getPositionNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        LmiVideoCapturer capturer = camera == null ? null : camera.capturer();
        if (capturer == null)
            return LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Unknown;
        return capturer.getFacing() == CameraCharacteristics.LENS_FACING_FRONT ? LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Front
                : LocalCameraPosition.MIBEVO_LOCALCAMERAPOSITION_Back;
    }

    @Implementation
    protected CameraControlCapabilities getControlCapabilitiesNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null)
            return null;
        CameraControlCapabilities control = camera.control(), copy = new CameraControlCapabilities();
        copy.hasPhotoCapture = control.hasPhotoCapture;
        copy.hasViscaSupport = control.hasViscaSupport;
        copy.panTiltHasContinuousMove = control.panTiltHasContinuousMove;
        copy.panTiltHasNudge = control.panTiltHasNudge;
        copy.panTiltHasRubberBand = control.panTiltHasRubberBand;
        copy.zoomHasNudge = control.zoomHasNudge;
        copy.zoomHasRubberBand = control.zoomHasRubberBand;
        copy.zooomHasContinuousMove = control.zooomHasContinuousMove;
        return copy;
    }

    @Implementation
    protected boolean setControlCapabilitiesNative(long objPtr, CameraControlCapabilities capabilities) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null || capabilities == null)
            return false;
        synchronized (camera) {
            camera.control = new CameraControlCapabilities();
            camera.control.hasPhotoCapture = capabilities.hasPhotoCapture;
            camera.control.hasViscaSupport = capabilities.hasViscaSupport;
            camera.control.panTiltHasContinuousMove = capabilities.panTiltHasContinuousMove;
            camera.control.panTiltHasNudge = capabilities.panTiltHasNudge;
            camera.control.panTiltHasRubberBand = capabilities.panTiltHasRubberBand;
            camera.control.zoomHasNudge = capabilities.zoomHasNudge;
            camera.control.zoomHasRubberBand = capabilities.zoomHasRubberBand;
            camera.control.zooomHasContinuousMove = capabilities.zooomHasContinuousMove;
        }
        return true;
    }

    /** Whether the others may control the camera; disallowing it ends the control of the member that had it. */
    @Implementation
    protected boolean allowRemoteCameraControlNative(long objPtr, boolean allow) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null)
            return false;
        synchronized (camera) {
            camera.remoteControl = allow;
            if (!allow)
                camera.controller = null;
        }
        return true;
    }

    /** Nudges pan and tilt (degrees) and zoom (percent points) as far as the capabilities allow. */
    @Implementation
    protected boolean controlPTZNative(long objPtr, int panRelAngle, int tiltRelAngle, int zoomPct) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null)
            return false;
        CameraControlCapabilities control = camera.control();
        synchronized (camera) {
            if (((panRelAngle != 0 || tiltRelAngle != 0) && !control.panTiltHasNudge) || (zoomPct != 0 && !control.zoomHasNudge))
                return false;
            camera.pan += panRelAngle;
            camera.tilt += tiltRelAngle;
            camera.zoom = Math.max(100, camera.zoom + zoomPct);
        }
        return true;
    }

    @Implementation
    protected boolean controlPTZStartNative(long objPtr, CameraControlDirection cmd, long durationMs) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null || cmd == null || durationMs < 0)
            return false;
        CameraControlCapabilities control = camera.control();
        boolean zoom = cmd == CameraControlDirection.MIBEVO_CAMERACONTROLDIRECTION_ZoomIn
                || cmd == CameraControlDirection.MIBEVO_CAMERACONTROLDIRECTION_ZoomOut;
        if (zoom ? !control.zooomHasContinuousMove : !control.panTiltHasContinuousMove)
            return false;
        synchronized (camera) {
            camera.moving = cmd;
        }
        return true;
    }

    @Implementation
    protected boolean controlPTZStopNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null)
            return false;
        synchronized (camera) {
            boolean moving = camera.moving != null;
            camera.moving = null;
            return moving;
        }
    }

    @Implementation
    protected boolean getBacklightCompensationNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera != null && camera.backlightCompensation;
    }

    @Implementation
    protected boolean setBacklightCompensationNative(long objPtr, boolean status) {
        Devices.Camera camera = camera(objPtr);
        if (camera != null)
            camera.backlightCompensation = status;
        return camera != null;
    }

    @Implementation
    protected boolean isPausedNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera != null && camera.isPaused();
    }

    @Implementation
    protected void resumeNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        if (camera != null)
            camera.resume();
    }

    /** Shows the camera in the renderer; the stream id, 0 when it cannot or shows it already. */
    @Implementation
    protected long addToLocalRendererNative(long objPtr, LocalRenderer localRenderer) {
        RendererLayout layout = ShadowLocalRenderer.layout(localRenderer);
        return layout == null ? 0 : layout.add(camera(objPtr));
    }

    /** The camera goes to the member of the remote renderer as this member's camera. */
    @Implementation
    protected boolean addToRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer) {
        Devices.Camera camera = camera(objPtr);
        return camera != null && ShadowRemoteRenderer.send(remoteRenderer, camera.shared(), true);
    }

    @Implementation
    protected boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer) {
        Devices.Camera camera = camera(objPtr);
        return camera != null && ShadowRemoteRenderer.send(remoteRenderer, camera.shared(), false);
    }

    @Implementation
    protected boolean removeFromLocalRendererNative(long objPtr, LocalRenderer localRenderer) {
        RendererLayout layout = ShadowLocalRenderer.layout(localRenderer);
        return layout != null && layout.remove(camera(objPtr));
    }

    @Implementation
    protected boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer localRenderer, int x, int y, int width, int height, long flags) {
        RendererLayout layout = ShadowLocalRenderer.layout(localRenderer);
        return layout != null && layout.place(camera(objPtr), x, y, width, height);
    }

    @Implementation
    protected boolean isSuspendedNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera != null && camera.isSuspended();
    }

    @Implementation
    protected boolean setPreviewStreamLabelNative(long objPtr, String previewLabel) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null || previewLabel == null)
            return false;
        camera.previewStreamLabel = previewLabel;
        return true;
    }

    /** How long one nudge of pan, tilt and zoom moves the camera; each above 0 ms. */
    @Implementation
    protected boolean setNudgeTimesNative(long objPtr, long panMs, long tiltMs, long zoomMs) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null || panMs <= 0 || tiltMs <= 0 || zoomMs <= 0)
            return false;
        synchronized (camera) {
            camera.nudgeMs = new long[] {panMs, tiltMs, zoomMs};
        }
        return true;
    }

    @Implementation
    protected void setControlDigitalNative(long objPtr, boolean digital) {
        Devices.Camera camera = camera(objPtr);
        if (camera != null)
            camera.controlDigital = digital;
    }

    @Implementation
    protected boolean isControlDigitalNative(long objPtr) {
        Devices.Camera camera = camera(objPtr);
        return camera != null && camera.controlDigital;
    }

    @Implementation
    protected boolean setOrientationNative(long objPtr, DeviceOrientation orientation, boolean auto) {
        Devices.Camera camera = camera(objPtr);
        if (camera == null || orientation == null)
            return false;
        synchronized (camera) {
            camera.orientation = orientation;
            camera.autoOrientation = auto;
        }
        return true;
    }

    /** Shown in the endpoint's stats of the camera; a negative rate is ignored. */
    @Implementation
    protected void setTargetBitRateNative(long objPtr, int bitRate) {
        Devices.Camera camera = camera(objPtr);
        if (camera != null && bitRate >= 0)
            camera.targetBitRate = bitRate;
    }
}
