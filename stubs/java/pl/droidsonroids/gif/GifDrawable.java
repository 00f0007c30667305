// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif; its native decoder can't load on the JVM): shows the first frame and keeps the GIF's loop timing.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {
    /** Browsers' rule: a frame delay under 20 ms is shown for 100 ms. */
    private static final int MIN_DELAY_MS = 20;
    private static final int DEFAULT_DELAY_MS = 100;

    private final Bitmap firstFrame;
    private final int width;
    private final int height;
    private final int frameCount;
    private final long loopDurationMs;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loopCount;
    private int loopsDone;
    private boolean running;
    private boolean pausedHidden;
    private long loopStartedAt;
    private long loopElapsedMs;
    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            int finished = loopsDone++;
            loopElapsedMs = 0;
            boolean more = loopCount == 0 || loopsDone < loopCount;
            if (more) {
                loopStartedAt = SystemClock.uptimeMillis();
                handler.postDelayed(this, loopDurationMs);
            } else {
                running = false;
            }
            for (AnimationListener listener : listeners) {
                listener.onAnimationCompleted(finished);
            }
            invalidateSelf();
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        GifHeader header = GifHeader.parse(bytes);
        width = header.width;
        height = header.height;
        frameCount = header.delaysMs.length;
        long total = 0;
        for (int delay : header.delaysMs) {
            total += delay < MIN_DELAY_MS ? DEFAULT_DELAY_MS : delay;
        }
        loopDurationMs = Math.max(total, DEFAULT_DELAY_MS);
        loopCount = header.loopCount;
        firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        running = frameCount > 1;
        if (running) {
            loopStartedAt = SystemClock.uptimeMillis();
            handler.postDelayed(loopEnd, loopDurationMs);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Number of loops to play; 0 plays without end. */
    public void setLoopCount(int loopCount) {
        // Any int is stored here, whereas the library rejects a loop count below 0 or above 65535
        // with an IllegalArgumentException.
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        pausedHidden = false;
        if (running || frameCount <= 1) {
            return;
        }
        running = true;
        loopStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(loopEnd, Math.max(0, loopDurationMs - loopElapsedMs));
    }

    @Override
    public void stop() {
        pausedHidden = false;
        if (!running) {
            return;
        }
        running = false;
        loopElapsedMs += SystemClock.uptimeMillis() - loopStartedAt;
        handler.removeCallbacks(loopEnd);
    }

    /** Pauses while its view is hidden and goes on when shown again, as the library's drawable does; a stop() stays. */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // This stub ignores restart and resumes only playback that a hide paused. The library's
        // drawable is different: on a change to visible it goes back to the first frame when
        // restart is true and starts playing even after an explicit stop(), and on a change to
        // hidden it stops.
        boolean changed = super.setVisible(visible, restart);
        if (!visible && running) {
            stop();
            pausedHidden = true;
        } else if (visible && pausedHidden) {
            start();
        }
        return changed;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, null, getBounds(), paint);
        }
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
        // This stub always reports translucent, whereas the library reports opaque when the GIF
        // has no transparency and the paint alpha is 255.
        return PixelFormat.TRANSLUCENT;
    }

    /** Size, frame delays and loop count read from a GIF's blocks. */
    static final class GifHeader {
        int width;
        int height;
        int[] delaysMs;
        /** From the NETSCAPE2.0 block: 0 = forever; without the block a GIF plays once. */
        int loopCount = 1;

        static GifHeader parse(byte[] b) throws IOException {
            if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
                throw new IOException("Not a GIF");
            }
            GifHeader h = new GifHeader();
            h.width = u16(b, 6);
            h.height = u16(b, 8);
            int flags = b[10] & 0xFF;
            int pos = 13;
            if ((flags & 0x80) != 0) {
                pos += 3 * (1 << ((flags & 7) + 1));
            }
            java.util.ArrayList<Integer> delays = new java.util.ArrayList<>();
            int pendingDelay = 0;
            while (pos < b.length) {
                int block = b[pos++] & 0xFF;
                if (block == 0x3B) {
                    break;
                } else if (block == 0x21) {
                    int label = b[pos++] & 0xFF;
                    if (label == 0xF9 && pos + 5 < b.length) {
                        pendingDelay = u16(b, pos + 2) * 10;
                    } else if (label == 0xFF && pos + 15 < b.length
                            && new String(b, pos + 1, 11, "US-ASCII").equals("NETSCAPE2.0")) {
                        h.loopCount = u16(b, pos + 14);
                    }
                    pos = skipSubBlocks(b, pos);
                } else if (block == 0x2C) {
                    int imageFlags = b[pos + 8] & 0xFF;
                    pos += 9;
                    if ((imageFlags & 0x80) != 0) {
                        pos += 3 * (1 << ((imageFlags & 7) + 1));
                    }
                    pos++; // LZW minimum code size
                    pos = skipSubBlocks(b, pos);
                    delays.add(pendingDelay);
                    pendingDelay = 0;
                } else {
                    throw new IOException("Bad GIF block " + block);
                }
            }
            if (delays.isEmpty()) {
                throw new IOException("GIF has no frames");
            }
            h.delaysMs = new int[delays.size()];
            for (int i = 0; i < h.delaysMs.length; i++) {
                h.delaysMs[i] = delays.get(i);
            }
            return h;
        }

        private static int skipSubBlocks(byte[] b, int pos) {
            while (pos < b.length) {
                int size = b[pos++] & 0xFF;
                if (size == 0) {
                    break;
                }
                pos += size;
            }
            return pos;
        }

        private static int u16(byte[] b, int pos) {
            return (b[pos] & 0xFF) | ((b[pos + 1] & 0xFF) << 8);
        }
    }
}
