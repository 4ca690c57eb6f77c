/*
 * Builds a title bar inside the inherited rlParents container: a back button and a circular
 * avatar, both hidden until asked for, a one-line title, and a hidden drop-down arrow placed to
 * the title's right. Callers reveal an icon with setHaveBack or setLeftImage, and setLeftImage
 * also hides the back button. setTextTitle then attaches the title, either after whichever icon is
 * visible at that moment or centred with side margins chosen from the inherited rightIconNum, so
 * icons should be set before the title. Taps on the title or the arrow are passed to a
 * PullDownListener set through setDownListener.
 */
package cn.com.talrenor.esplatformparent.weight.titlelayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.utils.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;

/**
 * <p>
 * 我的界面标题栏
 * <p>
 */
public class ESMineTitleView extends ESBaseTitleView {
    /**
     * Kept for the resource lookups and dp conversions done by the later setters.
     */
    private Context context;

    /**
     * Kept so setLeftImage can resize the avatar in place and reapply these params.
     */
    private RelativeLayout.LayoutParams rlLefImg;
    private RelativeLayout.LayoutParams rlBack;

    private ImageView leftImage;
    private ImageView ivBack;
    /**
     * These values are dp amounts read from integer resources, and each is passed through
     * DensityUtil.dip2px where it is used.
     */
    private int leftScreen;
    private int layoutHeight;
    private int leftIconDistance;
    private int padding;
    private int ivSize;

    private TextView tvTitle;
    /**
     * Created once in initAdd and reused by every setTextTitle call, which adds rules and margins
     * to it before attaching tvTitle.
     */
    private RelativeLayout.LayoutParams rlTextView;
    // 左
    public static final int GRAVITY_LEFT = 0;
    // 中
    public static final int GRAVITY_CENTER = 1;
    // 下拉箭头左边距 dp值
    public static final int DP_VALUE_LEFT = 4;
    // 中间文字 ID号
    public static final int CENTER_TEXT_ID = 101;
    // 返回按钮 ID号
    public static final int CENTER_BACK_ID = 102;
    // 左边头像 ID号
    public static final int LEFT_IMAGE_ID = 103;
    private ImageView ivDown;//下拉箭头



    public ESMineTitleView(Context context) {
        super(context);
        initAdd(context, null);
    }

