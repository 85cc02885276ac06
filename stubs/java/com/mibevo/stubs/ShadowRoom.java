// Stand-in for the native MibevoClient library: the native side of Room.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.Room.RoomType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Implements(Room.class)
public class ShadowRoom {
    /** A room of the service, shared by every Room object of its id. */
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
    }

    /**
     * One Room object's native side: the room as its user holds it. States of the same room id
     * meet in StandIn's resource of that id once entered.
     */
    public static class State extends StandIn.Member {
        public final String roomId;
        public final Info info;
        public final ShadowUser.Session user;

        public State(Info info, ShadowUser.Session user) {
            this.roomId = info.id;
            this.info = info;
            this.user = user;
            this.userId = user.account.id;
            this.displayName = user.account.displayName;
        }
    }

    /** Hands room to user's Java side as native code does: a Room with its id and type filled. */
    public static Room create(Info info, ShadowUser.Session user) {
        State state = new State(info, user);
        synchronized (StandIn.class) {
            user.rooms.add(state);
        }
        Room room = StandIn.wrap(state, Room::new);
        room.id = info.id;
        room.type = info.type;
        return room;
    }

    /**
     * Delivers an invite to the room from inviter to every session of inviteeId that registered
     * its room events: onRoomCreatedByInvite with a Room of its own. Returns how many received it.
     */
    public static int invite(ShadowUser.Session inviter, Info info, String inviteeId, String invitation) {
        Directory.Account invitee = Directory.account(inviteeId);
        if (invitee == null)
            return 0;
        int delivered = 0;
        for (ShadowUser.Session session : Directory.sessions(invitee)) {
            if (!session.roomEvents)
                continue;
            session.java.onRoomCreatedByInvite(create(info, session), Directory.contact(invitee, inviter.account), invitation);
            delivered++;
        }
        return delivered;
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
}
