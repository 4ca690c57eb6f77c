// Stand-in for com.laojiang.imagepickers (image picker library), not served here: one picked file.
package com.laojiang.imagepickers.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file of the gallery: type 0 is an image, 1 a video; mediaPath is its absolute path.
 */
public class MediaDataBean implements Parcelable {
    private int type;
    private String mediaPath;

    public MediaDataBean(int type, String mediaPath) {
        this.type = type;
        this.mediaPath = mediaPath;
    }

    protected MediaDataBean(Parcel in) {
        type = in.readInt();
        mediaPath = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(mediaPath);
    }

    public static final Creator<MediaDataBean> CREATOR = new Creator<MediaDataBean>() {
        @Override
        public MediaDataBean createFromParcel(Parcel in) {
            return new MediaDataBean(in);
        }

        @Override
        public MediaDataBean[] newArray(int size) {
            return new MediaDataBean[size];
        }
    };
}
