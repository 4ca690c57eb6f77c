/*
 * Sorts songs newest first by their last time value.
 */
package cn.com.talrenor.esplatformparent.weight.fileselect;

import cn.com.talrenor.esplatformparent.weight.fileselect.bean.Song;

import java.util.Comparator;

public class FileComparator implements Comparator<Song> {

    @Override
    public int compare(Song file1, Song file2) {
        /* 按最后修改时间降序排序 */
        long fModify = file1.getLastTime();
        long sModify = file2.getLastTime();
        // Equal times give 0; e.g. 50 versus 80 gives 1, so 80 comes first.
        return fModify > sModify ? -1 : (fModify < sModify ? 1 : 0);
    }
}
