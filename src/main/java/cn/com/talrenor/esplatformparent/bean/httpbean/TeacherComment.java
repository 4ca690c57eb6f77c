/*
 * Plain data holder for one teacher comment on a submission: ids of the work, of the submission
 * (commitId) and of its submitter (commitUid), the commenting user's id, type, name and face, a
 * text content, a creation time and a list of DetailListEntity attachments. Outer setters all
 * return the instance so a comment can be built in one chain; in the nested class only setType,
 * setIconUrl and setFileName chain. The nested DetailListEntity has the same fields as
 * CommitWork.DetailListEntity but is a separate type, so an attachment list cannot be passed
 * between the two classes without copying.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

public class TeacherComment {
    private int id;
    private int workId;
    /**
     * commitId and commitUid are independent ints; nothing here checks that they refer to the same
     * submission or user.
     */
    private int commitId;
    private int commitUid;
    private String content;
    private int userId;
    /**
     * Object-typed, so any assigned value is stored without conversion and may be null; callers
     * must cast or call toString.
     */
    private Object userName;
    private Object userFace;
    private int userType;
    private long createdTime;
    private List<DetailListEntity> detailList;

    @Override
    public String toString() {
        // Prints only content and detailList; for content "ok" and an empty list the result is
        // TeacherComment{content='ok', detailList=[]}.
        return "TeacherComment{" +
                "content='" + content + '\'' +
                ", detailList=" + detailList +
                '}';
    }

    public int getId() {
        return id;
    }

    public TeacherComment setId(int id) {
        this.id = id;
        return this;
    }

    public int getWorkId() {
        return workId;
    }

    public TeacherComment setWorkId(int workId) {
        this.workId = workId;
        return this;
    }

    public int getCommitId() {
        return commitId;
    }

    public TeacherComment setCommitId(int commitId) {
        this.commitId = commitId;
        return this;
    }

    public int getCommitUid() {
        return commitUid;
    }

    public TeacherComment setCommitUid(int commitUid) {
        this.commitUid = commitUid;
        return this;
    }

    public String getContent() {
        return content;
    }

    public TeacherComment setContent(String content) {
        this.content = content;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public TeacherComment setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public Object getUserName() {
        return userName;
    }

    public TeacherComment setUserName(Object userName) {
        this.userName = userName;
        return this;
    }

    public Object getUserFace() {
        return userFace;
    }

    public TeacherComment setUserFace(Object userFace) {
        this.userFace = userFace;
        return this;
    }

    public int getUserType() {
        return userType;
    }

    public TeacherComment setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public TeacherComment setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public List<DetailListEntity> getDetailList() {
        return detailList;
    }

    public TeacherComment setDetailList(List<DetailListEntity> detailList) {
        this.detailList = detailList;
        return this;
    }

    /**
     * Fields default to 0 or null until set; type is stored without being checked against any code
     * list.
     */
    public static class DetailListEntity {

        private int id;
        private int workId;
        private int commitId;
        private int type;
        private String fileUrl;
        private String iconUrl;
        private String fileName;

        @Override
        public String toString() {
            // fileUrl is quoted while the other strings are not: fileUrl "b.mp3", type 3 and
            // fileName "b.mp3" print as DetailListEntity{fileUrl='b.mp3', type=3, iconUrl=null,
            // fileName=b.mp3}.
            return "DetailListEntity{" +
                    "fileUrl='" + fileUrl + '\'' +
                    ", type=" + type +
                    ", iconUrl=" + iconUrl +
                    ", fileName=" + fileName +
                    '}';
        }

        public int getType() {
            return type;
        }

        public DetailListEntity setType(int type) {
            this.type = type;
            return this;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public DetailListEntity setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public String getFileName() {
            return fileName;
        }

        public DetailListEntity setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getWorkId() {
            return workId;
        }

        public void setWorkId(int workId) {
            this.workId = workId;
        }

        public int getCommitId() {
            return commitId;
        }

        public void setCommitId(int commitId) {
            this.commitId = commitId;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
