package cn.com.talrenor.esplatformparent.interfaces.http;

import cn.com.talrenor.esplatformparent.base.BaseCallBack;
import cn.com.talrenor.esplatformparent.bean.httpbean.HomeWorkCompleteOrPingBean;

public interface HomeWorkCompleteCallOrPingYuBack extends BaseCallBack {
    /**
     * Carries the request code alongside the result, so the caller can tell the submission from
     * the teacher's comment.
     */
    void onCompleteHomeWork(HomeWorkCompleteOrPingBean.ResultEntity data,int requestCode);
}
