// Stand-in for the native MibevoClient library: its resource manager, which decides how much CPU
// and bandwidth the media may use. It reads the battery through the project's LmiBattery, one for
// each native object, created from the UI context given to EndpointPkg.setApplicationUIContext, as
// the native library does.
package com.mibevo.stubs;

import com.mibevo.LmiOs.LmiBattery;

import java.util.HashMap;
import java.util.Map;

public final class ResourceManager {
    private ResourceManager() {
    }

    /** The state LmiBattery.getState reports while the device runs on battery. */
    static final int BATTERY_ACTIVE = 1;

    /** The battery of each native object, kept from its first look on until reset. */
    private static final Map<Long, LmiBattery> batteries = new HashMap<>();

    static synchronized void reset() {
        batteries.clear();
    }

    /** The in-process conference service limits no bandwidth: the full share (percent). */
    public static final int BANDWIDTH = 100;

    /**
     * The share of the CPU (percent) allowed for encoding and for decoding: all of it on external
     * power or when the battery can't be read, the battery level's share while on battery.
     * nativePtr is the native object LmiBattery reports for.
     */
    public static synchronized int cpuShare(long nativePtr) {
        if (StandIn.appContext == null)
            return 100;
        LmiBattery battery = batteries.computeIfAbsent(nativePtr, ptr -> new LmiBattery(StandIn.appContext, ptr));
        if (!battery.isMonitoringEnabled() || battery.getState() != BATTERY_ACTIVE)
            return 100;
        double level = battery.getLevel();
        return (int) Math.round(Math.max(0, Math.min(1, level)) * 100);
    }
}
