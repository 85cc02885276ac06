/*
 * Exercises one endpoint's identity settings, the stats it reports, licence calls, location
 * tracking and debug logging under Robolectric, with every endpoint and login coming from
 * TestUsers. The first test sets values, logs a user in and creates a room, then checks that both
 * the EndpointStats object and the JSON from GetStatsJson carry them. Other tests check that
 * setters return false on bad input and that stats list only logged-in users. The last shows that
 * after Disable the log listener, logcat and the debug filter stop responding while SetLocation
 * still succeeds.
 */
package com.mibevo.MibevoClient.Endpoint;

import static com.mibevo.MibevoClient.Endpoint.TestUsers.TENANT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.mibevo.MibevoClient.Endpoint.MibevoEndpoint.MibevoEndpointMode;
import com.mibevo.MibevoClient.Stats.EndpointStats;
import com.mibevo.MibevoClient.Stats.UserStats;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndpointIdentityTest {
    @Test
    public void reportsIdentityAndStats() throws Exception {
        MibevoEndpoint endpoint = TestUsers.endpoint();
        assertTrue(endpoint.SetApplicationTag("kiosk-7"));
        assertTrue(endpoint.SetPoolId("pool-a"));
        assertTrue(endpoint.SetMode(MibevoEndpointMode.MIBEVO_ENDPOINTMODE_Foreground));
        assertTrue(endpoint.SetLocation(48.1, 11.6));
        // The user must log in and create a room before GetStats, because the assertions read
        // userStats.get(0) and its roomStats.get(0), which would throw on empty lists.
        User user = new User(endpoint);
        user.login("ann", "pw", TENANT, 443, "", new TestUsers.Login());
        user.createRoomWithId("standup", "", (room, result, customParam) -> { });

        EndpointStats stats = endpoint.GetStats();
        assertEquals("kiosk-7", endpoint.GetApplicationTag());
        assertEquals("kiosk-7", stats.applicationTag);
        assertEquals(endpoint.GetId(), stats.id);
        assertEquals(EndpointPkg.getVersion(), stats.libraryVersion);
        UserStats userStats = stats.userStats.get(0);
        // List.of boxes 443 to an Integer, so the port must box to an equal Integer for the lists
        // to match; comparing one list reports all four fields together on failure.
        assertEquals(List.of("ann", TENANT, 443, "standup"),
                List.of(userStats.id, userStats.host, userStats.port, userStats.roomStats.get(0).id));

        JSONObject json = new JSONObject(endpoint.GetStatsJson());
        assertEquals(endpoint.GetId(), json.getString("id"));
        assertEquals("kiosk-7", json.getString("applicationTag"));
        assertEquals("standup", json.getJSONArray("userStats").getJSONObject(0).getJSONArray("roomStats").getJSONObject(0).getString("id"));
        // The mode appears in the JSON as the enum constant's full name, not a shortened form.
        assertEquals("MIBEVO_ENDPOINTMODE_Foreground", json.getString("mode"));
        assertEquals("pool-a", json.getString("poolId"));
    }

    @Test
    public void refusesMissingOrOutOfRangeSettings() {
        MibevoEndpoint endpoint = TestUsers.endpoint();
        // Two calls to TestUsers.endpoint yield different ids, so each endpoint gets its own.
        assertNotEquals(endpoint.GetId(), TestUsers.endpoint().GetId());
        // A null tag, an empty pool id, a null mode, latitude 90.5 past the 90 degree limit and a
        // NaN longitude are all refused.
        assertFalse(endpoint.SetApplicationTag(null));
        assertFalse(endpoint.SetPoolId(""));
        assertFalse(endpoint.SetMode(null));
        assertFalse(endpoint.SetLocation(90.5, 0));
        assertFalse(endpoint.SetLocation(0, Double.NaN));
        // The refused null tag leaves the tag unset, and an unset tag reads back as an empty
        // string rather than null.
        assertEquals("", endpoint.GetApplicationTag());
    }

    @Test
    public void statsListOnlyLoggedInUsers() {
        MibevoEndpoint endpoint = TestUsers.endpoint();
        User user = new User(endpoint);
        // This second user never logs in, so the count of one shows it is left out of the stats.
        new User(endpoint);
        user.login("ann", "pw", TENANT, 443, "", new TestUsers.Login());
        assertEquals(1, endpoint.GetStats().userStats.size());
        user.logout();
        assertTrue(endpoint.GetStats().userStats.isEmpty());
    }

    @Test
    public void licenceStaysInForce() {
        MibevoEndpoint endpoint = TestUsers.endpoint();
        User user = new User(endpoint);
        List<String> licences = new ArrayList<>();
        assertTrue(user.registerLicenseEventListener(new User.IRegisterLicenseEventListener() {
            public void onLicenseReceived(String strLicense) { licences.add(strLicense); }
            public void onGetLicenseKey(String key) { licences.add(key); }
        }));
        user.login("ann", "pw", TENANT, 443, "", new TestUsers.Login());
        // With a licence listener registered and a user logged in, both licence calls still return
        // false, and the check below shows neither listener method was called.
        assertFalse(endpoint.ValidateLicenseKey("MY-LICENCE-KEY", Boolean.TRUE));
        assertFalse(endpoint.GenerateLicenseKey("MY-LICENCE-KEY"));
        assertTrue(licences.isEmpty());
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the fix with the current wall-clock time in milliseconds.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String where(MibevoEndpoint endpoint) throws Exception {
        JSONObject json = new JSONObject(endpoint.GetStatsJson());
        // Joins both coordinates with a space, so latitude 52.5 and longitude 13.4 give "52.5
        // 13.4" through Double's string form.
        return json.getDouble("latitude") + " " + json.getDouble("longitude");
    }

    @Test
    public void followsAndroidsLocationDebugsDetectsSharesAndDisables() throws Exception {
        ShadowLocationManager locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        // Seeded before detection starts, so the first reading below shows the endpoint takes the
        // last known fix at start.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(52.5, 13.4));
        MibevoEndpoint endpoint = TestUsers.endpoint();
        assertTrue(endpoint.StartLocationDetection());
        assertEquals("52.5 13.4", where(endpoint));
        locations.simulateLocation(location(48.1, 11.6));
        assertEquals("48.1 11.6", where(endpoint));
        endpoint.StopLocationDetection();
        // Once detection stops, this fix is ignored and the stats keep 48.1 11.6.
        locations.simulateLocation(location(40.4, -3.7));
        assertEquals("48.1 11.6", where(endpoint));
        // Share detection is only checked to start; nothing reads its result.
        assertTrue(endpoint.StartShareDetection());
        endpoint.StopShareDetection();

        // A first argument of 0 is refused and 7000 is accepted.
        assertFalse(endpoint.EnableDebug(0, "info"));
        assertTrue(endpoint.EnableDebug(7000, "info"));
        TestUsers.loggedIn("ann");
        // Logging in another user through TestUsers writes lines under the MibevoClient logcat
        // tag, and this count keeps them as a baseline.
        int logged = ShadowLog.getLogsForTag("MibevoClient").size();
        assertTrue(logged > 0);
        assertTrue(endpoint.SetDebugFilter("error"));
        TestUsers.loggedIn("bob");
        List<String> heard = new ArrayList<>();
        // Registered after bob's login, so heard can only catch what cid's login logs after
        // Disable.
        endpoint.RegisterLogEventListener(record -> heard.add(record.message), "info");
        endpoint.Disable();
        TestUsers.loggedIn("cid");
        assertEquals(List.of(), heard);
        // The unchanged count covers both bob's login under the error filter and cid's login after
        // Disable.
        assertEquals(logged, ShadowLog.getLogsForTag("MibevoClient").size());
        // Once disabled, the debug filter can no longer change, yet SetLocation below still
        // succeeds.
        assertFalse(endpoint.SetDebugFilter("info"));
        assertTrue(endpoint.SetLocation(1, 2));
    }
}
