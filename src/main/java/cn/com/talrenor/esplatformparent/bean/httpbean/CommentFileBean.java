/*
 * Holds one page of comments on a class file: ResultEntity carries the paging values and a flat
 * list of ListEntity comments.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/resourceCommentPage: one page of comments on a class file.
 */
public class CommentFileBean {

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
         * Unlike the comments in CommonCommentBean, these rows carry no reply list, so a page is a
         * flat sequence of comments. Every field has a getter and none has a setter.
         */
        public static class ListEntity {

            private int id;
            private String content;
            private String userFace;
            private int userId;
            /**
             * userType is returned as sent; this class defines no values for it.
             */
            private int userType;
            private String userName;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getUserFace() {
                return userFace;
            }

            public int getUserId() {
                return userId;
            }

            public int getUserType() {
                return userType;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
