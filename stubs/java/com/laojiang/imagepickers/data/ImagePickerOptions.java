// Stand-in for com.laojiang.imagepickers (image picker library), not served here: what the builder asked for.
package com.laojiang.imagepickers.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed to the gallery in its intent. The crop (needCrop) is an aspectX:aspectY centre cut scaled
 * to outputX by outputY and saved into cachePath.
 */
public class ImagePickerOptions implements Parcelable {
    private ImagePickType type = ImagePickType.SINGLE;
    private int maxNum = 1;
    private String cachePath;
    private boolean needCrop;
    private int aspectX, aspectY, outputX, outputY;
    private boolean needVideo;
    private boolean needCamera;

    public ImagePickerOptions() {
    }

    protected ImagePickerOptions(Parcel in) {
        type = ImagePickType.values()[in.readInt()];
        maxNum = in.readInt();
        cachePath = in.readString();
        needCrop = in.readByte() != 0;
        aspectX = in.readInt();
        aspectY = in.readInt();
        outputX = in.readInt();
        outputY = in.readInt();
        needVideo = in.readByte() != 0;
        needCamera = in.readByte() != 0;
    }

    public ImagePickType getType() {
        return type;
    }

    public void setType(ImagePickType type) {
        this.type = type;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public void setCrop(int aspectX, int aspectY, int outputX, int outputY) {
        this.needCrop = true;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isNeedVideo() {
        return needVideo;
    }

    public void setNeedVideo(boolean needVideo) {
        this.needVideo = needVideo;
    }

    public boolean isNeedCamera() {
        return needCamera;
    }

    public void setNeedCamera(boolean needCamera) {
        this.needCamera = needCamera;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeInt(maxNum);
        dest.writeString(cachePath);
        dest.writeByte((byte) (needCrop ? 1 : 0));
        dest.writeInt(aspectX);
        dest.writeInt(aspectY);
        dest.writeInt(outputX);
        dest.writeInt(outputY);
        dest.writeByte((byte) (needVideo ? 1 : 0));
        dest.writeByte((byte) (needCamera ? 1 : 0));
    }

    public static final Creator<ImagePickerOptions> CREATOR = new Creator<ImagePickerOptions>() {
        @Override
        public ImagePickerOptions createFromParcel(Parcel in) {
            return new ImagePickerOptions(in);
        }

        @Override
        public ImagePickerOptions[] newArray(int size) {
            return new ImagePickerOptions[size];
        }
    };
}
