/*
 * Shows a full-screen pager of honor photos passed in the intent, with the album name followed by
 * "榜", the 1-based position and the total in the action bar, and the photo's name and upload time
 * below. Page changes update mCurPosition and both bars. A single tap hides or shows the bars and
 * the status bar together. The download button hands the current photo's URL and a file name to
 * the DownImagUtils singleton, using the static downImagModel. Result code 123, whether set here
 * or returned from the preview screen opened with request 114, is passed back to the caller before
 * the screen closes.
 */
package cn.com.talrenor.esplatformparent.activity.clazzhonor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.ESDateUtil;
import cn.com.talrenor.esplatformparent.utils.L;
import cn.com.talrenor.esplatformparent.weight.image.ImagePagerLookAdapter;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;

import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.data.ImageDataModel;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.ui.pager.model.DownImagModel;
import com.laojiang.imagepickers.ui.pager.model.DownImagUtils;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.utils.ImagePickerComUtils;
import com.laojiang.imagepickers.widget.ImagePickerActionBar;
import com.laojiang.imagepickers.widget.ImagePickerViewPager;

import java.util.ArrayList;

public class ImagePagerHonorActivity extends ImagePickerBaseActivity {

    /**
     * Photos from the "dataList" extra, indexed by mCurPosition for the titles and for the
     * download.
     */
    private ArrayList<PhotosInfoBean> mDataList;
    private boolean mIsPreview;
    private ImagePickerOptions mOptions;
    private ImagePickerActionBar mActionBar;
    private ImagePagerLookAdapter mAdapter;
    private ImagePickerViewPager mViewPager;
    private View mViewBottom;

    private int mCurPosition;//当前页码
    private Button mBtnOk;

    private TextView tvPhotoName ,tvCreateTime;
    private boolean booleanExtra;

    /**
     * Static, so it is shared with whoever called start() with the download flag. If only the
     * three-argument start() was used, the download uses the model made here.
     */
    private static DownImagModel downImagModel = new DownImagModel();

    /**
     * Uses startActivity, so the caller gets no result back and the download uses the model
     * already held in the static field.
     */
    public static void start(Activity activity, ArrayList<PhotosInfoBean> dataList, int startPosition) {
        Intent intent = new Intent(activity,ImagePagerHonorActivity.class);
        intent.putExtra("startP", startPosition);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", dataList);
        intent.putExtra("showbottom", false);

        activity.startActivity(intent);
    }
    /**
     * 需要下载
     */
    private boolean isNeedDown;
    /**
     * Opens the screen for a result with request code 114. It then puts a new model in the static
     * field and returns it, so the caller and this screen hold the same object.
     */
    public static DownImagModel start(Activity activity, ArrayList<PhotosInfoBean> dataList, int startPosition, boolean isNeedDown) {
        Intent intent = new Intent(activity,ImagePagerHonorActivity.class);
        intent.putExtra("startP", startPosition);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", dataList);
        intent.putExtra("showbottom", false);
        intent.putExtra("isneeddown", true);

        activity.startActivityForResult(intent,114);

        downImagModel = new DownImagModel();
        return downImagModel;

    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        mCurPosition = intent.getIntExtra("startP", 0);
        mIsPreview = intent.getBooleanExtra("isPreview", false);
        mDataList = intent.getParcelableArrayListExtra("dataList");
        // Neither start method puts "options", so mOptions is null when the screen is opened
        // through them; it is only passed on to the preview screen.
        mOptions = intent.getParcelableExtra("options");
        booleanExtra = intent.getBooleanExtra("showbottom", true);
        isNeedDown = intent.getBooleanExtra("isneeddown", false);

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_photo_look;
    }

    @Override
    protected void initUI(View contentView) {
        mActionBar = (ImagePickerActionBar) findView(R.id.acb_image_pager);
        mViewPager = (ImagePickerViewPager) findView(R.id.vp_image_pager);
        mViewBottom = findView(R.id.ll_image_pager_bottom);
        tvPhotoName = (TextView) findView(R.id.tv_photo_name);
        tvCreateTime = (TextView) findView(R.id.tv_create_time);

        // The bottom bar starts visible whatever "showbottom" says; only taps hide it.
        mViewBottom.setVisibility( View.VISIBLE);
        mActionBar.hidePreview();
        mActionBar.setOnPreviewClickListener(this);

    }

