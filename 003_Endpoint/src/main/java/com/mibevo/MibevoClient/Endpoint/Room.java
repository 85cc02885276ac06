/*
 * Wraps one native room object behind a long handle and exposes it to Java: nearly every public
 * method forwards its arguments, together with objPtr, to a matching private native method and
 * returns that method's result unchanged. Asynchronous requests take a listener, store it in a
 * private field and then call native code. The public on* methods later forward a result or event
 * to whichever listener that field holds, and do nothing when the field is null. The constructor
 * copies an existing native object, dispose destroys that copy and zeroes the handle, and finalize
 * calls dispose. Nested enums carry result and reason codes, and nested value classes compare
 * themselves field by field.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.Device;
import com.mibevo.MibevoClient.Device.LocalCamera;
import com.mibevo.MibevoClient.Device.LocalMicrophone;
import com.mibevo.MibevoClient.Device.LocalMonitor;
import com.mibevo.MibevoClient.Device.LocalRenderer;
import com.mibevo.MibevoClient.Device.LocalSpeaker;
import com.mibevo.MibevoClient.Device.LocalWindowShare;
import com.mibevo.MibevoClient.Device.VirtualVideoSource;
import com.mibevo.MibevoClient.Device.VirtualWindowShare;
import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.Stats.RoomStats;

import java.util.ArrayList;

/**
 * The only Java-side state is objPtr, the public id and type fields, and the listener fields. Room
 * data such as properties, device selections and throttle settings is read from the native object
 * through the handle on every call, and nothing is cached here.
 */
public class Room {
    /**
     * Handle of the native copy this Room owns. The constructor sets it once and dispose resets it
     * to 0. The value 0 marks the disposed state and stops dispose from destroying the object a
     * second time.
     */
    private long objPtr;

    /**
     * Returns the raw handle without handing over ownership, because dispose on this Room still
     * destroys the object. After dispose this returns 0, while any value a caller read earlier
     * keeps its old number.
     */
    public long GetObjectPtr() {
        return this.objPtr;
    }

    /**
     * Every native method takes the handle as its first argument, and none receives a listener
     * object. The Java wrappers keep listeners in fields so results can be routed back through the
     * on* methods.
     */
    private native boolean acceptIncomingNative(long ptr);

    private native boolean acquireMediaRouteNative(long ptr);

    private native void addLocalCameraNative(long ptr, LocalCamera localCamera, boolean removeOthers);

    private native void addLocalMicrophoneNative(long ptr, LocalMicrophone localMicrophone, boolean removeOthers, boolean isAES);

    private native void addLocalMonitorNative(long ptr, LocalMonitor localMonitor, boolean removeOthers);

    private native void addLocalRendererNative(long ptr, LocalRenderer localRenderer, boolean removeOthers);

    private native void addLocalSpeakerNative(long ptr, LocalSpeaker localSpeaker, boolean removeOthers, boolean isAES);

    private native void addLocalWindowShareNative(long ptr, LocalWindowShare localWindowShare, boolean removeOthers);

    private native void addVirtualVideoSourceNative(long ptr, VirtualVideoSource virtualVideoSource, boolean removeOthers);

    private native void addVirtualWindowShareNative(long ptr, VirtualWindowShare virtualWindowShare, boolean removeOthers);

    private native boolean bootAllParticipantsNative(long ptr, String reason, String userContext);

    private native boolean bootParticipantNative(long ptr, String userId, String reason, String userContext);

    private native boolean cancelInviteNative(long ptr, String inviteeId);

    /**
     * Called only from the constructor. It returns the handle of a new native object built from
     * the one at ptr, and that handle becomes objPtr.
     */
    private native long constructCopyNative(long ptr);

    /**
     * Used by delete, whose outcome reaches onDeleteResult. It is distinct from destructNative,
     * which dispose uses to release this wrapper's own native copy.
     */
    private native void deleteNative(long ptr);

    private native void destructNative(long ptr);

    private native boolean disableMediaNative(long ptr);

    private native boolean enableMediaNative(long ptr);

    private native boolean enterNative(long ptr, String password);

    /**
     * The three history natives share the single GetHistory listener field. Message ids and times
     * travel as long values and message counts as int values.
     */
    private native boolean getHistoryByIdNative(long ptr, long messageId, int numMessagesBefore, int numMessagesAfter);

    private native boolean getHistoryByTimeNative(long ptr, long time, int numMessagesBefore, int numMessagesAfter);

    private native boolean getHistoryNative(long ptr, int numMessages);

    private native String getIdNative(long ptr);

    private native boolean getRoomPropertiesNative(long ptr);

    /**
     * The six getSelected natives fill a list supplied by the caller instead of returning one, and
     * the wrappers pass that list through as given.
     */
    private native void getSelectedLocalCamerasNative(long ptr, ArrayList<LocalCamera> cameras);

    private native void getSelectedLocalMicrophonesNative(long ptr, ArrayList<LocalMicrophone> mics);

    private native void getSelectedLocalMonitorsNative(long ptr, ArrayList<LocalMonitor> monitors);

    private native void getSelectedLocalRenderersNative(long ptr, ArrayList<LocalRenderer> renderers);

    private native void getSelectedLocalSpeakersNative(long ptr, ArrayList<LocalSpeaker> speakers);

    private native void getSelectedLocalWindowSharesNative(long ptr, ArrayList<LocalWindowShare> windowShares);

    private native RoomShowThrottle getShowThrottleNative(long ptr);

    private native int getShowThrottleTimerIntervalNative(long ptr);

    private native int getShowThrottleWindowSizeChangeThresholdNative(long ptr);

    /**
     * Receives the caller's RoomStats object to fill, and its boolean result is returned by
     * getStats without change.
     */
    private native boolean getStatsNative(long ptr, RoomStats roomStats);

    private native RoomType getTypeNative(long ptr);

    private native User getUserNative(long ptr);

    private native void hideStatisticsDialogNative(long ptr);

    private native boolean inviteAllNative(long ptr, String message);

    /**
     * Receives the Java list itself; inviteN passes along the caller's reference without making a
     * copy.
     */
    private native boolean inviteNNative(long ptr, ArrayList<String> userIds, String message);

    private native boolean inviteNative(long ptr, String userId, String message);

    private native boolean leaveNative(long ptr);

    private native boolean messageSearchNative(long ptr, String searchText, int index, int pageSize);

    /**
     * Register natives take only the handle. The listener to notify is the Java field that the
     * matching wrapper sets just before the call.
     */
    private native boolean registerMessageEventListenerNative(long ptr);

    private native boolean registerModerationCommandEventListenerNative(long ptr);

    private native boolean registerModerationResultEventListenerNative(long ptr);

    private native boolean registerParticipantEventListenerNative(long ptr);

    private native boolean registerPipEventListenerNative(long ptr);

    private native boolean registerRecorderInCallEventListenerNative(long ptr);

    private native boolean registerResourceManagerEventListenerNative(long ptr);

    private native boolean registerRoomPropertiesEventListenerNative(long ptr);

    private native boolean registerSubjectEventListenerNative(long ptr);

    private native boolean registerUnprocessedAudioEventListenerNative(long ptr);

    private native boolean rejectIncomingNative(long ptr);

    private native void removeLocalCameraNative(long ptr, LocalCamera localCamera);

    private native void removeLocalMicrophoneNative(long ptr, LocalMicrophone localMicrophone);

    private native void removeLocalMonitorNative(long ptr, LocalMonitor localMonitor);

    private native void removeLocalRendererNative(long ptr, LocalRenderer localRenderer);

    private native void removeLocalSpeakerNative(long ptr, LocalSpeaker localSpeaker);

    private native void removeLocalWindowShareNative(long ptr, LocalWindowShare localWindowShare);

    /**
     * Receives the role and userContext but not the listener. The wrapper keeps the listener in
     * the RemoveRoleChangeAuthorization field.
     */
    private native boolean removeRoleChangeAuthorizationNative(long ptr, Role role, String userContext);

    private native void removeVirtualVideoSourceNative(long ptr, VirtualVideoSource virtualVideoSource);

    private native void removeVirtualWindowShareNative(long ptr, VirtualWindowShare virtualWindowShare);

    private native boolean reportLocalParticipantOnJoinedNative(long ptr, boolean reportLocalParticipant);

    private native boolean requestAudioSilenceForAllNative(long ptr, String userContext);

    private native boolean requestAudioSilenceForParticipantNative(long ptr, String userId, String userContext);

    /**
     * Receives the RoleAuthorization instance as the caller built it, with its hasPassCode flag
     * and passCode string together.
     */
    private native boolean requestRoleChangeNative(long ptr, Role role, RoleAuthorization roleAuthorization, String userContext);

    private native boolean requestVideoSilenceForAllNative(long ptr, String userContext);

    private native boolean requestVideoSilenceForParticipantNative(long ptr, String userId, String userContext);

    private native void resizeStatisticsDialogNative(long ptr, int width, int height);

    private native boolean revokeAudioForAllNative(long ptr, boolean revoke, String userContext);

    private native boolean revokeAudioForParticipantNative(long ptr, String userId, boolean revoke, String userContext);

    private native boolean revokeVideoForAllNative(long ptr, boolean revoke, String userContext);

