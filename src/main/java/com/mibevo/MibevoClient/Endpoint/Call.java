/*
 * Exposes a native call object through a long handle and relays native call events to Java
 * listeners. accept and initiate both store an IAccept, which receives the call-ended and
 * initiated events; the two register methods store the message and subject listeners. Each on*
 * method forwards to the matching listener when one is set. Every other method passes objPtr to a
 * private native method and returns that method's result. dispose and finalize release the native
 * object only once.
 */
package com.mibevo.MibevoClient.Endpoint;

/**
 * Java wrapper around a native call object. It is only built from an existing native pointer,
 * and all listeners start null.
 */
public class Call {
    public interface IAccept {
        void onEnded(Participant initiator, CallEndReason reason);
        void onInitiated(CallInitiatedResult result, Participant participant);
    }


    public enum CallEndReason {
        MIBEVO_CALLENDREASON_Ended,
        MIBEVO_CALLENDREASON_ConnectionFailed,
        MIBEVO_CALLENDREASON_ConnectionLost,
        MIBEVO_CALLENDREASON_ParticipantBusy,
        MIBEVO_CALLENDREASON_ParticipantRejected,
        MIBEVO_CALLENDREASON_ParticipantEnded,
        MIBEVO_CALLENDREASON_MiscError;
    }

    public enum CallInitiatedResult {
        MIBEVO_CALLINITIATEDRESULT_OK,
        MIBEVO_CALLINITIATEDRESULT_Cancelled,
        MIBEVO_CALLINITIATEDRESULT_NoResponse,
        MIBEVO_CALLINITIATEDRESULT_UnknownParticipant,
        MIBEVO_CALLINITIATEDRESULT_MiscLocalError,
        MIBEVO_CALLINITIATEDRESULT_MiscRemoteError;
    }


    public interface IRegisterMessageEventListener {
        void onMessageAcknowledged(ChatMessage message);

        void onMessageReceived(Participant sender, ChatMessage message);

        void onMessageRead(Participant sender, long messageID);

        void onMessageTypingIndication(Participant sender, ChatMessage.ChatMessageTypingIndication indication);
    }


    public interface IRegisterSubjectEventListener {
        void onSetSubject(String subject);
    }

    /**
     * getId reads the identifier from the native object rather than from this public field.
     */
    public String id = new String();
    /**
     * Handle to the native object, copied in the constructor and reset to 0 by dispose.
     */
    private long objPtr;
    /**
     * accept and initiate share this one field, so the later of the two calls decides which
     * listener receives onEnded and onInitiated.
     */
    private IAccept Accept;
    private IRegisterMessageEventListener RegisterMessageEventListener;
    private IRegisterSubjectEventListener RegisterSubjectEventListener;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native boolean acceptNative(long objPtr);

    private native long constructCopyNative(long rPtr);

    private native void destructNative(long objPtr);

    private native String getIdNative(long objPtr);

    private native String getSubjectNative(long objPtr);

    private native User getUserNative(long objPtr);

    private native void hangUpNative(long objPtr);

    private native boolean initiateNative(long objPtr);

    private native boolean registerMessageEventListenerNative(long objPtr);

    private native boolean registerSubjectEventListenerNative(long objPtr);

    private native void rejectNative(long objPtr);

    private native boolean sendMessageNative(long objPtr, String body);

    private native boolean setSubjectNative(long objPtr, String subject);

    public Call(long rPtr) {
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * Because objPtr is zeroed, a call from finalize after an explicit dispose skips
     * destructNative.
     */
    protected void dispose() {
        if (objPtr != 0) {
            destructNative(objPtr);
        }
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
     * Like every on* method here, this forwards its arguments unchanged and is a no-op while the
     * listener is null.
     */
    public void onEnded(Participant initiator, CallEndReason reason) {
        if (Accept != null) {
            Accept.onEnded(initiator, reason);
        }
    }

    public void onInitiated(CallInitiatedResult result, Participant participant) {
        if (Accept != null) {
            Accept.onInitiated(result, participant);
        }
    }

    /**
     * The four message events share RegisterMessageEventListener, so a single registration covers
     * acknowledgement, receipt, read and typing events.
     */
    public void onMessageAcknowledged(ChatMessage message) {
        if (RegisterMessageEventListener != null) {
            RegisterMessageEventListener.onMessageAcknowledged(message);
        }
    }

    public void onMessageReceived(Participant sender, ChatMessage message) {
        if (RegisterMessageEventListener != null) {
            RegisterMessageEventListener.onMessageReceived(sender, message);
        }
    }

    public void onMessageRead(Participant sender, long messageID) {
        if (RegisterMessageEventListener != null) {
            RegisterMessageEventListener.onMessageRead(sender, messageID);
        }
    }

    public void onMessageTypingIndication(Participant sender, ChatMessage.ChatMessageTypingIndication indication) {
        if (RegisterMessageEventListener != null) {
            RegisterMessageEventListener.onMessageTypingIndication(sender, indication);
        }
    }

    public void onSetSubject(String subject) {
        if (RegisterSubjectEventListener != null) {
            RegisterSubjectEventListener.onSetSubject(subject);
        }
    }

    /**
     * The listener is stored before acceptNative runs and is kept even if that call returns false.
     */
    public boolean accept(IAccept Accept) {
        this.Accept = Accept;
        return acceptNative(objPtr);
    }

    public String getId() {
        return getIdNative(objPtr);
    }

    public String getSubject() {
        return getSubjectNative(objPtr);
    }

    public User getUser() {
        return getUserNative(objPtr);
    }

    public void hangUp() {
        hangUpNative(objPtr);
    }

    /**
     * Replaces any listener given to accept before it starts the call natively.
     */
    public boolean initiate(IAccept Accept) {
        this.Accept = Accept;
        return initiateNative(objPtr);
    }

    /**
     * A later call replaces the stored message listener; passing null silences the four message
     * events without touching the native side beyond the re-registration.
     */
    public boolean registerMessageEventListener(IRegisterMessageEventListener RegisterMessageEventListener) {
        this.RegisterMessageEventListener = RegisterMessageEventListener;
        return registerMessageEventListenerNative(objPtr);
    }

    /**
     * The listener is assigned before the native registration and keeps that value whatever the
     * native call returns.
     */
    public boolean registerSubjectEventListener(IRegisterSubjectEventListener RegisterSubjectEventListener) {
        this.RegisterSubjectEventListener = RegisterSubjectEventListener;
        return registerSubjectEventListenerNative(objPtr);
    }

    public void reject() {
        rejectNative(objPtr);
    }

    public boolean sendMessage(String body) {
        return sendMessageNative(objPtr, body);
    }

    public boolean setSubject(String subject) {
        return setSubjectNative(objPtr, subject);
    }
}
