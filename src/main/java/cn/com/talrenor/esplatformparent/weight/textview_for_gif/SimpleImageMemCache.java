/*
 * Returns, for each decoded GIF frame, a copy no larger than the limits, scaling a frame once and
 * serving the stored copy on later lookups until the LRU evicts it.
 */
package cn.com.talrenor.esplatformparent.weight.textview_for_gif;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps GIF frames scaled down to at most maxWidth x maxHeight, using up to memFraction of the
 * heap; the decoded frame itself is the key.
 */
public class SimpleImageMemCache {
    private final LruCache<Bitmap, Bitmap> cache;
    private final int maxWidth;
    private final int maxHeight;

    public SimpleImageMemCache(float memFraction, int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        // Budget and sizeOf both count kilobytes: a 256 MB heap with memFraction 0.125 allows
        // 32768 KB.
        cache = new LruCache<Bitmap, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 * memFraction)) {
            @Override
            protected int sizeOf(Bitmap key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public Bitmap get(Bitmap frame) {
        Bitmap bitmap = cache.get(frame);
        if (bitmap == null) {
            bitmap = frame;
            if (frame.getWidth() > maxWidth || frame.getHeight() > maxHeight) {
                // The smaller ratio keeps the aspect: 400x200 into 100x100 gives min(0.25, 0.5),
                // so 100x50.
                float scale = Math.min((float) maxWidth / frame.getWidth(), (float) maxHeight / frame.getHeight());
                bitmap = Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale),
                        Math.round(frame.getHeight() * scale), true);
            }
            // A frame within the limits is stored as itself.
            cache.put(frame, bitmap);
        }
        return bitmap;
    }
}
