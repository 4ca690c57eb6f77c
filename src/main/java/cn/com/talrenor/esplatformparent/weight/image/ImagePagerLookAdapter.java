/*
 * Feeds a ViewPager one full-size ImageView per PhotosInfoBean, loaded by Glide from getImgUrl,
 * with an error icon if loading fails. On each page the touch and click listeners share a small
 * array holding the last touch point, so a tap reaches PhotoViewClickListener with its coordinates
 * and the page's position. Pages are created in instantiateItem and removed in destroyItem. The
 * page view itself is the key that isViewFromObject compares.
 */
package cn.com.talrenor.esplatformparent.weight.image;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talrenor.esplatformparent.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per picture, loaded with Glide from its URL or local path and fitted to the screen. A
 * tap on a page is reported with the touch point and the page's position.
 */
public class ImagePagerLookAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<PhotosInfoBean> dataList;
    /**
     * Optional: while it is null, taps do nothing.
     */
    private PhotoViewClickListener listener;

    public ImagePagerLookAdapter(Activity activity, ArrayList<PhotosInfoBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list is the caller's own, not a copy, so its size at each call decides the page
        // count.
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(dataList.get(position).getImgUrl())
                .error(R.mipmap.icon_image_error)
                .into(imageView);
        // The touch listener runs before the click on the same gesture. It returns false so the
        // click still fires, and the array carries the view-relative coordinates over to onClick.
        final float[] touch = new float[2];
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch[0] = event.getX();
                touch[1] = event.getY();
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this page was created.
                if (listener != null) listener.OnPhotoTapListener(v, touch[0], touch[1], position);
            }
        });
        // The pager only shows views that have been added to the container, so this call is
        // required as well as returning the view.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y, int position);
    }
}
