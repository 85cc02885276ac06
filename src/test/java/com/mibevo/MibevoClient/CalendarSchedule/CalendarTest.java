/*
 * Exercises a calendar that reads an iCalendar file named by its "file" connection property. The
 * file can be searched by text, time window and page, or by whole day. Results and state changes
 * arrive through the feedback passed at creation, and are recorded into events in call order. A
 * meeting opened with createMeetingWithId gets a meeting feedback, and then reports attendee pages
 * through it. Before a successful connect, or when the file is missing or not a calendar, searches
 * return null or false and the state becomes Failed.
 */
package com.mibevo.MibevoClient.CalendarSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.CalendarConnProps;
import com.mibevo.MibevoClient.CalendarManager.CalendarManager;
import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererViewStyle;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.MibevoClient.Meeting.Meeting;
import com.mibevo.MibevoClient.Meeting.MeetingFeedback;
import com.mibevo.MibevoClient.MeetingAttendee;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * The lines are joined with CRLF, as the iCalendar format uses. Some lines exercise parsing on
     * purpose: an organizer CN that is quoted and contains a comma, escaped commas and newlines,
     * and a line folded onto the next by a leading space. There is also an alarm whose DESCRIPTION
     * must not replace the event's, an upper-case MAILTO, and a start time tied to a named zone.
     */
    private static final String ICS = String.join("\r\n",
            "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN",
            "BEGIN:VEVENT", "UID:m1", "SUMMARY:Sprint planning",
            "DTSTART:20250314T090000", "DTEND:20250314T100000",
            "ORGANIZER;CN=\"Doe, Ann\":mailto:ann@example.com", "LOCATION:Room 4\\, 2nd floor",
            "DESCRIPTION:Agenda:\\n1. Review", " ing the backlog",
            "ATTENDEE;CN=Bob;ROLE=REQ-PARTICIPANT:mailto:bob@example.com", "ATTENDEE;CN=Cy:MAILTO:cy@example.com",
            "BEGIN:VALARM", "DESCRIPTION:Reminder", "END:VALARM", "END:VEVENT",
            "BEGIN:VEVENT", "UID:m2", "SUMMARY:Retro", "DTSTART:20250314T150000", "DTEND:20250314T160000",
            "DESCRIPTION:Planning the next sprint", "ATTENDEE;CN=Bob:mailto:bob@example.com", "END:VEVENT",
            "BEGIN:VEVENT", "UID:m3", "SUMMARY:Offsite", "DTSTART;TZID=Europe/Berlin:20250320T100000",
            "DTEND:20250320T120000Z", "END:VEVENT",
            "END:VCALENDAR", "");

    /**
     * JUnit creates a fresh folder for each test, so rewriting work.ics in one test does not
     * affect the others.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> events = new ArrayList<>();
    private Calendar calendar;
    private File file;

    /**
     * Each callback appends its arguments to events. Tests clear the list before a step and then
     * check the exact order.
     */
    private final CalendarFeedback feedback = new CalendarFeedback() {
        public void onStateChanged(CalendarState state) { events.add(state); }
        public void onGetCapabilitiesComplete(ArrayList<CalendarCapabilityKey> capabilities) { events.add(capabilities); }
        public void onSearchMeetingsByDayComplete(MeetingSearchResult result, String createToken) { events.add(result); events.add(createToken); }
        public void onMeetingCreated(Meeting meeting, String createToken) { events.add(meeting); events.add(createToken); }
    };

    private final List<Object> attendees = new ArrayList<>();
    /**
     * Records each attendee page as "name <email>" entries followed by "@" and the page number.
     */
    private final MeetingFeedback meetingFeedback = (list, attendeePageNum) -> attendees.add(ids(list) + "@" + attendeePageNum);

    @Before
    public void setUp() throws Exception {
        EndpointPkg.initialize();
        file = folder.newFile("work.ics");
        Files.write(file.toPath(), ICS.getBytes("UTF-8"));
        // The manager's callback stores the new calendar into the field. Tests use calendar
        // straight after setUp, so creation delivers it before createCalendarInstance returns.
        CalendarManager manager = new CalendarManager((created, createToken) -> calendar = created);
        manager.registerCalendarService("ics", "libics.so");
        manager.createCalendarInstance(feedback, "ics", "work", "t");
    }

    private boolean connect(String path) {
        ArrayList<CalendarConnProps> props = new ArrayList<>();
        props.add(new CalendarConnProps("file", path));
        return calendar.connect(props);
    }

    private static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items)
            ids.add(item instanceof Meeting ? ((Meeting) item).getId() : ((MeetingAttendee) item).name + " <" + ((MeetingAttendee) item).emailAddress + ">");
        return ids;
    }

    @Test
    public void findsMeetingsByTextAndDayWithAttendees() {
        assertTrue(connect(file.getPath()));
        assertEquals(List.of(CalendarState.MIBEVO_CALENDARSTATE_Connected), events);
        assertEquals(CalendarState.MIBEVO_CALENDARSTATE_Connected, calendar.getServiceState());

        // The text match ignores case. It hits m1 through its subject and m2 through its
        // description. m3 falls outside the window, which has 10 slots starting at offset 0.
        MeetingSearchResult found = calendar.searchMeetings("PLANNING", "2025-03-14T00:00:00", "2025-03-15T00:00:00", 0, 10);
        assertEquals(List.of("m1", "m2"), ids(found.meetings));
        Meeting planning = found.meetings.get(0);
        assertEquals("Sprint planning", planning.getSubject());
        assertEquals("2025-03-14T09:00:00", planning.getStartDateTime());
        assertEquals("2025-03-14T10:00:00", planning.getEndDateTime());
        assertEquals("Doe, Ann", planning.getOwnerName());
        assertEquals("ann@example.com", planning.getOwnerEmail());
        assertEquals("Room 4, 2nd floor", planning.getLocation());
        // The escaped \n becomes a newline. The folded continuation joins "Review" and "ing" with
        // its leading space removed. The alarm's "Reminder" does not replace the description.
        assertEquals("Agenda:\n1. Reviewing the backlog", planning.retrieveBody());
        assertEquals(2, planning.numberOfAttendees);

        events.clear();
        // A day search returns true, and the result arrives through onSearchMeetingsByDayComplete
        // with the caller's token.
        assertTrue(calendar.searchMeetingsByDay(2025, 3, 14, "day"));
        assertEquals(List.of("m1", "m2"), ids(((MeetingSearchResult) events.get(0)).meetings));
        assertEquals("day", events.get(1));

        events.clear();
        // The meeting is delivered through onMeetingCreated with the token. Because it was opened
        // with meetingFeedback, page 0 of size 10 lists both attendees, with the upper-case MAILTO
        // address read like the lower-case one.
        assertTrue(calendar.createMeetingWithId(planning.getId(), meetingFeedback, "open"));
        Meeting opened = (Meeting) events.get(0);
        assertEquals("open", events.get(1));
        assertTrue(opened.getAttendees(0, 10));
        assertEquals(List.of("[Bob <bob@example.com>, Cy <cy@example.com>]@0"), attendees);

        events.clear();
        ArrayList<CalendarCapabilityKey> keys = new ArrayList<>(List.of(CalendarCapabilityKey.MIBEVO_CALENDARCAPABILITYKEY_SearchMeetingsByDay));
        // getCapabilities hands back the requested key list. Only the first disconnect succeeds,
        // so exactly one Disconnected event follows the capabilities.
        assertTrue(calendar.getCapabilities(keys));
        assertTrue(calendar.disconnect());
        assertFalse(calendar.disconnect());
        assertEquals(List.of(keys, CalendarState.MIBEVO_CALENDARSTATE_Disconnected), events);
        assertEquals(CalendarState.MIBEVO_CALENDARSTATE_Disconnected, calendar.getServiceState());
    }

    @Test
    public void meetingsGiveTheirBodyAttendeesAndRoomLink() throws Exception {
        User owner = new User(new MibevoEndpoint(null, LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "", "", ""));
        owner.login("Ann", "Ann-secret", "tenant.example", 443, "", null);
        List<String> links = new ArrayList<>();
        // The room link comes from a logged-in user's room properties. links.get(0) is read right
        // after, so both callbacks run before createRoomFromId returns.
        owner.createRoomFromId("standup", "", (room, result, customParam) -> room.getRoomProperties(
                (propertiesResult, properties) -> links.add(properties.webLink)));
        String link = links.get(0);
        Files.write(file.toPath(), String.join("\r\n", "BEGIN:VCALENDAR",
                "BEGIN:VEVENT", "UID:a", "DESCRIPTION:Join at " + link + ".", "ATTENDEE:mailto:bob@example.com", "END:VEVENT",
                "BEGIN:VEVENT", "UID:b", "URL:https://tenant.example/join/none", "LOCATION:Room 4", "END:VEVENT",
                "END:VCALENDAR").getBytes("UTF-8"));
        // The file is rewritten before connecting, so the calendar reads the new contents. Empty
        // text and bounds with 10 slots list every event.
        connect(file.getPath());
        List<Meeting> meetings = calendar.searchMeetings("", "", "", 0, 10).meetings;
        assertEquals("Join at " + link + ".", meetings.get(0).getBody());
        // An ATTENDEE line without a CN still counts.
        assertEquals(1, meetings.get(0).getNumberOfAttendees());
        // Meeting a counts as a room meeting because its description contains the room link.
        // Meeting b's URL is not such a link, so it gets no room link and an empty link string.
        assertTrue(meetings.get(0).getIsMibevoMeeting());
        assertEquals(link, meetings.get(0).getMibevoMeetingRoomLink());
        assertFalse(meetings.get(1).getIsMibevoMeeting());
        assertEquals("", meetings.get(1).getMibevoMeetingRoomLink());
        assertEquals("work", calendar.getId());
        assertEquals("ics", calendar.getServiceType());
        assertTrue(calendar.setSingleSignOn(true));
    }

    @Test
    public void failsWithoutAReadableCalendarFile() throws Exception {
        assertNull(calendar.searchMeetings("", "", "", 0, 10));
        assertFalse(calendar.searchMeetingsByDay(2025, 3, 14, "day"));
        assertFalse(calendar.createMeetingWithId("m1", meetingFeedback, "open"));
        // Connect returns true even when the attempt fails. It does so for no properties, for a
        // missing file and for a file that is not a calendar. Each attempt emits one Failed state,
        // three in all.
        assertTrue(calendar.connect(new ArrayList<>()));
        assertTrue(connect(new File(folder.getRoot(), "none.ics").getPath()));
        File notIcs = folder.newFile("notes.txt");
        Files.write(notIcs.toPath(), "SUMMARY:x".getBytes("UTF-8"));
        assertTrue(connect(notIcs.getPath()));
        assertEquals(3, events.size());
        assertTrue(events.stream().allMatch(CalendarState.MIBEVO_CALENDARSTATE_Failed::equals));
        assertEquals(CalendarState.MIBEVO_CALENDARSTATE_Failed, calendar.getServiceState());
        assertTrue(connect(file.getPath()));
        // Once connected, a second connect returns false.
        assertFalse(connect(file.getPath()));
    }

    @Test
    public void searchesPageAndBoundResults() {
        connect(file.getPath());
        // File order is m1, m2, m3. Offset 1 with count 1 gives m2, and offset 5 gives an empty
        // list rather than null.
        assertEquals(List.of("m2"), ids(calendar.searchMeetings("", "", "", 1, 1).meetings));
        assertEquals(List.of(), calendar.searchMeetings("", "", "", 5, 10).meetings);
        // The start bound is compared with each event's end. m3 ends at 12:00Z, so a start of
        // 11:30Z keeps it and a start of exactly 12:00Z drops it.
        assertEquals(List.of("m3"), ids(calendar.searchMeetings("", "2025-03-20T11:30:00Z", "", 0, 10).meetings));
        assertEquals(List.of(), calendar.searchMeetings("", "2025-03-20T12:00:00Z", "", 0, 10).meetings);
        assertEquals(List.of(), calendar.searchMeetings("standup", "", "", 0, 10).meetings);
        // A start value that cannot be parsed, or a count of 0, gives null rather than an empty
        // result.
        assertNull(calendar.searchMeetings("", "next week", "", 0, 10));
        assertNull(calendar.searchMeetings("", "", "", 0, 0));
        Meeting offsite = calendar.searchMeetings("offsite", "", "", 0, 10).meetings.get(0);
        // The zoned start comes back with that zone's +01:00 offset. The UTC end keeps its Z.
        assertEquals("2025-03-20T10:00:00+01:00", offsite.getStartDateTime());
        assertEquals("2025-03-20T12:00:00Z", offsite.getEndDateTime());
        // A day number that the month does not have makes the day search fail.
        assertFalse(calendar.searchMeetingsByDay(2025, 2, 30, "day"));
    }

    @Test
    public void meetingsReportAttendeesByPageToTheirFeedback() {
        connect(file.getPath());
        Meeting planning = calendar.searchMeetings("sprint planning", "", "", 0, 10).meetings.get(0);
        // A meeting found by search has no meeting feedback, so asking for its attendees fails.
        assertFalse(planning.getAttendees(0, 10));
        events.clear();
        calendar.createMeetingWithId("m1", meetingFeedback, "open");
        // After createMeetingWithId attaches meetingFeedback for m1, the planning object fetched
        // earlier reports through it. With page size 1, page 1 holds the second attendee. Page 2
        // is past the end and yields an empty list, but still returns true. A page size of 0
        // returns false.
        assertTrue(planning.getAttendees(1, 1));
        assertTrue(planning.getAttendees(2, 1));
        assertFalse(planning.getAttendees(0, 0));
        assertEquals(List.of("[Cy <cy@example.com>]@1", "[]@2"), attendees);

        events.clear();
        // An id the file does not contain creates an empty meeting. It is appended after m1 to m3
        // in later searches. An empty id is refused.
        assertTrue(calendar.createMeetingWithId("new-1", meetingFeedback, "new"));
        Meeting created = (Meeting) events.get(0);
        assertEquals("new-1", created.getId());
        assertEquals("", created.getSubject());
        assertFalse(calendar.createMeetingWithId("", meetingFeedback, "new"));
        assertEquals(List.of("m1", "m2", "m3", "new-1"), ids(calendar.searchMeetings("", "", "", 0, 10).meetings));
    }
}
