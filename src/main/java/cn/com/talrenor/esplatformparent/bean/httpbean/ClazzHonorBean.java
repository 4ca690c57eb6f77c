/*
 * Holds one page of class honours: ResultEntity carries the paging values and a list of ListEntity
 * rows, each an honour with its image URL and creation time.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/getHonorList: one page of class honours.
 */
public class ClazzHonorBean {

    public static class ResultEntity {

        private int nextPage;
        /**
         * JSON key "lastPage"; true when no page follows.
         */
        private boolean lastPage;
        private List<ListEntity> list;

        public int getNextPage() {
            return nextPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Only position has a setter, and it stays 0 until the app sets it; every other field
         * keeps its parsed value.
         */
        public static class ListEntity {

            private int id;
            private String name;
            private String imageUrl;
            /**
             * createdTime is a long and is returned as it is, with no conversion here.
             */
            private long createdTime;
            /**
             * Index in the image viewer; not sent by the server.
             */
            private int position;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }
    }
}
