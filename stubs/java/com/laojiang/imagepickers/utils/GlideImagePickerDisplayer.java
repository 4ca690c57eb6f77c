// Stand-in for com.laojiang.imagepickers (image picker library), not served here: loads the picker's
// thumbnails and pages with Glide 3.
package com.laojiang.imagepickers.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImagePickerDisplayer {

    public void display(Context context, String path, ImageView imageView, int width, int height) {
        Glide.with(context).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }

    public void displayFull(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).fitCenter().into(imageView);
    }
}
