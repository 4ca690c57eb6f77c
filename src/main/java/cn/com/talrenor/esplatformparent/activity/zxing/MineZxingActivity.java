/*
 * Shows the signed-in user's personal QR code, with their name below it. The activity is opened
 * through start(), which passes a string extra that beforSetContentView reads back. initView sets
 * up the title bar and finds the two views that initData later fills. initData builds the QR image
 * from the inherited user id, passing the user's avatar bitmap or, if there is none, the bundled
 * default head. The back icon registered in initView is the only click that onClick handles, and
 * it closes the screen.
 */
package cn.com.talrenor.esplatformparent.activity.zxing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.base.BaseActivity;
import cn.com.talrenor.esplatformparent.utils.DensityUtil;
import cn.com.talrenor.esplatformparent.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.esplatformparent.weight.zxing.activity.CodeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class MineZxingActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private String zxingStr;
    private ImageView ivZxing;
    private TextView tvZxingTitle;

    /**
     * Launches this screen with str under the "minezxing" extra key, which beforSetContentView
     * reads with the same key.
     */
    public static void start(Context context, String str) {
        Intent starter = new Intent(context, MineZxingActivity.class);
        starter.putExtra("minezxing", str);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_zxing_activity;
    }

    /**
     * Reads the launch extra before the layout is set, so zxingStr is filled before initView and
     * initData run.
     */
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        zxingStr = intent.getStringExtra("minezxing");
    }

    /**
     * The back icon returned by setHaveBack is kept in ivBack and passed to addClick, so onClick
     * can recognise it by reference.
     */
    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_zxing);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        titleBar.setTextTitle(getString(R.string.mine_zxing_title), 0);
        titleBar.setTextTileSize(getResources().getInteger(R.integer.integer_item_right_textsize_14));

        tvZxingTitle = (TextView) findView(R.id.tv_zxing_title);
        ivZxing = (ImageView) findView(R.id.iv_zxing);
    }

    /**
     * The same Options instance is used for the direct default-head decode and, through capture by
     * the anonymous target, for the one in onLoadFailed.
     */
    @Override
    protected void initData() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An empty avatar URL skips the network load, and the QR code is built at once from the
        // default head image.
        if (userFaceMyself.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_head_default, options);
            // The QR content is the letter "u" followed by the user id, so user id 42 encodes
            // "u42", drawn as a square 188 dp on each side in pixels.
            Bitmap image = CodeUtils.createImage("u" + userIdMyself, DensityUtil.dip2px(esContext, 188), DensityUtil.dip2px(esContext, 188), bitmap);
            ivZxing.setImageBitmap(image);
            tvZxingTitle.setText(nameMyself);
        } else {
            // Glide loads the avatar asynchronously, so the QR image and name appear only once the
            // bitmap arrives, or with the default head image when it cannot be loaded.
            Glide.with(esContext).load(userFaceMyself).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                    // The null check guards the Glide callback; the failure path reuses this
                    // method with a decoded default bitmap and a null animation argument.
                    if (resource != null) {
                        Bitmap image = CodeUtils.createImage("u" + userIdMyself, DensityUtil.dip2px(esContext, 188), DensityUtil.dip2px(esContext, 188), resource);
                        ivZxing.setImageBitmap(image);
                        tvZxingTitle.setText(nameMyself);
                    }
                }

                // On a failed load, the fallback goes through onResourceReady, so the QR-building
                // code is kept in one place for both outcomes.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    onResourceReady(BitmapFactory.decodeResource(getResources(), R.mipmap.app_head_default, options), null);
                }
            });
        }


    }

    /**
     * Only the back icon is matched; clicks on other registered views do nothing.
     */
    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }
}
