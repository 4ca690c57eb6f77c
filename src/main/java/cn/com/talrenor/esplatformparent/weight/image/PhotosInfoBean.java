/*
 * Carries one picture's URL between activities as a Parcelable, together with its album, counts,
 * author, time and the clickZan flag. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. CREATOR is the entry Android uses to rebuild the beans, for example
 * from getParcelableArrayListExtra. Only imgUrl is set at construction; every other field keeps
 * its Java default until a setter is called.
 */
package cn.com.talrenor.esplatformparent.weight.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture handed to the image viewers (in an ArrayList extra), with the album and the like and
 * comment counts the class-photo viewer shows.
 */
public class PhotosInfoBean implements Parcelable {
    private String imgUrl;
    private int position;
    private String albumName;
    private int albumId;
    private int photoId;
    private int commentCount;
    private int praiseCount;
    private String imageName;
    private long createdTime;
    private String createdUname;
    private boolean clickZan;

    public PhotosInfoBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Reads the fields in the same order and with the same types as writeToParcel. A new field
     * must go at the same place in both methods; otherwise later values are read into the wrong
     * fields or as the wrong types.
     */
    protected PhotosInfoBean(Parcel in) {
        imgUrl = in.readString();
        position = in.readInt();
        albumName = in.readString();
        albumId = in.readInt();
        photoId = in.readInt();
        commentCount = in.readInt();
        praiseCount = in.readInt();
        imageName = in.readString();
        createdTime = in.readLong();
        createdUname = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        clickZan = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeInt(position);
        dest.writeString(albumName);
        dest.writeInt(albumId);
        dest.writeInt(photoId);
        dest.writeInt(commentCount);
        dest.writeInt(praiseCount);
        dest.writeString(imageName);
        dest.writeLong(createdTime);
        dest.writeString(createdUname);
        dest.writeByte((byte) (clickZan ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds the Creator through a public static final field named CREATOR, so the field's
     * name and modifiers must stay as they are.
     */
    public static final Creator<PhotosInfoBean> CREATOR = new Creator<PhotosInfoBean>() {
        @Override
        public PhotosInfoBean createFromParcel(Parcel in) {
            return new PhotosInfoBean(in);
        }

        @Override
        public PhotosInfoBean[] newArray(int size) {
            return new PhotosInfoBean[size];
        }
    };

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedUname(String createdUname) {
        this.createdUname = createdUname;
    }

    public boolean isClickZan() {
        return clickZan;
    }

    public void setClickZan(boolean clickZan) {
        this.clickZan = clickZan;
    }
}
