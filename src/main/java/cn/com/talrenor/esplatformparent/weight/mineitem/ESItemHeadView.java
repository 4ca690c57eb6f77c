/*
 * Builds a header row from item_head_view, centred vertically in this LinearLayout, with a head
 * image loaded from a URL and two labels. Nothing is read from XML attributes. All content is set
 * through the setters after construction, and the text setters ignore null.
 */
package cn.com.talrenor.esplatformparent.weight.mineitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;

public class ESItemHeadView extends LinearLayout {

    /**
     * Kept so that setIvLeftHead can pass a Context to the image loader later.
     */
    private Context context;
    private ImageView ivLeftHead;
    private TextView tvLeftText;
    private TextView tvRightText;


    public ESItemHeadView(Context context) {
        super(context);
        init(context, null);
    }

    public ESItemHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        View view = View.inflate(context, R.layout.item_head_view, null);
        ivLeftHead = (ImageView) view.findViewById(R.id.iv_left_head);
        tvLeftText = (TextView) view.findViewById(R.id.tv_left_text);
        tvRightText = (TextView) view.findViewById(R.id.tv_right_text);
        addView(view);
        // Set after the constructor has applied the XML attributes, so it replaces any background
        // given in XML.
        setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));
    }

    /**
     * Delegates to GlideUtls.glideDefaultHead with the stored context, and that helper decides
     * what appears for a null or empty URL.
     */
    public void setIvLeftHead(String url) {
        GlideUtls.glideDefaultHead(context, url, ivLeftHead);
    }

    /**
     * Null keeps the current text, while an empty string clears it; setTvRightText behaves the
     * same way.
     */
    public void setTvLeftText(String userName) {
        if (userName != null) tvLeftText.setText(userName);
    }

    public void setTvRightText(String str) {
        if (str != null) tvRightText.setText(str);
    }

}
