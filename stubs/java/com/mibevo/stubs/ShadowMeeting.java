// Stand-in for the native MibevoClient library: the native side of Meeting, a meeting (VEVENT) of
// the stand-in calendar service.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Meeting.Meeting;
import com.mibevo.MibevoClient.Meeting.MeetingFeedback;
import com.mibevo.MibevoClient.MeetingAttendee;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(Meeting.class)
public class ShadowMeeting {
    /** One meeting of the calendar service, shared by every Meeting handed out for it. */
    static class Event {
        String uid = "";
        String subject = "";
        String location = "";
        String body = "";
        /** The URL property of the VEVENT. */
        String url = "";
        String ownerName = "";
        String ownerEmail = "";
        String startDateTime = "";
        String endDateTime = "";
        Instant startAt;
        Instant endAt;
        final List<MeetingAttendee> attendees = new ArrayList<>();
        /** Set by createMeetingWithId; hears the attendees. */
        MeetingFeedback feedback;

        boolean matches(String lowerCaseText) {
            return lowerCaseText.isEmpty() || subject.toLowerCase(Locale.ROOT).contains(lowerCaseText)
                    || location.toLowerCase(Locale.ROOT).contains(lowerCaseText)
                    || body.toLowerCase(Locale.ROOT).contains(lowerCaseText);
        }

        /** Whether the meeting overlaps [from, to); a null bound is open. */
        boolean within(Instant from, Instant to) {
            if (startAt == null)
                return from == null && to == null;
            Instant end = endAt == null || endAt.isBefore(startAt) ? startAt : endAt;
            return (to == null || startAt.isBefore(to)) && (from == null || end.isAfter(from) || !startAt.isBefore(from));
        }
    }

    /** Hands the meeting to Java as native code does, with its public fields filled. */
    static Meeting toJava(Event event) {
        Meeting meeting = StandIn.wrap(event, Meeting::new);
        meeting.id = event.uid;
        meeting.subject = event.subject;
        meeting.location = event.location;
        meeting.body = event.body;
        meeting.ownerName = event.ownerName;
        meeting.ownerEmail = event.ownerEmail;
        meeting.startDateTime = event.startDateTime;
        meeting.endDateTime = event.endDateTime;
        meeting.numberOfAttendees = event.attendees.size();
        meeting.mibevoMeetingRoomLink = roomLink(event);
        meeting.isMibevoMeeting = !meeting.mibevoMeetingRoomLink.isEmpty();
        return meeting;
    }

    private static final Pattern LINK = Pattern.compile("https?://[^\\s<>\"]*[^\\s<>\".,;:!?)]");

    /**
     * The first link to a room of the service (one that carries the key of a room the service
     * holds, as the room's webLink does) in the meeting's URL, LOCATION or DESCRIPTION; "" if none.
     */
    static String roomLink(Event event) {
        for (String text : new String[] {event.url, event.location, event.body}) {
            Matcher link = LINK.matcher(text);
            while (link.find())
                for (String part : link.group().split("[^A-Za-z0-9]+"))
                    if (!part.isEmpty() && Directory.roomByKey(part) != null)
                        return link.group();
        }
        return "";
    }

    private static String field(long objPtr, Function<Event, String> getter) {
        Event event = StandIn.get(objPtr);
        return event == null ? null : getter.apply(event);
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
    protected boolean getAttendeesNative(long objPtr, int attendeePageNum, int maxOnPage) {
        Event event = StandIn.get(objPtr);
        if (event == null || event.feedback == null || attendeePageNum < 0 || maxOnPage <= 0)
            return false;
        ArrayList<MeetingAttendee> page = new ArrayList<>();
        long first = (long) attendeePageNum * maxOnPage;
        for (long i = first; i < Math.min(first + maxOnPage, event.attendees.size()); i++) {
            MeetingAttendee attendee = new MeetingAttendee();
            attendee.name = event.attendees.get((int) i).name;
            attendee.emailAddress = event.attendees.get((int) i).emailAddress;
            page.add(attendee);
        }
        event.feedback.onGetAttendeesComplete(page, attendeePageNum);
        return true;
    }

    @Implementation
    protected String getIdNative(long objPtr) {
        return field(objPtr, event -> event.uid);
    }

    @Implementation
    protected String getSubjectNative(long objPtr) {
        return field(objPtr, event -> event.subject);
    }

    @Implementation
    protected String getStartDateTimeNative(long objPtr) {
        return field(objPtr, event -> event.startDateTime);
    }

    @Implementation
    protected String getEndDateTimeNative(long objPtr) {
        return field(objPtr, event -> event.endDateTime);
    }

    @Implementation
    protected String getOwnerNameNative(long objPtr) {
        return field(objPtr, event -> event.ownerName);
    }

    @Implementation
    protected String getOwnerEmailNative(long objPtr) {
        return field(objPtr, event -> event.ownerEmail);
    }

    @Implementation
    protected String getLocationNative(long objPtr) {
        return field(objPtr, event -> event.location);
    }

    @Implementation
    protected String retrieveBodyNative(long objPtr) {
        return field(objPtr, event -> event.body);
    }

    @Implementation
    protected String getBodyNative(long objPtr) {
        return field(objPtr, event -> event.body);
    }

    @Implementation
    protected int getNumberOfAttendeesNative(long objPtr) {
        Event event = StandIn.get(objPtr);
        return event == null ? 0 : event.attendees.size();
    }

    @Implementation
    protected boolean getIsMibevoMeetingNative(long objPtr) {
        Event event = StandIn.get(objPtr);
        return event != null && !roomLink(event).isEmpty();
    }

    @Implementation
    protected String getMibevoMeetingRoomLinkNative(long objPtr) {
        return field(objPtr, ShadowMeeting::roomLink);
    }
}
