// Stand-in for the native MibevoClient library: the renderer. It builds its LmiWindows (LmiUi) with
// their handles on the main thread through LmiScheduler, as native code does, places them in the
// app's ViewGroups and keeps what the windows report (surface, layout in dp, touches).
package com.mibevo.stubs;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.LmiUi.LmiWindow;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Renderers {
    private Renderers() {
    }

    /** A function the stand-in runs on the main thread: the function handle of LmiScheduler. */
    public interface MainThreadFunction {
        void call(long userData);
    }

    /** Runs function(userData) on the main thread and waits, through LmiScheduler. */
    static void runOnMainThreadBlocking(MainThreadFunction function, long userData) {
        long functionHandle = StandIn.newHandle(function);
        try {
            Method method = Class.forName("com.mibevo.LmiUi.LmiSchedulerKt")
                    .getDeclaredMethod("runOnMainThreadBlockingNative", long.class, long.class);
            method.setAccessible(true);
            method.invoke(null, functionHandle, userData);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            StandIn.forget(functionHandle);
        }
    }

    /** The stand-in's record of a window the LmiWindow with handle nativePtr reports to. */
    public static Window of(LmiWindow view) {
        Object object = StandIn.get(ReflectionHelpers.<Long>getField(view, "nativePtr"));
        return object instanceof Window ? (Window) object : null;
    }

    /** One LmiWindow of a renderer and what it shows. */
    public static final class Window {
        public final Renderer renderer;
        public final ViewGroup parent;
        /** What the window shows: null for the owner's own view, else the device assigned to it. */
        public Object source;
        public boolean displayCropped;
        public boolean allowZoom;
        public LmiWindow view;
        public boolean label;
        public int animationSpeed;
        public int backgroundColor = Color.BLACK;
        /** The surface the window reported, in dp; surfaceWidth and surfaceHeight keep the last size. */
        public boolean surface;
        public int surfaceWidth;
        public int surfaceHeight;
        /** The layout the window reported, in dp. */
        public int width;
        public int height;
        public int left;
        public int top;
        /** Touches as {pointer id, state (0 start, 1 move, 2 stop), x, y}, in dp. */
        public final List<int[]> touches = new ArrayList<>();
        long handle;

        Window(Renderer renderer, ViewGroup parent, Object source) {
            this.renderer = renderer;
            this.parent = parent;
            this.source = source;
        }

        synchronized void surfaceAvailable(int width, int height) {
            surface = true;
            surfaceWidth = width;
            surfaceHeight = height;
        }

        synchronized void surfaceSizeChanged(int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
        }

        synchronized void surfaceDestroyed() {
            surface = false;
        }

        synchronized void layoutChanged(int width, int height, int left, int top) {
            this.width = width;
            this.height = height;
            this.left = left;
            this.top = top;
        }

        synchronized void touched(int id, int action, int x, int y) {
            touches.add(new int[] {id, action, x, y});
        }
    }

    /** An owner's renderer: its LmiWindows, one per ViewGroup it was given. */
    public static final class Renderer {
        private final Map<Object, Window> windows = new IdentityHashMap<>();
        /** Whether the owner's own view shows its selected camera. */
        public boolean preview = true;

        public synchronized Window window(Object viewId) {
            return windows.get(viewId);
        }

        /**
         * Shows source in viewId, a ViewGroup: a new LmiWindow fills it, or the one already there
         * shows source from now on. Null when viewId is no ViewGroup.
         */
        public Window open(Object viewId, Object source) {
            if (!(viewId instanceof ViewGroup))
                return null;
            synchronized (this) {
                Window known = windows.get(viewId);
                if (known != null) {
                    known.source = source;
                    return known;
                }
            }
            ViewGroup parent = (ViewGroup) viewId;
            Window window = new Window(this, parent, source);
            window.handle = StandIn.newHandle(window);
            runOnMainThreadBlocking(userData -> {
                Window built = StandIn.get(userData);
                LmiWindow view = new LmiWindow(built.parent.getContext(), userData);
                float density = view.getPixelDensity();
                view.addViewOnUiThread(built.parent, Math.round(built.parent.getWidth() / density),
                        Math.round(built.parent.getHeight() / density), 0, 0);
                view.setVisibilityOnUiThread(View.VISIBLE);
                built.view = view;
            }, window.handle);
            synchronized (this) {
                windows.put(viewId, window);
            }
            return window;
        }

        /** Shows source (a device the stand-in knows) in viewId as asked; false without source or ViewGroup. */
        public boolean assign(Object viewId, Object source, boolean displayCropped, boolean allowZoom) {
            Window window = source == null ? null : open(viewId, source);
            if (window == null)
                return false;
            window.displayCropped = displayCropped;
            window.allowZoom = allowZoom;
            return true;
        }

        /** Stops the window of viewId and takes it out of its ViewGroup; false when there is none. */
        public boolean close(Object viewId) {
            Window window;
            synchronized (this) {
                window = windows.remove(viewId);
            }
            if (window == null)
                return false;
            window.view.stopCallbacks();
            window.view.removeViewOnUiThread();
            StandIn.forget(window.handle);
            return true;
        }

        /** Moves and sizes the window of viewId (dp) and shows it. */
        public boolean showAt(Object viewId, int x, int y, int width, int height) {
            Window window = window(viewId);
            if (window == null)
                return false;
            window.view.setPositionOnUiThread(width, height, x, y);
            window.view.setVisibilityOnUiThread(View.VISIBLE);
            return true;
        }

        public boolean hide(Object viewId) {
            Window window = window(viewId);
            if (window == null)
                return false;
            window.view.setVisibilityOnUiThread(View.GONE);
            return true;
        }

        public boolean showLabel(Object viewId, boolean label) {
            Window window = window(viewId);
            if (window != null)
                window.label = label;
            return window != null;
        }

        public boolean setAnimationSpeed(Object viewId, int speed) {
            Window window = window(viewId);
            if (window != null)
                window.animationSpeed = speed;
            return window != null;
        }

        public boolean setBackgroundColor(Object viewId, byte r, byte g, byte b) {
            Window window = window(viewId);
            if (window != null)
                window.backgroundColor = Color.rgb(r & 0xff, g & 0xff, b & 0xff);
            return window != null;
        }

        /** Stops every window's callbacks and takes it out of its ViewGroup. */
        public void dispose() {
            List<Window> all;
            synchronized (this) {
                all = new ArrayList<>(windows.values());
                windows.clear();
            }
            for (Window window : all) {
                window.view.stopCallbacks();
                window.view.removeViewOnUiThread();
                StandIn.forget(window.handle);
            }
        }
    }
}
