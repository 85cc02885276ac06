package com.mibevo.LmiOs

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.util.Log

class LmiBattery(
    private val context: Context,
    private val nativePtr: Long
) {
    companion object {
        private const val TAG = "LmiBattery"
        private const val LMI_BATTERYSTATE_Inactive = 0
        private const val LMI_BATTERYSTATE_Active = 1
        private const val LMI_BATTERYSTATE_Unknown = 2
    }

    /**
     * The sticky broadcast, read again at each call so that battery changes are seen. It is null
     * when no sticky intent exists.
     */
    private val batteryStatus: Intent?
        get() = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    fun isMonitoringEnabled(): Boolean {
        Log.d(TAG, "isMonitoringEnabled")
        return batteryStatus != null
    }

    // Active while running on battery (no power source plugged in)
    fun getState(): Int {
        Log.d(TAG, "getState")
        val batteryStatus = batteryStatus ?: return LMI_BATTERYSTATE_Unknown

        // EXTRA_PLUGGED is 0 when running on battery. A missing extra (-1) counts as Inactive.
        val onBattery = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == 0

        return if (onBattery) LMI_BATTERYSTATE_Active else LMI_BATTERYSTATE_Inactive
    }

    fun getLevel(): Double {
        Log.d(TAG, "getLevel")
        val batteryStatus = batteryStatus ?: return -1.0
        val level: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale: Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // This is a fraction, not a percent: level 45 on scale 100 gives 0.45.
        return level.toDouble() / scale
    }
}
