/*
 * Response body holding two teacher lists: Gson reads the JSON key "result" into a single
 * ResultEntity whose headTeacher and lessonTeacher lists carry HeadTeacherEntity and
 * LessonTeacherEntity records, and the key "message" into an untyped field. Both record types
 * share ids for company, semester, section, gardeId and class, a teacher id, name and face, a
 * creator and creation time, plus mobole and showMobile. The lesson record adds a curriculum
 * choice id and name; the head record adds detailId, headTeacherId and untyped class and grade
 * names. Every class here only stores and prints values; none validates or links the two lists.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import com.google.gson.annotations.SerializedName;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;

import java.util.List;

public class TXLBean extends BaseReponseResult {

    /**
     * Typed Object, so a JSON string, number, object or null is accepted; a number arrives as a
     * Double and an object as a map.
     */
    @SerializedName("message")
    private Object messageX;
    /**
     * Here result is one object rather than a list; a JSON array under this key makes Gson fail to
     * parse it into ResultEntity.
     */
    @SerializedName("result")
    private ResultEntity resultX;

    public Object getMessageX() {
        return messageX;
    }

    public void setMessageX(Object messageX) {
        this.messageX = messageX;
    }

    public ResultEntity getResultX() {
        return resultX;
    }

    public void setResultX(ResultEntity resultX) {
        this.resultX = resultX;
    }

    /**
     * Filled by Gson through its implicit no-argument constructor; the getters return the stored
     * lists themselves, so changes made to a returned list show up in this object.
     */
    public static class ResultEntity {
        /**
         * Either list stays null when its key is missing from the JSON, so callers must check for
         * null before iterating; an empty JSON array gives an empty list.
         */
        private List<HeadTeacherEntity> headTeacher;
        private List<LessonTeacherEntity> lessonTeacher;

        @Override
        public String toString() {
            // Lists print through List.toString, so each teacher appears by its own toString
            // inside square brackets, and a null list prints as null.
            return "ResultEntity{" +
                    "headTeacher=" + headTeacher +
                    ", lessonTeacher=" + lessonTeacher +
                    '}';
        }

        public List<HeadTeacherEntity> getHeadTeacher() {
            return headTeacher;
        }

        public void setHeadTeacher(List<HeadTeacherEntity> headTeacher) {
            this.headTeacher = headTeacher;
        }

        public List<LessonTeacherEntity> getLessonTeacher() {
            return lessonTeacher;
        }

        public void setLessonTeacher(List<LessonTeacherEntity> lessonTeacher) {
            this.lessonTeacher = lessonTeacher;
        }

        /**
         * Int fields stay 0 and Object fields null when their keys are missing; a JSON number that
         * does not fit an int, or has a fraction, makes Gson fail the whole parse.
         */
        public static class HeadTeacherEntity {

            private int id;
            private int companyId;
            private int semesterId;
            private int sectionId;
            /**
             * Gson matches JSON keys to field names exactly by default, so this field is filled
             * only from a key spelled gardeId.
             */
            private int gardeId;
            private int classId;
            private int createdUser;
            /**
             * A long, so values past the int range are kept whole; no unit is applied here.
             */
            private long createdTime;
            private String teacherName;
            private int detailId;
            private int headTeacherId;
            private int teacherId;
            private String teacherFace;
            /**
             * className, gradeName and showMobile are typed Object, so any JSON shape is stored as
             * Gson parses it (string, Double, map, list or null), and callers must cast or
             * convert.
             */
            private Object className;
            private Object gradeName;
            /**
             * Unlike the lesson record, this mobole has no initial value and stays null when the
             * key is missing.
             */
            private String mobole;
            private Object showMobile;

            @Override
            public String toString() {
                // Lists every field; String fields are wrapped in single quotes and Object fields
                // are printed bare, so a null teacherName shows as 'null' while a null className
                // shows as null.
                return "HeadTeacherEntity{" +
                        "id=" + id +
                        ", companyId=" + companyId +
                        ", semesterId=" + semesterId +
                        ", sectionId=" + sectionId +
                        ", gardeId=" + gardeId +
                        ", classId=" + classId +
                        ", createdUser=" + createdUser +
                        ", createdTime=" + createdTime +
                        ", teacherName='" + teacherName + '\'' +
                        ", detailId=" + detailId +
                        ", headTeacherId=" + headTeacherId +
                        ", teacherId=" + teacherId +
                        ", teacherFace='" + teacherFace + '\'' +
                        ", className=" + className +
                        ", gradeName=" + gradeName +
                        ", mobole='" + mobole + '\'' +
                        ", showMobile=" + showMobile +
                        '}';
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public int getSemesterId() {
                return semesterId;
            }

            public void setSemesterId(int semesterId) {
                this.semesterId = semesterId;
            }

            public int getSectionId() {
                return sectionId;
            }

            public void setSectionId(int sectionId) {
                this.sectionId = sectionId;
            }

            public int getGardeId() {
                return gardeId;
            }

            public void setGardeId(int gardeId) {
                this.gardeId = gardeId;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public int getCreatedUser() {
                return createdUser;
            }

            public void setCreatedUser(int createdUser) {
                this.createdUser = createdUser;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public int getDetailId() {
                return detailId;
            }

            public void setDetailId(int detailId) {
                this.detailId = detailId;
            }

            public int getHeadTeacherId() {
                return headTeacherId;
            }

            public void setHeadTeacherId(int headTeacherId) {
                this.headTeacherId = headTeacherId;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getTeacherFace() {
                return teacherFace;
            }

            public void setTeacherFace(String teacherFace) {
                this.teacherFace = teacherFace;
            }

            public Object getClassName() {
                return className;
            }

            public void setClassName(Object className) {
                this.className = className;
            }

            public Object getGradeName() {
                return gradeName;
            }

            public void setGradeName(Object gradeName) {
                this.gradeName = gradeName;
            }

            public String getMobole() {
                return mobole;
            }

            public void setMobole(String mobole) {
                this.mobole = mobole;
            }

            public Object getShowMobile() {
                return showMobile;
            }

            public void setShowMobile(Object showMobile) {
                this.showMobile = showMobile;
            }
        }

        /**
         * Same layout as HeadTeacherEntity except for the curriculum choice id and name in place
         * of detailId, headTeacherId, className and gradeName; the two classes share no type, so
         * code handling both must treat them separately.
         */
        public static class LessonTeacherEntity {

            private int id;
            private int companyId;
            private int semesterId;
            private int sectionId;
            /**
             * curriculumChooiceId and curriculumChooiceName are stored side by side with no check
             * that they belong together.
             */
            private int curriculumChooiceId;
            private int gardeId;
            private int classId;
            private int teacherId;
            private String teacherName;
            private String teacherFace;
            private int createdUser;
            private long createdTime;
            private String curriculumChooiceName;
            /**
             * Starts at this fixed string, so an entry built in code, or parsed from JSON without
             * a mobole key, reports it instead of null; setMobole or a mobole key in the JSON
             * replaces it.
             */
            private String mobole = "10000000000";
            private Object showMobile;

            @Override
            public String toString() {
                // Same format as HeadTeacherEntity.toString: String fields quoted and showMobile
                // bare, so the initial mobole prints inside quotes like any other string.
                return "LessonTeacherEntity{" +
                        "id=" + id +
                        ", companyId=" + companyId +
                        ", semesterId=" + semesterId +
                        ", sectionId=" + sectionId +
                        ", curriculumChooiceId=" + curriculumChooiceId +
                        ", gardeId=" + gardeId +
                        ", classId=" + classId +
                        ", teacherId=" + teacherId +
                        ", teacherName='" + teacherName + '\'' +
                        ", teacherFace='" + teacherFace + '\'' +
                        ", createdUser=" + createdUser +
                        ", createdTime=" + createdTime +
                        ", curriculumChooiceName='" + curriculumChooiceName + '\'' +
                        ", mobole='" + mobole + '\'' +
                        ", showMobile=" + showMobile +
                        '}';
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCompanyId() {
                return companyId;
            }

            public void setCompanyId(int companyId) {
                this.companyId = companyId;
            }

            public int getSemesterId() {
                return semesterId;
            }

            public void setSemesterId(int semesterId) {
                this.semesterId = semesterId;
            }

            public int getSectionId() {
                return sectionId;
            }

            public void setSectionId(int sectionId) {
                this.sectionId = sectionId;
            }

            public int getCurriculumChooiceId() {
                return curriculumChooiceId;
            }

            public void setCurriculumChooiceId(int curriculumChooiceId) {
                this.curriculumChooiceId = curriculumChooiceId;
            }

            public int getGardeId() {
                return gardeId;
            }

            public void setGardeId(int gardeId) {
                this.gardeId = gardeId;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTeacherFace() {
                return teacherFace;
            }

            public void setTeacherFace(String teacherFace) {
                this.teacherFace = teacherFace;
            }

            public int getCreatedUser() {
                return createdUser;
            }

            public void setCreatedUser(int createdUser) {
                this.createdUser = createdUser;
            }

            public long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(long createdTime) {
                this.createdTime = createdTime;
            }

            public String getCurriculumChooiceName() {
                return curriculumChooiceName;
            }

            public void setCurriculumChooiceName(String curriculumChooiceName) {
                this.curriculumChooiceName = curriculumChooiceName;
            }

            public String getMobole() {
                return mobole;
            }

            /**
             * Passing null replaces the initial value with null, and getMobole then returns null.
             */
            public void setMobole(String mobole) {
                this.mobole = mobole;
            }

            public Object getShowMobile() {
                return showMobile;
            }

            public void setShowMobile(Object showMobile) {
                this.showMobile = showMobile;
            }
        }
    }
}
