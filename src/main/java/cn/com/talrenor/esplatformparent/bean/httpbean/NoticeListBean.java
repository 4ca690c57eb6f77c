/*
 * Carries one page of notices. ResultEntity holds the paging fields nextPage, lastPage and
 * totalCount and a list of notice summaries. In each ListEntity the flags important and viewState
 * are plain ints, not booleans. Only getters exist, so nothing in these classes changes a page
 * once it is filled.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/indexNoticePage: one page of notices.
 */
public class NoticeListBean {

    public static class ResultEntity {

        private int nextPage;
        /**
         * JSON key "lastPage"; true when no page follows.
         */
        private boolean lastPage;
        private int totalCount;
        /**
         * getList returns this same list, not a copy; it is null if it was never set.
         */
        private List<ListEntity> list;

        public int getNextPage() {
            return nextPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private int noticeId;
            private String title;
            private String intro;
            /**
             * A long, so that a millisecond timestamp fits without overflow.
             */
            private long publishTime;
            /**
             * 1 when important.
             */
            private int important;
            /**
             * 1 when unread.
             */
            private int viewState;

            public int getNoticeId() {
                return noticeId;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public int getImportant() {
                return important;
            }

            public int getViewState() {
                return viewState;
            }
        }
    }
}
