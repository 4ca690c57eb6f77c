// Stand-in for com.laojiang.imagepickers (image picker library), not served here: the pager of its
// full-screen image screens.
package com.laojiang.imagepickers.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ImagePickerViewPager extends ViewPager {

    public ImagePickerViewPager(Context context) {
        super(context);
    }

    public ImagePickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