    @Override
    protected void initData() {
        mAdapter = new ImagePagerLookAdapter(this, mDataList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // Jumps without animation to the start page, so mCurPosition already matches the shown
        // page when the titles are filled below.
        mViewPager.setCurrentItem(mCurPosition, false);
        mAdapter.setPhotoViewClickListener(new ImagePagerLookAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y, int curPosition) {

                onImageSingleTap(curPosition);
            }
        });

        // Reads mDataList at mCurPosition, so the list must be non-empty and "startP" must lie
        // within it.
        updateActionbarTitle();

        onSelectNumChanged();

    }

    @Override
    protected void onClick(View v, int id) {
        if (id ==  R.id.tv_imagepicker_pager_preview) {
            //预览事件
            ImagePagerActivity.start(this,
                    (ArrayList) ImageDataModel.getInstance().getResultList(),0, mOptions, 114);
        } else if (id == R.id.btn_image_data_ok) {
            // 123 signals the caller to close as well; onActivityResult passes the same code on
            // when the preview screen returns it.
            setResult(123);
            finish();

        }else if (id==R.id.bt_down) {
            DownImagUtils downImagUtils = DownImagUtils.getInstance();
            downImagUtils.setDownImagModel(downImagModel);
            // The URL and the name both come from the page on screen, e.g. image name "photo" is
            // saved as "photo.jpg".
            downImagUtils.setImageUrl(mDataList.get(mCurPosition).getImgUrl());
            downImagUtils.setmContext(this);
            downImagModel.setFileName(mDataList.get(mCurPosition).getImageName() + ".jpg");
            downImagUtils.startDown();
        }
    }

    private void updateActionbarTitle() {
        if (mActionBar != null) {

            //设置图片队列中的第几个
            mActionBar
                    .setTitle(getString(R.string.imagepicker_pager_title_count,
                            mDataList.get(mCurPosition).getAlbumName() + "榜", String.valueOf(mCurPosition + 1),
                            String.valueOf(mDataList.size())));

        }
        PhotosInfoBean photosInfoBean = mDataList.get(mCurPosition);
        if (photosInfoBean!=null) {
            tvPhotoName.setText(photosInfoBean.getImageName());
            // The created time is turned into words by ESDateUtil, with "上传" appended.
            tvCreateTime.setText(ESDateUtil.getDateWord(photosInfoBean.getCreatedTime()) + "上传");
        }
    }

    private void onSelectNumChanged() {
        ImageDataModel.getInstance().getResultNum();
    }

    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mCurPosition = position;
            // Titles are refreshed only for positions inside the list; mCurPosition is updated
            // either way.
            if (mDataList != null && position < mDataList.size()) {
                updateActionbarTitle();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 114) {
            if (resultCode==123) {
                setResult(123);
                finish();
            }else {
                onSelectNumChanged();
            }
        }
    }

    /**
     * 点击图片的事件
     */
    private void onImageSingleTap(int position) {

        L.i("点击了图片");

        // Nothing happens if either bar view was not found in the layout.
        if (mActionBar == null || mViewBottom == null) {
            return;
        }

        // The action bar's visibility decides the direction, and both bars always change together,
        // so one tap hides both and the next shows both.
        if (mActionBar.getVisibility() == View.VISIBLE) {
            //执行隐藏动画
            mActionBar
                    .setAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_actionbar_dismiss));
            mViewBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_bottom_dismiss));
            mActionBar.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(R.color.imagepicker_transparent));
            //隐藏状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 and above, the status bar is hidden while the bars are gone.
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

            }

        } else {
            //显示动画
            mActionBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_actionbar_show));
            mViewBottom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_bottom_show));
            mActionBar.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(R.color.imagepicker_statusbar));
            //显示状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Brings the status bar back while still laying content out as full screen beneath
                // it.
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

        }

    }
}
