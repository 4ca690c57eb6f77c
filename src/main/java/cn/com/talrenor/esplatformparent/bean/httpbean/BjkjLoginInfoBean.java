/*
 * Wraps the zone data in two levels: ResultEntity holds one ZoneDTOEntity, which carries five
 * numeric ids for company, section, semester, grade and class.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/zoneLoginInfo: the zone data the class files screen needs to ask for
 * its subjects.
 */
public class BjkjLoginInfoBean {

    public static class ResultEntity {

        /**
         * Stays null when the reply lacks it, so getZoneDTO can return null.
         */
        private ZoneDTOEntity zoneDTO;

        @Override
        public String toString() {
            return "ResultEntity{" +
                    "zoneDTO=" + zoneDTO +
                    '}';
        }

        public ZoneDTOEntity getZoneDTO() {
            return zoneDTO;
        }

        public static class ZoneDTOEntity {

            /**
             * Plain ints: an id missing from the reply reads as 0.
             */
            private int companyId;
            private int sectionId;
            private int semesterId;
            private int gradeId;
            private int classId;

            /**
             * Prints all five ids, for logging.
             */
            @Override
            public String toString() {
                return "ZoneDTOEntity{" +
                        "companyId=" + companyId +
                        ", sectionId=" + sectionId +
                        ", semesterId=" + semesterId +
                        ", gradeId=" + gradeId +
                        ", classId=" + classId +
                        '}';
            }

            public int getCompanyId() {
                return companyId;
            }

            public int getSectionId() {
                return sectionId;
            }

            public int getSemesterId() {
                return semesterId;
            }

            public int getGradeId() {
                return gradeId;
            }

            public int getClassId() {
                return classId;
            }
        }
    }
}
