// Stand-in for the native MibevoClient library: the main-thread callback of LmiUi's LmiScheduler.
package com.mibevo.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.mibevo.LmiUi.LmiSchedulerKt")
public class ShadowLmiScheduler {
    /** Runs the function that the stand-in handed to runOnMainThreadBlockingNative. */
    @Implementation
    protected static void onMainThreadCallbackNative(long function, long userData) {
        Object object = StandIn.get(function);
        if (object instanceof Renderers.MainThreadFunction)
            ((Renderers.MainThreadFunction) object).call(userData);
    }
}
