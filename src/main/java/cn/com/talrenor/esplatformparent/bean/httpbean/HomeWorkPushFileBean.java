package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Whole reply of parent/uploadWorkCommit, parsed by Gson: the file just uploaded.
 */
public class HomeWorkPushFileBean {

    /**
     * Unlike the other beans this is the whole reply, so code and result sit at top level. code is
     * 0 if the key is missing.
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

        private String fileUrl;
        private String iconUrl;
        private String fileName;
        /**
         * 1 image, 3 voice, 4 video; set by the app after the upload.
         */
        private int type;
        /**
         * The sort sent with the upload.
         */
        private int sort;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public int getType() {
            return type;
        }

        /**
         * Set after the upload. There is no 2 here, unlike ListDetail where 2 is a file.
         */
        public void setType(int type) {
            this.type = type;
        }

        public int getSort() {
            return sort;
        }
    }
}
