// Stand-in for com.laojiang.imagepickers (image picker library), not served here: the title bar of its
// screens (back, title, "预览" button tv_imagepicker_pager_preview).
package com.laojiang.imagepickers.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.talrenor.esplatformparent.R;

public class ImagePickerActionBar extends FrameLayout {
    private TextView mTvTitle;
    private TextView mTvPreview;

    public ImagePickerActionBar(Context context) {
        super(context);
        init(context);
    }

    public ImagePickerActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.imagepicker_layout_actionbar, this);
        mTvTitle = (TextView) findViewById(R.id.tv_imagepicker_actionbar_title);
        mTvPreview = (TextView) findViewById(R.id.tv_imagepicker_pager_preview);
        // 返回关闭所在的页面
        findViewById(R.id.tv_imagepicker_actionbar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void hidePreview() {
        mTvPreview.setVisibility(View.GONE);
    }

    public void setOnPreviewClickListener(View.OnClickListener listener) {
        mTvPreview.setOnClickListener(listener);
    }
}
