package com.mibevo.MibevoClient.CalendarSchedule;

import com.mibevo.MibevoClient.Meeting.Meeting;
import java.util.ArrayList;

/**
 * The meetings a search found.
 */
public class MeetingSearchResult {
	public ArrayList<Meeting> meetings = new ArrayList<Meeting>();
}
