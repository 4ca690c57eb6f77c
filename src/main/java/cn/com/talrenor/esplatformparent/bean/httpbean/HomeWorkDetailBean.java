/*
 * Holds a single homework reply: ResultEntity carries the author, subject, text and time, the
 * homework files as ListDetail items, the child's CommitWork and the teacher's TeacherComment.
 * Every value is read-only after parsing.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/workDetail: a homework with its files, the child's submission and the
 * teacher's comment.
 */
public class HomeWorkDetailBean {

    public static class ResultEntity {

        private String createdUname;
        private String subjectName;
        private long createdTime;
        private String content;
        /**
         * 1 when the work is handed in through the app.
         */
        private int onlineCommit;
        /**
         * Each ListDetail carries a file URL, a name and a type code from 1 to 4.
         */
        private List<ListDetail> listDetail;
        /**
         * null when nothing was handed in.
         */
        private CommitWork commitWork;
        private TeacherComment teacherComment;

        @Override
        public String toString() {
            // Nested objects print through their own toString; when nothing was handed in, the
            // line reads commitWork=null.
            return "ResultEntity{" +
                    "createdUname='" + createdUname + '\'' +
                    ", subjectName='" + subjectName + '\'' +
                    ", createdTime=" + createdTime +
                    ", content='" + content + '\'' +
                    ", onlineCommit=" + onlineCommit +
                    ", listDetail=" + listDetail +
                    ", commitWork=" + commitWork +
                    ", teacherComment=" + teacherComment +
                    '}';
        }

        public String getCreatedUname() {
            return createdUname;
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

        /**
         * Compare this against 1; no other value has a stated meaning.
         */
        public int getOnlineCommit() {
            return onlineCommit;
        }

        public List<ListDetail> getListDetail() {
            return listDetail;
        }

        /**
         * This may return null, as the field notes, so check it before reading the submission.
         */
        public CommitWork getCommitWork() {
            return commitWork;
        }

        public TeacherComment getTeacherComment() {
            return teacherComment;
        }
    }
}
