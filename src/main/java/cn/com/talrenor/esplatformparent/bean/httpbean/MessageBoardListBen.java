/*
 * Carries one page of the message board. ResultEntity holds the paging fields nextPage and
 * lastPage and a list of posts. Each ListEntity is one post with its author and a list of
 * ReplyListEntity replies. Every class has getters only, so nothing in these classes changes a
 * page once it is filled.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/messageBoardPage: one page of the message board.
 */
public class MessageBoardListBen {

    public static class ResultEntity {

        /**
         * Defaults to 0 if the reply does not set it; the class itself never computes it.
         */
        private int nextPage;
        /**
         * JSON key "lastPage"; true when no page follows.
         */
        private boolean lastPage;
        /**
         * Returned by getList as the same object, and null when never set.
         */
        private List<ListEntity> list;

        @Override
        public String toString() {
            // List.toString calls each ListEntity.toString, which in turn prints its replyList.
            // One call therefore prints every post and every reply on the page.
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
         * One post. id identifies the post, while userId, userType, userName and userFace describe
         * its author.
         */
        public static class ListEntity {

            private int id;
            /**
             * The text of the message.
             */
            private String message;
            private String userFace;
            private int userId;
            private int userType;
            private String userName;
            /**
             * The replies under this post, each a ReplyListEntity; null when never set.
             */
            private List<ReplyListEntity> replyList;

            @Override
            public String toString() {
                return "ListEntity{" +
                        "id=" + id +
                        ", message='" + message + '\'' +
                        ", userFace='" + userFace + '\'' +
                        ", userId=" + userId +
                        ", userType=" + userType +
                        ", userName='" + userName + '\'' +
                        ", replyList=" + replyList +
                        '}';
            }

            public int getId() {
                return id;
            }

            public String getMessage() {
                return message;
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

            public List<ReplyListEntity> getReplyList() {
                return replyList;
            }

            /**
             * One reply under a post: its id, text, author name and id, and creation time. Unlike
             * ListEntity it has no userFace or userType.
             */
            public static class ReplyListEntity {

                private int id;
                /**
                 * Kept as a long so that values beyond the int range, such as a millisecond clock
                 * value, fit.
                 */
                private long createdTime;
                private String replyMessage;
                private String userName;
                private int userId;

                @Override
                public String toString() {
                    return "ReplyListEntity{" +
                            "id=" + id +
                            ", createdTime=" + createdTime +
                            ", replyMessage='" + replyMessage + '\'' +
                            ", userName='" + userName + '\'' +
                            ", userId=" + userId +
                            '}';
                }

                public int getId() {
                    return id;
                }

                public long getCreatedTime() {
                    return createdTime;
                }

                public String getReplyMessage() {
                    return replyMessage;
                }

                public String getUserName() {
                    return userName;
                }

                public int getUserId() {
                    return userId;
                }
            }
        }
    }
}
