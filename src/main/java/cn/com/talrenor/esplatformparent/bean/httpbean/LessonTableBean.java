/*
 * Holds a week's timetable. Each ResultEntity is one day: its showDate, a select flag that the app
 * sets, and the day's lessons in detailList as DetailListEntity items.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/getMineTimeTable: the lessons of each school day of the week.
 */
public class LessonTableBean {

    public static class ResultEntity {

        /**
         * showDate is a long and is returned as sent; it is not turned into a calendar date here.
         */
        private long showDate;
        /**
         * The day shown; not sent by the server.
         */
        private boolean select;
        private List<DetailListEntity> detailList;

        @Override
        public String toString() {
            return "ResultEntity{" +
                    "showDate=" + showDate +
                    ", select=" + select +
                    ", detailList=" + detailList +
                    '}';
        }

        public long getShowDate() {
            return showDate;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * This is the only setter; setting one day to true does not clear the others, so keeping a
         * single selected day is up to the caller.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<DetailListEntity> getDetailList() {
            return detailList;
        }

        public static class DetailListEntity {

            /**
             * 0 for a lesson to come.
             */
            private int state;
            /**
             * lesson is an int returned as sent; nothing here sorts detailList by it.
             */
            private int lesson;
            /**
             * lessonStart and lessonEnd are kept as strings, so no time parsing or range check
             * happens here.
             */
            private String lessonStart;
            private String lessonEnd;
            private String courseName;

            @Override
            public String toString() {
                return "DetailListEntity{" +
                        "state=" + state +
                        ", lesson=" + lesson +
                        ", lessonStart='" + lessonStart + '\'' +
                        ", lessonEnd='" + lessonEnd + '\'' +
                        ", courseName='" + courseName + '\'' +
                        '}';
            }

            public int getState() {
                return state;
            }

            public int getLesson() {
                return lesson;
            }

            public String getLessonStart() {
                return lessonStart;
            }

            public String getLessonEnd() {
                return lessonEnd;
            }

            public String getCourseName() {
                return courseName;
            }
        }
    }
}
