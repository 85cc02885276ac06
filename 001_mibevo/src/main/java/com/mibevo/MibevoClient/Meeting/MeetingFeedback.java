package com.mibevo.MibevoClient.Meeting;

/**
 * Handed in by the application to hear the results of a meeting's calls.
 */
public interface MeetingFeedback {
}
