/*
 * Builds a row holding one title TextView, created in code, centred vertically and indented from
 * the left by a dp margin. The default size and indent come from integer resources. These must be
 * read before initXML, because it uses the size as its fallback while the ESItemValue attributes
 * set the text, size and color. setTextTitle changes the text afterwards.
 */
package cn.com.talrenor.esplatformparent.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;

public class ESOnlyTextItemLayout extends RelativeLayout {
    private TextView textView;
    private String text;
    private float textXmlSize;
    private int textsize;
    private int thisTextColor;

    public ESOnlyTextItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ESOnlyTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        int leftMargin = context.getResources().getInteger(R.integer.integer_title_distance_left);
        // An sp value, which initXML converts to pixels only when esLeftTextSize is absent.
        textsize = context.getResources().getInteger(R.integer.integer_item_title_textsize_16);
        initXML(context, attrs);

        LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpText.addRule(RelativeLayout.CENTER_VERTICAL);
        // The indent is read as a dp count and converted to pixels, so it scales with screen
        // density.
        lpText.setMargins(DensityUtil.dip2px(context, leftMargin), 0, 0, 0);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textXmlSize);
        textView.setTextColor(thisTextColor);
        textView.setText(text);
        addView(textView, lpText);
        // Runs after the constructor has applied the XML attributes, so this background replaces
        // any set in XML.
        setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));
    }

    private void initXML(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        // An XML size arrives in pixels, the default is turned from sp into pixels, and
        // setTextSize takes either as pixels.
        textXmlSize = ta.getDimension(R.styleable.ESItemValue_esLeftTextSize, DensityUtil.sp2px(context, textsize));
        text = ta.getString(R.styleable.ESItemValue_esLeftText);
        // When esLeftTextTint is absent, the color falls back to mine_item_text_urser_444.
        thisTextColor = ta.getColor(R.styleable.ESItemValue_esLeftTextTint, context.getResources().getColor(R.color.mine_item_text_urser_444));
    }
    /**
     * Replaces only the text; the size and color set at construction stay.
     */
    public void setTextTitle(String text){
        textView.setText(text);
    }
}
