/*
 * Selection entry for a student in a picker list, kept as a LitePal model and made Parcelable so
 * it can be passed between Android components. writeToParcel flattens fourteen values in a fixed
 * order, and the protected Parcel constructor reads them back in that same order. CREATOR calls
 * that constructor when the platform rebuilds an object. Most setters return this for chaining,
 * but setClassId, setHead, setName and setSelected return void.
 */
package cn.com.talrenor.esplatformparent.litepal;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class SelectStudentBean extends DataSupport implements Parcelable {
    /**
     * Capitalised field name; setStudentId assigns it without this, since the parameter differs in
     * case.
     */
    private int StudentId; //学生id
    private String head; //头部分类
    private String name; //姓名
    private boolean isSelected;//是否被选择
    private String studentClassName;//班级名字
    private String companyName;//学校名字
    private int companyId;//学校id
    private String sectionName;//学段名字
    private int classId; //班级id
    private String gradeName;//年级名称
    private int semesterId;//学期id
    private int gradeId;//年级id
    private int sectionId;//学段id
    private String year;//年

    /**
     * Only public constructor: sets name and leaves ints at 0, strings null and isSelected false
     * until setters fill them.
     */
    public SelectStudentBean(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public SelectStudentBean setYear(String year) {
        this.year = year;
        return this;
    }
    @Override
    public String toString() {
        return "SelectStudentBean{" +
                "StudentId=" + StudentId +
                ", head='" + head + '\'' +
                ", name='" + name + '\'' +
                ", isSelected=" + isSelected +
                ", studentClassName='" + studentClassName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", companyId=" + companyId +
                ", sectionName='" + sectionName + '\'' +
                ", classId=" + classId +
                ", gradeName='" + gradeName + '\'' +
                ", semesterId=" + semesterId +
                ", gradeId=" + gradeId +
                ", sectionId=" + sectionId +
                '}';
    }

    public int getSectionId() {
        return sectionId;
    }

    public SelectStudentBean setSectionId(int sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public String getGradeName() {
        return gradeName;
    }

    public SelectStudentBean setGradeName(String gradeName) {
        this.gradeName = gradeName;
        return this;
    }

    public int getSemesterId() {
        return semesterId;
    }

    public SelectStudentBean setSemesterId(int semesterId) {
        this.semesterId = semesterId;
        return this;
    }

    public int getGradeId() {
        return gradeId;
    }

    public SelectStudentBean setGradeId(int gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public SelectStudentBean setCompanyId(int companyId) {
        this.companyId = companyId;
        return this;
    }

    public int getStudentId() {
        return StudentId;
    }

    public SelectStudentBean setStudentId(int studentId) {
        StudentId = studentId;
        return this;
    }

    public String getSectionName() {
        return sectionName;
    }

    public SelectStudentBean setSectionName(String sectionName) {
        this.sectionName = sectionName;
        return this;
    }

    public String getCompanyName() {
        return companyName;
    }

    public SelectStudentBean setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public String getStudentClassName() {
        return studentClassName;
    }

    public SelectStudentBean setStudentClassName(String studentClassName) {
        this.studentClassName = studentClassName;
        return this;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Parameter is selected and the field is isSelected; the assignment works without this because
     * the names differ.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor. Adding, removing or swapping
        // a write without the matching read shifts every later value. For example, writing
        // companyId before companyName would make the reader assign values to the wrong fields.
        dest.writeInt(this.StudentId);
        dest.writeString(this.head);
        dest.writeString(this.name);
        // The flag goes out as a byte, 1 for true and 0 for false, which the reader maps back with
        // != 0.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.studentClassName);
        dest.writeString(this.companyName);
        dest.writeInt(this.companyId);
        dest.writeString(this.sectionName);
        dest.writeInt(this.classId);
        dest.writeString(this.gradeName);
        dest.writeInt(this.semesterId);
        dest.writeInt(this.gradeId);
        dest.writeInt(this.sectionId);
        dest.writeString(this.year);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; it is protected and is
     * called here from CREATOR.
     */
    protected SelectStudentBean(Parcel in) {
        this.StudentId = in.readInt();
        this.head = in.readString();
        this.name = in.readString();
        // Any non-zero byte counts as selected, so 1 becomes true and 0 false.
        this.isSelected = in.readByte() != 0;
        this.studentClassName = in.readString();
        this.companyName = in.readString();
        this.companyId = in.readInt();
        this.sectionName = in.readString();
        this.classId = in.readInt();
        this.gradeName = in.readString();
        this.semesterId = in.readInt();
        this.gradeId = in.readInt();
        this.sectionId = in.readInt();
        this.year = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects; newArray supplies
     * typed arrays for lists of parcels.
     */
    public static final Parcelable.Creator<SelectStudentBean> CREATOR = new Parcelable.Creator<SelectStudentBean>() {
        @Override
        public SelectStudentBean createFromParcel(Parcel source) {
            return new SelectStudentBean(source);
        }

        @Override
        public SelectStudentBean[] newArray(int size) {
            return new SelectStudentBean[size];
        }
    };
}
