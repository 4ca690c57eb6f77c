package cn.com.talrenor.esplatformparent.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertical ticker: shows one of its views at a time, each sliding up out of sight as the next one
 * comes in from below every few seconds.
 */
public class UPMarqueeView extends ViewFlipper {
    /**
     * Milliseconds between flips.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public UPMarqueeView(Context context) {
        super(context);
        init();
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        // RELATIVE_TO_SELF: the incoming view starts one of its own heights below, and the
        // outgoing one ends one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the shown views and starts flipping from the first one.
     */
    public void setViews(List<View> views) {
        // Stops flipping before swapping the children.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        // An empty list or a single view does not flip.
        if (views.size() > 1) startFlipping();
    }
}
