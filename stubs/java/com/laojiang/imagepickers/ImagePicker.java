// Stand-in for com.laojiang.imagepickers (image picker library), not served here: builds the options and
// opens the stand-in gallery of the device's image and video files.
package com.laojiang.imagepickers;

import android.app.Activity;
import android.content.Intent;

import com.laojiang.imagepickers.data.ImageDataModel;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.ui.grid.view.ImageDataActivity;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;

/**
 * The chosen files come back to onActivityResult with the given result code and the extra
 * "ImageBeans" (ArrayList of MediaDataBean).
 */
public class ImagePicker {
    private ImagePickerOptions options;
    private GlideImagePickerDisplayer displayer;

    private ImagePicker(ImagePickerOptions options, GlideImagePickerDisplayer displayer) {
        this.options = options;
        this.displayer = displayer;
    }

    public void start(Activity activity, int requestCode, int resultCode) {
        ImageDataModel.getInstance().setDisplayer(displayer);
        Intent intent = new Intent(activity, ImageDataActivity.class);
        intent.putExtra(ImageDataActivity.INTENT_KEY_OPTIONS, options);
        intent.putExtra(ImageDataActivity.INTENT_KEY_RESULTCODE, resultCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {
        private ImagePickerOptions options = new ImagePickerOptions();
        private GlideImagePickerDisplayer displayer;

        public Builder pickType(ImagePickType type) {
            options.setType(type);
            return this;
        }

        public Builder maxNum(int maxNum) {
            options.setMaxNum(maxNum);
            return this;
        }

        /**
         * Offers the take-photo entry: the camera's photo comes back as the chosen item.
         */
        public Builder needCamera(boolean needCamera) {
            options.setNeedCamera(needCamera);
            return this;
        }

        public Builder cachePath(String cachePath) {
            options.setCachePath(cachePath);
            return this;
        }

        /**
         * Crops a single picked image: the centre aspectX:aspectY part, scaled to outputX by outputY.
         */
        public Builder doCrop(int aspectX, int aspectY, int outputX, int outputY) {
            options.setCrop(aspectX, aspectY, outputX, outputY);
            return this;
        }

        public Builder displayer(GlideImagePickerDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public Builder needVideo(boolean needVideo) {
            options.setNeedVideo(needVideo);
            return this;
        }

        public ImagePicker build() {
            return new ImagePicker(options, displayer);
        }
    }
}
