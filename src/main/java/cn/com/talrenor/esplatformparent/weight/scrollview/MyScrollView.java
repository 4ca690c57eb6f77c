/*
 * Forwards every scroll change of the ScrollView to two optional listeners. ScrollViewListener
 * gets the new and old x and y; OnScrollListener gets only the new vertical offset. Both are
 * called from onScrollChanged after the base class has handled the change, the full listener first
 * and then the vertical-only one.
 */
package cn.com.talrenor.esplatformparent.weight.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every change of its scroll position to its listeners.
 */
public class MyScrollView extends ScrollView {
    /**
     * Each field holds at most one listener: setting a new one replaces the old, and null stops
     * its calls.
     */
    private ScrollViewListener scrollViewListener;
    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Calling super first keeps ScrollView's own handling of the change ahead of the
        // listeners.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener != null) onScrollListener.onScroll(y);
    }

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
