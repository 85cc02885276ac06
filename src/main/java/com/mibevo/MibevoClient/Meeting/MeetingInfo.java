/*
 * Describes one meeting as a record of public fields: attendees, body text, start and end times as
 * strings, owner details, subject and room link. equals compares all thirteen fields in
 * declaration order and stops at the first mismatch.
 */
package com.mibevo.MibevoClient.Meeting;

import com.mibevo.MibevoClient.MeetingAttendee;

import java.util.ArrayList;

//:~ MeetingInfo Structure Description
public class MeetingInfo {
//Member Variables
public ArrayList<MeetingAttendee> attendees=new ArrayList<MeetingAttendee>();
public String body                  =new String();
public String endDateTime           =new String();
public String id                    =new String();
public boolean isMibevoMeeting=false;
public String location              =new String();
public int numOfAttendees=0;
public String ownerEmail            =new String();
public String ownerName             =new String();
public String startDateTime         =new String();
public String subject               =new String();
public long totalBodyLength=0;
public String mibevoMeetingRoomLink  =new String();
public boolean equals(Object obj){
if(obj instanceof MeetingInfo){
	MeetingInfo object=(MeetingInfo)obj;
	// ArrayList equality depends on order: the same attendees in a different order make two
	// meetings unequal.
	if(!(attendees.equals(object.attendees))) return false;
	if(!(body.equals(object.body))) return false;
	if(!(endDateTime.equals(object.endDateTime))) return false;
	if(!(id.equals(object.id))) return false;
	if(!(isMibevoMeeting==object.isMibevoMeeting)) return false;
	if(!(location.equals(object.location))) return false;
	// numOfAttendees and totalBodyLength are stored counts compared as plain numbers. Nothing here
	// ties them to attendees.size() or body.length(), so they can disagree.
	if(!(numOfAttendees==object.numOfAttendees)) return false;
	if(!(ownerEmail.equals(object.ownerEmail))) return false;
	if(!(ownerName.equals(object.ownerName))) return false;
	if(!(startDateTime.equals(object.startDateTime))) return false;
	if(!(subject.equals(object.subject))) return false;
	if(!(totalBodyLength==object.totalBodyLength)) return false;
	if(!(mibevoMeetingRoomLink.equals(object.mibevoMeetingRoomLink))) return false;
return true;
}
return false; 
}
/**
 * Hashes the fields that equals compares, all but attendees: its MeetingAttendee elements have no
 * hashCode of their own. Equal objects hash alike.
 */
public int hashCode(){
return java.util.Objects.hash(body, endDateTime, id, isMibevoMeeting, location, numOfAttendees, ownerEmail, ownerName, startDateTime, subject, totalBodyLength, mibevoMeetingRoomLink);
}
}
