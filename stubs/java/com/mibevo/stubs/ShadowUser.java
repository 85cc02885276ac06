// Stand-in for the native MibevoClient library: the native side of User (login, directory,
// contacts, rooms and calls created), served by the stand-in's Directory.
package com.mibevo.stubs;

import com.mibevo.MibevoClient.EventSchedule;
import com.mibevo.MibevoClient.Endpoint.Call;
import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.LogRecord.LogLevel;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.MibevoClient.Endpoint.Room.RoomExitReason;
import com.mibevo.MibevoClient.Endpoint.Room.RoomMediaDisableReason;
import com.mibevo.MibevoClient.Endpoint.Room.RoomType;
import com.mibevo.MibevoClient.Endpoint.RoomInfo;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.MibevoClient.Endpoint.User.RoomSearchField;
import com.mibevo.MibevoClient.Endpoint.User.RoomSearchFieldRelation;
import com.mibevo.MibevoClient.Endpoint.User.UserAuthType;
import com.mibevo.MibevoClient.Endpoint.User.UserCallCreateResult;
import com.mibevo.MibevoClient.Endpoint.User.UserConnectionStatusChangedReason;
import com.mibevo.MibevoClient.Endpoint.User.UserGetAuthTypesResult;
import com.mibevo.MibevoClient.Endpoint.User.UserGetContactResult;
import com.mibevo.MibevoClient.Endpoint.User.UserLoginResult;
import com.mibevo.MibevoClient.Endpoint.User.UserLogoutReason;
import com.mibevo.MibevoClient.Endpoint.User.UserRecordingServiceResult;
import com.mibevo.MibevoClient.Endpoint.User.UserRoomCreateResult;
import com.mibevo.MibevoClient.Endpoint.User.UserSearchField;
import com.mibevo.MibevoClient.Endpoint.User.UserSearchResult;
import com.mibevo.MibevoClient.Endpoint.User.UserTokenType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.net.InetAddress;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.Predicate;

@Implements(User.class)
public class ShadowUser {
    @RealObject
    private User realUser;

    /** The stand-in's user: one per constructNative, shared by its copies; a session while logged in. */
    public static class Session {
        public final User java;
        public final ShadowMibevoEndpoint.Endpoint endpoint;
        /** The account logged in as, null while logged out. */
        public Directory.Account account;
        public String tenant = "";
        public int port;
        public boolean callEvents;
        public boolean contactEvents;
        public boolean roomEvents;
        /** The Room objects handed to this user. */
        public final List<ShadowRoom.State> rooms = new ArrayList<>();
        /** The calls this user initiated or accepted. */
        public final List<ShadowCall.State> calls = new ArrayList<>();
        /** The tokens of the session, refused after logout when invalidateTokens is set. */
        final List<String> tokens = new ArrayList<>();
        boolean invalidateTokens;
        String webProxyAddress = "";
        /** Roster and presence updates held back while paused, in order. */
        final List<Runnable> heldUpdates = new ArrayList<>();
        boolean updatesPaused;

        Session(User java, ShadowMibevoEndpoint.Endpoint endpoint) {
            this.java = java;
            this.endpoint = endpoint;
        }

        /** Delivers a roster or presence update now, or holds it back while updates are paused. */
        void update(Runnable delivery) {
            synchronized (this) {
                if (updatesPaused) {
                    heldUpdates.add(delivery);
                    return;
                }
            }
            delivery.run();
        }
    }

    @Implementation
    protected long constructNative(MibevoEndpoint pEndpoint) {
        ShadowMibevoEndpoint.Endpoint endpoint = pEndpoint == null ? null : StandIn.get(pEndpoint.GetObjectPtr());
        if (endpoint == null)
            return 0;
        Session session = new Session(realUser, endpoint);
        synchronized (StandIn.class) {
            endpoint.users.add(session);
        }
        return StandIn.newHandle(session);
    }

    @Implementation
    protected long constructCopyNative(long rPtr) {
        return StandIn.copyHandle(rPtr);
    }

    @Implementation
    protected void destructNative(long objPtr) {
        StandIn.forget(objPtr);
    }

