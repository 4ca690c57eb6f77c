/*
 * Holds one page of class activities: the page data in ResultEntity and one ListEntity per
 * activity, readable only through getters.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/activityPage: one page of class activities.
 */
public class BjkjClassActivityListBean {

    /**
     * Paging data for this page: nextPage and lastPage sit next to the items of the page.
     */
    public static class ResultEntity {

        private int nextPage;
        /**
         * JSON key "lastPage"; true when no page follows.
         */
        private boolean lastPage;
        /**
         * No initializer, so it stays null unless the reply carries it; iterating it without a
         * check then throws NullPointerException.
         */
        private List<ListEntity> list;

        @Override
        public String toString() {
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
            /**
             * 1 when the user has already liked it.
             */
            private int praiseState;
            private String thumbnailUrl;
            private long createdTime;
            private String title;
            /**
             * HTML.
             */
            private String content;
            /**
             * Counts as sent by the server; the bean has no setters, so it does not change them
             * when the user likes or comments.
             */
            private int praiseCount;
            private int commentCount;
            /**
             * 0 when comments are closed.
             */
            private int permitComment;

            /**
             * Includes the full HTML content, so a logged entry can be long.
             */
            @Override
            public String toString() {
                return "ListEntity{" +
                        "id=" + id +
                        ", praiseState=" + praiseState +
                        ", thumbnailUrl='" + thumbnailUrl + '\'' +
                        ", createdTime=" + createdTime +
                        ", title='" + title + '\'' +
                        ", content='" + content + '\'' +
                        ", praiseCount=" + praiseCount +
                        ", commentCount=" + commentCount +
                        ", permitComment=" + permitComment +
                        '}';
            }

            public int getId() {
                return id;
            }

            /**
             * Raw int from the reply; test it against 1 rather than treating it as a boolean.
             */
            public int getPraiseState() {
                return praiseState;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            /**
             * Raw int; only 0 has a stated meaning, and any other value is left to the caller.
             */
            public int getPermitComment() {
                return permitComment;
            }
        }
    }
}