    private native boolean revokeVideoForParticipantNative(long ptr, String userId, boolean revoke, String userContext);

    private native boolean sendMessageAcknowledgedNative(long ptr, long messageId);

    private native boolean sendMessageNative(long ptr, String message);

    private native boolean sendMessageTypingIndicationNative(long ptr, ChatMessage.ChatMessageTypingIndication typingIndication);

    private native boolean sendPrivateMessageNative(long ptr, Participant participant, String message);

    /**
     * Position and size travel as int values while frameInterval is a long, matching the public
     * setDynamicGenerationPosition signature.
     */
    private native boolean setDynamicGenerationPositionNative(long ptr, int generation, int x, int y, int width, int height, long frameInterval);

    private native boolean setDynamicLocalRendererNative(long ptr, LocalRenderer localRenderer);

    private native void setFavoriteNative(long ptr, boolean isFavorite);

    private native boolean setMaxAudioSourcesNative(long ptr, int count);

    private native void setMaxReceiveBitRateNative(long ptr, int bitRate);

    private native void setMaxSendBitRateNative(long ptr, int bitRate);

    private native boolean setMaxVideoSourcesNative(long ptr, int count);

    private native boolean setRoleChangeAuthorizationNative(long ptr, Role role, RoleAuthorization roleAuthorization, String userContext);

    private native boolean setRoomPropertiesNative(long ptr, RoomProperties roomProperties);

    private native boolean setSubjectNative(long ptr, String subject);

    private native void setShowThrottleNative(long ptr, RoomShowThrottle t);

    private native void setShowThrottleTimerIntervalNative(long ptr, int seconds);

    private native void setShowThrottleWindowSizeChangeThresholdNative(long ptr, int percentage);

    private native void showStatisticsDialogNative(long ptr);

    /**
     * Unregister natives take only the handle. None of their Java wrappers clears the listener
     * field it pairs with.
     */
    private native boolean unRegisterModerationResultEventListenerNative(long ptr);

    private native boolean unregisterMessageEventListenerNative(long ptr);

    private native boolean unregisterModerationCommandEventListenerNative(long ptr);

    private native boolean unregisterParticipantEventListenerNative(long ptr);

    private native boolean unregisterPipEventListenerNative(long ptr);

    private native boolean unregisterRecorderInCallEventListenerNative(long ptr);

    private native boolean unregisterResourceManagerEventListenerNative(long ptr);

    private native boolean unregisterRoomPropertiesEventListenerNative(long ptr);

    private native boolean unregisterSubjectEventListenerNative(long ptr);

    private native boolean unregisterUnprocessedAudioEventListenerNative(long ptr);

    /**
     * Role values accepted by requestRoleChange, setRoleChangeAuthorization and
     * removeRoleChangeAuthorization.
     */
    public enum Role {
        MIBEVO_ROLE_Moderator,
        MIBEVO_ROLE_None;
    }

    /**
     * Outcome passed to onDeleteResult, which forwards it to the listener stored by delete.
     */
    public enum RoomDeleteResult {
        MIBEVO_ROOMDELETERESULT_OK,
        MIBEVO_ROOMDELETERESULT_NoResponse,
        MIBEVO_ROOMDELETERESULT_Unauthorized,
        MIBEVO_ROOMDELETERESULT_OutOfResources,
        MIBEVO_ROOMDELETERESULT_MiscError
    }

    /**
     * Shared by two paths: onEntered for the enter listener and onIncomingEntered for the
     * acceptIncoming listener.
     */
    public enum RoomEnterResult {
        MIBEVO_ROOMENTERRESULT_OK,
        MIBEVO_ROOMENTERRESULT_Cancelled,
        MIBEVO_ROOMENTERRESULT_NoResponse,
        MIBEVO_ROOMENTERRESULT_InvalidPassword,
        MIBEVO_ROOMENTERRESULT_UnknownRoom,
        MIBEVO_ROOMENTERRESULT_RoomFull,
        MIBEVO_ROOMENTERRESULT_NotMember,
        MIBEVO_ROOMENTERRESULT_Banned,
        MIBEVO_ROOMENTERRESULT_MiscLocalError,
        MIBEVO_ROOMENTERRESULT_MiscRemoteError
    }

    /**
     * Shared by onExited and onIncomingExited, so both entry paths report leaving with the same
     * set of codes.
     */
    public enum RoomExitReason {
        MIBEVO_ROOMEXITREASON_Left,
        MIBEVO_ROOMEXITREASON_ConnectionLost,
        MIBEVO_ROOMEXITREASON_SessionConnectionLost,
        MIBEVO_ROOMEXITREASON_MembershipConnectionLost,
        MIBEVO_ROOMEXITREASON_NoResponse,
        MIBEVO_ROOMEXITREASON_ProtocolViolation,
        MIBEVO_ROOMEXITREASON_Booted,
        MIBEVO_ROOMEXITREASON_ShuttingDown,
        MIBEVO_ROOMEXITREASON_MiscLocalError,
        MIBEVO_ROOMEXITREASON_MiscRemoteError
    }

    /**
     * Passed to onGetRoomPropertiesResult together with a RoomProperties object.
     */
    public enum RoomGetPropertiesResult {
        MIBEVO_ROOMGETPROPERTIESRESULT_OK,
        MIBEVO_ROOMGETPROPERTIESRESULT_NoResponse,
        MIBEVO_ROOMGETPROPERTIESRESULT_Unauthorized,
        MIBEVO_ROOMGETPROPERTIESRESULT_MiscLocalError,
        MIBEVO_ROOMGETPROPERTIESRESULT_MiscRemoteError
    }

    /**
     * Delivered through onInviteResult alongside an invitee id, whether the request came from
     * invite, inviteAll or inviteN.
     */
    public enum RoomInviteResult {
        MIBEVO_ROOMINVITERESULT_OK,
        MIBEVO_ROOMINVITERESULT_NoResponse,
        MIBEVO_ROOMINVITERESULT_Unauthorized,
        MIBEVO_ROOMINVITERESULT_OutOfResources,
        MIBEVO_ROOMINVITERESULT_MiscError,
        MIBEVO_ROOMINVITERESULT_UserIsOffline,
        MIBEVO_ROOMINVITERESULT_ServerError
    }

    /**
     * Reason given to onMediaDisabled, which reaches only the listener stored by enableMedia.
     */
    public enum RoomMediaDisableReason {
        MIBEVO_ROOMMEDIADISABLEREASON_Disabled,
        MIBEVO_ROOMMEDIADISABLEREASON_SignalingConnectionLost,
        MIBEVO_ROOMMEDIADISABLEREASON_MediaConnectionLost,
        MIBEVO_ROOMMEDIADISABLEREASON_Booted,
        MIBEVO_ROOMMEDIADISABLEREASON_SessionTerminated,
        MIBEVO_ROOMMEDIADISABLEREASON_ServerShuttingDown,
        MIBEVO_ROOMMEDIADISABLEREASON_ConferenceDestroyed,
        MIBEVO_ROOMMEDIADISABLEREASON_MiscLocalError,
        MIBEVO_ROOMMEDIADISABLEREASON_MiscRemoteError
    }

    /**
     * Shared by onMediaFailed and onMediaRouteAcquireFailed, so enabling media and acquiring a
     * media route use one set of failure codes.
     */
    public enum RoomMediaFailReason {
        MIBEVO_ROOMMEDIAFAILREASON_Cancelled,
        MIBEVO_ROOMMEDIAFAILREASON_NoConference,
        MIBEVO_ROOMMEDIAFAILREASON_SignalingConnectionLost,
        MIBEVO_ROOMMEDIAFAILREASON_MediaConnectionLost,
        MIBEVO_ROOMMEDIAFAILREASON_NoResponse,
        MIBEVO_ROOMMEDIAFAILREASON_InvalidPassword,
        MIBEVO_ROOMMEDIAFAILREASON_RoomIsFull,
        MIBEVO_ROOMMEDIAFAILREASON_InvalidRoomKey,
        MIBEVO_ROOMMEDIAFAILREASON_RoomDisabled,
        MIBEVO_ROOMMEDIAFAILREASON_AllLinesInUse,
        MIBEVO_ROOMMEDIAFAILREASON_ConnectionError,
        MIBEVO_ROOMMEDIAFAILREASON_InvalidRoom,
        MIBEVO_ROOMMEDIAFAILREASON_ConferenceLocked,
        MIBEVO_ROOMMEDIAFAILREASON_SeatLicenseExpired,
        MIBEVO_ROOMMEDIAFAILREASON_NotLicensed,
        MIBEVO_ROOMMEDIAFAILREASON_Rejected,
        MIBEVO_ROOMMEDIAFAILREASON_UnknownError,
        MIBEVO_ROOMMEDIAFAILREASON_MiscLocalError,
        MIBEVO_ROOMMEDIAFAILREASON_MiscRemoteError
    }

    /**
     * Carried by onModerationResult together with a userContext string.
     */
    public enum RoomModerationResult {
        MIBEVO_ROOMMODERATIONRESULT_OK,
        MIBEVO_ROOMMODERATIONRESULT_NoResponse,
        MIBEVO_ROOMMODERATIONRESULT_Unauthorized,
        MIBEVO_ROOMMODERATIONRESULT_MiscLocalError,
        MIBEVO_ROOMMODERATIONRESULT_MiscRemoteError
    }

