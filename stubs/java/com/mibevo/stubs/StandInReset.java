// Stand-in for the native MibevoClient library: resets the stand-in's static state after every
// test. Robolectric calls @Resetter methods of its own shadows only; a ShadowProvider's reset is
// called for every test, in the test's sandbox.
package com.mibevo.stubs;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class StandInReset implements ShadowProvider {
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
