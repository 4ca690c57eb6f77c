/*
 * Holds one main contact's binding record as a LitePal model, so its private fields map to table
 * columns. Each setter returns the same object, so calls can chain, for example new
 * BindedMainParentsInfo().setParentId(5).setBindId(9). The contact links to students through a
 * list of BindedStudentsInfo, whose own mainParents field points back to this type.
 */
package cn.com.talrenor.esplatformparent.litepal;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 校验绑定的主联系人信息类
 */

public class BindedMainParentsInfo extends DataSupport {
    @Override
    public String toString() {
        // Builds a debug string of every field; the student list is printed by calling toString on
        // each element in turn.
        return "BindedMainParentsInfo{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", studentId=" + studentId +
                ", bindId=" + bindId +
                ", parentMobile=" + parentMobile +
                ", createTime=" + createTime +
                ", appellation='" + appellation + '\'' +
                ", parentUserName='" + parentUserName + '\'' +
                ", parentUserFace='" + parentUserFace + '\'' +
                ", mainBindInfoList=" + mainBindInfoList +
                '}';
    }

    private int id; //主联系人id
    private int parentId;//主联系人id
    private int studentId;//学生信息表ID
    private int bindId;//绑定id
    /**
     * Held as a number, so only digits survive and leading zeros are dropped; BindedStudentsInfo
     * keeps its mobile as a String instead.
     */
    private long parentMobile;//联系人手机号
    private long createTime;//创建时间
    private String appellation; //和学生关系
    private String parentUserName;//联系人用户名
    private String parentUserFace;//联系人头像地址
    /**
     * Starts as an empty list, so a fresh object returns null here only if a caller passes null to
     * the setter.
     */
    private List<BindedStudentsInfo> mainBindInfoList = new ArrayList<>();

    public int getBindId() {
        return bindId;
    }

    public BindedMainParentsInfo setBindId(int bindId) {
        this.bindId = bindId;
        return this;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getAppellation() {
        return appellation;
    }

    public BindedMainParentsInfo setAppellation(String appellation) {
        this.appellation = appellation;
        return this;
    }

    public BindedMainParentsInfo setStudentId(int studentId) {
        this.studentId = studentId;
        return this;
    }

    public int getId() {
        return id;
    }

    public BindedMainParentsInfo setId(int id) {
        this.id = id;
        return this;
    }

    public int getParentId() {
        return parentId;
    }

    public BindedMainParentsInfo setParentId(int parentId) {
        this.parentId = parentId;
        return this;
    }

    public long getParentMobile() {
        return parentMobile;
    }

    public BindedMainParentsInfo setParentMobile(long parentMobile) {
        this.parentMobile = parentMobile;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public BindedMainParentsInfo setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getParentUserName() {
        return parentUserName;
    }

    public BindedMainParentsInfo setParentUserName(String parentUserName) {
        this.parentUserName = parentUserName;
        return this;
    }

    public String getParentUserFace() {
        return parentUserFace;
    }

    public BindedMainParentsInfo setParentUserFace(String parentUserFace) {
        this.parentUserFace = parentUserFace;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * object.
     */
    public List<BindedStudentsInfo> getMainBindInfoList() {
        return mainBindInfoList;
    }

    /**
     * Keeps the caller's list reference as is; later changes to that list show up here too.
     */
    public BindedMainParentsInfo setMainBindInfoList(List<BindedStudentsInfo> mainBindInfoList) {
        this.mainBindInfoList = mainBindInfoList;
        return this;
    }
}