    /** The session of objPtr when it is logged in, else null. */
    private static Session online(long objPtr) {
        Session session = StandIn.get(objPtr);
        return session == null || session.account == null ? null : session;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    @Implementation
    protected String getIdNative(long objPtr) {
        Session session = online(objPtr);
        return session == null ? "" : session.account.id;
    }

    // Log in and out

    /** Starts a login: false when the user is unknown or already logged in. */
    private static Session startLogin(long objPtr, String tenantName, int tenantPort) {
        Session session = StandIn.get(objPtr);
        if (session == null || session.account != null)
            return null;
        session.tenant = tenantName == null ? "" : tenantName;
        session.port = tenantPort;
        return session;
    }

    private static boolean reachable(String tenantName, int tenantPort) {
        return !empty(tenantName) && tenantPort >= 0 && tenantPort <= 65535;
    }

    /** Completes a login with account, or with failure when account is null. */
    private static void completeLogin(Session session, Directory.Account account, UserLoginResult failure, boolean tokens) {
        Logs.log(account == null ? LogLevel.MIBEVO_LOGLEVEL_WARNING : LogLevel.MIBEVO_LOGLEVEL_INFO, "User",
                "login to " + session.tenant + (account == null ? " failed: " + failure : " as " + account.id));
        if (account == null) {
            session.java.onLoginComplete(failure, false, session.java.new TenantCapabilities());
            return;
        }
        session.account = account;
        Directory.started(session);
        session.java.onLoginComplete(UserLoginResult.MIBEVO_USERLOGINRESULT_OK, false, capabilities(session));
        session.java.onConnectionStatusChanged(UserConnectionStatusChangedReason.MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK);
        if (tokens) {
            String access = Directory.issueToken(account), refresh = Directory.issueToken(account);
            session.tokens.add(access);
            session.tokens.add(refresh);
            session.java.onTokenReceived(access, UserTokenType.MIBEVO_USERTOKENTYPE_AccessToken);
            session.java.onTokenReceived(refresh, UserTokenType.MIBEVO_USERTOKENTYPE_RefreshToken);
        }
        Directory.changed(account, false);
    }

    /** What the stand-in service offers its users. */
    private static User.TenantCapabilities capabilities(Session session) {
        User.TenantCapabilities capabilities = session.java.new TenantCapabilities();
        User.UserLoginInfo attempt = session.java.new UserLoginInfo();
        attempt.result = "success";
        attempt.sourceIp = InetAddress.getLoopbackAddress().getHostAddress();
        attempt.timestamp = Instant.now().toString();
        capabilities.LoginAttemptInfo.add(attempt);
        capabilities.isGuestEnabled = true;
        capabilities.isCreatePublicRoomEnabled = true;
        capabilities.isScheduledRoomEnabled = true;
        capabilities.isTestCallEnabled = true;
        capabilities.isPublicChatEnabled = true;
        capabilities.isPrivateChatEnabled = true;
        return capabilities;
    }

    @Implementation
    protected boolean loginNative(long objPtr, String userName, String password, String tenantName, int tenantPort, String authToken) {
        Session session = startLogin(objPtr, tenantName, tenantPort);
        if (session == null)
            return false;
        // An empty password, or one other than the name's registered secret, leaves account null.
        UserLoginResult failure = UserLoginResult.MIBEVO_USERLOGINRESULT_InvalidPassword;
        Directory.Account account = null;
        if (!reachable(tenantName, tenantPort))
            failure = UserLoginResult.MIBEVO_USERLOGINRESULT_ConnectionFailed;
        else if (empty(userName))
            failure = UserLoginResult.MIBEVO_USERLOGINRESULT_InvalidUser;
        else if (!empty(password))
            account = Directory.signIn(userName, password);
        completeLogin(session, account, failure, true);
        return true;
    }

    @Implementation
    protected boolean loginAsGuestNative(long objPtr, String guestName, String roomKey, String tenantName, int tenantPort, String guestId) {
        Session session = startLogin(objPtr, tenantName, tenantPort);
        if (session == null)
            return false;
        UserLoginResult failure = UserLoginResult.MIBEVO_USERLOGINRESULT_InvalidUser;
        Directory.Account account = null;
        if (!reachable(tenantName, tenantPort))
            failure = UserLoginResult.MIBEVO_USERLOGINRESULT_ConnectionFailed;
        else if (empty(roomKey))
            failure = UserLoginResult.MIBEVO_USERLOGINRESULT_MiscAuthError;
        else if (!empty(guestName))
            account = Directory.guest(empty(guestId) ? Directory.newId("guest") : guestId, guestName);
        completeLogin(session, account, failure, false);
        return true;
    }

    /** A login with a token the stand-in service issued at an earlier login. */
    private static boolean loginWithToken(long objPtr, String token, String tenantName, int tenantPort) {
        Session session = startLogin(objPtr, tenantName, tenantPort);
        if (session == null)
            return false;
        UserLoginResult failure = reachable(tenantName, tenantPort) ? UserLoginResult.MIBEVO_USERLOGINRESULT_MiscAuthError
                : UserLoginResult.MIBEVO_USERLOGINRESULT_ConnectionFailed;
        Directory.Account account = reachable(tenantName, tenantPort) ? Directory.tokenAccount(token) : null;
        if (account != null)
            session.tokens.add(token);
        completeLogin(session, account, failure, true);
        return true;
    }

    /** A login in the name the credential gives (by the stand-in's identity provider); failure when there is none. */
    private static boolean loginAs(long objPtr, String name, UserLoginResult failure, String tenantName, int tenantPort) {
        Session session = startLogin(objPtr, tenantName, tenantPort);
        if (session == null)
            return false;
        Directory.Account account = null;
        if (!reachable(tenantName, tenantPort))
            failure = UserLoginResult.MIBEVO_USERLOGINRESULT_ConnectionFailed;
        else if (!empty(name))
            account = Directory.vouched(name);
        completeLogin(session, account, failure, true);
        return true;
    }

    /** The account named by the service prefix, for the shard given with it. */
    @Implementation
    protected boolean loginWithExtDataNative(long objPtr, String mibevo_user_serviceprefix, String mibevo_user_shardid, String tenantName,
                                             int tenantPort) {
        boolean named = !empty(mibevo_user_serviceprefix);
        return loginAs(objPtr, named && !empty(mibevo_user_shardid) ? mibevo_user_serviceprefix : null,
                named ? UserLoginResult.MIBEVO_USERLOGINRESULT_MiscAuthError : UserLoginResult.MIBEVO_USERLOGINRESULT_InvalidUser,
                tenantName, tenantPort);
    }

    /** The stand-in's identity provider takes a tenant token's text as the user's name. */
    @Implementation
    protected boolean loginWithTenantTokenNative(long objPtr, String tenantToken, String tenantName, int tenantPort, String guestId) {
        return loginAs(objPtr, tenantToken, UserLoginResult.MIBEVO_USERLOGINRESULT_MiscAuthError, tenantName, tenantPort);
    }

    /** The stand-in's identity provider takes a SAML assertion's text as the user's name. */
    @Implementation
    protected boolean loginWithSAMLNative(long objPtr, String samlToken, String tenantName, int tenantPort, String guestId) {
        return loginAs(objPtr, samlToken, UserLoginResult.MIBEVO_USERLOGINRESULT_MiscAuthError, tenantName, tenantPort);
    }

    /** A CAC login needs a smart card, which the stand-in has none of. */
    @Implementation
    protected boolean loginWithCACNative(long objPtr, String password, String tenantName, int tenantPort, String guestId) {
        return loginAs(objPtr, null, UserLoginResult.MIBEVO_USERLOGINRESULT_MiscAuthError, tenantName, tenantPort);
    }

    @Implementation
    protected boolean loginWithAccessTokenNative(long objPtr, String accessToken, String tenantName, int tenantPort, String guestId) {
        return loginWithToken(objPtr, accessToken, tenantName, tenantPort);
    }

    @Implementation
    protected boolean loginWithRefreshTokenNative(long objPtr, String refreshToken, String tenantName, int tenantPort, String guestId) {
        return loginWithToken(objPtr, refreshToken, tenantName, tenantPort);
    }

    @Implementation
    protected boolean logoutNative(long objPtr) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        Directory.Account account = session.account;
        List<ShadowRoom.State> rooms;
        List<ShadowCall.State> calls;
        synchronized (StandIn.class) {
            rooms = new ArrayList<>(session.rooms);
            calls = new ArrayList<>(session.calls);
            session.calls.clear();
        }
        for (ShadowRoom.State room : rooms)
            if (room.resourceId != null)
                ShadowRoom.exit(room, RoomExitReason.MIBEVO_ROOMEXITREASON_Left, RoomMediaDisableReason.MIBEVO_ROOMMEDIADISABLEREASON_Disabled);
        for (ShadowCall.State call : calls)
            ShadowCall.hangUp(call);
        if (session.invalidateTokens)
            for (String token : session.tokens)
                Directory.revoke(token);
        session.tokens.clear();
        Directory.ended(session);
        session.account = null;
        synchronized (StandIn.class) {
            session.rooms.clear();
        }
        session.java.onLoggedOut(UserLogoutReason.MIBEVO_USERLOGOUTREASON_LoggedOut);
        Directory.changed(account, false);
        return true;
    }

