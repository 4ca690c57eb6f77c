/*
 * Builds a row with a left and a right label by inflating item_common_view into this
 * RelativeLayout, taking their initial text from the esLeftText and esRightText attributes. The
 * attributes are read before inflating, so the fields are ready when the labels are found. Later
 * the setters change text or color, and the text setters ignore null.
 */
package cn.com.talrenor.esplatformparent.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;

public class ESCommonItemView extends RelativeLayout {

    private String textName;
    private String rigthName;

    private TextView tvLeft;
    private TextView tvRight;

    public ESCommonItemView(Context context) {
        super(context);
        init(context, null);
    }



    public ESCommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Must run first: it fills textName and rigthName for the null checks below. When an
        // attribute is absent, getString gives null and the layout's own label text is kept.
        initAttr(context, attrs);
        View view = View.inflate(context, R.layout.item_common_view, null);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvRight = (TextView) view.findViewById(R.id.tv_right);

        if (textName != null) tvLeft.setText(textName);
        if (rigthName != null) tvRight.setText(rigthName);

        // The view was inflated without a parent, so it is attached here as the child that holds
        // both labels.
        addView(view);
        setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        textName = ta.getString(R.styleable.ESItemValue_esLeftText);
        rigthName = ta.getString(R.styleable.ESItemValue_esRightText);
    }

    /**
     * Null leaves the current label unchanged, while an empty string clears it. The same holds for
     * setTvRight.
     */
    public void setTvLeft(String str) {
        if (str != null) tvLeft.setText(str);
    }

    public void setTvRight(String str) {
        if (str != null) tvRight.setText(str);
    }

    public void setLeftColor(int color) {
        tvLeft.setTextColor(color);
    }

    public void setRightColor(int color) {
        tvRight.setTextColor(color);
    }

}
