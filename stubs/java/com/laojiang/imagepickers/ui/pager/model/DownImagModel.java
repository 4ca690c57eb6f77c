// Stand-in for com.laojiang.imagepickers (image picker library), not served here: what a download of
// the shown image is saved as.
package com.laojiang.imagepickers.ui.pager.model;

public class DownImagModel {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
