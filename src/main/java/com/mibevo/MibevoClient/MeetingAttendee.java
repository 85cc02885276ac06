/*
 * An attendee's name and email address; two attendees are equal when both strings match.
 */
package com.mibevo.MibevoClient;

/**
 * One attendee of a meeting.
 */
public class MeetingAttendee {
	public String name = new String();
	public String emailAddress = new String();

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MeetingAttendee) {
			MeetingAttendee rhs = (MeetingAttendee)obj;
			// A null name throws NullPointerException here.
			return name.equals(rhs.name) && emailAddress.equals(rhs.emailAddress);
		}
		return false;
	}
}
