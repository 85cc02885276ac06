// Stand-in for the native MibevoClient library: the native side of Calendar. Its calendar service
// is a plain stand-in server holding the meetings (VEVENTs) of the iCalendar (.ics) file named by
// the connection property "file".
package com.mibevo.stubs;

import com.mibevo.MibevoClient.CalendarConnProps;
import com.mibevo.MibevoClient.CalendarSchedule.Calendar;
import com.mibevo.MibevoClient.CalendarSchedule.CalendarCapabilityKey;
import com.mibevo.MibevoClient.CalendarSchedule.CalendarFeedback;
import com.mibevo.MibevoClient.CalendarSchedule.CalendarState;
import com.mibevo.MibevoClient.CalendarSchedule.MeetingSearchResult;
import com.mibevo.MibevoClient.MeetingAttendee;
import com.mibevo.MibevoClient.Meeting.MeetingFeedback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Robolectric shadow that answers Calendar's native methods from a Service record that StandIn
 * keeps behind each handle; copies made through copyHandle share that one Service. connectNative
 * takes the .ics path from the "file" property and parses the file's VEVENTs into
 * ShadowMeeting.Event records. It then moves the service to Connected, or to Failed when the path
 * is empty, unreadable or not iCalendar, and still returns true in both cases. Each state change
 * reaches the CalendarFeedback at once, on the calling thread. Capabilities, searches and meeting
 * creation work only while the service is Connected, and they finish synchronously.
 * searchMeetingsNative returns a page of the events that match the text and time range. The by-day
 * search and meeting creation report to the feedback before they return. Results are sorted by
 * start time, with events that have no start last.
 */
@Implements(Calendar.class)
public class ShadowCalendar {
    /** The connection property naming the .ics file. */
    public static final String FILE_PROPERTY = "file";

    /** The stand-in's calendar service instance: one per createCalendarInstance, shared by copies. */
    static class Service {
        final String id;
        final String type;
        final CalendarFeedback feedback;
        CalendarState state = CalendarState.MIBEVO_CALENDARSTATE_Disconnected;
        boolean destroyed;
        boolean singleSignOn;
        final List<ShadowMeeting.Event> events = new ArrayList<>();

        Service(String id, String type, CalendarFeedback feedback) {
            this.id = id;
            this.type = type;
            this.feedback = feedback;
        }

        boolean connected() {
            return state == CalendarState.MIBEVO_CALENDARSTATE_Connected;
        }

        void destroy() {
            destroyed = true;
            state = CalendarState.MIBEVO_CALENDARSTATE_Disconnected;
            events.clear();
        }

        void setState(CalendarState newState) {
            state = newState;
            if (feedback != null)
                feedback.onStateChanged(newState);
        }
    }

    /** Hands the service to Java as native code does, with its public fields filled. */
    static Calendar toJava(Service service) {
        Calendar calendar = StandIn.wrap(service, Calendar::new);
        calendar.id = service.id;
        calendar.serviceType = service.type;
        calendar.serviceState = service.state;
        return calendar;
    }

