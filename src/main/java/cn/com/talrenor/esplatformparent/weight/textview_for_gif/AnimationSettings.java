package cn.com.talrenor.esplatformparent.weight.textview_for_gif;

/**
 * How an AnimatedImageSpan steps through its frames.
 */
public class AnimationSettings {
    /**
     * Frames change every 100 ms, about ten a second; with no setter, every span steps at this
     * rate.
     */
    private int frameDelay = 100;

    /**
     * @return milliseconds each frame stays shown
     */
    public int getFrameDelay() {
        return frameDelay;
    }
}
