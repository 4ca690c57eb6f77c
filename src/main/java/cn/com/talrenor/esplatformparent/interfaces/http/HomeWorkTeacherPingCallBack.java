/*
 * Uses the same result entity as HomeWorkCompleteCallOrPingYuBack but without the request code,
 * for the teacher's comment alone.
 */
package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkCompleteOrPingBean;

public interface HomeWorkTeacherPingCallBack extends BaseCallBack {
    void onCompleteHomeWork(HomeWorkCompleteOrPingBean.ResultEntity data);
}
