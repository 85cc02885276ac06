/*
 * Covers a calendar manager that maps service names to library names and creates calendar
 * instances for registered services. Registered names come back in registration order, both
 * directly and through a callback. New calendars are handed to the callback given at construction,
 * together with the caller's token. Empty, duplicate and unknown inputs make the calls return
 * false. A calendar can only be destroyed once, and only by the manager that created it.
 */
package com.mibevo.MibevoClient.CalendarManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.CalendarManager.CalendarManager.CalendarManagerGetServicesResult;
import com.mibevo.MibevoClient.CalendarSchedule.Calendar;
import com.mibevo.MibevoClient.CalendarSchedule.CalendarState;
import com.mibevo.MibevoClient.Endpoint.EndpointPkg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {
    private final List<Calendar> created = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    private CalendarManager manager;

    @Before
    public void setUp() {
        EndpointPkg.initialize();
        // Each created calendar and its token are appended in order, so index 0 is the first
        // instance created.
        manager = new CalendarManager((calendar, createToken) -> {
            created.add(calendar);
            tokens.add(createToken);
        });
    }

    @Test
    public void registersServicesAndCreatesCalendars() {
        assertTrue(manager.registerCalendarService("ics", "libics.so"));
        assertTrue(manager.registerCalendarService("exchange", "libexchange.so"));
        ArrayList<String> names = new ArrayList<>();
        assertTrue(manager.getCalendarRegisteredServices(names));
        assertEquals(List.of("ics", "exchange"), names);
        List<Object> async = new ArrayList<>();
        // The listing callback has already run by the time the method returns, because the next
        // assertion reads its results immediately. It receives the same names plus a success
        // result.
        assertTrue(manager.getCalendarRegisteredServicesAsync((svcNames, result) -> {
            async.add(svcNames);
            async.add(result);
        }));
        assertEquals(List.of(names, CalendarManagerGetServicesResult.MIBEVO_CALENDARMANAGERGETSERVICESRESULT_SUCCESS), async);

        // The feedback may be null. A new calendar takes the given id and service type and starts
        // Disconnected.
        assertTrue(manager.createCalendarInstance(null, "ics", "work", "t1"));
        Calendar calendar = created.get(0);
        assertEquals(List.of("t1"), tokens);
        assertEquals("work", calendar.id);
        assertEquals("ics", calendar.serviceType);
        assertEquals(CalendarState.MIBEVO_CALENDARSTATE_Disconnected, calendar.getServiceState());
        assertTrue(manager.destroyCalendarInstance(calendar));
        // A second destroy of the same calendar returns false. The destroyed calendar also refuses
        // to connect, even with an empty property list.
        assertFalse(manager.destroyCalendarInstance(calendar));
        assertFalse(calendar.connect(new ArrayList<>()));
    }

    @Test
    public void refusesMissingAndUnknownServices() {
        // An empty service name or library is refused. So is registering "ics" a second time, even
        // with the same library.
        assertFalse(manager.registerCalendarService("", "libics.so"));
        assertFalse(manager.registerCalendarService("ics", ""));
        assertTrue(manager.registerCalendarService("ics", "libics.so"));
        assertFalse(manager.registerCalendarService("ics", "libics.so"));
        // Creating fails for a service this manager never registered, and for an empty calendar
        // id. The callback is never reached in either case.
        assertFalse(manager.createCalendarInstance(null, "exchange", "work", "t1"));
        assertFalse(manager.createCalendarInstance(null, "ics", "", "t1"));
        assertTrue(created.isEmpty());
        CalendarManager other = new CalendarManager((calendar, createToken) -> created.add(calendar));
        other.registerCalendarService("ics", "libics.so");
        other.createCalendarInstance(null, "ics", "home", "t2");
        // created still has nothing from manager, so index 0 is the "home" calendar made by other.
        // Manager refuses to destroy it.
        assertFalse(manager.destroyCalendarInstance(created.get(0)));
    }
}
