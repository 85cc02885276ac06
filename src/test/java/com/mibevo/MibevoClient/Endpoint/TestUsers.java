package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.LocalRenderer.LocalRendererViewStyle;

import java.util.ArrayList;
import java.util.List;

/** Endpoints and users as an app makes them, with what their login listener heard. */
final class TestUsers {
    static final String TENANT = "tenant.example";

    private TestUsers() {
    }

    static MibevoEndpoint endpoint() {
        return new MibevoEndpoint(null, LocalRendererViewStyle.MIBEVO_LOCALRENDERERVIEWSTYLE_Default, 4, "", "", "");
    }

    /** A user of a new endpoint, logged in as name. */
    static User loggedIn(String name) {
        User user = new User(endpoint());
        user.login(name, name + "-secret", TENANT, 443, "", new Login());
        return user;
    }

    /** The room of id as user's Room, created with user as its owner when new. */
    static Room room(User user, String id) {
        List<Room> rooms = new ArrayList<>();
        user.createRoomFromId(id, "", (room, result, customParam) -> rooms.add(room));
        return rooms.get(0);
    }

    static final class Login implements User.ILogin {
        final List<String> events = new ArrayList<>();
        String accessToken;
        String refreshToken;

        public void onLoggedOut(User.UserLogoutReason reason) {
            events.add(reason.name());
        }

        public void onConnectionStatusChanged(User.UserConnectionStatusChangedReason reason) {
            events.add(reason.name());
        }

        public void onLoginComplete(User.UserLoginResult result, boolean requirePasswordChange, User.TenantCapabilities capabilities) {
            events.add(result.name());
        }

        public void onTokenReceived(String token, User.UserTokenType type) {
            events.add(type.name());
            if (type == User.UserTokenType.MIBEVO_USERTOKENTYPE_AccessToken)
                accessToken = token;
            else
                refreshToken = token;
        }

        public void onWebProxyCredentialsRequest(String address) {
            events.add("proxy " + address);
        }
    }
}
