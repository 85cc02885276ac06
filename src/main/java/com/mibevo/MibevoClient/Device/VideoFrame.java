package com.mibevo.MibevoClient.Device;

/**
 * One video frame: its size, pixel format and pixel data.
 */
public class VideoFrame {
	public long width;
	public long height;
	public String format = new String();
	public byte[] data = new byte[0];
	public long timestamp;
}
