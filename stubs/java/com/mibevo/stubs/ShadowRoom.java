// Stand-in for the native MibevoClient library: the native side of Room (enter and leave, media,
// people, chat, room settings, moderation, invites, recording, stats). Every Room of a room id
// meets the others (and connectors on that resource id) in StandIn's resource of that id.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Connector.MibevoConnector;
import com.mibevo.MibevoClient.Device.Device.DeviceAudioSignalType;
import com.mibevo.MibevoClient.Device.Device.DeviceType;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.VirtualAudioSource;
import com.mibevo.MibevoClient.Device.VirtualVideoSource;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.Endpoint.ChatMessage;
import com.mibevo.MibevoClient.Endpoint.ChatMessage.ChatMessageType;
import com.mibevo.MibevoClient.Endpoint.ChatMessage.ChatMessageTypingIndication;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Participant.ParticipantHandState;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.Room.Role;
import com.mibevo.MibevoClient.Endpoint.Room.RoleAuthorization;
import com.mibevo.MibevoClient.Endpoint.Room.RoomConferenceHostState;
import com.mibevo.MibevoClient.Endpoint.Room.RoomConferenceMode;
import com.mibevo.MibevoClient.Endpoint.Room.RoomConnectionProperties;
import com.mibevo.MibevoClient.Endpoint.Room.RoomDeleteResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomEnterResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomExitReason;
import com.mibevo.MibevoClient.Endpoint.Room.RoomGetPropertiesResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomInviteResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomMediaDisableReason;
import com.mibevo.MibevoClient.Endpoint.Room.RoomMediaFailReason;
import com.mibevo.MibevoClient.Endpoint.Room.RoomModerationActionType;
import com.mibevo.MibevoClient.Endpoint.Room.RoomModerationResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomModerationType;
import com.mibevo.MibevoClient.Endpoint.Room.RoomParticipantProfile;
import com.mibevo.MibevoClient.Endpoint.Room.RoomProfileControlMode;
import com.mibevo.MibevoClient.Endpoint.Room.RoomProperties;
import com.mibevo.MibevoClient.Endpoint.Room.RoomRecordingState;
import com.mibevo.MibevoClient.Endpoint.Room.RoomRemoveRoleChangeAuthorizationResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomRequestRoleChangeResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomSearchResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomSetFavoriteResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomSetPropertiesResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomSetRoleChangeAuthorizationResult;
import com.mibevo.MibevoClient.Endpoint.Room.RoomShowThrottle;
import com.mibevo.MibevoClient.Endpoint.Room.RoomType;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.MibevoClient.Stats.ParticipantStats;
import com.mibevo.MibevoClient.Stats.RoomStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

@Implements(Room.class)
public class ShadowRoom {
    @RealObject
    private Room realRoom;

    /** A room of the service, shared by every Room object of its id, with the conference held in it. */
    public static class Info {
        public final String id;
        public final String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        public final long creationTime = System.currentTimeMillis();
        public final RoomType type;
        /** The owner's user id. */
        public final String owner;
        public String name;
        public String description = "";
        public String pin = "";
        public boolean isPublic;
        /** The user ids a members-only room is for (conversation rooms); empty for open rooms. */
        public final List<String> users = new ArrayList<>();
        public final EventSchedule schedule = new EventSchedule();
        /** 0: no limit. */
        public int maxParticipants;
        public boolean locked;
        public String subject = "";
        public boolean recordingPaused;
        public RoomConferenceMode mode = RoomConferenceMode.MIBEVO_ROOMCONFERENCEMODE_GROUP;
        public StandIn.Member presenter;
        public final List<State> raisedHands = new ArrayList<>();
        /** The room's public messages, oldest first, each with its sender. */
        public final List<Said> history = new ArrayList<>();
        /** Pending invites by invitee id. */
        public final Map<String, Invitation> invites = new LinkedHashMap<>();
        /** The pass code ("" for none) with which a member may take each role. */
        public final Map<Role, String> roleAuthorizations = new EnumMap<>(Role.class);
        /** The room's default participant profile (null: none set) and the profiles of single users. */
        public Profile defaultProfile;
        public final List<Profile> profiles = new ArrayList<>();

        public Info(String id, RoomType type, String owner, String name, boolean isPublic) {
            this.id = id;
            this.type = type;
            this.owner = owner;
            this.name = name;
            this.isPublic = isPublic;
        }

        public boolean isMember(String userId) {
            return owner.equals(userId) || users.contains(userId);
        }

        /** Keeps a public message once, however many members received it. */
        synchronized void remember(StandIn.Member sender, ChatMessage message) {
            for (Said said : history)
                if (said.message.id == message.id)
                    return;
            history.add(new Said(sender, StandIn.copy(message)));
        }
    }

    /** A message of a room's history and the member that sent it. */
    public static final class Said {
        public final StandIn.Member sender;
        public final ChatMessage message;

        Said(StandIn.Member sender, ChatMessage message) {
            this.sender = sender;
            this.message = message;
        }
    }

    /** An invite to a room: who sent it, and its text. */
    public static final class Invitation {
        public final String from;
        public final String text;

        Invitation(String from, String text) {
            this.from = from;
            this.text = text == null ? "" : text;
        }
    }

    /** A participant profile as the room keeps it: a user id and the mode of each control. */
    public static final class Profile {
        public final String userId;
        public final RoomProfileControlMode microphone;
        public final RoomProfileControlMode camera;
        public final RoomProfileControlMode windowShare;
        public final RoomProfileControlMode chat;

        Profile(RoomParticipantProfile profile) {
            this.userId = profile.userId == null ? "" : profile.userId;
            this.microphone = profile.microphone;
            this.camera = profile.camera;
            this.windowShare = profile.windowShare;
            this.chat = profile.chat;
        }

        /** The profile as room (a wrapper, for its inner class) receives it. */
        RoomParticipantProfile in(Room room) {
            RoomParticipantProfile profile = room.new RoomParticipantProfile();
            profile.userId = userId;
            profile.microphone = microphone;
            profile.camera = camera;
            profile.windowShare = windowShare;
            profile.chat = chat;
            return profile;
        }

        /** The mode of the control of kind (camera, microphone or window share; null: chat), null for other kinds. */
        RoomProfileControlMode mode(DeviceType kind) {
            if (kind == null)
                return chat;
            switch (kind) {
                case MIBEVO_DEVICETYPE_LocalCamera:
                    return camera;
                case MIBEVO_DEVICETYPE_LocalMicrophone:
                    return microphone;
                case MIBEVO_DEVICETYPE_LocalWindowShare:
                    return windowShare;
                default:
                    return null;
            }
        }
    }

    /** The kinds of events a Room wrapper registers for. */
    enum Events {
        PARTICIPANT, HOST, MESSAGE, SUBJECT, ROOM_PROPERTIES, LECTURE_MODE, MODERATION_RESULT, MODERATION_COMMAND, CONFERENCE_MODE,
        RECORDER, CONNECTION_PROPERTIES, RESOURCES, PIP, UNPROCESSED_AUDIO, IN_CALL
    }

    /**
     * One Room object's native side: the room as its user holds it. States of the same room id
     * meet in StandIn's resource of that id once entered.
     */
    public static class State extends StandIn.Member {
        public final String roomId;
        public final Info info;
        public final ShadowUser.Session user;
        /** The wrapper whose register call is in force for each kind of event. */
        final Map<Events, Room> targets = new EnumMap<>(Events.class);
        /** The wrapper that entered (it hears of the exit), and whether through acceptIncoming. */
        Room entry;
        boolean enteredIncoming;
        /** Received by invite, not yet accepted or rejected. */
        boolean invited;
        boolean reportLocal;
        boolean moderator;
        boolean mediaRoute;
        /** The renderer that shows the room's loudest participants. */
        RendererLayout dynamicRenderer;
        /** The wrapper that enabled media; null while media is off. */
        Room media;
        /** The wrapper that raised this member's hand. */
        Room hand;
        int maxVideoSources;
        int maxAudioSources;
        int maxSendKbps;
        int maxReceiveKbps;
        RoomShowThrottle throttle = RoomShowThrottle.MIBEVO_ROOMSHOWTHROTTLE_NONE;
        int throttleSeconds;
        int throttlePercent;
        /** The other members of the resource, the latest to join or to chat first. */
        final List<StandIn.Member> speakers = new ArrayList<>();
        /** The devices attached to this room, in the order they were attached. */
        public final List<Attached> attached = new ArrayList<>();
        /** Every wrapper registered for participant events (each Room registers as it is made), held weakly. */
        final List<WeakReference<Room>> participantTargets = new ArrayList<>();
        /** The connection properties last reported, so that only changes are reported. */
        RoomConnectionProperties reportedConnection;
        /** Whether a microphone with the Unprocessed signal type is sent in the room, as last reported. */
        boolean unprocessed;

        public State(Info info, ShadowUser.Session user) {
            this.roomId = info.id;
            this.info = info;
            this.user = user;
            this.userId = user.account.id;
            this.displayName = user.account.displayName;
            this.maxVideoSources = user.endpoint.remoteParticipants;
            this.maxAudioSources = user.endpoint.remoteParticipants;
        }

        Room target(Events kind) {
            return targets.get(kind);
        }

        /** The wrappers registered for participant events that are still held. */
        List<Room> participantListeners() {
            List<Room> rooms = new ArrayList<>();
            synchronized (participantTargets) {
                participantTargets.removeIf(reference -> reference.get() == null);
                for (WeakReference<Room> reference : participantTargets) {
                    Room room = reference.get();
                    if (room != null)
                        rooms.add(room);
                }
            }
            return rooms;
        }

        /** Puts room's participant events in force (on) or drops them; false when they were not in force before. */
        boolean participantEvents(Room room, boolean on) {
            synchronized (participantTargets) {
                boolean found = participantTargets.removeIf(reference -> reference.get() == room);
                if (on)
                    participantTargets.add(new WeakReference<>(room));
                return found;
            }
        }

        /** Whether this member's profile (its own, else the room's default) leaves the control of kind on; null kind: chat. */
        boolean allows(DeviceType kind) {
            Profile profile = null;
            synchronized (Directory.class) {
                for (Profile each : info.profiles)
                    if (each.userId.equals(userId))
                        profile = each;
                if (profile == null)
                    profile = info.defaultProfile;
            }
            return profile == null || profile.mode(kind) != RoomProfileControlMode.MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOff;
        }

