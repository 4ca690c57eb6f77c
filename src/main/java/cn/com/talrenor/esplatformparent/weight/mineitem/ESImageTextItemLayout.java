/*
 * Builds an icon-and-title row in code, without a layout file: an ImageView at the left, centred
 * vertically, and a TextView placed to its right. Default sizes come from integer resources read
 * first, because initAttr uses them as fallbacks while letting the ESItemValue attributes set the
 * icon, icon size, text size, color and text. The two setters change the title and the icon after
 * construction.
 */
package cn.com.talrenor.esplatformparent.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;

public class ESImageTextItemLayout extends RelativeLayout {
    private TextView textView;
    private ImageView imageView;
    private int imageLeft;
    private int itemIconSmallSize;
    private String textName;
    private float textXmlSize;
    private int textsize;
    private int textColor;
    private int imageSize;
    /**
     * A fixed id, so that the text's RIGHT_OF rule can point at the image.
     */
    public static final int ITEM_IMAGE_ID = 110003;
    public ESImageTextItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ESImageTextItemLayout(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        int leftMargin = context.getResources().getInteger(R.integer.integer_title_distance_left);
        // Read before initAttr, which converts it from dp to pixels as the default icon size.
        itemIconSmallSize = context.getResources().getInteger(R.integer.integer_item_left_image);
        textsize = context.getResources().getInteger(R.integer.integer_item_title_textsize_16);
        initAttr(context, attrs);

        LayoutParams lpImage = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both sides take imageSize, so the icon is square, and the WRAP_CONTENT values given
        // above are overwritten.
        lpImage.width = imageSize;
        lpImage.height = imageSize;
        lpImage.addRule(RelativeLayout.CENTER_VERTICAL);

        imageView = new ImageView(context);
        imageView.setId(ITEM_IMAGE_ID);

        // The resource value is treated as dp and turned into pixels by DensityUtil, so the gap
        // scales with screen density.
        lpImage.setMargins(DensityUtil.dip2px(context, leftMargin), 0, 0, 0);

        imageView.setImageResource(imageLeft);


        LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpText.addRule(RelativeLayout.CENTER_VERTICAL);
        // Depends on the setId call above, which is why the image gets its id before this rule is
        // added.
        lpText.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        lpText.setMargins(DensityUtil.dip2px(context, leftMargin), 0, 0, 0);
        textView = new TextView(context);
        // textXmlSize is already in pixels, so the pixel unit here keeps it from being scaled a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textXmlSize);
        textView.setTextColor(textColor);
        textView.setText(textName);

        addView(imageView, lpImage);
        addView(textView, lpText);
        // Runs after the constructor has applied the XML attributes, so it replaces any background
        // set there.
        setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        // Falls back to mine_setting when esIcon is not given.
        imageLeft = ta.getResourceId(R.styleable.ESItemValue_esIcon, R.mipmap.mine_setting);
        // getDimension returns pixels, and the default converts itemIconSmallSize, read in
        // initView, from dp.
        imageSize = (int) ta.getDimension(R.styleable.ESItemValue_esIconSize, DensityUtil.dip2px(context,itemIconSmallSize));
        // A value given in XML arrives in pixels; the default turns the integer resource from sp
        // into pixels, and setTextSize takes either as pixels.
        textXmlSize = ta.getDimension(R.styleable.ESItemValue_esLeftTextSize, DensityUtil.sp2px(context, textsize));
        // When esLeftTextTint is absent, the color falls back to mine_item_text_urser_444.
        textColor = ta.getColor(R.styleable.ESItemValue_esLeftTextTint, context.getResources().getColor(R.color.mine_item_text_urser_444));
        textName = ta.getString(R.styleable.ESItemValue_esLeftText);
    }

    /**
     * Only the title changes; the icon and the text style are left as built.
     */
    public void setESText(String text) {
        textView.setText(text);
    }

    public void setESImag(int id) {
        imageView.setImageResource(id);
    }

}
