/*
 * Models a class-activity reply as nested data holders: ResultEntity pairs the class name with a
 * ZoneEntity that holds the post and its counters. The outer class declares no members of its own
 * and only scopes ResultEntity.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/seleteActivityDetail: one class activity.
 */
public class ClazzActivityDetailBean {

    public static class ResultEntity {

        private ZoneEntity zone;
        private String clazzName;

        public ZoneEntity getZone() {
            return zone;
        }

        public String getClazzName() {
            return clazzName;
        }

        /**
         * Every field has a getter, but only praiseCount and commentCount have setters, so these
         * two are the only values that can change after the object is built.
         */
        public static class ZoneEntity {

            /**
             * 0 when comments are closed.
             */
            private int permitComment;
            private String title;
            /**
             * publishTime is a long and is returned as it was set, with no conversion to a date
             * here.
             */
            private long publishTime;
            /**
             * HTML.
             */
            private String content;
            private int visitCount;
            private int praiseCount;
            private int commentCount;

            public int getPermitComment() {
                return permitComment;
            }

            public String getTitle() {
                return title;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public String getContent() {
                return content;
            }

            public int getVisitCount() {
                return visitCount;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }
        }
    }
}
