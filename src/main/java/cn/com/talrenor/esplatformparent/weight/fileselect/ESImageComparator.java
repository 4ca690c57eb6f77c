/*
 * Sorts media newest first by last-modified time.
 */
package cn.com.talrenor.esplatformparent.weight.fileselect;

import cn.com.talrenor.esplatformparent.weight.fileselect.bean.MediaAllBean;

import java.util.Comparator;

public class ESImageComparator implements Comparator<MediaAllBean> {

    @Override
    public int compare(MediaAllBean imageMediaBean, MediaAllBean t1) {
        /* 按最后修改时间降序排序 */
        long fModify = imageMediaBean.getLastModified();
        long sModify = t1.getLastModified();
        // Explicit comparisons avoid overflow from subtracting longs; e.g. times 200 and 100 give
        // -1, putting 200 first.
        return fModify > sModify ? -1 : (fModify < sModify ? 1 : 0);
    }
}
