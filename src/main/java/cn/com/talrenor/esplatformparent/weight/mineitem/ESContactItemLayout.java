/*
 * Builds a contact row from contact_item_layout with an optional face image on the left, a name,
 * an optional selection button, and a right side that shows an arrow icon or a text. The name
 * comes from esLeftText before inflation. Later calls can replace the name, load the face from a
 * URL through GlideUtls, or switch the right side. The right-side setters show one of arrow and
 * text and hide the other, while setNoHaveRight hides both. The getters expose the inner views so
 * callers can change them directly.
 */
package cn.com.talrenor.esplatformparent.weight.mineitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.glide.GlideUtls;

public class ESContactItemLayout extends RelativeLayout {
    private ImageView ivLeftFace;
    private TextView tvContactName;
    private ImageView ivRightJianTou;
    private TextView tvContactRightText;
    private Context context;
    private ImageView ivSelectedButton;
    private String itemName;

    public ESContactItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ESContactItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initXml(context, attrs);
        // Kept so that setLeftFace can still hand a Context to the image loader after
        // construction.
        this.context = context;
        View contactLayout = LayoutInflater.from(context).inflate(R.layout.contact_item_layout, null);
         ivLeftFace = (ImageView) contactLayout.findViewById(R.id.iv_left_face);
        ivSelectedButton = (ImageView) contactLayout.findViewById(R.id.iv_selected_button);
        tvContactName = (TextView) contactLayout.findViewById(R.id.tv_contact_name);
         ivRightJianTou = (ImageView) contactLayout.findViewById(R.id.iv_right_jiantou);
         tvContactRightText = (TextView) contactLayout.findViewById(R.id.tv_contact_right_text);
        // When esLeftText is absent, itemName is null and the name view shows empty text.
        tvContactName.setText(itemName);
        addView(contactLayout);
    }

    /**
     * GONE both hides the selection button and frees its space in the row, while VISIBLE brings it
     * back.
     */
    public void setHaveSelectedButton(boolean isHave){
        if(isHave) {
            ivSelectedButton.setVisibility(VISIBLE);
        }else{
            ivSelectedButton.setVisibility(GONE);
        }
    }
    public ImageView getIvSelectedButton(){
        return ivSelectedButton;
    }
    /**
     * Only flips the selected state of the button; how it looks depends on the drawable the layout
     * gives it.
     */
    public void setSelectedState(boolean isSelected){
        ivSelectedButton.setSelected(isSelected);
    }
    private void initXml(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ESItemValue, 0, 0);
        itemName = ta.getString(R.styleable.ESItemValue_esLeftText);
    }
    public void setNoLeftFace(){
        ivLeftFace.setVisibility(GONE);
    }
    public void setHaveFace(){
        ivLeftFace.setVisibility(VISIBLE);
    }
    /**
     * Passes the URL, the stored context and the face view to GlideUtls.glide, which does the
     * loading.
     */
    public void setLeftFace(String url){
        GlideUtls.glide(context,url,ivLeftFace);
    }


    public void setItemName(String name) {
       tvContactName.setText(name);
    }

    public void  setNoHaveRight(){
        ivRightJianTou.setVisibility(GONE);
        tvContactRightText.setVisibility(GONE);
    }
    public ImageView getIvLeftFace(){
       return ivLeftFace;
    }
    /**
     * Shows the arrow, hides the right text, and returns the arrow so the caller can configure it
     * further.
     */
    public ImageView setHaveRightJiantou(){
        ivRightJianTou.setVisibility(VISIBLE);
        tvContactRightText.setVisibility(GONE);
        return ivRightJianTou;
    }
    public TextView getTvContactName(){
        return tvContactName;
    }
    /**
     * Switches the right side to text mode by hiding the arrow, so only the given text shows.
     */
    public void setRightText(String rightText){
        ivRightJianTou.setVisibility(GONE);
        tvContactRightText.setVisibility(VISIBLE);
        tvContactRightText.setText(rightText);
    }

    /**
     * Works like setHaveRightJiantou, but also replaces the arrow image with the given drawable
     * resource.
     */
    public void setRightIcon(int resouceId) {
        ivRightJianTou.setVisibility(VISIBLE);
        ivRightJianTou.setImageResource(resouceId);
        tvContactRightText.setVisibility(GONE);
    }
    public ImageView getIvRightImagView(){
        return ivRightJianTou;
    }
}
