package cn.com.talrenor.esplatformparent.weight.textview_for_gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.style.DynamicDrawableSpan;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.GifResource;

/**
 * Shows a GIF in place of the text it spans, emoji-sized and sitting on the line's bottom.
 * playGif steps through the frames on the main thread and asks the TextView to redraw after each.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {
    private Context context;
    private GifResource gifResource;
    private SimpleImageMemCache bitmapCache;
    private int currentFrame;
    private final int size;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnimatedImageSpan(Context context) {
        super(ALIGN_BOTTOM);
        this.context = context;
        size = context.getResources().getDimensionPixelSize(R.dimen.emoji_size);
    }

    public void setAssetsSet(GifResource gifResource) {
        this.gifResource = gifResource;
    }

    public void setBitmapCache(SimpleImageMemCache bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    /**
     * A GIF with a single frame is just shown.
     */
    public void playGif(final AnimationSettings settings, final AnimatedImageUpdateHandler updateHandler) {
        // Below two frames nothing is posted and frame 0 stays shown; this also keeps the modulo
        // below from ever dividing by a total of 0.
        if (gifResource.getTotal() < 2) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wraps to frame 0 after the last one, e.g. with 5 frames: 3, 4, 0, 1.
                currentFrame = (currentFrame + 1) % gifResource.getTotal();
                updateHandler.updateFrame();
                // The runnable posts itself again, so stepping goes on after every frame; each
                // call of playGif starts a chain of its own.
                handler.postDelayed(this, settings.getFrameDelay());
            }
        }, settings.getFrameDelay());
    }

    /**
     * The current frame; a GIF that did not decode gives an empty drawable.
     */
    @Override
    public Drawable getDrawable() {
        Bitmap frame = gifResource.getGifBitmap(currentFrame);
        // A BitmapDrawable with a null bitmap draws nothing, so an undecoded frame leaves a blank
        // square of the same size.
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), frame == null ? null : bitmapCache.get(frame));
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * Draws a fresh drawable each time, as the frame changes (the base class would keep the first).
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Puts the square's bottom on the line's bottom, e.g. bottom 60 and size 48 give a top of
        // 12.
        canvas.translate(x, bottom - size);
        drawable.draw(canvas);
        canvas.restore();
    }
}
