/*
 * Singleton that replaces the locally stored student and parent bindings through LitePal.
 * saveStudentInfo wipes the three binding tables, then saves one BindedStudentsInfo per student.
 * For each of the student's parents it saves a main parent (state 1) or an other parent, and links
 * it to the student rows by studentId. saveCurrentStudent keeps at most one selected student row.
 */
package cn.com.talrenor.esplatformparent.helper;

import cn.com.talrenor.esplatformparent.bean.httpbean.ParentBindChildrensBean;
import cn.com.talrenor.esplatformparent.litepal.BindedMainParentsInfo;
import cn.com.talrenor.esplatformparent.litepal.BindedOtherParentsInfo;
import cn.com.talrenor.esplatformparent.litepal.BindedStudentsInfo;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.L;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 数据库操作 保存登录信息
 */
public class ESLitePalHelper {
    private static ESLitePalHelper instance;

    private ESLitePalHelper() {

    }

    public static synchronized ESLitePalHelper getInstance() {
        if (null == instance) {
            instance = new ESLitePalHelper();
        }
        return instance;
    }


    /**
     * 保存学生信息
     *
     * @param listBeen
     */
    public boolean saveStudentInfo(List<ParentBindChildrensBean.ResultEntity> listBeen) {
        // Counts only student rows whose save() returned true; compared with the input size at the
        // end.
        int studentrSize = 0;
        // listBeen must not be null: size() is called here, before any table is touched.
        L.i("保存的家长信息==", listBeen.size() + "");
        // The three tables are cleared before anything is saved, so the call is a full
        // replacement. If a later save fails, the old rows are already gone.
        DataSupport.deleteAll(BindedStudentsInfo.class);
        DataSupport.deleteAll(BindedMainParentsInfo.class);
        DataSupport.deleteAll(BindedOtherParentsInfo.class);
        for (ParentBindChildrensBean.ResultEntity resultEntity : listBeen) {
            BindedStudentsInfo bindedStudentsInfo = new BindedStudentsInfo();
            bindedStudentsInfo.setStudentId(resultEntity.getStudentId());
            bindedStudentsInfo.setStudentUserName(resultEntity.getStudentUserName());
            bindedStudentsInfo.setStudentName(resultEntity.getStudentName());
            bindedStudentsInfo.setSex(resultEntity.getSex());
            bindedStudentsInfo.setUserFace(resultEntity.getUserFace());
            bindedStudentsInfo.setCompanyId(resultEntity.getCompanyId());
            bindedStudentsInfo.setCompanyName(resultEntity.getCompanyName());
            bindedStudentsInfo.setClassId(resultEntity.getClassId());
            bindedStudentsInfo.setStudentClassName(resultEntity.getClassName());
            bindedStudentsInfo.setClassNo(resultEntity.getClassNo());
            bindedStudentsInfo.setGradeYear(resultEntity.getGradeYear());
            bindedStudentsInfo.setSectionId(resultEntity.getId());
            bindedStudentsInfo.setGradeName(resultEntity.getGradeName());
            bindedStudentsInfo.setSectionName(resultEntity.getSectionName());
            bindedStudentsInfo.setGradeId(resultEntity.getGradeId());
            bindedStudentsInfo.setSemesterId(resultEntity.getSemesterId());
            bindedStudentsInfo.setSectionId(resultEntity.getSectionId());
            boolean saveStudentSuccess = bindedStudentsInfo.save();

            if (saveStudentSuccess) {
                studentrSize++;
            }

            // getParentList() must be non-null, or the loop below throws after the student row is
            // already saved.
            List<ParentBindChildrensBean.ResultEntity.ParentListEntity> parentListEntities = resultEntity.getParentList();
            for (ParentBindChildrensBean.ResultEntity.ParentListEntity parentList : parentListEntities) {
                // Only state 1 makes a main parent; every other state value is stored as an other
                // parent.
                if (parentList.getState() == 1) {
                    BindedMainParentsInfo bindedMainParentsInfo = new BindedMainParentsInfo();
                    bindedMainParentsInfo.setParentId(parentList.getParentId());
                    bindedMainParentsInfo.setParentMobile(parentList.getMobile());
                    bindedMainParentsInfo.setCreateTime(parentList.getCreateTime());
                    bindedMainParentsInfo.setBindId(parentList.getId());
                    bindedMainParentsInfo.setParentUserName(parentList.getUserName());
                    bindedMainParentsInfo.setParentUserFace(parentList.getUserFace());
                    // The student saved just above is put into the parent's list before the parent
                    // itself is saved.
                    bindedMainParentsInfo.getMainBindInfoList().add(bindedStudentsInfo);
                    bindedMainParentsInfo.setAppellation(parentList.getName());
                    bindedMainParentsInfo.save();

                    // A fresh object with only the main parent set serves as the update values.
                    // updateAll applies them to every stored student row whose studentId equals
                    // the parent entry's studentId.
                    BindedStudentsInfo students = new BindedStudentsInfo();
                    students.setMainParents(bindedMainParentsInfo);
                    students.updateAll("studentId=?", parentList.getStudentId() + "");


                } else {
                    BindedOtherParentsInfo bindedOtherParentsInfo = new BindedOtherParentsInfo();
                    bindedOtherParentsInfo.setParentId(parentList.getParentId());
                    bindedOtherParentsInfo.setParentMobile(parentList.getMobile());
                    bindedOtherParentsInfo.setCreateTime(parentList.getCreateTime());
                    bindedOtherParentsInfo.setBindId(parentList.getId());
                    bindedOtherParentsInfo.setParentUserName(parentList.getUserName());
                    bindedOtherParentsInfo.setParentUserFace(parentList.getUserFace());
                    bindedOtherParentsInfo.getNoMainBindInfoList().add(
                            bindedStudentsInfo);
                    bindedOtherParentsInfo.setAppellation(parentList.getName());
                    bindedOtherParentsInfo.save();

                    // Same linking as for main parents, but the other parent is added to the
                    // student's parent list before the updateAll by studentId.
                    BindedStudentsInfo otherStudents = new BindedStudentsInfo();
                    otherStudents.getParentList().add(
                            bindedOtherParentsInfo);
                    otherStudents.updateAll("studentId=?", parentList.getStudentId() + "");

                }

            }
        }

        // True when every student in the list was saved (so also for an empty list).
        return studentrSize == listBeen.size();

    }

    /**
     * 保存登录的选中学生信息
     *
     * @param studentsBean
     */
    public void saveCurrentStudent(SelectStudentBean studentsBean) {
        // Deleting first means the table never holds more than one selected student, and passing
        // null simply clears it.
        DataSupport.deleteAll(SelectStudentBean.class);
        if (null != studentsBean) {
            studentsBean.save();
        }


    }


}
