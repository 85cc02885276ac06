package com.mibevo.MibevoClient.Meeting;

/**
 * Wraps a native handle and does not override equals, so two Meeting objects compare by identity
 * even when they describe the same meeting.
 */
public class Meeting {
private long objPtr;
public long GetObjectPtr()
{
	return objPtr;
}
//Member Variables
public String body                                  =new String();
public String endDateTime                           =new String();
public String id                                    =new String();
public boolean isMibevoMeeting                       = false;
public String location                              =new String();
public int numberOfAttendees                        = 0;
public String ownerEmail                            =new String();
public String ownerName                             =new String();
public String startDateTime                         =new String();
public String subject                               =new String();
public String mibevoMeetingRoomLink                  =new String();
//Constructor Function - One Constructor is provided for Java which accepts native pointer as an input
//Native Constructor Function definitions
private native long constructCopyNative(long rPtr);
/**
 * objPtr takes whatever handle constructCopyNative returns for rPtr; dispose later hands it to
 * destructNative.
 */
public Meeting(long rPtr){objPtr=constructCopyNative(rPtr);}
//Dispose() Function - Refer Developers' Guide for more information
protected void dispose(){
// The zero check makes dispose repeatable, so finalize after an explicit dispose does not call
// destructNative twice.
if(objPtr!=0)                                             	destructNative(objPtr);
	objPtr=0;
}
//Finalize() Function
protected void finalize() throws Throwable {
	// The finally block ensures super.finalize runs even if dispose throws.
	try {
		this.dispose();
	}
	finally {
	super.finalize();}
}
//Destruct Function Definition
private native void destructNative(long objPtr);
//Member Functions
//getAttendeesNative() Function - Refer Developers' Guide for more information
private native boolean getAttendeesNative(long objPtr,int attendeePageNum,int maxOnPage);
/**
 * Returns only the native call's flag, with no attendee data; page number and page size pass
 * through unchecked.
 */
public boolean getAttendees(int attendeePageNum,int maxOnPage){
	return getAttendeesNative(objPtr,attendeePageNum,maxOnPage);
}
//getBodyNative() Function - Refer Developers' Guide for more information
private native String getBodyNative(long objPtr);
public String getBody(){
	return getBodyNative(objPtr);
}
//getEndDateTimeNative() Function - Refer Developers' Guide for more information
private native String getEndDateTimeNative(long objPtr);
public String getEndDateTime(){
	return getEndDateTimeNative(objPtr);
}
//getIdNative() Function - Refer Developers' Guide for more information
private native String getIdNative(long objPtr);
public String getId(){
	return getIdNative(objPtr);
}
//getIsMibevoMeetingNative() Function - Refer Developers' Guide for more information
private native boolean getIsMibevoMeetingNative(long objPtr);
public boolean getIsMibevoMeeting(){
	return getIsMibevoMeetingNative(objPtr);
}
//getLocationNative() Function - Refer Developers' Guide for more information
private native String getLocationNative(long objPtr);
public String getLocation(){
	return getLocationNative(objPtr);
}
//getNumberOfAttendeesNative() Function - Refer Developers' Guide for more information
private native int getNumberOfAttendeesNative(long objPtr);
public int getNumberOfAttendees(){
	return getNumberOfAttendeesNative(objPtr);
}
//getOwnerEmailNative() Function - Refer Developers' Guide for more information
private native String getOwnerEmailNative(long objPtr);
public String getOwnerEmail(){
	return getOwnerEmailNative(objPtr);
}
//getOwnerNameNative() Function - Refer Developers' Guide for more information
private native String getOwnerNameNative(long objPtr);
public String getOwnerName(){
	return getOwnerNameNative(objPtr);
}
//getStartDateTimeNative() Function - Refer Developers' Guide for more information
private native String getStartDateTimeNative(long objPtr);
public String getStartDateTime(){
	return getStartDateTimeNative(objPtr);
}
//getSubjectNative() Function - Refer Developers' Guide for more information
private native String getSubjectNative(long objPtr);
public String getSubject(){
	return getSubjectNative(objPtr);
}
//getMibevoMeetingRoomLinkNative() Function - Refer Developers' Guide for more information
private native String getMibevoMeetingRoomLinkNative(long objPtr);
public String getMibevoMeetingRoomLink(){
	return getMibevoMeetingRoomLinkNative(objPtr);
}
//retrieveBodyNative() Function - Refer Developers' Guide for more information
private native String retrieveBodyNative(long objPtr);
/**
 * This native call is separate from getBody, so the two may return different text.
 */
public String retrieveBody(){
	return retrieveBodyNative(objPtr);
}
}
