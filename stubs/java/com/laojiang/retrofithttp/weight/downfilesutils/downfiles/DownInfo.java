// Stand-in for the retrofithttp library's DownInfo (com.laojiang.retrofithttp), not served here:
// what a FinalDownFiles download is about.
package com.laojiang.retrofithttp.weight.downfilesutils.downfiles;

public class DownInfo {
    private final String savePath;
    private int connectionTime;

    public DownInfo(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Only kept: the download has already started when the caller sets it.
     */
    public void setConnectionTime(int connectionTime) {
        this.connectionTime = connectionTime;
    }
}
