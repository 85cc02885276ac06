package com.mibevo.MibevoClient.CalendarSchedule;

import com.mibevo.MibevoClient.CalendarConnProps;
import com.mibevo.MibevoClient.Meeting.MeetingFeedback;

import java.util.ArrayList;

/*! \class Calendar 
    
    \brief Calendar APIs.
*/


public class Calendar {
    /**
     * Address of the owned native calendar. 0 after dispose, and native calls then receive 0.
     */
    private long objPtr;
    /**
     * These public fields are not filled by getId, getServiceType or getServiceState, which query
     * native code on every call.
     */
    public String id = new String();
	public String serviceType = new String();
	/**
	 * Defaults to the first declared constant, so reordering CalendarState changes the default.
	 */
	public CalendarState serviceState = CalendarState.values()[0];

    public long GetObjectPtr() {
		return objPtr;
	}

	/*! The constructor wraps a copy of an existing native Calendar object.
	*/
	public Calendar(long rPtr) {
		// Takes a native copy of rPtr. The caller keeps ownership of the original.
		objPtr = constructCopyNative(rPtr);
	}
		
	/**
	 * Zero check plus reset prevent a double destroy when dispose runs both explicitly and from
	 * finalize.
	 */
	protected void dispose() {
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		objPtr = 0;
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {dispose();}
		finally {super.finalize();}
	}
	
	private native long constructCopyNative(long rPtr);
	private native void destructNative(long objPtr);
	
	/*! Connect to the service.  
	 
	   \param refProperties - properties for the connection
	   \return true if the call is successful.
	 */
	public boolean connect(ArrayList<CalendarConnProps> refProperties) {
		return connectNative(objPtr, refProperties);
	}	
	private native boolean connectNative(long objPtr, ArrayList<CalendarConnProps> refProperties);	

	/*! Creates the new meeting resource at the service with a specific meeting id.
	 
	   \param uniqueMeetingId - meeting id
	   \param refMeetingFeedback - feedback object for the meeting.
	   \param createToken - create token.
	   \return true if the call is successful.
	 */
	public boolean createMeetingWithId(String uniqueMeetingId, MeetingFeedback refMeetingFeedback, String createToken) {
		return createMeetingWithIdNative(objPtr, uniqueMeetingId, refMeetingFeedback, createToken);
	}
	private native boolean createMeetingWithIdNative(long objPtr, String uniqueMeetingId, MeetingFeedback refMeetingFeedback, String createToken);

	/*! Disconnect from the service.  
	   
	   \return true if the call is successful.
	*/
	public boolean disconnect() {
		return disconnectNative(objPtr);
	}	
	private native boolean disconnectNative(long objPtr);	

	/*! Returns an array of Capability objects.
	 
	   \param refRequestedCapabilities - an array of capability keys.
	   \return true if the call is successful.
	 */
	public boolean getCapabilities(ArrayList<CalendarCapabilityKey> refRequestedCapabilities) {
		// The list carries the keys being asked for. Only the success flag comes back here.
		return getCapabilitiesNative(objPtr, refRequestedCapabilities);
	}	
	private native boolean getCapabilitiesNative(long objPtr, ArrayList<CalendarCapabilityKey> refRequestedCapabilities);

	/*! Returns the serviceId string for this calendar service
	 
	   \return string containing the id.
	*/
	public String getId() {
		return getIdNative(objPtr);
	}
	private native String getIdNative(long objPtr);

	/*! Returns the service state for this calendar service
	 
	   \return result - the service state.
	*/
	public CalendarState getServiceState() {
		return getServiceStateNative(objPtr);
	}
	private native CalendarState getServiceStateNative(long objPtr);

	/*! Returns the service type for this calendar service
	 
	   \return result - the service type.
	*/
	public String getServiceType() {
		return getServiceTypeNative(objPtr);
	}
	private native String getServiceTypeNative(long objPtr);

	/*! Performs a search for meetings at the service.
	 
	   \param searchText - the text to search for.
	   \param beginDateTime - the begin date-time.
	   \param endDateTime - the end date-time.
	   \param index - the starting index used to return a subset of the results.
	   \param pageSize - the number of results in the subset.
	   \return the search result.
	 */
	public MeetingSearchResult searchMeetings(String searchText, String beginDateTime, String endDateTime, int index, int pageSize) {
		// index and pageSize pick one page. For example, index 20 with pageSize 10 asks for up to
		// ten results starting at position 20.
		return searchMeetingsNative(objPtr, searchText, beginDateTime, endDateTime, index, pageSize);
	}	
	private native MeetingSearchResult searchMeetingsNative(long objPtr, String searchText, String beginDateTime, String endDateTime, int index, int pageSize);	

	/*! Performs a search for meetings by day.
	 
	   \param year - the year
	   \param month - the month
	   \param day - the day (within the month)
	   \param createToken - create token.
	   \return true if the call is successful, false otherwise.
	 */
	public boolean searchMeetingsByDay(int year, int month, int day, String createToken) {
		// Unlike searchMeetings, this returns only whether the call succeeded, not any meetings.
		return searchMeetingsByDayNative(objPtr, year, month, day, createToken);
	}	
	private native boolean searchMeetingsByDayNative(long objPtr, int year, int month, int day, String createToken);	

	/*! Enables or disables Single Sign On for this calendar service
	 
	   \return true if the call is successful.
	*/
	public boolean setSingleSignOn(boolean enableSingleSignOn) {
		return setSingleSignOnNative(objPtr, enableSingleSignOn);
	}
	private native boolean setSingleSignOnNative(long objPtr, boolean enableSingleSignOn);
}
