/*
 * Plain data holder for a person's name, face, mobile, id, type and course name. Chained setters
 * that return this let it be filled in one expression.
 */
package cn.com.talrenor.esplatformparent.bean.bjkj;

/**
 * 通用的用户信息
 */
public class CommonPersonInfoBean {
    private String name;
    private String userFace;
    private String mobile;
    /**
     * personId and type are primitives, so an unset value reads as 0, not null.
     */
    private int personId;
    private int type;
    private String courseName;



    public String getCourseName() {
        return courseName;
    }

    public CommonPersonInfoBean setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field except courseName.
        return "CommonPersonInfoBean{" + "name='" + name + '\'' + ", userFace='" + userFace + '\'' + ", mobile='" + mobile + '\'' + ", personId=" + personId + ", type=" + type + '}';
    }

    public String getName() {
        return name;
    }

    public CommonPersonInfoBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getUserFace() {
        return userFace;
    }

    public CommonPersonInfoBean setUserFace(String userFace) {
        this.userFace = userFace;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public CommonPersonInfoBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public int getPersonId() {
        return personId;
    }

    public CommonPersonInfoBean setPersonId(int personId) {
        this.personId = personId;
        return this;
    }

    public int getType() {
        return type;
    }

    public CommonPersonInfoBean setType(int type) {
        this.type = type;
        return this;
    }
}