    private static Service connected(long objPtr) {
        Service service = StandIn.get(objPtr);
        return service != null && service.connected() ? service : null;
    }

    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected boolean connectNative(long objPtr, ArrayList<CalendarConnProps> refProperties) {
        Service service = StandIn.get(objPtr);
        if (service == null || service.destroyed || service.connected())
            return false;
        String file = null;
        if (refProperties != null)
            for (CalendarConnProps property : refProperties)
                if (property != null && FILE_PROPERTY.equals(property.name))
                    file = property.value;
        List<ShadowMeeting.Event> events = null;
        if (!StandInHttp.isEmpty(file)) {
            try {
                events = parse(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                events = null;
            }
        }
        if (events == null) {
            service.setState(CalendarState.MIBEVO_CALENDARSTATE_Failed);
            return true;
        }
        service.events.clear();
        service.events.addAll(events);
        service.setState(CalendarState.MIBEVO_CALENDARSTATE_Connected);
        return true;
    }

    @Implementation
    protected boolean disconnectNative(long objPtr) {
        Service service = connected(objPtr);
        if (service == null)
            return false;
        service.events.clear();
        service.setState(CalendarState.MIBEVO_CALENDARSTATE_Disconnected);
        return true;
    }

    @Implementation
    protected String getIdNative(long objPtr) {
        Service service = StandIn.get(objPtr);
        return service == null ? null : service.id;
    }

    @Implementation
    protected String getServiceTypeNative(long objPtr) {
        Service service = StandIn.get(objPtr);
        return service == null ? null : service.type;
    }

    @Implementation
    protected boolean setSingleSignOnNative(long objPtr, boolean enableSingleSignOn) {
        Service service = StandIn.get(objPtr);
        if (service == null)
            return false;
        service.singleSignOn = enableSingleSignOn;
        return true;
    }

    @Implementation
    protected CalendarState getServiceStateNative(long objPtr) {
        Service service = StandIn.get(objPtr);
        return service == null ? null : service.state;
    }

    @Implementation
    protected boolean getCapabilitiesNative(long objPtr, ArrayList<CalendarCapabilityKey> refRequestedCapabilities) {
        Service service = connected(objPtr);
        if (service == null || refRequestedCapabilities == null)
            return false;
        // The .ics service searches by text, range and day and creates meetings: it has every key.
        if (service.feedback != null)
            service.feedback.onGetCapabilitiesComplete(new ArrayList<>(refRequestedCapabilities));
        return true;
    }

    @Implementation
    protected MeetingSearchResult searchMeetingsNative(long objPtr, String searchText, String beginDateTime, String endDateTime,
                                                       int index, int pageSize) {
        Service service = connected(objPtr);
        if (service == null || index < 0 || pageSize <= 0)
            return null;
        Instant from;
        Instant to;
        try {
            from = parseIso(beginDateTime);
            to = parseIso(endDateTime);
        } catch (DateTimeException e) {
            return null;
        }
        String text = searchText == null ? "" : searchText.toLowerCase(Locale.ROOT);
        List<ShadowMeeting.Event> found = new ArrayList<>();
        for (ShadowMeeting.Event event : service.events)
            if (event.matches(text) && event.within(from, to))
                found.add(event);
        return result(found.subList(Math.min(index, found.size()), (int) Math.min((long) index + pageSize, found.size())));
    }

    @Implementation
    protected boolean searchMeetingsByDayNative(long objPtr, int year, int month, int day, String createToken) {
        Service service = connected(objPtr);
        if (service == null)
            return false;
        LocalDate date;
        try {
            date = LocalDate.of(year, month, day);
        } catch (DateTimeException e) {
            return false;
        }
        ZoneId zone = ZoneId.systemDefault();
        Instant from = date.atStartOfDay(zone).toInstant();
        Instant to = date.plusDays(1).atStartOfDay(zone).toInstant();
        List<ShadowMeeting.Event> found = new ArrayList<>();
        for (ShadowMeeting.Event event : service.events)
            if (event.startAt != null && event.within(from, to))
                found.add(event);
        if (service.feedback != null)
            service.feedback.onSearchMeetingsByDayComplete(result(found), createToken);
        return true;
    }

    @Implementation
    protected boolean createMeetingWithIdNative(long objPtr, String uniqueMeetingId, MeetingFeedback refMeetingFeedback,
                                                String createToken) {
        Service service = connected(objPtr);
        if (service == null || StandInHttp.isEmpty(uniqueMeetingId))
            return false;
        ShadowMeeting.Event meeting = null;
        for (ShadowMeeting.Event event : service.events)
            if (event.uid.equals(uniqueMeetingId))
                meeting = event;
        if (meeting == null) {
            meeting = new ShadowMeeting.Event();
            meeting.uid = uniqueMeetingId;
            service.events.add(meeting);
        }
        meeting.feedback = refMeetingFeedback;
        if (service.feedback != null)
            service.feedback.onMeetingCreated(ShadowMeeting.toJava(meeting), createToken);
        return true;
    }

    private static MeetingSearchResult result(List<ShadowMeeting.Event> events) {
        List<ShadowMeeting.Event> sorted = new ArrayList<>(events);
        sorted.sort(Comparator.comparing((ShadowMeeting.Event event) -> event.startAt,
                Comparator.nullsLast(Comparator.naturalOrder())));
        MeetingSearchResult result = new MeetingSearchResult();
        for (ShadowMeeting.Event event : sorted)
            result.meetings.add(ShadowMeeting.toJava(event));
        return result;
    }

    /** An ISO 8601 date-time, local date-time (device time zone) or date; empty means unbounded. */
    static Instant parseIso(String text) {
        if (StandInHttp.isEmpty(text))
            return null;
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeException e) {
            // not with an offset
        }
        try {
            return LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant();
        } catch (DateTimeException e) {
            return LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant();
        }
    }

    // iCalendar (RFC 5545), only what the Meeting getters read

    private static final DateTimeFormatter ICS_DATE_TIME = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
    private static final DateTimeFormatter ICS_DATE = DateTimeFormatter.BASIC_ISO_DATE;

