package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/memberList: the members of a class.
 */
public class ClazzPersonBean {

    /**
     * One member, holding just a face and the student's name as sent.
     */
    public static class ResultEntity {

        private String userFace;
        private String studentName;

        public String getUserFace() {
            return userFace;
        }

        public String getStudentName() {
            return studentName;
        }
    }
}
