/*
 * Covers the static package entry points in their order of use: setting the UI context,
 * initialize, version and build tag, option JSON and uninitialize. The second test shows that
 * malformed, non-JSON or null option strings are refused without initializing first.
 */
package com.mibevo.MibevoClient.Endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndpointPkgTest {
    @Test
    public void startsTheSdk() {
        EndpointPkg.setApplicationUIContext(RuntimeEnvironment.getApplication());
        assertTrue(EndpointPkg.initialize());
        // The full version is the version without the build number plus ".1".
        assertEquals(EndpointPkg.getVersionWithoutBuildNumber() + ".1", EndpointPkg.getVersion());
        assertFalse(EndpointPkg.getBuildTag().isEmpty());
        assertTrue(EndpointPkg.setConstructOptions("{\"option\":true}"));
        assertTrue(EndpointPkg.setExperimentalOptions("{}"));
        EndpointPkg.uninitialize();
    }

    @Test
    public void refusesMalformedOptions() {
        assertFalse(EndpointPkg.setConstructOptions("{\"option\":"));
        assertFalse(EndpointPkg.setExperimentalOptions("not json"));
        assertFalse(EndpointPkg.setConstructOptions(null));
    }
}
