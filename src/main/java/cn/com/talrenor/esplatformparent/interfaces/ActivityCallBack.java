/*
 * Host-side callbacks: switch the selected student, set the title, and choose between two
 * status-bar modes.
 */
package cn.com.talrenor.esplatformparent.interfaces;

import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;

public interface ActivityCallBack {

    void changeStudent(SelectStudentBean bean);

    void changeTitleName(String titileString);

    void touMingStatuBar();

    void darkColorStatuBar();

}
