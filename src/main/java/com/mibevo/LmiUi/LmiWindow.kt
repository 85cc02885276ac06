/*
 * Shows native rendering in a TextureView and passes its surface lifecycle, layout and touch input
 * to native code through the external notify methods. Every position and size sent to native code
 * is in dp, converted with the clamped pixel density. Placement calls from other threads run on
 * the main thread and block the caller until done. A virtual SurfaceTexture can take the place of
 * the view's own, both in getSurfaceTexture and in the notifications. After stopCallbacks, layout
 * and touch go unreported, and surface events pass only while a virtual texture is set.
 */
package com.mibevo.LmiUi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewGroup
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class LmiWindow(context: Context, private val nativePtr: Long) : TextureView(context) {
    companion object {
        private const val TAG = "LmiWindow"

        /**
         * Touch states passed as the action of notifyTouchEvent: start on down, move for each
         * pointer on move, stop on up or cancel.
         */
        private const val LMI_TOUCH_STATE_START = 0
        private const val LMI_TOUCH_STATE_MOVE = 1
        private const val LMI_TOUCH_STATE_STOP = 2
    }

    /**
     * Set by stopCallbacks and never cleared here; layout, touch and surface callbacks all check
     * it.
     */
    private var released = false
    private var virtualSurfaceTexture: SurfaceTexture? = null
    /**
     * Supplies the texName of each SurfaceTexture made by the size-only setVirtualSurfaceTexture;
     * the first gets 1, since incrementAndGet runs before use.
     */
    private val virtualSurfaceTextureIdCounter = AtomicInteger()

    init {
        id = generateViewId()
        visibility = GONE
        surfaceTextureListener = SurfaceTextureListener()
        Log.d(TAG, "Constructed in Java")
    }

    private inner class SurfaceTextureListener : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, w: Int, h: Int) {
            Log.d(TAG, "Surface texture available: size = ${w}x$h px")
            // Forwarded unless stopCallbacks has run, but still forwarded after it while a virtual
            // texture is set; sizes leave in dp.
            if (!released || virtualSurfaceTexture != null)
                notifySurfaceTextureAvailable(px2dp(w), px2dp(h))
        }

        override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, w: Int, h: Int) {
            Log.d(TAG, "Surface texture size changed: size = ${w}x$h px")
            if (!released || virtualSurfaceTexture != null)
                notifySurfaceTextureSizeChanged(px2dp(w), px2dp(h))
        }

        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
            Log.d(TAG, "Surface texture destroyed")
            if (!released || virtualSurfaceTexture != null)
                notifySurfaceTextureDestroyed()
            // Returning true lets the TextureView release the texture itself after this call.
            return true
        }

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
    }

    private external fun notifySurfaceTextureAvailable(width: Int, height: Int)

    private external fun notifySurfaceTextureDestroyed()

    private external fun notifySurfaceTextureSizeChanged(width: Int, height: Int)

    private external fun notifyLayoutChanged(width: Int, height: Int, left: Int, top: Int)

    private external fun notifyTouchEvent(id: Int, action: Int, x: Int, y: Int)

    override fun getSurfaceTexture(): SurfaceTexture? =
        virtualSurfaceTexture ?: super.getSurfaceTexture()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (released) return
        val l = px2dp(left)
        val t = px2dp(top)
        val w = px2dp(right - left)
        val h = px2dp(bottom - top)
        Log.d(TAG, "Layout changed: position = $l,$t, size = ${w}x$h")
        notifyLayoutChanged(w, h, l, t)
    }

    /**
     * Every event is reported as handled, even after release.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (released) return true
        when (event.actionMasked) {
            // Down events report only the pointer that changed, found through actionIndex; its id
            // stays the same across the gesture, so later moves can be matched to it.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.actionIndex
                val id = event.getPointerId(index)
                notifyTouchEvent(id, LMI_TOUCH_STATE_START, px2dp(event.getX(index)), px2dp(event.getY(index)))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val index = event.actionIndex
                val id = event.getPointerId(index)
                notifyTouchEvent(id, LMI_TOUCH_STATE_STOP, px2dp(event.getX(index)), px2dp(event.getY(index)))
            }
            MotionEvent.ACTION_MOVE -> {
                // A move event names no single changed pointer, so the position of every pointer
                // is sent.
                val count = event.pointerCount
                for (index in 0 until count) {
                    val id = event.getPointerId(index)
                    notifyTouchEvent(id, LMI_TOUCH_STATE_MOVE, px2dp(event.getX(index)), px2dp(event.getY(index)))
                }
            }
            // A cancelled gesture stops every pointer it carries.
            MotionEvent.ACTION_CANCEL ->
                for (index in 0 until event.pointerCount)
                    notifyTouchEvent(event.getPointerId(index), LMI_TOUCH_STATE_STOP, px2dp(event.getX(index)), px2dp(event.getY(index)))
        }
        return true
    }

    /**
     * Width and height are in pixels. Notifications are posted to the main thread, or run inline
     * when already on it. An available notice is always followed by a size change. As with
     * TextureView.setSurfaceTexture, the texture set before is released once replaced.
     */
    fun setVirtualSurfaceTexture(texture: SurfaceTexture?, width: Int, height: Int) {
        // Kept before the swap so that the old texture is released only after the notices about
        // the new one.
        val previous = virtualSurfaceTexture
        virtualSurfaceTexture = texture
        if (texture == null) runOnMainThread { notifySurfaceTextureDestroyed() }
        else runOnMainThread {
            notifySurfaceTextureAvailable(px2dp(width), px2dp(height))
            notifySurfaceTextureSizeChanged(px2dp(width), px2dp(height))
        }
        // The identity check stops a texture passed in twice from being released while it is still
        // in use.
        if (previous != null && previous !== texture) runOnMainThread { previous.release() }
    }

    fun setVirtualSurfaceTexture(width: Int, height: Int) {
        val texture = SurfaceTexture(virtualSurfaceTextureIdCounter.incrementAndGet())
        setVirtualSurfaceTexture(texture, width, height)
    }

    private fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    private fun dp2px(dp: Float): Int = (dp * getPixelDensity()).roundToInt()

    private fun px2dp(px: Int): Int = px2dp(px.toFloat())

    /**
     * With density 3.0, 1080 px gives 360 dp; results are rounded to whole dp, so small values may
     * not come back unchanged through dp2px.
     */
    private fun px2dp(px: Float): Int = (px / getPixelDensity()).roundToInt()

    /**
     * Takes dp and sets margins and size in pixels; margins apply only when the params are
     * MarginLayoutParams. Each caller here runs it on the main thread.
     */
    private fun updateLayoutParams(left: Int, top: Int, width: Int, height: Int) {
        val layoutParams = layoutParams
        if (layoutParams != null) {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = dp2px(top)
                layoutParams.leftMargin = dp2px(left)
            }
            layoutParams.width = dp2px(width)
            layoutParams.height = dp2px(height)
        }
        setLayoutParams(layoutParams)
    }

    fun getPixelDensity(): Float {
        var density = resources.displayMetrics.density
        // A density of 0.5 becomes 0.75, so 300 px maps to 400 dp rather than 600.
        if (density < 0.75f)
            density = 0.75f
        return density
    }

    fun stopCallbacks() {
        released = true
    }

    /**
     * Does nothing unless context is an Activity; otherwise the calling thread waits until the
     * view is set as the content view and placed.
     */
    fun setContentViewOnUiThread(context: Context?, width: Int, height: Int, left: Int, top: Int) {
        when (context) {
            is Activity -> runOnMainThreadBlocking {
                context.setContentView(this)
                updateLayoutParams(left, top, width, height)
            }
        }
    }

    /**
     * addView runs first, so the view has layout params from its parent for updateLayoutParams to
     * edit.
     */
    fun addViewOnUiThread(parent: ViewGroup, width: Int, height: Int, left: Int, top: Int) =
        runOnMainThreadBlocking {
            parent.addView(this)
            updateLayoutParams(left, top, width, height)
        }

    fun setVisibilityOnUiThread(visibility: Int) =
        runOnMainThreadBlocking { setVisibility(visibility) }

    fun setPositionOnUiThread(width: Int, height: Int, left: Int, top: Int) =
        runOnMainThreadBlocking { updateLayoutParams(left, top, width, height) }

    fun removeViewOnUiThread() {
        // Read on the calling thread; with no ViewGroup parent nothing is posted and the call
        // returns at once.
        val parent = parent
        if (parent is ViewGroup)
            runOnMainThreadBlocking { parent.removeView(this) }
    }
}
