/*
 * Static helpers wrap Glide 3 request chains that load a URL, Bitmap or resource id into an
 * ImageView, mostly at a fixed 300 by 300 request size with a placeholder or error image. The
 * variants differ in the transform they apply (GlideRoundTransform with a corner radius, or
 * GlideCircleTransform), in which placeholder and error drawables they show, and in whether they
 * return early for a null view. Glide fetches, decodes and transforms asynchronously and sets the
 * result on the view later, so the view methods return nothing. savePicture is the exception: it
 * returns a file name read synchronously, and BitMapFile writes the decoded bitmap to disk once it
 * arrives.
 */
package cn.com.talrenor.esplatformparent.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.content.AppContent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideUtls {

    /**
     * A null URL never reaches Glide; a non-null one sets only an error image, so the view keeps
     * its current content while the 300 by 300 image with radius-4 corners loads.
     */
    public static void glideRound(Context context, String url, ImageView imageView) {
        if (url != null) {
            Glide.with(context)
                    .load(url)
                    .error(R.mipmap.app_head_default)

                    .bitmapTransform(new GlideRoundTransform(context, 4))
                    .override(300,300)
                    .into(imageView);
        } else {
            // Sets the default head image synchronously in place of a request.
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.app_head_default));
        }
    }

    /**
     * Checks neither the URL nor the view, and sets no override, so Glide sizes the circle-cropped
     * image from the target view.
     */
    public static void glideCircle(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.app_head_default)
                .bitmapTransform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /**
     * The URL overload shows the default head while loading and sets no error image.
     */
    public static void glide(Context context, String url, ImageView avatar) {
        Glide.with(context)
                .load(url)
                .override(300,300)
                .placeholder(R.mipmap.app_head_default)
                .into(avatar);
    }
    /**
     * Same chain as the URL overload, but the source is an in-memory Bitmap.
     */
    public static void glide(Context context, Bitmap bitmap, ImageView avatar) {
        Glide.with(context)
                .load(bitmap)
                .override(300,300)
                .placeholder(R.mipmap.app_head_default)
                .into(avatar);
    }

    /**
     * Uses a plain white colour as the placeholder rather than a head image.
     */
    public static void glideCommon(Context context, Bitmap logoResult, ImageView imageView) {
        Glide.with(context)
                .load(logoResult)
                .override(300,300)
                .placeholder(R.color.app_white)
                .into(imageView);
    }

    /**
     * 加载设置默认头像
     */
    public static void glideSetDefaultHead(Context context, String url, ImageView imageView,int defaultImage) {
        // A null view skips the request. Otherwise the caller's defaultImage shows while loading,
        // a fixed error icon replaces it on failure, and crossFade animates the swap.
        if (imageView != null) {
            Glide.with(context)
                    .load(url)
                    .override(300,300)
                    .placeholder(defaultImage)
                    .error(R.mipmap.icon_image_default_error)
                    .crossFade()
                    .into(imageView);
        }
    }
    /**
     * Identical to the previous overload, except the caller also chooses the error drawable.
     */
    public static void glideSetDefaultHead(Context context, String url, ImageView imageView,int defaultImage,int error) {
        if (imageView != null) {
            Glide.with(context)
                    .load(url)
                    .override(300,300)
                    .placeholder(defaultImage)
                    .error(error)
                    .crossFade()
                    .into(imageView);
        }
    }

    /**
     * Uses the app background colour as the placeholder and sets no error image, so a failed load
     * leaves the placeholder in view.
     */
    public static void glideCommon(Context context, String url, ImageView imageView) {
        if (imageView != null) {
            Glide.with(context)
                    .load(url)
                    .override(300,300)
                    .placeholder(R.color.app_bg)
                    .crossFade()
                    .into(imageView);
        }
    }
    public static void glideCommonRound(Context context, String url, ImageView imageView) {
        if (imageView != null) {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.color.app_white)
                    .bitmapTransform(new GlideRoundTransform(context, 4))
                    .override(300,300)
                    .into(imageView);
        }
    }

    /**
     * The caller's round value is passed straight through as the corner radius.
     */
    public static void glideCommonRound(Context context, String url, ImageView imageView, int round) {

        if (imageView != null) {
            Glide
                    .with(context)
                    .load(url)
                    .placeholder(R.color.app_white)
                    .bitmapTransform(new GlideRoundTransform(context, round))
                    .override(300,300)
                    .into(imageView);
        }
    }
    /**
     * Loads from an Android resource id instead of a URL, with the same rounding and sizing.
     */
    public static void glideCommonRound(Context context, int resId, ImageView imageView, int round) {

        if (imageView != null) {
            Glide
                    .with(context)
                    .load(resId)
                    .placeholder(R.color.app_white)
                    .bitmapTransform(new GlideRoundTransform(context, round))
                    .override(300,300)
                    .into(imageView);
        }
    }

    /**
     * centerCrop fills the 300 by 300 target and trims whichever dimension overflows.
     */
    public static void glideDefaultHead(Context context, String url, ImageView imageView) {
        if (imageView != null) {
            Glide.with(context)
                    .load(url)
                    .override(300,300)
                    .centerCrop()
                    .placeholder(R.mipmap.app_head_default)
                    .into(imageView);
        }
    }

    public static void glideDefaultHeadRound(Context context, String url, ImageView imageView) {
        if (imageView != null) {
            // Chains centerCrop and the radius-4 rounded transform, and calls override twice with
            // the same size.
            Glide.with(context)

                    .load(url)
                    .override(300,300)
                    .centerCrop()
                    .placeholder(R.mipmap.app_head_default)
                    .bitmapTransform(new GlideRoundTransform(context, 4))
                    .override(300,300)
                    .into(imageView);
        }
    }


    /**
     * The listener copies the decoded bitmap's width and height into a local two-slot array. Both
     * callbacks return false, so Glide still does its normal handling and the bitmap is set into
     * imageView.
     */
    public static void getImageViewWH(Context context, String url, ImageView imageView) {
        final int[] data = new int[2];
        Glide.with(context).load(url).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves the failure unhandled here, so the target's own failure
                // handling runs.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                data[0] = width;
                data[1] = height;
                // Returning false lets Glide go on to deliver the bitmap into imageView.
                return false;
            }
        }).into(imageView);
    }

    /**
     * 测量图片的宽高
     */
    public static void getWHImage(Context context, String url, ImageView imageView) {
        // Loads into a SimpleTarget, not a view, so the bitmap arrives at its own size and the
        // callback reads its pixel dimensions.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int pictureWidth = resource.getWidth();
                int pictureHeight = resource.getHeight();


            }
        });
    }

    /**
     * Shared by every savePicture call, because the async callback reads it when the load
     * completes, not when the call is made.
     */
    private static  String name;

    /**
     * The name is taken from the path only when the file exists locally; otherwise name keeps
     * whatever value an earlier call left.
     */
    public static String savePicture(Context mContext,String txtPath) {

        File file=new File(txtPath);
        if(file.exists()){
            name=file.getName();
        }
        // Decodes at the AppContent photo dimensions; the bitmap reaches the anonymous target only
        // after the request completes.
        Glide.with(mContext).load(txtPath).asBitmap().override(AppContent.PHOTO_SIZE_WIDTH, AppContent.PHOTO_SIZE_HEIGHT).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    // The destination path is AppContent.DOWN_FILE concatenated directly with
                    // name, so the directory constant supplies any separator.
                    boolean savesuccess = BitMapFile.saveBitmap2file(resource, AppContent.DOWN_FILE + name);
                    if (savesuccess) {
                    }
                }
            }
        });
        // Returns the name set before the request started, independent of whether the save later
        // succeeds.
        return name;
    }

    /**
     * The resource-id overload adds radius-4 rounding and a white placeholder, unlike the Bitmap
     * and URL glideCommon variants.
     */
    public static void glideCommon(Context context, int logoResult, ImageView avatar) {
        if (avatar != null) {
            Glide.with(context)
                    .load(logoResult)
                    .placeholder(R.color.app_white)
                    .bitmapTransform(new GlideRoundTransform(context, 4))
                    .override(300,300)
                    .into(avatar);
        }
    }

}
