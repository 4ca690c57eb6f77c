package cn.com.talrenor.esplatformparent.weight.fileselect.bean;

/**
 * A picture or video file on the device, ordered by ESImageComparator.
 */
public class MediaAllBean {
    /**
     * There is no setter here, so a new instance reads 0.
     */
    private long lastModified;

    public long getLastModified() {
        return lastModified;
    }
}
