/*
 * Holds one page of comments as a tree: ResultEntity carries the paging values, the sort key and a
 * list of ListEntity comments. Each comment holds ReplyListEntity replies, and each reply can hold
 * further replies of the same type. Every class overrides toString and prints its lists through
 * the elements' own toString, so logging one ResultEntity prints the whole tree.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/selectActivityCommentPage and parent/photoCommentPage: comments with their
 * replies.
 */
public class CommonCommentBean {

    public static class ResultEntity {

        private int nextPage;
        /**
         * JSON key "lastPage"; true when no page follows.
         */
        private boolean lastPage;
        /**
         * Sent back as lastId for the next page; 0 asks for the first page.
         */
        private int sort;
        /**
         * A null list prints as "list=null", because Java string concatenation turns null into
         * "null".
         */
        private List<ListEntity> list;

        @Override
        public String toString() {
            // For example, nextPage 2, lastPage false, sort 15 and an empty list print as
            // ResultEntity{nextPage=2, lastPage=false, sort=15, list=[]}.
            return "ResultEntity{" +
                    "nextPage=" + nextPage +
                    ", lastPage=" + lastPage +
                    ", sort=" + sort +
                    ", list=" + list +
                    '}';
        }

        public int getNextPage() {
            return nextPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public int getSort() {
            return sort;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private int id;
            private String content;
            private String userFace;
            private int userId;
            private int userType;
            private String userName;
            /**
             * Holds the top-level replies to this comment; each reply may nest further, so the
             * tree has no fixed depth.
             */
            private List<ReplyListEntity> replyList;

            @Override
            public String toString() {
                // String fields are wrapped in single quotes and numbers and the reply list are
                // not, so a null userName prints as 'null'.
                return "ListEntity{" +
                        "id=" + id +
                        ", content='" + content + '\'' +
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

            public List<ReplyListEntity> getReplyList() {
                return replyList;
            }

            /**
             * The shape is the same at every level: replyList refers back to this class, so code
             * that walks the replies has to recurse or loop until it meets a null or empty list.
             */
            public static class ReplyListEntity {

                private int id;
                private long createdTime;
                /**
                 * 1 for a comment, otherwise a reply.
                 */
                private int type;
                private String content;
                private String userName;
                private int userId;
                private String userFace;
                /**
                 * The name replied to; set for a reply.
                 */
                private String beReplyUname;
                private int beReplyUid;
                /**
                 * Replies to this reply, same shape.
                 */
                private List<ReplyListEntity> replyList;

                @Override
                public String toString() {
                    // Each nested reply prints inside its parent's replyList, so a reply to a
                    // reply shows as ReplyListEntity{...replyList=[ReplyListEntity{...}]}, and a
                    // deep chain gives a long string.
                    return "ReplyListEntity{" +
                            "id=" + id +
                            ", createdTime=" + createdTime +
                            ", type=" + type +
                            ", content='" + content + '\'' +
                            ", userName='" + userName + '\'' +
                            ", userId=" + userId +
                            ", userFace='" + userFace + '\'' +
                            ", beReplyUname='" + beReplyUname + '\'' +
                            ", beReplyUid=" + beReplyUid +
                            ", replyList=" + replyList +
                            '}';
                }

                public int getId() {
                    return id;
                }

                public long getCreatedTime() {
                    return createdTime;
                }

                /**
                 * A value such as 2 is not 1, so the item reads as a reply; check this before
                 * showing beReplyUname.
                 */
                public int getType() {
                    return type;
                }

                public String getContent() {
                    return content;
                }

                public String getUserName() {
                    return userName;
                }

                public int getUserId() {
                    return userId;
                }

                public String getUserFace() {
                    return userFace;
                }

                public String getBeReplyUname() {
                    return beReplyUname;
                }

                public int getBeReplyUid() {
                    return beReplyUid;
                }

                /**
                 * Returns the held list itself, not a copy, so changing it changes this reply's
                 * children.
                 */
                public List<ReplyListEntity> getReplyList() {
                    return replyList;
                }
            }
        }
    }
}