    /**
     * Reported by onModerationCommandReceived together with a Device.DeviceType and a boolean
     * state.
     */
    public enum RoomModerationType {
        MIBEVO_ROOMMODERATIONTYPE_SoftMute,
        MIBEVO_ROOMMODERATIONTYPE_HardMute
    }

    /**
     * Value type of the camera, chat, microphone and windowShare fields in RoomParticipantProfile.
     */
    public enum RoomProfileControlMode {
        MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOn,
        MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOff,
        MIBEVO_ROOMPROFILECONTROLMODE_Default
    }

    /**
     * Passed to onRemoveRoleChangeAuthorizationResult together with a userContext string.
     */
    public enum RoomRemoveRoleChangeAuthorizationResult {
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_OK,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_NoResponse,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_Unauthorized,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_MiscLocalError,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_MiscRemoteError
    }

    /**
     * Passed to onRequestRoleChangeResult together with a userContext string.
     */
    public enum RoomRequestRoleChangeResult {
        MIBEVO_ROOMREQUESTROLECHANGERESULT_OK,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_NoResponse,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_Unauthorized,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscLocalError,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscRemoteError
    }

    /**
     * Shared by onGetHistoryResults and onMessageSearchResults, so history reads and searches use
     * the same status codes.
     */
    public enum RoomSearchResult {
        MIBEVO_ROOMSEARCHRESULT_OK,
        MIBEVO_ROOMSEARCHRESULT_NoRecords,
        MIBEVO_ROOMSEARCHRESULT_NoResponse,
        MIBEVO_ROOMSEARCHRESULT_Unauthorized,
        MIBEVO_ROOMSEARCHRESULT_MiscLocalError,
        MIBEVO_ROOMSEARCHRESULT_MiscRemoteError
    }

    /**
     * Reported through onSetFavoriteResult together with an isFavorite flag.
     */
    public enum RoomSetFavoriteResult {
        MIBEVO_ROOMSETFAVORITERESULT_OK,
        MIBEVO_ROOMSETFAVORITERESULT_NoResponse,
        MIBEVO_ROOMSETFAVORITERESULT_Conflict,
        MIBEVO_ROOMSETFAVORITERESULT_Unauthorized,
        MIBEVO_ROOMSETFAVORITERESULT_NotAcceptable,
        MIBEVO_ROOMSETFAVORITERESULT_NotAllowed,
        MIBEVO_ROOMSETFAVORITERESULT_MiscLocalError,
        MIBEVO_ROOMSETFAVORITERESULT_MiscRemoteError
    }

    /**
     * Passed alone to onSetRoomPropertiesResult; no RoomProperties object comes back with it.
     */
    public enum RoomSetPropertiesResult {
        MIBEVO_ROOMSETPROPERTIESRESULT_OK,
        MIBEVO_ROOMSETPROPERTIESRESULT_NoResponse,
        MIBEVO_ROOMSETPROPERTIESRESULT_Conflict,
        MIBEVO_ROOMSETPROPERTIESRESULT_Unauthorized,
        MIBEVO_ROOMSETPROPERTIESRESULT_NotAcceptable,
        MIBEVO_ROOMSETPROPERTIESRESULT_NotAllowed,
        MIBEVO_ROOMSETPROPERTIESRESULT_MiscLocalError,
        MIBEVO_ROOMSETPROPERTIESRESULT_MiscRemoteError
    }

    /**
     * Passed to onSetRoleChangeAuthorizationResult together with a userContext string.
     */
    public enum RoomSetRoleChangeAuthorizationResult {
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_OK,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_NoResponse,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_Unauthorized,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_InvalidInput,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_MiscLocalError,
        MIBEVO_ROOMSETROLECHANGEAUTHORIZATIONRESULT_MiscRemoteError
    }

    /**
     * Returned by getShowThrottle and accepted by setShowThrottle. The timer interval and the
     * window-size threshold have their own getters and setters.
     */
    public enum RoomShowThrottle {
        MIBEVO_ROOMSHOWTHROTTLE_NONE,
        MIBEVO_ROOMSHOWTHROTTLE_TIMED,
        MIBEVO_ROOMSHOWTHROTTLE_WINDOWSIZE
    }

    public enum RoomState {
        MIBEVO_ROOMSTATE_Creating,
        MIBEVO_ROOMSTATE_Created,
        MIBEVO_ROOMSTATE_Entering,
        MIBEVO_ROOMSTATE_Entered,
        MIBEVO_ROOMSTATE_MediaRouteAcquiring,
        MIBEVO_ROOMSTATE_MediaRouteAcquired,
        MIBEVO_ROOMSTATE_MediaEnabling,
        MIBEVO_ROOMSTATE_MediaEnabled,
        MIBEVO_ROOMSTATE_MediaDisabling,
        MIBEVO_ROOMSTATE_MediaDisabled,
        MIBEVO_ROOMSTATE_Exiting,
        MIBEVO_ROOMSTATE_Exited
    }

    /**
     * Returned by getType, which asks the native object on every call.
     */
    public enum RoomType {
        MIBEVO_ROOMTYPE_Unknown,
        MIBEVO_ROOMTYPE_Conversation,
        MIBEVO_ROOMTYPE_Topic,
        MIBEVO_ROOMTYPE_Scheduled,
        MIBEVO_ROOMTYPE_Personal,
        MIBEVO_ROOMTYPE_TestCall,
        MIBEVO_ROOMTYPE_Legacy
    }

    /**
     * An inner class, not a static one, so creating one needs an enclosing Room, as in room.new
     * GenerationDiff(). Its public fields start as 0, 0 and null.
     */
    public class GenerationDiff {
        public int newIndex;
        public int oldIndex;
        public Participant participant;

