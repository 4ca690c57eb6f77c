/*
 * Holds the class header fields of the class space as strings, readable only through getters.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/getArchivesInfo: the class header of the class space.
 */
public class BjkjClazzInfoBean {

    public static class ResultEntity {

        private String indexImg;
        private String classFace;
        /**
         * Kept as a string, exactly as the reply gives it.
         */
        private String gradeYear;
        private String name;
        private String slogans;

        public String getIndexImg() {
            return indexImg;
        }

        public String getClassFace() {
            return classFace;
        }

        public String getGradeYear() {
            return gradeYear;
        }

        public String getName() {
            return name;
        }

        public String getSlogans() {
            return slogans;
        }
    }
}
