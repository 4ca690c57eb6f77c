/*
 * Maps the whole notice-detail reply, unlike the beans in httpbean, which model only the result
 * part. It holds a status code and a ResultEntity with the title, publisher, times, HTML content
 * and attached files, each a NoticeFileListEntity with id, path and name. There are no setters, so
 * Gson writes the private fields directly.
 */
package cn.com.talrenor.esplatformparent.bean.mainpage;

import java.util.List;

/**
 * Whole reply of parent/noticeDetails, parsed by Gson: a notice or news item.
 */
public class DetailEntriyBean {

    /**
     * getCode and getResult are independent. When the reply has no result object, Gson leaves
     * result null whatever the code is.
     */
    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String title;
        private String companyName;
        private long publishTime;
        private long createdTime;
        private String createdUname;
        private String subjectName;
        /**
         * HTML.
         */
        private String content;
        /**
         * Null when the reply has no such key. An empty JSON array gives an empty list instead.
         */
        private List<NoticeFileListEntity> noticeFileList;

        public String getTitle() {
            return title;
        }

        public String getCompanyName() {
            return companyName;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public String getCreatedUname() {
            return createdUname;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getContent() {
            return content;
        }

        public List<NoticeFileListEntity> getNoticeFileList() {
            return noticeFileList;
        }

        public static class NoticeFileListEntity {

            private int id;
            private String filePath;
            private String fileName;

            public int getId() {
                return id;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getFileName() {
                return fileName;
            }
        }
    }
}
