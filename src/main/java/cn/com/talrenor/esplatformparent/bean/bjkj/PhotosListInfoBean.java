/*
 * Groups the photos under one time heading for a list page and keeps a photo count stored apart
 * from the list.
 */
package cn.com.talrenor.esplatformparent.bean.bjkj;

import cn.com.talrenor.esplatformparent.bean.httpbean.GetPhotosForAlbumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表页的标题和内容
 */
public class PhotosListInfoBean {
    private String timeName;
    private List<GetPhotosForAlbumBean.ResultEntity.ListEntity> listData = new ArrayList<>();
    private int photoCount;

    @Override
    public String toString() {
        return "PhotosListInfoBean{" +
                "timeName='" + timeName + '\'' +
                ", listData=" + listData +
                '}';
    }

    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    public List<GetPhotosForAlbumBean.ResultEntity.ListEntity> getListData() {
        return listData;
    }

    public void setListData(List<GetPhotosForAlbumBean.ResultEntity.ListEntity> listData) {
        // Keeps the caller's list itself, so later changes to it show up here.
        this.listData = listData;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    /**
     * This is the only setter that returns this. photoCount is never derived from listData, and
     * toString leaves it out.
     */
    public PhotosListInfoBean setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
        return this;
    }
}
