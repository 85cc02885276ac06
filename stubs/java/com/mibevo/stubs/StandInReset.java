// Stand-in for the native MibevoClient library: has Robolectric clear the stand-in's static state
// after every test. Robolectric runs the resetters of the shadow providers it finds as services; a
// @Resetter of a shadow named only in robolectric.properties is not run.
package com.mibevo.stubs;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.List;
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
        return List.of();
    }
}
