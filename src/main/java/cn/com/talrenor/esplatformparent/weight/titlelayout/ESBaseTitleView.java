/*
 * A title bar that inflates a fixed layout and lets callers choose what appears on its right side:
 * nothing, one text button, or one to three image buttons. Construction inflates the layout and
 * looks up every child view once. Later calls only toggle visibility, text, images and colours on
 * those children. Each right-side setter records the id of the last-filled control in rightId, and
 * the image setter also records the count in rightIconNum.
 */
package cn.com.talrenor.esplatformparent.weight.titlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;

import java.util.ArrayList;
import java.util.List;

public class ESBaseTitleView extends RelativeLayout {

    private int backGroudId;
    private int layoutHeight;
    private int titleHeight;
    private RelativeLayout.LayoutParams rlbutton1;
    private RelativeLayout.LayoutParams rlTextCenter;
    private TextView centerText;
    private TextView tvButton;
    private View rlButton3;
    private View ivRedPoint;
    private Context context;
    private View view;
    private float titleTextSize;
    private int titleTextColor;
    private RelativeLayout rlParentsContent;
    private ImageView ivButton1, ivButton2, ivButton3;
    private List<ImageView> list;
    private View llButtonInform;
    private View llLine;
    public RelativeLayout rlParents;
    public LinearLayout rlIcons;
    public int rightId;
    public int rightIconNum = 0;


    public ESBaseTitleView(Context context) {
        super(context);
        initView(context, null);
    }


    public ESBaseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        layoutHeight = context.getResources().getInteger(R.integer.integer_title_height);
        this.context = context;

        // Inflated with a null parent, so the layout params on the XML root are not applied;
        // addView then attaches it with default params.
        view = LayoutInflater.from(context).inflate(R.layout.app_title_base, null);
        initTitle(view);
        addView(view);
    }

    public void setTitleBackGroudColor(int color) {
        // The argument is a colour resource id, not a colour value; it is resolved through the
        // resources before use.
        rlParents.setBackgroundColor(context.getResources().getColor(color));
    }

    /**
     * Every view used by the public methods is looked up here, so initView must run before any of
     * them.
     */
    private void initTitle(View view) {
        rlParents = (RelativeLayout) view.findViewById(R.id.rl_parents_titls);
        tvButton = (TextView) view.findViewById(R.id.tv_text_button);
        rlIcons = (LinearLayout) view.findViewById(R.id.rl_icons);
        rlButton3 = view.findViewById(R.id.rl_button3);
        ivButton1 = (ImageView) view.findViewById(R.id.iv_Button1);
        ivButton2 = (ImageView) view.findViewById(R.id.iv_Button2);
        ivButton3 = (ImageView) view.findViewById(R.id.iv_Button3);
        ivRedPoint = view.findViewById(R.id.iv_red_point);
        llLine = view.findViewById(R.id.ll_line);
        // The text button starts hidden until setRightTextButton shows it.
        tvButton.setVisibility(GONE);

    }

    /**
     * 隐藏所有右侧按钮
     */
    public void setNorightButton() {
        // The red point is not touched here, so it keeps its current visibility.
        rlIcons.setVisibility(GONE);
        ivButton1.setVisibility(GONE);
        ivButton2.setVisibility(GONE);
        ivButton3.setVisibility(GONE);
        tvButton.setVisibility(GONE);
    }

    public void setNoLine(int color) {
        // Recolours the divider line from a colour resource id rather than hiding it.
        llLine.setBackgroundColor(context.getResources().getColor(color));
    }


    /**
     * 右侧设置文字
     */
    public TextView setRightTextButton(String s) {
        // Only the image buttons are hidden; rlIcons keeps its current visibility.
        ivButton1.setVisibility(GONE);
        ivButton2.setVisibility(GONE);
        ivButton3.setVisibility(GONE);
        rightId = tvButton.getId();
        tvButton.setVisibility(VISIBLE);
        // A null label is shown as empty text.
        if (s == null) {
            s = "";
        }
        tvButton.setText(s);
        return tvButton;
    }

    public void setRightTextColor(int color) {
        tvButton.setTextColor(context.getResources().getColor(color));
    }

    public void showRedPoint() {
        ivRedPoint.setVisibility(VISIBLE);
    }

    public void dismissRedPoint() {
        ivRedPoint.setVisibility(GONE);
    }

    /**
     * 右侧设置图标
     */
    public List<ImageView> setTitleImageButton(int[] imageIds) {
        rlIcons.setVisibility(VISIBLE);
        // The same list instance is reused and cleared on every call, so a list returned earlier
        // changes when this method is called again.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        // A length of zero, or above three, matches no case: rlIcons is made visible, no button
        // changes, rightIconNum and rightId keep their old values, and the list is empty.
        switch (imageIds.length) {
            case 0:
                break;
            case 1:
                rightIconNum = 1;
                tvButton.setVisibility(GONE);
                ivButton1.setVisibility(GONE);
                ivButton2.setVisibility(GONE);
                ivButton3.setVisibility(VISIBLE);
                ivButton3.setImageResource(imageIds[0]);
                list.add(ivButton3);
                rightId = ivButton3.getId();
                break;
            case 2:
                rightIconNum = 2;
                tvButton.setVisibility(GONE);
                ivButton1.setVisibility(GONE);
                ivButton2.setVisibility(VISIBLE);
                ivButton3.setVisibility(VISIBLE);
                // Ids are placed from the right: imageIds[0] always goes to ivButton3 and
                // imageIds[1] to ivButton2. For {a, b}, ivButton3 shows a, ivButton2 shows b, and
                // the list is [ivButton3, ivButton2].
                ivButton2.setImageResource(imageIds[1]);
                ivButton3.setImageResource(imageIds[0]);
                list.add(ivButton3);
                list.add(ivButton2);
                rightId = ivButton2.getId();
                break;
            case 3:
                rightIconNum = 3;
                tvButton.setVisibility(GONE);
                ivButton1.setVisibility(VISIBLE);
                ivButton2.setVisibility(VISIBLE);
                ivButton3.setVisibility(VISIBLE);
                // The list is filled in the same order, so list.get(i) is the button showing
                // imageIds[i], and rightId is the button of the last id.
                ivButton1.setImageResource(imageIds[2]);
                ivButton2.setImageResource(imageIds[1]);
                ivButton3.setImageResource(imageIds[0]);
                list.add(ivButton3);
                list.add(ivButton2);
                list.add(ivButton1);
                rightId = ivButton1.getId();
                break;
        }
        return list;
    }


}
