/*
 * Describes the children bound to the user. Each ResultEntity is one child with its school
 * placement (company, section, grade, class, semester), a binding state, and a parentList with one
 * ParentListEntity per parent bound to that child. The child and the parent each carry their own
 * id and state with different meanings: the child's state marks the binding in force, and a
 * parent's state marks the main parent. Calling toString on a child also prints its parents.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/parentBindChildrenList: the children bound to the user, each with its
 * parents.
 */
public class ParentBindChildrensBean {

    public static class ResultEntity {

        /**
         * Kept apart from studentId, which is the student's own id; getters return each one as it
         * was set.
         */
        private int id;
        private int studentId;
        private String studentUserName;
        private String studentName;
        private int sex;
        private String userFace;
        /**
         * Company, class, section and grade each come as an id and a name pair. classNo is a
         * separate number from classId.
         */
        private int companyId;
        private String companyName;
        private int classId;
        private String className;
        private int classNo;
        /**
         * Held as a String, unlike the int ids around it, so any text the reply sends is kept as
         * is.
         */
        private String gradeYear;
        private int sectionId;
        private String sectionName;
        private int gradeId;
        private String gradeName;
        private int semesterId;
        /**
         * 1 when the binding is in force.
         */
        private int state;
        /**
         * getParentList returns this same list; it is null when the reply has none.
         */
        private List<ParentListEntity> parentList;

        @Override
        public String toString() {
            // List.toString prints each ParentListEntity through its own toString, so mobile
            // appears as a bare number.
            return "ResultEntity{" +
                    "id=" + id +
                    ", studentId=" + studentId +
                    ", studentUserName='" + studentUserName + '\'' +
                    ", studentName='" + studentName + '\'' +
                    ", sex=" + sex +
                    ", userFace='" + userFace + '\'' +
                    ", companyId=" + companyId +
                    ", companyName='" + companyName + '\'' +
                    ", classId=" + classId +
                    ", className='" + className + '\'' +
                    ", classNo=" + classNo +
                    ", gradeYear='" + gradeYear + '\'' +
                    ", sectionId=" + sectionId +
                    ", sectionName='" + sectionName + '\'' +
                    ", gradeId=" + gradeId +
                    ", gradeName='" + gradeName + '\'' +
                    ", semesterId=" + semesterId +
                    ", state=" + state +
                    ", parentList=" + parentList +
                    '}';
        }

        public int getId() {
            return id;
        }

        public int getStudentId() {
            return studentId;
        }

        public String getStudentUserName() {
            return studentUserName;
        }

        public String getStudentName() {
            return studentName;
        }

        public int getSex() {
            return sex;
        }

        public String getUserFace() {
            return userFace;
        }

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public int getClassNo() {
            return classNo;
        }

        public String getGradeYear() {
            return gradeYear;
        }

        public int getSectionId() {
            return sectionId;
        }

        public String getSectionName() {
            return sectionName;
        }

        public int getGradeId() {
            return gradeId;
        }

        public String getGradeName() {
            return gradeName;
        }

        public int getSemesterId() {
            return semesterId;
        }

        public int getState() {
            return state;
        }

        public List<ParentListEntity> getParentList() {
            return parentList;
        }

        /**
         * One parent's binding to the child: binding id, parentId, the student id, mobile,
         * createTime, login name, face, appellation and main-parent flag.
         */
        public static class ParentListEntity {

            /**
             * The binding id.
             */
            private int id;
            private int parentId;
            private int studentId;
            /**
             * The phone number, sent as a JSON number.
             */
            private long mobile;
            /**
             * A long, so that a millisecond time value fits.
             */
            private long createTime;
            private String userName;
            private String userFace;
            /**
             * The appellation, e.g. 爸爸.
             */
            private String name;
            /**
             * 1 for the main parent.
             */
            private int state;

            @Override
            public String toString() {
                return "ParentListEntity{" +
                        "id=" + id +
                        ", parentId=" + parentId +
                        ", studentId=" + studentId +
                        ", mobile=" + mobile +
                        ", createTime=" + createTime +
                        ", userName='" + userName + '\'' +
                        ", userFace='" + userFace + '\'' +
                        ", name='" + name + '\'' +
                        ", state=" + state +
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

            public long getCreateTime() {
                return createTime;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserFace() {
                return userFace;
            }

            public String getName() {
                return name;
            }

            public int getState() {
                return state;
            }
        }
    }
}