    @Implementation
    protected boolean getAuthTypesNative(long objPtr, String tenantName, int tenantPort, String guestId) {
        Session session = StandIn.get(objPtr);
        if (session == null)
            return false;
        ArrayList<User.UserAuthenticationInfo> types = new ArrayList<>();
        if (!reachable(tenantName, tenantPort)) {
            session.java.onAuthTypes(UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_ConnectionFailed, types);
            return true;
        }
        for (UserAuthType type : new UserAuthType[] {UserAuthType.MIBEVO_USERAUTHTYPE_Guest, UserAuthType.MIBEVO_USERAUTHTYPE_Password,
                UserAuthType.MIBEVO_USERAUTHTYPE_AccessToken, UserAuthType.MIBEVO_USERAUTHTYPE_RefreshToken, UserAuthType.MIBEVO_USERAUTHTYPE_Saml}) {
            User.UserAuthenticationInfo info = session.java.new UserAuthenticationInfo();
            info.authType = type;
            types.add(info);
        }
        session.java.onAuthTypes(UserGetAuthTypesResult.MIBEVO_USERGETAUTHTYPESRESULT_OK, types);
        return true;
    }

    @Implementation
    protected boolean getPasswordResetUrlNative(long objPtr) {
        Session session = StandIn.get(objPtr);
        if (session == null || session.tenant.isEmpty())
            return false;
        session.java.onPasswordResetUrl("https://" + session.tenant + (session.port > 0 ? ":" + session.port : "") + "/password-reset");
        return true;
    }

