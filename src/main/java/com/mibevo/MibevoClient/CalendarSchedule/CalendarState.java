/*
 * States that CalendarFeedback.onStateChanged reports for a calendar.
 */
package com.mibevo.MibevoClient.CalendarSchedule;

public enum CalendarState {
	MIBEVO_CALENDARSTATE_Disconnected,
	MIBEVO_CALENDARSTATE_Connected,
	MIBEVO_CALENDARSTATE_Failed;
}
