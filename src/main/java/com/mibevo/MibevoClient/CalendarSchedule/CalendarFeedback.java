package com.mibevo.MibevoClient.CalendarSchedule;

import com.mibevo.MibevoClient.Meeting.Meeting;

import java.util.ArrayList;

/**
 * Handed in by the application to hear the results of a calendar's calls.
 */
public interface CalendarFeedback {
	/** The calendar connected, disconnected or failed to connect. */
	void onStateChanged(CalendarState state);
	/** The capabilities asked for through getCapabilities that the service has. */
	void onGetCapabilitiesComplete(ArrayList<CalendarCapabilityKey> capabilities);
	/** The meetings searchMeetingsByDay found, with the createToken given there. */
	void onSearchMeetingsByDayComplete(MeetingSearchResult result, String createToken);
	/** The meeting createMeetingWithId asked for, with the createToken given there. */
	void onMeetingCreated(Meeting meeting, String createToken);
}
