// Stand-in for the native MibevoClient library: the sign-in and directory side of the in-process
// conference service (accounts, logged-in users, rosters, rooms, recording profiles). Plain
// stand-in accounts: a name is registered with its secret by its first login.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.Contact.ContactPresenceState;
import com.mibevo.MibevoClient.Endpoint.Contact.ContactSubscriptionState;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Directory {
    private Directory() {
    }

    /** The stand-in's recording profiles, each with its meeting prefix. */
    public static final Map<String, String> RECORDING_PROFILES;

    static {
        Map<String, String> profiles = new LinkedHashMap<>();
        profiles.put("Standard", "rec-sd");
        profiles.put("High definition", "rec-hd");
        profiles.put("Audio only", "rec-audio");
        RECORDING_PROFILES = Collections.unmodifiableMap(profiles);
    }

    /** An account of the service: a user name and what the service keeps for it. */
    public static final class Account {
        public final String id;
        /** The secret registered by the first login; null for guests. */
        public final String secret;
        public String displayName;
        public ContactPresenceState presence = ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Available;
        public String statusMessage = "";
        public long updated = System.currentTimeMillis();
        public final Set<String> roster = new LinkedHashSet<>();
        public final Set<String> allowed = new LinkedHashSet<>();
        public final Set<String> blocked = new LinkedHashSet<>();
        /** Rooms entered, the latest last. */
        public final Set<String> recentRooms = new LinkedHashSet<>();
        public final Set<String> favoriteRooms = new LinkedHashSet<>();

        Account(String id, String secret, String displayName) {
            this.id = id;
            this.secret = secret;
            this.displayName = displayName;
        }
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final List<ShadowUser.Session> sessions = new ArrayList<>();
    private static final Map<String, Account> tokens = new LinkedHashMap<>();
    private static final Map<String, ShadowRoom.Info> rooms = new LinkedHashMap<>();
    private static long nextId = 1;

    static synchronized void reset() {
        accounts.clear();
        sessions.clear();
        tokens.clear();
        rooms.clear();
        nextId = 1;
    }

    /** A new id of the service, e.g. "call-3". */
    public static synchronized String newId(String prefix) {
        return prefix + "-" + nextId++;
    }

    public static synchronized Account account(String id) {
        return id == null ? null : accounts.get(id);
    }

    /** The account of name, registered with secret on first use; null when secret is not its own. */
    static synchronized Account signIn(String name, String secret) {
        Account account = accounts.get(name);
        if (account == null) {
            account = new Account(name, secret, name);
            accounts.put(name, account);
        }
        return secret.equals(account.secret) ? account : null;
    }

    /** The account of name as the identity provider vouches for it, registered on first use with a secret no one knows. */
    static synchronized Account vouched(String name) {
        return accounts.computeIfAbsent(name, key -> new Account(key, UUID.randomUUID().toString(), key));
    }

    /** A guest account; null when id belongs to a registered user. */
    static synchronized Account guest(String id, String name) {
        Account account = accounts.get(id);
        if (account == null) {
            account = new Account(id, null, name);
            accounts.put(id, account);
        }
        if (account.secret != null)
            return null;
        account.displayName = name;
        return account;
    }

    /** A new token that logs in as account. */
    static synchronized String issueToken(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    static synchronized Account tokenAccount(String token) {
        return token == null ? null : tokens.get(token);
    }

    static synchronized void revoke(String token) {
        tokens.remove(token);
    }

    static synchronized void started(ShadowUser.Session session) {
        sessions.add(session);
    }

    static synchronized void ended(ShadowUser.Session session) {
        sessions.remove(session);
    }

    /** The sessions now logged in, in login order. */
    public static synchronized List<ShadowUser.Session> sessions() {
        return new ArrayList<>(sessions);
    }

    /** The sessions now logged in as account. */
    public static synchronized List<ShadowUser.Session> sessions(Account account) {
        List<ShadowUser.Session> list = new ArrayList<>();
        for (ShadowUser.Session session : sessions)
            if (session.account == account)
                list.add(session);
        return list;
    }

    /** The accounts now logged in, each once. */
    public static synchronized List<Account> online() {
        Set<Account> set = new LinkedHashSet<>();
        for (ShadowUser.Session session : sessions)
            set.add(session.account);
        return new ArrayList<>(set);
    }

    public static boolean isOnline(Account account) {
        return !sessions(account).isEmpty();
    }

    // Contacts and presence

    /** How far subscriber receives publisher's presence. */
    public static synchronized ContactSubscriptionState subscription(Account subscriber, Account publisher) {
        boolean asked = subscriber.roster.contains(publisher.id);
        boolean approved = publisher.allowed.contains(subscriber.id) || publisher.roster.contains(subscriber.id);
        if (blocks(publisher, subscriber))
            return ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_NotSubscribed;
        if (asked)
            return approved ? ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed
                    : ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_AwaitingApproval;
        return publisher.allowed.contains(subscriber.id) ? ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_Preapproved
                : ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_NotSubscribed;
    }

    public static synchronized boolean blocks(Account account, Account other) {
        return account.blocked.contains(other.id);
    }

    /** target's presence as viewer sees it: its own when viewer is subscribed and target online. */
    public static ContactPresenceState presence(Account viewer, Account target) {
        boolean visible = viewer == target
                || subscription(viewer, target) == ContactSubscriptionState.MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed;
        return visible && isOnline(target) ? target.presence : ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Unavailable;
    }

    /** target as a Contact of viewer, filled as native code does. */
    public static Contact contact(Account viewer, Account target) {
        Contact contact = new Contact();
        contact.id = target.id;
        contact.handle = target.id;
        contact.name = target.displayName;
        contact.presenceState = presence(viewer, target);
        contact.presenceStatus = contact.presenceState == ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Unavailable ? "" : target.statusMessage;
        contact.subscriptionState = subscription(viewer, target);
        contact.publicationState = subscription(target, viewer);
        contact.timestamp = target.updated;
        return contact;
    }

    public static ContactInfo contactInfo(Account viewer, Account target) {
        ContactInfo info = new ContactInfo();
        info.id = target.id;
        info.handle = target.id;
        info.name = target.displayName;
        info.presenceState = ContactInfo.ContactInfoPresenceState.values()[presence(viewer, target).ordinal()];
        info.timestamp = target.updated;
        return info;
    }

    /** Tells viewer's sessions that target changed, when target is in viewer's roster. */
    public static void updateView(Account viewer, Account target) {
        synchronized (Directory.class) {
            if (!viewer.roster.contains(target.id))
                return;
        }
        for (ShadowUser.Session session : sessions(viewer))
            if (session.contactEvents) {
                Contact contact = contact(viewer, target);
                session.update(() -> session.java.onUpdateRosterContact(contact));
            }
    }

    /** account changed its name, presence or login: its own sessions and its watchers hear of it. */
    public static void changed(Account account, boolean self) {
        synchronized (Directory.class) {
            account.updated = System.currentTimeMillis();
        }
        if (self)
            for (ShadowUser.Session session : sessions(account))
                if (session.contactEvents) {
                    Contact contact = contact(account, account);
                    session.update(() -> session.java.onUpdateSelf(contact));
                }
        List<Account> watchers;
        synchronized (Directory.class) {
            watchers = new ArrayList<>(accounts.values());
        }
        for (Account watcher : watchers)
            if (watcher != account)
                updateView(watcher, account);
    }

    // Rooms

    public static synchronized ShadowRoom.Info room(String id) {
        return id == null ? null : rooms.get(id);
    }

    public static synchronized ShadowRoom.Info roomByKey(String key) {
        for (ShadowRoom.Info info : rooms.values())
            if (info.key.equals(key))
                return info;
        return null;
    }

    /** Adds a room to the service; false when its id is taken. */
    public static synchronized boolean addRoom(ShadowRoom.Info info) {
        return rooms.putIfAbsent(info.id, info) == null;
    }

    /** Removes info from the service; false when it is not there. */
    public static synchronized boolean removeRoom(ShadowRoom.Info info) {
        return rooms.remove(info.id, info);
    }

    /** The rooms of the service that viewer may find: public ones and its own. */
    public static synchronized List<ShadowRoom.Info> rooms(Account viewer) {
        List<ShadowRoom.Info> list = new ArrayList<>();
        for (ShadowRoom.Info info : rooms.values())
            if (info.isPublic || info.isMember(viewer.id))
                list.add(info);
        return list;
    }

    /** account entered the room: it heads its recent rooms. */
    public static synchronized void entered(Account account, String roomId) {
        account.recentRooms.remove(roomId);
        account.recentRooms.add(roomId);
    }

    public static synchronized void setFavorite(Account account, String roomId, boolean on) {
        if (on)
            account.favoriteRooms.add(roomId);
        else
            account.favoriteRooms.remove(roomId);
    }

    /** The room as a RoomInfo for viewer, filled as native code does. */
    public static RoomInfo roomInfo(ShadowRoom.Info info, Account viewer) {
        RoomInfo roomInfo = new RoomInfo();
        synchronized (Directory.class) {
            roomInfo.id = info.id;
            roomInfo.name = info.name;
            roomInfo.description = info.description;
            roomInfo.type = info.type;
            roomInfo.creationTime = info.creationTime;
            roomInfo.isPublic = info.isPublic;
            roomInfo.isMembersOnly = !info.users.isEmpty();
            roomInfo.isPasswordProtected = !info.pin.isEmpty();
            roomInfo.ownerList.add(info.owner);
            roomInfo.userList.addAll(info.users);
            roomInfo.isFavorite = viewer.favoriteRooms.contains(info.id);
        }
        roomInfo.numUsers = StandIn.members(info.id).size();
        return roomInfo;
    }

    static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
