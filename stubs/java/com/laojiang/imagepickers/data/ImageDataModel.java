// Stand-in for com.laojiang.imagepickers (image picker library), not served here: the picker's shared state.
package com.laojiang.imagepickers.data;

import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the files checked in the gallery now (the result list) and the displayer that loads the
 * thumbnails; the gallery clears the list each time it opens.
 */
public class ImageDataModel {
    private static ImageDataModel instance;

    private final List<MediaDataBean> resultList = new ArrayList<>();
    private GlideImagePickerDisplayer displayer;

    private ImageDataModel() {
    }

    public static synchronized ImageDataModel getInstance() {
        if (instance == null) {
            instance = new ImageDataModel();
        }
        return instance;
    }

    public List<MediaDataBean> getResultList() {
        return resultList;
    }

    public int getResultNum() {
        return resultList.size();
    }

    public GlideImagePickerDisplayer getDisplayer() {
        return displayer;
    }

    public void setDisplayer(GlideImagePickerDisplayer displayer) {
        this.displayer = displayer;
    }
}
