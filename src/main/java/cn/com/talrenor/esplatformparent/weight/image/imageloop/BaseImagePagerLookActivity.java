/*
 * Shows a list of PhotosInfoBean full screen in a pager, starting at a chosen position, with a
 * label giving the 1-based current page over the total. start packs the list and the start
 * position into the intent. beforSetContentView reads them back, initUI finds the pager and the
 * label, and initData wires the adapter, the page listener and the starting page. initData uses
 * the extras and the views, so it must run after both of the other hooks.
 */
package cn.com.talrenor.esplatformparent.weight.image.imageloop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.weight.image.ImagePagerLookAdapter;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;

import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.widget.ImagePickerViewPager;

import java.util.ArrayList;

/**
 * Plain full-screen viewer: swipe through the pictures, the count shows "n/total", a tap closes it.
 */
public class BaseImagePagerLookActivity extends ImagePickerBaseActivity {
    private ImagePickerViewPager mViewPager;
    private TextView tvCount;
    private ArrayList<PhotosInfoBean> mDataList;
    private int mCurPosition;

    /**
     * The keys "dataList" and "startP" must match the ones read back in beforSetContentView.
     */
    public static void start(Context context, ArrayList<PhotosInfoBean> dataList, int startPosition) {
        Intent intent = new Intent(context, BaseImagePagerLookActivity.class);
        intent.putParcelableArrayListExtra("dataList", dataList);
        intent.putExtra("startP", startPosition);
        context.startActivity(intent);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        mDataList = getIntent().getParcelableArrayListExtra("dataList");
        // Without the extra, the viewer opens on the first picture.
        mCurPosition = getIntent().getIntExtra("startP", 0);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_base_image_look;
    }

    @Override
    protected void initUI(View contentView) {
        mViewPager = (ImagePickerViewPager) findView(R.id.vp_base_image_pager);
        tvCount = (TextView) findView(R.id.tv_base_image_count);
    }

    @Override
    protected void initData() {
        ImagePagerLookAdapter adapter = new ImagePagerLookAdapter(this, mDataList);
        // Any tap on any picture closes the viewer.
        adapter.setPhotoViewClickListener(new ImagePagerLookAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y, int position) {
                finish();
            }
        });
        mViewPager.setAdapter(adapter);
        // Keeps mCurPosition and the label in step while the user swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
                showCount();
            }
        });
        // Passing false jumps straight to the page with no scrolling animation. For example,
        // startP 2 with five pictures opens on the third page.
        mViewPager.setCurrentItem(mCurPosition, false);
        // An explicit call is needed because a start position of 0 changes no page, so
        // onPageSelected may not fire and the label would stay empty.
        showCount();
    }

    private void showCount() {
        // Converts the 0-based position to 1-based for display: position 2 of five pictures reads
        // "3/5".
        tvCount.setText((mCurPosition + 1) + "/" + mDataList.size());
    }

    /**
     * Nothing is handled here; taps on pictures go through the adapter's listener instead.
     */
    @Override
    protected void onClick(View view, int viewId) {
    }
}
