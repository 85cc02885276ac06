// Stand-in for the native MibevoClient library: clears its static state between tests.
// Robolectric calls @Resetter methods only of the shadows its ShadowProviders name, not of the
// shadows robolectric.properties lists, so this provider (found through META-INF/services) does it.
package com.mibevo.stubs;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class StandInResetter implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        StandIn.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
