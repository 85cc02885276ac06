package com.mibevo.MibevoClient.Meeting;

import com.mibevo.MibevoClient.MeetingAttendee;

import java.util.ArrayList;

/**
 * Handed in by the application to hear the results of a meeting's calls.
 */
public interface MeetingFeedback {
	/** The attendees on the page that getAttendees asked for. */
	void onGetAttendeesComplete(ArrayList<MeetingAttendee> attendees, int attendeePageNum);
}
