// Stand-in for the native MibevoClient library: screen capture. A frame of the screen is built from
// the windows this process shows (each visible view's background colour where it lies on the
// screen, over black), and handed over as a PNG data URI or as an I420 video frame.
package com.mibevo.stubs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.mibevo.MibevoClient.Device.VideoFrame;

import java.io.ByteArrayOutputStream;

public final class Screens {
    private Screens() {
    }

    /** The root views of this process's windows that are shown now. */
    static View[] windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        return java.util.Arrays.stream(global.getViewRootNames()).map(global::getRootView)
                .filter(view -> view != null && view.isShown()).toArray(View[]::new);
    }

    /** The screen's current frame, at the display's size. */
    static Bitmap capture() {
        Context context = Devices.context();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, metrics.widthPixels), Math.max(1, metrics.heightPixels), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        for (View window : windows())
            paint(window, frame);
        return frame;
    }

    private static void paint(View view, Bitmap frame) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            Rect area = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            if (area.intersect(0, 0, frame.getWidth(), frame.getHeight()))
                fill(frame, area, ((ColorDrawable) background).getColor());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                paint(((ViewGroup) view).getChildAt(i), frame);
    }

    /** Lays color over area, blended by its alpha. */
    private static void fill(Bitmap frame, Rect area, int color) {
        int alpha = Color.alpha(color);
        if (alpha == 0)
            return;
        int[] pixels = new int[area.width() * area.height()];
        frame.getPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
        for (int i = 0; i < pixels.length; i++) {
            int under = pixels[i];
            pixels[i] = Color.rgb(mix(Color.red(under), Color.red(color), alpha), mix(Color.green(under), Color.green(color), alpha),
                    mix(Color.blue(under), Color.blue(color), alpha));
        }
        frame.setPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
    }

    private static int mix(int under, int over, int alpha) {
        return (under * (255 - alpha) + over * alpha) / 255;
    }

    /** image made to fit maxWidth x maxHeight, keeping its aspect ratio; never larger than it is. */
    static Bitmap fit(Bitmap image, long maxWidth, long maxHeight) {
        double scale = Math.min(1, Math.min((double) maxWidth / image.getWidth(), (double) maxHeight / image.getHeight()));
        if (scale >= 1)
            return image;
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /** image as a data: URI of a PNG. */
    static String dataUri(Bitmap image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** The app's label, as the launcher shows it. */
    static String applicationName() {
        Context context = Devices.context();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The app's icon as an image (48x48 when the icon has no size of its own). */
    static Bitmap icon() {
        Context context = Devices.context();
        Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null)
            return ((BitmapDrawable) icon).getBitmap();
        int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
        int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (icon instanceof ColorDrawable)
            image.eraseColor(((ColorDrawable) icon).getColor());
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(image));
        return image;
    }

    /** image as an I420 video frame (even width and height, as I420 needs). */
    static VideoFrame videoFrame(Bitmap image) {
        int width = image.getWidth() & ~1, height = image.getHeight() & ~1;
        int[] pixels = new int[Math.max(0, width * height)];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[width * height * 3 / 2];
        int u = width * height, v = u + u / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                data[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int chroma = (y / 2) * (width / 2) + x / 2;
                    data[u + chroma] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    data[v + chroma] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        VideoFrame frame = new VideoFrame();
        frame.width = width;
        frame.height = height;
        frame.format = "I420";
        frame.data = data;
        frame.timestamp = System.nanoTime();
        return frame;
    }
}
