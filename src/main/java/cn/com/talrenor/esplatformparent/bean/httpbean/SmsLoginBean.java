/*
 * Carries the logged-in user returned by either login reply: the access token, the user's id, name
 * and face, the school as companyId and companyName, a user-type code and a password-state flag.
 * It has getters only.
 */
package cn.com.talrenor.esplatformparent.bean.httpbean;

/**
 * Reply of common/login and common/loginSms: the user just logged in.
 */
public class SmsLoginBean {

    public static class ResultEntity {

        /**
         * 3 for a parent.
         */
        private int userType;
        /**
         * getAccessToken returns it exactly as set. This class neither checks it nor keeps it
         * anywhere else.
         */
        private String accessToken;
        private int id;
        private String name;
        private String companyName;
        private int companyId;
        private String userFace;
        /**
         * 0 when no password is set yet.
         */
        private int state;

        public int getUserType() {
            return userType;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getCompanyId() {
            return companyId;
        }

        public String getUserFace() {
            return userFace;
        }

        public int getState() {
            return state;
        }
    }
}