    /** The VEVENTs of an iCalendar file; throws when it holds no VCALENDAR. */
    static List<ShadowMeeting.Event> parse(List<String> rawLines) {
        List<String> lines = new ArrayList<>();
        for (String line : rawLines) {
            if ((line.startsWith(" ") || line.startsWith("\t")) && !lines.isEmpty())
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
            else if (!line.isEmpty())
                lines.add(line);
        }
        if (lines.isEmpty() || !lines.get(0).equalsIgnoreCase("BEGIN:VCALENDAR"))
            throw new IllegalArgumentException("not an iCalendar file");
        List<ShadowMeeting.Event> events = new ArrayList<>();
        ShadowMeeting.Event event = null;
        int nested = 0;
        for (String line : lines) {
            int colon = valueStart(line);
            if (colon < 0)
                continue;
            String[] nameAndParams = splitParams(line.substring(0, colon));
            String name = nameAndParams[0].toUpperCase(Locale.ROOT);
            String value = line.substring(colon + 1);
            Map<String, String> params = new HashMap<>();
            for (int i = 1; i < nameAndParams.length; i++) {
                int eq = nameAndParams[i].indexOf('=');
                if (eq > 0)
                    params.put(nameAndParams[i].substring(0, eq).toUpperCase(Locale.ROOT), unquote(nameAndParams[i].substring(eq + 1)));
            }
            if (name.equals("BEGIN")) {
                if (event != null)
                    nested++;
                else if (value.equalsIgnoreCase("VEVENT"))
                    event = new ShadowMeeting.Event();
            } else if (name.equals("END") && event != null) {
                if (nested > 0) {
                    nested--;
                } else {
                    events.add(event);
                    event = null;
                }
            } else if (event != null && nested == 0) {
                read(event, name, params, value);
            }
        }
        return events;
    }

    private static void read(ShadowMeeting.Event event, String name, Map<String, String> params, String value) {
        switch (name) {
            case "UID":
                event.uid = value;
                break;
            case "SUMMARY":
                event.subject = text(value);
                break;
            case "LOCATION":
                event.location = text(value);
                break;
            case "DESCRIPTION":
                event.body = text(value);
                break;
            case "URL":
                event.url = value;
                break;
            case "DTSTART":
                event.startDateTime = isoTime(value, params.get("TZID"));
                event.startAt = parseIso(event.startDateTime);
                break;
            case "DTEND":
                event.endDateTime = isoTime(value, params.get("TZID"));
                event.endAt = parseIso(event.endDateTime);
                break;
            case "ORGANIZER":
                event.ownerName = params.getOrDefault("CN", "");
                event.ownerEmail = mail(value);
                break;
            case "ATTENDEE":
                MeetingAttendee attendee = new MeetingAttendee();
                attendee.name = params.getOrDefault("CN", "");
                attendee.emailAddress = mail(value);
                event.attendees.add(attendee);
                break;
            default:
                break;
        }
    }

    /** An iCalendar DATE or DATE-TIME as ISO 8601: UTC keeps its Z, TZID times get their offset. */
    private static String isoTime(String value, String tzid) {
        if (value.length() == 8)
            return LocalDate.parse(value, ICS_DATE).toString();
        boolean utc = value.endsWith("Z") || value.endsWith("z");
        LocalDateTime time = LocalDateTime.parse(utc ? value.substring(0, value.length() - 1) : value, ICS_DATE_TIME);
        if (utc)
            return time.atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        if (tzid != null)
            return time.atZone(zone(tzid)).toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        return time.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    /** A TZID the time zone database doesn't know (a VTIMEZONE of its own) is taken as the device's. */
    private static ZoneId zone(String tzid) {
        try {
            return ZoneId.of(tzid);
        } catch (DateTimeException e) {
            return ZoneId.systemDefault();
        }
    }

    private static String mail(String calAddress) {
        return calAddress.regionMatches(true, 0, "mailto:", 0, 7) ? calAddress.substring(7) : calAddress;
    }

    private static String text(String value) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                out.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Where the value starts: after the first colon outside a quoted parameter value. */
    private static int valueStart(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"')
                quoted = !quoted;
            else if (c == ':' && !quoted)
                return i;
        }
        return -1;
    }

    private static String[] splitParams(String nameAndParams) {
        List<String> parts = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < nameAndParams.length(); i++) {
            char c = nameAndParams.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ';' && !quoted) {
                parts.add(nameAndParams.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(nameAndParams.substring(start));
        return parts.toArray(new String[0]);
    }

    private static String unquote(String value) {
        return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }
}