        @Override
        public boolean maySend(StandIn.SharedDevice device) {
            return allows(device.type);
        }

        /** Tells the connection properties listener of them when they changed since it last heard. */
        void connectionChanged() {
            Room listener = target(Events.CONNECTION_PROPERTIES);
            RoomConnectionProperties now = listener == null ? null : connection(listener, info);
            if (now == null || now.equals(reportedConnection))
                return;
            reportedConnection = now;
            listener.onConnectionPropertiesChanged(connection(listener, info));
        }

        /** Tells the resource manager listener how many sources the room may show and what it may use. */
        void resourcesChanged() {
            Room listener = target(Events.RESOURCES);
            if (listener == null)
                return;
            listener.onMaxRemoteSourcesChanged(maxVideoSources);
            int cpu = ResourceManager.cpuShare(listener.GetObjectPtr());
            listener.onAvailableResourcesChanged(cpu, cpu, ResourceManager.BANDWIDTH, ResourceManager.BANDWIDTH);
        }

        /** Tells the unprocessed audio listener when a microphone with the Unprocessed signal type starts or stops being sent in the room. */
        void unprocessedChanged() {
            boolean now = false;
            if (resourceId != null)
                synchronized (attached) {
                    for (Attached each : attached)
                        now |= each.device instanceof LocalAudio && each.sent != null && shared.contains(each.sent)
                                && ((LocalAudio) each.device).signalType == DeviceAudioSignalType.MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed;
                }
            if (now == unprocessed)
                return;
            unprocessed = now;
            if (target(Events.UNPROCESSED_AUDIO) != null)
                target(Events.UNPROCESSED_AUDIO).onUnprocessedAudioStarted(now);
        }

        /** The owner, or a member that took the moderator role. */
        boolean moderates() {
            return info.owner.equals(userId) || moderator;
        }

        @Override
        public void memberJoined(StandIn.Member other) {
            speakers.add(0, other);
            for (Room listener : participantListeners())
                listener.onParticipantJoined(ShadowParticipant.wrap(other, this));
            if (info.owner.equals(other.userId) && target(Events.HOST) != null)
                target(Events.HOST).onConferenceHostStatusChanged(ShadowParticipant.wrap(other, this),
                        RoomConferenceHostState.MIBEVO_ROOMCONFERENCEHOSTSTATE_JOINED);
            participantsChanged(true);
        }

        @Override
        public void memberLeft(StandIn.Member other) {
            boolean wasLoudest = !speakers.isEmpty() && speakers.get(0) == other;
            speakers.remove(other);
            for (Room listener : participantListeners())
                listener.onParticipantLeft(ShadowParticipant.wrap(other, this));
            if (info.owner.equals(other.userId) && target(Events.HOST) != null)
                target(Events.HOST).onConferenceHostStatusChanged(ShadowParticipant.wrap(other, this),
                        RoomConferenceHostState.MIBEVO_ROOMCONFERENCEHOSTSTATE_LEFT);
            participantsChanged(wasLoudest);
        }

        @Override
        public void chatReceived(StandIn.Member sender, ChatMessage message) {
            if (message.type == ChatMessageType.MIBEVO_CHATMESSAGETYPE_Chat)
                info.remember(sender, message);
            boolean louder = speakers.isEmpty() || speakers.get(0) != sender;
            if (louder && speakers.remove(sender))
                speakers.add(0, sender);
            if (target(Events.MESSAGE) != null)
                target(Events.MESSAGE).onMessageReceived(ShadowParticipant.wrap(sender, this), message);
            if (louder)
                participantsChanged(true);
        }

        @Override
        public void recorderInCall(boolean recording) {
            if (target(Events.RECORDER) != null)
                target(Events.RECORDER).recorderInCall(recording, recording && info.recordingPaused);
            connectionChanged();
        }

        /** Reports the participants shown (up to maxVideoSources, loudest first), and the loudest when it changed. */
        void participantsChanged(boolean loudestChanged) {
            for (Room listener : participantListeners())
                participantsChanged(listener, loudestChanged);
        }

        private void participantsChanged(Room listener, boolean loudestChanged) {
            ArrayList<Participant> shown = new ArrayList<>();
            for (StandIn.Member member : speakers.subList(0, Math.min(speakers.size(), maxVideoSources)))
                shown.add(ShadowParticipant.wrap(member, this));
            listener.onDynamicParticipantChanged(shown);
            if (loudestChanged && !speakers.isEmpty()) {
                StandIn.Member loudest = speakers.get(0);
                boolean audioOnly = loudest.shared.stream().noneMatch(device -> device.type == DeviceType.MIBEVO_DEVICETYPE_LocalCamera);
                listener.onLoudestParticipantChanged(ShadowParticipant.wrap(loudest, this), audioOnly, false);
            }
        }
    }

    /** Hands room to user's Java side as native code does: a Room with its id and type filled. */
    public static Room create(Info info, ShadowUser.Session user) {
        return create(new State(info, user));
    }

    private static Room create(State state) {
        synchronized (StandIn.class) {
            state.user.rooms.add(state);
        }
        Room room = StandIn.wrap(state, Room::new);
        room.id = state.info.id;
        room.type = state.info.type;
        return room;
    }

    /**
     * Delivers an invite to the room from inviter to every session of inviteeId that registered
     * its room events: onRoomCreatedByInvite with a Room of its own, which acceptIncoming enters.
     * Returns how many received it.
     */
    public static int invite(ShadowUser.Session inviter, Info info, String inviteeId, String invitation) {
        Directory.Account invitee = Directory.account(inviteeId);
        if (invitee == null)
            return 0;
        int delivered = 0;
        for (ShadowUser.Session session : Directory.sessions(invitee)) {
            if (!session.roomEvents)
                continue;
            State state = new State(info, session);
            state.invited = true;
            session.java.onRoomCreatedByInvite(create(state), Directory.contact(invitee, inviter.account), invitation);
            delivered++;
        }
        return delivered;
    }

    /** The member behind a Participant handed to Java, or null. */
    static StandIn.Member member(Participant participant) {
        ShadowParticipant.Seen seen = participant == null ? null : StandIn.get(participant.GetObjectPtr());
        return seen == null ? null : seen.member;
    }

    /** The member of state's resource with participantId, or null. */
    static StandIn.Member member(State state, String participantId) {
        for (StandIn.Member member : StandIn.members(state.resourceId))
            if (member.participantId.equals(participantId))
                return member;
        return null;
    }

    /** The Room states now in resourceId. */
    static List<State> rooms(String resourceId) {
        List<State> rooms = new ArrayList<>();
        for (StandIn.Member member : StandIn.members(resourceId))
            if (member instanceof State)
                rooms.add((State) member);
        return rooms;
    }

    /** Tells every room in resourceId that registered for kind. */
    static void tell(String resourceId, Events kind, BiConsumer<State, Room> event) {
        for (State room : rooms(resourceId))
            if (room.target(kind) != null)
                event.accept(room, room.target(kind));
    }

    /** The state of objPtr while its user is logged in, else null. */
    private static State online(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null || state.user.account == null ? null : state;
    }

    /** The state of objPtr while it is in its room, else null. */
    private static State entered(long objPtr) {
        State state = online(objPtr);
        return state == null || state.resourceId == null ? null : state;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    @Implementation
    protected long constructCopyNative(long objPtr) {
        return StandIn.copyHandle(objPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected String getIdNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null ? null : state.roomId;
    }

    @Implementation
    protected RoomType getTypeNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null ? null : state.info.type;
    }

    /** The User the room was handed to. */
    @Implementation
    protected User getUserNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null ? null : state.user.java;
    }

    // Enter and leave

    /** Why state may not enter now, or null when it may. */
    private static RoomEnterResult refusal(State state, String pin, boolean incoming) {
        if (Directory.room(state.roomId) != state.info)
            return RoomEnterResult.MIBEVO_ROOMENTERRESULT_UnknownRoom;
        if (!incoming && !state.info.users.isEmpty() && !state.info.isMember(state.userId))
            return RoomEnterResult.MIBEVO_ROOMENTERRESULT_NotMember;
        if (!incoming && !state.info.pin.isEmpty() && !state.info.pin.equals(pin))
            return RoomEnterResult.MIBEVO_ROOMENTERRESULT_InvalidPassword;
        if (state.info.maxParticipants > 0 && StandIn.members(state.roomId).size() >= state.info.maxParticipants)
            return RoomEnterResult.MIBEVO_ROOMENTERRESULT_RoomFull;
        return null;
    }

    /** Puts state into its room's resource, entry hearing of its exit later. */
    private static void join(State state, Room entry, boolean incoming) {
        state.entry = entry;
        state.enteredIncoming = incoming;
        Directory.entered(state.user.account, state.roomId);
        if (state.reportLocal)
            for (Room listener : state.participantListeners())
                listener.onParticipantJoined(ShadowParticipant.wrap(state, state));
        StandIn.join(state.roomId, state);
        run(state, true);
        state.resourcesChanged();
        state.unprocessedChanged();
    }

    /** Takes state out of its room: its media stops, the others and its own participants leave it. */
    static void exit(State state, RoomExitReason reason, RoomMediaDisableReason mediaReason) {
        synchronized (StandIn.class) {
            state.info.raisedHands.remove(state);
            if (state.info.presenter == state)
                state.info.presenter = null;
        }
        StandIn.leave(state);
        run(state, false);
        state.unprocessedChanged();
        for (StandIn.Member other : new ArrayList<>(state.speakers)) {
            state.speakers.remove(other);
            for (Room listener : state.participantListeners())
                listener.onParticipantLeft(ShadowParticipant.wrap(other, state));
        }
        if (state.reportLocal)
            for (Room listener : state.participantListeners())
                listener.onParticipantLeft(ShadowParticipant.wrap(state, state));
        state.moderator = false;
        state.mediaRoute = false;
        if (state.media != null) {
            Room media = state.media;
            state.media = null;
            media.onMediaDisabled(mediaReason);
        }
        if (state.enteredIncoming)
            state.entry.onIncomingExited(reason);
        else
            state.entry.onExited(reason);
    }

