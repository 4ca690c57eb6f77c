/*
 * Inflates the message-row layout into itself and exposes setters that each update one child view.
 * Both constructors run init, so the child views are found before any setter can be called.
 * setTime formats the timestamp through ESDateUtil.getDate5.
 */
package cn.com.talrenor.esplatformparent.weight.itemlayoutview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;

/**
 * Message row: type icon with an unread dot, title, time and one line of content.
 */
public class CommonItemView extends RelativeLayout {
    private ImageView ivLeftHead;
    private View vPoint;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;

    public CommonItemView(Context context) {
        super(context);
        init(context);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views as children of this
        // RelativeLayout, so the lookups below search its own subtree.
        View view = View.inflate(context, R.layout.common_item_view, this);
        ivLeftHead = (ImageView) view.findViewById(R.id.iv_common_head);
        vPoint = view.findViewById(R.id.v_common_point);
        tvTitle = (TextView) view.findViewById(R.id.tv_common_title);
        tvTime = (TextView) view.findViewById(R.id.tv_common_time);
        tvContent = (TextView) view.findViewById(R.id.tv_common_content);
    }

    public void isShowPoint(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden dot takes no space in the row.
        vPoint.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setLeftHead(int resId) {
        ivLeftHead.setImageResource(resId);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setTime(long time) {
        // The value is passed on unchanged, so its unit and the text shown are decided by
        // ESDateUtil.getDate5.
        tvTime.setText(ESDateUtil.getDate5(time));
    }
}
