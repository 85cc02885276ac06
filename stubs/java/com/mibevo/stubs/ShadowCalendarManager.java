// Stand-in for the native MibevoClient library: the native side of CalendarManager, which keeps
// the registered calendar service plugins and the calendar instances made from them.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.CalendarManager.CalendarManager;
import com.mibevo.MibevoClient.CalendarManager.CalendarManager.CalendarManagerGetServicesResult;
import com.mibevo.MibevoClient.CalendarManager.CalendarManagerFeedback;
import com.mibevo.MibevoClient.CalendarSchedule.Calendar;
import com.mibevo.MibevoClient.CalendarSchedule.CalendarFeedback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, behind a handle from constructNative, a Manager holding registered service names and
 * created calendars; the service and calendar calls look the Manager up by handle and fail when it
 * is missing. Registering refuses a repeated service name, creating a calendar needs a registered
 * service and reports to the manager's feedback, and the async service listing answers at once
 * with success before returning.
 */
@Implements(CalendarManager.class)
public class ShadowCalendarManager {
    @RealObject
    private CalendarManager realManager;

    /** The stand-in's manager: one per constructNative, shared by its copies. */
    static class Manager {
        final CalendarManagerFeedback feedback;
        final List<String> services = new ArrayList<>();
        final List<ShadowCalendar.Service> calendars = new ArrayList<>();

        Manager(CalendarManagerFeedback feedback) {
            this.feedback = feedback;
        }
    }

    @Implementation
    protected long constructNative(CalendarManagerFeedback refCalendarManagerFeedback) {
        return StandIn.newHandle(new Manager(refCalendarManagerFeedback));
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
    protected boolean registerCalendarServiceNative(long objPtr, String pluginServiceName, String pluginDLLName) {
        Manager manager = StandIn.get(objPtr);
        if (manager == null || StandInHttp.isEmpty(pluginServiceName) || StandInHttp.isEmpty(pluginDLLName)
                || manager.services.contains(pluginServiceName))
            return false;
        manager.services.add(pluginServiceName);
        return true;
    }

    @Implementation
    protected boolean getCalendarRegisteredServicesNative(long objPtr, ArrayList<String> svcNames) {
        Manager manager = StandIn.get(objPtr);
        if (manager == null || svcNames == null)
            return false;
        svcNames.clear();
        svcNames.addAll(manager.services);
        return true;
    }

    @Implementation
    protected boolean getCalendarRegisteredServicesAsyncNative(long objPtr) {
        Manager manager = StandIn.get(objPtr);
        if (manager == null)
            return false;
        realManager.onGetServicesComplete(new ArrayList<>(manager.services),
                CalendarManagerGetServicesResult.MIBEVO_CALENDARMANAGERGETSERVICESRESULT_SUCCESS);
        return true;
    }

    @Implementation
    protected boolean createCalendarInstanceNative(long objPtr, CalendarFeedback refCalendarfeedback, String pluginServiceId,
                                                   String calendarName, String createToken) {
        Manager manager = StandIn.get(objPtr);
        if (manager == null || !manager.services.contains(pluginServiceId) || StandInHttp.isEmpty(calendarName))
            return false;
        ShadowCalendar.Service service = new ShadowCalendar.Service(calendarName, pluginServiceId, refCalendarfeedback);
        manager.calendars.add(service);
        if (manager.feedback != null)
            manager.feedback.onCalendarCreated(ShadowCalendar.toJava(service), createToken);
        return true;
    }

    @Implementation
    protected boolean destroyCalendarInstanceNative(long objPtr, Calendar refCalendar) {
        Manager manager = StandIn.get(objPtr);
        if (manager == null || refCalendar == null)
            return false;
        ShadowCalendar.Service service = StandIn.get(refCalendar.GetObjectPtr());
        if (service == null || !manager.calendars.remove(service))
            return false;
        service.destroy();
        return true;
    }
}
