package cn.com.talrenor.esplatformparent.weight.fileselect.bean;

/**
 * An audio file on the device, ordered by FileComparator.
 */
public class Song {
    /**
     * There is no setter here, so a new instance reads 0.
     */
    private long lastTime;

    public long getLastTime() {
        return lastTime;
    }
}
