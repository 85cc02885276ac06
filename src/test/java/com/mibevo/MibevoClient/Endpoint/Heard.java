/*
 * Implements each room, call and user listener interface, so a single object can be passed to
 * every register and enter call in the tests. Each callback appends one short line to events,
 * built from names and enum suffixes. A few callbacks also keep the object they received in
 * participants, messages, invitedRooms, calls or properties for later use. take drains events, so
 * a test can discard setup noise and then compare exactly what arrived after it, in order.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Endpoint.Room.*;

import java.util.ArrayList;
import java.util.List;

/** Listens to a user's room and call events as an app would, and writes each down as a short line. */
class Heard implements IEnter, IAcceptIncoming, IDelete, IAcquireMediaRoute, IEnableMedia, IRegisterParticipantEventListener,
        IRegisterHostEventListener, IRegisterMessageEventListener, IRegisterSubjectEventListener, IGetHistory, IMessageSearch,
        IGetRoomProperties, ISetRoomProperties, IRegisterRoomPropertiesEventListener, ILockRoom, IUnlockRoom, ISetRoomPIN,
        IRemoveRoomPIN, ISetFavorite, IRaiseHand, IRegisterLectureModeEventListener, IRegisterModerationResultEventListener,
        IRegisterModerationCommandEventListener, IRegisterConferenceModeEventListener, IRequestRoleChange,
        ISetRoleChangeAuthorization, IRemoveRoleChangeAuthorization, IInvite, IStartRecording, IPauseRecording, IResumeRecording,
        IStopRecording, IRegisterRecorderInCallEventListener, Call.IAccept, Call.IRegisterMessageEventListener, Call.IRegisterSubjectEventListener,
        User.IRegisterRoomEventListener, User.IRegisterCallEventListener {
    /**
     * Lines are kept in arrival order; tests compare whole lists, so order is part of what they
     * check.
     */
    final List<String> events = new ArrayList<>();
    /** The others as they joined, by name. */
    final List<Participant> participants = new ArrayList<>();
    final List<ChatMessage> messages = new ArrayList<>();
    final List<Room> invitedRooms = new ArrayList<>();
    final List<Call> calls = new ArrayList<>();
    /**
     * The last properties from onGetRoomPropertiesResult; null until that callback runs.
     */
    RoomProperties properties;

    /** The events written down since the last call. */
    List<String> take() {
        // Copies before clearing, so the returned list survives the clear and the next take sees
        // only later events.
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    /** The participant named name, as this user saw it join. */
    Participant participant(String name) {
        // Participants are never removed on leave, so someone who left is still found; the first
        // match wins, and null means no one by that name joined.
        for (Participant participant : participants)
            if (participant.name.equals(name))
                return participant;
        return null;
    }

    /** An enum constant without its prefix: "OK" for MIBEVO_ROOMENTERRESULT_OK. */
    static String n(Enum<?> value) {
        // Without an underscore, lastIndexOf gives -1 and the whole name is kept.
        return value.name().substring(value.name().lastIndexOf('_') + 1);
    }

    static String name(Participant participant) {
        // A null participant prints as "-", as in "moderation - OK Mute v2" for a room-wide
        // action.
        return participant == null ? "-" : participant.name;
    }

    /**
     * Keeps list order, so List.toString prints the names as received, e.g. "[ann]", or "[]" when
     * the list is empty.
     */
    private static List<String> names(List<Participant> participants) {
        List<String> names = new ArrayList<>();
        for (Participant participant : participants)
            names.add(participant.name);
        return names;
    }

    private static List<String> bodies(List<ChatMessage> messages) {
        List<String> bodies = new ArrayList<>();
        for (ChatMessage message : messages)
            bodies.add(message.body);
        return bodies;
    }

    public void onEntered(RoomEnterResult result) { events.add("entered " + n(result)); }
    public void onExited(RoomExitReason reason) { events.add("exited " + n(reason)); }
    public void onIncomingEntered(RoomEnterResult result) { events.add("incoming entered " + n(result)); }
    public void onIncomingExited(RoomExitReason reason) { events.add("incoming exited " + n(reason)); }
    public void onDeleteResult(RoomDeleteResult result) { events.add("delete " + n(result)); }
    public void onMediaRouteAcquired() { events.add("route acquired"); }
    public void onMediaRouteAcquireFailed(RoomMediaFailReason reason) { events.add("route failed " + n(reason)); }
    public void onMediaEnabled() { events.add("media enabled"); }
    public void onMediaFailed(RoomMediaFailReason reason) { events.add("media failed " + n(reason)); }
    public void onMediaDisabled(RoomMediaDisableReason reason) { events.add("media disabled " + n(reason)); }

    public void onParticipantJoined(Participant participant) {
        // Stored before the line is added, so participant(name) finds anyone whose join appears in
        // events.
        participants.add(participant);
        events.add("joined " + participant.name);
    }
    /**
     * Only logs the departure; the participant stays in participants.
     */
    public void onParticipantLeft(Participant participant) { events.add("left " + participant.name); }
    /**
     * Rendered as a bracketed list, e.g. "shown [carl]".
     */
    public void onDynamicParticipantChanged(ArrayList<Participant> selected) { events.add("shown " + names(selected)); }
    public void onLoudestParticipantChanged(Participant participant, boolean isAudioOnly, boolean isStatic) {
        // isStatic is dropped; only the audio-only flag shows, as a suffix.
        events.add("loudest " + participant.name + (isAudioOnly ? " audio only" : ""));
    }
    public void onConferenceHostStatusChanged(Participant host, RoomConferenceHostState state) {
        events.add("host " + host.name + " " + n(state));
    }

    public void onMessageReceived(Participant participant, ChatMessage message) {
        messages.add(message);
        // Keeps the message itself and logs the sender, the body and the type suffix.
        events.add("message " + participant.name + ": " + message.body + " " + n(message.type));
    }
    public void onMessageAcknowledged(ChatMessage message) { events.add("acknowledged " + message.body); }
    /**
     * Only the message id is logged, not who read it.
     */
    public void onMessageRead(Participant participant, long messageId) { events.add("read " + messageId); }
    public void onMessageTypingIndication(Participant participant, ChatMessage.ChatMessageTypingIndication indication) {
        events.add("typing " + participant.name + " " + n(indication));
    }
    public void onSetSubject(String subject) { events.add("subject " + subject); }
    public void onGetHistoryResults(ArrayList<ChatMessage> records, long historySize, RoomSearchResult result) {
        // Logs the bodies found, the total history size after "of", and the result suffix.
        events.add("history " + bodies(records) + " of " + historySize + " " + n(result));
    }
    public void onMessageSearchResults(String searchText, ArrayList<ChatMessage> records, RoomSearchResult result) {
        events.add("search " + searchText + " " + bodies(records) + " " + n(result));
    }

    public void onGetRoomPropertiesResult(RoomGetPropertiesResult result, RoomProperties properties) {
        // Kept before logging; the line reads properties.name, so properties must be non-null
        // here.
        this.properties = properties;
        events.add("properties " + n(result) + " " + properties.name);
    }
    public void onSetRoomPropertiesResult(RoomSetPropertiesResult result) { events.add("set properties " + n(result)); }
    public void onRoomPropertiesChanged(RoomProperties properties) { events.add("properties changed " + properties.name); }
    public void onLockRoomResult(RoomSetPropertiesResult result) { events.add("lock " + n(result)); }
    public void onUnlockRoomResult(RoomSetPropertiesResult result) { events.add("unlock " + n(result)); }
    public void onSetRoomPINResult(RoomSetPropertiesResult result) { events.add("pin " + n(result)); }
    public void onRemoveRoomPINResult(RoomSetPropertiesResult result) { events.add("remove pin " + n(result)); }
    /**
     * Logs the requested favourite state as true or false ahead of the result.
     */
    public void onSetFavoriteResult(boolean isFavorite, RoomSetFavoriteResult result) { events.add("favorite " + isFavorite + " " + n(result)); }

    public void onRaiseHandResponse(Participant.ParticipantHandState handState) { events.add("hand " + n(handState)); }
    public void onHandRaised(ArrayList<Participant> participants) { events.add("hands " + names(participants)); }
    public void onPresenterChanged(Participant participant) { events.add("presenter " + name(participant)); }
    public void onModerationResult(Participant participant, RoomModerationResult result, RoomModerationActionType action, String requestId) {
        // Logs who was acted on ("-" for everyone), the result, the action and the request id,
        // e.g. "moderation bob OK Mute v1".
        events.add("moderation " + name(participant) + " " + n(result) + " " + n(action) + " " + requestId);
    }
    public void onModerationCommandReceived(Device.DeviceType type, RoomModerationType moderationType, boolean state) {
        // Gives lines such as "command LocalCamera SoftMute true" when the owner silences video.
        events.add("command " + n(type) + " " + n(moderationType) + " " + state);
    }
    public void onConferenceModeChanged(RoomConferenceMode mode) { events.add("mode " + n(mode)); }
    public void onRequestRoleChangeResult(RoomRequestRoleChangeResult result, String requestId) { events.add("role " + n(result) + " " + requestId); }
    public void onSetRoleChangeAuthorizationResult(RoomSetRoleChangeAuthorizationResult result, String requestId) {
        events.add("set authorization " + n(result) + " " + requestId);
    }
    public void onRemoveRoleChangeAuthorizationResult(RoomRemoveRoleChangeAuthorizationResult result, String requestId) {
        events.add("remove authorization " + n(result) + " " + requestId);
    }

    public void onInviteResult(String inviteeId, RoomInviteResult result) { events.add("invite " + inviteeId + " " + n(result)); }
    public void onRoomCreatedByInvite(Room room, Contact inviter, String invitation) {
        // Kept so a test can enter the room it was invited to.
        invitedRooms.add(room);
        events.add("invited to " + room.getId() + " by " + inviter.id + ": " + invitation);
    }
    /**
     * Only the room info id and the invitation text are logged.
     */
    public void onRoomInviteCancelled(RoomInfo roomInfo, String invitation) { events.add("invite cancelled " + roomInfo.id + ": " + invitation); }

    public void onRecordingServiceStartResult(RoomSetPropertiesResult result) { events.add("start " + n(result)); }
    public void onRecordingServicePauseResult(RoomSetPropertiesResult result) { events.add("pause " + n(result)); }
    public void onRecordingServiceResumeResult(RoomSetPropertiesResult result) { events.add("resume " + n(result)); }
    public void onRecordingServiceStopResult(RoomSetPropertiesResult result) { events.add("stop " + n(result)); }
    /**
     * "paused" is appended only while the recorder is paused.
     */
    public void recorderInCall(boolean hasRecorder, boolean isPaused) { events.add("recorder " + hasRecorder + (isPaused ? " paused" : "")); }

    public void onCallCreatedByInvite(Call call, Contact inviter) {
        // Kept so a test can answer the call later.
        calls.add(call);
        events.add("call " + call.getId() + " from " + inviter.id);
    }
    /**
     * Uses name, so a null participant prints as "-" instead of throwing.
     */
    public void onInitiated(Call.CallInitiatedResult result, Participant participant) { events.add("initiated " + n(result) + " " + name(participant)); }
    public void onEnded(Participant initiator, Call.CallEndReason reason) { events.add("ended by " + name(initiator) + " " + n(reason)); }
}
