// Stand-in for the native MibevoClient library: the native side of Participant, a member of a
// resource as one member (the viewer) sees it.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.MibevoClient.Endpoint.Participant.ParticipantApplicationType;
import com.mibevo.MibevoClient.Endpoint.Participant.ParticipantClearanceType;
import com.mibevo.MibevoClient.Endpoint.Participant.ParticipantGetContactResult;
import com.mibevo.MibevoClient.Endpoint.Participant.ParticipantTrust;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.List;

@Implements(Participant.class)
public class ShadowParticipant {
    @RealObject
    private Participant realParticipant;

    /** The stand-in's participant: member as viewer sees it. */
    public static final class Seen {
        public final StandIn.Member member;
        public final StandIn.Member viewer;

        Seen(StandIn.Member member, StandIn.Member viewer) {
            this.member = member;
            this.viewer = viewer;
        }
    }

    /** member handed to viewer's Java side as a Participant, its public fields filled. */
    public static Participant wrap(StandIn.Member member, StandIn.Member viewer) {
        Participant participant = StandIn.wrap(new Seen(member, viewer), Participant::new);
        participant.id = member.participantId;
        participant.name = member.displayName;
        participant.userId = member.userId;
        participant.trust = trust(member);
        return participant;
    }

    /** Members of this service are trusted (Local) when they have a user id, Anonymous otherwise. */
    static ParticipantTrust trust(StandIn.Member member) {
        return member.userId.isEmpty() ? ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Anonymous
                : ParticipantTrust.MIBEVO_PARTICIPANTTRUST_Local;
    }

    private static StandIn.Member member(long objPtr) {
        Seen seen = StandIn.get(objPtr);
        return seen == null ? null : seen.member;
    }

    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    @Implementation
    protected boolean equalNative(long objPtr, long rPtr) {
        StandIn.Member member = member(objPtr);
        return member != null && member == member(rPtr);
    }

    @Implementation
    protected String getIdNative(long objPtr) {
        StandIn.Member member = member(objPtr);
        return member == null ? null : member.participantId;
    }

    @Implementation
    protected String getNameNative(long objPtr) {
        StandIn.Member member = member(objPtr);
        return member == null ? null : member.displayName;
    }

    @Implementation
    protected String getUserIdNative(long objPtr) {
        StandIn.Member member = member(objPtr);
        return member == null ? null : member.userId;
    }

    @Implementation
    protected ParticipantTrust getTrustNative(long objPtr) {
        StandIn.Member member = member(objPtr);
        return member == null ? null : trust(member);
    }

    /** No recorder or gateway joins the stand-in's resources: every participant is an application. */
    @Implementation
    protected ParticipantApplicationType getApplicationTypeNative(long objPtr) {
        return member(objPtr) == null ? null : ParticipantApplicationType.MIBEVO_PARTICIPANT_APPLICATIONTYPE_None;
    }

    /** The member that opened the resource (the longest present) owns it; the others are members. */
    @Implementation
    protected ParticipantClearanceType getClearanceTypeNative(long objPtr) {
        StandIn.Member member = member(objPtr);
        if (member == null)
            return null;
        List<StandIn.Member> members = StandIn.members(member.resourceId);
        if (!members.contains(member))
            return ParticipantClearanceType.MIBEVO_PARTICIPANT_CLEARANCETYPE_None;
        return members.get(0) == member ? ParticipantClearanceType.MIBEVO_PARTICIPANT_CLEARANCETYPE_Owner
                : ParticipantClearanceType.MIBEVO_PARTICIPANT_CLEARANCETYPE_Member;
    }

    @Implementation
    protected boolean isLocalNative(long objPtr) {
        Seen seen = StandIn.get(objPtr);
        return seen != null && seen.member == seen.viewer;
    }

    @Implementation
    protected boolean isHiddenNative(long objPtr) {
        return false;
    }

    /** Whether the participant's resource is being recorded. */
    @Implementation
    protected boolean isRecordingNative(long objPtr) {
        StandIn.Member member = member(objPtr);
        return member != null && StandIn.isRecording(member.resourceId);
    }

    /** A participant can be selected while it is in a resource. */
    @Implementation
    protected boolean isSelectableNative(long objPtr) {
        StandIn.Member member = member(objPtr);
        return member != null && member.resourceId != null;
    }

    /** Fills the given contact (a new Contact when null) from the participant, as native code does. */
    @Implementation
    protected Contact getContactNative(long objPtr, Contact given) {
        StandIn.Member member = member(objPtr);
        if (member == null)
            return null;
        Contact contact = given == null ? new Contact() : given;
        contact.id = member.userId;
        contact.handle = member.participantId;
        contact.name = member.displayName;
        contact.presenceState = member.resourceId != null ? Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Available
                : Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Unavailable;
        contact.timestamp = System.currentTimeMillis();
        return contact;
    }

    @Implementation
    protected boolean getContactAsyncNative(long objPtr) {
        if (member(objPtr) == null)
            return false;
        Contact contact = getContactNative(objPtr, null);
        realParticipant.onGetContactComplete(contact, ParticipantGetContactResult.MIBEVO_PARTICIPANTGETCONTACTRESULT_SUCCESS);
        return true;
    }
}
