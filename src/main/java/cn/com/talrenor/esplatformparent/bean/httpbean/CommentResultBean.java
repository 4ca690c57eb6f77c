/*
 * Holds the single comment or reply that a save call returns, with its author, time and reply
 * target. Every field has a getter and none has a setter.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/photoCommentSave and parent/insertActivityComment: the comment just saved.
 */
public class CommentResultBean {

    public static class ResultEntity {

        private int id;
        private String content;
        private String userFace;
        private int userType;
        private int userId;
        private String userName;
        /**
         * Has the same fields as CommonCommentBean.ReplyListEntity plus userType, but lacks the
         * nested reply list, so a saved item carries no replies of its own.
         */
        private long createdTime;
        /**
         * 1 for a comment, otherwise a reply.
         */
        private int type;
        /**
         * The name replied to; set for a reply.
         */
        private String beReplyUname;
        private int beReplyUid;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getUserFace() {
            return userFace;
        }

        public int getUserType() {
            return userType;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        /**
         * Any value other than 1, such as 2, means the item is a reply.
         */
        public int getType() {
            return type;
        }

        public String getBeReplyUname() {
            return beReplyUname;
        }

        public int getBeReplyUid() {
            return beReplyUid;
        }
    }
}
