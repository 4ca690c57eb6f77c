/*
 * Redraws a wrapped TextView for each frame of an animated image.
 */
package cn.com.talrenor.esplatformparent.weight.textview_for_gif;

import android.widget.TextView;

public class AnimatedImageUpdateHandler {
    private TextView mTextView ;
    public AnimatedImageUpdateHandler(TextView mTextView){
        this.mTextView = mTextView ;
    }
    public void updateFrame() {
        // postInvalidate queues the redraw on the UI thread, so updateFrame may be called from any
        // thread.
        mTextView.postInvalidate();
    }

}
