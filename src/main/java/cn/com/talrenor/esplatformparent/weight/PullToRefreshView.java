/*
 * Touch handling drives everything through one value, the header's top margin.
 * onInterceptTouchEvent records the down point and, once a move passes the slop at the content's
 * edge, takes the gesture; onTouchEvent then moves the margin by each finger step and, on release,
 * starts a refresh or snaps back. The refreshing flag blocks new pulls until the owner calls
 * onHeaderRefreshComplete or onFooterRefreshComplete, which reset the margin.
 */
package cn.com.talrenor.esplatformparent.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;

/**
 * Wraps one list, grid or scroll view (its only child in XML): pulled down at the top it shows the
 * header and refreshes, pulled up at the bottom it shows the footer and loads more. The header sits
 * above the content by a negative top margin, and moving that margin moves header, content and
 * footer together.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Direction of the current gesture, set by startPull and reset on each down and release.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View headerView, footerView, contentView;
    private TextView tvHeader, tvFooter;
    private ProgressBar pbHeader, pbFooter;
    /**
     * The footer reuses the header's height, so both thresholds are measured in that one height.
     */
    private int headerHeight, footerHeight;
    private int touchSlop;
    /**
     * Raw screen coordinates: downY is for the slop test, lastY gives the step between moves.
     */
    private int downY, lastY;
    private int pullState = PULL_NONE;
    /**
     * True from a triggered refresh until its complete method is called.
     */
    private boolean refreshing;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Added in the constructor, before the XML children, so the header is child 0.
        headerView = View.inflate(context, R.layout.refresh_header, null);
        tvHeader = (TextView) headerView.findViewById(R.id.tv_refresh_header);
        pbHeader = (ProgressBar) headerView.findViewById(R.id.pb_refresh_header);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.refresh_head_height);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to its height places the header just out of sight above the
        // view.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is child 0, so index 1 is the first child from XML.
        contentView = getChildAt(1);
        footerView = View.inflate(getContext(), R.layout.refresh_footer, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_refresh_footer);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_refresh_footer);
        footerHeight = headerHeight;
        // Added after inflation, so the footer comes last, below the content.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        // Each new gesture starts with no direction.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = lastY = y;
            pullState = PULL_NONE;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true takes the gesture from the child; a down is never taken, so taps
            // still reach the child.
            return startPull(y);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                pullState = PULL_NONE;
                // Consuming the down keeps the move and up events coming when no child took them.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture that has not yet started a pull is consumed and ignored.
                if (pullState == PULL_NONE && !startPull(y)) return true;
                int dy = y - lastY;
                lastY = y;
                // E.g. with a header height of 60, margin -60 and a 20-pixel downward step give
                // -40.
                int topMargin = getHeaderTopMargin() + dy;
                if (pullState == PULL_DOWN) {
                    // A pull down may not raise the header above its hidden spot; the margin
                    // reaching 0 means the header is fully shown.
                    setHeaderTopMargin(Math.max(topMargin, -headerHeight));
                    tvHeader.setText(getHeaderTopMargin() >= 0 ? "松开后刷新" : "下拉刷新");
                } else {
                    // A pull up only moves the margin below -headerHeight, pushing content up to
                    // reveal the footer; with heights of 60, load triggers at -120 or lower.
                    setHeaderTopMargin(Math.min(topMargin, -headerHeight));
                    tvFooter.setText(-getHeaderTopMargin() >= headerHeight + footerHeight ? "松开后加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past a threshold starts that refresh; while refreshing, the margin is
                // left where the refresh put it.
                if (pullState == PULL_DOWN && getHeaderTopMargin() >= 0) {
                    headerRefreshing();
                } else if (pullState == PULL_UP && -getHeaderTopMargin() >= headerHeight + footerHeight) {
                    footerRefreshing();
                } else if (!refreshing) {
                    setHeaderTopMargin(-headerHeight);
                }
                pullState = PULL_NONE;
                return true;
        }
        return false;
    }

    /**
     * A move past the touch slop starts a pull down when the content is at its top, or a pull up
     * when it is at its bottom.
     */
    private boolean startPull(int y) {
        // No new pull while a refresh runs, or before the content child is known.
        if (refreshing || contentView == null) return false;
        int dy = y - downY;
        // canScrollVertically(-1) false means the content is at its top; (1) false means it is at
        // its bottom.
        if (dy > touchSlop && !contentView.canScrollVertically(-1)) {
            pullState = PULL_DOWN;
        } else if (dy < -touchSlop && !contentView.canScrollVertically(1)) {
            pullState = PULL_UP;
        } else {
            return false;
        }
        // Later steps count from here, so the slop distance never moves the margin.
        lastY = y;
        return true;
    }

    private void headerRefreshing() {
        refreshing = true;
        // Margin 0 shows the whole header.
        setHeaderTopMargin(0);
        tvHeader.setText("正在刷新...");
        pbHeader.setVisibility(VISIBLE);
        // The listener's owner must call onHeaderRefreshComplete later, or refreshing stays true
        // and all pulls stay blocked.
        if (headerRefreshListener != null) headerRefreshListener.onHeaderRefresh(this);
    }

    private void footerRefreshing() {
        refreshing = true;
        // Shifts everything up by the footer height so the footer is fully shown.
        setHeaderTopMargin(-headerHeight - footerHeight);
        tvFooter.setText("正在加载...");
        pbFooter.setVisibility(VISIBLE);
        // The owner must call onFooterRefreshComplete later to unblock pulls.
        if (footerRefreshListener != null) footerRefreshListener.onFooterRefresh(this);
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
        // Back to the rest position with the header hidden.
        setHeaderTopMargin(-headerHeight);
        tvHeader.setText("下拉刷新");
        pbHeader.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        setHeaderTopMargin(-headerHeight);
        tvFooter.setText("上拉加载更多");
        pbFooter.setVisibility(GONE);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again requests a new layout, which is what moves the views.
        headerView.setLayoutParams(params);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
