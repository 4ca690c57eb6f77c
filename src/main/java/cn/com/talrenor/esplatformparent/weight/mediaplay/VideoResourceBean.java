package cn.com.talrenor.esplatformparent.weight.mediaplay;

/**
 * One video for MediaPlayerView: a URL, or a path on the device when local is true.
 */
public class VideoResourceBean {
    private String url;
    /**
     * Chooses how MediaPlayerView turns url into a URI: as a file path or as a parsed URI.
     */
    private boolean local;

    public VideoResourceBean(String url, boolean local) {
        this.url = url;
        this.local = local;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLocal() {
        return local;
    }
}
