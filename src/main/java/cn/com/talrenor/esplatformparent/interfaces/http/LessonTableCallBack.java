/*
 * Delivers the lesson table to the caller as a list of result entities, extending BaseCallBack.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.LessonTableBean;

import java.util.List;

public interface LessonTableCallBack extends BaseCallBack {
    void callBackLesson(List<LessonTableBean.ResultEntity> lessonTableBeens);
}
