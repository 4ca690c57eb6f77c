/*
 * Holds one page of homework: ResultEntity carries the paging values and a list of ListEntity
 * items, each with an id, subject, creation time and text.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/workList: one page of homework.
 */
public class HomeWorkListBean {

    public static class ResultEntity {

        private int nextPage;
        /**
         * JSON key "lastPage"; true when no page follows.
         */
        private boolean lastPage;
        private List<ListEntity> list;

        @Override
        public String toString() {
            // Prints the list through each item's own toString, so a log shows every homework on
            // the page.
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

        /**
         * Each item is only a summary; the files, the child's submission and the teacher's comment
         * are held by HomeWorkDetailBean.
         */
        public static class ListEntity {

            private int id;
            private String subjectName;
            private long createdTime;
            /**
             * content is returned as sent, with no trimming or length limit here.
             */
            private String content;

            @Override
            public String toString() {
                return "ListEntity{" +
                        "id=" + id +
                        ", subjectName='" + subjectName + '\'' +
                        ", createdTime=" + createdTime +
                        ", content='" + content + '\'' +
                        '}';
            }

            public int getId() {
                return id;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
