/*
 * Holds one photo per ResultEntity together with its album's id, title and photo count, readable
 * only through getters.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/selectImageList: the newest photos of the class, each with its album.
 */
public class BjkjPhotosFiveBean {

    public static class ResultEntity {

        private int id;
        /**
         * Album data is repeated on every photo, so a single photo is enough to show its album.
         */
        private int albumId;
        private String albumTitle;
        private int albumImageCount;
        private String imgUrl;
        private String imageName;

        /**
         * Lists every field, for logging.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "id=" + id +
                    ", albumId=" + albumId +
                    ", albumTitle='" + albumTitle + '\'' +
                    ", albumImageCount=" + albumImageCount +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", imageName='" + imageName + '\'' +
                    '}';
        }

        public int getId() {
            return id;
        }

        public int getAlbumId() {
            return albumId;
        }

        public String getAlbumTitle() {
            return albumTitle;
        }

        public int getAlbumImageCount() {
            return albumImageCount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImageName() {
            return imageName;
        }
    }
}
