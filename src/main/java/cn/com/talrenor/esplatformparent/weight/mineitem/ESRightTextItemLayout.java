/*
 * Builds a horizontal row in code. A title TextView sits at the left, and a RelativeLayout fills
 * the rest, pinning a small LinearLayout with a one-line right text and an optional 16dp arrow to
 * its right edge. Integer resources supply default sizes and margins before initXML reads the
 * ESItemValue attributes for the arrow's visibility, both texts, their sizes and their colors. The
 * text sizes are plain numbers passed to setTextSize(float), so they are taken as sp. After
 * construction, the setters change the two texts and show or hide the arrow.
 */
package cn.com.talrenor.esplatformparent.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;

public class ESRightTextItemLayout extends LinearLayout {
    private TextView textView;
    /**
     * Comes from esArrowShow, and its default of false keeps the arrow hidden.
     */
    private boolean isNeedJiantou;
    private String leftText;
    /**
     * Size in sp for the left title, taken from esLeftTextSize or from
     * integer_item_title_textsize_16.
     */
    private float leftSize;
    private int textLeftSize;
    private int textRightSize;
    private int rightTextSize;
    private int thisTextColor;
    private int rightTextColor;
    private String rightTextName;
    private Context context;
    private static final int TEXT_ID = 1111;
    private LinearLayout righll;
    private TextView rightTextView;
    private LinearLayout.LayoutParams lpRightText;
    private ImageView righIcon;
    private int lengthDp_15;
    private int marginRight;

    public ESRightTextItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ESRightTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        int leftMargin = context.getResources().getInteger(R.integer.integer_title_distance_left);
        textLeftSize = context.getResources().getInteger(R.integer.integer_item_title_textsize_16);
        textRightSize = context.getResources().getInteger(R.integer.integer_item_right_textsize_14);
        // 15dp in pixels, used for the row's top and bottom padding and for the left gap before
        // the right block.
        lengthDp_15 = DensityUtil.dip2px(context, 15);
        // A dp count, turned into pixels where it becomes the right margin of the right text.
        marginRight = context.getResources().getInteger(R.integer.integer_item_right_margin_8);
        // Must come after the defaults above, because initXML falls back to textLeftSize and
        // textRightSize.
        initXML(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // No fixed height is given, so the 15dp top and bottom padding around the texts sets the
        // row height.
        setPadding(0, lengthDp_15, 0, lengthDp_15);


        LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpText.setMargins(DensityUtil.dip2px(context, leftMargin), 0, 0, 0);
        textView = new TextView(context);
        // Takes sp units, so a value of 16 draws as 16sp on any density.
        textView.setTextSize(leftSize);
        textView.setTextColor(thisTextColor);
        textView.setText(leftText);

        // MATCH_PARENT takes all the width left after the title, so the right-aligned block below
        // lands at the row's right edge.
        LayoutParams relRight = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relRight.setMargins(0, 0, DensityUtil.dip2px(context, marginRight), 0);
        relRight.setMargins(lengthDp_15, 0, DensityUtil.dip2px(context, 5), 0);
        RelativeLayout rightRel = new RelativeLayout(context);

        lpRightText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpRightText.setMargins(0, 0, DensityUtil.dip2px(context, marginRight), 0);
        rightTextView = new TextView(context);
        rightTextView.setId(TEXT_ID);
        rightTextView.setTextSize(rightTextSize);
        rightTextView.setTextColor(rightTextColor);
        rightTextView.setText(rightTextName);

        // Long right text is cut to one line ending in an ellipsis, so it cannot make the row
        // taller.
        rightTextView.setMaxLines(1);
        rightTextView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams llRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llRight.setMargins(0, 0, DensityUtil.dip2px(context, marginRight), 0);
        llRight.setMargins(lengthDp_15, 0, DensityUtil.dip2px(context, 5), 0);
        // Pins the text-and-arrow block to the right of the RelativeLayout, so the text ends just
        // before the arrow.
        llRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        righll = new LinearLayout(context);
        righll.setOrientation(LinearLayout.HORIZONTAL);
        righll.setGravity(Gravity.CENTER_VERTICAL);
        righll.addView(rightTextView, lpRightText);
        LayoutParams rightIcon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A fixed 16dp square for the arrow, whatever the image's own size.
        rightIcon.height = DensityUtil.dip2px(context, 16);
        rightIcon.width = DensityUtil.dip2px(context, 16);
        righIcon = new ImageView(context);
        righIcon.setImageResource(R.mipmap.icon_item_open_black_right);
        // The icon starts hidden and is shown only when the esArrowShow attribute is true.
        righIcon.setVisibility(GONE);
        righll.addView(righIcon, rightIcon);
        if (isNeedJiantou) {
            righIcon.setVisibility(VISIBLE);
        }
        rightRel.addView(righll, llRight);


        addView(textView, lpText);
        addView(rightRel, relRight);
        // Set after the XML attributes were applied in the constructor, so it replaces any
        // background given there.
        setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));
    }


    private void initXML(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        isNeedJiantou = ta.getBoolean(R.styleable.ESItemValue_esArrowShow, false);
        // Both sizes are read with getInt and used as sp numbers, and an absent attribute falls
        // back to the integer resources read in initView.
        leftSize = (ta.getInt(R.styleable.ESItemValue_esLeftTextSize, textLeftSize));
        rightTextSize = (ta.getInt(R.styleable.ESItemValue_esRightTextSize, textRightSize));
        thisTextColor = ta.getColor(R.styleable.ESItemValue_esLeftTextTint, context.getResources().getColor(R.color.mine_item_text_urser_444));
        // Each color defaults to mine_item_text_urser_444 when its tint attribute is absent.
        rightTextColor = ta.getColor(R.styleable.ESItemValue_esRightTextTint, context.getResources().getColor(R.color.mine_item_text_urser_444));
        leftText = ta.getString(R.styleable.ESItemValue_esLeftText);
        rightTextName = ta.getString(R.styleable.ESItemValue_esRightText);
    }

    /**
     * Changes only the text, and the one-line limit with an end ellipsis still applies.
     */
    public void setRightText(String text) {
        rightTextView.setText(text);
    }


    public void setLeftText(String string) {
        textView.setText(string);
    }

    /**
     * Overrides whatever esArrowShow chose at construction.
     */
    public void setHaveRightIcon(boolean haveRightIcon) {
        if (haveRightIcon) {
            righIcon.setVisibility(VISIBLE);
        } else {
            righIcon.setVisibility(GONE);
        }
    }
}
