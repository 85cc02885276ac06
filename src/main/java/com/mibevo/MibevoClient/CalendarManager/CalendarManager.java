package com.mibevo.MibevoClient.CalendarManager;

import com.mibevo.MibevoClient.CalendarSchedule.Calendar;
import com.mibevo.MibevoClient.CalendarSchedule.CalendarFeedback;

import java.util.ArrayList;

/*! \class CalendarManager 
   
    \brief Manager for calendar service instances.
	
    Calendar service plugins are registered by passing the plugin service name and the
	name of a DLL containing it to the registerCalendarService method.  
    
	An application can create an instance of a calendar for each needed connection
	through createCalendarInstance and destroy it through destroyCalendarInstance.  

*/
public class CalendarManager {
    /**
     * Address of the native object this wrapper owns. 0 means none or already disposed, and every
     * native call below passes it as is.
     */
    private long objPtr;
	
	public long GetObjectPtr() {
		return objPtr;
	}

	// Default callback interface for GetCalendarRegisteredServicesAsync
    public interface IGetCalendarRegisteredServicesAsync {
	  void onGetServicesComplete(ArrayList<String> svcNames, CalendarManagerGetServicesResult refCalendarGetServicesResult);
	}
	
	/*! The constructor allocates and constructs the underlying native C++ 
	objects.
	*/
	public CalendarManager(CalendarManagerFeedback refCalendarManagerFeedback) {
		objPtr = constructNative(refCalendarManagerFeedback);
	}
	
	/**
	 * Wraps a native copy of the object at rPtr, so this instance has its own lifetime and
	 * destroying it leaves the source alive.
	 */
	public CalendarManager(long rPtr) {
		objPtr = constructCopyNative(rPtr);
	}
	
	/**
	 * Safe to call more than once: the zero check skips the second destruction and the reset to 0
	 * makes later calls no-ops. Methods called after this pass 0 to native code.
	 */
	protected void dispose() {
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		objPtr = 0;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// The finally block runs super.finalize even if dispose throws.
		try {dispose();}
		finally {super.finalize();}
	}
	
	private native long constructNative(CalendarManagerFeedback refCalendarManagerFeedback);
	private native long constructCopyNative(long rPtr);
	private native void destructNative(long objPtr);
	
	// Nested enumerations
	public enum CalendarManagerGetServicesResult {
		MIBEVO_CALENDARMANAGERGETSERVICESRESULT_SUCCESS,				//! Successful
		MIBEVO_CALENDARMANAGERGETSERVICESRESULT_MiscError;			//! Unclassified error
	}

	/*! Creates a calendar service object from a service plugin.
		
	    \param refCalendarfeedback - reference to feedback object for the instance 
	    \param pluginServiceId - id of the calendar service plugin
	    \param calendarName - name for this instance of the calendar service plugin.
		\param createToken - create token
	    \return true if the call was successful.
	 */
	public boolean createCalendarInstance(CalendarFeedback refCalendarfeedback, String pluginServiceId, String calendarName, String createToken) {
		return createCalendarInstanceNative(objPtr, refCalendarfeedback, pluginServiceId, calendarName, createToken);
	}	
	private native boolean createCalendarInstanceNative(long objPtr, CalendarFeedback refCalendarfeedback, String pluginServiceId, String calendarName, String createToken);

	/*! Destroys the calendar service object.
	 
	   \param refCalendar - the instance to destroy
	 */
	public boolean destroyCalendarInstance(Calendar refCalendar) {
		return destroyCalendarInstanceNative(objPtr, refCalendar);
	}
	private native boolean destroyCalendarInstanceNative(long objPtr, Calendar refCalendar);

	/*! Returns an array of service names.
	
		\param svcNames - A reference to the String array of the result.
		\return true if the call was successful.			
	*/
	public boolean getCalendarRegisteredServices(ArrayList<String> svcNames) {
		return getCalendarRegisteredServicesNative(objPtr, svcNames);
	}		
	private native boolean getCalendarRegisteredServicesNative(long objPtr, ArrayList<String> svcNames);

	/*! Asynchronously returns an array of service names.
	
		\param refDelegate - A reference to a callback object that implements the IGetCalendarRegisteredServicesAsync interface.
		\return true if the call was successful.			
	*/
	private IGetCalendarRegisteredServicesAsync GetCalendarRegisteredServicesAsync = null;
	/**
	 * Only one delegate is held. A second call replaces the first before any earlier request
	 * completes, so that earlier result goes to the newer delegate.
	 */
	public boolean getCalendarRegisteredServicesAsync(IGetCalendarRegisteredServicesAsync refDelegate) {
		// Stored before the native request starts, so a completion that arrives at once still
		// finds the delegate.
		GetCalendarRegisteredServicesAsync = refDelegate;		
		return getCalendarRegisteredServicesAsyncNative(objPtr);
	}
	private native boolean getCalendarRegisteredServicesAsyncNative(long objPtr);

	/*! Register a service with the calendar.
	
	    \param pluginServiceName - plugin service name
		\param pluginDLLName - name of the DLL
		\return true if the call was successful.			
	*/
	public boolean registerCalendarService(String pluginServiceName, String pluginDLLName) {
		return registerCalendarServiceNative(objPtr, pluginServiceName, pluginDLLName);
	}		
	private native boolean registerCalendarServiceNative(long objPtr, String pluginServiceName, String pluginDLLName);

	// **********************************************************
	// Callback when array of service names is available.
	// **********************************************************
	public void onGetServicesComplete(ArrayList<String> svcNames, CalendarManagerGetServicesResult refCalendarManagerGetServicesResult) {
		// Called from native code. With no delegate registered, the result is dropped.
		if (GetCalendarRegisteredServicesAsync != null)
			GetCalendarRegisteredServicesAsync.onGetServicesComplete(svcNames, refCalendarManagerGetServicesResult);
	}
}
