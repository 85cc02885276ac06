package com.mibevo.MibevoClient.CalendarManager;

import com.mibevo.MibevoClient.CalendarSchedule.Calendar;

/**
 * Handed in by the application to hear the results of the calendar manager's calls.
 */
public interface CalendarManagerFeedback {
	/** The calendar that createCalendarInstance asked for, with the createToken given there. */
	void onCalendarCreated(Calendar calendar, String createToken);
}
