package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of parent/resourceCategoryList: the file categories of a class.
 */
public class ClazzFileCategoryBean {

    /**
     * The select flag is the only state the app adds to a category.
     */
    public static class ResultEntity {

        private int id;
        private String name;
        /**
         * Set by the picker; not sent by the server.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * This is picker state only. It is false for every category right after parsing.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
