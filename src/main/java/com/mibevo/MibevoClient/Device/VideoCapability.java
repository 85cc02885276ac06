package com.mibevo.MibevoClient.Device;

import java.util.ArrayList;

/**
 * A capture size with the frame intervals (in nanoseconds) and the pixel format it is offered in.
 */
public class VideoCapability {
	public long width;
	public long height;
	public ArrayList<Long> frameIntervals = new ArrayList<Long>();
	public String format = new String();

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof VideoCapability) {
			VideoCapability rhs = (VideoCapability)obj;
			return width == rhs.width && height == rhs.height && frameIntervals.equals(rhs.frameIntervals) && format.equals(rhs.format);
		}
		return false;
	}
}
