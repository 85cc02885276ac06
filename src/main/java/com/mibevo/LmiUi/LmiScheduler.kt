/*
 * Runs work on the Android main thread through one main-looper Handler, inline when already there.
 * Native code enters through runOnMainThreadBlockingNative, which waits until
 * onMainThreadCallbackNative has run with the given function and userData.
 */
package com.mibevo.LmiUi

import android.os.Handler
import android.os.Looper
import java.util.concurrent.FutureTask

private val handler = Handler(Looper.getMainLooper())

private external fun onMainThreadCallbackNative(function: Long, userData: Long)

fun runOnMainThread(runnable: Runnable) {
    if (handler.looper.isCurrentThread)
        runnable.run()
    else
        handler.post(runnable)
}

// Runs the runnable on the main thread and waits for it to complete
fun runOnMainThreadBlocking(runnable: Runnable) {
    // Running inline here matters: posting from the main thread and then waiting on get() would
    // never return.
    if (handler.looper.isCurrentThread)
        runnable.run()
    else {
        val action = FutureTask<Any?>(runnable, null)
        handler.post(action)
        action.get()
    }
}

private fun runOnMainThreadBlockingNative(function: Long, userData: Long) =
    runOnMainThreadBlocking { onMainThreadCallbackNative(function, userData) }