    public ESMineTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdd(context, attrs);
    }


    private void initAdd(Context context, AttributeSet attrs) {
        this.context = context;

        ivSize = context.getResources().getInteger(R.integer.integer_title_back_size);
        leftIconDistance = context.getResources().getInteger(R.integer.integer_title_distance_leftback);
        leftScreen = context.getResources().getInteger(R.integer.integer_title_distance_left);
        layoutHeight = context.getResources().getInteger(R.integer.integer_title_height);
        padding = context.getResources().getInteger(R.integer.padding_title_icon);

        // Dp insets: 6 is the avatar's left margin and the back icon's side padding, and 13 is the
        // back icon's top and bottom padding inside its 34dp-wide box.
        int left = 6;
        int top = 13;
        int right = 6;
        int bottom = 13;

        //设置左边图片默认
        rlLefImg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftImage = new ImageView(context);
        // The fixed id lets a left-aligned title be placed RIGHT_OF this view.
        leftImage.setId(LEFT_IMAGE_ID);
        // Height follows the bar height; the 34dp width holds only until setLeftImage makes the
        // view a square.
        rlLefImg.height = DensityUtil.dip2px(context, layoutHeight);
        rlLefImg.width = DensityUtil.dip2px(context, 34);
        leftImage.setImageResource(R.mipmap.title_comm_back);
        leftImage.setClickable(true);
        leftImage.setBackgroundResource(R.drawable.title_selector_bt);
        rlLefImg.addRule(RelativeLayout.CENTER_VERTICAL);
        rlLefImg.setMargins(DensityUtil.dip2px(context, left), 0, 0, 0);
        // Both icons start GONE, so nothing shows on the left until setLeftImage or setHaveBack is
        // called.
        leftImage.setVisibility(View.GONE);
        rlParents.addView(leftImage, rlLefImg);

        //设置返回view
        rlBack = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivBack = new ImageView(context);
        ivBack.setId(CENTER_BACK_ID);
        rlBack.height = DensityUtil.dip2px(context, layoutHeight);
        rlBack.width = DensityUtil.dip2px(context, 34);
        ivBack.setPadding(DensityUtil.dip2px(context, left), DensityUtil.dip2px(context, top), DensityUtil.dip2px(context, right), DensityUtil.dip2px(context, bottom));

        ivBack.setImageResource(R.mipmap.title_comm_back);
        ivBack.setClickable(true);
        ivBack.setBackgroundResource(R.drawable.title_selector_bt);
        rlBack.addRule(RelativeLayout.CENTER_VERTICAL);
        rlBack.setMargins(0, 0, 0, 0);
        ivBack.setVisibility(View.GONE);
        rlParents.addView(ivBack, rlBack);

        //设置标题view
        rlTextView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is built here but only added to rlParents in setTextTitle, where its layout
        // params are decided.
        tvTitle = new TextView(context);
        tvTitle.setId(CENTER_TEXT_ID);
        tvTitle.setTextSize(context.getResources().getInteger(R.integer.integer_title_textsize));
        tvTitle.setMaxLines(1);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_comm_text));
        //设置下箭头
        RelativeLayout.LayoutParams downLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downLayoutParams.height = DensityUtil.dip2px(context, ivSize);
        downLayoutParams.width = DensityUtil.dip2px(context, ivSize);
        // The arrow is anchored to the title's id, 4dp to its right, so it follows the title
        // wherever setTextTitle places it.
        downLayoutParams.addRule(RelativeLayout.RIGHT_OF, tvTitle.getId());
        downLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downLayoutParams.setMargins(DensityUtil.dip2px(context, DP_VALUE_LEFT), 0, 0, 0);
        ivDown = new ImageView(context);
        ivDown.setVisibility(View.GONE);
        ivDown.setImageResource(R.mipmap.item_jiantou_down);
        rlParents.addView(ivDown, downLayoutParams);
    }

    /**
     * 设置标题为黑色
     */
    public void setTitleColorBlack() {
        tvTitle.setTextColor(context.getResources().getColor(R.color.black_deep));
    }

    /**
     * Shows the back button and returns it so the caller can attach click handling; repeated calls
     * just leave it visible.
     */
    public ImageView setHaveBack() {
        if (ivBack.getVisibility() == View.GONE) {
            ivBack.setVisibility(View.VISIBLE);
        }
        return ivBack;
    }

    /**
     * 设置左边头像
     *
     * @param url    url地址
     * @param sizeDpSize 尺寸
     * @return
     */
    public ImageView setLeftImage(String url, int sizeDpSize) {
        // Hiding the back button first means a later left-aligned setTextTitle anchors the title
        // to the avatar instead.
        if (ivBack.getVisibility() == View.VISIBLE) {
            ivBack.setVisibility(View.GONE);
        }
        if (leftImage.getVisibility() == View.GONE) {
            leftImage.setVisibility(View.VISIBLE);
        }
        // The avatar becomes a square of sizeDpSize dp, e.g. 30 gives 30dp by 30dp; the change
        // takes effect through setLayoutParams below.
        rlLefImg.height = DensityUtil.dip2px(context, sizeDpSize);
        rlLefImg.width = DensityUtil.dip2px(context, sizeDpSize);
        // A null url is still handed to Glide, with the default head image as placeholder; any
        // other url loads without a placeholder. Both paths crop to a circle with
        // GlideCircleTransform.
        if (url == null) {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.app_head_default)
                    .bitmapTransform(new GlideCircleTransform(context))
                    .into(leftImage);
        } else {
            Glide.with(context).load(url)
                    .bitmapTransform(new GlideCircleTransform(context))
                    .into(leftImage);
        }
        leftImage.setLayoutParams(rlLefImg);
        return leftImage;
    }

    //标题可见时显示下拉箭头
    public void setDownWindow() {
        // Only the title's own visibility flag is checked; if the title is GONE the arrow stays
        // hidden.
        if (tvTitle.getVisibility() == View.VISIBLE) {
            ivDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置title尺寸
     *
     * @param textSize
     */
    public void setTextTileSize(int textSize) {
        tvTitle.setTextSize(textSize);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTextTitle(String title, int gravity) {
        // Removes tvTitle if it is already attached, since a view can have only one parent and the
        // addView below would fail on a second call.
        clearView();
        if (tvTitle.getVisibility() == View.GONE) {
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (gravity == GRAVITY_LEFT) {
            // Left gravity places the title after the avatar when it is shown, else after the
            // back button, with a gap of leftIconDistance dp.
            rlTextView.addRule(RelativeLayout.RIGHT_OF, leftImage.getVisibility() == View.VISIBLE ? leftImage.getId() : ivBack.getId());
            rlTextView.addRule(RelativeLayout.CENTER_VERTICAL);
            // Gap after the icon is leftIconDistance dp.
            rlTextView.setMargins(DensityUtil.dip2px(context, leftIconDistance), 0, 0, 0);
        } else {
            // Centred titles get equal left and right margins that grow with rightIconNum: 1 gives
            // 50dp per side, 2 gives 101dp, 3 gives 151dp, and any other count falls back to 50dp,
            // keeping the text clear of the icon area on both sides.
            rlTextView.addRule(RelativeLayout.CENTER_IN_PARENT);
            //默认右边全空情况计算 padding情况
            if (rightIconNum == 1) {
                rlTextView.setMargins(DensityUtil.dip2px(context, 50), 0, DensityUtil.dip2px(context, 50), 0);
            } else if (rightIconNum == 2) {
                rlTextView.setMargins(DensityUtil.dip2px(context, 101), 0, DensityUtil.dip2px(context, 101), 0);
            } else if (rightIconNum == 3) {
                rlTextView.setMargins(DensityUtil.dip2px(context, 151), 0, DensityUtil.dip2px(context, 151), 0);
            } else {
                rlTextView.setMargins(DensityUtil.dip2px(context, 50), 0, DensityUtil.dip2px(context, 50), 0);
            }
        }
        tvTitle.setLayoutParams(rlTextView);
        rlParents.addView(tvTitle);
        tvTitle.setText(title);
        // Asks for a new layout pass so the new params and text are measured.
        rlParents.requestLayout();
    }

    private void clearView() {
        // A view can be a child of rlParents at most once, so removing it inside the loop cannot
        // leave a second copy behind.
        for (int i = 0; i < rlParents.getChildCount(); i++) {
            if (rlParents.getChildAt(i).equals(tvTitle)) {
                rlParents.removeView(tvTitle);
            }
        }
    }

    /**
     * 设置标题拉监听
     */
    public void setDownListener(PullDownListener listener) {
        // One handler serves both the arrow and the title, so a tap on either calls windowDown;
        // listener must not be null because onClick calls it without a check.
        DownUpOnclickListenr upOnclickListenr = new DownUpOnclickListenr(listener);
        ivDown.setOnClickListener(upOnclickListenr);
        tvTitle.setOnClickListener(upOnclickListenr);
    }


    private boolean jiantouState = true;//true:视为显示向下箭头

    /**
     * 设置下拉上拉状态
     *
     * @param isUp
     */
    public void setDownPullState(boolean isUp) {
        // The stored flag ends up the inverse of isUp. true means the up arrow is shown, so
        // jiantouState becomes false.
        jiantouState = isUp;
        if (isUp) {
            //显示向上
            jiantouState = false;
        } else {
            //显示向下
            jiantouState = true;
        }
    }


    /**
     * Callback for taps on the title or the arrow; the click handler here calls only windowDown.
     */
    public interface PullDownListener {
        void windowUp();

        void windowDown();
    }

    private class DownUpOnclickListenr implements View.OnClickListener {
        private PullDownListener listener;

        public DownUpOnclickListenr(PullDownListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.windowDown();
        }
    }

    private void initUpAnimation() {
        // Turns the arrow from 180 back to 0 degrees over 500 ms; initDownAnimation runs the same
        // turn the other way.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivDown, "rotation", 180, 0);
        animator.setDuration(500).start();
    }

    private void initDownAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivDown, "rotation", 0, 180);
        animator.setDuration(500).start();
    }
}
