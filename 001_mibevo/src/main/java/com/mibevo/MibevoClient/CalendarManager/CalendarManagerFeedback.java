package com.mibevo.MibevoClient.CalendarManager;

/**
 * Handed in by the application to hear the results of the calendar manager's calls.
 */
public interface CalendarManagerFeedback {
}
