// Stand-in for com.laojiang.imagepickers (image picker library), not served here: its full-screen pager
// over a list of picked files (the preview of the chosen ones).
package com.laojiang.imagepickers.ui.pager.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.laojiang.imagepickers.widget.ImagePickerActionBar;
import com.laojiang.imagepickers.widget.ImagePickerViewPager;

import java.util.ArrayList;

import cn.com.talrenor.esplatformparent.R;

/**
 * Shows the MediaDataBean list one page each, starting at startPosition. The options are not needed
 * by this stand-in (it only shows the files) and are not read.
 */
public class ImagePagerActivity extends ImagePickerBaseActivity {
    private ArrayList<MediaDataBean> mDataList;
    private int mCurPosition;
    private ImagePickerActionBar mActionBar;
    private ImagePickerViewPager mViewPager;

    public static void start(Activity activity, ArrayList<MediaDataBean> dataList, int startPosition,
                             ImagePickerOptions options, int requestCode) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putParcelableArrayListExtra("dataList", dataList);
        intent.putExtra("startP", startPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.imagepicker_activity_pager;
    }

    @Override
    protected void initUI(View contentView) {
        mDataList = getIntent().getParcelableArrayListExtra("dataList");
        mCurPosition = getIntent().getIntExtra("startP", 0);
        mActionBar = findView(R.id.acb_imagepicker_pager);
        mViewPager = findView(R.id.vp_imagepicker_pager);
        mActionBar.hidePreview();
    }

    @Override
    protected void initData() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                new GlideImagePickerDisplayer().displayFull(ImagePagerActivity.this, mDataList.get(position).getMediaPath(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
                updateTitle();
            }
        });
        mViewPager.setCurrentItem(mCurPosition, false);
        updateTitle();
    }

    private void updateTitle() {
        mActionBar.setTitle((mCurPosition + 1) + "/" + mDataList.size());
    }

    @Override
    protected void onClick(View v, int id) {
    }
}
