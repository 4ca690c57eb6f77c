/*
 * Holds the fields of one binding as returned by the server, readable only through getters.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/bindOtherParent: the binding just made.
 */
public class BindSucessCallBack {

    public static class ResultEntity {

        private int id;
        private int parentId;
        private int studentId;
        /**
         * The phone number, sent as a JSON number.
         */
        private long mobile;
        private long createdTime;
        /**
         * The appellation, e.g. 爸爸.
         */
        private String name;

        /**
         * Lists every field, for logging.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "id=" + id +
                    ", parentId=" + parentId +
                    ", studentId=" + studentId +
                    ", mobile=" + mobile +
                    ", createdTime=" + createdTime +
                    ", name='" + name + '\'' +
                    '}';
        }

        public int getId() {
            return id;
        }

        public int getParentId() {
            return parentId;
        }

        public int getStudentId() {
            return studentId;
        }

        public long getMobile() {
            return mobile;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public String getName() {
            return name;
        }
    }
}
