/*
 * Describes one room as a record of public fields: flags, counts, owner and user lists, messages
 * and a Room.RoomType. Strings and lists start empty and numbers start at zero. equals checks the
 * fields in declaration order and returns false at the first mismatch.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

//:~ RoomInfo Structure Description
public class RoomInfo {
//Member Variables
public long creationTime=0;
public String description=new String();
public String extension=new String();
public String id                                  =new String();
public boolean isFavorite=false;
public boolean isMembersOnly=false;
public boolean isPasswordProtected=false;
public boolean isPublic=false;
public boolean isRoleChangeAllowed=false;
public String language=new String();
public int maxParticipants=0;
public ArrayList<ChatMessage> messageList=new ArrayList<ChatMessage>();
public String name=new String();
public int numUsers=0;
public ArrayList<String> ownerList=new ArrayList<String>();
/**
 * Defaults to the first constant Room.RoomType declares, so a fresh RoomInfo never has a null
 * type.
 */
public Room.RoomType type=Room.RoomType.values()[0];
public ArrayList<String> userList=new ArrayList<String>();
/**
 * A non-RoomInfo argument, null included, fails instanceof and yields false. If a field on this
 * object is set to null, the equals call for that field throws NullPointerException.
 */
public boolean equals(Object obj){
if(obj instanceof RoomInfo){
	RoomInfo object=(RoomInfo)obj;
	if(!(creationTime==object.creationTime)) return false;
	if(!(description.equals(object.description))) return false;
	if(!(extension.equals(object.extension))) return false;
	if(!(id.equals(object.id))) return false;
	if(!(isFavorite==object.isFavorite)) return false;
	if(!(isMembersOnly==object.isMembersOnly)) return false;
	if(!(isPasswordProtected==object.isPasswordProtected)) return false;
	if(!(isPublic==object.isPublic)) return false;
	if(!(isRoleChangeAllowed==object.isRoleChangeAllowed)) return false;
	if(!(language.equals(object.language))) return false;
	if(!(maxParticipants==object.maxParticipants)) return false;
	// List equality depends on order: the same messages in another order make two rooms unequal.
	if (!(messageList.equals(object.messageList))) return false;
	if(!(name.equals(object.name))) return false;
	if(!(numUsers==object.numUsers)) return false;
	if(!(ownerList.equals(object.ownerList))) return false;
	if(!(type==object.type)) return false;
	if(!(userList.equals(object.userList))) return false;
return true;
}
return false; 
}
/**
 * Hashes the fields that equals compares, all but messageList: its ChatMessage elements have no
 * hashCode of their own. Equal objects hash alike.
 */
public int hashCode(){
return java.util.Objects.hash(creationTime, description, extension, id, isFavorite, isMembersOnly, isPasswordProtected, isPublic, isRoleChangeAllowed, language, maxParticipants, name, numUsers, ownerList, type, userList);
}
}
