/*
 * Drives one Android Camera2 camera as a capturer that delivers preview frames and still pictures
 * to the LmiVideoCapturer base class. The constructor reads the camera's static characteristics,
 * rejects cameras whose autoexposure ranges all start at 1000 or more, and builds an orientation
 * listener. startInternal creates ImageReaders for video and for pictures, opens the device and a
 * capture session by blocking on semaphores released from callbacks on the manager's handler, then
 * sets a repeating preview request. onImageAvailable wraps each acquired Image in an LmiVideoFrame
 * tagged with the current rotation and hands it to frameReceived or pictureReceived. releaseFrame
 * returns the image and lowers the ImageReaderWrapper reference count, so a reader closed by
 * stopInternal stays open until its last handed-out frame comes back.
 */
package com.mibevo.LmiDeviceManager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LmiVideoCapturerCamera2 extends LmiVideoCapturer implements  ImageReader.OnImageAvailableListener
{
    /**
     * Application context taken in the constructor; used for the window service and the camera
     * permission check.
     */
    private Context context;
    /**
     * Shared CameraManager obtained from LmiVideoCapturerManagerCamera2; used to read
     * characteristics and to open the device.
     */
    private CameraManager manager;
    /**
     * Assigned in onOpened and set to null by a full stop or a failed start. startInternal opens
     * the device only while this is null, so a video-only stop leaves the device open for the next
     * start.
     */
    private CameraDevice cameraDevice;
    /**
     * Preview reader. It is null after a picture-only start, and onImageAvailable compares readers
     * against it by identity to route each image.
     */
    private ImageReader imagereader;
    private String deviceId;
    private boolean stopping = false;
    private CameraCaptureSession captureSession;
    /**
     * Frame interval in nanoseconds; 33333333 ns gives 1e9 / 33333333 = 30 fps. A successful
     * preview start overwrites it, and setTorchModeInternal reuses it when it rebuilds the preview
     * request.
     */
    private long frameInterval = 33333333; // ~30FPS by default
    /**
     * Holds a CameraMetadata flash mode, not the API value 0 or 1; getTorchModeInternal and
     * setTorchModeInternal translate between the two.
     */
    private int torchMode = CameraMetadata.FLASH_MODE_OFF;
    /**
     * Sensor mounting angle in degrees from SENSOR_ORIENTATION; every orientation formula below
     * subtracts it.
     */
    private int cameraRotation = 0;
    private boolean mirrored = false;
    private CameraCharacteristics cameraCharacteristics;
    /**
     * Normalised to exactly two values: anything that is not LENS_FACING_BACK, including an
     * external lens, is stored as LENS_FACING_FRONT.
     */
    private int facing = 0;
    private String name = null;
    private OrientationEventListener rotationNotifier;
    /**
     * Integer.MAX_VALUE means no usable reading yet; getDeviceRotation reports 0 until the
     * orientation listener stores a quarter-turn value.
     */
    private Integer mDeviceRotation = Integer.MAX_VALUE;
    /**
     * Same sentinel as mDeviceRotation; getAppUiRotation reports 0 until syncAppUiRotation has
     * run.
     */
    private Integer mAppUiRotation = Integer.MAX_VALUE;

    // Take picture information
    private int capturePictureFlashMode = 0;
    /**
     * Format name for the picture reader; it is resolved through pixelFormatFromString both for
     * the reader and for the largest-size lookup.
     */
    private String capturePictureFormat = "JPEG";
    /**
     * Zero means no quality was given, and CapturePicture then leaves JPEG_QUALITY at the template
     * default.
     */
    private byte capturePictureQuality = 0;

    /**
     * Reads the display rotation, converts it to degrees with the quarter turns swapped
     * (ROTATION_90 gives 270, ROTATION_270 gives 90), stores it for
     * getOrientationRelativeToInterface and returns it. An unexpected enum value is logged and
     * yields 0.
     */
    public int syncAppUiRotation() {
        // Map the display rotation to degrees.
        int appUiRotation = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();

        final int rotation = defaultDisplay.getRotation();

        switch (rotation)
        {
            case Surface.ROTATION_0:
            {
                appUiRotation = 0;
                break;
            }
            case Surface.ROTATION_90:
            {
                appUiRotation = 270;
                break;
            }
            case Surface.ROTATION_180:
            {
                appUiRotation = 180;
                break;
            }
            case Surface.ROTATION_270:
            {
                appUiRotation = 90;
                break;
            }
            default:
                Log.i(TAG, String.format("UNEXPECTED enum value %d from Display.getRotation().", rotation));
        }

        // Compares against the stored value so that the change is logged once per real rotation,
        // not on every orientation event.
        synchronized (mAppUiRotation)
        {
            if (mAppUiRotation != appUiRotation)
            {
                Log.i(TAG, String.format("App's UI rotation changed from %d to %d (camera \"%s\", facing %s)",
                        mAppUiRotation,
                        appUiRotation,
                        name,
                        facing == CameraCharacteristics.LENS_FACING_FRONT ? "Front" : "Back"));
                mAppUiRotation = appUiRotation;
            }
        }

        return appUiRotation;
    }

    /**
     * Reads characteristics and validates the camera but does not open it; opening waits for
     * startInternal. Throws CameraNotSupportedException when checkForKnownCameraBugs rejects the
     * camera.
     */
    public LmiVideoCapturerCamera2(Context context, String cameraId, long instance) throws CameraAccessException, CameraNotSupportedException
    {
        super(instance);
        Log.i(TAG, "constructing Camera2 capturer for camera " + cameraId);
        deviceId = cameraId;
        this.context = context.getApplicationContext();
        manager = LmiVideoCapturerManagerCamera2.getManager(context);
        // retrieve the static camera properties
        cameraCharacteristics = manager.getCameraCharacteristics(deviceId);
        // A front or external lens both end up as FRONT here, so only the two facing values reach
        // the orientation math.
        facing = (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) ?
                CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
        cameraRotation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

        // The short names are given only when id and facing both match: id "0" facing back, or id
        // "1" facing front. Any other camera is named "Camera <id>", for example "Camera 2".
        if (facing == CameraCharacteristics.LENS_FACING_BACK && deviceId.equals("0")) {
            name = "Back";
        } else if (facing == CameraCharacteristics.LENS_FACING_FRONT && deviceId.equals("1")) {
            name = "Front";
        } else {
            name = String.format("Camera %s", deviceId);
        }

        // Runs after name is set, so its log lines and exceptions can identify the camera.
        checkForKnownCameraBugs();

        // The listener is created disabled. startInternal enables it, and a full stop or a failed
        // start disables it.
        rotationNotifier = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation){
                // Runs on every sensor event, including unknown ones, so a UI rotation is picked
                // up even while the device reading is unusable.
                syncAppUiRotation(); // see if app's UI has rotated since we launched.

                // Unknown readings are dropped. Others are rounded to the nearest quarter turn
                // with wraparound: 44 gives 0, 46 gives 90, and 350 gives 395 / 90 * 90 = 360,
                // which becomes 0.
                if (orientation == ORIENTATION_UNKNOWN)
                {
                    return;
                }
                // Normalize to distance from 0, 90, 180, 270.
                final int simpleOrientation = (((orientation + 45) / 90) * 90) % 360;
                synchronized (mDeviceRotation)
                {
                    // Only a change of quarter turn is stored and logged, so small jitter around
                    // one angle produces no writes.
                    if (mDeviceRotation != simpleOrientation)
                    {
                        Log.i(TAG, String.format("Camera \"%s\" device rotation changed, new value %d (camera rotation %d, facing %s)",
                                name,
                                simpleOrientation,
                                cameraRotation,
                                facing == CameraCharacteristics.LENS_FACING_FRONT ? "Front" : "Back"));
                        mDeviceRotation = simpleOrientation;
                    }

                }
            }
        };


        Log.i(TAG, "constructor exit");
    }


    /**
     * Accepts the camera only if at least one advertised autoexposure fps range has a lower bound
     * below 1000. For example, ranges of only [15000, 30000] are rejected. A missing range array
     * fails inside the try and is also turned into CameraNotSupportedException.
     */
    private void checkForKnownCameraBugs() throws CameraNotSupportedException
    {
        try
        {
            Range<Integer>[] aeRanges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            boolean ok = false;
            for (Range<Integer> range : aeRanges) {
                if (range.getLower() < 1000) {
                    ok = true;
                    break;
                }
            }
            if (!ok)
            {
                Log.w(TAG, "Not using Camera2 API for camera " + name + ": absurd autoexposure ranges " + Arrays.toString(aeRanges));
                throw new CameraNotSupportedException();
            }
        }
        catch (CameraNotSupportedException ex)
        {
            // Rethrown as is so that the generic handler below does not log it a second time as an
            // unexpected exception.
            throw ex;
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception checking for camera bugs for camera " + name, ex);
            throw new CameraNotSupportedException();
        }

    }

    // returns the list of capabilities we support
    private LmiVideoCapturerCapability[] capabilityArray = null;

    /**
     * Computed lazily and cached. If enumeration fails the cache stays null, so null is returned
     * and the next call tries again.
     */
    @Override
    public LmiVideoCapturerCapability[] getCapabilities()
    {
        Log.i(TAG, "getCapabilities()");
        if (null == capabilityArray)
        {
            enumerateCapabilities();
        }
        return capabilityArray;
    }

    // returns the list of capabilities to capture JPEG frames
    private LmiVideoCapturerCapability[] capabilityArrayCapture = null;

    /**
     * Same lazy pattern for the JPEG capability list, which enumerateCapabilitiesJPEG leaves null
     * when it fails.
     */
    @Override
    public LmiVideoCapturerCapability[] getCapabilitiesCapture()
    {
        Log.i(TAG, "getCapabilitiesCapture()");
        if (null == capabilityArrayCapture)
        {
            enumerateCapabilitiesJPEG();
        }
        return capabilityArrayCapture;
    }

    /**
     * Static so it can be asked before a capturer is constructed. It returns false when the
     * characteristics cannot be read, when enumeration fails, or when no format, size and range
     * combination qualifies.
     */
    public static boolean hasCapabilities(CameraManager manager, String cameraId)
    {
        Log.i(TAG, "hasCapabilities()");

        try {
            CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(cameraId);
            LmiVideoCapturerCapability[] capabilities = enumerateCapabilitiesStatic(cameraCharacteristics, cameraId);
            return (null != capabilities) && capabilities.length > 0;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Picks an AE target range for expf fps in three tiers. First come ranges containing expf,
     * preferring the smallest upper bound and then the smallest lower bound. Next come ranges
     * wholly below expf, preferring the largest upper bound. Last come ranges wholly above,
     * preferring the smallest lower bound. For expf 30 with [15,30], [30,30] and [7,60], the
     * result is [15,30]. Returns null for a null or empty array.
     */
    private Range<Integer> findBestRange(Range<Integer>[] fpsRanges, int expf) {
        Range<Integer> newRange = null;
        Range<Integer> higherRange = null;
        Range<Integer> lowerRange = null;

        if (fpsRanges == null) return newRange;
        for (Range<Integer> fpsRange : fpsRanges) {
            if(fpsRange.contains(expf)) {
                if (newRange == null) {
                    newRange = fpsRange;
                } else {
                    if (newRange.getUpper() > fpsRange.getUpper()) {
                        newRange = fpsRange;
                    } else {
                        if(newRange.getUpper().equals(fpsRange.getUpper())) {
                            //if upper is equal then we select smallest lower
                            if (newRange.getLower() > fpsRange.getLower()) {
                                newRange = fpsRange;
                            }
                        }
                    }
                }
            }
            // A range can land in this tier and the containing tier only if its upper bound is
            // below expf, so the two never overlap. The containing tier still wins at the end.
            if(fpsRange.getUpper() < expf) {
                if (lowerRange == null) {
                    lowerRange = fpsRange;
                } else {
                    if (lowerRange.getUpper() < fpsRange.getUpper()) {
                        lowerRange = fpsRange;
                    } else {
                        if(lowerRange.getUpper().equals(fpsRange.getUpper())) {
                            //if upper is equal then we select smallest lower
                            if (lowerRange.getLower() > fpsRange.getLower()) {
                                lowerRange = fpsRange;
                            }
                        }
                    }
                }
            }
            if(fpsRange.getLower() > expf) {
                if (higherRange == null) {
                    higherRange = fpsRange;
                } else {
                    if (higherRange.getLower() > fpsRange.getLower()) {
                        higherRange = fpsRange;
                    } else {
                        if(higherRange.getLower().equals(fpsRange.getLower())) {
                            //if lower is equal then we select smallest upper
                            if (higherRange.getUpper() > fpsRange.getUpper()) {
                                higherRange = fpsRange;
                            }
                        }
                    }
                }
            }
        }
        // Falls back in tier order. For expf 60 with only [15,30] and [24,30], nothing contains
        // 60, so the widest of the ranges below it, [15,30], is chosen.
        if (newRange == null) {
            if (lowerRange == null) {
                if (higherRange == null) {
                    newRange = null;
                } else {
                    newRange = higherRange;
                }
            } else {
                newRange = lowerRange;
            }
        }
        return newRange;
    }

    /**
     * Needs imagereader to be set, because the minimum frame duration is looked up for the preview
     * reader's format and size. The interval becomes fps by integer division: 33333333 gives 30,
     * 66666666 gives 15, and an interval over one second gives 0.
     */
    private void setFrameRate(CaptureRequest.Builder builder, long frameInterval) {
        StreamConfigurationMap map = cameraCharacteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        long minFrameDuration = map.getOutputMinFrameDuration(imagereader.getImageFormat(), new Size(imagereader.getWidth(), imagereader.getHeight()));
        int[] aeModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        Range<Long> exposureTimeRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        int fps = (int)(TimeUnit.SECONDS.toNanos(1) / frameInterval);

        Range<Integer>[] fpsRanges =
                cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        Range<Integer> newRange = findBestRange(fpsRanges, fps);


        // Set auto exposure for recording.
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        // A found AE range takes precedence. A fixed SENSOR_FRAME_DURATION is used only when the
        // camera lists no AE ranges at all.
        if (newRange != null) {

            Log.i(TAG, "Using bestAeRange " + newRange.toString());
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, newRange);
        } else {
            // When the minimum duration is 0 nothing is set, and the template's timing stays in
            // force. Raising the local frameInterval does not change the field.
            if (minFrameDuration != 0) {
                //Frame duration constrained by MinFrameDuration
                if(frameInterval < minFrameDuration) {
                    frameInterval = minFrameDuration;
                }
                Log.i(TAG, "NOT Using bestAeRange, setting frame duration to " + frameInterval);
                builder.set(CaptureRequest.SENSOR_FRAME_DURATION, frameInterval);
            }
        }
    }

    /**
     * A null capability array means the feature is not reported, which counts as unsupported.
     */
    private static boolean isSupported(int[] ids, int id) {
        if (ids == null) return false;
        for (int mode : ids) {
            if (mode == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called after setFrameRate in both callers; it sets CONTROL_AE_MODE to the same value again.
     * When neither autofocus mode is listed, the template's AF mode is left untouched.
     */
    private void setAdvancedCameraParameters(CaptureRequest.Builder builder) {
        Log.i(TAG, "Setting advanced camera parameters");
        //Default CONTROL_MODE to Auto
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);

        //Prefer continuous video auto-focus, fall back to auto
        int[] afModes = cameraCharacteristics.get(
                CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (isSupported(afModes, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        } else if (isSupported(afModes, CaptureRequest.CONTROL_AF_MODE_AUTO)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        }

        //Default CONTROL_AE_MODE to ON
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

        //Default CONTROL_AWB_MODE to AUTO
        builder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);

        //Default to using HW stabilization if supported, otherwise use SW
        int[] hwStabilization = cameraCharacteristics.get(
                CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        int[] swStabilization = cameraCharacteristics.get(
                CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        // Optical stabilisation is preferred, and digital video stabilisation is then switched off
        // so that both are not active at once. The digital mode is enabled only when optical is
        // unavailable.
        if (isSupported(hwStabilization, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON)) {
            builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        }
        else if (isSupported(swStabilization, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON)) {
            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
        }

    }

    /**
     * Turns CameraDevice.StateCallback error codes into log and notification text. Unlisted codes
     * keep their number, for example "unknown error 7".
     */
    private static String cameraDeviceErrToString(int errorCode) {
        switch (errorCode) {
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                return "camera in use";
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                return "too many open cameras";
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                return "camera disabled";
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                return "fatal device error";
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                return "fatal camera service error";
        }
        return "unknown error " + errorCode;
    }

    /**
     * Starts video and/or picture capture and returns false on any failure after releasing what it
     * created. Must not be called on the manager's handler thread, because it blocks on semaphores
     * that only callbacks posted to that handler release. A repeat call after a video-only stop
     * reuses the open device and the existing picture reader.
     */
    @Override
    public boolean startInternal(String codecString, int width, int height, long frameInterval, boolean videoNotPicture, int widthPicture, int heightPicture, int numberOfJpegCaptureBuffers) {
        int format = pixelFormatFromString(codecString);
        StreamConfigurationMap scmap = null;

        stopping = false;

        // The format is checked before any reader or device is touched, so an unknown codec name
        // leaves no state to clean up.
        if (format == ImageFormat.UNKNOWN) {
            Log.e(TAG, "Unknown format " + codecString);
            return false;
        }

        // check on maxImages for STILL_CAPTURE
        final int NUM_IMAGES = 8;
        // Clamps the picture buffer count to 1..33; for example 0 becomes 1 and 50 becomes 33.
        if (numberOfJpegCaptureBuffers < 1) numberOfJpegCaptureBuffers = 1;
        if (numberOfJpegCaptureBuffers > NUM_IMAGES + 25) numberOfJpegCaptureBuffers = NUM_IMAGES + 25;

        // A picture reader kept from an earlier start is reused, so new picture sizes or buffer
        // counts take effect only after a full stop has cleared it.
        if( imagereadercapture == null ) {
            if( widthPicture > 0 && heightPicture > 0 ) {
                // set picture size to use
                imagereadercapture = ImageReader.newInstance(widthPicture, heightPicture, pixelFormatFromString(capturePictureFormat), numberOfJpegCaptureBuffers);
                Log.i(TAG, "startInternal: using width: " + widthPicture + " height: " + heightPicture + " for " + capturePictureFormat + " capture");
            } else {
                // get max size supported by camera for picture taking
                try {
                    // A local copy read fresh from the manager; any failure here only means the
                    // largest-size lookup is skipped.
                    CameraCharacteristics cameraCharacteristics =
                            manager.getCameraCharacteristics(deviceId);

                    scmap = cameraCharacteristics.get(
                            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                } catch (Exception e) {
                    scmap = null;
                }
                if (scmap != null) {
                    // Chooses the output size with the largest pixel area. For example, 4000x3000
                    // (12,000,000 pixels) beats 4608x2592 (11,943,936 pixels).
                    Size largestSizeOutputJpeg = Collections.max(Arrays.asList(scmap.getOutputSizes(pixelFormatFromString(capturePictureFormat))), new CompareRectArea());

                    imagereadercapture = ImageReader.newInstance(largestSizeOutputJpeg.getWidth(), largestSizeOutputJpeg.getHeight(), pixelFormatFromString(capturePictureFormat), numberOfJpegCaptureBuffers);
                    Log.i(TAG, "startInternal: using sensor width: " + largestSizeOutputJpeg.getWidth() + " sensor height: " + largestSizeOutputJpeg.getHeight() + " for " + capturePictureFormat + " capture");

                } else if (videoNotPicture) {
                    // fall back to the video size
                    imagereadercapture = ImageReader.newInstance(width, height, pixelFormatFromString(capturePictureFormat), numberOfJpegCaptureBuffers);
                    Log.e(TAG, "startInternal: using width: " + width + " height: " + height + " for " + capturePictureFormat + " capture");
                } else {
                    Log.e(TAG, "startInternal: unable to get width or height for " + capturePictureFormat + " capture");
                }
            }
            // A wrapper is made only alongside a newly created picture reader, so pending picture
            // counts survive a video-only restart.
            if( imagereadercapture != null ) {
                imageReaderCaptureWrapper = new ImageReaderWrapper(imagereadercapture);
            }
        }

        // A picture-only start needs the picture reader. A video start always creates a fresh
        // preview reader with NUM_IMAGES buffers; one left by a video-only stop is closed through
        // its wrapper, so frames already handed out keep it until released.
        if( videoNotPicture ) {
            if( imagereader != null ) imageReaderWrapper.close();
            imagereader = ImageReader.newInstance(width, height, format, NUM_IMAGES);
        } else if( imagereadercapture == null ) {
            Log.e(TAG, "startInternal: unable to get imageReader for " + capturePictureFormat + " capture");
            return false;
        }
        // Enabled before the device opens so that rotation values are current by the time the
        // first frame arrives.
        rotationNotifier.enable();

        final Handler handler = LmiVideoCapturerManagerCamera2.getHandler();
        // Each start gives the preview reader a new wrapper. Frames already handed out keep the
        // old wrapper and release against it.
        if( imagereader != null ) {
            imagereader.setOnImageAvailableListener(this, handler);
            imageReaderWrapper = new ImageReaderWrapper(imagereader);
        }

        try {
            // Checked before openCamera; a missing permission goes through the same cleanup path
            // as any other start failure.
            if (context.checkPermission(android.Manifest.permission.CAMERA, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Application does not have Camera permission");
                throw new Exception("Application does not have Camera permission");
            }

            if( cameraDevice == null ) {
                // Starts at zero permits. Each of the three callbacks releases once, so the
                // acquire below waits for opened, disconnected or error. Only onOpened sets
                // startSuccess to true.
                openComplete = new Semaphore(0);
                manager.openCamera(deviceId, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice camera) {
                        Log.i(TAG, "Camera " + deviceId + " opened");
                        startSuccess = true;
                        cameraDevice = camera;
                        openComplete.release();
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        Log.e(TAG, "Camera " + deviceId + " disconnected");
                        openComplete.release();
                        notifyDisconnected();
                    }

                    @Override
                    public void onError(CameraDevice camera, int error) {
                        Log.e(TAG, "Camera " + deviceId + " error #" + error + ": " + cameraDeviceErrToString(error));
                        openComplete.release();
                        notifyError(cameraDeviceErrToString(error));
                    }

                }, handler);

                openComplete.acquireUninterruptibly();
                if (!startSuccess) {
                    throw new Exception("Open camera failed");
                }
            }

            // Both readers feed one session, so later picture requests need no session
            // reconfiguration while preview is running.
            ArrayList<Surface> outputs = new ArrayList<Surface>();
            if( imagereadercapture != null ) {
                outputs.add(imagereadercapture.getSurface());
            }
            if( imagereader != null ) {
                outputs.add(imagereader.getSurface());
            }
            // Same blocking pattern; onConfigureFailed clears startSuccess so the check below
            // throws.
            createCaptureComplete = new Semaphore(0);
            cameraDevice.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    captureSession = session;
                    createCaptureComplete.release();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    startSuccess = false;
                    createCaptureComplete.release();
                }
            }, handler);

            createCaptureComplete.acquireUninterruptibly();
            if (!startSuccess) {
                throw new Exception("Create Capture failed");
            }

            // A repeating request is set only when there is a preview reader. A picture-only start
            // has a session but no streaming.
            if( imagereader != null ) {
                CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                builder.addTarget(imagereader.getSurface());
                // apply the current torch mode
                builder.set(CaptureRequest.FLASH_MODE, torchMode);
                setFrameRate(builder, frameInterval);
                setAdvancedCameraParameters(builder);
                CaptureRequest request = builder.build();
                captureSession.setRepeatingRequest(request, null, handler);
                // Stored only after the repeating request is accepted, so setTorchModeInternal
                // rebuilds with an interval that has already worked.
                this.frameInterval = frameInterval;
            }

            // Replays pictures that were requested but not delivered or released before the
            // previous session ended. The count is cleared first because each CapturePicture
            // increments it again. For example, 2 pending becomes 0 and then 2 after the two
            // calls.
            int imageCaptureCount = imageReaderCaptureWrapper.getCountRequested();
            imageReaderCaptureWrapper.clearCountRequested();
            for( int i=0; i<imageCaptureCount; i++ ) {
                CapturePicture(capturePictureQuality, capturePictureFlashMode);
            }
            if( imageCaptureCount > 0 ) {
                Log.i(TAG, "resume capturing of expected " + imageCaptureCount + " pictures");
            }

            return true;

        } catch (Exception e) {
            // Frees everything this call may have created. Wrapper close defers each reader's
            // close while frames are still held, and the reader fields are cleared regardless.
            Log.e(TAG, "Failed to open camera", e);
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReaderWrapper != null) {
                imageReaderWrapper.close();
                imageReaderWrapper = null;
            }
            if (imageReaderCaptureWrapper != null) {
                imageReaderCaptureWrapper.close();
                imageReaderCaptureWrapper = null;
            }
            if (imagereader != null) {
                imagereader = null;
            }
            if (imagereadercapture != null) {
                imagereadercapture = null;
            }
            rotationNotifier.disable();

            return false;
        }

    }


    // because we have a video and picture capture type, need to stop/start
    // the correct type in case both running at same time.
    @Override
    public void stopInternal(boolean stopPictureAndVideo) {
        // A full stop also sets stopping. A video-only stop keeps the session, device and picture
        // reader, and the next startInternal builds a new session from the same device.
        if( stopPictureAndVideo ) {
            Log.i(TAG, "stopInternal");
            stopping = true;
        } else {
            Log.i(TAG, "stopInternal : only video");
        }

        if (captureSession != null) {
            try {
                // Always halts preview streaming. A failure is only logged so that the full-stop
                // teardown below still runs.
                captureSession.stopRepeating();
            } catch (Exception e) {
                Log.e(TAG, "Unable to stop Camera capture session", e);
            }
        }

        if( stopPictureAndVideo ) {
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }

            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }

            // Closed through the wrapper, so the reader itself stays open until the last
            // outstanding frame is released.
            if( imagereader != null ) {
                imageReaderWrapper.close();
                imagereader = null;
            }
            if( imagereadercapture != null ) {
                imageReaderCaptureWrapper.close();
                imagereadercapture = null;
            }
            rotationNotifier.disable();
            // The shutter sound created by CapturePicture is released only by a full stop.
            if( mediaActionSound != null ) {
                mediaActionSound.release();
                mediaActionSound = null;
            }
        }
    }

    @Override
    public boolean hasTorchInternal() {
        boolean hasTorch;
        try {
            hasTorch = manager.getCameraCharacteristics(deviceId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
        return hasTorch;
    }

    /*
     *
     * FLASH_MODE_OFF = 0;
     * FLASH_MODE_SINGLE = 1;
     * FLASH_MODE_TORCH = 2;
     */

    @Override
    public boolean isTorchModeSupportedInternal(int torchMode) {
        // These are the API values, 0 for off and 1 for torch, not the CameraMetadata constants
        // listed in the block comment above.
        return torchMode == 0 || torchMode == 1;
    }

    @Override
    public int getTorchModeInternal() {
        int returnMode = 0;
        switch(this.torchMode) {
            case CameraMetadata.FLASH_MODE_OFF:
                returnMode = 0;
                break;

            case CameraMetadata.FLASH_MODE_TORCH:
                returnMode = 1;
                break;

            default:
                throw new RuntimeException("Unknown or unsupported torch mode");
        }

        return returnMode;
    }

    @Override
    public void setTorchModeInternal(int torchMode) {
        int localTorchMode = CameraMetadata.FLASH_MODE_OFF;
        try {
            // Map the API torch mode to the camera flash mode
            switch(torchMode) {
                case 0:
                    localTorchMode = CameraMetadata.FLASH_MODE_OFF;
                    break;

                case 1:
                    localTorchMode = CameraMetadata.FLASH_MODE_TORCH;
                    break;

                default:
                    throw new RuntimeException("Unknown or unsupported torch mode");
            }

            // Both the session and the preview reader are needed, because the request targets the
            // preview surface. After a picture-only start the mode is just stored.
            if (captureSession != null && imagereader != null) {
                CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(imagereader.getSurface());

                builder.set(CaptureRequest.FLASH_MODE, localTorchMode);
                setFrameRate(builder, frameInterval);
                setAdvancedCameraParameters(builder);

                CaptureRequest request = builder.build();
                captureSession.stopRepeating();
                captureSession.setRepeatingRequest(request, null, LmiVideoCapturerManagerCamera2.getHandler());
            }

            // Stored only after the new request was accepted; a CameraAccessException leaves the
            // previous mode in place.
            this.torchMode = localTorchMode;
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // take a picture from the image capture camera type
    @Override
    public boolean CapturePicture(int capturePictureQuality, int capturePictureFlashMode) {
        boolean incremented = false;

        if( imagereadercapture == null ) {
            Log.e(TAG, "CapturePicture: Failed to access camera");
            return false;
        }

        final Handler handler = LmiVideoCapturerManagerCamera2.getHandler();

        // Only qualities 1..100 replace the stored value; anything else keeps the previous one,
        // which starts as 0 (unset).
        if( capturePictureQuality > 0 && capturePictureQuality <= 100 ) {
            this.capturePictureQuality = (byte)capturePictureQuality;
        }
        // Stored even if the capture is refused below, so a replay from startInternal uses the
        // latest flash choice.
        this.capturePictureFlashMode = capturePictureFlashMode;

        // Pending pictures may not exceed the reader's buffer count. For example, with maxImages 3
        // and 3 pending, a fourth request is refused.
        if( imagereadercapture.getMaxImages() <= imageReaderCaptureWrapper.getCountRequested() ) {
            Log.i(TAG, "unable to take picture number " + (imageReaderCaptureWrapper.getCountRequested()+1) + " as max number of allowed pictures is " + imagereadercapture.getMaxImages() );
            return false;
        }

        try {
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_VIDEO_SNAPSHOT);

            builder.addTarget(imagereadercapture.getSurface());

            if (manager != null) {
                // For example, an orientation of 90 requests a JPEG_ORIENTATION of 270, and 0
                // requests 0.
                int jpegOrientation = (360 - getOrientation()) % 360;
                // For a back camera with sensor orientation 90 and the device at 0, getOrientation
                // gives 270, so JPEG_ORIENTATION becomes 90.
                builder.set(CaptureRequest.JPEG_ORIENTATION,
                        jpegOrientation);
            }

            if (this.capturePictureQuality > 0) {
                builder.set(CaptureRequest.JPEG_QUALITY,
                        this.capturePictureQuality);
            }

            boolean hasFlash = false;
            try {
                hasFlash = manager.getCameraCharacteristics(deviceId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            } catch (CameraAccessException e) {
                throw new RuntimeException(e);
            }
            // no auto flash if torch mode set to on
            if( hasFlash && this.torchMode == CameraMetadata.FLASH_MODE_OFF ) {
                if( capturePictureFlashMode > 0 ) {
                    builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_SINGLE);
                } else {
                    builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                }
            }

            final CaptureRequest request = builder.build();

            // The picture reader shares this listener with the preview reader; onImageAvailable
            // tells them apart by reader identity.
            imagereadercapture.setOnImageAvailableListener(this, handler);
            // Counted before submission, so a replay or a limit check sees this request even if
            // the image arrives quickly. The catch below undoes it if submission fails.
            imageReaderCaptureWrapper.incCountRequested();
            incremented = true;

            // One shutter sound serves every picture until the full stop releases it.
            if( mediaActionSound == null ) mediaActionSound = new MediaActionSound();
            // The sound plays before the request is submitted, so it also plays when submission
            // then fails.
            mediaActionSound.play(MediaActionSound.SHUTTER_CLICK);

            // Success is not handled in this callback; the image itself arrives through
            // onImageAvailable. Only lost buffers and failures are handled here.
            captureSession.capture(request,
                    new CameraCaptureSession.CaptureCallback() {
                        public void onCaptureBufferLost(CameraCaptureSession session,
                                                        CaptureRequest request,
                                                        Surface target,
                                                        long frameNumber) {
                            Log.e(TAG, "CapturePicture:onCaptureBufferLost Error");
                            // A null picture tells the consumer that this request produced
                            // nothing; the pending count is then retired.
                            pictureReceived(null);
                            imageReaderCaptureWrapper.decCountRequested();

                            // callStop runs before start, so the new thread calls
                            // pictureReceivedStop at once, off the handler thread.
                            captureThreadRunnable = new CaptureThreadRunnable();
                            Thread captureStopThread = new Thread(captureThreadRunnable);
                            captureThreadRunnable.callStop();

                            captureStopThread.start();
                        }

                        public void onCaptureFailed(CameraCaptureSession session,
                                                    CaptureRequest request,
                                                    CaptureFailure failure) {
                            Log.e(TAG, "CapturePicture:onCaptureFailed Error");
                            pictureReceived(null);
                            imageReaderCaptureWrapper.decCountRequested();

                            captureThreadRunnable = new CaptureThreadRunnable();
                            Thread captureStopThread = new Thread(captureThreadRunnable);
                            captureThreadRunnable.callStop();

                            captureStopThread.start();
                        }
                    }, handler);
            return true;

        } catch (CameraAccessException e) {
            // Undoes the pending count only if it was raised, since the exception can come from
            // createCaptureRequest before the count changes.
            if( incremented ) {
                imageReaderCaptureWrapper.decCountRequested();
            }
            Log.e(TAG, "CapturePicture: Failed to capture image", e);
            return false;
        }
    }


    /**
     * Returns ImageFormat.UNKNOWN for an unknown name. The names that map to API 23 formats are
     * recognised only on API 23 or later.
     */
    private static int pixelFormatFromString(String codecString) {
        // NV21 is accepted here even though pixelFormatToString reports it as unsupported, and
        // "I420" selects the flexible YUV_420_888 format.
        int format = ImageFormat.UNKNOWN;
        if (codecString.equals("JPEG")) {
            format = ImageFormat.JPEG;
        } else if (codecString.equals("NV16")) {
            format = ImageFormat.NV16;
        } else if (codecString.equals("NV21")) {
            format = ImageFormat.NV21;
        } else if (codecString.equals("YUY2")) {
            format = ImageFormat.YUY2;
        } else if (codecString.equals("YV12")) {
            format = ImageFormat.YV12;
        } else if (codecString.equals("I420")) {
            format = ImageFormat.YUV_420_888;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            format = pixelFormatFromStringApi23(codecString);
        }
        return format;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static int pixelFormatFromStringApi23(String codecString) {
        int format = ImageFormat.UNKNOWN;
        if (codecString.equals("I422")) {
            format = ImageFormat.YUV_422_888;
        } else if (codecString.equals("I444")) {
            format = ImageFormat.YUV_444_888;
        } else if (codecString.equals("PRGB")) {
            format = ImageFormat.FLEX_RGB_888;
        } else if (codecString.equals("PRGA")) {
            format = ImageFormat.FLEX_RGBA_8888;
        }
        return format;
    }

    /**
     * Returns null for formats the capturer does not offer, and the capability enumerators skip a
     * format when they get null. The listed known formats return null silently; anything else is
     * passed to pixelFormatToStringApi23, which logs when it also has no name.
     */
    static String pixelFormatToString(int format) {
        String str = null;
        switch (format) {
            case ImageFormat.JPEG:
                str = "JPEG";
                break;
            case ImageFormat.NV16:
                str = "NV16";
                break;
            case ImageFormat.YUY2:
                str = "YUY2";
                break;
            case ImageFormat.YV12:
                str = "YV12";
                break;
            case ImageFormat.YUV_420_888:
                str = "I420";
                break;
            // known formats that are not used, reported without a log message
            case ImageFormat.UNKNOWN:
            case ImageFormat.RGB_565:
            case ImageFormat.NV21:
            case ImageFormat.RAW_SENSOR:
            case ImageFormat.PRIVATE:
            case ImageFormat.RAW_PRIVATE:
            case ImageFormat.RAW10:
            case ImageFormat.RAW12:
            case ImageFormat.DEPTH_POINT_CLOUD:
            case ImageFormat.DEPTH16:
                break;
            default:
                str = pixelFormatToStringApi23(format);
                break;
        }
        return str;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static String pixelFormatToStringApi23(int format) {
        String str = null;
        switch (format) {
            case ImageFormat.YUV_422_888:
                str = "I422";
                break;
            case ImageFormat.YUV_444_888:
                str = "I444";
                break;
            case ImageFormat.FLEX_RGB_888:
                str = "PRGB";
                break;
            case ImageFormat.FLEX_RGBA_8888:
                str = "PRGA";
                break;
        }
        // Only this fallback logs, so a format missing from both switches is reported once per
        // lookup.
        if (null == str) {
            Log.i(TAG, "Unknown/unsupported pixel format " + format);
        }
        return str;
    }

    /**
     * Builds one capability per named output format, per size without stall and per autoexposure
     * range. Each carries the range's longest frame interval, 1e9 / lower, and its shortest, 1e9 /
     * upper raised to the size's minimum frame duration. Returns null if anything throws, for
     * example when the stream map or the range array is missing.
     */
    private static LmiVideoCapturerCapability[] enumerateCapabilitiesStatic(CameraCharacteristics cameraCharacteristics, String deviceId)
    {
        try
        {
            StreamConfigurationMap configMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Range<Integer>[] aeRanges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            Log.i(TAG, "Camera " + deviceId + ": AE ranges " + Arrays.toString(aeRanges));
            ArrayList<LmiVideoCapturerCapability> capabilityArrayList = new ArrayList<>();

            int[] formats = configMap.getOutputFormats();
            for (int format : formats)
            {
                String mediaFormatName = pixelFormatToString(format);
                if (null != mediaFormatName)
                {
                    // JPEG is offered only when it is the sole output format. The check counts
                    // every reported format, named or not.
                    if ((format == ImageFormat.JPEG) && (1 < formats.length))
                    {
                        // Don't include JPEG in the capabilities if other formats are supported
                        continue;
                    }

                    Size[] sizes = configMap.getOutputSizes(format);
                    for (Size size : sizes) {
                        long minFrameDurationNS = configMap.getOutputMinFrameDuration(format, size);
                        long stallDuration = configMap.getOutputStallDuration(format, size);
                        // A nonzero stall means the size cannot be streamed continuously, so it is
                        // left out of the video list.
                        if (stallDuration > 0)  continue; // reject formats we cannot natively record at reasonable framerate

                        // Example: with a minimum duration of 50,000,000 ns, range [15,30] gives
                        // 66,666,666 and 33,333,333 ns; the shortest is raised to 50,000,000 ns.
                        // Range [30,30] is dropped because its 33,333,333 ns never reaches
                        // 50,000,000 ns.
                        for (Range<Integer> aeRange: aeRanges) {
                            long rangeMinDurationNS = TimeUnit.SECONDS.toNanos(1) / aeRange.getUpper();
                            long rangeMaxDurationNS = TimeUnit.SECONDS.toNanos(1) / aeRange.getLower();
                            if (minFrameDurationNS > 0) {
                                if (rangeMaxDurationNS < minFrameDurationNS)
                                    continue; // even the lowest FPS of the range does not satisfy the minimum frame
                                                   // duration constraint
                                if (rangeMinDurationNS < minFrameDurationNS)
                                    rangeMinDurationNS = minFrameDurationNS;
                            }
                            Log.i(TAG, "Found Configuration format for device " + deviceId + pixelFormatToString(format) + " size: " + size.getWidth() + "x" + size.getHeight() + " range: " + aeRange.getLower() + " - " + aeRange.getUpper());
                            capabilityArrayList.add(new LmiVideoCapturerCapability(size.getWidth(), size.getHeight(), rangeMaxDurationNS, rangeMinDurationNS, mediaFormatName));
                        }
                    }
                }
            }
            return capabilityArrayList.toArray(new LmiVideoCapturerCapability[]{});
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception enumerating capabilities", ex);
            return null;
        }
    }

    // enum the capability of this camera type
    private void enumerateCapabilities()
    {
        // Shares the static enumeration with hasCapabilities; a null result stays uncached and is
        // retried on the next getCapabilities call.
        capabilityArray = enumerateCapabilitiesStatic(cameraCharacteristics, deviceId);
    }

    // enum the JPEG capability of this camera type
    private void enumerateCapabilitiesJPEG()
    {
        // Lists only JPEG sizes and gives each one a single rate, 1e9 / stallDuration, as both
        // bounds. A stall of 0 is treated as 10 ms, giving 100, and a 200 ms stall gives 5. If
        // anything throws, the capture list stays null.
        try
        {
            StreamConfigurationMap configMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            ArrayList<LmiVideoCapturerCapability> capabilityArrayList = new ArrayList<>();

            int[] formats = configMap.getOutputFormats();
            for (int format: formats)
            {
                String mediaFormatName = pixelFormatToString(format);
                if (null != mediaFormatName)
                {
                    if (!(format == ImageFormat.JPEG))
                    {
                        // if format is not JPEG, skip it
                        continue;
                    }

                    Size[] sizes = configMap.getOutputSizes(format);
                    for (Size size : sizes)
                    {
                        long minFrameDurationNS = configMap.getOutputMinFrameDuration(format, size);
                        long stallDuration = configMap.getOutputStallDuration(format, size);

                        // Substituted before the division, so a zero stall never divides by zero.
                        if( stallDuration == 0 ) {
                            stallDuration = 10*1000*1000;
                        }

                        long fps = TimeUnit.SECONDS.toNanos(1) / stallDuration;
                        capabilityArrayList.add(new LmiVideoCapturerCapability(size.getWidth(), size.getHeight(), fps, fps, mediaFormatName));
                        Log.i(TAG, "Found Configuration format for device " + deviceId + " (" + name + "): " + pixelFormatToString(format) + " size: " + size.getWidth() + "x" + size.getHeight() + " range: " + fps + " - " + fps + " stall[msec]: " + stallDuration/(1000*1000));
                    }
                }
            }
            capabilityArrayCapture = capabilityArrayList.toArray(new LmiVideoCapturerCapability[]{});
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception enumerating capabilities", ex);
            return;
        }
    }

    private int getDeviceRotation()
    {
        // Reads under the same lock the orientation listener uses when it writes the value.
        synchronized (mDeviceRotation)
        {
            if (mDeviceRotation == Integer.MAX_VALUE)
            {
                return 0;
            }
            else
            {
                return mDeviceRotation;
            }
        }
    }

    private int getAppUiRotation()
    {
        synchronized (mAppUiRotation)
        {
            if (mAppUiRotation == Integer.MAX_VALUE)
            {
                return 0;
            }
            else
            {
                return mAppUiRotation;
            }
        }

    }

    /**
     * Rotation to apply to frames, from the device rotation and the sensor angle. Front: (device -
     * sensor + 360) % 360, so sensor 270 with the device at 90 gives 180. Back: (720 - sensor -
     * device) % 360, so sensor 90 with the device at 0 gives 270.
     */
    @Override
    public int getOrientation()
    {
        int deviceRotation = getDeviceRotation();
        if (facing == CameraCharacteristics.LENS_FACING_FRONT)
        {
            return (deviceRotation - cameraRotation + 360) % 360;
        }

        // facing back
        return (720 - cameraRotation - deviceRotation) % 360;

    }

    /**
     * Same idea, but uses the app UI rotation from syncAppUiRotation instead of the physical
     * device angle. A front sensor at 270 with UI 0 gives 90; a back sensor at 90 with ROTATION_90
     * (stored as 270) gives (720 - 90 - 270) % 360 = 0.
     */
    public int getOrientationRelativeToInterface() {
        int appUiRotation = getAppUiRotation();
        if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
            return (720 - cameraRotation + appUiRotation) % 360;
        }

        // facing back
        return (720 - cameraRotation - appUiRotation) % 360;
    }

    @Override
    public boolean getMirrored() { return mirrored; }

    @Override
    public int getFacing() { return facing; }

    @Override
    public String getName() { return name; }


    /**
     * Called when a new image is available from the video or the picture image reader.
     * @param reader the reader holding the new image
     */
    @Override
    public void onImageAvailable(ImageReader reader) {
        // retrieve the latest image
        Image image;

        try {
            // acquireLatestImage discards any older queued images, so a slow consumer sees only
            // the newest frame.
            image = reader.acquireLatestImage();
        } catch (Exception e) {
            Log.e(TAG, "unable to acquire latest frame", e);
            return;
        }
        // drop this frame if we don't have one
        if (image == null) {
            return;
        }
        // Preview images go to frameReceived. Picture images go to pictureReceived and then
        // trigger pictureReceivedStop on a new thread.
        if( reader == imagereader ) {
            // this was getting a preview image
            boolean incremented = false;
            try {
                //Lets add callback object to LmiFrame so User will not need to track image reader wrapper.
                LmiVideoFrame frame = new LmiVideoFrame(image);
                frame.setMirrored(mirrored);
                frame.setOrientation(getOrientation());
                frame.setOrientationRelativeToInterface(getOrientationRelativeToInterface());
                // The frame count is raised before the frame leaves this method, so releaseFrame
                // can balance it. If the wrapper was already closed, incCount throws and the image
                // is closed here instead.
                imageReaderWrapper.incCount();
                incremented = true;
                frame.setObject(imageReaderWrapper);
                frameReceived(frame);
            } catch (Exception e) {
                Log.e(TAG, "unable to add captured frame", e);
                if( incremented ) {
                    imageReaderWrapper.decCount();
                }
                image.close();
            }
        } else if( reader == imagereadercapture ) {
            // this was getting a picture image
            Image.Plane[] planes = image.getPlanes();
            int width = image.getWidth();
            int height = image.getHeight();
            ByteBuffer buffer = planes[0].getBuffer();
            if( buffer != null ) {
                // For JPEG the first plane holds the whole compressed picture, so its buffer
                // capacity is the logged byte size.
                Log.i(TAG, "OnImageAvailable: captured picture ts:" + image.getTimestamp() + " width:" + width + " height:" + height + " nBytes:" + buffer.capacity() + " format:" + pixelFormatToString(image.getFormat()));
            } else {
                Log.i(TAG, "OnImageAvailable: captured picture ts:" + image.getTimestamp() + " width:" + width + " height:" + height + " format:" + pixelFormatToString(image.getFormat()));
            }
            boolean incremented = false;
            try {
                //Lets add callback object to LmiFrame so User will not need to track image reader wrapper.
                LmiVideoFrame frame = new LmiVideoFrame(image);
                frame.setMirrored(mirrored);
                frame.setOrientation(getOrientation());
                frame.setOrientationRelativeToInterface(getOrientationRelativeToInterface());
                imageReaderCaptureWrapper.incCount();
                incremented = true;
                frame.setObject(imageReaderCaptureWrapper);
                // Once delivered, the picture stays pending on the wrapper until releaseFrame
                // retires it.
                pictureReceived(frame);
                captureThreadRunnable = new CaptureThreadRunnable();
                Thread captureStopThread = new Thread(captureThreadRunnable);
                captureThreadRunnable.callStop();
                captureStopThread.start();
            } catch (Exception e) {
                Log.e(TAG, "unable to add captured frame", e);
                if( incremented ) {
                    // Undoes both counters that releaseFrame would otherwise balance, because the
                    // consumer will not release this frame.
                    imageReaderCaptureWrapper.decCountRequested();
                    imageReaderCaptureWrapper.decCount();
                }
                image.close();
            }
        }
    }

    /**
     * Must be called exactly once for each frame delivered by onImageAvailable. The frame's object
     * must be the wrapper stored there, so the release is charged to the reader that produced the
     * frame, even if that reader has since been replaced.
     */
    @Override
    public void releaseFrame(LmiVideoFrame frame) {
        // we need to "return" the acquired image to the image reader
        frame.getImage().close();
        // we need to decrement the reference counter on the wrapper
        // since that is the flag causing the underlying reader to also
        // be closed.
        ImageReaderWrapper wr = (ImageReaderWrapper)frame.getObject();
        // For preview wrappers this is a no-op, because only the picture wrapper's pending count
        // is ever raised. For pictures it retires the request.
        wr.decCountRequested();
        // May close the underlying reader when this was the last outstanding frame of a closed
        // wrapper.
        wr.decCount();
    }

    /**
     * Blocks startInternal until a device callback arrives; a new one is created for each open.
     */
    private Semaphore openComplete = null;
    private Semaphore createCaptureComplete = null;
    /**
     * Written by callbacks on the handler thread and read by startInternal after each semaphore
     * wait.
     */
    private boolean startSuccess = false;
    private ImageReaderWrapper imageReaderWrapper = null;
    private ImageReader imagereadercapture = null;
    private ImageReaderWrapper imageReaderCaptureWrapper = null;
    /**
     * Created on the first picture and reused for every shutter click until a full stop releases
     * it.
     */
    private MediaActionSound mediaActionSound = null;

    // wrapper to make sure image reader not closed until all frames released
    private class ImageReaderWrapper {
        ImageReader reader;
        ImageReaderWrapper(ImageReader r) {
            reader = r;
        }
        synchronized void close() {
            closed = true;
            if( count == 0 ) {
                // Pending picture requests are forgotten only when the reader actually closes now;
                // with frames still out they survive.
                countRequested = 0;
                reader.close();
            }
        }
        synchronized void clearCountRequested() throws IllegalStateException {
            countRequested = 0;
        }
        synchronized int getCountRequested() throws IllegalStateException {
            return countRequested;
        }
        synchronized void incCountRequested() throws IllegalStateException {
            countRequested++;
        }
        /**
         * Floors at zero, so releaseFrame can call this on preview wrappers whose pending count
         * was never raised.
         */
        synchronized void decCountRequested() throws IllegalStateException {
            if( countRequested > 0 ) {
                countRequested--;
            }
        }

        /**
         * Refusing new frames after close keeps count from rising again once the reader is waiting
         * to close.
         */
        synchronized void incCount() throws IllegalStateException {
            if (closed) {
                throw new IllegalStateException("count incremented after image reader wrapper closed");
            }
            count++;
        }
        synchronized void decCount() {
            count--;
            if( closed ) {
                if( count == 0 ) {
                    reader.close();
                }
            }
        }
        private int count = 0;
        private int countRequested = 0;
        private boolean closed = false;
    }

    /**
     * Areas are multiplied as long, and Long.signum reduces the difference to -1, 0 or 1 for
     * Collections.max.
     */
    private class CompareRectArea implements Comparator<Size> {
        @Override
        public int compare(Size l, Size r) {
            return Long.signum((long)l.getWidth() * l.getHeight() - (long)r.getWidth() * r.getHeight());
        }
    }

    // Calls pictureReceivedStop() on a separate thread after a picture
    // capture has completed or failed.

    private CaptureThreadRunnable captureThreadRunnable = null;
    /**
     * Set when any CaptureThreadRunnable is constructed and cleared when one finishes, so it is
     * shared by all instances.
     */
    private boolean captureThreadRunnableActive = false;
    /**
     * The wait loop ends when callStop is called or the active flag is cleared. Every caller
     * calls callStop before it starts the thread.
     */
    private class CaptureThreadRunnable implements Runnable {
        /**
         * Set by callStop; while it stays false, run polls every 10 ms.
         */
        boolean doneWaiting = false;
        CaptureThreadRunnable() {
            captureThreadRunnableActive = true;
        }
        public void callStop() { doneWaiting = true; }
        @Override
        public void run()
        {
            while (!doneWaiting) {
                SystemClock.sleep(10);
                // If another runnable finishes and clears the shared flag first, this one returns
                // without calling pictureReceivedStop.
                if( captureThreadRunnableActive == false ) {
                    doneWaiting = true;
                    return;
                }
            }
            // Reached right away in every shown use, because callStop always runs before the
            // thread starts.
            pictureReceivedStop();
            doneWaiting = true;
            captureThreadRunnableActive = false;
        }
    }

}
