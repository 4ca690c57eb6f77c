/*
 * Holds one page of album photos: ResultEntity carries the paging values and a list of ListEntity
 * photos with their counts and the user's like state. The server never sends position or selected;
 * the app sets them through the only two setters, so a freshly parsed photo has position 0 and
 * selected false.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/photoPage: one page of the photos of an album.
 */
public class GetPhotosForAlbumBean {

    public static class ResultEntity {

        private int nextPage;
        /**
         * JSON key "lastPage"; true when no page follows.
         */
        private boolean lastPage;
        private List<ListEntity> list;

        @Override
        public String toString() {
            // Prints the list through each photo's own toString, so one call logs the whole page.
            return "ResultEntity{" +
                    "nextPage=" + nextPage +
                    ", lastPage=" + lastPage +
                    ", list=" + list +
                    '}';
        }

        public int getNextPage() {
            return nextPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private int id;
            private int albumId;
            private String imgUrl;
            private String imageName;
            private long createdTime;
            private String createdUname;
            private int commentCount;
            /**
             * praiseCount has no setter here, unlike ZoneEntity in ClazzActivityDetailBean, so
             * this object keeps the count it was parsed with.
             */
            private int praiseCount;
            /**
             * 1 when the user has already liked it.
             */
            private int praiseState;
            /**
             * Index in the photo viewer; not sent by the server.
             */
            private int position;
            /**
             * Marks the photo opened from outside; not sent by the server.
             */
            private boolean selected;

            @Override
            public String toString() {
                // Includes the app-set position and selected, so a log line shows the viewer state
                // next to the server data.
                return "ListEntity{" +
                        "id=" + id +
                        ", albumId=" + albumId +
                        ", imgUrl='" + imgUrl + '\'' +
                        ", imageName='" + imageName + '\'' +
                        ", createdTime=" + createdTime +
                        ", createdUname='" + createdUname + '\'' +
                        ", commentCount=" + commentCount +
                        ", praiseCount=" + praiseCount +
                        ", praiseState=" + praiseState +
                        ", position=" + position +
                        ", selected=" + selected +
                        '}';
            }

            public int getId() {
                return id;
            }

            public int getAlbumId() {
                return albumId;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getImageName() {
                return imageName;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public String getCreatedUname() {
                return createdUname;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public int getPraiseState() {
                return praiseState;
            }

            public int getPosition() {
                return position;
            }

            /**
             * Because 0 is also the default, a photo that was never given a position reads as
             * index 0.
             */
            public void setPosition(int position) {
                this.position = position;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * This sets a flag on this object only; nothing here clears the flag on other photos,
             * so keeping a single photo selected depends on callers resetting the rest.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
