// Stand-in for com.laojiang.imagepickers (image picker library), not served here: the template activity
// of the picker's screens, which the app's image pagers extend too.
package com.laojiang.imagepickers.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.laojiang.imagepickers.utils.ImagePickerComUtils;

import cn.com.talrenor.esplatformparent.R;

/**
 * onCreate runs beforSetContentView, inflates getContentViewResId into mContentView, then initUI and
 * initData. Clicks of the views given to addClick (and of any view with this as listener) reach
 * onClick(View, int) with the view's id.
 */
public abstract class ImagePickerBaseActivity extends Activity implements View.OnClickListener {
    protected View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforSetContentView(savedInstanceState);
        mContentView = getLayoutInflater().inflate(getContentViewResId(), null);
        setContentView(mContentView);
        initUI(mContentView);
        initData();
    }

    protected void beforSetContentView(Bundle savedInstanceState) {
        ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(R.color.imagepicker_statusbar));
    }

    protected abstract int getContentViewResId();

    protected abstract void initUI(View contentView);

    protected abstract void initData();

    protected abstract void onClick(View v, int id);

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mContentView.findViewById(id);
    }

    protected void addClick(View view) {
        view.setOnClickListener(this);
    }
}
