package com.mibevo.MibevoClient.Endpoint;

// Participant Class
public class Participant {

/**
 * Native handle for this participant; zero once dispose has run, after which getters pass zero to
 * native code.
 */
private long objPtr;
public long GetObjectPtr()
{
	return objPtr;
}
public enum ParticipantApplicationType{
	MIBEVO_PARTICIPANT_APPLICATIONTYPE_None,
	MIBEVO_PARTICIPANT_APPLICATIONTYPE_Recorder,
	MIBEVO_PARTICIPANT_APPLICATIONTYPE_Gateway,
}
public enum ParticipantClearanceType{
	MIBEVO_PARTICIPANT_CLEARANCETYPE_None,
	MIBEVO_PARTICIPANT_CLEARANCETYPE_Member,
	MIBEVO_PARTICIPANT_CLEARANCETYPE_Owner,
	MIBEVO_PARTICIPANT_CLEARANCETYPE_Admin,
	MIBEVO_PARTICIPANT_CLEARANCETYPE_Moderator
}
public enum ParticipantGetContactResult{
	MIBEVO_PARTICIPANTGETCONTACTRESULT_SUCCESS,
	MIBEVO_PARTICIPANTGETCONTACTRESULT_MiscError,
}
public enum ParticipantHandState{
	MIBEVO_PARTICIPANTHANDSTATE_UNRAISED,
	MIBEVO_PARTICIPANTHANDSTATE_RAISED,
	MIBEVO_PARTICIPANTHANDSTATE_APPROVED,
	MIBEVO_PARTICIPANTHANDSTATE_DISMISSED,
}
public enum ParticipantTrust{
	MIBEVO_PARTICIPANTTRUST_Local,
	MIBEVO_PARTICIPANTTRUST_Federated,
	MIBEVO_PARTICIPANTTRUST_Anonymous
}
//Member Variables
public String id                             =	new String();
public String name                           =	new String();
/**
 * Defaults to the first constant, Local, until set.
 */
public ParticipantTrust trust                =	ParticipantTrust.values()[0];
public String userId                         =	new String();
//Constructor Function - One Constructor is provided for Java which accepts native pointer as an input
//Native Constructor Function definitions
private native long constructCopyNative(long rPtr);
/**
 * objPtr takes whatever handle constructCopyNative returns for rPtr; dispose later hands that
 * handle to destructNative.
 */
public Participant(long rPtr){objPtr=constructCopyNative(rPtr);}
private native boolean equalNative(long objPtr,long rPtr);
/**
 * Equality is decided natively from the two handles; the public fields id, name, trust and userId
 * play no part.
 */
public boolean equals(Object obj){
	if(obj instanceof Participant){
		Participant object=(Participant)obj;
		return equalNative(objPtr,object.GetObjectPtr());
	}
	return false;
}
//Dispose() Function - Refer Developers' Guide for more information
protected void dispose(){
// The zero check makes dispose repeatable: a second call, or finalize after an explicit dispose,
// skips destructNative.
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
//Get Contact Callback Interface with callback function onGetContactComplete
public interface IGetContactAsync{
public void onGetContactComplete(Contact contact,ParticipantGetContactResult result);}
/**
 * Holds one listener only; each getContactAsync call replaces it, so an earlier pending completion
 * reaches the newest listener.
 */
private IGetContactAsync GetContactAsync;
//Get Contact Callback - Refer Developers' Guide for more information
public void onGetContactComplete(Contact contact,ParticipantGetContactResult result) {
	// A completion that arrives with no listener registered is dropped.
	if(GetContactAsync !=null){
		GetContactAsync.onGetContactComplete(contact, result);
	}
}
//Member Functions
//getApplicationType() Function - Refer Developers' Guide for more information
private native ParticipantApplicationType getApplicationTypeNative(long objPtr);
/**
 * Getters read from the native object on every call and never update the public fields.
 */
public ParticipantApplicationType getApplicationType(){
	return getApplicationTypeNative(objPtr);
}
//getClearanceType() Function - Refer Developers' Guide for more information
private native ParticipantClearanceType getClearanceTypeNative(long objPtr);
public ParticipantClearanceType getClearanceType(){
	return getClearanceTypeNative(objPtr);
}
//getContact() Function - Refer Developers' Guide for more information
private native Contact getContactNative(long objPtr,Contact contact);
public Contact getContact(Contact contact){
	return getContactNative(objPtr, contact);
}
//getContactAsync() Function - Refer Developers' Guide for more information
private native boolean getContactAsyncNative(long objPtr);
public boolean getContactAsync(IGetContactAsync GetContactAsync){
	// The listener is stored before the native call, so a completion raised during that call still
	// finds it.
	this.GetContactAsync=GetContactAsync;
	return getContactAsyncNative(objPtr);
}
//getId() Function - Refer Developers' Guide for more information
private native String getIdNative(long objPtr);
public String getId(){
	return getIdNative(objPtr);
}
//getName() Function - Refer Developers' Guide for more information
private native String getNameNative(long objPtr);
public String getName(){
	return getNameNative(objPtr);
}
//getTrust() Function - Refer Developers' Guide for more information
private native ParticipantTrust getTrustNative(long objPtr);
public ParticipantTrust getTrust(){
	return getTrustNative(objPtr);
}
//getUserId() Function - Refer Developers' Guide for more information
private native String getUserIdNative(long objPtr);
public String getUserId(){
	return getUserIdNative(objPtr);
}
//isHidden() Function - Refer Developers' Guide for more information
private native boolean isHiddenNative(long objPtr);
public boolean isHidden(){
	return isHiddenNative(objPtr);
}
//isLocal() Function - Refer Developers' Guide for more information
private native boolean isLocalNative(long objPtr);
public boolean isLocal(){
	return isLocalNative(objPtr);
}
//isRecording() Function - Refer Developers' Guide for more information
private native boolean isRecordingNative(long objPtr);
public boolean isRecording(){
	return isRecordingNative(objPtr);
}
//isSelectable() Function - Refer Developers' Guide for more information
private native boolean isSelectableNative(long objPtr);
public boolean isSelectable(){
	return isSelectableNative(objPtr);
}
}
