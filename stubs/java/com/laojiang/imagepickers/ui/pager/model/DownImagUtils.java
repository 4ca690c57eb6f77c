// Stand-in for com.laojiang.imagepickers (image picker library), not served here: saves an image from
// its URL (fetched by Glide 3) into the public Pictures folder under the model's file name.
package com.laojiang.imagepickers.ui.pager.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.com.talrenor.esplatformparent.R;

public class DownImagUtils {
    private static DownImagUtils instance;

    private DownImagModel downImagModel;
    private String imageUrl;
    private Activity mContext;

    private DownImagUtils() {
    }

    public static synchronized DownImagUtils getInstance() {
        if (instance == null) {
            instance = new DownImagUtils();
        }
        return instance;
    }

    public void setDownImagModel(DownImagModel downImagModel) {
        this.downImagModel = downImagModel;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setmContext(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Glide fetches the file into its cache; it is then copied to Pictures/fileName and a toast
     * tells where it went, or that it failed.
     */
    public void startDown() {
        final Activity context = mContext;
        final String fileName = downImagModel.getFileName();
        Glide.with(context).load(imageUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                File file = new File(dir, fileName);
                try {
                    copy(resource, file);
                    Toast.makeText(context, context.getString(R.string.imagepicker_down_success, file.getAbsolutePath()),
                            Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(context, R.string.imagepicker_down_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(context, R.string.imagepicker_down_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
