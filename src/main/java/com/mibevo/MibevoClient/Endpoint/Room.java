/*
 * Wraps one native room handle in a Java object. Request methods store the caller they are given
 * in a private slot for that kind of request or event, then call a matching native method with the
 * handle. The public on* methods pass each incoming result or event to whatever the matching slot
 * holds at that moment; nothing in this class calls them itself. The constructor copies the handle
 * and registers for participant events at once, so participantsMap follows joins and leaves from
 * the start. dispose and finalize release the copy at most once.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.Device;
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
import com.mibevo.MibevoClient.Stats.RoomStats;

import java.util.ArrayList;
import java.util.HashMap;

public class Room {
    /**
     * Native handle owned by this Room. It is created by constructCopyNative, released only by
     * dispose, and is 0 once disposed. Every native call takes it as its first argument.
     */
    private long objPtr;
    /**
     * Exposes the raw handle without handing over ownership. It becomes 0 after dispose, and
     * destroying it elsewhere would leave dispose releasing it a second time.
     */
    public long GetObjectPtr()
    {
        return objPtr;
    }
    /**
     * Participants currently in the room, keyed by Participant.getId(). They are added on join and
     * removed on leave. A second join with the same id replaces the earlier entry, and a single
     * leave then removes it. The map holds strong references, so each participant stays reachable
     * until its leave arrives.
     */
    private HashMap<String, Participant> participantsMap = new HashMap<String, Participant>();

    // Public consts, enums, inner classes

    public enum RoomMediaFailReason {
        /**
         * Reasons passed to both onMediaFailed and onMediaRouteAcquireFailed, so one enum serves
         * the callers of enableMedia and of acquireMediaRoute.
         */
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
     * Delivered to onEntered after enter() and to onIncomingEntered after acceptIncoming(), so
     * both entry paths report with the same constants but through different slots.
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
     * Delivered through onExited or onIncomingExited. Which of the two receives a given exit
     * depends on the slot that joined the room, as the two handlers show.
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
     * Reaches a receiver only through onMediaDisabled, which feeds the EnableMedia slot. Every
     * disable notice, whatever its reason, therefore goes to the same object.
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
     * Carried by onDeleteResult, the only outcome of delete(), which itself returns nothing.
     */
    public enum RoomDeleteResult {
        MIBEVO_ROOMDELETERESULT_OK,
        MIBEVO_ROOMDELETERESULT_NoResponse,
        MIBEVO_ROOMDELETERESULT_Unauthorized,
        MIBEVO_ROOMDELETERESULT_OutOfResources,
        MIBEVO_ROOMDELETERESULT_MiscError
    }

    /**
     * One result type shared by property, lock, unlock, PIN, recording and profile requests. Each
     * kind arrives through its own handler and slot, so the constant alone does not say which
     * request it answers. The handler it came through does.
     */
    public enum RoomSetPropertiesResult {
        MIBEVO_ROOMSETPROPERTIESRESULT_OK,
        MIBEVO_ROOMSETPROPERTIESRESULT_NoResponse,
        MIBEVO_ROOMSETPROPERTIESRESULT_Conflict,
        MIBEVO_ROOMSETPROPERTIESRESULT_Unauthorized,
        MIBEVO_ROOMSETPROPERTIESRESULT_NotOwnerOfRoom,
        MIBEVO_ROOMSETPROPERTIESRESULT_NotAcceptable,
        MIBEVO_ROOMSETPROPERTIESRESULT_NotAllowed,
        MIBEVO_ROOMSETPROPERTIESRESULT_MiscLocalError,
        MIBEVO_ROOMSETPROPERTIESRESULT_MiscRemoteError
    }

    /**
     * Reported together with the requested favourite state through onSetFavoriteResult, because
     * setFavorite() returns nothing.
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
     * Reported together with a RoomProperties object through onGetRoomPropertiesResult.
     */
    public enum RoomGetPropertiesResult {
        MIBEVO_ROOMGETPROPERTIESRESULT_OK,
        MIBEVO_ROOMGETPROPERTIESRESULT_NoResponse,
        MIBEVO_ROOMGETPROPERTIESRESULT_Unauthorized,
        MIBEVO_ROOMGETPROPERTIESRESULT_MiscLocalError,
        MIBEVO_ROOMGETPROPERTIESRESULT_MiscRemoteError
    }

    /**
     * The first constant is the initial value of the public type field, so it has to stay first.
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
     * Shared by the results of getHistory, getHistoryById, getHistoryByTime and messageSearch.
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
     * Reported through onModerationResult together with the participant, the action type and a
     * request id.
     */
    public enum RoomModerationResult {
        MIBEVO_ROOMMODERATIONRESULT_OK,
        MIBEVO_ROOMMODERATIONRESULT_NoResponse,
        MIBEVO_ROOMMODERATIONRESULT_Unauthorized,
        MIBEVO_ROOMMODERATIONRESULT_InvalidInput,
        MIBEVO_ROOMMODERATIONRESULT_MiscLocalError,
        MIBEVO_ROOMMODERATIONRESULT_MiscRemoteError
    }

    /**
     * Passed to onModerationCommandReceived together with a Device.DeviceType and a boolean state.
     */
    public enum RoomModerationType {
        MIBEVO_ROOMMODERATIONTYPE_SoftMute,
        MIBEVO_ROOMMODERATIONTYPE_HardMute
    }

    /**
     * Carried by onModerationResult next to a requestId. Request methods such as setPresenter,
     * bootParticipant and dismissRaisedHand store no caller. In this class, any result for them
     * can therefore only be matched to its request through that requestId.
     */
    public enum RoomModerationActionType {
        MIBEVO_ROOMMODERATIONACTIONTYPE_Mute,
        MIBEVO_ROOMMODERATIONACTIONTYPE_Unmute,
        MIBEVO_ROOMMODERATIONACTIONTYPE_StartLectureMode,
        MIBEVO_ROOMMODERATIONACTIONTYPE_StopLectureMode,
        MIBEVO_ROOMMODERATIONACTIONTYPE_SetPresenter,
        MIBEVO_ROOMMODERATIONACTIONTYPE_RemovePresenter,
        MIBEVO_ROOMMODERATIONACTIONTYPE_RaiseHand,
        MIBEVO_ROOMMODERATIONACTIONTYPE_UnraiseHand,
        MIBEVO_ROOMMODERATIONACTIONTYPE_DismissRaisedHand,
        MIBEVO_ROOMMODERATIONACTIONTYPE_DismissAllRaisedHands,
        MIBEVO_ROOMMODERATIONACTIONTYPE_SetModeratorPin,
        MIBEVO_ROOMMODERATIONACTIONTYPE_RemoveModeratorPin,
        MIBEVO_ROOMMODERATIONACTIONTYPE_DisconnectAll,
        MIBEVO_ROOMMODERATIONACTIONTYPE_DisconnectOne,
        MIBEVO_ROOMMODERATIONACTIONTYPE_Invalid
    }

    /**
     * Passed to onConferenceModeChanged, which forwards it only to the conference mode listener.
     */
    public enum RoomConferenceMode {
        MIBEVO_ROOMCONFERENCEMODE_LOBBY,
        MIBEVO_ROOMCONFERENCEMODE_LECTURE,
        MIBEVO_ROOMCONFERENCEMODE_GROUP
    }

    /**
     * The first constant is the default for RoomConnectionProperties.recordingState, so it has to
     * stay first.
     */
    public enum RoomRecordingState {
        MIBEVO_ROOMRECORDINGSTATE_NotRecording,
        MIBEVO_ROOMRECORDINGSTATE_RecordingPaused,
        MIBEVO_ROOMRECORDINGSTATE_Recording
    }

    /**
     * The first constant is the default for RoomConnectionProperties.webcastingState, so it has to
     * stay first.
     */
    public enum RoomWebcastingState {
        MIBEVO_ROOMWEBCASTINGSTATE_NotWebcasting,
        MIBEVO_ROOMWEBCASTINGSTATE_Webcasting
    }

    /**
     * Passed to onConferenceHostStatusChanged together with the host Participant.
     */
    public enum RoomConferenceHostState {
        MIBEVO_ROOMCONFERENCEHOSTSTATE_JOINED,
        MIBEVO_ROOMCONFERENCEHOSTSTATE_LEFT
    }

    /**
     * Reported per invitee through onInviteResult, the same way for invite, inviteAll and inviteN.
     */
    public enum RoomInviteResult {
        MIBEVO_ROOMINVITERESULT_OK,
        MIBEVO_ROOMINVITERESULT_NoResponse,
        MIBEVO_ROOMINVITERESULT_Unauthorized,
        MIBEVO_ROOMINVITERESULT_OutOfResources,
        MIBEVO_ROOMINVITERESULT_MiscError,
        MIBEVO_ROOMINVITERESULT_UserIsOffline,
        MIBEVO_ROOMINVITERESULT_ServerError,
        MIBEVO_ROOMINVITERESULT_RoomFull
    }

    /**
     * Non-static inner class, so an instance needs an enclosing Room, as in room.new
     * RoomProperties(). All string, list, schedule and profile fields start non-null, so equals
     * works on a default instance.
     */
    public class RoomProperties {
        public String                   name = new String();
        public String                   description = new String();
        public String                   moderatorUrl = new String();
        public String                   webLink = new String();
        public String                   language = new String();
        public String                   designatedPresenter = new String();
        public ArrayList<String>        outcasts = new ArrayList<String>();
        public ArrayList<String>        members = new ArrayList<String>();
        public ArrayList<String>        moderators = new ArrayList<String>();
        public ArrayList<String>        owners = new ArrayList<String>();
        public ArrayList<String>        administrators = new ArrayList<String>();
        public String                   calendarInviteSubject = new String();
        public String                   calendarInviteBody = new String();
        public String                   calendarInviteHTMLBody = new String();
        public String                   loggingLocation = new String();
        public int                      maxParticipants;
        /**
         * Compared through EventSchedule.equals. How two schedules match is decided by that class,
         * not here.
         */
        public EventSchedule            schedule = new EventSchedule();
        public long                     creationTime;
        public boolean                  hasPassword;
        public boolean                  isSecure;
        public boolean                  isModerated;
        public boolean                  isPublic;
        public boolean                  hasModeratorPin;
        public boolean                  isMembersOnly;
        public boolean                  isLoggingSupported;
        public boolean                  isLoggingEnabled;
        public boolean                  isLoggingPaused;
        public boolean                  isBroadcastingEnabled;
        public boolean                  isRoleChangeAllowed;
        public boolean                  hasCalendarInviteText;
        public boolean                  isPeertoPeerCallWithLegacy;
        public boolean                  isPasswordProtected;
        public boolean                  isWaitingRoomEnabled;
        /**
         * Compared through RoomParticipantProfile.equals, which checks the userId and the four
         * control modes.
         */
        public RoomParticipantProfile   defaultProfile = new RoomParticipantProfile();
        /**
         * Holds RoomParticipantProfile objects, which like this class are inner instances that
         * need an enclosing Room. setParticipantProfiles sends a list of the same type.
         */
        public ArrayList<RoomParticipantProfile>    participantProfiles = new ArrayList<RoomParticipantProfile>();
        /**
         * Included in equals, so two property sets that differ only in password compare unequal.
         * hasPassword and isPasswordProtected are separate fields that nothing here derives from
         * it.
         */
        public String                   password = new String();

        /**
         * Compares every field of the class. A field added later must be added here too, or two
         * objects differing only in it will compare equal. Lists compare element by element in
         * order, so the same members in another order are unequal. A null string or list field on
         * this side throws NullPointerException. A null argument, or one of another type, gives
         * false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RoomProperties)
            {
                RoomProperties other = (RoomProperties)obj;
                // && stops at the first false term. When administrators already differ, no later
                // field is read, so a null field further down is not reached and does not throw.
                return (this.administrators.equals(other.administrators) &&
                    this.calendarInviteBody.equals(other.calendarInviteBody) &&
                    this.calendarInviteHTMLBody.equals(other.calendarInviteHTMLBody) &&
                    this.calendarInviteSubject.equals(other.calendarInviteSubject) &&
                    this.creationTime == other.creationTime &&
                    this.defaultProfile.equals(other.defaultProfile) &&
                    this.description.equals(other.description) &&
                    this.designatedPresenter.equals(other.designatedPresenter) &&
                    this.hasCalendarInviteText == other.hasCalendarInviteText &&
                        this.hasModeratorPin == other.hasModeratorPin &&
                    this.hasPassword == other.hasPassword &&
                    this.isBroadcastingEnabled == other.isBroadcastingEnabled &&
                    this.isLoggingEnabled == other.isLoggingEnabled &&
                        this.isLoggingPaused == other.isLoggingPaused &&
                        this.isLoggingSupported == other.isLoggingSupported &&
                    this.isMembersOnly == other.isMembersOnly &&
                    this.isModerated == other.isModerated &&
                    this.isPasswordProtected == other.isPasswordProtected &&
                    this.isPeertoPeerCallWithLegacy == other.isPeertoPeerCallWithLegacy &&
                    this.isPublic == other.isPublic &&
                    this.isRoleChangeAllowed == other.isRoleChangeAllowed &&
                    this.isSecure == other.isSecure &&
                    this.isWaitingRoomEnabled == other.isWaitingRoomEnabled &&
                    this.language.equals(other.language) &&
                    this.loggingLocation.equals(other.loggingLocation) &&
                    this.maxParticipants == other.maxParticipants &&
                    this.members.equals(other.members) &&
                    this.moderatorUrl.equals(other.moderatorUrl) &&
                    this.moderators.equals(other.moderators) &&
                    this.name.equals(other.name) &&
                    this.outcasts.equals(other.outcasts) &&
                    this.owners.equals(other.owners) &&
                    this.participantProfiles.equals(other.participantProfiles) &&
                        this.password.equals(other.password) &&
                    this.schedule.equals(other.schedule) &&
                    this.webLink.equals(other.webLink));
            }
            return false;
        }
    }

    /**
     * The constructor sets recordingState and webcastingState to the first constant of their
     * enums, NotRecording and NotWebcasting. roomName starts empty. The booleans start false.
     */
    public class RoomConnectionProperties {
        public boolean                  hasModeratorPin;
        public boolean                  hasRoomPin;
        public boolean                  isRoomLocked;
        public RoomRecordingState       recordingState;
        public RoomWebcastingState      webcastingState;
        public String                   roomName;

        public RoomConnectionProperties()
        {
            super();
            // Depends on declaration order: putting another constant first in RoomRecordingState
            // changes this default.
            recordingState = RoomRecordingState.values()[0];
            roomName = new String();
            // Same order dependency as recordingState: NotWebcasting has to stay the first
            // RoomWebcastingState constant for this default to hold.
            webcastingState = RoomWebcastingState.values()[0];
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RoomConnectionProperties)
            {
                RoomConnectionProperties other = (RoomConnectionProperties)obj;
                // recordingState and webcastingState are compared by identity, which is exact for
                // enum constants. A null roomName on this side throws.
                return (this.hasModeratorPin == other.hasModeratorPin &&
                    this.hasRoomPin == other.hasRoomPin &&
                    this.isRoomLocked == other.isRoomLocked &&
                    this.recordingState == other.recordingState &&
                    this.roomName.equals(other.roomName) &&
                    this.webcastingState == other.webcastingState);
            }
            return false;
        }
    }

    /**
     * hasPassCode starts false and passCode empty. equals compares both fields, so two
     * authorizations without a pass code but with different passCode text are unequal.
     */
    public class RoleAuthorization {
        /**
         * Passed as given to requestRoleChangeNative and setRoleChangeAuthorizationNative.
         * hasPassCode and passCode are set independently, and nothing here ties one to the other.
         */
        public boolean                  hasPassCode;
        public String                   passCode = new String();

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RoleAuthorization) {
                RoleAuthorization other = (RoleAuthorization) obj;
                return (this.hasPassCode == other.hasPassCode &&
                        this.passCode.equals(other.passCode));
            }
            return false;
        }
    }

    /**
     * The first constant, AlwaysOn, is what every control of a new RoomParticipantProfile starts
     * as. Reordering changes that default.
     */
    public enum RoomProfileControlMode {
        MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOn,
        MIBEVO_ROOMPROFILECONTROLMODE_AlwaysOff,
        MIBEVO_ROOMPROFILECONTROLMODE_Default
    }

    /**
     * Read and written through getShowThrottle and setShowThrottle. Both go straight to native,
     * and no copy is kept in Java.
     */
    public enum RoomShowThrottle {
        MIBEVO_ROOMSHOWTHROTTLE_NONE,
        MIBEVO_ROOMSHOWTHROTTLE_TIMED,
        MIBEVO_ROOMSHOWTHROTTLE_WINDOWSIZE
    }

    /**
     * Reported through onRemoveRoleChangeAuthorizationResult together with a request id.
     */
    public enum RoomRemoveRoleChangeAuthorizationResult {
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_OK,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_NoResponse,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_Unauthorized,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_MiscLocalError,
        MIBEVO_ROOMREMOVEROLECHANGEAUTHORIZATIONRESULT_MiscRemoteError
    }

    /**
     * Reported through onSetRoleChangeAuthorizationResult together with a request id.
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
     * Reported through onRequestRoleChangeResult together with a request id.
     */
    public enum RoomRequestRoleChangeResult {
        MIBEVO_ROOMREQUESTROLECHANGERESULT_OK,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_NoResponse,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_Unauthorized,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscLocalError,
        MIBEVO_ROOMREQUESTROLECHANGERESULT_MiscRemoteError
    }

    /**
     * Passed to requestRoleChange and to both overloads each of setRoleChangeAuthorization and
     * removeRoleChangeAuthorization.
     */
    public enum Role {
        MIBEVO_ROLE_Moderator,
        MIBEVO_ROLE_None
    }

    /**
     * The first constant, MediaTransport, is the default type of a new RoomInCallEvent. UnKnown is
     * last and is never the default.
     */
    public enum RoomInCallEventClass {
        MIBEVO_ROOMINCALLEVENTCLASS_MediaTransport,
        MIBEVO_ROOMINCALLEVENTCLASS_InCallCodec,
        MIBEVO_ROOMINCALLEVENTCLASS_UnKnown
    }

    /**
     * The first constant, RTCPSendError, is the default code of a new RoomInCallEvent. UnKnown is
     * last and is never the default.
     */
    public enum RoomInCallEventCode {
        MIBEVO_ROOMINCALLEVENTCODE_RTCPSendError,
        MIBEVO_ROOMINCALLEVENTCODE_RTCPReceiveError,
        MIBEVO_ROOMINCALLEVENTCODE_RTPSendError,
        MIBEVO_ROOMINCALLEVENTCODE_RTPReceiveError,
        MIBEVO_ROOMINCALLEVENTCODE_EncoderPausedOnLowBW,
        MIBEVO_ROOMINCALLEVENTCODE_EncoderResumed,
        MIBEVO_ROOMINCALLEVENTCODE_InCallCodecVideoH264,
        MIBEVO_ROOMINCALLEVENTCODE_InCallCodecVideoH264SVC,
        MIBEVO_ROOMINCALLEVENTCODE_InCallCodecAudioSPEEXRED,
        MIBEVO_ROOMINCALLEVENTCODE_UnKnown
    }

    /**
     * The constructor sets code and type to the first constants of their enums and details to an
     * empty string. A default event therefore carries RTCPSendError under MediaTransport.
     */
    public class RoomInCallEvent {
        /**
         * code and type are independent fields, and nothing in this class checks that a code
         * belongs to the class it is paired with.
         */
        public RoomInCallEventCode      code;
        public String                   details;
        public RoomInCallEventClass     type;

        public RoomInCallEvent()
        {
            code = RoomInCallEventCode.values()[0];
            details = new String();
            type = RoomInCallEventClass.values()[0];
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RoomInCallEvent) {
                RoomInCallEvent other = (RoomInCallEvent) obj;
                return (this.code == other.code &&
                        this.details.equals(other.details) &&
                        this.type == other.type);
            }
            return false;
        }
    }

    public class GenerationDiff {
        public Participant      participant;
        public int              oldIndex;
        public int              newIndex;

        /**
         * participant has no default, and equals calls participant.equals. Comparing a diff whose
         * participant is null throws. The indices start at 0, so two fresh diffs differ only
         * through participant.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GenerationDiff) {
                GenerationDiff other = (GenerationDiff) obj;
                return (this.newIndex == other.newIndex &&
                this.oldIndex == other.oldIndex &&
                this.participant.equals(other.participant));
            }
            return false;
        }
    }

    /**
     * A new profile has an empty userId, and microphone, camera, windowShare and chat all start as
     * AlwaysOn through values()[0].
     */
    public class RoomParticipantProfile {
        public String                   userId;
        public RoomProfileControlMode   microphone;
        public RoomProfileControlMode   camera;
        public RoomProfileControlMode   windowShare;
        public RoomProfileControlMode   chat;

        public RoomParticipantProfile()
        {
            super();
            microphone = RoomProfileControlMode.values()[0];
            camera = RoomProfileControlMode.values()[0];
            windowShare = RoomProfileControlMode.values()[0];
            chat = RoomProfileControlMode.values()[0];
            userId = new String();
        }

        /**
         * The controls are compared by identity, and userId by equals. A null userId on this side
         * throws.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RoomParticipantProfile) {
                RoomParticipantProfile other = (RoomParticipantProfile) obj;
                return (this.camera == other.camera &&
                        this.chat == other.chat &&
                        this.microphone == other.microphone &&
                        this.userId.equals(other.userId) &&
                        this.windowShare == other.windowShare);
            }
            return false;
        }
    }

    /**
     * Public fields that nothing in this class assigns after construction, and that getId() and
     * getType() do not read. type starts as the first RoomType constant, MIBEVO_ROOMTYPE_Unknown.
     */
    public String id = new String();
    public RoomType type = RoomType.values()[0];

    // Private data

    private IDelete Delete;
    /**
     * One slot per request or listener kind. Each request method overwrites its slot before
     * calling native. A result is therefore delivered to whichever caller was stored last, even
     * when it answers an earlier request. Enter receives both onEntered and onExited. leave()
     * stores nothing, so its exit is reported to the last enter() caller.
     */
    private IEnter Enter;
    /**
     * Receives onMediaEnabled, onMediaFailed and onMediaDisabled, and only enableMedia() assigns
     * it. A second enableMedia() while the first is pending moves all three notices to the new
     * caller.
     */
    private IEnableMedia EnableMedia;
    /**
     * Receives both the acquired and the failed notice for acquireMediaRoute().
     */
    private IAcquireMediaRoute AcquireMediaRoute;
    /**
     * Receives entry and exit for rooms joined through acceptIncoming(). rejectIncoming() leaves
     * it unchanged.
     */
    private IAcceptIncoming AcceptIncoming;
    private ISetRoomProperties SetRoomProperties;
    /**
     * Receives both the result and the properties object of getRoomProperties().
     */
    private IGetRoomProperties GetRoomProperties;
    private IRegisterSubjectEventListener RegisterSubjectEventListener;
    /**
     * Stays null until registerParticipantEventListener is called, even though the constructor has
     * already registered natively. Until then the join and leave handlers only update
     * participantsMap and tell no one.
     */
    private IRegisterParticipantEventListener RegisterParticipantEventListener;
    /**
     * One slot serves both onAvailableResourcesChanged and onMaxRemoteSourcesChanged.
     */
    private IRegisterResourceManagerEventListener RegisterResourceManagerEventListener;
    private IRegisterPipEventListener RegisterPipEventListener;
    private IRegisterHostEventListener RegisterHostEventListener;
    private IRegisterConferenceModeEventListener RegisterConferenceModeEventListener;
    private IRegisterConnectionPropertiesEventListener RegisterConnectionPropertiesEventListener;
    /**
     * Receives the received, acknowledged, read and typing notices for chat. No chat send method
     * stores a caller of its own.
     */
    private IRegisterMessageEventListener RegisterMessageEventListener;
    private IRegisterModerationResultEventListener RegisterModerationResultEventListener;
    /**
     * Shared by getHistory, getHistoryById and getHistoryByTime. Example: getHistory(50, a)
     * followed by getHistoryById(7, 2, 2, b) before the first answers sends both answers to b, and
     * a hears nothing.
     */
    private IGetHistory GetHistory;
    /**
     * Holds only the latest messageSearch caller. Because results carry their search text back,
     * that text is what tells overlapping searches apart.
     */
    private IMessageSearch MessageSearch;
    private IRegisterInCallEventListener RegisterInCallEventListener;
    /**
     * Receives the outcome of setFavorite(), the only way that request reports anything.
     */
    private ISetFavorite SetFavorite;
    private IRegisterUnprocessedAudioEventListener RegisterUnprocessedAudioEventListener;
    private IRegisterRecorderInCallEventListener RegisterRecorderInCallEventListener;
    private ILockRoom LockRoom;
    private IUnlockRoom UnlockRoom;
    private IPauseRecording PauseRecording;
    private IResumeRecording ResumeRecording;
    private IRemoveRoomPIN RemoveRoomPIN;
    private IRegisterRoomPropertiesEventListener RegisterRoomPropertiesEventListener;
    private IRegisterLectureModeEventListener RegisterLectureModeEventListener;
    private IRegisterModerationCommandEventListener RegisterModerationCommandEventListener;
    private IStartRecording StartRecording;
    private IStopRecording StopRecording;
    private ISetRoomPIN SetRoomPIN;
    /**
     * Set only by raiseHand. unraiseHand, approveRaisedHand and both dismiss methods leave it as
     * it is.
     */
    private IRaiseHand RaiseHand;
    /**
     * Shared by invite, inviteAll and inviteN. After invite(u, m, a) and inviteAll(m, b), the
     * result for u also goes to b.
     */
    private IInvite Invite;
    private IRequestRoleChange RequestRoleChange;
    /**
     * Assigned only by the setRoleChangeAuthorization overload that takes a caller. The other
     * overload leaves it, so its result goes to whoever was stored earlier, or is dropped if the
     * slot is empty.
     */
    private ISetRoleChangeAuthorization SetRoleChangeAuthorization;
    /**
     * Assigned only by the removeRoleChangeAuthorization overload that takes a caller. The other
     * overload leaves it as it was.
     */
    private IRemoveRoleChangeAuthorization RemoveRoleChangeAuthorization;
    /**
     * Shared by setDefaultProfile and setParticipantProfiles. Example: setDefaultProfile(p, a) and
     * then setParticipantProfiles(list, b) sends both results to b through
     * onSetRoomPropertyResult.
     */
    private ISetDefaultProfile SetDefaultProfile;
    /**
     * Each of the six GetSelectedLocal slots receives the list for one device kind. The slot is
     * set by the matching getter, which itself returns nothing.
     */
    private IGetSelectedLocalCameras GetSelectedLocalCameras;
    private IGetSelectedLocalMicrophones GetSelectedLocalMicrophones;
    private IGetSelectedLocalSpeakers GetSelectedLocalSpeakers;
    private IGetSelectedLocalRenderers GetSelectedLocalRenderers;
    private IGetSelectedLocalMonitors GetSelectedLocalMonitors;
    private IGetSelectedLocalWindowShares GetSelectedLocalWindowShares;

    /**
     * Callback interfaces that fill the slots above. Passing null to a request method empties its
     * slot, and later results of that kind are dropped.
     */
    public interface IAcceptIncoming {
        void onIncomingEntered(RoomEnterResult result);
        void onIncomingExited(RoomExitReason reason);
    }

    /**
     * Two outcomes of acquireMediaRoute(): onMediaRouteAcquired reports success, and
     * onMediaRouteAcquireFailed carries a RoomMediaFailReason.
     */
    public interface IAcquireMediaRoute {
        void onMediaRouteAcquired();
        void onMediaRouteAcquireFailed(RoomMediaFailReason reason);
    }

    public interface IDelete {
        public void onDeleteResult(RoomDeleteResult result);
    }

    /**
     * Besides the outcome of enableMedia(), onMediaDisabled also reports disables, including those
     * after disableMedia(), because no other slot receives them.
     */
    public interface IEnableMedia {
        public void onMediaEnabled();
        public void onMediaFailed(RoomMediaFailReason reason);
        public void onMediaDisabled(RoomMediaDisableReason reason);
    }

    /**
     * onExited arrives through the same object as onEntered, so one implementation sees both the
     * entry result and the later exit reason for rooms joined with enter().
     */
    public interface IEnter {
        public void onEntered(RoomEnterResult result);
        public void onExited(RoomExitReason reason);
    }

    public interface IGetRoomProperties {
        public void onGetRoomPropertiesResult(RoomGetPropertiesResult result, RoomProperties roomProperties);
    }

    public interface ISetRoomProperties {
        public void onSetRoomPropertiesResult(RoomSetPropertiesResult result);
    }

    public interface IRegisterSubjectEventListener {
        public void onSetSubject(String subject);
    }

    /**
     * onParticipantJoined and onParticipantLeft run around participantsMap updates in the order
     * set by the handlers. onDynamicParticipantChanged and onLoudestParticipantChanged do not
     * touch the map.
     */
    public interface IRegisterParticipantEventListener {
        public void onParticipantJoined(Participant participant);
        public void onParticipantLeft(Participant participant);
        public void onDynamicParticipantChanged(ArrayList<Participant> selectedParticipants);
        public void onLoudestParticipantChanged(Participant participant, boolean isAudioOnly, boolean isStatic);
    }

    public interface IRegisterResourceManagerEventListener {
        /**
         * Four integer measures arrive in a single call and are forwarded exactly as received. No
         * conversion or range check happens in this class.
         */
        public void onAvailableResourcesChanged(int cpuEncode, int cpuDecode, int bandwidthSend, int bandwidthReceive);
        public void onMaxRemoteSourcesChanged(int maxRemoteSources);
    }

    /**
     * Position, size and the expanded flag arrive together and are forwarded as received.
     */
    public interface IRegisterPipEventListener {
        public void onPipLocationChanged(int x, int y, int width, int height, boolean isExpanded);
    }

    public interface IRegisterHostEventListener {
        public void onConferenceHostStatusChanged(Participant host, RoomConferenceHostState hostState);
    }

    public interface IRegisterConferenceModeEventListener {
        public void onConferenceModeChanged(RoomConferenceMode mode);
    }

    public interface IRegisterConnectionPropertiesEventListener {
        public void onConnectionPropertiesChanged(RoomConnectionProperties connectionProperties);
    }

    /**
     * historySize comes with the records and the search result, whichever of the three history
     * queries produced them.
     */
    public interface IGetHistory {
        public void onGetHistoryResults(ArrayList<ChatMessage> records, long historySize, RoomSearchResult result);
    }

    /**
     * searchText comes back together with the records and the result, which matters because the
     * slot keeps only one caller.
     */
    public interface IMessageSearch {
        public void onMessageSearchResults(String searchText, ArrayList<ChatMessage> records, RoomSearchResult result);
    }

    /**
     * Four chat notices share this listener. onMessageRead carries only a message id, not the
     * message itself.
     */
    public interface IRegisterMessageEventListener {
        public void onMessageReceived(Participant participant, ChatMessage chatMessage);
        public void onMessageAcknowledged(ChatMessage chatMessage);
        public void onMessageRead(Participant participant, long messageId);
        public void onMessageTypingIndication(Participant participant, ChatMessage.ChatMessageTypingIndication typingIndication);
    }

    public interface IRegisterModerationResultEventListener {
        public void onModerationResult(Participant participant, RoomModerationResult result, RoomModerationActionType actionType, String requestId);
    }

    public interface IRegisterInCallEventListener {
        public void onInCallEvents(RoomInCallEvent ev);
    }

    /**
     * isFavorite is reported back next to the result, so the receiver knows which state was
     * requested even when it has made several calls.
     */
    public interface ISetFavorite {
        public void onSetFavoriteResult(boolean isFavorite, RoomSetFavoriteResult result);
    }

    /**
     * Two notices share one listener: whether unprocessed audio is supported, and whether it has
     * started.
     */
    public interface IRegisterUnprocessedAudioEventListener {
        public void onUnprocessedAudioSupportChanged(boolean supported);
        public void onUnprocessedAudioStarted(boolean started);
    }

    /**
     * The handler of the same name on Room forwards both flags unchanged.
     */
    public interface IRegisterRecorderInCallEventListener {
        public void recorderInCall(boolean hasRecorder, boolean isPaused);
    }

    public interface ILockRoom {
        public void onLockRoomResult(RoomSetPropertiesResult result);
    }

    public interface IUnlockRoom {
        public void onUnlockRoomResult(RoomSetPropertiesResult result);
    }

    public interface IPauseRecording {
        public void onRecordingServicePauseResult(RoomSetPropertiesResult result);
    }

    public interface IResumeRecording {
        public void onRecordingServiceResumeResult(RoomSetPropertiesResult result);
    }

    public interface IRemoveRoomPIN {
        public void onRemoveRoomPINResult(RoomSetPropertiesResult result);
    }

    public interface IRegisterRoomPropertiesEventListener {
        public void onRoomPropertiesChanged(RoomProperties roomProperties);
    }

    /**
     * onPresenterChanged receives one Participant, while onHandRaised receives a list of
     * Participant.
     */
    public interface IRegisterLectureModeEventListener {
        public void onPresenterChanged(Participant participant);
        public void onHandRaised(ArrayList<Participant> participant);
    }

    /**
     * Carries a Device.DeviceType, so each command names the device kind it concerns, along with
     * the moderation type and the state.
     */
    public interface IRegisterModerationCommandEventListener {
        public void onModerationCommandReceived(Device.DeviceType deviceType, RoomModerationType moderationType, boolean state);
    }

    public interface IStartRecording {
        void onRecordingServiceStartResult(RoomSetPropertiesResult result);
    }

    public interface IStopRecording {
        void onRecordingServiceStopResult(RoomSetPropertiesResult result);
    }

    public interface ISetRoomPIN {
        void onSetRoomPINResult(RoomSetPropertiesResult result);
    }

    public interface IRaiseHand {
        void onRaiseHandResponse(Participant.ParticipantHandState handState);
    }

    public interface IInvite {
        void onInviteResult(String inviteeId, RoomInviteResult result);
    }

    /**
     * Each of the three role-change callback interfaces returns a request id next to its result,
     * so one caller can tell several requests apart.
     */
    public interface IRequestRoleChange {
        void onRequestRoleChangeResult(RoomRequestRoleChangeResult result, String requestId);
    }

    public interface ISetRoleChangeAuthorization {
        void onSetRoleChangeAuthorizationResult(RoomSetRoleChangeAuthorizationResult result, String requestId);
    }

    public interface IRemoveRoleChangeAuthorization {
        void onRemoveRoleChangeAuthorizationResult(RoomRemoveRoleChangeAuthorizationResult result, String requestId);
    }

    /**
     * Its one method is named onSetRoomPropertyResult, and the Room handler of that name feeds it
     * for both profile requests.
     */
    public interface ISetDefaultProfile {
        void onSetRoomPropertyResult(RoomSetPropertiesResult result);
    }

    public interface IGetSelectedLocalCameras {
        void onGetSelectedLocalCamerasComplete(ArrayList<LocalCamera> cameras);
    }

    public interface IGetSelectedLocalMicrophones {
        void onGetSelectedLocalMicrophonesComplete(ArrayList<LocalMicrophone> microphones);
    }

    public interface IGetSelectedLocalSpeakers {
        void onGetSelectedLocalSpeakersComplete(ArrayList<LocalSpeaker> speakers);
    }

    public interface IGetSelectedLocalRenderers {
        void onGetSelectedLocalRenderersComplete(ArrayList<LocalRenderer> renderers);
    }

    public interface IGetSelectedLocalMonitors {
        void onGetSelectedLocalMonitorsComplete(ArrayList<LocalMonitor> monitors);
    }

    public interface IGetSelectedLocalWindowShares {
        void onGetSelectedLocalWindowSharesComplete(ArrayList<LocalWindowShare> windowShares);
    }

    /**
     * Wraps a native room by copying the handle passed in. This object owns its own native copy
     * and releases it in dispose; rPtr stays the caller's to manage. The participant-event
     * registration is made here, before any Java listener exists, so participant events can update
     * participantsMap even when no listener is ever set. The null checks in the participant
     * handlers cover that case.
     */
    public Room(long rPtr)
    {
        // A return of 0 would leave the object in the disposed state: dispose then skips
        // destructNative, and each later call sends 0 as the handle.
        objPtr = constructCopyNative(rPtr);
        // This must follow the copy because it registers against the new objPtr, not rPtr.
        registerParticipantEventListenerNative(objPtr);
    }

    /**
     * Releases the native copy at most once. The zero check and the reset to 0 let dispose run
     * again without a second destructNative, for example explicitly and then from finalize. Every
     * method called afterwards passes 0 as the handle.
     */
    protected void dispose() {
        if (objPtr != 0)
            destructNative(objPtr);
        // The reset sits outside the if, so the handle reads 0 after any dispose, including one on
        // a room that was already disposed.
        objPtr = 0L;
    }

    /**
     * Fallback release for rooms never disposed explicitly. The finally block makes
     * Object.finalize still run if dispose throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Forwarding handlers follow. Each checks its slot and silently drops the event when the slot
     * is empty. This handler shares its slot with onMaxRemoteSourcesChanged.
     */
    public void onAvailableResourcesChanged(int cpuEncode, int cpuDecode, int bandwidthSend, int bandwidthReceive)
    {
        if (RegisterResourceManagerEventListener != null)
            RegisterResourceManagerEventListener.onAvailableResourcesChanged(cpuEncode, cpuDecode, bandwidthSend, bandwidthReceive);
    }

    public void onConferenceHostStatusChanged(Participant host, RoomConferenceHostState hostState)
    {
        // host and hostState are forwarded as received. No lookup in participantsMap is made for
        // the host.
        if (RegisterHostEventListener != null)
            RegisterHostEventListener.onConferenceHostStatusChanged(host, hostState);
    }

    public void onConferenceModeChanged(RoomConferenceMode mode)
    {
        // Forwarded to the conference mode listener only.
        if (RegisterConferenceModeEventListener != null)
            RegisterConferenceModeEventListener.onConferenceModeChanged(mode);
    }

    public void onConnectionPropertiesChanged(RoomConnectionProperties connectionProperties)
    {
        // The properties object is handed on as received. RoomConnectionProperties.equals lets a
        // listener compare it with an earlier one.
        if (RegisterConnectionPropertiesEventListener != null)
            RegisterConnectionPropertiesEventListener.onConnectionPropertiesChanged(connectionProperties);
    }

    public void onDeleteResult(RoomDeleteResult result)
    {
        // Only the most recent delete() caller hears the result.
        if (Delete != null)
            Delete.onDeleteResult(result);
    }

    public void onDynamicParticipantChanged(ArrayList<Participant> selectedParticipants)
    {
        // The selected list goes to the participant listener unchanged, and participantsMap is not
        // updated here.
        if (RegisterParticipantEventListener != null)
            RegisterParticipantEventListener.onDynamicParticipantChanged(selectedParticipants);
    }

    public void onEntered(RoomEnterResult result)
    {
        // The entry result goes to the latest enter() caller. Results for acceptIncoming() use
        // onIncomingEntered and a separate slot.
        if (Enter != null)
            Enter.onEntered(result);
    }

    /**
     * Exits go to the enter() caller. This includes an exit after leave(), which takes no caller
     * of its own.
     */
    public void onExited(RoomExitReason reason)
    {
        if (Enter != null)
            Enter.onExited(reason);
    }

    public void onGetHistoryResults(ArrayList<ChatMessage> records, long historySize, RoomSearchResult result)
    {
        // Goes to the caller of the most recent of the three history queries, whichever query
        // produced these records.
        if (GetHistory != null)
            GetHistory.onGetHistoryResults(records, historySize, result);
    }

    public void onGetRoomPropertiesResult(RoomGetPropertiesResult result, RoomProperties roomProperties)
    {
        // The result and the properties object go to the latest getRoomProperties() caller in one
        // call.
        if (GetRoomProperties != null)
            GetRoomProperties.onGetRoomPropertiesResult(result, roomProperties);
    }

    public void onGetSelectedLocalCamerasComplete(ArrayList<LocalCamera> cameras) {
        // Each of the six device-list handlers serves only its own slot, so a camera list cannot
        // reach a microphone caller.
        if (GetSelectedLocalCameras != null)
            GetSelectedLocalCameras.onGetSelectedLocalCamerasComplete(cameras);
    }

    public void onGetSelectedLocalMicrophonesComplete(ArrayList<LocalMicrophone> microphones) {
        if (GetSelectedLocalMicrophones != null)
            GetSelectedLocalMicrophones.onGetSelectedLocalMicrophonesComplete(microphones);
    }

    public void onGetSelectedLocalMonitorsComplete(ArrayList<LocalMonitor> monitors) {
        if (GetSelectedLocalMonitors != null)
            GetSelectedLocalMonitors.onGetSelectedLocalMonitorsComplete(monitors);
    }

    public void onGetSelectedLocalRenderersComplete(ArrayList<LocalRenderer> renderers) {
        if (GetSelectedLocalRenderers != null)
            GetSelectedLocalRenderers.onGetSelectedLocalRenderersComplete(renderers);
    }

    public void onGetSelectedLocalSpeakersComplete(ArrayList<LocalSpeaker> speakers) {
        if (GetSelectedLocalSpeakers != null)
            GetSelectedLocalSpeakers.onGetSelectedLocalSpeakersComplete(speakers);
    }

    public void onGetSelectedLocalWindowSharesComplete(ArrayList<LocalWindowShare> windowShares) {
        if (GetSelectedLocalWindowShares != null)
            GetSelectedLocalWindowShares.onGetSelectedLocalWindowSharesComplete(windowShares);
    }

    public void onHandRaised(ArrayList<Participant> participant)
    {
        if (RegisterLectureModeEventListener != null)
            RegisterLectureModeEventListener.onHandRaised(participant);
    }

    public void onInCallEvents(RoomInCallEvent ev)
    {
        if (RegisterInCallEventListener != null)
            RegisterInCallEventListener.onInCallEvents(ev);
    }

    public void onIncomingEntered(RoomEnterResult result)
    {
        // Entry result for acceptIncoming(), kept apart from the Enter slot used by enter().
        if (AcceptIncoming != null)
            AcceptIncoming.onIncomingEntered(result);
    }

    /**
     * Incoming-call exits go to the AcceptIncoming slot, not to Enter. A room joined through
     * acceptIncoming reports its exit here only.
     */
    public void onIncomingExited(RoomExitReason reason)
    {
        if (AcceptIncoming != null)
            AcceptIncoming.onIncomingExited(reason);
    }

    public void onInviteResult(String inviteeId, RoomInviteResult result)
    {
        // inviteeId tells which user a result is for, because one caller can receive results for
        // several invitees through the shared slot.
        if (Invite != null)
            Invite.onInviteResult(inviteeId, result);
    }

    public void onLockRoomResult(RoomSetPropertiesResult result)
    {
        // Result of lockRoom(). Unlock results use a separate slot and handler.
        if (LockRoom != null)
            LockRoom.onLockRoomResult(result);
    }

    public void onLoudestParticipantChanged(Participant participant, boolean isAudioOnly, boolean isStatic)
    {
        // Loudest-speaker changes go to the participant listener, and participantsMap is left as
        // it is.
        if (RegisterParticipantEventListener != null)
            RegisterParticipantEventListener.onLoudestParticipantChanged(participant, isAudioOnly, isStatic);
    }

    public void onMaxRemoteSourcesChanged(int newMax)
    {
        // Shares the resource manager slot with onAvailableResourcesChanged. newMax is passed on
        // as the listener's maxRemoteSources.
        if (RegisterResourceManagerEventListener != null)
            RegisterResourceManagerEventListener.onMaxRemoteSourcesChanged(newMax);
    }

    /**
     * Disable notices go to the last enableMedia() caller, because disableMedia() stores no
     * caller.
     */
    public void onMediaDisabled(RoomMediaDisableReason reason)
    {
        if (EnableMedia != null)
            EnableMedia.onMediaDisabled(reason);
    }

    public void onMediaEnabled()
    {
        // Success notice for enableMedia(), reported to the latest caller.
        if (EnableMedia != null)
            EnableMedia.onMediaEnabled();
    }

    public void onMediaFailed(RoomMediaFailReason reason)
    {
        // Failure notice for enableMedia(), with a reason of the same type that acquireMediaRoute
        // failures use.
        if (EnableMedia != null)
            EnableMedia.onMediaFailed(reason);
    }

    public void onMediaRouteAcquireFailed(RoomMediaFailReason reason)
    {
        // Failure notice for acquireMediaRoute(), forwarded with its RoomMediaFailReason.
        if (AcquireMediaRoute != null)
            AcquireMediaRoute.onMediaRouteAcquireFailed(reason);
    }

    public void onMediaRouteAcquired()
    {
        // Success notice for acquireMediaRoute(), sent to the same slot as its failure notice.
        if (AcquireMediaRoute != null)
            AcquireMediaRoute.onMediaRouteAcquired();
    }

    public void onMessageAcknowledged(ChatMessage chatMessage)
    {
        // Every message notice goes to one listener. There is no per-message caller.
        if (RegisterMessageEventListener != null)
            RegisterMessageEventListener.onMessageAcknowledged(chatMessage);
    }

    public void onMessageRead(Participant reader, long messageId)
    {
        // Only the reader and the message id are passed on. Finding the message itself is left to
        // the listener.
        if (RegisterMessageEventListener != null)
            RegisterMessageEventListener.onMessageRead(reader, messageId);
    }

    public void onMessageReceived(Participant sender, ChatMessage chatMessage)
    {
        if (RegisterMessageEventListener != null)
            RegisterMessageEventListener.onMessageReceived(sender, chatMessage);
    }

    public void onMessageSearchResults(String searchEntry, ArrayList<ChatMessage> records, RoomSearchResult result)
    {
        // searchEntry is handed to the listener as its searchText argument.
        if (MessageSearch != null)
            MessageSearch.onMessageSearchResults(searchEntry, records, result);
    }

    public void onMessageTypingIndication(Participant user, ChatMessage.ChatMessageTypingIndication typingIndication)
    {
        if (RegisterMessageEventListener != null)
            RegisterMessageEventListener.onMessageTypingIndication(user, typingIndication);
    }

    public void onModerationCommandReceived(Device.DeviceType type, RoomModerationType moderationType, boolean state)
    {
        // Forwards the device type, the moderation type and the state exactly as received.
        if (RegisterModerationCommandEventListener != null)
            RegisterModerationCommandEventListener.onModerationCommandReceived(type, moderationType, state);
    }

    public void onModerationResult(Participant participant, RoomModerationResult result, RoomModerationActionType actionType, String requestId)
    {
        // requestId lets the listener match this result to one of the moderation calls that take a
        // requestId but no caller.
        if (RegisterModerationResultEventListener != null)
            RegisterModerationResultEventListener.onModerationResult(participant, result, actionType, requestId);
    }

    /**
     * The participant is stored before the listener is told, so the listener can already find it
     * by id. A null participant throws at getId before any listener is called.
     */
    public void onParticipantJoined(Participant participant)
    {
        participantsMap.put(participant.getId(), participant);
        if (RegisterParticipantEventListener != null)
            RegisterParticipantEventListener.onParticipantJoined(participant);
    }

    /**
     * The listener is told before the entry is removed, so it can still look up the leaving
     * participant by id. Removing an id that was never added changes nothing. A null participant
     * reaches the listener first and then throws at getId.
     */
    public void onParticipantLeft(Participant participant)
    {
        if (RegisterParticipantEventListener != null)
            RegisterParticipantEventListener.onParticipantLeft(participant);
        participantsMap.remove(participant.getId());
    }

    public void onPipLocationChanged(int x, int y, int width, int height, boolean isExpanded)
    {
        if (RegisterPipEventListener != null)
            RegisterPipEventListener.onPipLocationChanged(x, y, width, height, isExpanded);
    }

    public void onPresenterChanged(Participant newPresenter)
    {
        // A presenter change goes to the lecture mode listener, the same slot that receives raised
        // hands.
        if (RegisterLectureModeEventListener != null)
            RegisterLectureModeEventListener.onPresenterChanged(newPresenter);
    }

    public void onRaiseHandResponse(Participant.ParticipantHandState handState)
    {
        // The hand state goes to the latest raiseHand() caller.
        if (RaiseHand != null)
            RaiseHand.onRaiseHandResponse(handState);
    }

    public void onRecordingServicePauseResult(RoomSetPropertiesResult result)
    {
        // Pause results go only to PauseRecording. Start, stop and resume each have a slot of
        // their own.
        if (PauseRecording != null)
            PauseRecording.onRecordingServicePauseResult(result);
    }

    public void onRecordingServiceResumeResult(RoomSetPropertiesResult result)
    {
        // Resume results go only to ResumeRecording.
        if (ResumeRecording != null)
            ResumeRecording.onRecordingServiceResumeResult(result);
    }

    public void onRecordingServiceStartResult(RoomSetPropertiesResult result)
    {
        // Start results go only to StartRecording.
        if (StartRecording != null)
            StartRecording.onRecordingServiceStartResult(result);
    }

    public void onRecordingServiceStopResult(RoomSetPropertiesResult result)
    {
        // Stop results go only to StopRecording.
        if (StopRecording != null)
            StopRecording.onRecordingServiceStopResult(result);
    }

    public void onRemoveRoomPINResult(RoomSetPropertiesResult result)
    {
        // Result of removeRoomPIN(). setRoomPIN reports through onSetRoomPINResult and a different
        // slot.
        if (RemoveRoomPIN != null)
            RemoveRoomPIN.onRemoveRoomPINResult(result);
    }

    public void onRequestRoleChangeResult(RoomRequestRoleChangeResult result, String requestId)
    {
        // Forwards the result and the request id to the latest requestRoleChange() caller.
        if (RequestRoleChange != null)
            RequestRoleChange.onRequestRoleChangeResult(result, requestId);
    }

    public void onSetRoleChangeAuthorizationResult(RoomSetRoleChangeAuthorizationResult result, String requestId)
    {
        // Dropped if only the caller-less overload of setRoleChangeAuthorization has been used,
        // because that overload never fills this slot.
        if (SetRoleChangeAuthorization != null)
            SetRoleChangeAuthorization.onSetRoleChangeAuthorizationResult(result, requestId);
    }

    public void onRemoveRoleChangeAuthorizationResult(RoomRemoveRoleChangeAuthorizationResult result, String requestId)
    {
        // Dropped if only the caller-less overload of removeRoleChangeAuthorization has been used.
        if (RemoveRoleChangeAuthorization != null)
            RemoveRoleChangeAuthorization.onRemoveRoleChangeAuthorizationResult(result, requestId);
    }

    public void onRoomPropertiesChanged(RoomProperties roomProperties)
    {
        // Changed properties go to the room properties listener, not to the GetRoomProperties
        // slot.
        if (RegisterRoomPropertiesEventListener != null)
            RegisterRoomPropertiesEventListener.onRoomPropertiesChanged(roomProperties);
    }

    public void onSetFavoriteResult(boolean isFavorite, RoomSetFavoriteResult result)
    {
        // isFavorite and the result reach the latest setFavorite() caller together.
        if (SetFavorite != null)
            SetFavorite.onSetFavoriteResult(isFavorite, result);
    }

    public void onSetRoomPINResult(RoomSetPropertiesResult result)
    {
        // Result of setRoomPIN(), sent to its own slot.
        if (SetRoomPIN != null)
            SetRoomPIN.onSetRoomPINResult(result);
    }

    public void onSetRoomPropertiesResult(RoomSetPropertiesResult result)
    {
        // Result of setRoomProperties(). Profile requests report through onSetRoomPropertyResult
        // instead.
        if (SetRoomProperties != null)
            SetRoomProperties.onSetRoomPropertiesResult(result);
    }

    /**
     * Serves both setDefaultProfile and setParticipantProfiles, which share the SetDefaultProfile
     * slot. With both pending, every result goes to the caller of whichever request was made
     * later.
     */
    public void onSetRoomPropertyResult(RoomSetPropertiesResult result)
    {
        if (SetDefaultProfile != null)
            SetDefaultProfile.onSetRoomPropertyResult(result);
    }

    public void onSetSubject(String subject)
    {
        // Subject changes go to the subject listener. setSubject() itself stores no caller.
        if (RegisterSubjectEventListener != null)
            RegisterSubjectEventListener.onSetSubject(subject);
    }

    public void onUnlockRoomResult(RoomSetPropertiesResult result)
    {
        // Result of unlockRoom(), kept apart from lock results.
        if (UnlockRoom != null)
            UnlockRoom.onUnlockRoomResult(result);
    }

    public void onUnprocessedAudioStarted(boolean started)
    {
        // Shares the unprocessed audio slot with the support notice below.
        if (RegisterUnprocessedAudioEventListener != null)
            RegisterUnprocessedAudioEventListener.onUnprocessedAudioStarted(started);
    }

    public void onUnprocessedAudioSupportChanged(boolean supported)
    {
        if (RegisterUnprocessedAudioEventListener != null)
            RegisterUnprocessedAudioEventListener.onUnprocessedAudioSupportChanged(supported);
    }

    public void recorderInCall(boolean hasRecorder, boolean isPaused)
    {
        // Forwards both recorder flags in one call.
        if (RegisterRecorderInCallEventListener != null)
            RegisterRecorderInCallEventListener.recorderInCall(hasRecorder, isPaused);
    }

    /**
     * The caller is stored before the native call, so a result delivered during that call already
     * finds it. A later acceptIncoming replaces it.
     */
    public boolean acceptIncoming(IAcceptIncoming caller)
    {
        AcceptIncoming = caller;
        return acceptIncomingNative(objPtr);
    }

    public boolean acquireMediaRoute(IAcquireMediaRoute caller)
    {
        AcquireMediaRoute = caller;
        // Stores the caller before the native call, as acceptIncoming does. The boolean only
        // reports the immediate native return.
        return acquireMediaRouteNative(objPtr);
    }

    public void addLocalCamera(LocalCamera localCamera, boolean removeOthers)
    {
        // No callback and no return value. removeOthers is forwarded as given.
        addLocalCameraNative(objPtr, localCamera, removeOthers);
    }

    public void addLocalMicrophone(LocalMicrophone localMicrophone, boolean removeOthers, boolean isAES)
    {
        // removeOthers and isAES are forwarded as given, and no result comes back.
        addLocalMicrophoneNative(objPtr, localMicrophone, removeOthers, isAES);
    }

    public void addLocalMonitor(LocalMonitor localMonitor, boolean removeOthers)
    {
        addLocalMonitorNative(objPtr, localMonitor, removeOthers);
    }

    public void addLocalRenderer(LocalRenderer localRenderer, boolean removeOthers)
    {
        addLocalRendererNative(objPtr, localRenderer, removeOthers);
    }

    public void addLocalSpeaker(LocalSpeaker localSpeaker, boolean removeOthers, boolean isAES)
    {
        // Same pattern as addLocalMicrophone: both flags are forwarded and nothing is returned.
        addLocalSpeakerNative(objPtr, localSpeaker, removeOthers, isAES);
    }

    public void addLocalWindowShare(LocalWindowShare localWindowShare, boolean removeOthers)
    {
        addLocalWindowShareNative(objPtr, localWindowShare, removeOthers);
    }

    public void addVirtualAudioSource(VirtualAudioSource virtualSource, boolean removeOthers)
    {
        // Virtual sources are added the same way as local devices, with removeOthers forwarded and
        // no result.
        addVirtualAudioSourceNative(objPtr, virtualSource, removeOthers);
    }

    public void addVirtualVideoSource(VirtualVideoSource virtualSource, boolean removeOthers)
    {
        addVirtualVideoSourceNative(objPtr, virtualSource, removeOthers);
    }

    public void addVirtualWindowShare(VirtualWindowShare virtualSource, boolean removeOthers)
    {
        addVirtualWindowShareNative(objPtr, virtualSource, removeOthers);
    }

    public boolean approveRaisedHand(Participant participant, String requestId)
    {
        // The Participant and the requestId go to native as given. No slot is set, so the boolean
        // is the only result kept in this class.
        return approveRaisedHandNative(objPtr, participant, requestId);
    }

    public boolean bootAllParticipants(String reason, String requestId)
    {
        // reason and requestId go to native unchanged, and no caller is stored.
        return bootAllParticipantsNative(objPtr, reason, requestId);
    }

    public boolean bootParticipant(String participantId, String reason, String requestId)
    {
        // Takes a participant id string, unlike approveRaisedHand, which takes a Participant
        // object.
        return bootParticipantNative(objPtr, participantId, reason, requestId);
    }

    public boolean cancelInvite(String inviteId)
    {
        // inviteId is forwarded as given, and the Invite slot is left untouched.
        return cancelInviteNative(objPtr, inviteId);
    }

    /**
     * refProfile is passed to native as the reference profile, alongside the id and the four
     * control modes.
     */
    public RoomParticipantProfile createParticipantProfile(RoomParticipantProfile refProfile, String id, RoomProfileControlMode microphone,
                                                           RoomProfileControlMode camera, RoomProfileControlMode windowShare,
                                                           RoomProfileControlMode chat)
    {
        return createParticipantProfileNative(objPtr, refProfile, id, microphone, camera, windowShare, chat);
    }

    /**
     * Returns nothing. The outcome arrives only through the stored IDelete, if one was given.
     */
    public void delete(IDelete caller)
    {
        Delete = caller;
        deleteNative(objPtr);
    }

    public void destroyParticipantProfile(RoomParticipantProfile profile)
    {
        // Hands the profile to native, with no slot and no return value.
        destroyParticipantProfileNative(objPtr, profile);
    }

    public boolean disableMedia()
    {
        // Takes no caller and returns only the boolean from native. The EnableMedia slot stays
        // set.
        return disableMediaNative(objPtr);
    }

    public boolean dismissAllRaisedHands(String requestId)
    {
        // Acts without naming participants, unlike dismissRaisedHand, which takes a list.
        return dismissAllRaisedHandsNative(objPtr, requestId);
    }

    public boolean dismissRaisedHand(ArrayList<Participant> participants, String requestId)
    {
        // The list goes to native as given. An empty list is passed on without a check.
        return dismissRaisedHandNative(objPtr, participants, requestId);
    }

    public boolean enableMedia(IEnableMedia caller)
    {
        EnableMedia = caller;
        // Replaces any earlier enableMedia() caller before the native call, so a notice during
        // that call reaches the new caller.
        return enableMediaNative(objPtr);
    }

    /**
     * Replaces any earlier enter() caller. The same slot later receives onExited for this room,
     * including exits after leave().
     */
    public boolean enter(String roomPin, IEnter caller)
    {
        Enter = caller;
        // roomPin is forwarded without a check in Java.
        return enterNative(objPtr, roomPin);
    }

    /**
     * The three history queries share the GetHistory slot. A new query replaces the caller of any
     * earlier one still pending, and that caller then receives the earlier query's results.
     */
    public boolean getHistory(int amountMessages, IGetHistory caller)
    {
        GetHistory = caller;
        return getHistoryNative(objPtr, amountMessages);
    }

    /**
     * Shares the GetHistory slot with getHistory and getHistoryByTime.
     */
    public boolean getHistoryById(long messageId, int messagesBefore, int messagesAfter, IGetHistory caller)
    {
        GetHistory = caller;
        return getHistoryByIdNative(objPtr, messageId, messagesBefore, messagesAfter);
    }

    /**
     * Shares the GetHistory slot with getHistory and getHistoryById.
     */
    public boolean getHistoryByTime(long messageTime, int messagesBefore, int messagesAfter, IGetHistory caller)
    {
        GetHistory = caller;
        return  getHistoryByTimeNative(objPtr, messageTime, messagesBefore, messagesAfter);
    }

    /**
     * Reads the id from native on every call. The public id field is never assigned in this class
     * and may differ.
     */
    public String getId()
    {
        return getIdNative(objPtr);
    }

    public boolean getRoomProperties(IGetRoomProperties caller)
    {
        GetRoomProperties = caller;
        // Stores the caller first. The properties arrive with the result through
        // onGetRoomPropertiesResult.
        return getRoomPropertiesNative(objPtr);
    }

    public void getSelectedLocalCameras(IGetSelectedLocalCameras caller)
    {
        GetSelectedLocalCameras = caller;
        // Returns nothing. The camera list arrives only through the stored caller.
        getSelectedLocalCamerasNative(objPtr);
    }

    public void getSelectedLocalMicrophones(IGetSelectedLocalMicrophones caller)
    {
        GetSelectedLocalMicrophones = caller;
        // Returns nothing. The microphone list arrives only through the stored caller.
        getSelectedLocalMicrophonesNative(objPtr);
    }

    public void getSelectedLocalMonitors(IGetSelectedLocalMonitors caller)
    {
        GetSelectedLocalMonitors = caller;
        getSelectedLocalMonitorsNative(objPtr);
    }

    public void getSelectedLocalRenderers(IGetSelectedLocalRenderers caller)
    {
        GetSelectedLocalRenderers = caller;
        getSelectedLocalRenderersNative(objPtr);
    }

    public void getSelectedLocalSpeakers(IGetSelectedLocalSpeakers caller)
    {
        GetSelectedLocalSpeakers = caller;
        getSelectedLocalSpeakersNative(objPtr);
    }

    public void getSelectedLocalWindowShares(IGetSelectedLocalWindowShares caller)
    {
        GetSelectedLocalWindowShares = caller;
        // Like the other five device getters, this one returns its list only through its slot.
        getSelectedLocalWindowSharesNative(objPtr);
    }

    public RoomShowThrottle getShowThrottle()
    {
        // Reads the mode from native on each call, because no Java copy is kept.
        return getShowThrottleNative(objPtr);
    }

    public int getShowThrottleTimerInterval()
    {
        // Read from native, and it reports whatever setShowThrottleTimerInterval last sent.
        return getShowThrottleTimerIntervalNative(objPtr);
    }

    public int getShowThrottleWindowSizeChangeThreshold()
    {
        // Read from native, and it reports whatever setShowThrottleWindowSizeChangeThreshold last
        // sent.
        return getShowThrottleWindowSizeChangeThresholdNative(objPtr);
    }

    /**
     * Fills the RoomStats the caller passes in. The boolean is the only status.
     */
    public boolean getStats(RoomStats stats)
    {
        return getStatsNative(objPtr, stats);
    }

    /**
     * Reads the type from native on every call, not from the public type field.
     */
    public RoomType getType()
    {
        return getTypeNative(objPtr);
    }

    public User getUser()
    {
        // Returns the User that native gives for this room.
        return getUserNative(objPtr);
    }

    public void hideStatisticsDialog()
    {
        // Pairs with showStatisticsDialog and resizeStatisticsDialog, none of which return a
        // result.
        hideStatisticsDialogNative(objPtr);
    }

    /**
     * invite, inviteAll and inviteN share the Invite slot. Each result names its invitee through
     * the id passed to onInviteResult, not through the caller it reaches.
     */
    public boolean invite(String userId, String message, IInvite caller)
    {
        Invite = caller;
        return inviteNative(objPtr, userId, message);
    }

    /**
     * Shares the Invite slot with invite and inviteN.
     */
    public boolean inviteAll(String message, IInvite caller)
    {
        Invite = caller;
        return inviteAllNative(objPtr, message);
    }

    /**
     * Shares the Invite slot with invite and inviteAll.
     */
    public boolean inviteN(ArrayList<String> userIds, String message, IInvite caller)
    {
        Invite = caller;
        return inviteNNative(objPtr, userIds, message);
    }

    public boolean leave()
    {
        // Stores no caller. Any exit arrives at the Enter slot through onExited.
        return leaveNative(objPtr);
    }

    public boolean lockRoom(ILockRoom caller)
    {
        LockRoom = caller;
        // Replaces any earlier lockRoom() caller.
        return lockRoomNative(objPtr);
    }

    /**
     * Replaces the caller of any earlier search still pending. index and pageSize go to native as
     * given.
     */
    public boolean messageSearch(String searchText, int index, int pageSize, IMessageSearch caller)
    {
        MessageSearch = caller;
        // index and pageSize are not range-checked here.
        return messageSearchNative(objPtr, searchText, index, pageSize);
    }

    public boolean pauseRecording(IPauseRecording caller)
    {
        PauseRecording = caller;
        // Replaces any earlier pauseRecording() caller.
        return pauseRecordingNative(objPtr);
    }

    /**
     * Hand-state responses all go to the last raiseHand() caller. unraiseHand takes no caller.
     */
    public boolean raiseHand(IRaiseHand caller, String requestId)
    {
        RaiseHand = caller;
        return raiseHandNative(objPtr, requestId);
    }

    public boolean registerConferenceModeEventListener(IRegisterConferenceModeEventListener caller)
    {
        // Each register method sets its slot before registering natively, so an event raised
        // during registration already finds the listener. The matching unregister method leaves
        // the slot set.
        RegisterConferenceModeEventListener = caller;
        return registerConferenceModeEventListenerNative(objPtr);
    }

    public boolean registerConnectionPropertiesEventListener(IRegisterConnectionPropertiesEventListener caller)
    {
        RegisterConnectionPropertiesEventListener = caller;
        // Same order as the other register methods: slot first, native registration second.
        return registerConnectionPropertiesEventListenerNative(objPtr);
    }

    public boolean registerHostEventListener(IRegisterHostEventListener caller)
    {
        RegisterHostEventListener = caller;
        return registerHostEventListenerNative(objPtr);
    }

    public boolean registerInCallEventListener(IRegisterInCallEventListener caller)
    {
        RegisterInCallEventListener = caller;
        return registerInCallEventListenerNative(objPtr);
    }

    public boolean registerLectureModeEventListener(IRegisterLectureModeEventListener caller)
    {
        RegisterLectureModeEventListener = caller;
        return registerLectureModeEventListenerNative(objPtr);
    }

    public boolean registerMessageEventListener(IRegisterMessageEventListener caller)
    {
        RegisterMessageEventListener = caller;
        return registerMessageEventListenerNative(objPtr);
    }

    public boolean registerModerationCommandEventListener(IRegisterModerationCommandEventListener caller)
    {
        RegisterModerationCommandEventListener = caller;
        return registerModerationCommandEventListenerNative(objPtr);
    }

    public boolean registerModerationResultEventListener(IRegisterModerationResultEventListener caller)
    {
        RegisterModerationResultEventListener = caller;
        return registerModerationResultEventListenerNative(objPtr);
    }

    /**
     * The constructor has already made the native registration. This call sets the Java listener
     * and registers natively again.
     */
    public boolean registerParticipantEventListener(IRegisterParticipantEventListener caller)
    {
        RegisterParticipantEventListener = caller;
        return registerParticipantEventListenerNative(objPtr);
    }

    public boolean registerPipEventListener(IRegisterPipEventListener caller)
    {
        RegisterPipEventListener = caller;
        return registerPipEventListenerNative(objPtr);
    }

    public boolean registerRecorderInCallEventListener(IRegisterRecorderInCallEventListener caller)
    {
        RegisterRecorderInCallEventListener = caller;
        return registerRecorderInCallEventListenerNative(objPtr);
    }

    public boolean registerResourceManagerEventListener(IRegisterResourceManagerEventListener caller)
    {
        RegisterResourceManagerEventListener = caller;
        // One slot takes both resource notices, so a single listener covers both.
        return registerResourceManagerEventListenerNative(objPtr);
    }

    public boolean registerRoomPropertiesEventListener(IRegisterRoomPropertiesEventListener caller)
    {
        RegisterRoomPropertiesEventListener = caller;
        return registerRoomPropertiesEventListenerNative(objPtr);
    }

    public boolean registerSubjectEventListener(IRegisterSubjectEventListener caller)
    {
        RegisterSubjectEventListener = caller;
        return registerSubjectEventListenerNative(objPtr);
    }

    public boolean registerUnprocessedAudioEventListener(IRegisterUnprocessedAudioEventListener caller)
    {
        RegisterUnprocessedAudioEventListener = caller;
        // Passing null here empties the slot but still registers natively.
        return registerUnprocessedAudioEventListenerNative(objPtr);
    }

    public boolean rejectIncoming()
    {
        // Stores no caller, and AcceptIncoming is left as it was.
        return rejectIncomingNative(objPtr);
    }

    public void removeLocalCamera(LocalCamera localCamera)
    {
        // Mirrors addLocalCamera, with no result.
        removeLocalCameraNative(objPtr, localCamera);
    }

    public void removeLocalMicrophone(LocalMicrophone localMicrophone)
    {
        removeLocalMicrophoneNative(objPtr, localMicrophone);
    }

    public void removeLocalMonitor(LocalMonitor localMonitor)
    {
        removeLocalMonitorNative(objPtr, localMonitor);
    }

    public void removeLocalRenderer(LocalRenderer localRenderer)
    {
        removeLocalRendererNative(objPtr, localRenderer);
    }

    public void removeLocalSpeaker(LocalSpeaker localSpeaker)
    {
        removeLocalSpeakerNative(objPtr, localSpeaker);
    }

    public void removeLocalWindowShare(LocalWindowShare localWindowShare)
    {
        removeLocalWindowShareNative(objPtr, localWindowShare);
    }

    public boolean removePresenter(String requestId)
    {
        // requestId is forwarded, and no slot is set.
        return removePresenterNative(objPtr, requestId);
    }

    public boolean removeRoleChangeAuthorization(Role role, String requestId)
    {
        // This overload leaves RemoveRoleChangeAuthorization as it was, so a result goes to an
        // earlier caller if one is stored.
        return removeRoleChangeAuthorizationNative(objPtr, role, requestId);
    }

    public boolean removeRoleChangeAuthorization(Role role, IRemoveRoleChangeAuthorization caller, String requestId)
    {
        RemoveRoleChangeAuthorization = caller;
        // Stores the caller first, then makes the same native call as the overload without a
        // caller.
        return removeRoleChangeAuthorizationNative(objPtr, role, requestId);
    }

    public boolean removeRoomPIN(IRemoveRoomPIN caller)
    {
        RemoveRoomPIN = caller;
        // Replaces any earlier removeRoomPIN() caller.
        return removeRoomPINNative(objPtr);
    }

    public void removeVirtualAudioSource(VirtualAudioSource virtualSource)
    {
        removeVirtualAudioSourceNative(objPtr, virtualSource);
    }

    public void removeVirtualVideoSource(VirtualVideoSource virtualSource)
    {
        removeVirtualVideoSourceNative(objPtr, virtualSource);
    }

    public void removeVirtualWindowShare(VirtualWindowShare virtualSource)
    {
        removeVirtualWindowShareNative(objPtr, virtualSource);
    }

    public boolean reportLocalParticipantOnJoined(boolean reportLocalParticipant)
    {
        // The flag goes to native as given, and the boolean is the only result.
        return reportLocalParticipantOnJoinedNative(objPtr, reportLocalParticipant);
    }

    public boolean requestAudioSilenceForAll(String requestId)
    {
        // requestId is forwarded, and no slot is set.
        return requestAudioSilenceForAllNative(objPtr, requestId);
    }

    public boolean requestAudioSilenceForParticipant(String participantId, String requestId)
    {
        // Targets one participant by its id string.
        return requestAudioSilenceForParticipantNative(objPtr, participantId, requestId);
    }

    /**
     * Replaces any earlier role-change caller. authorization and requestId go to native as given.
     */
    public boolean requestRoleChange(Role role, RoleAuthorization authorization, IRequestRoleChange caller, String requestId)
    {
        RequestRoleChange = caller;
        return requestRoleChangeNative(objPtr, role, authorization, requestId);
    }

    public boolean requestVideoSilenceForAll(String requestId)
    {
        return requestVideoSilenceForAllNative(objPtr, requestId);
    }

    public boolean requestVideoSilenceForParticipant(String participantId, String requestId)
    {
        return requestVideoSilenceForParticipantNative(objPtr, participantId, requestId);
    }

    public void resizeStatisticsDialog(int width, int height)
    {
        // width and height are forwarded without a check.
        resizeStatisticsDialogNative(objPtr, width, height);
    }

    public boolean resumeRecording(IResumeRecording caller)
    {
        ResumeRecording = caller;
        // Replaces any earlier resumeRecording() caller.
        return resumeRecordingNative(objPtr);
    }

    public boolean revokeAudioForAll(boolean revoke, String requestId)
    {
        // revoke is forwarded as given, so this one method serves both true and false.
        return revokeAudioForAllNative(objPtr, revoke, requestId);
    }

    public boolean revokeAudioForParticipant(String participantId, boolean revoke, String requestId)
    {
        return revokeAudioForParticipantNative(objPtr, participantId, revoke, requestId);
    }

    public boolean revokeVideoForAll(boolean revoke, String requestId)
    {
        return revokeVideoForAllNative(objPtr, revoke, requestId);
    }

    public boolean revokeVideoForParticipant(String participantId, boolean revoke, String requestId)
    {
        return revokeVideoForParticipantNative(objPtr, participantId, revoke, requestId);
    }


    public boolean sendMessage(String msg)
    {
        // No caller is stored. Chat notices reach only the message listener.
        return sendMessageNative(objPtr, msg);
    }

    public boolean sendMessageAcknowledged(long msgId)
    {
        // msgId is a long, like the messageId in onMessageRead.
        return sendMessageAcknowledgedNative(objPtr, msgId);
    }

    public boolean sendMessageTypingIndication(ChatMessage.ChatMessageTypingIndication typingIndication)
    {
        return sendMessageTypingIndicationNative(objPtr, typingIndication);
    }

    public boolean sendPrivateMessage(Participant participant, String privateMessage)
    {
        // The recipient is given as a Participant object, not an id.
        return sendPrivateMessageNative(objPtr, participant, privateMessage);
    }

    /**
     * Shares the SetDefaultProfile slot with setParticipantProfiles. The result arrives through
     * onSetRoomPropertyResult.
     */
    public boolean setDefaultProfile(RoomParticipantProfile profile, ISetDefaultProfile caller)
    {
        SetDefaultProfile = caller;
        return setDefaultProfileNative(objPtr, profile);
    }

    public boolean setDynamicGenerationPosition(int generation, int x, int y, int width, int height, long frameInterval)
    {
        // generation, the rectangle and frameInterval are forwarded as given.
        return setDynamicGenerationPositionNative(objPtr, generation, x, y, width, height, frameInterval);
    }

    public boolean setDynamicLocalRenderer(LocalRenderer localRenderer)
    {
        return setDynamicLocalRendererNative(objPtr, localRenderer);
    }

    /**
     * Returns nothing. The outcome and the requested state arrive only through the stored
     * ISetFavorite.
     */
    public void setFavorite(boolean on, ISetFavorite caller)
    {
        SetFavorite = caller;
        setFavoriteNative(objPtr, on);
    }

    public boolean setMaxAudioSources(int sources)
    {
        // sources is forwarded unchanged, and the boolean is the only result.
        return setMaxAudioSourcesNative(objPtr, sources);
    }

    /**
     * The rate is in kilobits per second, so 2000 asks for 2 Mbit/s.
     */
    public void setMaxReceiveBitRate(int kbps)
    {
        setMaxReceiveBitRateNative(objPtr, kbps);
    }

    /**
     * The rate is in kilobits per second, so 512 asks for half a megabit per second.
     */
    public void setMaxSendBitRate(int kbps)
    {
        setMaxSendBitRateNative(objPtr, kbps);
    }

    public boolean setMaxVideoSources(int sources)
    {
        // sources is forwarded unchanged, as in setMaxAudioSources.
        return setMaxVideoSourcesNative(objPtr, sources);
    }

    /**
     * Shares the SetDefaultProfile slot with setDefaultProfile, so the latest caller of either
     * receives results of both.
     */
    public boolean setParticipantProfiles(ArrayList<RoomParticipantProfile> profiles, ISetDefaultProfile caller)
    {
        SetDefaultProfile = caller;
        return setParticipantProfilesNative(objPtr, profiles);
    }

    public boolean setPresenter(Participant participant, String requestId)
    {
        // Takes a Participant, where bootParticipant takes an id string.
        return setPresenterNative(objPtr, participant, requestId);
    }

    public boolean setRoleChangeAuthorization(Role role, RoleAuthorization authorization, String requestId)
    {
        // This overload leaves SetRoleChangeAuthorization as it was.
        return setRoleChangeAuthorizationNative(objPtr, role, authorization, requestId);
    }

    public boolean setRoleChangeAuthorization(Role role, RoleAuthorization authorization, ISetRoleChangeAuthorization caller, String requestId)
    {
        SetRoleChangeAuthorization = caller;
        // Stores the caller first, then makes the same native call as the other overload.
        return setRoleChangeAuthorizationNative(objPtr, role, authorization, requestId);
    }

    public boolean setRoomPIN(String newPin, ISetRoomPIN caller)
    {
        SetRoomPIN = caller;
        // newPin is forwarded as given. The result goes to the SetRoomPIN slot.
        return setRoomPINNative(objPtr, newPin);
    }

    public boolean setRoomProperties(RoomProperties roomProperties, ISetRoomProperties caller)
    {
        SetRoomProperties = caller;
        // The whole RoomProperties object goes to native as given.
        return setRoomPropertiesNative(objPtr, roomProperties);
    }

    public void setShowThrottle(RoomShowThrottle t)
    {
        // No return value. getShowThrottle reads the mode back.
        setShowThrottleNative(objPtr, t);
    }

    /**
     * The interval is in seconds, as the parameter name states. It applies with the TIMED throttle
     * mode.
     */
    public void setShowThrottleTimerInterval(int seconds)
    {
        setShowThrottleTimerIntervalNative(objPtr, seconds);
    }

    /**
     * The threshold is a percentage, as the parameter name states. It applies with the WINDOWSIZE
     * throttle mode.
     */
    public void setShowThrottleWindowSizeChangeThreshold(int pct)
    {
        setShowThrottleWindowSizeChangeThresholdNative(objPtr, pct);
    }

    public boolean setSubject(String subject)
    {
        // Stores no caller, and the boolean is the only direct result.
        return setSubjectNative(objPtr, subject);
    }

    public void showStatisticsDialog()
    {
        showStatisticsDialogNative(objPtr);
    }

    public boolean startLectureMode(String requestId)
    {
        // requestId is forwarded. stopLectureMode is the matching call.
        return startLectureModeNative(objPtr, requestId);
    }

    public boolean startRecording(String prefix, IStartRecording caller)
    {
        StartRecording = caller;
        // prefix is forwarded as given.
        return startRecordingNative(objPtr, prefix);
    }

    public boolean stopLectureMode(String requestId)
    {
        return stopLectureModeNative(objPtr, requestId);
    }

    public boolean stopRecording(IStopRecording caller)
    {
        StopRecording = caller;
        // Replaces any earlier stopRecording() caller.
        return stopRecordingNative(objPtr);
    }

    public boolean unlockRoom(IUnlockRoom caller)
    {
        UnlockRoom = caller;
        // Replaces any earlier unlockRoom() caller.
        return unlockRoomNative(objPtr);
    }

    public boolean unraiseHand(String requestId)
    {
        // Stores no caller. RaiseHand keeps the latest raiseHand() caller.
        return unraiseHandNative(objPtr, requestId);
    }

    public boolean unregisterConferenceModeEventListener()
    {
        // Each unregister method only reaches native, and the Java slot keeps its listener.
        // Calling the register method with null is what empties a slot.
        return unregisterConferenceModeEventListenerNative(objPtr);
    }

    public boolean unregisterConnectionPropertiesEventListener()
    {
        return unregisterConnectionPropertiesEventListenerNative(objPtr);
    }

    public boolean unregisterHostEventListener()
    {
        return unregisterHostEventListenerNative(objPtr);
    }

    public boolean unregisterInCallEventListener()
    {
        return unregisterInCallEventListenerNative(objPtr);
    }

    public boolean unregisterLectureModeEventListener()
    {
        return unregisterLectureModeEventListenerNative(objPtr);
    }

    public boolean unregisterMessageEventListener()
    {
        return unregisterMessageEventListenerNative(objPtr);
    }

    public boolean unregisterModerationCommandEventListener()
    {
        return unregisterModerationCommandEventListenerNative(objPtr);
    }

    public boolean unregisterModerationResultEventListener()
    {
        return unregisterModerationResultEventListenerNative(objPtr);
    }

    /**
     * This also drops the native registration made in the constructor. The Java listener slot is
     * not cleared here.
     */
    public boolean unregisterParticipantEventListener()
    {
        return unregisterParticipantEventListenerNative(objPtr);
    }

    public boolean unregisterPipEventListener()
    {
        return unregisterPipEventListenerNative(objPtr);
    }

    public boolean unregisterRecorderInCallEventListener()
    {
        return unregisterRecorderInCallEventListenerNative(objPtr);
    }

    public boolean unregisterResourceManagerEventListener()
    {
        return unregisterResourceManagerEventListenerNative(objPtr);
    }

    public boolean unregisterRoomPropertiesEventListener()
    {
        return unregisterRoomPropertiesEventListenerNative(objPtr);
    }

    public boolean unregisterSubjectEventListener()
    {
        return unregisterSubjectEventListenerNative(objPtr);
    }

    public boolean unregisterUnprocessedAudioEventListener()
    {
        // Like the other unregister methods, it leaves its slot set.
        return unregisterUnprocessedAudioEventListenerNative(objPtr);
    }

    // Private methods

    private native long constructCopyNative(long objPtr);
    /**
     * Called only from dispose, and only while the handle is nonzero.
     */
    private native void destructNative(long objPtr);
    /**
     * Each native method takes the handle first, and after dispose that handle is 0.
     */
    private native boolean acceptIncomingNative(long objPtr);
    private native boolean acquireMediaRouteNative(long objPtr);
    private native void addLocalCameraNative(long objPtr, LocalCamera localCamera, boolean removeOthers);
    private native void addLocalMicrophoneNative(long objPtr, LocalMicrophone localMicrophone, boolean removeOthers, boolean isAES);
    private native void addLocalMonitorNative(long objPtr, LocalMonitor localMonitor, boolean removeOthers);
    private native void addLocalRendererNative(long objPtr, LocalRenderer localRenderer, boolean removeOthers);
    private native void addLocalSpeakerNative(long objPtr, LocalSpeaker localSpeaker, boolean removeOthers, boolean isAES);
    private native void addLocalWindowShareNative(long objPtr, LocalWindowShare localWindowShare, boolean removeOthers);
    private native void addVirtualAudioSourceNative(long objPtr, VirtualAudioSource virtualSource, boolean removeOthers);
    private native void addVirtualVideoSourceNative(long objPtr, VirtualVideoSource virtualSource, boolean removeOthers);
    private native void addVirtualWindowShareNative(long objPtr, VirtualWindowShare virtualSource, boolean removeOthers);
    private native boolean approveRaisedHandNative(long objPtr, Participant participant, String requestId);
    private native boolean bootAllParticipantsNative(long objPtr, String reason, String requestId);
    private native boolean bootParticipantNative(long objPtr, String participantId, String reason, String requestId);
    private native boolean cancelInviteNative(long objPtr, String inviteId);
    /**
     * oRefObj receives the refProfile passed to createParticipantProfile.
     */
    private native RoomParticipantProfile createParticipantProfileNative(long objPtr, RoomParticipantProfile oRefObj, String id, RoomProfileControlMode microphone,
                                                          RoomProfileControlMode camera, RoomProfileControlMode windowShare, RoomProfileControlMode chat);
    private native void deleteNative(long objPtr);
    private native void destroyParticipantProfileNative(long objPtr, RoomParticipantProfile profile);
    private native boolean disableMediaNative(long objPtr);
    private native boolean dismissAllRaisedHandsNative(long objPtr, String requestId);
    /**
     * participantIds receives the Participant list from dismissRaisedHand.
     */
    private native boolean dismissRaisedHandNative(long objPtr, ArrayList<Participant> participantIds, String requestId);
    private native boolean enableMediaNative(long objPtr);
    private native boolean enterNative(long objPtr, String roomPin);
    private native boolean getHistoryNative(long objPtr, int amountMessages);
    private native boolean getHistoryByIdNative(long objPtr, long messageId, int messagesBefore, int messagesAfter);
    private native boolean getHistoryByTimeNative(long objPtr, long messageTime, int messagesBefore, int messagesAfter);
    private native String getIdNative(long objPtr);
    private native boolean getRoomPropertiesNative(long objPtr);
    private native void getSelectedLocalCamerasNative(long objPtr);
    private native void getSelectedLocalMicrophonesNative(long objPtr);
    private native void getSelectedLocalMonitorsNative(long objPtr);
    private native void getSelectedLocalRenderersNative(long objPtr);
    private native void getSelectedLocalSpeakersNative(long objPtr);
    private native void getSelectedLocalWindowSharesNative(long objPtr);
    private native RoomShowThrottle getShowThrottleNative(long objPtr);
    private native int getShowThrottleTimerIntervalNative(long objPtr);
    private native int getShowThrottleWindowSizeChangeThresholdNative(long objPtr);
    private native boolean getStatsNative(long objPtr, RoomStats roomStats);
    private native RoomType getTypeNative(long objPtr);
    private native User getUserNative(long objPtr);
    private native void hideStatisticsDialogNative(long objPtr);
    private native boolean inviteNative(long objPtr, String userId, String message);
    private native boolean inviteAllNative(long objPtr, String message);
    private native boolean inviteNNative(long objPtr, ArrayList<String> userIds, String message);
    /**
     * Gets only the handle, and no slot is tied to it.
     */
    private native boolean leaveNative(long objPtr);
    private native boolean lockRoomNative(long objPtr);
    private native boolean messageSearchNative(long objPtr, String searchText, int index, int pageSize);
    private native boolean pauseRecordingNative(long objPtr);
    private native boolean raiseHandNative(long objPtr, String requestId);
    private native boolean registerConferenceModeEventListenerNative(long objPtr);
    private native boolean registerConnectionPropertiesEventListenerNative(long objPtr);
    private native boolean registerHostEventListenerNative(long objPtr);
    private native boolean registerInCallEventListenerNative(long objPtr);
    private native boolean registerLectureModeEventListenerNative(long objPtr);
    private native boolean registerMessageEventListenerNative(long objPtr);
    private native boolean registerModerationCommandEventListenerNative(long objPtr);
    private native boolean registerModerationResultEventListenerNative(long objPtr);
    /**
     * Called from the constructor as well as from registerParticipantEventListener.
     */
    private native boolean registerParticipantEventListenerNative(long objPtr);
    private native boolean registerPipEventListenerNative(long objPtr);
    private native boolean registerRecorderInCallEventListenerNative(long objPtr);
    private native boolean registerResourceManagerEventListenerNative(long objPtr);
    private native boolean registerRoomPropertiesEventListenerNative(long objPtr);
    private native boolean registerSubjectEventListenerNative(long objPtr);
    private native boolean registerUnprocessedAudioEventListenerNative(long objPtr);
    private native boolean rejectIncomingNative(long objPtr);
    private native void removeLocalCameraNative(long objPtr, LocalCamera localCamera);
    private native void removeLocalMicrophoneNative(long objPtr, LocalMicrophone localMicrophone);
    private native void removeLocalMonitorNative(long objPtr, LocalMonitor localMonitor);
    private native void removeLocalRendererNative(long objPtr, LocalRenderer localRenderer);
    private native void removeLocalSpeakerNative(long objPtr, LocalSpeaker localSpeaker);
    private native void removeLocalWindowShareNative(long objPtr, LocalWindowShare localWindowShare);
    private native boolean removePresenterNative(long objPtr, String requestId);
    /**
     * Called by both removeRoleChangeAuthorization overloads.
     */
    private native boolean removeRoleChangeAuthorizationNative(long objPtr, Role role, String requestId);
    private native boolean removeRoomPINNative(long objPtr);
    private native void removeVirtualAudioSourceNative(long objPtr, VirtualAudioSource virtualSource);
    private native void removeVirtualVideoSourceNative(long objPtr, VirtualVideoSource virtualSource);
    private native void removeVirtualWindowShareNative(long objPtr, VirtualWindowShare virtualSource);
    private native boolean reportLocalParticipantOnJoinedNative(long objPtr, boolean reportLocalParticipant);
    private native boolean requestAudioSilenceForAllNative(long objPtr, String requestId);
    private native boolean requestAudioSilenceForParticipantNative(long objPtr, String participantId, String requestId);
    private native boolean requestRoleChangeNative(long objPtr, Role role, RoleAuthorization authorization, String requestId);
    private native boolean requestVideoSilenceForAllNative(long objPtr, String requestId);
    private native boolean requestVideoSilenceForParticipantNative(long objPtr, String participantId, String requestId);
    private native void resizeStatisticsDialogNative(long objPtr, int width, int height);
    private native boolean resumeRecordingNative(long objPtr);
    private native boolean revokeAudioForAllNative(long objPtr, boolean revoke, String requestId);
    private native boolean revokeAudioForParticipantNative(long objPtr, String participantId, boolean revoke, String requestId);
    private native boolean revokeVideoForAllNative(long objPtr, boolean revoke, String requestId);
    private native boolean revokeVideoForParticipantNative(long objPtr, String participantId, boolean revoke, String requestId);
    private native boolean sendMessageNative(long objPtr, String messageString);
    private native boolean sendMessageAcknowledgedNative(long objPtr, long messageId);
    private native boolean sendMessageTypingIndicationNative(long objPtr, ChatMessage.ChatMessageTypingIndication typingIndication);
    private native boolean sendPrivateMessageNative(long objPtr, Participant participant, String privateMessage);
    private native boolean setDefaultProfileNative(long objPtr, RoomParticipantProfile profile);
    private native boolean setDynamicGenerationPositionNative(long objPtr, int generation, int x, int y, int width, int height, long frameInterval);
    private native boolean setDynamicLocalRendererNative(long objPtr, LocalRenderer localRenderer);
    private native void setFavoriteNative(long objPtr, boolean on);
    private native boolean setMaxAudioSourcesNative(long objPtr, int sources);
    private native void setMaxReceiveBitRateNative(long objPtr, int kbps);
    private native void setMaxSendBitRateNative(long objPtr, int kbps);
    private native boolean setMaxVideoSourcesNative(long objPtr, int sources);
    private native boolean setParticipantProfilesNative(long objPtr, ArrayList<RoomParticipantProfile> profiles);
    private native boolean setPresenterNative(long objPtr, Participant participant, String requestId);
    /**
     * Called by both setRoleChangeAuthorization overloads.
     */
    private native boolean setRoleChangeAuthorizationNative(long objPtr, Role role, RoleAuthorization authorization, String requestId);
    private native boolean setRoomPINNative(long objPtr, String newPin);
    /**
     * roomPropertySet receives the RoomProperties passed to setRoomProperties.
     */
    private native boolean setRoomPropertiesNative(long objPtr, RoomProperties roomPropertySet);
    private native void setShowThrottleNative(long objPtr,  RoomShowThrottle t);
    private native void setShowThrottleTimerIntervalNative(long objPtr,  int seconds);
    private native void setShowThrottleWindowSizeChangeThresholdNative(long objPtr,  int pct);
    private native boolean setSubjectNative(long objPtr, String subject);
    private native void showStatisticsDialogNative(long objPtr);
    private native boolean startLectureModeNative(long objPtr, String requestId);
    private native boolean startRecordingNative(long objPtr, String prefix);
    private native boolean stopLectureModeNative(long objPtr, String requestId);
    private native boolean stopRecordingNative(long objPtr);
    private native boolean unlockRoomNative(long objPtr);
    private native boolean unraiseHandNative(long objPtr, String requestId);
    private native boolean unregisterConferenceModeEventListenerNative(long objPtr);
    private native boolean unregisterConnectionPropertiesEventListenerNative(long objPtr);
    private native boolean unregisterHostEventListenerNative(long objPtr);
    private native boolean unregisterInCallEventListenerNative(long objPtr);
    private native boolean unregisterLectureModeEventListenerNative(long objPtr);
    private native boolean unregisterMessageEventListenerNative(long objPtr);
    private native boolean unregisterModerationCommandEventListenerNative(long objPtr);
    private native boolean unregisterModerationResultEventListenerNative(long objPtr);
    /**
     * The counterpart to the two places that call registerParticipantEventListenerNative.
     */
    private native boolean unregisterParticipantEventListenerNative(long objPtr);
    private native boolean unregisterPipEventListenerNative(long objPtr);
    private native boolean unregisterRecorderInCallEventListenerNative(long objPtr);
    private native boolean unregisterResourceManagerEventListenerNative(long objPtr);
    private native boolean unregisterRoomPropertiesEventListenerNative(long objPtr);
    private native boolean unregisterSubjectEventListenerNative(long objPtr);
    /**
     * Like the rest, it takes the handle as its first argument.
     */
    private native boolean unregisterUnprocessedAudioEventListenerNative(long objPtr);

}