    @Implementation
    protected boolean enterNative(long objPtr, String roomPin) {
        State state = online(objPtr);
        if (state == null || state.resourceId != null)
            return false;
        RoomEnterResult refusal = refusal(state, roomPin, false);
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Room", state.displayName + " enters " + state.roomId + ": "
                + (refusal == null ? "OK" : refusal.name()));
        if (refusal != null) {
            realRoom.onEntered(refusal);
            return true;
        }
        realRoom.onEntered(RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK);
        join(state, realRoom, false);
        return true;
    }

    @Implementation
    protected boolean leaveNative(long objPtr) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        exit(state, RoomExitReason.MIBEVO_ROOMEXITREASON_Left, RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Disabled);
        return true;
    }

    /** An invited room enters without its PIN; a cancelled invite gives Cancelled. */
    @Implementation
    protected boolean acceptIncomingNative(long objPtr) {
        State state = online(objPtr);
        if (state == null || !state.invited || state.resourceId != null)
            return false;
        state.invited = false;
        RoomEnterResult refusal;
        synchronized (StandIn.class) {
            refusal = state.info.invites.remove(state.userId) == null ? RoomEnterResult.MIBEVO_ROOMENTERRESULT_Cancelled
                    : refusal(state, null, true);
        }
        if (refusal != null) {
            realRoom.onIncomingEntered(refusal);
            return true;
        }
        realRoom.onIncomingEntered(RoomEnterResult.MIBEVO_ROOMENTERRESULT_OK);
        join(state, realRoom, true);
        return true;
    }

    @Implementation
    protected boolean rejectIncomingNative(long objPtr) {
        State state = online(objPtr);
        if (state == null || !state.invited)
            return false;
        state.invited = false;
        synchronized (StandIn.class) {
            return state.info.invites.remove(state.userId) != null;
        }
    }

    @Implementation
    protected void deleteNative(long objPtr) {
        State state = StandIn.get(objPtr);
        if (state == null)
            return;
        RoomDeleteResult result = RoomDeleteResult.MIBEVO_ROOMDELETERESULT_OK;
        if (state.user.account == null || !state.info.owner.equals(state.user.account.id))
            result = RoomDeleteResult.MIBEVO_ROOMDELETERESULT_Unauthorized;
        else if (!Directory.removeRoom(state.info))
            result = RoomDeleteResult.MIBEVO_ROOMDELETERESULT_MiscError;
        realRoom.onDeleteResult(result);
    }

    // Media

    @Implementation
    protected boolean acquireMediaRouteNative(long objPtr) {
        State state = online(objPtr);
        if (state == null)
            return false;
        if (state.resourceId == null) {
            realRoom.onMediaRouteAcquireFailed(RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoConference);
            return true;
        }
        state.mediaRoute = true;
        realRoom.onMediaRouteAcquired();
        return true;
    }

    /** A locked room lets in the media of its moderators and of those already sending only. */
    @Implementation
    protected boolean enableMediaNative(long objPtr) {
        State state = online(objPtr);
        if (state == null)
            return false;
        if (state.resourceId == null)
            realRoom.onMediaFailed(RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_NoConference);
        else if (state.info.locked && state.media == null && !state.moderates())
            realRoom.onMediaFailed(RoomMediaFailReason.MIBEVO_ROOMMEDIAFAILREASON_ConferenceLocked);
        else {
            state.media = realRoom;
            realRoom.onMediaEnabled();
        }
        return true;
    }

    @Implementation
    protected boolean disableMediaNative(long objPtr) {
        State state = StandIn.get(objPtr);
        if (state == null || state.media == null)
            return false;
        state.media = null;
        realRoom.onMediaDisabled(RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Disabled);
        return true;
    }

    @Implementation
    protected boolean setMaxVideoSourcesNative(long objPtr, int sources) {
        State state = StandIn.get(objPtr);
        if (state == null || sources < 0)
            return false;
        state.maxVideoSources = sources;
        if (state.resourceId != null)
            state.participantsChanged(false);
        state.resourcesChanged();
        return true;
    }

    @Implementation
    protected boolean setMaxAudioSourcesNative(long objPtr, int sources) {
        State state = StandIn.get(objPtr);
        if (state == null || sources < 0)
            return false;
        state.maxAudioSources = sources;
        return true;
    }

    @Implementation
    protected void setMaxSendBitRateNative(long objPtr, int kbps) {
        State state = StandIn.get(objPtr);
        if (state != null && kbps >= 0)
            state.maxSendKbps = kbps;
    }

    @Implementation
    protected void setMaxReceiveBitRateNative(long objPtr, int kbps) {
        State state = StandIn.get(objPtr);
        if (state != null && kbps >= 0)
            state.maxReceiveKbps = kbps;
    }

    @Implementation
    protected void setShowThrottleNative(long objPtr, RoomShowThrottle t) {
        State state = StandIn.get(objPtr);
        if (state != null && t != null)
            state.throttle = t;
    }

    @Implementation
    protected RoomShowThrottle getShowThrottleNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null ? null : state.throttle;
    }

    @Implementation
    protected void setShowThrottleTimerIntervalNative(long objPtr, int seconds) {
        State state = StandIn.get(objPtr);
        if (state != null && seconds >= 0)
            state.throttleSeconds = seconds;
    }

    @Implementation
    protected int getShowThrottleTimerIntervalNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null ? 0 : state.throttleSeconds;
    }

    @Implementation
    protected void setShowThrottleWindowSizeChangeThresholdNative(long objPtr, int pct) {
        State state = StandIn.get(objPtr);
        if (state != null && pct >= 0 && pct <= 100)
            state.throttlePercent = pct;
    }

    @Implementation
    protected int getShowThrottleWindowSizeChangeThresholdNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state == null ? 0 : state.throttlePercent;
    }

    // Devices attached to the room: cameras, microphones and window shares (local or virtual) go
    // to the others of the room as remote devices, monitors as window shares, renderers as remote
    // renderers, speakers as remote speakers

    /** A device attached to a room: the app's wrapper, the stand-in object behind it, and what the others receive of it. */
    public static final class Attached {
        public final Object wrapper;
        public final Object device;
        /** null for what the others do not receive. */
        public final StandIn.SharedDevice sent;

        Attached(Object wrapper, Object device, StandIn.SharedDevice sent) {
            this.wrapper = wrapper;
            this.device = device;
            this.sent = sent;
        }
    }

    /** The rooms (of the users logged in) that device, a stand-in object, is attached to. */
    public static List<State> attachedTo(Object device) {
        List<State> rooms = new ArrayList<>();
        for (ShadowUser.Session session : Directory.sessions()) {
            List<State> held;
            synchronized (StandIn.class) {
                held = new ArrayList<>(session.rooms);
            }
            for (State state : held)
                synchronized (state.attached) {
                    if (state.attached.stream().anyMatch(attached -> attached.device == device))
                        rooms.add(state);
                }
        }
        return rooms;
    }

    /**
     * Attaches device (the stand-in object behind wrapper) to the room of objPtr; removeOthers
     * first detaches the devices attached through wrappers of the same class. Nothing happens when
     * either is unknown or device is attached already.
     */
    static void attach(long objPtr, Object wrapper, Object device, StandIn.SharedDevice sent, boolean removeOthers) {
        State state = StandIn.get(objPtr);
        if (state == null || device == null)
            return;
        List<Attached> dropped = new ArrayList<>();
        synchronized (state.attached) {
            if (state.attached.stream().anyMatch(attached -> attached.device == device))
                return;
            for (Attached attached : state.attached)
                if (removeOthers && attached.wrapper.getClass() == wrapper.getClass())
                    dropped.add(attached);
            state.attached.removeAll(dropped);
            state.attached.add(new Attached(wrapper, device, sent));
        }
        for (Attached attached : dropped)
            if (attached.sent != null)
                StandIn.unshare(state, attached.sent);
        if (sent != null)
            StandIn.share(state, sent);
        for (Attached attached : dropped)
            run(state, attached.device, false);
        run(state, device, true);
        for (Attached attached : dropped)
            if (attached.device instanceof VirtualSource)
                ((VirtualSource) attached.device).attachmentsChanged();
        if (device instanceof VirtualSource)
            ((VirtualSource) device).attachmentsChanged();
        state.unprocessedChanged();
    }

    /** Detaches the device behind the wrapper's handle devicePtr from the room of objPtr. */
    static void detach(long objPtr, long devicePtr) {
        State state = StandIn.get(objPtr);
        Object device = StandIn.get(devicePtr);
        Attached found = null;
        if (state != null)
            synchronized (state.attached) {
                for (Attached attached : state.attached)
                    if (attached.device == device)
                        found = attached;
                state.attached.remove(found);
            }
        if (found != null && found.sent != null)
            StandIn.unshare(state, found.sent);
        if (found != null)
            run(state, found.device, false);
        if (found != null && found.device instanceof VirtualSource)
            ((VirtualSource) found.device).attachmentsChanged();
        if (found != null)
            state.unprocessedChanged();
    }

    /** A local device runs (capture starts) for state while attached to it in its room, as a selection runs it. */
    private static void run(State state, Object device, boolean on) {
        if (device instanceof Devices.Local && !on)
            ((Devices.Local) device).release(state);
        else if (device instanceof Devices.Local && state.resourceId != null)
            ((Devices.Local) device).acquire(state);
    }

    /** Runs the local devices attached to state as it enters its room (on), stops them as it leaves. */
    private static void run(State state, boolean on) {
        List<Attached> attached;
        synchronized (state.attached) {
            attached = new ArrayList<>(state.attached);
        }
        for (Attached each : attached)
            run(state, each.device, on);
    }

    /**
     * device was paused (on) or resumed by its own call: the rooms it is attached to stop or start
     * running and sending it, as a selection does.
     */
    static void paused(Devices.Local device, boolean on) {
        for (State state : attachedTo(device)) {
            StandIn.SharedDevice sent = null;
            synchronized (state.attached) {
                for (Attached attached : state.attached)
                    if (attached.device == device)
                        sent = attached.sent;
            }
            if (on && sent != null)
                StandIn.unshare(state, sent);
            run(state, device, !on);
            if (!on && sent != null)
                StandIn.share(state, sent);
        }
    }

    /** The wrappers of type attached to the room of objPtr. */
    static <W> ArrayList<W> attached(long objPtr, Class<W> type) {
        State state = StandIn.get(objPtr);
        ArrayList<W> list = new ArrayList<>();
        if (state != null)
            synchronized (state.attached) {
                for (Attached attached : state.attached)
                    if (type.isInstance(attached.wrapper))
                        list.add(type.cast(attached.wrapper));
            }
        return list;
    }

    /** A local device of kind behind wrapper's handle, attached and sent (sent) or kept local. */
    private static void attachLocal(long objPtr, Object wrapper, long devicePtr, DeviceType kind, boolean sent, boolean removeOthers) {
        Devices.Local device = wrapper == null ? null : Devices.of(devicePtr, kind);
        if (device != null)
            attach(objPtr, wrapper, device, sent ? device.shared() : null, removeOthers);
    }

    /** A virtual source behind wrapper's handle (when it has a stand-in object), sent as it is seen: camera, microphone or window share. */
    private static void attachVirtual(long objPtr, Object wrapper, long devicePtr, boolean removeOthers) {
        Object device = wrapper == null ? null : StandIn.get(devicePtr);
        if (device instanceof VirtualSource)
            attach(objPtr, wrapper, device, ((VirtualSource) device).shared(), removeOthers);
    }

    @Implementation
    protected void addLocalCameraNative(long objPtr, LocalCamera localCamera, boolean removeOthers) {
        attachLocal(objPtr, localCamera, localCamera == null ? 0 : localCamera.GetObjectPtr(), DeviceType.MIBEVO_DEVICETYPE_LocalCamera,
                true, removeOthers);
    }

    @Implementation
    protected void addLocalMicrophoneNative(long objPtr, LocalMicrophone localMicrophone, boolean removeOthers, boolean isAES) {
        attachLocal(objPtr, localMicrophone, localMicrophone == null ? 0 : localMicrophone.GetObjectPtr(),
                DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, true, removeOthers);
    }

    @Implementation
    protected void addLocalWindowShareNative(long objPtr, LocalWindowShare localWindowShare, boolean removeOthers) {
        attachLocal(objPtr, localWindowShare, localWindowShare == null ? 0 : localWindowShare.GetObjectPtr(),
                DeviceType.MIBEVO_DEVICETYPE_LocalWindowShare, true, removeOthers);
    }

    @Implementation
    protected void addLocalSpeakerNative(long objPtr, LocalSpeaker localSpeaker, boolean removeOthers, boolean isAES) {
        attachLocal(objPtr, localSpeaker, localSpeaker == null ? 0 : localSpeaker.GetObjectPtr(), DeviceType.MIBEVO_DEVICETYPE_LocalSpeaker,
                true, removeOthers);
    }

    @Implementation
    protected void addLocalMonitorNative(long objPtr, LocalMonitor localMonitor, boolean removeOthers) {
        attachLocal(objPtr, localMonitor, localMonitor == null ? 0 : localMonitor.GetObjectPtr(), DeviceType.MIBEVO_DEVICETYPE_LocalMonitor,
                true, removeOthers);
    }

    /** A renderer attaches when its handle refers to a stand-in object; the others see it as a remote renderer. */
    @Implementation
    protected void addLocalRendererNative(long objPtr, LocalRenderer localRenderer, boolean removeOthers) {
        Object renderer = localRenderer == null ? null : StandIn.get(localRenderer.GetObjectPtr());
        if (renderer != null)
            attach(objPtr, localRenderer, renderer, renderer instanceof Devices.Local ? ((Devices.Local) renderer).shared() : null, removeOthers);
    }

    /** A camera source goes to the others as a camera, a share source as a window share. */
    @Implementation
    protected void addVirtualVideoSourceNative(long objPtr, VirtualVideoSource virtualSource, boolean removeOthers) {
        if (virtualSource != null)
            attachVirtual(objPtr, virtualSource, virtualSource.GetObjectPtr(), removeOthers);
    }

    @Implementation
    protected void addVirtualAudioSourceNative(long objPtr, VirtualAudioSource virtualSource, boolean removeOthers) {
        if (virtualSource != null)
            attachVirtual(objPtr, virtualSource, virtualSource.GetObjectPtr(), removeOthers);
    }

    @Implementation
    protected void addVirtualWindowShareNative(long objPtr, VirtualWindowShare virtualSource, boolean removeOthers) {
        if (virtualSource != null)
            attachVirtual(objPtr, virtualSource, virtualSource.GetObjectPtr(), removeOthers);
    }

    @Implementation
    protected void removeLocalCameraNative(long objPtr, LocalCamera localCamera) {
        if (localCamera != null)
            detach(objPtr, localCamera.GetObjectPtr());
    }

    @Implementation
    protected void removeLocalMicrophoneNative(long objPtr, LocalMicrophone localMicrophone) {
        if (localMicrophone != null)
            detach(objPtr, localMicrophone.GetObjectPtr());
    }

    @Implementation
    protected void removeLocalWindowShareNative(long objPtr, LocalWindowShare localWindowShare) {
        if (localWindowShare != null)
            detach(objPtr, localWindowShare.GetObjectPtr());
    }

    @Implementation
    protected void removeLocalSpeakerNative(long objPtr, LocalSpeaker localSpeaker) {
        if (localSpeaker != null)
            detach(objPtr, localSpeaker.GetObjectPtr());
    }

    @Implementation
    protected void removeLocalMonitorNative(long objPtr, LocalMonitor localMonitor) {
        if (localMonitor != null)
            detach(objPtr, localMonitor.GetObjectPtr());
    }

    @Implementation
    protected void removeLocalRendererNative(long objPtr, LocalRenderer localRenderer) {
        if (localRenderer != null)
            detach(objPtr, localRenderer.GetObjectPtr());
    }

    @Implementation
    protected void removeVirtualVideoSourceNative(long objPtr, VirtualVideoSource virtualSource) {
        if (virtualSource != null)
            detach(objPtr, virtualSource.GetObjectPtr());
    }

    @Implementation
    protected void removeVirtualAudioSourceNative(long objPtr, VirtualAudioSource virtualSource) {
        if (virtualSource != null)
            detach(objPtr, virtualSource.GetObjectPtr());
    }

    @Implementation
    protected void removeVirtualWindowShareNative(long objPtr, VirtualWindowShare virtualSource) {
        if (virtualSource != null)
            detach(objPtr, virtualSource.GetObjectPtr());
    }

    @Implementation
    protected void getSelectedLocalCamerasNative(long objPtr) {
        realRoom.onGetSelectedLocalCamerasComplete(attached(objPtr, LocalCamera.class));
    }

    @Implementation
    protected void getSelectedLocalMicrophonesNative(long objPtr) {
        realRoom.onGetSelectedLocalMicrophonesComplete(attached(objPtr, LocalMicrophone.class));
    }

    @Implementation
    protected void getSelectedLocalWindowSharesNative(long objPtr) {
        realRoom.onGetSelectedLocalWindowSharesComplete(attached(objPtr, LocalWindowShare.class));
    }

    @Implementation
    protected void getSelectedLocalSpeakersNative(long objPtr) {
        realRoom.onGetSelectedLocalSpeakersComplete(attached(objPtr, LocalSpeaker.class));
    }

    @Implementation
    protected void getSelectedLocalMonitorsNative(long objPtr) {
        realRoom.onGetSelectedLocalMonitorsComplete(attached(objPtr, LocalMonitor.class));
    }

    @Implementation
    protected void getSelectedLocalRenderersNative(long objPtr) {
        realRoom.onGetSelectedLocalRenderersComplete(attached(objPtr, LocalRenderer.class));
    }

    /** The renderer shows the room's loudest participants; false for no renderer of an endpoint. */
    @Implementation
    protected boolean setDynamicLocalRendererNative(long objPtr, LocalRenderer localRenderer) {
        State state = StandIn.get(objPtr);
        RendererLayout layout = ShadowLocalRenderer.layout(localRenderer);
        if (state == null || layout == null)
            return false;
        state.dynamicRenderer = layout;
        return true;
    }

    /**
     * Places a generation of the loudest participants (0 the loudest) in the room's renderer; false
     * without that renderer, for a generation beyond the participants the room shows, or no size.
     */
    @Implementation
    protected boolean setDynamicGenerationPositionNative(long objPtr, int generation, int x, int y, int width, int height,
                                                         long frameInterval) {
        State state = StandIn.get(objPtr);
        RendererLayout layout = state == null ? null : state.dynamicRenderer;
        if (layout == null || generation < 0 || generation >= state.maxVideoSources || width <= 0 || height <= 0 || frameInterval < 0)
            return false;
        synchronized (layout) {
            layout.generations.put(generation, new long[] {x, y, width, height, frameInterval});
        }
        return true;
    }

    // Events

    /** Puts realRoom's events of kind in force for the state of objPtr. */
    private State register(long objPtr, Events kind) {
        State state = StandIn.get(objPtr);
        if (state != null)
            state.targets.put(kind, realRoom);
        return state;
    }

    /** Every Room of the state that registered hears participant events (each registers as it is made). */
    @Implementation
    protected boolean registerParticipantEventListenerNative(long objPtr) {
        State state = StandIn.get(objPtr);
        if (state != null)
            state.participantEvents(realRoom, true);
        return state != null;
    }

    /** Registering while the host is in the room reports it at once. */
    @Implementation
    protected boolean registerHostEventListenerNative(long objPtr) {
        State state = register(objPtr, Events.HOST);
        if (state == null)
            return false;
        for (StandIn.Member other : new ArrayList<>(state.speakers))
            if (state.info.owner.equals(other.userId))
                realRoom.onConferenceHostStatusChanged(ShadowParticipant.wrap(other, state),
                        RoomConferenceHostState.MIBEVO_ROOMCONFERENCEHOSTSTATE_JOINED);
        return true;
    }

    @Implementation
    protected boolean reportLocalParticipantOnJoinedNative(long objPtr, boolean reportLocalParticipant) {
        State state = StandIn.get(objPtr);
        if (state == null)
            return false;
        state.reportLocal = reportLocalParticipant;
        return true;
    }

    @Implementation
    protected boolean registerMessageEventListenerNative(long objPtr) {
        return register(objPtr, Events.MESSAGE) != null;
    }

    @Implementation
    protected boolean registerSubjectEventListenerNative(long objPtr) {
        return register(objPtr, Events.SUBJECT) != null;
    }

    @Implementation
    protected boolean registerRoomPropertiesEventListenerNative(long objPtr) {
        return register(objPtr, Events.ROOM_PROPERTIES) != null;
    }

    @Implementation
    protected boolean registerLectureModeEventListenerNative(long objPtr) {
        return register(objPtr, Events.LECTURE_MODE) != null;
    }

    @Implementation
    protected boolean registerModerationResultEventListenerNative(long objPtr) {
        return register(objPtr, Events.MODERATION_RESULT) != null;
    }

    @Implementation
    protected boolean registerModerationCommandEventListenerNative(long objPtr) {
        return register(objPtr, Events.MODERATION_COMMAND) != null;
    }

    @Implementation
    protected boolean registerConferenceModeEventListenerNative(long objPtr) {
        return register(objPtr, Events.CONFERENCE_MODE) != null;
    }

    /** Registering while the room is recorded reports it at once. */
    @Implementation
    protected boolean registerRecorderInCallEventListenerNative(long objPtr) {
        State state = register(objPtr, Events.RECORDER);
        if (state != null && state.resourceId != null && StandIn.isRecording(state.resourceId))
            state.recorderInCall(true);
        return state != null;
    }

    /** Registering reports the room's connection properties at once. */
    @Implementation
    protected boolean registerConnectionPropertiesEventListenerNative(long objPtr) {
        State state = register(objPtr, Events.CONNECTION_PROPERTIES);
        if (state != null) {
            state.reportedConnection = null;
            state.connectionChanged();
        }
        return state != null;
    }

    /** Registering reports the current limits at once; each entry reports them again. */
    @Implementation
    protected boolean registerResourceManagerEventListenerNative(long objPtr) {
        State state = register(objPtr, Events.RESOURCES);
        if (state != null)
            state.resourcesChanged();
        return state != null;
    }

    @Implementation
    protected boolean registerPipEventListenerNative(long objPtr) {
        return register(objPtr, Events.PIP) != null;
    }

    /** The stand-in sends unprocessed audio as it is: registering reports the support at once. */
    @Implementation
    protected boolean registerUnprocessedAudioEventListenerNative(long objPtr) {
        State state = register(objPtr, Events.UNPROCESSED_AUDIO);
        if (state != null)
            realRoom.onUnprocessedAudioSupportChanged(true);
        return state != null;
    }

    /** In-call events come from the media transport and codecs, which the stand-in has none of: it raises none. */
    @Implementation
    protected boolean registerInCallEventListenerNative(long objPtr) {
        return register(objPtr, Events.IN_CALL) != null;
    }

    /** Drops realRoom's events of kind for the state of objPtr; false when they were not in force. */
    private boolean unregister(long objPtr, Events kind) {
        State state = StandIn.get(objPtr);
        return state != null && state.targets.remove(kind, realRoom);
    }

    @Implementation
    protected boolean unregisterParticipantEventListenerNative(long objPtr) {
        State state = StandIn.get(objPtr);
        return state != null && state.participantEvents(realRoom, false);
    }

    @Implementation
    protected boolean unregisterConferenceModeEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.CONFERENCE_MODE);
    }

    @Implementation
    protected boolean unregisterConnectionPropertiesEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.CONNECTION_PROPERTIES);
    }

    @Implementation
    protected boolean unregisterHostEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.HOST);
    }

    @Implementation
    protected boolean unregisterInCallEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.IN_CALL);
    }

    @Implementation
    protected boolean unregisterLectureModeEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.LECTURE_MODE);
    }

    @Implementation
    protected boolean unregisterMessageEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.MESSAGE);
    }

    @Implementation
    protected boolean unregisterModerationCommandEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.MODERATION_COMMAND);
    }

    @Implementation
    protected boolean unregisterModerationResultEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.MODERATION_RESULT);
    }

    @Implementation
    protected boolean unregisterPipEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.PIP);
    }

    @Implementation
    protected boolean unregisterRecorderInCallEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.RECORDER);
    }

    @Implementation
    protected boolean unregisterResourceManagerEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.RESOURCES);
    }

    @Implementation
    protected boolean unregisterRoomPropertiesEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.ROOM_PROPERTIES);
    }

    @Implementation
    protected boolean unregisterSubjectEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.SUBJECT);
    }

    @Implementation
    protected boolean unregisterUnprocessedAudioEventListenerNative(long objPtr) {
        return unregister(objPtr, Events.UNPROCESSED_AUDIO);
    }

    /** Tells the rooms that a renderer of layout is attached to where its picture in picture is now. */
    static void pipMoved(RendererLayout layout) {
        for (ShadowUser.Session session : Directory.sessions()) {
            List<State> held;
            synchronized (StandIn.class) {
                held = new ArrayList<>(session.rooms);
            }
            for (State state : held) {
                boolean shown;
                synchronized (state.attached) {
                    shown = state.attached.stream().anyMatch(attached -> attached.device instanceof EndpointLocal.Renderer
                            && ((EndpointLocal.Renderer) attached.device).layout == layout);
                }
                Room listener = state.target(Events.PIP);
                if (shown && listener != null) {
                    int[] pip = layout.pip();
                    listener.onPipLocationChanged(pip[0], pip[1], pip[2], pip[3], false);
                }
            }
        }
    }

    // Chat

    @Implementation
    protected boolean sendMessageNative(long objPtr, String messageString) {
        State state = entered(objPtr);
        if (state != null && !state.allows(null))
            return false;
        ChatMessage sent = state == null ? null : StandIn.send(state, messageString, null, ChatMessageType.MIBEVO_CHATMESSAGETYPE_Chat);
        if (sent == null)
            return false;
        state.info.remember(state, sent);
        return true;
    }

    @Implementation
    protected boolean sendPrivateMessageNative(long objPtr, Participant participant, String privateMessage) {
        State state = entered(objPtr);
        if (state != null && !state.allows(null))
            return false;
        StandIn.Member to = member(participant);
        return state != null && to != null && to != state
                && StandIn.send(state, privateMessage, to, ChatMessageType.MIBEVO_CHATMESSAGETYPE_PrivateChat) != null;
    }

    /** Tells the sender of a message of the room's history that it was received. */
    @Implementation
    protected boolean sendMessageAcknowledgedNative(long objPtr, long messageId) {
        State state = entered(objPtr);
        Said said = null;
        if (state != null)
            synchronized (state.info) {
                for (Said each : state.info.history)
                    if (each.message.id == messageId)
                        said = each;
            }
        if (said == null)
            return false;
        if (said.sender instanceof State && said.sender != state && state.roomId.equals(said.sender.resourceId)) {
            Room listener = ((State) said.sender).target(Events.MESSAGE);
            if (listener != null)
                listener.onMessageAcknowledged(StandIn.copy(said.message));
        }
        return true;
    }

    @Implementation
    protected boolean sendMessageTypingIndicationNative(long objPtr, ChatMessageTypingIndication typingIndication) {
        State state = entered(objPtr);
        if (state == null || typingIndication == null)
            return false;
        tell(state.roomId, Events.MESSAGE, (room, listener) -> {
            if (room != state)
                listener.onMessageTypingIndication(ShadowParticipant.wrap(state, room), typingIndication);
        });
        return true;
    }

    /** Copies of the messages of history [from, to) with the room's history size; a bad range gives MiscLocalError. */
    private void historyResults(State state, int from, int to) {
        ArrayList<ChatMessage> records = new ArrayList<>();
        long size;
        synchronized (state.info) {
            List<Said> history = state.info.history;
            size = history.size();
            if (from <= to)
                for (Said said : history.subList(Math.max(0, from), Math.min(history.size(), to)))
                    records.add(StandIn.copy(said.message));
        }
        realRoom.onGetHistoryResults(records, size, from > to ? RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_MiscLocalError
                : records.isEmpty() ? RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_NoRecords : RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_OK);
    }

    /** The position of the first message of the history that passes before, or the history's size. */
    private static int position(State state, Predicate<ChatMessage> before) {
        synchronized (state.info) {
            List<Said> history = state.info.history;
            for (int i = 0; i < history.size(); i++)
                if (before.test(history.get(i).message))
                    return i;
            return history.size();
        }
    }

    @Implementation
    protected boolean getHistoryNative(long objPtr, int amountMessages) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        int size = position(state, message -> false);
        historyResults(state, amountMessages <= 0 ? 1 : size - amountMessages, amountMessages <= 0 ? 0 : size);
        return true;
    }

    /** The message of messageId with up to messagesBefore earlier and messagesAfter later ones. */
    @Implementation
    protected boolean getHistoryByIdNative(long objPtr, long messageId, int messagesBefore, int messagesAfter) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        int at = position(state, message -> message.id == messageId);
        boolean bad = messagesBefore < 0 || messagesAfter < 0;
        if (at == position(state, message -> false))
            historyResults(state, bad ? 1 : 0, 0);
        else
            historyResults(state, bad ? 1 : at - messagesBefore, bad ? 0 : at + 1 + messagesAfter);
        return true;
    }

    /** Up to messagesBefore messages sent before messageTime and messagesAfter from it on. */
    @Implementation
    protected boolean getHistoryByTimeNative(long objPtr, long messageTime, int messagesBefore, int messagesAfter) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        int at = position(state, message -> message.timestamp >= messageTime);
        boolean bad = messagesBefore < 0 || messagesAfter < 0;
        historyResults(state, bad ? 1 : at - messagesBefore, bad ? 0 : at + messagesAfter);
        return true;
    }

    /** The page [index, index + pageSize) of the history's messages containing searchText. */
    @Implementation
    protected boolean messageSearchNative(long objPtr, String searchText, int index, int pageSize) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        ArrayList<ChatMessage> found = new ArrayList<>();
        if (empty(searchText) || index < 0 || pageSize <= 0) {
            realRoom.onMessageSearchResults(searchText, found, RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_MiscLocalError);
            return true;
        }
        synchronized (state.info) {
            for (Said said : state.info.history)
                if (Directory.contains(said.message.body, searchText))
                    found.add(StandIn.copy(said.message));
        }
        ArrayList<ChatMessage> page = new ArrayList<>(found.subList(Math.min(index, found.size()),
                (int) Math.min((long) index + pageSize, found.size())));
        realRoom.onMessageSearchResults(searchText, page, page.isEmpty() ? RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_NoRecords
                : RoomSearchResult.MIBEVO_ROOMSEARCHRESULT_OK);
        return true;
    }

    /** Every member of the room (the setter too) hears of the new subject. */
    @Implementation
    protected boolean setSubjectNative(long objPtr, String subject) {
        State state = entered(objPtr);
        if (state == null || subject == null)
            return false;
        state.info.subject = subject;
        tell(state.roomId, Events.SUBJECT, (room, listener) -> listener.onSetSubject(subject));
        return true;
    }

    // Room settings: only the owner (or a moderator) changes them

    /** The room's properties as room (a wrapper, for its inner class) receives them. */
    static RoomProperties properties(Room room, Info info) {
        RoomProperties properties = room.new RoomProperties();
        synchronized (Directory.class) {
            properties.name = info.name;
            properties.description = info.description;
            properties.owners.add(info.owner);
            properties.moderators.add(info.owner);
            properties.members.addAll(info.users);
            properties.isMembersOnly = !info.users.isEmpty();
            properties.isPublic = info.isPublic;
            properties.hasPassword = !info.pin.isEmpty();
            properties.isPasswordProtected = properties.hasPassword;
            properties.maxParticipants = info.maxParticipants;
            properties.creationTime = info.creationTime;
            properties.isRoleChangeAllowed = !info.roleAuthorizations.isEmpty();
            properties.schedule.startDateTime = info.schedule.startDateTime;
            properties.schedule.endDateTime = info.schedule.endDateTime;
            properties.schedule.timeZone = info.schedule.timeZone;
            if (info.defaultProfile != null)
                properties.defaultProfile = info.defaultProfile.in(room);
            for (Profile profile : info.profiles)
                properties.participantProfiles.add(profile.in(room));
        }
        State holder = StandIn.get(room.GetObjectPtr());
        properties.webLink = "https://" + (holder == null ? "" : holder.user.tenant) + "/join/" + info.key;
        return properties;
    }

    /** The room's connection properties as room (a wrapper, for its inner class) receives them. */
    static RoomConnectionProperties connection(Room room, Info info) {
        RoomConnectionProperties properties = room.new RoomConnectionProperties();
        boolean recorded = StandIn.isRecording(info.id);
        synchronized (Directory.class) {
            properties.isRoomLocked = info.locked;
            properties.hasRoomPin = !info.pin.isEmpty();
            properties.hasModeratorPin = !info.roleAuthorizations.getOrDefault(Role.MIBEVO_ROLE_Moderator, "").isEmpty();
            properties.recordingState = !recorded ? RoomRecordingState.MIBEVO_ROOMRECORDINGSTATE_NotRecording : info.recordingPaused
                    ? RoomRecordingState.MIBEVO_ROOMRECORDINGSTATE_RecordingPaused : RoomRecordingState.MIBEVO_ROOMRECORDINGSTATE_Recording;
            properties.roomName = info.name;
        }
        return properties;
    }

    /** Tells the rooms in resourceId that listen of their connection properties when they changed. */
    static void connectionChanged(String resourceId) {
        for (State room : rooms(resourceId))
            room.connectionChanged();
    }

    @Implementation
    protected boolean getRoomPropertiesNative(long objPtr) {
        State state = online(objPtr);
        if (state == null)
            return false;
        realRoom.onGetRoomPropertiesResult(RoomGetPropertiesResult.MIBEVO_ROOMGETPROPERTIESRESULT_OK, properties(realRoom, state.info));
        return true;
    }

    /** Name, description, public and participant limit are set; the other members hear of them. */
    @Implementation
    protected boolean setRoomPropertiesNative(long objPtr, RoomProperties roomPropertySet) {
        State state = online(objPtr);
        if (state == null)
            return false;
        RoomSetPropertiesResult result = RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK;
        if (roomPropertySet == null)
            result = RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_MiscLocalError;
        else if (!state.moderates())
            result = RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_NotOwnerOfRoom;
        else if (empty(roomPropertySet.name) || roomPropertySet.description == null || roomPropertySet.maxParticipants < 0)
            result = RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_NotAcceptable;
        else
            synchronized (Directory.class) {
                state.info.name = roomPropertySet.name;
                state.info.description = roomPropertySet.description;
                state.info.isPublic = roomPropertySet.isPublic;
                state.info.maxParticipants = roomPropertySet.maxParticipants;
            }
        realRoom.onSetRoomPropertiesResult(result);
        if (result == RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK)
            tell(state.roomId, Events.ROOM_PROPERTIES, (room, listener) -> {
                if (room != state)
                    listener.onRoomPropertiesChanged(properties(listener, state.info));
            });
        connectionChanged(state.roomId);
        return true;
    }

    /** NotOwnerOfRoom unless state moderates; else OK after change. */
    private static RoomSetPropertiesResult owned(State state, Runnable change) {
        if (!state.moderates())
            return RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_NotOwnerOfRoom;
        synchronized (Directory.class) {
            change.run();
        }
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Room", state.displayName + " changed " + state.roomId);
        connectionChanged(state.roomId);
        return RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK;
    }

    @Implementation
    protected boolean lockRoomNative(long objPtr) {
        State state = online(objPtr);
        if (state != null)
            realRoom.onLockRoomResult(owned(state, () -> state.info.locked = true));
        return state != null;
    }

    @Implementation
    protected boolean unlockRoomNative(long objPtr) {
        State state = online(objPtr);
        if (state != null)
            realRoom.onUnlockRoomResult(owned(state, () -> state.info.locked = false));
        return state != null;
    }

    @Implementation
    protected boolean setRoomPINNative(long objPtr, String newPin) {
        State state = online(objPtr);
        if (state != null)
            realRoom.onSetRoomPINResult(empty(newPin) ? RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_NotAcceptable
                    : owned(state, () -> state.info.pin = newPin));
        return state != null;
    }

    @Implementation
    protected boolean removeRoomPINNative(long objPtr) {
        State state = online(objPtr);
        if (state != null)
            realRoom.onRemoveRoomPINResult(owned(state, () -> state.info.pin = ""));
        return state != null;
    }

    /** A favorite is the user's own: any logged-in user may set it. */
    @Implementation
    protected void setFavoriteNative(long objPtr, boolean on) {
        State state = StandIn.get(objPtr);
        if (state == null)
            return;
        if (state.user.account == null) {
            realRoom.onSetFavoriteResult(on, RoomSetFavoriteResult.MIBEVO_ROOMSETFAVORITERESULT_Unauthorized);
            return;
        }
        Directory.setFavorite(state.user.account, state.roomId, on);
        realRoom.onSetFavoriteResult(on, RoomSetFavoriteResult.MIBEVO_ROOMSETFAVORITERESULT_OK);
    }

    // Participant profiles: the owner (or a moderator) sets them in the room's properties; a member
    // whose profile turns a control AlwaysOff sends none of that kind

    @Implementation
    protected RoomParticipantProfile createParticipantProfileNative(long objPtr, RoomParticipantProfile oRefObj, String id,
                                                                    RoomProfileControlMode microphone, RoomProfileControlMode camera,
                                                                    RoomProfileControlMode windowShare, RoomProfileControlMode chat) {
        if (StandIn.get(objPtr) == null || id == null || microphone == null || camera == null || windowShare == null || chat == null)
            return null;
        RoomParticipantProfile profile = realRoom.new RoomParticipantProfile();
        profile.userId = id;
        profile.microphone = microphone;
        profile.camera = camera;
        profile.windowShare = windowShare;
        profile.chat = chat;
        return profile;
    }

    /** Stores the profiles by change; the others hear of the room's properties, and each member sends what its profile now allows. */
    private boolean setProfiles(long objPtr, boolean valid, Runnable change) {
        State state = online(objPtr);
        if (state == null)
            return false;
        RoomSetPropertiesResult result = valid ? owned(state, change) : RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_MiscLocalError;
        realRoom.onSetRoomPropertyResult(result);
        if (result != RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK)
            return true;
        tell(state.roomId, Events.ROOM_PROPERTIES, (room, listener) -> {
            if (room != state)
                listener.onRoomPropertiesChanged(properties(listener, state.info));
        });
        for (ShadowUser.Session session : Directory.sessions()) {
            List<State> held;
            synchronized (StandIn.class) {
                held = new ArrayList<>(session.rooms);
            }
            for (State member : held)
                if (member.info == state.info)
                    applyProfile(member);
        }
        return true;
    }

    /** Sends the devices attached to state that its profile allows, and stops the others. */
    private static void applyProfile(State state) {
        List<Attached> attached;
        synchronized (state.attached) {
            attached = new ArrayList<>(state.attached);
        }
        for (Attached each : attached)
            if (each.sent != null && state.maySend(each.sent))
                StandIn.share(state, each.sent);
            else if (each.sent != null)
                StandIn.unshare(state, each.sent);
        state.unprocessedChanged();
    }

    @Implementation
    protected boolean setDefaultProfileNative(long objPtr, RoomParticipantProfile profile) {
        State state = StandIn.get(objPtr);
        return setProfiles(objPtr, profile != null, () -> state.info.defaultProfile = new Profile(profile));
    }

    @Implementation
    protected boolean setParticipantProfilesNative(long objPtr, ArrayList<RoomParticipantProfile> profiles) {
        State state = StandIn.get(objPtr);
        return setProfiles(objPtr, profiles != null && !profiles.contains(null), () -> {
            state.info.profiles.clear();
            for (RoomParticipantProfile profile : profiles)
                state.info.profiles.add(new Profile(profile));
        });
    }

    // Invites

    /** Invites one user; the invitee's user hears of it at once. */
    private void inviteOne(State state, String userId, String message) {
        Directory.Account invitee = Directory.account(userId);
        RoomInviteResult result = RoomInviteResult.MIBEVO_ROOMINVITERESULT_OK;
        if (invitee == null || invitee == state.user.account || Directory.room(state.roomId) != state.info)
            result = RoomInviteResult.MIBEVO_ROOMINVITERESULT_MiscError;
        else if (!Directory.isOnline(invitee))
            result = RoomInviteResult.MIBEVO_ROOMINVITERESULT_UserIsOffline;
        else {
            synchronized (StandIn.class) {
                state.info.invites.put(invitee.id, new Invitation(state.userId, message));
            }
            if (invite(state.user, state.info, invitee.id, message) == 0) {
                synchronized (StandIn.class) {
                    state.info.invites.remove(invitee.id);
                }
                result = RoomInviteResult.MIBEVO_ROOMINVITERESULT_NoResponse;
            }
        }
        realRoom.onInviteResult(userId, result);
    }

    @Implementation
    protected boolean inviteNative(long objPtr, String userId, String message) {
        State state = online(objPtr);
        if (state != null)
            inviteOne(state, userId, message);
        return state != null;
    }

    @Implementation
    protected boolean inviteNNative(long objPtr, ArrayList<String> userIds, String message) {
        State state = online(objPtr);
        if (state == null || userIds == null || userIds.isEmpty())
            return false;
        for (String userId : new ArrayList<>(userIds))
            inviteOne(state, userId, message);
        return true;
    }

    /** Invites the room's owner and members that are not in it; false when there are none. */
    @Implementation
    protected boolean inviteAllNative(long objPtr, String message) {
        State state = online(objPtr);
        if (state == null)
            return false;
        List<String> ids = new ArrayList<>();
        ids.add(state.info.owner);
        ids.addAll(state.info.users);
        ids.remove(state.userId);
        for (StandIn.Member member : StandIn.members(state.roomId))
            ids.remove(member.userId);
        for (String userId : ids)
            inviteOne(state, userId, message);
        return !ids.isEmpty();
    }

    /** inviteId is the invitee's id, as onInviteResult names it; only its inviter cancels an invite. */
    @Implementation
    protected boolean cancelInviteNative(long objPtr, String inviteId) {
        State state = online(objPtr);
        Invitation invitation;
        synchronized (StandIn.class) {
            invitation = state == null ? null : state.info.invites.get(inviteId);
            if (invitation == null || !invitation.from.equals(state.userId))
                return false;
            state.info.invites.remove(inviteId);
        }
        Directory.Account invitee = Directory.account(inviteId);
        for (ShadowUser.Session session : Directory.sessions(invitee))
            if (session.roomEvents)
                session.java.onRoomInviteCancelled(Directory.roomInfo(state.info, invitee), invitation.text);
        return true;
    }

    // Moderation: the owner (or a moderator) moderates; members raise hands and request roles

    private static void moderated(State state, Participant participant, RoomModerationResult result, RoomModerationActionType action,
                                  String requestId) {
        Logs.log(LogLevel.MIBEVO_LOGLEVEL_INFO, "Room", state.displayName + " " + action.name() + " in " + state.roomId + ": " + result.name());
        if (state.target(Events.MODERATION_RESULT) != null)
            state.target(Events.MODERATION_RESULT).onModerationResult(participant, result, action, requestId);
    }

    /** Tells the moderators of the room the hands raised now. */
    private static void handsChanged(Info info, String resourceId) {
        List<State> raised;
        synchronized (StandIn.class) {
            raised = new ArrayList<>(info.raisedHands);
        }
        tell(resourceId, Events.LECTURE_MODE, (room, listener) -> {
            if (!room.moderates())
                return;
            ArrayList<Participant> hands = new ArrayList<>();
            for (State hand : raised)
                hands.add(ShadowParticipant.wrap(hand, room));
            listener.onHandRaised(hands);
        });
    }

    /** Answers member's raised hand with state, if member raised it; true if it did. */
    private static boolean answerHand(StandIn.Member member, ParticipantHandState handState) {
        synchronized (StandIn.class) {
            if (!(member instanceof State) || !((State) member).info.raisedHands.remove(member))
                return false;
        }
        ((State) member).hand.onRaiseHandResponse(handState);
        return true;
    }

    @Implementation
    protected boolean raiseHandNative(long objPtr, String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        synchronized (StandIn.class) {
            if (!state.info.raisedHands.contains(state))
                state.info.raisedHands.add(state);
        }
        state.hand = realRoom;
        realRoom.onRaiseHandResponse(ParticipantHandState.MIBEVO_PARTICIPANTHANDSTATE_RAISED);
        moderated(state, ShadowParticipant.wrap(state, state), RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK,
                RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_RaiseHand, requestId);
        handsChanged(state.info, state.roomId);
        return true;
    }

    @Implementation
    protected boolean unraiseHandNative(long objPtr, String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        boolean raised = answerHand(state, ParticipantHandState.MIBEVO_PARTICIPANTHANDSTATE_UNRAISED);
        moderated(state, ShadowParticipant.wrap(state, state), raised ? RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK
                : RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_InvalidInput, RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_UnraiseHand,
                requestId);
        if (raised)
            handsChanged(state.info, state.roomId);
        return true;
    }

    /** There is no moderation result for an approval: true when the participant's raised hand was approved. */
    @Implementation
    protected boolean approveRaisedHandNative(long objPtr, Participant participant, String requestId) {
        State state = entered(objPtr);
        if (state == null || !state.moderates() || !answerHand(member(participant), ParticipantHandState.MIBEVO_PARTICIPANTHANDSTATE_APPROVED))
            return false;
        handsChanged(state.info, state.roomId);
        return true;
    }

    @Implementation
    protected boolean dismissRaisedHandNative(long objPtr, ArrayList<Participant> participantIds, String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        RoomModerationResult result = RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK;
        if (!state.moderates())
            result = RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_Unauthorized;
        else if (participantIds == null || participantIds.isEmpty())
            result = RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_InvalidInput;
        else
            for (Participant participant : participantIds)
                answerHand(member(participant), ParticipantHandState.MIBEVO_PARTICIPANTHANDSTATE_DISMISSED);
        moderated(state, null, result, RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_DismissRaisedHand, requestId);
        handsChanged(state.info, state.roomId);
        return true;
    }

    @Implementation
    protected boolean dismissAllRaisedHandsNative(long objPtr, String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        if (state.moderates()) {
            List<State> raised;
            synchronized (StandIn.class) {
                raised = new ArrayList<>(state.info.raisedHands);
            }
            for (State hand : raised)
                answerHand(hand, ParticipantHandState.MIBEVO_PARTICIPANTHANDSTATE_DISMISSED);
        }
        moderated(state, null, state.moderates() ? RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK
                : RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_Unauthorized,
                RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_DismissAllRaisedHands, requestId);
        handsChanged(state.info, state.roomId);
        return true;
    }

    /** The booted member leaves: a Room with Booted, a connector told Terminated. */
    @Implementation
    protected boolean bootParticipantNative(long objPtr, String participantId, String reason, String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        StandIn.Member member = member(state, participantId);
        Participant participant = member == null ? null : ShadowParticipant.wrap(member, state);
        RoomModerationResult result = RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK;
        if (!state.moderates())
            result = RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_Unauthorized;
        else if (member == state || !boot(member))
            result = RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_InvalidInput;
        moderated(state, participant, result, RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_DisconnectOne, requestId);
        return true;
    }

    /** A Room leaves with Booted, a connector is told Terminated; false for any other member. */
    private static boolean boot(StandIn.Member member) {
        if (member instanceof State)
            exit((State) member, RoomExitReason.MIBEVO_ROOMEXITREASON_Booted, RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Booted);
        else if (member instanceof ShadowMibevoConnector.Connector)
            ShadowMibevoConnector.disconnect((ShadowMibevoConnector.Connector) member,
                    MibevoConnector.MibevoConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Terminated);
        else
            return false;
        return true;
    }

    /**
     * Sends a moderation command about type to one member (participantId) or all the others (null):
     * a soft mute asks to silence, a hard mute (on) revokes the device.
     */
    private static boolean command(long objPtr, String participantId, DeviceType type, RoomModerationType kind, boolean on,
                                   String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        RoomModerationActionType action = on ? RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_Mute
                : RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_Unmute;
        StandIn.Member member = participantId == null ? null : member(state, participantId);
        if (!state.moderates()) {
            moderated(state, null, RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_Unauthorized, action, requestId);
            return true;
        }
        if (participantId != null && (member == null || member == state)) {
            moderated(state, null, RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_InvalidInput, action, requestId);
            return true;
        }
        tell(state.roomId, Events.MODERATION_COMMAND, (room, listener) -> {
            if (room != state && (member == null || member == room))
                listener.onModerationCommandReceived(type, kind, on);
        });
        moderated(state, member == null ? null : ShadowParticipant.wrap(member, state), RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK,
                action, requestId);
        return true;
    }

    @Implementation
    protected boolean requestAudioSilenceForAllNative(long objPtr, String requestId) {
        return command(objPtr, null, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, RoomModerationType.MIBEVO_ROOMMODERATIONTYPE_SoftMute,
                true, requestId);
    }

    @Implementation
    protected boolean requestAudioSilenceForParticipantNative(long objPtr, String participantId, String requestId) {
        return participantId != null && command(objPtr, participantId, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone,
                RoomModerationType.MIBEVO_ROOMMODERATIONTYPE_SoftMute, true, requestId);
    }

    @Implementation
    protected boolean revokeAudioForAllNative(long objPtr, boolean revoke, String requestId) {
        return command(objPtr, null, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone, RoomModerationType.MIBEVO_ROOMMODERATIONTYPE_HardMute,
                revoke, requestId);
    }

    @Implementation
    protected boolean revokeAudioForParticipantNative(long objPtr, String participantId, boolean revoke, String requestId) {
        return participantId != null && command(objPtr, participantId, DeviceType.MIBEVO_DEVICETYPE_LocalMicrophone,
                RoomModerationType.MIBEVO_ROOMMODERATIONTYPE_HardMute, revoke, requestId);
    }

    @Implementation
    protected boolean revokeVideoForAllNative(long objPtr, boolean revoke, String requestId) {
        return command(objPtr, null, DeviceType.MIBEVO_DEVICETYPE_LocalCamera, RoomModerationType.MIBEVO_ROOMMODERATIONTYPE_HardMute,
                revoke, requestId);
    }

    @Implementation
    protected boolean revokeVideoForParticipantNative(long objPtr, String participantId, boolean revoke, String requestId) {
        return participantId != null && command(objPtr, participantId, DeviceType.MIBEVO_DEVICETYPE_LocalCamera,
                RoomModerationType.MIBEVO_ROOMMODERATIONTYPE_HardMute, revoke, requestId);
    }

    @Implementation
    protected boolean requestVideoSilenceForAllNative(long objPtr, String requestId) {
        return command(objPtr, null, DeviceType.MIBEVO_DEVICETYPE_LocalCamera, RoomModerationType.MIBEVO_ROOMMODERATIONTYPE_SoftMute,
                true, requestId);
    }

    @Implementation
    protected boolean requestVideoSilenceForParticipantNative(long objPtr, String participantId, String requestId) {
        return participantId != null && command(objPtr, participantId, DeviceType.MIBEVO_DEVICETYPE_LocalCamera,
                RoomModerationType.MIBEVO_ROOMMODERATIONTYPE_SoftMute, true, requestId);
    }

    /** Every other member leaves, as bootParticipant has it leave. */
    @Implementation
    protected boolean bootAllParticipantsNative(long objPtr, String reason, String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        if (state.moderates())
            for (StandIn.Member other : StandIn.others(state))
                boot(other);
        moderated(state, null, state.moderates() ? RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK
                : RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_Unauthorized, RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_DisconnectAll,
                requestId);
        return true;
    }

    /** Switches the room's conference mode; every member hears of a change. */
    private static boolean lectureMode(long objPtr, RoomConferenceMode mode, RoomModerationActionType action, String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        if (!state.moderates()) {
            moderated(state, null, RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_Unauthorized, action, requestId);
            return true;
        }
        boolean changed;
        synchronized (StandIn.class) {
            changed = state.info.mode != mode;
            state.info.mode = mode;
        }
        moderated(state, null, RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK, action, requestId);
        if (changed)
            tell(state.roomId, Events.CONFERENCE_MODE, (room, listener) -> listener.onConferenceModeChanged(mode));
        return true;
    }

    @Implementation
    protected boolean startLectureModeNative(long objPtr, String requestId) {
        return lectureMode(objPtr, RoomConferenceMode.MIBEVO_ROOMCONFERENCEMODE_LECTURE,
                RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_StartLectureMode, requestId);
    }

    @Implementation
    protected boolean stopLectureModeNative(long objPtr, String requestId) {
        return lectureMode(objPtr, RoomConferenceMode.MIBEVO_ROOMCONFERENCEMODE_GROUP,
                RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_StopLectureMode, requestId);
    }

    /** Makes member (null: nobody) the room's presenter; every member hears of it. */
    private static boolean presenter(long objPtr, Participant participant, boolean set, String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        RoomModerationActionType action = set ? RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_SetPresenter
                : RoomModerationActionType.MIBEVO_ROOMMODERATIONACTIONTYPE_RemovePresenter;
        StandIn.Member member = set ? member(participant) : null;
        RoomModerationResult result = RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK;
        if (!state.moderates())
            result = RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_Unauthorized;
        else if (set && (member == null || !state.roomId.equals(member.resourceId)))
            result = RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_InvalidInput;
        moderated(state, participant, result, action, requestId);
        if (result != RoomModerationResult.MIBEVO_ROOMMODERATIONRESULT_OK)
            return true;
        synchronized (StandIn.class) {
            state.info.presenter = member;
        }
        tell(state.roomId, Events.LECTURE_MODE, (room, listener) -> listener.onPresenterChanged(member == null ? null
                : ShadowParticipant.wrap(member, room)));
        return true;
    }

    @Implementation
    protected boolean setPresenterNative(long objPtr, Participant participant, String requestId) {
        return presenter(objPtr, participant, true, requestId);
    }

    @Implementation
    protected boolean removePresenterNative(long objPtr, String requestId) {
        return presenter(objPtr, null, false, requestId);
    }

    /** Moderator needs the pass code the owner set for the role (none when it set none); None gives the role up. */
    @Implementation
    protected boolean requestRoleChangeNative(long objPtr, Role role, RoleAuthorization authorization, String requestId) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        RoomRequestRoleChangeResult result = RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_OK;
        String passCode;
        synchronized (StandIn.class) {
            passCode = role == null ? null : state.info.roleAuthorizations.get(role);
        }
        if (role == null)
            result = RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscLocalError;
        else if (role == Role.MIBEVO_ROLE_None)
            state.moderator = false;
        else if (!state.info.owner.equals(state.userId) && (passCode == null || !passCode.isEmpty() && (authorization == null
                || !authorization.hasPassCode || !passCode.equals(authorization.passCode))))
            result = RoomRequestRoleChangeResult.MIBEVO_ROOMREQUESTROLECHANGERESULT_Unauthorized;
        else
            state.moderator = true;
        realRoom.onRequestRoleChangeResult(result, requestId);
        return true;
    }

    @Implementation
    protected boolean setRoleChangeAuthorizationNative(long objPtr, Role role, RoleAuthorization authorization, String requestId) {
        State state = online(objPtr);
        if (state == null)
            return false;
        RoomSetRoleChangeAuthorizationResult result = RoomSetRoleChangeAuthorizationResult.MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_OK;
        if (!state.moderates())
            result = RoomSetRoleChangeAuthorizationResult.MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_Unauthorized;
        else if (role == null || authorization == null || authorization.hasPassCode && empty(authorization.passCode))
            result = RoomSetRoleChangeAuthorizationResult.MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_InvalidInput;
        else
            synchronized (StandIn.class) {
                state.info.roleAuthorizations.put(role, authorization.hasPassCode ? authorization.passCode : "");
            }
        realRoom.onSetRoleChangeAuthorizationResult(result, requestId);
        connectionChanged(state.roomId);
        return true;
    }

    @Implementation
    protected boolean removeRoleChangeAuthorizationNative(long objPtr, Role role, String requestId) {
        State state = online(objPtr);
        if (state == null)
            return false;
        RoomRemoveRoleChangeAuthorizationResult result = RoomRemoveRoleChangeAuthorizationResult.MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_OK;
        if (!state.moderates())
            result = RoomRemoveRoleChangeAuthorizationResult.MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_Unauthorized;
        else if (role == null)
            result = RoomRemoveRoleChangeAuthorizationResult.MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_MiscLocalError;
        else
            synchronized (StandIn.class) {
                state.info.roleAuthorizations.remove(role);
            }
        realRoom.onRemoveRoleChangeAuthorizationResult(result, requestId);
        connectionChanged(state.roomId);
        return true;
    }

    // Recording: the moderators start it with one of the service's recording profile prefixes

    /** The result of a recording request by state: a moderator's, in a room recorded (or not) as it must be. */
    private static RoomSetPropertiesResult recording(State state, boolean recorded, Boolean paused) {
        if (!state.moderates())
            return RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_NotOwnerOfRoom;
        synchronized (StandIn.class) {
            if (StandIn.isRecording(state.roomId) != recorded || paused != null && state.info.recordingPaused != paused)
                return RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_NotAllowed;
        }
        return RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK;
    }

    /** Pauses (or resumes) the recording; after the result, the rooms in it hear of it. */
    private static boolean pause(State state, boolean paused, Consumer<RoomSetPropertiesResult> result) {
        if (state == null)
            return false;
        RoomSetPropertiesResult outcome = recording(state, true, !paused);
        if (outcome == RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK)
            state.info.recordingPaused = paused;
        result.accept(outcome);
        if (outcome == RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK)
            for (State room : rooms(state.roomId))
                room.recorderInCall(true);
        return true;
    }

    @Implementation
    protected boolean startRecordingNative(long objPtr, String prefix) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        RoomSetPropertiesResult result = recording(state, false, null);
        if (result == RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK && !Directory.RECORDING_PROFILES.containsValue(prefix))
            result = RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_NotAcceptable;
        realRoom.onRecordingServiceStartResult(result);
        if (result == RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK) {
            state.info.recordingPaused = false;
            StandIn.setRecording(state.roomId, true);
        }
        return true;
    }

    @Implementation
    protected boolean pauseRecordingNative(long objPtr) {
        return pause(entered(objPtr), true, realRoom::onRecordingServicePauseResult);
    }

    @Implementation
    protected boolean resumeRecordingNative(long objPtr) {
        return pause(entered(objPtr), false, realRoom::onRecordingServiceResumeResult);
    }

    @Implementation
    protected boolean stopRecordingNative(long objPtr) {
        State state = entered(objPtr);
        if (state == null)
            return false;
        RoomSetPropertiesResult result = recording(state, true, null);
        realRoom.onRecordingServiceStopResult(result);
        if (result == RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK) {
            state.info.recordingPaused = false;
            StandIn.setRecording(state.roomId, false);
        }
        return true;
    }

    // Stats

    /**
     * The room's stats as the stand-in knows them: its id, the conference and its participants
     * while entered, the limits kept by the setMax... calls (bit rates in bit/s, 0 for none), and
     * the resource manager's CPU and bandwidth shares. No media flows, so nothing is sent or received.
     */
    @Implementation
    protected boolean getStatsNative(long objPtr, RoomStats roomStats) {
        State state = StandIn.get(objPtr);
        if (state == null || roomStats == null)
            return false;
        roomStats.id = state.roomId;
        roomStats.maxVideoSources = state.maxVideoSources;
        roomStats.sendBitRateAvailable = state.maxSendKbps * 1000L;
        roomStats.receiveBitRateAvailable = state.maxReceiveKbps * 1000L;
        int cpu = ResourceManager.cpuShare(objPtr);
        roomStats.availableEncodeCpuPercent = cpu;
        roomStats.availableDecodeCpuPercent = cpu;
        roomStats.availableEncodeBwPercent = ResourceManager.BANDWIDTH;
        roomStats.availableDecodeBwPercent = ResourceManager.BANDWIDTH;
        roomStats.participantStats.clear();
        if (state.resourceId != null) {
            roomStats.conferenceId = state.resourceId;
            for (StandIn.Member member : StandIn.members(state.resourceId)) {
                ParticipantStats participant = new ParticipantStats();
                participant.userId = member.userId;
                participant.id = member.participantId;
                participant.name = member.displayName;
                Media.stats(member, participant);
                roomStats.participantStats.add(participant);
            }
        }
        return true;
    }
}
