/*
 * Stand-in for android-gif-drawable: the served library decodes GIFs only in a native library built for Android
 * (MissingLibraryException on the JVM), so the app's GIF waits could never end there. Only the members this app calls.
 * Reads the GIF's size and frame delays (no pixels), draws a plain oval of that size, and plays one loop per start():
 * after the total duration it calls onAnimationCompleted(n) on the main looper, n = 0, 1, ... A new drawable is running.
 * A GIF that loops forever (NETSCAPE2.0 loop count 0) keeps looping until stop() and reports every loop as 0, as the library does.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private int width, height, duration, loop;
    private boolean running, infinite;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            int n = infinite ? 0 : loop++;
            running = infinite;
            if (infinite) handler.postDelayed(this, duration);
            for (AnimationListener l : listeners) l.onAnimationCompleted(n);
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        InputStream in = res.openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            parse(out.toByteArray());
        } finally {
            in.close();
        }
        paint.setColor(0xFFE0E0E0);
        start();
    }

    /** GIF layout: header, logical screen descriptor, then extensions (0x21) and images (0x2C) up to the trailer (0x3B). */
    private void parse(byte[] g) throws IOException {
        try {
            String sig = new String(g, 0, 6, "US-ASCII");
            if (!sig.equals("GIF87a") && !sig.equals("GIF89a")) throw new IOException("Not a GIF");
            width = u16(g, 6);
            height = u16(g, 8);
            int p = 13 + colorTable(g[10]);
            int delay = 0;
            while (p < g.length && g[p] != 0x3B) {
                if (g[p] == 0x21) {
                    if ((g[p + 1] & 0xFF) == 0xF9) delay = u16(g, p + 4) * 10;
                    if ((g[p + 1] & 0xFF) == 0xFF && new String(g, p + 3, 11, "US-ASCII").equals("NETSCAPE2.0")) infinite = u16(g, p + 16) == 0;
                    p = skipSubBlocks(g, p + 2);
                } else if (g[p] == 0x2C) {
                    // Delays of 0 or 10 ms (and frames without one) play at 100 ms, as in the served library.
                    duration += delay < 20 ? 100 : delay;
                    delay = 0;
                    p = skipSubBlocks(g, p + 11 + colorTable(g[p + 9]));
                } else {
                    throw new IOException("Bad GIF block at " + p);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("Truncated GIF");
        }
    }

    private static int u16(byte[] g, int p) {
        return (g[p] & 0xFF) | (g[p + 1] & 0xFF) << 8;
    }

    private static int colorTable(byte packed) {
        return (packed & 0x80) == 0 ? 0 : 3 << ((packed & 7) + 1);
    }

    private static int skipSubBlocks(byte[] g, int p) {
        while (g[p] != 0) p += (g[p] & 0xFF) + 1;
        return p + 1;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(loopEnd, duration);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(loopEnd);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(new RectF(getBounds()), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
