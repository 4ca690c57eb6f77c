/*
 * LitePal model describing one bound student together with the school, class, grade and section
 * details that come with the binding. It ties contacts to the student in two ways: one
 * BindedMainParentsInfo in mainParents and any number of BindedOtherParentsInfo in parentList.
 * Each of those contact types lists students back. Every setter returns this, so a record can be
 * built in one chain, for example new BindedStudentsInfo().setStudentId(12).setClassId(4). Unset
 * int fields stay 0 and unset strings stay null.
 */
package cn.com.talrenor.esplatformparent.litepal;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 绑定完毕后的绑定学生信息类
 */

public class BindedStudentsInfo extends DataSupport {
    @Override
    public String toString() {
        // Renders every field for logs; mainParents and each parentList entry are printed through
        // their own toString methods.
        return "BindedStudentsInfo{" +
                "id=" + id +
                ", studentId=" + studentId +
                ", parentId=" + parentId +
                ", mobile='" + mobile + '\'' +
                ", studentUserName='" + studentUserName + '\'' +
                ", studentName='" + studentName + '\'' +
                ", sex=" + sex +
                ", userFace='" + userFace + '\'' +
                ", companyId=" + companyId +
                ", companyName='" + companyName + '\'' +
                ", classId=" + classId +
                ", studentClassName='" + studentClassName + '\'' +
                ", classNo=" + classNo +
                ", gradeYear='" + gradeYear + '\'' +
                ", sectionId=" + sectionId +
                ", sectionName='" + sectionName + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", mainParents=" + mainParents +
                ", parentList=" + parentList +
                ", semesterId=" + semesterId +
                ", gradeId=" + gradeId +
                '}';
    }

    /**
     * Own key of this record, kept apart from studentId, which refers to the student information
     * table.
     */
    private int id;//主键id
    private int studentId;//学生信息表ID
    private int parentId;//家长表ID
    /**
     * Kept as text here, unlike the long parentMobile in the contact classes, so leading zeros and
     * other characters are preserved.
     */
    private String mobile;//家长手机号
    private String studentUserName;//学生用户名
    private String studentName;//学生姓名
    private int sex;//学生性别
    private String userFace;//学生头像地址
    private int companyId;//学校ID
    private String companyName;//学校名字
    private int classId;//班级id
    private String studentClassName;//班级名字
    private int classNo;//班级号
    /**
     * Text form of the grade; gradeName and gradeId below carry the grade as a name and as a
     * number.
     */
    private String gradeYear;//年级
    private int sectionId;//学段ID
    private String sectionName;//学段名字
    private String gradeName;//年级名称
    /**
     * Single main contact; stays null until setMainParents is called, since it has no initial
     * value.
     */
    private BindedMainParentsInfo mainParents;//主联系人
    /**
     * Other contacts, starting empty so the list can be iterated before any are set.
     */
    private List<BindedOtherParentsInfo> parentList = new ArrayList<>();
    private int semesterId;//学期id
    private int gradeId;//年级id

    public int getSemesterId() {
        return semesterId;
    }

    public BindedStudentsInfo setSemesterId(int semesterId) {
        this.semesterId = semesterId;
        return this;
    }

    public int getGradeId() {
        return gradeId;
    }

    public BindedStudentsInfo setGradeId(int gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public String getGradeName() {
        return gradeName;
    }

    public BindedStudentsInfo setGradeName(String gradeName) {
        this.gradeName = gradeName;
        return this;
    }

    public int getParentId() {
        return parentId;
    }

    public BindedStudentsInfo setParentId(int parentId) {
        this.parentId = parentId;
        return this;
    }

    public int getId() {
        return id;
    }

    public BindedStudentsInfo setId(int id) {
        this.id = id;
        return this;
    }

    public int getStudentId() {
        return studentId;
    }

    public BindedStudentsInfo setStudentId(int studentId) {
        this.studentId = studentId;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public BindedStudentsInfo setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getStudentUserName() {
        return studentUserName;
    }

    /**
     * Parameter is named userName but it fills studentUserName, not any contact's user name.
     */
    public BindedStudentsInfo setStudentUserName(String userName) {
        this.studentUserName = userName;
        return this;
    }

    public String getStudentName() {
        return studentName;
    }

    public BindedStudentsInfo setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }

    public int getSex() {
        return sex;
    }

    public BindedStudentsInfo setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public String getUserFace() {
        return userFace;
    }

    public BindedStudentsInfo setUserFace(String userFace) {
        this.userFace = userFace;
        return this;
    }

    public int getCompanyId() {
        return companyId;
    }

    public BindedStudentsInfo setCompanyId(int companyId) {
        this.companyId = companyId;
        return this;
    }

    public String getCompanyName() {
        return companyName;
    }

    public BindedStudentsInfo setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    public BindedStudentsInfo setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public String getStudentClassName() {
        return studentClassName;
    }

    public BindedStudentsInfo setStudentClassName(String studentClassName) {
        this.studentClassName = studentClassName;
        return this;
    }

    public int getClassNo() {
        return classNo;
    }

    public BindedStudentsInfo setClassNo(int classNo) {
        this.classNo = classNo;
        return this;
    }

    public String getGradeYear() {
        return gradeYear;
    }

    public BindedStudentsInfo setGradeYear(String gradeYear) {
        this.gradeYear = gradeYear;
        return this;
    }

    public int getSectionId() {
        return sectionId;
    }

    public BindedStudentsInfo setSectionId(int sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public String getSectionName() {
        return sectionName;
    }

    public BindedStudentsInfo setSectionName(String sectionName) {
        this.sectionName = sectionName;
        return this;
    }

    /**
     * Returns the stored contact object itself, so edits made on it reach this record.
     */
    public BindedMainParentsInfo getMainParents() {
        return mainParents;
    }

    public BindedStudentsInfo setMainParents(BindedMainParentsInfo mainParents) {
        this.mainParents = mainParents;
        return this;
    }

    /**
     * Hands back the live list rather than a copy; adding to it changes this student's contacts
     * directly.
     */
    public List<BindedOtherParentsInfo> getParentList() {
        return parentList;
    }

    /**
     * Stores the given reference as is; a null argument replaces the empty default with null, and
     * getParentList then returns null.
     */
    public BindedStudentsInfo setParentList(List<BindedOtherParentsInfo> parentList) {
        this.parentList = parentList;
        return this;
    }
}