        /**
         * Two diffs are equal when newIndex, oldIndex and participant all match. The indices are
         * compared position by position, so (new 2, old 1) is not equal to (new 1, old 2) even
         * with the same participant. this.participant must be non-null, or participant.equals
         * throws NullPointerException.
         */
        @Override
		public boolean equals(Object obj) {
            boolean result = false;
            if (obj instanceof GenerationDiff) {
                GenerationDiff object = (GenerationDiff) obj;
                if (this.newIndex == object.newIndex && this.oldIndex == object.oldIndex && this.participant.equals(object.participant)) {
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * An inner class, so it is created as room.new RoleAuthorization(). passCode starts as an
     * empty string, not null.
     */
    public class RoleAuthorization {
        public boolean hasPassCode;
        public String passCode = new String();

        /**
         * passCode is compared even when hasPassCode is false. For example, {false, "a"} and
         * {false, "b"} are not equal. If this object's passCode is reassigned to null, the equals
         * call throws NullPointerException.
         */
        @Override
		public boolean equals(Object obj) {
            boolean result = false;
            if (obj instanceof RoleAuthorization) {
                RoleAuthorization object = (RoleAuthorization) obj;
                if (this.hasPassCode == object.hasPassCode && this.passCode.equals(object.passCode)) {
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * An inner class of Room. Every reference field starts non-null (empty strings, empty lists, a
     * fresh profile and a fresh EventSchedule), which lets equals call .equals on them without
     * null checks as long as none is later set to null.
     */
    public class RoomProperties {
        public ArrayList<String> administrators = new ArrayList<>();
        public String calendarInviteBody = new String();
        public String calendarInviteHTMLBody = new String();
        public String calendarInviteSubject = new String();
        public long creationTime;
        /**
         * Created with this RoomProperties as its enclosing instance, because
         * RoomParticipantProfile is an inner class of RoomProperties.
         */
        public RoomParticipantProfile defaultProfile = new RoomParticipantProfile();
        public String description = new String();
        public String designatedPresenter = new String();
        public boolean hasCalendarInviteText;
        public boolean hasPassword;
        public boolean isBroadcastingEnabled;
        public boolean isLoggingEnabled;
        public boolean isLoggingPaused;
        public boolean isLoggingSupported;
        public boolean isMembersOnly;
        public boolean isModerated;
        public boolean isPasswordProtected;
        public boolean isPeertoPeerCallWithLegacy;
        public boolean isPublic;
        public boolean isRoleChangeAllowed;
        public boolean isSecure;
        public boolean isWaitingRoomEnabled;
        public String language = new String();
        public String loggingLocation = new String();
        public int maxParticipants;
        public ArrayList<String> members = new ArrayList<>();
        public String moderatorUrl = new String();
        public ArrayList<String> moderators = new ArrayList<>();
        public String name = new String();
        public ArrayList<String> outcasts = new ArrayList<>();
        public ArrayList<String> owners = new ArrayList<>();
        /**
         * Each element is a RoomParticipantProfile. Because that class is inner, building one from
         * outside takes an existing RoomProperties, as in props.new RoomParticipantProfile().
         */
        public ArrayList<RoomParticipantProfile> participantProfiles = new ArrayList<>();
        public String password = new String();
        public EventSchedule schedule = new EventSchedule();
        public String webLink = new String();

        /**
         * Compares every field. The lists use ArrayList.equals, which depends on order, so members
         * [a, b] and [b, a] make two objects unequal. defaultProfile, participantProfiles and
         * schedule rely on their own equals methods. A null argument fails the instanceof test and
         * gives false.
         */
        @Override
		public boolean equals(Object obj) {
            boolean result = false;
            if (obj instanceof RoomProperties) {
                RoomProperties object = (RoomProperties) obj;
                if (this.administrators.equals(object.administrators) && this.calendarInviteBody.equals(object.calendarInviteBody) && this.calendarInviteHTMLBody.equals(object.calendarInviteHTMLBody) && this.calendarInviteSubject.equals(object.calendarInviteSubject) && this.creationTime == object.creationTime && this.defaultProfile.equals(object.defaultProfile) && this.description.equals(object.description) && this.designatedPresenter.equals(object.designatedPresenter) && this.hasCalendarInviteText == object.hasCalendarInviteText && this.hasPassword == object.hasPassword && this.isBroadcastingEnabled == object.isBroadcastingEnabled && this.isLoggingEnabled == object.isLoggingEnabled && this.isLoggingPaused == object.isLoggingPaused && this.isLoggingSupported == object.isLoggingSupported && this.isMembersOnly == object.isMembersOnly && this.isModerated == object.isModerated && this.isPasswordProtected == object.isPasswordProtected && this.isPeertoPeerCallWithLegacy == object.isPeertoPeerCallWithLegacy && this.isPublic == object.isPublic && this.isRoleChangeAllowed == object.isRoleChangeAllowed && this.isSecure == object.isSecure && this.isWaitingRoomEnabled == object.isWaitingRoomEnabled && this.language.equals(object.language) && this.loggingLocation.equals(object.loggingLocation) && this.maxParticipants == object.maxParticipants && this.members.equals(object.members) && this.moderatorUrl.equals(object.moderatorUrl) && this.moderators.equals(object.moderators) && this.name.equals(object.name) && this.outcasts.equals(object.outcasts) && this.owners.equals(object.owners) && this.participantProfiles.equals(object.participantProfiles) && this.password.equals(object.password) && this.schedule.equals(object.schedule) && this.webLink.equals(object.webLink)) {
                    result = true;
                }
            }
            return result;
        }

        /**
         * Per-user control settings nested inside RoomProperties. The four mode fields are enum
         * constants and userId starts as an empty string.
         */
        public class RoomParticipantProfile {
            /**
             * Each default is values()[0], currently MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOn.
             * Reordering the constants of RoomProfileControlMode would silently change the default
             * of all four modes.
             */
            public RoomProfileControlMode camera = RoomProfileControlMode.values()[0];
            public RoomProfileControlMode chat = RoomProfileControlMode.values()[0];
            public RoomProfileControlMode microphone = RoomProfileControlMode.values()[0];
            public String userId = new String();
            public RoomProfileControlMode windowShare = RoomProfileControlMode.values()[0];

            /**
             * The enum fields are compared with ==, which for enum constants gives the same answer
             * as equals. userId uses String.equals and must stay non-null on this side.
             */
            @Override
			public boolean equals(Object obj) {
                boolean result = false;
                if (obj instanceof RoomParticipantProfile) {
                    RoomParticipantProfile object = (RoomParticipantProfile) obj;
                    if (this.camera == object.camera && this.chat == object.chat && this.microphone == object.microphone && this.userId.equals(object.userId) && this.windowShare == object.windowShare) {
                        result = true;
                    }
                }
                return result;
            }
        }
    }

    /**
     * getId asks the native object on each call and never assigns this field, and nothing in this
     * class writes it after its initial empty string.
     */
    public String id = new String();
    /**
     * values()[0] is currently MIBEVO_ROOMTYPE_Unknown, so reordering RoomType changes this
     * default. getType queries native on every call and never assigns this field.
     */
    public RoomType type = RoomType.values()[0];

    /**
     * Listener stored by acceptIncoming. onIncomingEntered and onIncomingExited forward to it.
     */
    public interface IAcceptIncoming {
        void onIncomingEntered(RoomEnterResult roomEnterResult);

        void onIncomingExited(RoomExitReason roomExitReason);
    }

    /**
     * Listener stored by acquireMediaRoute. onMediaRouteAcquired and onMediaRouteAcquireFailed
     * forward to it.
     */
    public interface IAcquireMediaRoute {
        void onMediaRouteAcquireFailed(RoomMediaFailReason roomMediaFailReason);

        void onMediaRouteAcquired();
    }

    /**
     * Listener stored by delete; it receives onDeleteResult.
     */
    public interface IDelete {
        void onDeleteResult(RoomDeleteResult roomDeleteResult);
    }

    /**
     * Listener stored by enableMedia. disableMedia takes no listener, so onMediaDisabled can reach
     * only the one passed to enableMedia.
     */
    public interface IEnableMedia {
        void onMediaDisabled(RoomMediaDisableReason roomMediaDisableReason);

        void onMediaEnabled();

        void onMediaFailed(RoomMediaFailReason roomMediaFailReason);
    }

    /**
     * Listener stored by enter. leave takes no listener, so onExited is forwarded to the listener
     * given to enter.
     */
    public interface IEnter {
        void onEntered(RoomEnterResult roomEnterResult);

        void onExited(RoomExitReason roomExitReason);
    }

    /**
     * Listener shared by getHistory, getHistoryById and getHistoryByTime. The records, the history
     * size and the status arrive together in one call.
     */
    public interface IGetHistory {
        void onGetHistoryResults(ArrayList<ChatMessage> records, long historySize, RoomSearchResult roomSearchResult);
    }

    /**
     * Listener stored by getRoomProperties; the result code and the properties arrive together.
     */
    public interface IGetRoomProperties {
        void onGetRoomPropertiesResult(RoomGetPropertiesResult roomGetPropertiesResult, RoomProperties roomProperties);
    }

    /**
     * Listener shared by invite, inviteAll and inviteN. Each result carries the invitee id it
     * applies to.
     */
    public interface IInvite {
        void onInviteResult(String inviteeId, RoomInviteResult roomInviteResult);
    }

    /**
     * Listener stored by messageSearch. The searchText comes back with the records, so a listener
     * can tell the searches apart.
     */
    public interface IMessageSearch {
        void onMessageSearchResults(String searchText, ArrayList<ChatMessage> records, RoomSearchResult roomSearchResult);
    }

    /**
     * Listener stored by registerMessageEventListener. Each of its four methods has a matching
     * forwarding on* method in Room.
     */
    public interface IRegisterMessageEventListener {
        void onMessageAcknowledged(ChatMessage chatMessage);

        void onMessageRead(Participant participant, long messageId);

        void onMessageReceived(Participant participant, ChatMessage chatMessage);

        void onMessageTypingIndication(Participant participant, ChatMessage.ChatMessageTypingIndication typingIndication);
    }

    /**
     * Listener stored by registerModerationCommandEventListener.
     */
    public interface IRegisterModerationCommandEventListener {
        void onModerationCommandReceived(Device.DeviceType deviceType, RoomModerationType roomModerationType, boolean state);
    }

    /**
     * Listener stored by registerModerationResultEventListener. It is paired with
     * unRegisterModerationResultEventListener, whose name uses a capital R.
     */
    public interface IRegisterModerationResultEventListener {
        void onModerationResult(RoomModerationResult roomModerationResult, String userContext);
    }

    /**
     * Listener stored by registerParticipantEventListener. It receives joins, leaves, and
     * loudest-participant and dynamic-selection changes.
     */
    public interface IRegisterParticipantEventListener {
        void onDynamicParticipantChanged(ArrayList<Participant> selectedParticipants);

        void onLoudestParticipantChanged(Participant participant, boolean isAudioOnly, boolean isStatic);

        void onParticipantJoined(Participant participant);

        void onParticipantLeft(Participant participant);
    }

    /**
     * Listener stored by registerPipEventListener; it receives position, size and an expanded
     * flag.
     */
    public interface IRegisterPipEventListener {
        void onPipLocationChanged(int x, int y, int width, int height, boolean isExpanded);
    }

    /**
     * Listener stored by registerRecorderInCallEventListener. Its single method is named
     * recorderInCall, without the on prefix the others use.
     */
    public interface IRegisterRecorderInCallEventListener {
        void recorderInCall(boolean hasRecorder, boolean isPaused);
    }

    /**
     * Listener stored by registerResourceManagerEventListener; it receives two kinds of resource
     * notices.
     */
    public interface IRegisterResourceManagerEventListener {
        void onAvailableResourcesChanged(int cpuEncode, int cpuDecode, int bandwidthSend, int bandwidthReceive);

        void onMaxRemoteSourcesChanged(int maxRemoteSources);
    }

    /**
     * Listener stored by registerRoomPropertiesEventListener; it receives the changed
     * RoomProperties object.
     */
    public interface IRegisterRoomPropertiesEventListener {
        void onRoomPropertiesChanged(RoomProperties roomProperties);
    }

    /**
     * Listener stored by registerSubjectEventListener. setSubject itself takes no listener.
     */
    public interface IRegisterSubjectEventListener {
        void onSetSubject(String subject);
    }

    /**
     * Listener stored by registerUnprocessedAudioEventListener.
     */
    public interface IRegisterUnprocessedAudioEventListener {
        void onUnprocessedAudioStarted(boolean started);

        void onUnprocessedAudioSupportChanged(boolean supported);
    }

    /**
     * Listener stored by removeRoleChangeAuthorization.
     */
    public interface IRemoveRoleChangeAuthorization {
        void onRemoveRoleChangeAuthorizationResult(RoomRemoveRoleChangeAuthorizationResult roomRemoveRoleChangeAuthorizationResult, String userContext);
    }

    /**
     * Listener stored by requestRoleChange.
     */
    public interface IRequestRoleChange {
        void onRequestRoleChangeResult(RoomRequestRoleChangeResult roomRequestRoleChangeResult, String userContext);
    }

    /**
     * Listener stored by setFavorite. Its result is the only outcome setFavorite reports, because
     * setFavorite returns void.
     */
    public interface ISetFavorite {
        void onSetFavoriteResult(boolean isFavorite, RoomSetFavoriteResult roomSetFavoriteResult);
    }

    /**
     * Listener stored by setRoleChangeAuthorization.
     */
    public interface ISetRoleChangeAuthorization {
        void onSetRoleChangeAuthorizationResult(RoomSetRoleChangeAuthorizationResult roomSetRoleChangeAuthorizationResult, String userContext);
    }

    /**
     * Listener stored by setRoomProperties.
     */
    public interface ISetRoomProperties {
        void onSetRoomPropertiesResult(RoomSetPropertiesResult roomSetPropertiesResult);
    }

    /**
     * Copies the native object at rPtr instead of adopting it. dispose later destroys only that
     * copy, so the caller remains responsible for whatever rPtr refers to.
     */
    public Room(long rPtr) {
        this.objPtr = constructCopyNative(rPtr);
    }

    /**
     * The zero check lets dispose run more than once, for example explicitly and then again from
     * finalize, while calling destructNative at most once. Any method called after dispose passes
     * 0 as the handle.
     */
    protected void dispose() {
        if (this.objPtr != 0) {
            destructNative(this.objPtr);
        }
        this.objPtr = 0;
    }

    /**
     * finalize runs on the collector's schedule, possibly late or not at all, so calling dispose
     * directly frees the native copy sooner. The finally block makes super.finalize run even if
     * dispose throws.
     */
    @Override
	protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    /**
     * Holds the last listener passed to acceptIncoming. A later call replaces it, and passing null
     * silences both incoming callbacks.
     */
    private IAcceptIncoming AcceptIncoming;

    /**
     * Stores the listener before calling native code, so any onIncoming* event from that point on
     * finds it. The field keeps the listener even when the native call returns false.
     */
    public boolean acceptIncoming(IAcceptIncoming AcceptIncoming) {
        this.AcceptIncoming = AcceptIncoming;
        return acceptIncomingNative(this.objPtr);
    }

    /**
     * Holds the last listener given to acquireMediaRoute, read by both media-route callbacks.
     */
    private IAcquireMediaRoute AcquireMediaRoute;

    /**
     * Stores the listener before the native call, for the same ordering reason as acceptIncoming.
     */
    public boolean acquireMediaRoute(IAcquireMediaRoute AcquireMediaRoute) {
        this.AcquireMediaRoute = AcquireMediaRoute;
        return acquireMediaRouteNative(this.objPtr);
    }

    /**
     * removeOthers is passed through unchanged. No Java list of added cameras is kept;
     * getSelectedLocalCameras reads the current selection back from native code.
     */
    public void addLocalCamera(LocalCamera localCamera, boolean removeOthers) {
        addLocalCameraNative(this.objPtr, localCamera, removeOthers);
    }

    /**
     * removeOthers and isAES are both forwarded as given. The speaker variant below takes the same
     * pair of flags.
     */
    public void addLocalMicrophone(LocalMicrophone localMicrophone, boolean removeOthers, boolean isAES) {
        addLocalMicrophoneNative(this.objPtr, localMicrophone, removeOthers, isAES);
    }

    public void addLocalMonitor(LocalMonitor localMonitor, boolean removeOthers) {
        addLocalMonitorNative(this.objPtr, localMonitor, removeOthers);
    }

    public void addLocalRenderer(LocalRenderer localRenderer, boolean removeOthers) {
        addLocalRendererNative(this.objPtr, localRenderer, removeOthers);
    }

    public void addLocalSpeaker(LocalSpeaker localSpeaker, boolean removeOthers, boolean isAES) {
        addLocalSpeakerNative(this.objPtr, localSpeaker, removeOthers, isAES);
    }

    public void addLocalWindowShare(LocalWindowShare localWindowShare, boolean removeOthers) {
        addLocalWindowShareNative(this.objPtr, localWindowShare, removeOthers);
    }

    /**
     * The virtual sources have add and remove methods here but no getSelected counterpart.
     */
    public void addVirtualVideoSource(VirtualVideoSource virtualVideoSource, boolean removeOthers) {
        addVirtualVideoSourceNative(this.objPtr, virtualVideoSource, removeOthers);
    }

    public void addVirtualWindowShare(VirtualWindowShare virtualWindowShare, boolean removeOthers) {
        addVirtualWindowShareNative(this.objPtr, virtualWindowShare, removeOthers);
    }

    /**
     * Returns the native result at once. No listener field is involved, and reason and userContext
     * are passed through unchanged.
     */
    public boolean bootAllParticipants(String reason, String userContext) {
        return bootAllParticipantsNative(this.objPtr, reason, userContext);
    }

    public boolean bootParticipant(String userId, String reason, String userContext) {
        return bootParticipantNative(this.objPtr, userId, reason, userContext);
    }

    /**
     * Leaves the Invite field untouched, so the listener from the most recent invite call stays in
     * place.
     */
    public boolean cancelInvite(String inviteeId) {
        return cancelInviteNative(this.objPtr, inviteeId);
    }

    /**
     * Holds the listener from the most recent delete call; onDeleteResult reads it.
     */
    private IDelete Delete;

    /**
     * Requests deletion through deleteNative but does not dispose this wrapper. objPtr keeps its
     * value, and only dispose releases the handle.
     */
    public void delete(IDelete Delete) {
        this.Delete = Delete;
        deleteNative(this.objPtr);
    }

    /**
     * Takes no listener and keeps no state. An onMediaDisabled event is forwarded to the
     * EnableMedia field set by an earlier enableMedia.
     */
    public boolean disableMedia() {
        return disableMediaNative(this.objPtr);
    }

    /**
     * Shared by onMediaEnabled, onMediaFailed and onMediaDisabled.
     */
    private IEnableMedia EnableMedia;

    /**
     * Stores the listener first, then returns the native result. A false return does not clear the
     * stored listener.
     */
    public boolean enableMedia(IEnableMedia EnableMedia) {
        this.EnableMedia = EnableMedia;
        return enableMediaNative(this.objPtr);
    }

    /**
     * Holds the enter listener, which receives onEntered and onExited.
     */
    private IEnter Enter;

    /**
     * The password string is passed to native code as given. The listener is stored before the
     * call.
     */
    public boolean enter(String password, IEnter Enter) {
        this.Enter = Enter;
        return enterNative(this.objPtr, password);
    }

    /**
     * One field shared by all three history requests. Starting a second request replaces the
     * listener for the first, and onGetHistoryResults reaches only the newest one.
     */
    private IGetHistory GetHistory;

    /**
     * Stores the listener, then asks native code for numMessages messages.
     */
    public boolean getHistory(int numMessages, IGetHistory GetHistory) {
        this.GetHistory = GetHistory;
        return getHistoryNative(this.objPtr, numMessages);
    }

    /**
     * Asks for messages before and after the message with messageId, through the shared GetHistory
     * field.
     */
    public boolean getHistoryById(long messageId, int numMessagesBefore, int numMessagesAfter, IGetHistory GetHistory) {
        this.GetHistory = GetHistory;
        return getHistoryByIdNative(this.objPtr, messageId, numMessagesBefore, numMessagesAfter);
    }

    /**
     * Same as getHistoryById, but the history is anchored at a time value instead of a message id.
     */
    public boolean getHistoryByTime(long time, int numMessagesBefore, int numMessagesAfter, IGetHistory GetHistory) {
        this.GetHistory = GetHistory;
        return getHistoryByTimeNative(this.objPtr, time, numMessagesBefore, numMessagesAfter);
    }

    /**
     * Returns a fresh value from native code on each call; the public id field is not updated.
     */
    public String getId() {
        return getIdNative(this.objPtr);
    }

    /**
     * Holds the listener from the most recent getRoomProperties call.
     */
    private IGetRoomProperties GetRoomProperties;

    /**
     * Stores the listener, then requests the properties. The RoomProperties object arrives later
     * in onGetRoomPropertiesResult, not as a return value.
     */
    public boolean getRoomProperties(IGetRoomProperties GetRoomProperties) {
        this.GetRoomProperties = GetRoomProperties;
        return getRoomPropertiesNative(this.objPtr);
    }

    /**
     * Fills the caller's list through native code; the wrapper neither clears nor copies the list
     * itself.
     */
    public void getSelectedLocalCameras(ArrayList<LocalCamera> cameras) {
        getSelectedLocalCamerasNative(this.objPtr, cameras);
    }

    public void getSelectedLocalMicrophones(ArrayList<LocalMicrophone> mics) {
        getSelectedLocalMicrophonesNative(this.objPtr, mics);
    }

    public void getSelectedLocalMonitors(ArrayList<LocalMonitor> monitors) {
        getSelectedLocalMonitorsNative(this.objPtr, monitors);
    }

    public void getSelectedLocalRenderers(ArrayList<LocalRenderer> renderers) {
        getSelectedLocalRenderersNative(this.objPtr, renderers);
    }

    public void getSelectedLocalSpeakers(ArrayList<LocalSpeaker> speakers) {
        getSelectedLocalSpeakersNative(this.objPtr, speakers);
    }

    public void getSelectedLocalWindowShares(ArrayList<LocalWindowShare> windowShares) {
        getSelectedLocalWindowSharesNative(this.objPtr, windowShares);
    }

    /**
     * Reads the current throttle mode from native code; nothing is cached on the Java side.
     */
    public RoomShowThrottle getShowThrottle() {
        return getShowThrottleNative(this.objPtr);
    }

    /**
     * Paired with setShowThrottleTimerInterval, whose parameter is named seconds.
     */
    public int getShowThrottleTimerInterval() {
        return getShowThrottleTimerIntervalNative(this.objPtr);
    }

    /**
     * Paired with setShowThrottleWindowSizeChangeThreshold, whose parameter is named percentage.
     */
    public int getShowThrottleWindowSizeChangeThreshold() {
        return getShowThrottleWindowSizeChangeThresholdNative(this.objPtr);
    }

    /**
     * Fills the RoomStats object the caller passes in and returns the native boolean.
     */
    public boolean getStats(RoomStats stats) {
        return getStatsNative(this.objPtr, stats);
    }

    public RoomType getType() {
        return getTypeNative(this.objPtr);
    }

    /**
     * Returns whatever User object the native call produces; Room keeps no reference to it.
     */
    public User getUser() {
        return getUserNative(this.objPtr);
    }

    /**
     * Forwards to native code with no result. showStatisticsDialog and resizeStatisticsDialog act
     * on the same dialog.
     */
    public void hideStatisticsDialog() {
        hideStatisticsDialogNative(this.objPtr);
    }

    /**
     * Shared by invite, inviteAll and inviteN; the most recent call's listener receives every
     * onInviteResult.
     */
    private IInvite Invite;

    /**
     * Stores the listener, then invites the single userId with the message.
     */
    public boolean invite(String userId, String message, IInvite Invite) {
        this.Invite = Invite;
        return inviteNative(this.objPtr, userId, message);
    }

    /**
     * Same as invite but names no user; the shared Invite field is replaced.
     */
    public boolean inviteAll(String message, IInvite Invite) {
        this.Invite = Invite;
        return inviteAllNative(this.objPtr, message);
    }

    /**
     * The list reference goes to native code uncopied, so changing it during the call would change
     * what native code reads.
     */
    public boolean inviteN(ArrayList<String> userIds, String message, IInvite Invite) {
        this.Invite = Invite;
        return inviteNNative(this.objPtr, userIds, message);
    }

    /**
     * Takes no listener. Exit events go through onExited to the listener stored by enter.
     */
    public boolean leave() {
        return leaveNative(this.objPtr);
    }

    /**
     * Holds the listener from the most recent messageSearch.
     */
    private IMessageSearch MessageSearch;

    /**
     * index and pageSize are passed straight to native code. Results come back through
     * onMessageSearchResults together with the search text.
     */
    public boolean messageSearch(String searchText, int index, int pageSize, IMessageSearch MessageSearch) {
        this.MessageSearch = MessageSearch;
        return messageSearchNative(this.objPtr, searchText, index, pageSize);
    }

    /**
     * Holds the message listener until the next register call. unregisterMessageEventListener does
     * not clear it.
     */
    private IRegisterMessageEventListener RegisterMessageEventListener;

    /**
     * Replaces any earlier message listener before calling native code, then returns the native
     * result.
     */
    public boolean registerMessageEventListener(IRegisterMessageEventListener RegisterMessageEventListener) {
        this.RegisterMessageEventListener = RegisterMessageEventListener;
        return registerMessageEventListenerNative(this.objPtr);
    }

    private IRegisterModerationCommandEventListener RegisterModerationCommandEventListener;

    /**
     * Same pattern: the listener is stored first and the native result is returned.
     */
    public boolean registerModerationCommandEventListener(IRegisterModerationCommandEventListener RegisterModerationCommandEventListener) {
        this.RegisterModerationCommandEventListener = RegisterModerationCommandEventListener;
        return registerModerationCommandEventListenerNative(this.objPtr);
    }

    private IRegisterModerationResultEventListener RegisterModerationResultEventListener;

    /**
     * Paired with unRegisterModerationResultEventListener; the unregister call leaves this field
     * set.
     */
    public boolean registerModerationResultEventListener(IRegisterModerationResultEventListener RegisterModerationResultEventListener) {
        this.RegisterModerationResultEventListener = RegisterModerationResultEventListener;
        return registerModerationResultEventListenerNative(this.objPtr);
    }

    private IRegisterParticipantEventListener RegisterParticipantEventListener;

    /**
     * The stored listener receives onParticipantJoined, onParticipantLeft,
     * onDynamicParticipantChanged and onLoudestParticipantChanged.
     */
    public boolean registerParticipantEventListener(IRegisterParticipantEventListener RegisterParticipantEventListener) {
        this.RegisterParticipantEventListener = RegisterParticipantEventListener;
        return registerParticipantEventListenerNative(this.objPtr);
    }

    private IRegisterPipEventListener RegisterPipEventListener;

    /**
     * The stored listener receives onPipLocationChanged.
     */
    public boolean registerPipEventListener(IRegisterPipEventListener RegisterPipEventListener) {
        this.RegisterPipEventListener = RegisterPipEventListener;
        return registerPipEventListenerNative(this.objPtr);
    }

    private IRegisterRecorderInCallEventListener RegisterRecorderInCallEventListener;

    /**
     * The stored listener receives recorderInCall with the hasRecorder and isPaused flags.
     */
    public boolean registerRecorderInCallEventListener(IRegisterRecorderInCallEventListener RegisterRecorderInCallEventListener) {
        this.RegisterRecorderInCallEventListener = RegisterRecorderInCallEventListener;
        return registerRecorderInCallEventListenerNative(this.objPtr);
    }

    private IRegisterResourceManagerEventListener RegisterResourceManagerEventListener;

    /**
     * The stored listener receives both resource-manager callbacks.
     */
    public boolean registerResourceManagerEventListener(IRegisterResourceManagerEventListener RegisterResourceManagerEventListener) {
        this.RegisterResourceManagerEventListener = RegisterResourceManagerEventListener;
        return registerResourceManagerEventListenerNative(this.objPtr);
    }

    private IRegisterRoomPropertiesEventListener RegisterRoomPropertiesEventListener;

    /**
     * The stored listener receives onRoomPropertiesChanged.
     */
    public boolean registerRoomPropertiesEventListener(IRegisterRoomPropertiesEventListener RegisterRoomPropertiesEventListener) {
        this.RegisterRoomPropertiesEventListener = RegisterRoomPropertiesEventListener;
        return registerRoomPropertiesEventListenerNative(this.objPtr);
    }

    private IRegisterSubjectEventListener RegisterSubjectEventListener;

    /**
     * The stored listener receives onSetSubject.
     */
    public boolean registerSubjectEventListener(IRegisterSubjectEventListener RegisterSubjectEventListener) {
        this.RegisterSubjectEventListener = RegisterSubjectEventListener;
        return registerSubjectEventListenerNative(this.objPtr);
    }

    private IRegisterUnprocessedAudioEventListener RegisterUnprocessedAudioEventListener;

    /**
     * The stored listener receives both unprocessed-audio callbacks.
     */
    public boolean registerUnprocessedAudioEventListener(IRegisterUnprocessedAudioEventListener RegisterUnprocessedAudioEventListener) {
        this.RegisterUnprocessedAudioEventListener = RegisterUnprocessedAudioEventListener;
        return registerUnprocessedAudioEventListenerNative(this.objPtr);
    }

    /**
     * Takes no listener and leaves the AcceptIncoming field as it was.
     */
    public boolean rejectIncoming() {
        return rejectIncomingNative(this.objPtr);
    }

    /**
     * The remove methods mirror the add methods but take no removeOthers or isAES flags.
     */
    public void removeLocalCamera(LocalCamera localCamera) {
        removeLocalCameraNative(this.objPtr, localCamera);
    }

    public void removeLocalMicrophone(LocalMicrophone localMicrophone) {
        removeLocalMicrophoneNative(this.objPtr, localMicrophone);
    }

    public void removeLocalMonitor(LocalMonitor localMonitor) {
        removeLocalMonitorNative(this.objPtr, localMonitor);
    }

    public void removeLocalRenderer(LocalRenderer localRenderer) {
        removeLocalRendererNative(this.objPtr, localRenderer);
    }

    public void removeLocalSpeaker(LocalSpeaker localSpeaker) {
        removeLocalSpeakerNative(this.objPtr, localSpeaker);
    }

    public void removeLocalWindowShare(LocalWindowShare localWindowShare) {
        removeLocalWindowShareNative(this.objPtr, localWindowShare);
    }

    private IRemoveRoleChangeAuthorization RemoveRoleChangeAuthorization;

    /**
     * The listener parameter comes before userContext. Only the role and userContext reach native
     * code.
     */
    public boolean removeRoleChangeAuthorization(Role role, IRemoveRoleChangeAuthorization RemoveRoleChangeAuthorization, String userContext) {
        this.RemoveRoleChangeAuthorization = RemoveRoleChangeAuthorization;
        return removeRoleChangeAuthorizationNative(this.objPtr, role, userContext);
    }

    public void removeVirtualVideoSource(VirtualVideoSource virtualVideoSource) {
        removeVirtualVideoSourceNative(this.objPtr, virtualVideoSource);
    }

    public void removeVirtualWindowShare(VirtualWindowShare virtualWindowShare) {
        removeVirtualWindowShareNative(this.objPtr, virtualWindowShare);
    }

    /**
     * Passes the flag to native code and returns its result; no Java state changes.
     */
    public boolean reportLocalParticipantOnJoined(boolean reportLocalParticipant) {
        return reportLocalParticipantOnJoinedNative(this.objPtr, reportLocalParticipant);
    }

    /**
     * Returns the native result. Any moderation outcome arrives through onModerationResult, and
     * only if a moderation result listener was registered.
     */
    public boolean requestAudioSilenceForAll(String userContext) {
        return requestAudioSilenceForAllNative(this.objPtr, userContext);
    }

    public boolean requestAudioSilenceForParticipant(String userId, String userContext) {
        return requestAudioSilenceForParticipantNative(this.objPtr, userId, userContext);
    }

    private IRequestRoleChange RequestRoleChange;

    /**
     * Stores the listener, then sends the new role and the authorization object to native code as
     * given.
     */
    public boolean requestRoleChange(Role newRole, RoleAuthorization auth, IRequestRoleChange RequestRoleChange, String userContext) {
        this.RequestRoleChange = RequestRoleChange;
        return requestRoleChangeNative(this.objPtr, newRole, auth, userContext);
    }

    public boolean requestVideoSilenceForAll(String userContext) {
        return requestVideoSilenceForAllNative(this.objPtr, userContext);
    }

    public boolean requestVideoSilenceForParticipant(String userId, String userContext) {
        return requestVideoSilenceForParticipantNative(this.objPtr, userId, userContext);
    }

    public void resizeStatisticsDialog(int width, int height) {
        resizeStatisticsDialogNative(this.objPtr, width, height);
    }

    /**
     * revoke is passed unchanged. The audio and video, all and participant variants differ only in
     * which native method they call.
     */
    public boolean revokeAudioForAll(boolean revoke, String userContext) {
        return revokeAudioForAllNative(this.objPtr, revoke, userContext);
    }

    public boolean revokeAudioForParticipant(String userId, boolean revoke, String userContext) {
        return revokeAudioForParticipantNative(this.objPtr, userId, revoke, userContext);
    }

    public boolean revokeVideoForAll(boolean revoke, String userContext) {
        return revokeVideoForAllNative(this.objPtr, revoke, userContext);
    }

    public boolean revokeVideoForParticipant(String userId, boolean revoke, String userContext) {
        return revokeVideoForParticipantNative(this.objPtr, userId, revoke, userContext);
    }

    /**
     * Returns the native result. Delivery notices come through the message listener, not through
     * this return value.
     */
    public boolean sendMessage(String message) {
        return sendMessageNative(this.objPtr, message);
    }

    public boolean sendMessageAcknowledged(long messageId) {
        return sendMessageAcknowledgedNative(this.objPtr, messageId);
    }

    public boolean sendMessageTypingIndication(ChatMessage.ChatMessageTypingIndication typingIndication) {
        return sendMessageTypingIndicationNative(this.objPtr, typingIndication);
    }

    /**
     * The Participant object is handed to native code as given.
     */
    public boolean sendPrivateMessage(Participant participant, String message) {
        return sendPrivateMessageNative(this.objPtr, participant, message);
    }

    /**
     * All six values go to native code unchecked; no bounds are enforced on the Java side.
     */
    public boolean setDynamicGenerationPosition(int generation, int x, int y, int width, int height, long frameInterval) {
        return setDynamicGenerationPositionNative(this.objPtr, generation, x, y, width, height, frameInterval);
    }

    /**
     * Returns the native result; the renderer is not stored in Room.
     */
    public boolean setDynamicLocalRenderer(LocalRenderer renderer) {
        return setDynamicLocalRendererNative(this.objPtr, renderer);
    }

    /**
     * Holds the listener from the most recent setFavorite call.
     */
    private ISetFavorite SetFavorite;

    /**
     * Returns void, so the outcome is known only through onSetFavoriteResult on the stored
     * listener.
     */
    public void setFavorite(boolean isFavorite, ISetFavorite SetFavorite) {
        this.SetFavorite = SetFavorite;
        setFavoriteNative(this.objPtr, isFavorite);
    }

    /**
     * Returns the native result; the count is not checked on the Java side.
     */
    public boolean setMaxAudioSources(int count) {
        return setMaxAudioSourcesNative(this.objPtr, count);
    }

    /**
     * Returns void with no callback, so the wrapper gives no sign of whether the value was
     * accepted.
     */
    public void setMaxReceiveBitRate(int bitRate) {
        setMaxReceiveBitRateNative(this.objPtr, bitRate);
    }

    public void setMaxSendBitRate(int bitRate) {
        setMaxSendBitRateNative(this.objPtr, bitRate);
    }

    public boolean setMaxVideoSources(int count) {
        return setMaxVideoSourcesNative(this.objPtr, count);
    }

    private ISetRoleChangeAuthorization SetRoleChangeAuthorization;

    /**
     * Same parameter order as requestRoleChange: the role, the authorization, the listener and
     * then userContext.
     */
    public boolean setRoleChangeAuthorization(Role role, RoleAuthorization auth, ISetRoleChangeAuthorization SetRoleChangeAuthorization, String userContext) {
        this.SetRoleChangeAuthorization = SetRoleChangeAuthorization;
        return setRoleChangeAuthorizationNative(this.objPtr, role, auth, userContext);
    }

    private ISetRoomProperties SetRoomProperties;

    /**
     * The RoomProperties object goes to native code as given. The outcome arrives only as a result
     * code through onSetRoomPropertiesResult.
     */
    public boolean setRoomProperties(RoomProperties roomProperties, ISetRoomProperties SetRoomProperties) {
        this.SetRoomProperties = SetRoomProperties;
        return setRoomPropertiesNative(this.objPtr, roomProperties);
    }

    /**
     * Takes no listener. Subject changes are reported through onSetSubject to the subject
     * listener, if one is registered.
     */
    public boolean setSubject(String subject) {
        return setSubjectNative(this.objPtr, subject);
    }

    public void setShowThrottle(RoomShowThrottle t) {
        setShowThrottleNative(this.objPtr, t);
    }

    public void setShowThrottleTimerInterval(int seconds) {
        setShowThrottleTimerIntervalNative(this.objPtr, seconds);
    }

    public void setShowThrottleWindowSizeChangeThreshold(int percentage) {
        setShowThrottleWindowSizeChangeThresholdNative(this.objPtr, percentage);
    }

    public void showStatisticsDialog() {
        showStatisticsDialogNative(this.objPtr);
    }

    /**
     * Like the other unregister methods, it leaves the Java listener field set, so a later
     * onModerationResult would still be forwarded.
     */
    public boolean unRegisterModerationResultEventListener() {
        return unRegisterModerationResultEventListenerNative(this.objPtr);
    }

    public boolean unregisterMessageEventListener() {
        return unregisterMessageEventListenerNative(this.objPtr);
    }

    public boolean unregisterModerationCommandEventListener() {
        return unregisterModerationCommandEventListenerNative(this.objPtr);
    }

    public boolean unregisterParticipantEventListener() {
        return unregisterParticipantEventListenerNative(this.objPtr);
    }

    public boolean unregisterPipEventListener() {
        return unregisterPipEventListenerNative(this.objPtr);
    }

    public boolean unregisterRecorderInCallEventListener() {
        return unregisterRecorderInCallEventListenerNative(this.objPtr);
    }

    public boolean unregisterResourceManagerEventListener() {
        return unregisterResourceManagerEventListenerNative(this.objPtr);
    }

    public boolean unregisterRoomPropertiesEventListener() {
        return unregisterRoomPropertiesEventListenerNative(this.objPtr);
    }

    public boolean unregisterSubjectEventListener() {
        return unregisterSubjectEventListenerNative(this.objPtr);
    }

    public boolean unregisterUnprocessedAudioEventListener() {
        return unregisterUnprocessedAudioEventListenerNative(this.objPtr);
    }

    /**
     * Forwards to the acceptIncoming listener. It does nothing if acceptIncoming was never called
     * or was given null.
     */
    public void onIncomingEntered(RoomEnterResult result) {
        if (this.AcceptIncoming != null) {
            this.AcceptIncoming.onIncomingEntered(result);
        }
    }

    public void onIncomingExited(RoomExitReason reason) {
        if (this.AcceptIncoming != null) {
            this.AcceptIncoming.onIncomingExited(reason);
        }
    }

    /**
     * Forwards to the listener stored by acquireMediaRoute.
     */
    public void onMediaRouteAcquired() {
        if (this.AcquireMediaRoute != null) {
            this.AcquireMediaRoute.onMediaRouteAcquired();
        }
    }

    public void onMediaRouteAcquireFailed(RoomMediaFailReason reason) {
        if (this.AcquireMediaRoute != null) {
            this.AcquireMediaRoute.onMediaRouteAcquireFailed(reason);
        }
    }

    /**
     * Forwards to the listener stored by delete.
     */
    public void onDeleteResult(RoomDeleteResult result) {
        if (this.Delete != null) {
            this.Delete.onDeleteResult(result);
        }
    }

    /**
     * Forwards to the listener stored by enableMedia.
     */
    public void onMediaEnabled() {
        if (this.EnableMedia != null) {
            this.EnableMedia.onMediaEnabled();
        }
    }

    public void onMediaFailed(RoomMediaFailReason reason) {
        if (this.EnableMedia != null) {
            this.EnableMedia.onMediaFailed(reason);
        }
    }

    /**
     * Goes to the enableMedia listener; disableMedia never sets a listener of its own.
     */
    public void onMediaDisabled(RoomMediaDisableReason reason) {
        if (this.EnableMedia != null) {
            this.EnableMedia.onMediaDisabled(reason);
        }
    }

    public void onEntered(RoomEnterResult result) {
        if (this.Enter != null) {
            this.Enter.onEntered(result);
        }
    }

    /**
     * Goes to the enter listener; leave never sets one.
     */
    public void onExited(RoomExitReason reason) {
        if (this.Enter != null) {
            this.Enter.onExited(reason);
        }
    }

    /**
     * Whichever history request ran last owns the GetHistory field, so its listener receives these
     * results.
     */
    public void onGetHistoryResults(ArrayList<ChatMessage> records, long historySize, RoomSearchResult result) {
        if (this.GetHistory != null) {
            this.GetHistory.onGetHistoryResults(records, historySize, result);
        }
    }

    public void onGetRoomPropertiesResult(RoomGetPropertiesResult result, RoomProperties roomProperties) {
        if (this.GetRoomProperties != null) {
            this.GetRoomProperties.onGetRoomPropertiesResult(result, roomProperties);
        }
    }

    /**
     * Goes to the listener from the latest invite, inviteAll or inviteN call, along with the
     * invitee id.
     */
    public void onInviteResult(String inviteeId, RoomInviteResult result) {
        if (this.Invite != null) {
            this.Invite.onInviteResult(inviteeId, result);
        }
    }

    public void onMessageSearchResults(String searchText, ArrayList<ChatMessage> records, RoomSearchResult result) {
        if (this.MessageSearch != null) {
            this.MessageSearch.onMessageSearchResults(searchText, records, result);
        }
    }

    /**
     * The four message callbacks all read the RegisterMessageEventListener field and forward only
     * when it is non-null.
     */
    public void onMessageAcknowledged(ChatMessage record) {
        if (this.RegisterMessageEventListener != null) {
            this.RegisterMessageEventListener.onMessageAcknowledged(record);
        }
    }

    public void onMessageReceived(Participant from, ChatMessage record) {
        if (this.RegisterMessageEventListener != null) {
            this.RegisterMessageEventListener.onMessageReceived(from, record);
        }
    }

    public void onMessageRead(Participant from, long messageId) {
        if (this.RegisterMessageEventListener != null) {
            this.RegisterMessageEventListener.onMessageRead(from, messageId);
        }
    }

    public void onMessageTypingIndication(Participant from, ChatMessage.ChatMessageTypingIndication typingIndication) {
        if (this.RegisterMessageEventListener != null) {
            this.RegisterMessageEventListener.onMessageTypingIndication(from, typingIndication);
        }
    }

    /**
     * Forwards to the moderation-command listener with the device type, moderation type and state.
     */
    public void onModerationCommandReceived(Device.DeviceType deviceType, RoomModerationType moderationType, boolean state) {
        if (this.RegisterModerationCommandEventListener != null) {
            this.RegisterModerationCommandEventListener.onModerationCommandReceived(deviceType, moderationType, state);
        }
    }

    public void onModerationResult(RoomModerationResult result, String userContext) {
        if (this.RegisterModerationResultEventListener != null) {
            this.RegisterModerationResultEventListener.onModerationResult(result, userContext);
        }
    }

    /**
     * The four participant callbacks share the RegisterParticipantEventListener field.
     */
    public void onParticipantJoined(Participant participant) {
        if (this.RegisterParticipantEventListener != null) {
            this.RegisterParticipantEventListener.onParticipantJoined(participant);
        }
    }

    public void onParticipantLeft(Participant participant) {
        if (this.RegisterParticipantEventListener != null) {
            this.RegisterParticipantEventListener.onParticipantLeft(participant);
        }
    }

    public void onDynamicParticipantChanged(ArrayList<Participant> selectedParticipants) {
        if (this.RegisterParticipantEventListener != null) {
            this.RegisterParticipantEventListener.onDynamicParticipantChanged(selectedParticipants);
        }
    }

    public void onLoudestParticipantChanged(Participant participant, boolean isAudioOnly, boolean isStatic) {
        if (this.RegisterParticipantEventListener != null) {
            this.RegisterParticipantEventListener.onLoudestParticipantChanged(participant, isAudioOnly, isStatic);
        }
    }

    public void onPipLocationChanged(int x, int y, int width, int height, boolean isExpanded) {
        if (this.RegisterPipEventListener != null) {
            this.RegisterPipEventListener.onPipLocationChanged(x, y, width, height, isExpanded);
        }
    }

    /**
     * Keeps the listener's method name, recorderInCall, rather than an on* name.
     */
    public void recorderInCall(boolean hasRecorder, boolean isPaused) {
        if (this.RegisterRecorderInCallEventListener != null) {
            this.RegisterRecorderInCallEventListener.recorderInCall(hasRecorder, isPaused);
        }
    }

    /**
     * The four resource values are forwarded in the same order they arrive.
     */
    public void onAvailableResourcesChanged(int cpuEncode, int cpuDecode, int bandwidthSend, int bandwidthReceive) {
        if (this.RegisterResourceManagerEventListener != null) {
            this.RegisterResourceManagerEventListener.onAvailableResourcesChanged(cpuEncode, cpuDecode, bandwidthSend, bandwidthReceive);
        }
    }

    public void onMaxRemoteSourcesChanged(int maxRemoteSources) {
        if (this.RegisterResourceManagerEventListener != null) {
            this.RegisterResourceManagerEventListener.onMaxRemoteSourcesChanged(maxRemoteSources);
        }
    }

    public void onRoomPropertiesChanged(RoomProperties roomProperties) {
        if (this.RegisterRoomPropertiesEventListener != null) {
            this.RegisterRoomPropertiesEventListener.onRoomPropertiesChanged(roomProperties);
        }
    }

    public void onSetSubject(String subject) {
        if (this.RegisterSubjectEventListener != null) {
            this.RegisterSubjectEventListener.onSetSubject(subject);
        }
    }

    public void onUnprocessedAudioStarted(boolean started) {
        if (this.RegisterUnprocessedAudioEventListener != null) {
            this.RegisterUnprocessedAudioEventListener.onUnprocessedAudioStarted(started);
        }
    }

    public void onUnprocessedAudioSupportChanged(boolean supported) {
        if (this.RegisterUnprocessedAudioEventListener != null) {
            this.RegisterUnprocessedAudioEventListener.onUnprocessedAudioSupportChanged(supported);
        }
    }

    /**
     * Goes to the listener from the latest removeRoleChangeAuthorization call, with its
     * userContext.
     */
    public void onRemoveRoleChangeAuthorizationResult(RoomRemoveRoleChangeAuthorizationResult result, String userContext) {
        if (this.RemoveRoleChangeAuthorization != null) {
            this.RemoveRoleChangeAuthorization.onRemoveRoleChangeAuthorizationResult(result, userContext);
        }
    }

    public void onRequestRoleChangeResult(RoomRequestRoleChangeResult result, String userContext) {
        if (this.RequestRoleChange != null) {
            this.RequestRoleChange.onRequestRoleChangeResult(result, userContext);
        }
    }

    /**
     * The only outcome path for setFavorite, since that method returns void.
     */
    public void onSetFavoriteResult(boolean isFavorite, RoomSetFavoriteResult result) {
        if (this.SetFavorite != null) {
            this.SetFavorite.onSetFavoriteResult(isFavorite, result);
        }
    }

    public void onSetRoleChangeAuthorizationResult(RoomSetRoleChangeAuthorizationResult result, String userContext) {
        if (this.SetRoleChangeAuthorization != null) {
            this.SetRoleChangeAuthorization.onSetRoleChangeAuthorizationResult(result, userContext);
        }
    }

    /**
     * Forwards only the result code to the listener from the latest setRoomProperties call.
     */
    public void onSetRoomPropertiesResult(RoomSetPropertiesResult result) {
        if (this.SetRoomProperties != null) {
            this.SetRoomProperties.onSetRoomPropertiesResult(result);
        }
    }
}
