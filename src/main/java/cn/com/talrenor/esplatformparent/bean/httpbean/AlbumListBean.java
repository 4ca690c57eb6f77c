package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/albumList: the result is a list of ResultEntity, one per album.
 */
public class AlbumListBean {

    /**
     * Field names match the reply's JSON keys. A missing key leaves its field at the default, 0 or
     * null.
     */
    public static class ResultEntity {

        private int id;
        private String name;
        private int imageCount;
        private String coverImg;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getImageCount() {
            return imageCount;
        }

        public String getCoverImg() {
            return coverImg;
        }
    }
}
