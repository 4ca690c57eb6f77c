/*
 * Decodes a GIF stream once in the constructor and caches its frame count; getGifBitmap returns a
 * frame by index, or null when the index is at or past that count.
 */
package cn.com.talrenor.esplatformparent.utils;

import android.graphics.Bitmap;

import java.io.InputStream;

public class GifResource {

    private int total;
    private GifDecoder mDecoder;

    public GifResource(InputStream is) {
        mDecoder = new GifDecoder();
        mDecoder.read(is);
        mDecoder.complete();
        total = mDecoder.getFrameCount();
    }

    public Bitmap getGifBitmap(int index) {//通过序号获取图片
        if (total == 0 || index >= total) {
            return null;
        }
        return mDecoder.getFrame(index);
    }

    public int getTotal() {//获取图片总帧数
        return total;
    }
}
