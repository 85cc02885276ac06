package com.mibevo.LmiDeviceManager;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * What the Camera2 capturers share: the system camera manager and one thread on which camera
 * and image callbacks run.
 */
public class LmiVideoCapturerManagerCamera2
{
    private static Handler handler;

    public static CameraManager getManager(Context context)
    {
        return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * A capturer blocks its caller until the camera has opened, so the callbacks need a thread of
     * their own. A new one is started if the previous one has ended.
     */
    public static synchronized Handler getHandler()
    {
        if (handler == null || !handler.getLooper().getThread().isAlive())
        {
            HandlerThread thread = new HandlerThread("LmiVideoCapturerCamera2");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
