/*
 * Builds a settings row in code, with a title TextView at the left and an on/off ImageView pinned
 * to the right, both centred vertically. The switch state lives in isState and is shown only by
 * swapping between two images. setOnOffState sets both without calling any listener. Once
 * setButtonListener has run, a click flips them and tells the listener. The switch starts on the
 * off image with isState false, and the integer resources for text size, margins and switch size
 * are read before initXML uses them.
 */
package cn.com.talrenor.esplatformparent.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;

public class ESSettingButtonItemLayout extends RelativeLayout {
    private TextView textView;
    private ImageView ivOnOffButton;

    private String textName;
    private float textXmlSize;
    private int textsize;
    private int thisTextColor;
    /**
     * A dp count from item_margin_right_15, converted to pixels for the switch's right margin.
     */
    private int marginRight;

    public ESSettingButtonItemLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ESSettingButtonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        int leftMargin = context.getResources().getInteger(R.integer.integer_title_distance_left);
        textsize = context.getResources().getInteger(R.integer.integer_item_title_textsize_16);
        marginRight = context.getResources().getInteger(R.integer.item_margin_right_15);
        initXML(context, attrs);

        LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpText.addRule(RelativeLayout.CENTER_VERTICAL);
        lpText.setMargins(DensityUtil.dip2px(context, leftMargin), 0, 0, 0);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textXmlSize);
        textView.setTextColor(thisTextColor);
        textView.setText(textName);

        LayoutParams lpOnOff = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The switch height and width are dp counts from integer resources, converted so the
        // button keeps its size across densities.
        int buttonHeight = context.getResources().getInteger(R.integer.item_on_off_height);
        int buttonWidth = context.getResources().getInteger(R.integer.item_on_off_width);
        lpOnOff.height =DensityUtil.dip2px(context,buttonHeight);
        lpOnOff.width =DensityUtil.dip2px(context,buttonWidth);
        ivOnOffButton = new ImageView(context);
        lpOnOff.addRule(RelativeLayout.CENTER_VERTICAL);
        lpOnOff.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpOnOff.setMargins(0,0,DensityUtil.dip2px(context,marginRight),0);
        // Starts on the off image, matching the initial false value of isState.
        ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_off);

        addView(textView, lpText);
        addView(ivOnOffButton, lpOnOff);
        // Runs after the constructor has applied the XML attributes, so it replaces any background
        // set there.
        setBackground(context.getResources().getDrawable(R.drawable.app_selector_item));
    }

    private void initXML(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        textXmlSize = ta.getDimension(R.styleable.ESItemValue_esLeftTextSize, DensityUtil.sp2px(context, textsize));
        thisTextColor = ta.getColor(R.styleable.ESItemValue_esLeftTextTint, context.getResources().getColor(R.color.mine_item_text_urser_444));
        textName = ta.getString(R.styleable.ESItemValue_esLeftText);
    }

    /**
     * Holds the switch state, and each method that changes it also swaps the image to match.
     */
    private boolean isState = false;

    /**
     * Each call sets a new click listener on the switch and replaces the previous one. The
     * listener must not be null, since every click calls it.
     */
    private void initListener(final OnOffListener listener) {
        ivOnOffButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before isState is updated, so calling isState() inside onState
                // or offState still returns the old value.
                if (isState) {
                    ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_off);
                    listener.offState(ESSettingButtonItemLayout.this);
                    isState = false;
                } else {
                    ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_on);
                    listener.onState(ESSettingButtonItemLayout.this);
                    isState = true;
                }
            }
        });
    }

    /**
     * Reports the field, not the image, though every change keeps the two in step.
     */
    public boolean isState() {
        return isState;
    }
    /**
     * Sets the image and the state without calling the listener, so restoring a saved value does
     * not fire onState or offState.
     */
    public  void setOnOffState(boolean state){
        if(state){
            ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_on);
            isState = true;
        }else {
            ivOnOffButton.setImageResource(R.mipmap.item_on_off_button_off);
            isState = false;
        }
    }

    /**
     * The only place a click handler is attached, so until this is called a click on the switch
     * does nothing.
     */
    public void setButtonListener(OnOffListener listener) {
        initListener(listener);
    }

    /**
     * Both callbacks receive this whole row as the view, not the switch image.
     */
    public interface OnOffListener {
        /**
         * 按钮开启
         *
         * @param view
         */
        void onState(View view);

        /**
         * 按钮关闭
         *
         * @param view
         */
        void offState(View view);
    }

    /**
     * Changes only the title text and leaves the switch and its state alone.
     */
    public void setESTitle(String str) {
        textView.setText(str);
    }

}
