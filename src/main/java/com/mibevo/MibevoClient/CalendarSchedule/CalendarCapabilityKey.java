package com.mibevo.MibevoClient.CalendarSchedule;

/**
 * A capability of a calendar service that getCapabilities can ask for.
 */
public enum CalendarCapabilityKey {
	MIBEVO_CALENDARCAPABILITYKEY_SearchMeetings,
	MIBEVO_CALENDARCAPABILITYKEY_SearchMeetingsByDay,
	MIBEVO_CALENDARCAPABILITYKEY_CreateMeeting;
}
