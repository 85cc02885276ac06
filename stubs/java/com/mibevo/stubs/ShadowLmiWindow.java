// Stand-in for the native MibevoClient library: what an LmiWindow (LmiUi) reports to the renderer.
package com.mibevo.stubs;

import com.mibevo.LmiUi.LmiWindow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;

@Implements(LmiWindow.class)
public class ShadowLmiWindow extends ShadowTextureView {
    @RealObject
    private LmiWindow realWindow;

    @Implementation
    protected void notifySurfaceTextureAvailable(int width, int height) {
        Renderers.Window window = Renderers.of(realWindow);
        if (window != null)
            window.surfaceAvailable(width, height);
    }

    @Implementation
    protected void notifySurfaceTextureDestroyed() {
        Renderers.Window window = Renderers.of(realWindow);
        if (window != null)
            window.surfaceDestroyed();
    }

    @Implementation
    protected void notifySurfaceTextureSizeChanged(int width, int height) {
        Renderers.Window window = Renderers.of(realWindow);
        if (window != null)
            window.surfaceSizeChanged(width, height);
    }

    @Implementation
    protected void notifyLayoutChanged(int width, int height, int left, int top) {
        Renderers.Window window = Renderers.of(realWindow);
        if (window != null)
            window.layoutChanged(width, height, left, top);
    }

    @Implementation
    protected void notifyTouchEvent(int id, int action, int x, int y) {
        Renderers.Window window = Renderers.of(realWindow);
        if (window != null)
            window.touched(id, action, x, y);
    }
}
