package com.mibevo.MibevoClient;

/**
 * When a scheduled room takes place: start and end as ISO 8601 date-times, and the time zone.
 */
public class EventSchedule {
	public String startDateTime = new String();
	public String endDateTime = new String();
	public String timeZone = new String();

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof EventSchedule) {
			EventSchedule rhs = (EventSchedule)obj;
			return startDateTime.equals(rhs.startDateTime) && endDateTime.equals(rhs.endDateTime) && timeZone.equals(rhs.timeZone);
		}
		return false;
	}
}
