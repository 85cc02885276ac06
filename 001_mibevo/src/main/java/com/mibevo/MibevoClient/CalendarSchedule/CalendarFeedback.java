package com.mibevo.MibevoClient.CalendarSchedule;

/**
 * Handed in by the application to hear the results of a calendar's calls.
 */
public interface CalendarFeedback {
}
