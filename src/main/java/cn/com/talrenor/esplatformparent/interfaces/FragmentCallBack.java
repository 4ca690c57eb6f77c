package cn.com.talrenor.esplatformparent.interfaces;

import android.view.KeyEvent;

import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;

/**
 * Implemented by fragments so the hosting activity can forward student changes, focus and key
 * events.
 */
public interface FragmentCallBack {

    void onChangeStudent(SelectStudentBean selectStudentBean);
    void setActivityCallBack(ActivityCallBack activityCallBack);
    void onWindowFocusChanged(boolean hasFocus);
    /**
     * Returns whether the activity may handle the key; false holds Back (while a popup shows).
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
    void onChangePage(int index, String tag);

}
