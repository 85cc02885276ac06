package com.mibevo.LmiDeviceManager;

import android.media.Image;

/**
 * A captured image with how it is to be shown, and an object of the capturer's own that comes
 * back with the frame in releaseFrame.
 */
public class LmiVideoFrame
{
    private final Image image;
    private boolean mirrored;
    private int orientation;
    private int orientationRelativeToInterface;
    private Object object;

    public LmiVideoFrame(Image image)
    {
        this.image = image;
    }

    public Image getImage()
    {
        return image;
    }

    public void setMirrored(boolean mirrored)
    {
        this.mirrored = mirrored;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public void setOrientationRelativeToInterface(int orientation)
    {
        this.orientationRelativeToInterface = orientation;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }

    public Object getObject()
    {
        return object;
    }
}
