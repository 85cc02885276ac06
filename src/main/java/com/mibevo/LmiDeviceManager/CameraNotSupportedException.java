package com.mibevo.LmiDeviceManager;

/**
 * Thrown when a camera is not to be used through the Camera2 capturer.
 */
public class CameraNotSupportedException extends Exception
{
}