    // Settings

    @Implementation
    protected MibevoEndpoint getEndpointNative(long objPtr) {
        Session session = StandIn.get(objPtr);
        return session == null ? null : session.endpoint.java;
    }

    @Implementation
    protected boolean invalidateTokenOnLogoutNative(long objPtr, boolean bInvalidate) {
        Session session = StandIn.get(objPtr);
        if (session != null)
            session.invalidateTokens = bInvalidate;
        return session != null;
    }

    /** While paused, roster and presence updates are held back; resuming delivers them in order. */
    @Implementation
    protected boolean pauseUpdateNotificationNative(long objPtr, boolean pause) {
        Session session = StandIn.get(objPtr);
        if (session == null)
            return false;
        List<Runnable> held;
        synchronized (session) {
            session.updatesPaused = pause;
            held = pause ? new ArrayList<>() : new ArrayList<>(session.heldUpdates);
            if (!pause)
                session.heldUpdates.clear();
        }
        for (Runnable update : held)
            update.run();
        return true;
    }

    @Implementation
    protected void setWebProxyTransportAddressNative(long objPtr, String address, int port) {
        Session session = StandIn.get(objPtr);
        if (session != null)
            session.webProxyAddress = empty(address) ? "" : address + ":" + port;
    }

    @Implementation
    protected String getWebProxyAddressNative(long objPtr) {
        Session session = StandIn.get(objPtr);
        return session == null ? null : session.webProxyAddress;
    }

    // Licence: registration is accepted, no licence is ever granted

    @Implementation
    protected boolean registerLicenseEventListenerNative(long objPtr) {
        return StandIn.get(objPtr) != null;
    }

    @Implementation
    protected boolean unregisterLicenseEventListenerNative(long objPtr) {
        return StandIn.get(objPtr) != null;
    }

    // Directory

