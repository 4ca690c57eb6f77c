/*
 * Describes one homework file by its URL, name and type code; it is a top-level class, so
 * HomeWorkDetailBean's list holds it directly.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * One file of a homework (HomeWorkDetailBean.ResultEntity.listDetail).
 */
public class ListDetail {

    private String fileUrl;
    /**
     * 1 image, 2 file, 3 audio, 4 video.
     */
    private int type;
    private String fileName;

    @Override
    public String toString() {
        // Prints the type as a bare number, for example type=4 for a video.
        return "ListDetail{" +
                "fileUrl='" + fileUrl + '\'' +
                ", type=" + type +
                ", fileName='" + fileName + '\'' +
                '}';
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }
}
