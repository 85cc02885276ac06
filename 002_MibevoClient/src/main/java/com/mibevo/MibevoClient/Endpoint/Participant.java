/*
 * Wraps a native participant handle in objPtr, obtained from constructCopyNative, and each
 * accessor passes the handle to a private native method and returns its value. equals hands both
 * objects' handles to equalNative and returns false for any argument that is not a Participant,
 * including null. getContactAsync stores one IGetContactAsync callback before the native request,
 * and onGetContactComplete forwards the contact and result to it when it is set. dispose releases
 * the handle once and zeroes it, and finalize calls dispose.
 */
package com.mibevo.MibevoClient.Endpoint;

public class Participant
{
    private long objPtr;
    public long GetObjectPtr()
    {
        return objPtr;
    }

    public enum ParticipantApplicationType
    {
        MIBEVO_PARTICIPANT_APPLICATIONTYPE_None,
        MIBEVO_PARTICIPANT_APPLICATIONTYPE_Recorder,
        MIBEVO_PARTICIPANT_APPLICATIONTYPE_Gateway,
    }

    /**
     * The result codes delivered through IGetContactAsync.onGetContactComplete.
     */
    public enum ParticipantGetContactResult
    {
        MIBEVO_PARTICIPANTGETCONTACTRESULT_SUCCESS,
        MIBEVO_PARTICIPANTGETCONTACTRESULT_MiscError,
    }

    public enum ParticipantTrust
    {
        MIBEVO_PARTICIPANTTRUST_Local,
        MIBEVO_PARTICIPANTTRUST_Federated,
        MIBEVO_PARTICIPANTTRUST_Anonymous,
    }

    public interface IGetContactAsync
    {
        public void onGetContactComplete(Contact contact, ParticipantGetContactResult result);
    }


    /**
     * Public fields that hold placeholder values from the constructor and are not refreshed here.
     * getId, getName and getUserId query native code instead.
     */
    public String id;
    public String name;
    public ParticipantTrust trust;
    public String userId;

    private IGetContactAsync GetContactAsync;

    public Participant(long rPtr)
    {

        id = new String();
        name = new String();
        // Defaults to the first constant, MIBEVO_PARTICIPANTTRUST_Local. The native value is read
        // through getTrust.
        trust = ParticipantTrust.values()[0];
        userId = new String();
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * instanceof is false for null, so equals(null) returns false without a native call. For two
     * Participants, the answer depends only on what equalNative returns for the two handles.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Participant) {
            Participant object = (Participant) obj;
            return equalNative(objPtr, object.GetObjectPtr());
        }
        else
            return false;
    }
    private native boolean equalNative(long objPtr, long other);


    /**
     * Checking for zero and then zeroing the handle means a later call, such as from finalize,
     * skips destructNative.
     */
    protected void dispose() {
        if (objPtr != 0)
            destructNative(objPtr);
        objPtr = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    /**
     * Receives the contact and result for a getContactAsync request. It does nothing if no
     * callback was stored.
     */
    public void onGetContactComplete(Contact contact, ParticipantGetContactResult result)
    {
        if (GetContactAsync != null) {
            GetContactAsync.onGetContactComplete(contact, result);
        }
    }

    public ParticipantApplicationType getApplicationType()
    {
        return getApplicationTypeNative(objPtr);
    }
    private native ParticipantApplicationType getApplicationTypeNative(long objPtr);

    /**
     * The contact argument goes to native code, and whatever Contact it returns is passed back to
     * the caller unchanged.
     */
    public Contact getContact(Contact contact)
    {
        return getContactNative(objPtr, contact);
    }
    private native Contact getContactNative(long objPtr, Contact contact);

    /**
     * The callback is stored before the native request starts, so it is in place for the
     * completion. Only one is kept, and it stays set even if the native call returns false.
     */
    public boolean getContactAsync(IGetContactAsync callback)
    {
        GetContactAsync = callback;
        return getContactAsyncNative(objPtr);
    }
    private native boolean getContactAsyncNative(long objPtr);

    public String getId()
    {
        return getIdNative(objPtr);
    }
    private native String getIdNative(long objPtr);

    public String getName()
    {
        return getNameNative(objPtr);
    }
    private native String getNameNative(long objPtr);

    public ParticipantTrust getTrust()
    {
        return getTrustNative(objPtr);
    }
    private native ParticipantTrust getTrustNative(long objPtr);

    public String getUserId()
    {
        return getUserIdNative(objPtr);
    }
    private native String getUserIdNative(long objPtr);

    public boolean isHidden()
    {
        return isHiddenNative(objPtr);
    }
    private native boolean isHiddenNative(long objPtr);

    public boolean isLocal()
    {
        return isLocalNative(objPtr);
    }
    private native boolean isLocalNative(long objPtr);

    public boolean isRecording()
    {
        return isRecordingNative(objPtr);
    }
    private native boolean isRecordingNative(long objPtr);

    public boolean isSelectable()
    {
        return isSelectableNative(objPtr);
    }
    private native boolean isSelectableNative(long objPtr);

    /**
     * The native hooks behind the constructor and dispose.
     */
    private native long constructCopyNative(long rPtr);
    private native void destructNative(long objPtr);
}