    /** The page [offset, offset + maxItems) of list; null when the range is invalid. */
    private static <T> ArrayList<T> page(List<T> list, int offset, int maxItems) {
        if (offset < 0 || maxItems <= 0)
            return null;
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), (int) Math.min((long) offset + maxItems, list.size())));
    }

    private static void userResults(Session session, String searchId, List<Directory.Account> found, int offset, int maxItems) {
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        List<Directory.Account> shown = found == null ? null : page(found, offset, maxItems);
        if (shown == null) {
            session.java.onUserSearchResults(searchId, UserSearchResult.MIBEVO_USERSEARCHRESULT_MiscLocalError, contacts, 0);
            return;
        }
        for (Directory.Account account : shown)
            contacts.add(Directory.contactInfo(session.account, account));
        session.java.onUserSearchResults(searchId, found.isEmpty() ? UserSearchResult.MIBEVO_USERSEARCHRESULT_NoRecords
                : UserSearchResult.MIBEVO_USERSEARCHRESULT_OK, contacts, found.size());
    }

    private static List<Directory.Account> findUsers(Predicate<Directory.Account> match) {
        List<Directory.Account> found = new ArrayList<>();
        for (Directory.Account account : Directory.online())
            if (match.test(account))
                found.add(account);
        return found;
    }

    @Implementation
    protected boolean searchUsersNative(long objPtr, String searchText, int searchId, int maxItems) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        List<Directory.Account> found = empty(searchText) ? null
                : findUsers(account -> Directory.contains(account.id, searchText) || Directory.contains(account.displayName, searchText));
        userResults(session, String.valueOf(searchId), found, 0, maxItems);
        return true;
    }

    @Implementation
    protected boolean advancedSearchUsersNative(long objPtr, ArrayList<UserSearchField> pFieldsSet, ArrayList<String> pFieldValues,
                                                String searchId, int offset, int maxItems) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        List<Directory.Account> found = null;
        if (pFieldsSet != null && pFieldValues != null && !pFieldsSet.isEmpty() && pFieldsSet.size() == pFieldValues.size()
                && !pFieldsSet.contains(null) && !pFieldValues.contains(null)) {
            found = findUsers(account -> {
                for (int i = 0; i < pFieldsSet.size(); i++) {
                    String value = pFieldValues.get(i);
                    boolean match;
                    switch (pFieldsSet.get(i)) {
                        case MIBEVO_USERSEARCHFIELD_UID:
                            match = account.id.equalsIgnoreCase(value);
                            break;
                        case MIBEVO_USERSEARCHFIELD_NAME:
                            match = Directory.contains(account.displayName, value) || Directory.contains(account.id, value);
                            break;
                        default: // the stand-in's accounts have no e-mail address or telephone number
                            match = false;
                    }
                    if (!match)
                        return false;
                }
                return true;
            });
        }
        userResults(session, searchId, found, offset, maxItems);
        return true;
    }

    private static void roomResults(Session session, String searchId, List<ShadowRoom.Info> found, int offset, int maxItems) {
        ArrayList<RoomInfo> infos = new ArrayList<>();
        List<ShadowRoom.Info> shown = found == null ? null : page(found, offset, maxItems);
        if (shown == null) {
            session.java.onRoomSearchResults(searchId, UserSearchResult.MIBEVO_USERSEARCHRESULT_MiscLocalError, infos, 0);
            return;
        }
        for (ShadowRoom.Info info : shown)
            infos.add(Directory.roomInfo(info, session.account));
        session.java.onRoomSearchResults(searchId, found.isEmpty() ? UserSearchResult.MIBEVO_USERSEARCHRESULT_NoRecords
                : UserSearchResult.MIBEVO_USERSEARCHRESULT_OK, infos, found.size());
    }

    /** A search of the rooms session may find with match, text being required. */
    private static boolean searchRooms(long objPtr, String text, int offset, int maxItems, Predicate<ShadowRoom.Info> match) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        List<ShadowRoom.Info> found = null;
        if (!empty(text)) {
            found = new ArrayList<>();
            for (ShadowRoom.Info info : Directory.rooms(session.account))
                if (match.test(info))
                    found.add(info);
        }
        roomResults(session, text, found, offset, maxItems);
        return true;
    }

    private static boolean matches(ShadowRoom.Info info, RoomSearchField field, String value) {
        switch (field) {
            case MIBEVO_ROOMSEARCHFIELD_Owner:
            case MIBEVO_ROOMSEARCHFIELD_Admin:
            case MIBEVO_ROOMSEARCHFIELD_Moderator:
                return info.owner.equalsIgnoreCase(value);
            case MIBEVO_ROOMSEARCHFIELD_Member:
            case MIBEVO_ROOMSEARCHFIELD_User:
                return info.isMember(value);
            case MIBEVO_ROOMSEARCHFIELD_NonMembers:
                return !info.isMember(value);
            case MIBEVO_ROOMSEARCHFIELD_Name:
                return Directory.contains(info.name, value);
            case MIBEVO_ROOMSEARCHFIELD_Subject:
                return Directory.contains(info.description, value);
            case MIBEVO_ROOMSEARCHFIELD_Type:
                return info.type.name().toLowerCase(Locale.ROOT).endsWith("_" + value.toLowerCase(Locale.ROOT))
                        || info.type.name().equalsIgnoreCase(value);
            default:
                return info.isPublic == Boolean.parseBoolean(value);
        }
    }

    @Implementation
    protected boolean searchRoomsNative(long objPtr, String searchId, int offset, int maxItems) {
        return searchRooms(objPtr, searchId, offset, maxItems, info -> Directory.contains(info.id, searchId)
                || Directory.contains(info.name, searchId) || Directory.contains(info.description, searchId)
                || Directory.contains(info.owner, searchId));
    }

    @Implementation
    protected boolean searchRoomsWithNameNative(long objPtr, String searchId, int offset, int maxItems) {
        return searchRooms(objPtr, searchId, offset, maxItems, info -> Directory.contains(info.name, searchId));
    }

    @Implementation
    protected boolean searchRoomsWithOwnerNative(long objPtr, String searchId, int offset, int maxItems) {
        return searchRooms(objPtr, searchId, offset, maxItems, info -> info.owner.equalsIgnoreCase(searchId));
    }

    @Implementation
    protected boolean searchRoomsWithSubjectNative(long objPtr, String searchId, int offset, int maxItems) {
        return searchRooms(objPtr, searchId, offset, maxItems, info -> Directory.contains(info.description, searchId));
    }

    @Implementation
    protected boolean searchTopicRoomsNative(long objPtr, String searchId, int offset, int maxItems) {
        return searchRooms(objPtr, searchId, offset, maxItems, info -> info.type == RoomType.MIBEVO_ROOMTYPE_Topic
                && (Directory.contains(info.name, searchId) || Directory.contains(info.description, searchId)));
    }

    @Implementation
    protected boolean searchConversationRoomsNative(long objPtr, String searchId, int offset, int maxItems) {
        return searchRooms(objPtr, searchId, offset, maxItems, info -> info.type == RoomType.MIBEVO_ROOMTYPE_Conversation
                && (Directory.contains(info.name, searchId) || info.users.stream().anyMatch(id -> Directory.contains(id, searchId))));
    }

    @Implementation
    protected boolean advancedSearchRoomsNative(long objPtr, ArrayList<RoomSearchField> pFieldsSet,
                                                ArrayList<RoomSearchFieldRelation> pFieldRelations, ArrayList<String> pFieldValues,
                                                String searchId, int offset, int maxItems) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        List<ShadowRoom.Info> found = null;
        int fields = pFieldsSet == null ? 0 : pFieldsSet.size();
        // One relation per field (the first one unused) or one between each two fields.
        int skip = pFieldRelations == null ? -1 : pFieldRelations.size() == fields ? 0 : pFieldRelations.size() == fields - 1 ? 1 : -1;
        if (fields > 0 && skip >= 0 && pFieldValues != null && pFieldValues.size() == fields && !pFieldsSet.contains(null)
                && !pFieldValues.contains(null) && !pFieldRelations.contains(null)) {
            found = new ArrayList<>();
            for (ShadowRoom.Info info : Directory.rooms(session.account)) {
                boolean match = matches(info, pFieldsSet.get(0), pFieldValues.get(0));
                for (int i = 1; i < fields; i++) {
                    boolean next = matches(info, pFieldsSet.get(i), pFieldValues.get(i));
                    match = pFieldRelations.get(i - skip) == RoomSearchFieldRelation.MIBEVO_ROOMSEARCHFIELDRELATION_AND ? match && next
                            : match || next;
                }
                if (match)
                    found.add(info);
            }
        }
        roomResults(session, searchId, found, offset, maxItems);
        return true;
    }

    /** The rooms of ids (latest first) that still exist, as RoomInfo for session, with their result. */
    private static ArrayList<RoomInfo> roomList(Session session, List<String> ids, int offset, int maxItems) {
        List<ShadowRoom.Info> rooms = new ArrayList<>();
        for (String id : ids) {
            ShadowRoom.Info info = Directory.room(id);
            if (info != null)
                rooms.add(info);
        }
        List<ShadowRoom.Info> shown = page(rooms, offset, maxItems);
        if (shown == null)
            return null;
        ArrayList<RoomInfo> infos = new ArrayList<>();
        for (ShadowRoom.Info info : shown)
            infos.add(Directory.roomInfo(info, session.account));
        return infos;
    }

    private static UserSearchResult result(ArrayList<RoomInfo> infos) {
        return infos == null ? UserSearchResult.MIBEVO_USERSEARCHRESULT_MiscLocalError
                : infos.isEmpty() ? UserSearchResult.MIBEVO_USERSEARCHRESULT_NoRecords : UserSearchResult.MIBEVO_USERSEARCHRESULT_OK;
    }

    @Implementation
    protected boolean getFavoriteRoomsNative(long objPtr, int offset, int maxItems) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        List<String> ids;
        synchronized (Directory.class) {
            ids = new ArrayList<>(session.account.favoriteRooms);
        }
        ArrayList<RoomInfo> infos = roomList(session, ids, offset, maxItems);
        session.java.onFavoriteRoomResults(result(infos), infos == null ? new ArrayList<>() : infos);
        return true;
    }

    @Implementation
    protected boolean getRecentRoomsNative(long objPtr, int offset, int maxItems) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        List<String> ids;
        synchronized (Directory.class) {
            ids = new ArrayList<>(session.account.recentRooms);
        }
        Collections.reverse(ids);
        ArrayList<RoomInfo> infos = roomList(session, ids, offset, maxItems);
        session.java.onRecentRoomResults(result(infos), infos == null ? new ArrayList<>() : infos);
        return true;
    }

    // Contacts and presence

    /** The other account named by userURI, for a logged-in session; null when there is none. */
    private static Directory.Account other(Session session, String userURI) {
        Directory.Account account = Directory.account(userURI);
        return session == null || account == session.account ? null : account;
    }

    @Implementation
    protected boolean addRosterContactNative(long objPtr, String userURI) {
        Session session = online(objPtr);
        Directory.Account contact = other(session, userURI);
        if (contact == null)
            return false;
        synchronized (Directory.class) {
            session.account.roster.add(contact.id);
        }
        Directory.updateView(session.account, contact);
        Directory.updateView(contact, session.account);
        return true;
    }

    @Implementation
    protected boolean removeRosterContactNative(long objPtr, String userURI) {
        Session session = online(objPtr);
        Directory.Account contact = other(session, userURI);
        if (contact == null)
            return false;
        synchronized (Directory.class) {
            if (!session.account.roster.remove(contact.id))
                return false;
        }
        for (Session own : Directory.sessions(session.account))
            if (own.contactEvents)
                own.update(() -> own.java.onRemoveRosterContact(contact.id));
        Directory.updateView(contact, session.account);
        return true;
    }

    /** Lets subscriber see this user's presence, or blocks it. */
    private static boolean approve(long objPtr, String userURI, boolean allow) {
        Session session = online(objPtr);
        Directory.Account subscriber = other(session, userURI);
        if (subscriber == null)
            return false;
        synchronized (Directory.class) {
            (allow ? session.account.allowed : session.account.blocked).add(subscriber.id);
            (allow ? session.account.blocked : session.account.allowed).remove(subscriber.id);
        }
        Directory.updateView(subscriber, session.account);
        return true;
    }

    @Implementation
    protected boolean allowSubscriberNative(long objPtr, String userURI) {
        return approve(objPtr, userURI, true);
    }

    @Implementation
    protected boolean blockSubscriberNative(long objPtr, String userURI) {
        return approve(objPtr, userURI, false);
    }

    @Implementation
    protected boolean getCurrentRosterNative(long objPtr) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        List<String> ids;
        synchronized (Directory.class) {
            ids = new ArrayList<>(session.account.roster);
        }
        ArrayList<Contact> roster = new ArrayList<>();
        for (String id : ids)
            roster.add(Directory.contact(session.account, Directory.account(id)));
        session.java.onGetCurrentRosterComplete(roster);
        return true;
    }

    @Implementation
    protected boolean getContactNative(long objPtr, String userURI) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        Directory.Account account = Directory.account(userURI);
        if (empty(userURI))
            session.java.onGetContactResult(null, UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_MiscLocalError);
        else if (account == null)
            session.java.onGetContactResult(null, UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_MiscRemoteError);
        else
            session.java.onGetContactResult(Directory.contact(session.account, account), UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_OK);
        return true;
    }

    @Implementation
    protected boolean setDisplayNameNative(long objPtr, String displayName) {
        Session session = online(objPtr);
        if (session == null || empty(displayName))
            return false;
        synchronized (Directory.class) {
            session.account.displayName = displayName;
        }
        Directory.changed(session.account, true);
        return true;
    }

    @Implementation
    protected boolean updatePresenceNative(long objPtr, Contact.ContactPresenceState state, String statusMessage) {
        Session session = online(objPtr);
        if (session == null || state == null)
            return false;
        synchronized (Directory.class) {
            session.account.presence = state;
            session.account.statusMessage = statusMessage == null ? "" : statusMessage;
        }
        Directory.changed(session.account, true);
        return true;
    }

    @Implementation
    protected boolean registerContactEventListenerNative(long objPtr) {
        return setEvents(objPtr, session -> session.contactEvents = true);
    }

    @Implementation
    protected boolean unregisterContactEventListenerNative(long objPtr) {
        return setEvents(objPtr, session -> session.contactEvents = false);
    }

    @Implementation
    protected boolean registerCallEventListenerNative(long objPtr) {
        return setEvents(objPtr, session -> session.callEvents = true);
    }

    @Implementation
    protected boolean unregisterCallEventListenerNative(long objPtr) {
        return setEvents(objPtr, session -> session.callEvents = false);
    }

    @Implementation
    protected boolean registerRoomEventListenerNative(long objPtr) {
        return setEvents(objPtr, session -> session.roomEvents = true);
    }

    @Implementation
    protected boolean unregisterRoomEventListenerNative(long objPtr) {
        return setEvents(objPtr, session -> session.roomEvents = false);
    }

    private static boolean setEvents(long objPtr, java.util.function.Consumer<Session> change) {
        Session session = StandIn.get(objPtr);
        if (session == null)
            return false;
        change.accept(session);
        return true;
    }

    // Rooms and calls created

    /** Reports a room of the service to session as created, or failure when info is null. */
    private static void roomCreated(Session session, ShadowRoom.Info info, UserRoomCreateResult failure, String customParam) {
        if (info == null)
            session.java.onRoomCreated(null, failure, customParam);
        else
            session.java.onRoomCreated(ShadowRoom.create(info, session), UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK, customParam);
    }

    /** The room of id, added to the service with session's user as owner when new. */
    private static ShadowRoom.Info roomOrNew(Session session, String id, RoomType type, String name, boolean isPublic) {
        ShadowRoom.Info info = new ShadowRoom.Info(id, type, session.account.id, name, isPublic);
        return Directory.addRoom(info) ? info : Directory.room(id);
    }

    @Implementation
    protected boolean createRoomFromIdNative(long objPtr, String resourceId, String customParam) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        ShadowRoom.Info info = empty(resourceId) ? null : roomOrNew(session, resourceId, RoomType.MIBEVO_ROOMTYPE_Unknown, resourceId, true);
        roomCreated(session, info, UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_NotFound, customParam);
        return true;
    }

    @Implementation
    protected boolean createRoomWithIdNative(long objPtr, String resourceId, String customParam) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        ShadowRoom.Info info = null;
        UserRoomCreateResult failure = UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_MiscLocalError;
        if (!empty(resourceId)) {
            info = new ShadowRoom.Info(resourceId, RoomType.MIBEVO_ROOMTYPE_Unknown, session.account.id, resourceId, true);
            if (!Directory.addRoom(info)) {
                info = null;
                failure = UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_DuplicateName;
            }
        }
        roomCreated(session, info, failure, customParam);
        return true;
    }

    @Implementation
    protected boolean createRoomFromKeyNative(long objPtr, String roomKey, String customParam) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        ShadowRoom.Info info = empty(roomKey) ? null : Directory.roomByKey(roomKey);
        roomCreated(session, info, UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_NotFound, customParam);
        return true;
    }

    /** The instant of an ISO 8601 date-time, in zone when it has no offset of its own. */
    private static Instant instant(String dateTime, ZoneId zone) {
        try {
            return OffsetDateTime.parse(dateTime).toInstant();
        } catch (DateTimeParseException e) {
            return LocalDateTime.parse(dateTime).atZone(zone).toInstant();
        }
    }

    @Implementation
    protected boolean createScheduledRoomNative(long objPtr, EventSchedule pSchedule, String customParam) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        ShadowRoom.Info info = null;
        if (pSchedule != null && pSchedule.startDateTime != null && pSchedule.endDateTime != null && pSchedule.timeZone != null) {
            try {
                ZoneId zone = pSchedule.timeZone.isEmpty() ? ZoneOffset.UTC : ZoneId.of(pSchedule.timeZone);
                if (instant(pSchedule.startDateTime, zone).isBefore(instant(pSchedule.endDateTime, zone))) {
                    String id = Directory.newId("scheduled");
                    info = new ShadowRoom.Info(id, RoomType.MIBEVO_ROOMTYPE_Scheduled, session.account.id, id, true);
                    info.schedule.startDateTime = pSchedule.startDateTime;
                    info.schedule.endDateTime = pSchedule.endDateTime;
                    info.schedule.timeZone = pSchedule.timeZone;
                    Directory.addRoom(info);
                }
            } catch (DateTimeException e) {
                info = null;
            }
        }
        roomCreated(session, info, UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_MiscLocalError, customParam);
        return true;
    }

    @Implementation
    protected boolean createTestCallRoomNative(long objPtr, String customParam) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        String id = "testcall-" + session.account.id;
        roomCreated(session, roomOrNew(session, id, RoomType.MIBEVO_ROOMTYPE_TestCall, id, false), null, customParam);
        return true;
    }

    @Implementation
    protected boolean createTopicRoomNative(long objPtr, String name, String description, String customParam) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        ShadowRoom.Info info = null;
        UserRoomCreateResult failure = UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_MiscLocalError;
        if (!empty(name)) {
            failure = UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_DuplicateName;
            synchronized (Directory.class) {
                boolean taken = false;
                for (ShadowRoom.Info room : Directory.rooms(session.account))
                    taken |= room.type == RoomType.MIBEVO_ROOMTYPE_Topic && room.name.equalsIgnoreCase(name);
                if (!taken) {
                    info = new ShadowRoom.Info(Directory.newId("topic"), RoomType.MIBEVO_ROOMTYPE_Topic, session.account.id, name, true);
                    info.description = description == null ? "" : description;
                    Directory.addRoom(info);
                }
            }
        }
        roomCreated(session, info, failure, customParam);
        return true;
    }

    @Implementation
    protected boolean getConversationRoomNative(long objPtr, ArrayList<String> user, String customParam) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        ShadowRoom.Info info = null;
        UserRoomCreateResult failure = UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_MiscLocalError;
        if (user != null && !user.isEmpty() && !user.contains(null)) {
            TreeSet<String> users = new TreeSet<>(user);
            users.add(session.account.id);
            List<String> names = new ArrayList<>();
            for (String id : users) {
                Directory.Account account = Directory.account(id);
                if (account == null)
                    failure = UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_NotFound;
                else
                    names.add(account.displayName);
            }
            if (names.size() == users.size() && users.size() > 1) {
                String id = "conversation-" + String.join("+", users);
                info = new ShadowRoom.Info(id, RoomType.MIBEVO_ROOMTYPE_Conversation, session.account.id, String.join(", ", names), false);
                info.users.addAll(users);
                if (!Directory.addRoom(info))
                    info = Directory.room(id);
            }
        }
        roomCreated(session, info, failure, customParam);
        return true;
    }

    @Implementation
    protected boolean createCallNative(long objPtr, String userURI, String customParam) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        Directory.Account callee = Directory.account(userURI);
        UserCallCreateResult failure = null;
        if (empty(userURI) || callee == session.account)
            failure = UserCallCreateResult.MIBEVO_USERCALLCREATERESULT_MiscLocalError;
        else if (callee == null || !Directory.isOnline(callee))
            failure = UserCallCreateResult.MIBEVO_USERCALLCREATERESULT_NoResponse;
        else if (Directory.blocks(callee, session.account))
            failure = UserCallCreateResult.MIBEVO_USERCALLCREATERESULT_NotAllowed;
        if (failure != null) {
            session.java.onCallCreated(null, failure, customParam);
            return true;
        }
        String callId = Directory.newId("call");
        Call call = ShadowCall.create(new ShadowCall.State(callId, session.account, callee, session));
        session.java.onCallCreated(call, UserCallCreateResult.MIBEVO_USERCALLCREATERESULT_OK, customParam);
        return true;
    }

    @Implementation
    protected boolean getRecordingServiceProfilesNative(long objPtr) {
        Session session = online(objPtr);
        if (session == null)
            return false;
        session.java.onGetRecordingServiceProfiles(new ArrayList<>(Directory.RECORDING_PROFILES.keySet()),
                new ArrayList<>(Directory.RECORDING_PROFILES.values()), UserRecordingServiceResult.MIBEVO_USERRECORDINGSERVICERESULT_Success);
        return true;
    }
}
