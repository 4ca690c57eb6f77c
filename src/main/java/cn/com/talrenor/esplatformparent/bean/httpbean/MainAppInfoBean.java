/*
 * Carries the apps shown on the home tab as nested data classes, where ResultEntity wraps the list
 * and each ListEntity is one app. Each app has an id, a name, and either a logo URL or a local
 * drawable id. Only name and logoInt have setters, so callers can rename an entry or attach a
 * drawable after it is built.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

import java.util.List;

/**
 * Reply of parent/selectApplicationPage: the apps of the home tab.
 */
public class MainAppInfoBean {

    public static class ResultEntity {

        /**
         * getList returns this same list object rather than a copy, so changes through it show
         * here; it is null if the field was never set.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private int id;
            private String name;
            /**
             * URL; when null logoInt is shown.
             */
            private String logo;
            /**
             * A drawable for the built-in apps; not sent by the server.
             */
            private int logoInt;

            @Override
            public String toString() {
                return "ListEntity{" +
                        "id=" + id +
                        ", name='" + name + '\'' +
                        ", logo='" + logo + '\'' +
                        ", logoInt=" + logoInt +
                        '}';
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public int getLogoInt() {
                return logoInt;
            }

            public void setLogoInt(int logoInt) {
                this.logoInt = logoInt;
            }
        }
    }
}
