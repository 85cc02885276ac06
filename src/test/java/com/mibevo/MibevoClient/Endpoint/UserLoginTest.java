/*
 * Drives the User login lifecycle: querying auth types, logging in by password, by tokens, as a
 * guest, by SAML, by tenant token and by external data, then logging out, plus the per-user
 * settings around a session. Login outcomes land in a TestUsers.Login listener whose events list
 * holds enum names in arrival order, and auth-type replies land in heard, so the tests assert
 * exact sequences. Each test starts from a User that is not logged in. Calls made in the wrong
 * state, such as logout with no session or a second login, return false.
 */
package com.mibevo.MibevoClient.Endpoint;

import static com.mibevo.MibevoClient.Endpoint.TestUsers.TENANT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mibevo.MibevoClient.Endpoint.User.UserAuthType;
import com.mibevo.MibevoClient.Endpoint.User.UserAuthenticationInfo;
import com.mibevo.MibevoClient.Endpoint.User.UserGetAuthTypesResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    /**
     * Starts each test logged out; the tests log in themselves so they can see the full event
     * sequence.
     */
    private final User user = new User(TestUsers.endpoint());
    private final TestUsers.Login login = new TestUsers.Login();
    private final List<String> heard = new ArrayList<>();

    private final User.IGetAuthTypes authTypes = new User.IGetAuthTypes() {
        // Records the overall result first, then one entry for each offered auth type.
        public void onAuthTypes(UserGetAuthTypesResult result, ArrayList<UserAuthenticationInfo> infos) {
            heard.add(result.name());
            for (UserAuthenticationInfo info : infos)
                heard.add(info.authType.name());
        }

        public void onAuthTypesWebProxyCredentialsRequest(String address) {
            heard.add("proxy " + address);
        }
    };

    @Test
    public void logsInAndOut() {
        // Host and port are passed on every call; the TENANT host offers password login among its
        // types.
        assertTrue(user.getAuthTypes(TENANT, 443, "", authTypes));
        assertTrue(heard.contains(UserAuthType.MIBEVO_USERAUTHTYPE_Password.name()));
        assertTrue(user.login("ann", "pw", TENANT, 443, "", login));
        assertEquals("ann", user.getId());
        assertTrue(user.logout());
        assertEquals("", user.getId());
        assertTrue(user.getPasswordResetUrl(heard::add));
        // A successful login reports its result, then the connection status, then the access token
        // and the refresh token; logout adds its reason last.
        assertEquals(List.of("MIBEVO_USERLOGINRESULT_OK", "MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK",
                "MIBEVO_USERTOKENTYPE_AccessToken", "MIBEVO_USERTOKENTYPE_RefreshToken", "MIBEVO_USERLOGOUTREASON_LoggedOut"), login.events);
        assertEquals("https://" + TENANT + ":443/password-reset", heard.get(heard.size() - 1));
    }

    @Test
    public void failedLoginsGiveTheirReason() {
        // An empty user id reports InvalidUser and an empty password reports InvalidPassword.
        user.login("", "pw", TENANT, 443, "", login);
        user.login("ann", "", TENANT, 443, "", login);
        // An empty host and a port of 70000, above the TCP limit of 65535, both report
        // ConnectionFailed.
        user.login("ann", "pw", "", 443, "", login);
        user.login("ann", "pw", TENANT, 70000, "", login);
        user.login("ann", "pw", TENANT, 443, "", login);
        user.logout();
        // A wrong password after a normal session reports InvalidPassword and leaves the id empty.
        user.login("ann", "not-pw", TENANT, 443, "", login);
        assertEquals(List.of("MIBEVO_USERLOGINRESULT_InvalidUser", "MIBEVO_USERLOGINRESULT_InvalidPassword",
                "MIBEVO_USERLOGINRESULT_ConnectionFailed", "MIBEVO_USERLOGINRESULT_ConnectionFailed"), login.events.subList(0, 4));
        assertEquals("MIBEVO_USERLOGINRESULT_InvalidPassword", login.events.get(login.events.size() - 1));
        assertEquals("", user.getId());
        // An empty host also fails the auth-type query, whose callback then lists no types.
        user.getAuthTypes("", 443, "", authTypes);
        assertEquals(List.of("MIBEVO_USERGETAUTHTYPESRESULT_ConnectionFailed"), heard);
    }

    @Test
    public void requestsNeedTheirState() {
        // logout returns false when no session is open.
        assertFalse(user.logout());
        // A User that has never logged in gets false and no link.
        assertFalse(new User(TestUsers.endpoint()).getPasswordResetUrl(heard::add));
        assertTrue(user.login("ann", "pw", TENANT, 443, "", login));
        // A second login while already logged in is refused with false.
        assertFalse(user.login("ann", "pw", TENANT, 443, "", login));
        // The cast picks the constructor that takes an endpoint; built from null, GetObjectPtr
        // reports 0.
        assertEquals(0, new User((MibevoEndpoint) null).GetObjectPtr());
    }

    @Test
    public void tokensAndGuestsLogIn() {
        user.login("ann", "pw", TENANT, 443, "", login);
        user.logout();
        TestUsers.Login again = new TestUsers.Login();
        // The refresh token captured by the first Login listener logs ann back in without a
        // password.
        user.loginWithRefreshToken(login.refreshToken, TENANT, 443, "", again);
        assertEquals("ann", user.getId());
        user.logout();
        // A made-up access token fails with MiscAuthError; from index 5 on, again.events holds
        // this failure and the two guest attempts, after the events of the refresh-token session.
        user.loginWithAccessToken("forged", TENANT, 443, "", again);
        // A guest login with an empty room fails, while one with "standup" succeeds and gets an id
        // that starts with guest.
        user.loginAsGuest("Gus", "", TENANT, 443, "", again);
        user.loginAsGuest("Gus", "standup", TENANT, 443, "", again);
        assertNotNull(login.accessToken);
        assertEquals(List.of("MIBEVO_USERLOGINRESULT_MiscAuthError", "MIBEVO_USERLOGINRESULT_MiscAuthError",
                "MIBEVO_USERLOGINRESULT_OK"), again.events.subList(5, 8));
        assertTrue(user.getId().startsWith("guest"));
        User guest = new User(TestUsers.endpoint());
        // A non-empty value in the argument the other guest logins leave empty makes this one fail
        // with InvalidUser.
        guest.loginAsGuest("Mallory", "standup", TENANT, 443, "ann", again);
        assertEquals("MIBEVO_USERLOGINRESULT_InvalidUser", again.events.get(again.events.size() - 1));
    }

    @Test
    public void identityProvidersAndExtDataNameTheAccount() {
        user.getAuthTypes(TENANT, 443, "", authTypes);
        // SAML must be among the offered auth types before the SAML login below.
        assertTrue(heard.contains(UserAuthType.MIBEVO_USERAUTHTYPE_Saml.name()));
        assertTrue(user.loginWithSAML("ann", TENANT, 443, "", login));
        assertEquals("ann", user.getId());
        user.logout();
        user.loginWithTenantToken("bob", TENANT, 443, "", login);
        assertEquals("bob", user.getId());
        user.logout();
        // With external data, the first argument becomes the user id.
        user.loginWithExtData("cid", "shard-1", TENANT, 443, login);
        assertEquals("cid", user.getId());
        user.logout();
        assertEquals(List.of("MIBEVO_USERLOGINRESULT_OK", "MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK"), login.events.subList(0, 2));
        login.events.clear();
        // Each malformed login reports its own failure: empty SAML name MiscAuthError, empty host
        // ConnectionFailed, empty external id InvalidUser, empty second external value
        // MiscAuthError, CAC MiscAuthError.
        user.loginWithSAML("", TENANT, 443, "", login);
        user.loginWithTenantToken("bob", "", 443, "", login);
        user.loginWithExtData("", "shard-1", TENANT, 443, login);
        user.loginWithExtData("cid", "", TENANT, 443, login);
        user.loginWithCAC("1234", TENANT, 443, "", login);
        user.login("ann", "pw", TENANT, 443, "", login);
        assertEquals(List.of("MIBEVO_USERLOGINRESULT_MiscAuthError", "MIBEVO_USERLOGINRESULT_ConnectionFailed",
                "MIBEVO_USERLOGINRESULT_InvalidUser", "MIBEVO_USERLOGINRESULT_MiscAuthError", "MIBEVO_USERLOGINRESULT_MiscAuthError",
                "MIBEVO_USERLOGINRESULT_InvalidPassword"), login.events);
    }

    @Test
    public void settingsHoldTokensUpdatesAndProxy() {
        MibevoEndpoint endpoint = TestUsers.endpoint();
        User ann = new User(endpoint);
        assertSame(endpoint, ann.getEndpoint());
        // The proxy host and port are read back joined by a colon.
        ann.setWebProxyTransportAddress("proxy.example", 3128);
        assertEquals("proxy.example:3128", ann.getWebProxyAddress());
        ann.login("ann", "pw", TENANT, 443, "", login);
        ann.registerContactEventListener(new User.IRegisterContactEventListener() {
            public void onUpdateSelf(Contact contact) { heard.add("self " + contact.name); }
            public void onUpdateRosterContact(Contact contact) { heard.add("update " + contact.name); }
            public void onRemoveRosterContact(String uri) { heard.add("remove " + uri); }
        });
        // While updates are paused, the self update from setDisplayName is held back; unpausing
        // delivers it once.
        assertTrue(ann.pauseUpdateNotification(true));
        ann.setDisplayName("Ann A");
        assertEquals(List.of(), heard);
        ann.pauseUpdateNotification(false);
        assertEquals(List.of("self Ann A"), heard);
        // With this set, logout makes the refresh token unusable, so reusing it fails with
        // MiscAuthError.
        assertTrue(ann.invalidateTokenOnLogout(true));
        ann.logout();
        TestUsers.Login again = new TestUsers.Login();
        ann.loginWithRefreshToken(login.refreshToken, TENANT, 443, "", again);
        assertEquals(List.of("MIBEVO_USERLOGINRESULT_MiscAuthError"), again.events);
    }
}
