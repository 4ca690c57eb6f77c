/*
 * Builds a contact title row by inflating es_widget_contact_item into this RelativeLayout and
 * keeping its avatar image and name text, which the two setters change afterwards.
 */
package cn.com.talrenor.esplatformparent.weight.mineitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;

public class ESContactTitleLayout extends RelativeLayout {

    private ImageView avatar;
    private TextView nameView;
    private TextView unreadMsgView;
    private int image;
    private String itemName;

    public ESContactTitleLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ESContactTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.es_widget_contact_item, null);
        avatar = inflate.findViewById(R.id.es_avatar);
        nameView = inflate.findViewById(R.id.es_item_name);
        if (image != 0) avatar.setImageResource(image);
        nameView.setText(itemName);
        addView(inflate);
    }

    /**
     * Replaces the shown name; passing null shows an empty name.
     */
    public void setItemContactName(String itemContactName) {
        nameView.setText(itemContactName);
    }

    /**
     * Takes a drawable resource id, not a URL, and replaces any image the layout gave the avatar.
     */
    public void setLeftImage(int id) {
        avatar.setImageResource(id);
    }

}
