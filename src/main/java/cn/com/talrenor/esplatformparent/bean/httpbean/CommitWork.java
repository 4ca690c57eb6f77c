/*
 * Plain data holder for one submitted piece of work: the submitter's ids and type, a text content,
 * a creation time and a list of DetailListEntity attachments, each with a type code, file and icon
 * URLs and a file name. Outer setters all return the instance for chaining; in the nested class
 * only setType, setIconUrl and setFileName chain, since its other setters return void. Nothing
 * here does more than store values and print them.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

public class CommitWork {

    private int id;
    private int workId;
    private String content;
    private int userId;
    /**
     * userName and userFace are typed Object, so whatever is assigned is stored without conversion
     * and may be null; callers must cast or call toString before use.
     */
    private Object userName;
    private Object userFace;
    private int userType;
    /**
     * A long, so values beyond the int range are kept whole; no unit is applied here.
     */
    private long createdTime;
    private List<DetailListEntity> detailList;

    @Override
    public String toString() {
        // Prints only content and detailList; the list is rendered by List.toString, which calls
        // DetailListEntity.toString for each element, and a null list prints as null.
        return "CommitWork{" +
                ", content='" + content + '\'' +
                ", detailList=" + detailList +
                '}';
    }

    public int getId() {
        return id;
    }

    public CommitWork setId(int id) {
        this.id = id;
        return this;
    }

    public int getWorkId() {
        return workId;
    }

    public CommitWork setWorkId(int workId) {
        this.workId = workId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CommitWork setContent(String content) {
        this.content = content;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public CommitWork setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public Object getUserName() {
        return userName;
    }

    public CommitWork setUserName(Object userName) {
        this.userName = userName;
        return this;
    }

    public Object getUserFace() {
        return userFace;
    }

    public CommitWork setUserFace(Object userFace) {
        this.userFace = userFace;
        return this;
    }

    public int getUserType() {
        return userType;
    }

    public CommitWork setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public CommitWork setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public List<DetailListEntity> getDetailList() {
        return detailList;
    }

    public CommitWork setDetailList(List<DetailListEntity> detailList) {
        this.detailList = detailList;
        return this;
    }

    /**
     * Fields default to 0 or null until set; type is stored without being checked against any list
     * of codes.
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
            // fileUrl is quoted while iconUrl and fileName are not, so fileUrl "a.jpg", type 1 and
            // a null icon and name print as DetailListEntity{fileUrl='a.jpg', type=1,
            // iconUrl=null, fileName=null}.
            return "DetailListEntity{" +
                    "fileUrl='" + fileUrl + '\'' +
                    ", type=" + type +
                    ", iconUrl=" + iconUrl +
                    ", fileName=" + fileName +
                    '}';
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
    }
}
